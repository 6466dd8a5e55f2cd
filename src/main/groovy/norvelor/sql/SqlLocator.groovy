/*
 * Resolves a JDBC url to a SqlProvider by checking whether the url contains a key of a lazily
 * created shared instance, and caches each resolution per url. getProvider goes through
 * getInstance, fills urlToProvider on the first lookup of a url, and throws NoSqlProviderException
 * when nothing matched.
 */
package norvelor.sql

/**
 * This is a singleton that allows the user to find a SqlProvider for a given
 * jdbc database connection url.  The supported types are identified by keys within
 * the {@code sqlProviders} map.  If more SqlProviders are implemented by the users
 * they can easily add it to the {@code sqlProviders} map to have the SqlLocator
 * identify their implementation.  For example:
 *
 * <pre>
 *   SqlLocator.instance.sqlProviders['myprovider'] = new MyProvider()
 * </pre>
 *
 * Assuming that "myprovider" is in the given jdbc connection url, the SqlLocator
 * will identify {@code MyProvider} as the {@code SqlProvider} for that url.
 * Resolved providers are cached per url.
 */
class SqlLocator {

    /**
     * Keys are matched as substrings of the url; for example "jdbc:h2:mem:test" contains "h2" and
     * resolves to the H2 provider.
     */
    def sqlProviders = ["mysql": new MySql(), "h2": new H2()]

    def urlToProvider = [:]

    static private SqlLocator instance

    static public SqlLocator getInstance() {
        if (instance == null) {
            instance = new SqlLocator()
        }
        instance
    }

    static public def getProvider(final String url) {
        SqlLocator sqlLocator = getInstance()
        // A url that matches no key is cached as null too, so later calls skip the scan but still
        // throw.
        if (! sqlLocator.urlToProvider.containsKey(url)) {
            def result
            // every key is checked, so the last matching key wins
            sqlLocator.sqlProviders.keySet().each { key ->
                if (url.contains(key)) {  //not a tokenizer because there may be more to it then just the keys in the map
                    result = sqlLocator.sqlProviders[key]
                }
            }

            sqlLocator.urlToProvider[url] = result
        }

        if (! sqlLocator.urlToProvider[url]) {
            throw new NoSqlProviderException(url)
        }

        return sqlLocator.urlToProvider[url]
    }

    /**
     * Swapping the instance also swaps both maps, so earlier cached urls are no longer seen.
     */
    static void setInstance(SqlLocator instance) {
        SqlLocator.instance = instance
    }
}
