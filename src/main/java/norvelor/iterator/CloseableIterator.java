package norvelor.iterator;

import java.io.Closeable;
import java.util.Iterator;

/**
 * An iterator that can be closed
 */
public interface CloseableIterator<T> extends Iterator<T>, Closeable {
}
