package norvelor.impl.iterator;

import java.io.InputStream;
import java.io.InputStreamReader;

import norvelor.iterator.CloseableIterator;

import org.apache.commons.io.LineIterator;

/**
 * Iterates the lines of a stream; close() closes the stream.
 */
public class CloseableLineIterator extends LineIterator implements CloseableIterator<String> {

	public CloseableLineIterator(InputStream inputStream) {
		super(new InputStreamReader(inputStream));
	}
}
