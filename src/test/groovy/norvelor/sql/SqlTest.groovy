/*
 * Runs the SQL jobs on H2 in memory and on the MariaDB that NORVELOR_MYSQL_URL, NORVELOR_MYSQL_USER
 * and NORVELOR_MYSQL_PASSWORD point at (by default the norvelor database on this machine):
 * Sql.normalizeOneColumn as a job reaches it, its errors, and SpringSqlPlusDao.
 */
package norvelor.sql

import groovy.sql.Sql
import norvelor.dao.SpringSqlPlusDao
import norvelor.dsl.JobBuilder
import org.h2.jdbcx.JdbcConnectionPool
import org.junit.Before
import org.junit.Test
import org.springframework.jdbc.datasource.DriverManagerDataSource

import static groovy.test.GroovyAssert.shouldFail

class SqlTest {

    /**
     * Its id and title properties match the named parameters :id and :title of the batch insert.
     */
    static class Book {
        int id
        String title
    }

    def mariaDb = new DriverManagerDataSource(System.getenv("NORVELOR_MYSQL_URL") ?: "jdbc:mysql://localhost:3306/norvelor",
            System.getenv("NORVELOR_MYSQL_USER") ?: "norvelor", System.getenv("NORVELOR_MYSQL_PASSWORD") ?: "norvelor")
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * this Sql and the pool below see the same tables.
     */
    Sql h2 = new Sql(new DriverManagerDataSource("jdbc:h2:mem:sqltest;DB_CLOSE_DELAY=-1", "sa", ""))
    Sql mysql = new Sql(mariaDb)

    @Before
    void createTables() {
        // a job builder starts SqlExtension, as it does for every job
        new JobBuilder()
        [h2, mysql].each { sql ->
            sql.execute("drop table if exists books")
            sql.execute("drop table if exists authors")
            sql.execute("create table books(id int, title varchar(20), author varchar(20))")
            sql.execute("create table authors(author varchar(20) primary key)")
            // The books rows hold ann twice and bob once, while authors starts with bob alone, so
            // only ann is missing there.
            [[1, "a", "ann"], [2, "b", "bob"], [3, "c", "ann"]].each { sql.execute("insert into books values (?, ?, ?)", it) }
            sql.execute("insert into authors values (?)", ["bob"])
        }
    }

    @Test
    void normalizeOneColumnOnH2RunsH2sStatement() {
        // a pool of one connection times out if normalizeOneColumn keeps a connection for itself
        def pool = JdbcConnectionPool.create("jdbc:h2:mem:sqltest;DB_CLOSE_DELAY=-1", "sa", "")
        // A single connection and a one-second login timeout make a second concurrent connection
        // request fail quickly instead of hanging the test.
        pool.maxConnections = 1
        pool.loginTimeout = 1
        new Sql(pool).normalizeOneColumn(fromTable: "books", toTable: "authors", column: "author")
        // H2's statement inserts into fromTable each of its values that toTable lacks, once per toTable row
        assert h2.rows("select author from books order by author")*.author == ["ann", "ann", "ann", "ann", "bob"]
    }

    @Test
    void normalizeOneColumnOnMariaDbFillsTheToTable() {
        mysql.normalizeOneColumn(fromTable: "books", toTable: "authors", column: "author")
        // Only the missing ann is added, and bob is not duplicated.
        assert mysql.rows("select author from authors order by author")*.author == ["ann", "bob"]
    }

    @Test
    void normalizeOneColumnNamesAMissingArgumentAndUnknownUrlsHaveNoProvider() {
        def e = shouldFail(IllegalArgumentException) { h2.normalizeOneColumn(fromTable: "books", toTable: "authors") }
        // The message is expected to name the missing argument.
        assert e.message.startsWith("when running normalizeOneColumn, the argument  column cannot be null")
        assert SqlLocator.getProvider("jdbc:h2:mem:sqltest") instanceof H2
        // A PostgreSQL URL has no provider, so the lookup throws instead of returning null.
        shouldFail(NoSqlProviderException) { SqlLocator.getProvider("jdbc:postgresql://localhost/norvelor") }
    }

    @Test
    void springSqlPlusDaoUpdatesQueriesAndBatchesOnMariaDb() {
        def dao = new SpringSqlPlusDao(mariaDb)
        // Each real statement changes all 3 books rows, giving 6 in all, and the blank statement
        // adds nothing.
        assert dao.update(["update books set title = upper(title)", "  ", "update books set author = upper(author)"] as String[]) == 6
        def byTable = dao.queryForRowSet("books", 10)
        def streamed = dao.queryForRowSet("select id, title from books order by id", Integer.MIN_VALUE)
        def upperCase = dao.queryForRowSet(" SELECT id FROM books ORDER BY id", 10)
        // All three forms of query are expected to yield ids 1, 2 and 3: a bare table name, a full
        // select with Integer.MIN_VALUE as second argument, and an uppercase select with a leading
        // space.
        assert [byTable, streamed, upperCase].collect { rows -> def ids = []; while (rows.next()) ids << rows.getInt("id"); ids } == [[1, 2, 3]] * 3

        mysql.execute("create table if not exists copies(id int, title varchar(20))")
        // Emptying copies on each run keeps the final count at exactly what these batches insert.
        mysql.execute("delete from copies")
        def insert = "insert into copies(id, title) values (:id, :title)"
        assert dao.batchUpdate([[id: 4, title: "d"], [id: 5, title: "e"]], insert, false) == 2
        // With true the result is an array of counts per row, and with false it is their total.
        assert dao.batchUpdate([new Book(id: 6, title: "f"), new Book(id: 7, title: "g")], insert, true) == [1, 1] as int[]
        // The 3 books rows are batched two at a time, yet the result is still expected to hold one
        // count per row.
        assert dao.batchUpdate(dao.queryForRowSet("books", 10), insert, 2, true) == [1, 1, 1] as int[]
        assert dao.batchUpdate(dao.queryForRowSet("books", 10), insert, 2, false) == 3
        // The batches add 2 + 2 + 3 + 3 = 10 rows to copies.
        assert mysql.firstRow("select count(*) as n from copies").n == 10
    }
}
