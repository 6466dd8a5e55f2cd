/*
 * Builds H2 sql text that normalizes one column, validating the argument map through the BaseSql
 * mixin first.
 */
package norvelor.sql

import org.h2.Driver

class H2 {

    // makes BaseSql's validation methods available on H2
    static {
        H2.metaClass.mixin BaseSql
    }

    Class driverClass = Driver

    String normalizeOneColumn(def args) {
        // Runs first so a missing key fails before any sql is built.
        validateNormalizeOneColumn(args)
        return """
            insert into ${args.fromTable}(${args.column})
                select ft.${args.column} from ${args.fromTable} ft, ${args.toTable} tt
                where ft.${args.column} not in
                    (select ${args.column} from ${args.toTable})

        """
    }
}
