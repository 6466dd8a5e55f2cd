package norvelor.impl.iterator;

import java.util.Map;
import java.util.NoSuchElementException;

import norvelor.iterator.CloseableIterator;

import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * Iterates the rows of a row set, each row a map from column name (any case) to value.
 */
public class SqlIterator implements CloseableIterator<Map<String, Object>> {

	private final SqlRowSet sqlRowSet;
	private Boolean hasNext;

	public SqlIterator(SqlRowSet sqlRowSet) {
		this.sqlRowSet = sqlRowSet;
	}

	public boolean hasNext() {
		// the row set moves on only once per row, however often this is asked
		if (hasNext == null)
			hasNext = sqlRowSet.next();
		return hasNext;
	}

	public Map<String, Object> next() {
		if (!hasNext())
			throw new NoSuchElementException();
		hasNext = null;
		SqlRowSetMetaData metaData = sqlRowSet.getMetaData();
		Map<String, Object> row = new LinkedCaseInsensitiveMap<Object>();
		for (int i = 1; i <= metaData.getColumnCount(); i++)
			row.put(metaData.getColumnLabel(i), sqlRowSet.getObject(i));
		return row;
	}

	/**
	 * A row set holds no connection, so there is nothing to release.
	 */
	public void close() {
	}
}
