/*
 * Builds MySQL statement text, with shared behaviour mixed in from BaseSql.
 */
package norvelor.sql

import java.sql.Driver

class MySql {
    Class driverClass = Driver

    static {
        MySql.metaClass.mixin BaseSql
    }

    String normalizeOneColumn(Map args) {
        validateNormalizeOneColumn(args)
        // Insert ignore silently skips rows that would duplicate a unique key.
        return "insert ignore into ${args.toTable}(${args.column}) select ${args.column} from ${args.fromTable}"
    }
}
