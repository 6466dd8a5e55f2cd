/*
 * Static factories that return new, empty hash sets, tree sets and tree maps, with types inferred
 * at the call site.
 */
package norvelor.utils;

import java.util.HashSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Typed factories for the collections norvelor creates.
 */
public class CollectionUtils {

	public static class Sets {

		public static <T> HashSet<T> createHashSet() {
			return new HashSet<T>();
		}

		/**
		 * Sorts by natural ordering, so elements must be mutually comparable.
		 */
		public static <T> TreeSet<T> createTreeSet() {
			return new TreeSet<T>();
		}
	}

	public static class Maps {

		public static <K, V> TreeMap<K, V> createTreeMap() {
			return new TreeMap<K, V>();
		}
	}
}
