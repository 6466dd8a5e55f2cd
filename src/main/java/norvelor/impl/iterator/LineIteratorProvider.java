/*
 * For each Camel exchange, converts its file body to an input stream and wraps that stream in a
 * new CloseableLineIterator of strings.
 */
package norvelor.impl.iterator;

import java.io.InputStream;

import norvelor.iterator.CloseableIterator;
import norvelor.iterator.IteratorProvider;
import norvelor.utils.IOUtils;

import org.apache.camel.Exchange;

public class LineIteratorProvider implements IteratorProvider<String> {

	public CloseableIterator<String> create(Exchange exchange) {

		InputStream inputStream = IOUtils.convertGenericFileToInputStream(exchange);
		return new CloseableLineIterator(inputStream);
	}
}
