package norvelor.iterator;

import org.apache.camel.Exchange;

/**
 * Defines how iterators are instantiated
 */
public interface IteratorProvider<T> {

    /**
     * Callers own the returned iterator and must close it when done.
     */
    CloseableIterator<T> create(Exchange exchange);
}
