package norvelor.component.sqlplus;

import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A JdbcTemplate that also applies a negative fetch size, such as MySQL's Integer.MIN_VALUE
 * streaming hint, which the stock template ignores.
 */
public class StreamingJdbcTemplate extends JdbcTemplate {

	@Override
	protected void applyStatementSettings(Statement stmt) throws SQLException {
		super.applyStatementSettings(stmt);
		if (getFetchSize() < 0)
			stmt.setFetchSize(getFetchSize());
	}
}
