package norvelor.dao;

import java.util.List;

import org.springframework.jdbc.support.rowset.SqlRowSet;

public interface SqlPlusDao {

	/**
	 * Runs each non-blank statement in order and returns the total rows affected.
	 */
	public abstract int update(String[] queries);

	/**
	 * A bare table name is expanded to select all of its columns; fetch size applies to this query
	 * only.
	 */
	public abstract SqlRowSet queryForRowSet(String query,
			int defaultFetchSize);

	/**
	 * 
	 * @param values list of objects: maps for named parameters or a list of some other objects for "?"
	 * @return if getDetailedOutput is true it returns array of ints (the same as batchUpdate of jdbcTemplate)
	 * else it returns sum of ints in array and returns instance of Integer that is the total number of rows updated.
	 */
	public abstract Object batchUpdate(List values, String sql, boolean getDetailedOutput);
	
	/**
	 * 
	 * @param sqlRowSet rows to be used as the batch values
	 * @return if getDetailedOutput is true it returns array of ints (the same as batchUpdate of jdbcTemplate)
	 * else it returns sum of ints in array and returns instance of Integer that is the total number of rows updated.
	 */
	public abstract Object batchUpdate(SqlRowSet sqlRowSet, String sql, 
			   						   int batchSize,
			                           boolean getDetailedOutput);
	
}
