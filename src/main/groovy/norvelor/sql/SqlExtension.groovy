package norvelor.sql

import groovy.sql.Sql

// picks the SQL provider from the JDBC subprotocol of the data source URL
Sql.metaClass.normalizeOneColumn = { Map args ->
    def connection = delegate.dataSource.connection
    def url = connection.metaData.URL.toString()
    connection.close()
    def m = url =~ /jdbc:(\w+)/
    m.lookingAt()
    def sqlProvider = SqlLocator.instance.sqlProviders[m[0][1]]
    delegate.execute sqlProvider.normalizeOneColumn(args)
}
