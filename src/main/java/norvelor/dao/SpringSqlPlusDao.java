/*
 * Runs SQL against one DataSource: plain statements one at a time, queries read into row sets, and
 * batched parameterized updates. The SimpleJdbcTemplate built in the constructor serves the
 * statement and batch calls. queryForRowSet instead builds its own streaming template on each
 * call. The row-set batch method reads each row as a map through SqlIterator and sends the rows in
 * chunks of batchSize to the list batch method. It then merges the chunk results into one flat int
 * array of per-row counts or one summed Integer.
 */
package norvelor.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import norvelor.component.sqlplus.StreamingJdbcTemplate;
import norvelor.impl.iterator.SqlIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class SpringSqlPlusDao implements SqlPlusDao {
	
	private SimpleJdbcTemplate jdbcTemplate;
	private DataSource dataSource;
	private static final Logger LOG = LoggerFactory.getLogger(SpringSqlPlusDao.class);
	
	public SpringSqlPlusDao(DataSource dataSource) {
		this.dataSource = dataSource;
		jdbcTemplate = new SimpleJdbcTemplate(dataSource);
	}

	/**
	 * Each query is trimmed, and blank ones are skipped; the result is the sum of the reported
	 * counts, e.g. 2 and 3 rows give 5.
	 */
	public int update(String[] queries) {
		int totalRows = 0;
		for(String query : queries) {
			query = query.trim();
			if(!query.equals("")) {
				int rowsAffected = jdbcTemplate.update(query);
				LOG.info("Query :: " + query + " :: " + rowsAffected + " rows affected");
				totalRows += rowsAffected;
			}
		}
		return totalRows;
	}

	public SqlRowSet queryForRowSet(String query, int defaultFetchSize) {
		// A new template per call keeps this fetch size apart from the shared template used by the
		// other methods.
		JdbcTemplate jdbcTemplate = new StreamingJdbcTemplate();
		jdbcTemplate.setDataSource(dataSource);
		jdbcTemplate.setFetchSize(defaultFetchSize);
		// Text not starting with "select", in any case and after any leading blanks, is taken as a
		// table name, e.g. "users" becomes "select * from users".
		if(!query.trim().toLowerCase().startsWith("select"))
			query = "select * from " + query;
		return jdbcTemplate.queryForRowSet(query);
	}
	
	/* (non-Javadoc)
	 * @see norvelor.dao.SqlPlusDao#batchUpdate(java.util.List, java.lang.String, boolean)
	 */
	public Object batchUpdate(List values, String sql, boolean getDetailedOutput) {
		SqlParameterSource[] batch = null;
		// Only the first element picks the kind for the whole list: maps become named-parameter
		// sources, and any other objects go to the Object[] form of createBatch. An empty list
		// fails at get(0).
		if(values.get(0) instanceof Map) {
			Map[] arrayForTransfer = new Map[values.size()];
			values.toArray(arrayForTransfer);
			batch = SqlParameterSourceUtils.createBatch(arrayForTransfer);
		} else
			batch = SqlParameterSourceUtils.createBatch(values.toArray());
		int[] updateCounts = jdbcTemplate.batchUpdate(sql, batch);
		// The Object is either the int[] from the template or an Integer total from getSum.
		return getDetailedOutput ? updateCounts : getSum(updateCounts);
	}
	
	/* (non-Javadoc)
	 * @see norvelor.dao.SqlPlusDao#batchUpdate(org.springframework.jdbc.support.rowset.SqlRowSet, java.lang.String, int, boolean)
	 */
	public Object batchUpdate(SqlRowSet sqlRowSet, String sql, int batchSize,
			boolean getDetailedOutput) {
		SqlIterator iterator = new SqlIterator(sqlRowSet);
		List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
		List<int[]> updateCountsList = new ArrayList<int[]>();
		int updateCountsFlatSize = 0;
		Object updateCounts = null;
		int updateCountsSum = 0;
		while(iterator.hasNext()) {
			// A full chunk is sent just before the next row is added, so rows are sent only while
			// more remain, e.g. batchSize 2 with 5 rows sends 2 and 2 here, and the last 1 after
			// the loop.
			if(values.size() == batchSize) {
				updateCounts = batchUpdate(values, sql, getDetailedOutput);
				if(getDetailedOutput) {
					// The running length total sizes the array that toFlatArray fills.
					updateCountsFlatSize += ((int[])updateCounts).length;
					updateCountsList.add(((int[])updateCounts));
				} else
					updateCountsSum += (Integer)updateCounts;
				values.clear();
			}
			values.add(iterator.next());
		}
		// This runs whenever there was at least one row, because the loop never ends with an empty
		// chunk. No rows gives an empty array or 0.
		if(values.size() > 0) {
			updateCounts = batchUpdate(values, sql, getDetailedOutput);
			if(getDetailedOutput) {
				updateCountsFlatSize += ((int[])updateCounts).length;
				updateCountsList.add(((int[])updateCounts));
			} else
				updateCountsSum += (Integer)updateCounts;
		}
		return getDetailedOutput ? toFlatArray(updateCountsList, updateCountsFlatSize) : updateCountsSum;
	}
	
	private int getSum(int[] array) {
		int result = 0;
		for(int i = 0; i < array.length; i++)
			result += array[i];
		return result;
	}
	
	/**
	 * Copies the chunk arrays in list order into one array, e.g. [1,1] and [1] give [1,1,1];
	 * flatArraySize must equal their total length.
	 */
	private int[] toFlatArray (List<int[]> list, int flatArraySize) {
		int[] result = new int[flatArraySize];
		int k = 0;
		for(int i = 0; i < list.size(); i++) {
			int[] array = list.get(i);
			for(int j = 0; j < array.length; j++) {
				result[k] = array[j];
				k++;
			}
		}
		return result;
	}
}
