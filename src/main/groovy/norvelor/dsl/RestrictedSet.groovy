/*
 * Wraps a HashSet and forwards every Set operation to it, except that add and addAll check that
 * each element is absent before storing it. A repeated add of an equal element fails the assertion
 * instead of returning false, and remove makes the element addable again.
 */
package norvelor.dsl

import norvelor.utils.Assert

/**
 * A set that refuses to add an element that is already present.
 */
class RestrictedSet implements Set {

    /**
     * Backing store that holds every element, so membership follows the elements' equals and
     * hashCode.
     */
    Set contents = new HashSet()

    int size() {
        contents.size()
    }

    boolean isEmpty() {
        contents.isEmpty()
    }

    boolean contains(Object o) {
        contents.contains(o)
    }

    Iterator iterator() {
        contents.iterator()
    }

    Object[] toArray() {
        contents.toArray()
    }

    Object[] toArray(Object... ts) {
        contents.toArray(ts)
    }

    @Override
    public boolean add(o) {
        // For example, after add('a') a second add('a') fails here before contents is touched, so
        // the set still holds one 'a'.
        Assert.isTrue contents.contains(o) == false, "You can only add $o once, or it needs to be removed before adding again"
        contents.add(o)
    }

    boolean remove(Object o) {
        contents.remove(o)
    }

    boolean containsAll(Collection objects) {
        contents.containsAll(objects)
    }

    boolean addAll(Collection es) {
        es.each { add(it) }
        !es.isEmpty()
    }

    boolean retainAll(Collection objects) {
        contents.retainAll(objects)
    }

    boolean removeAll(Collection objects) {
        contents.removeAll(objects)
    }

    void clear() {
        contents.clear()
    }
}
