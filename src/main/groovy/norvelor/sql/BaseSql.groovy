/*
 * Checks that an argument map is non-null and that each named required key passes Assert.notEmpty,
 * with messages listing current and required arguments; validateNormalizeOneColumn applies this to
 * the three keys normalizeOneColumn reads.
 */
package norvelor.sql

import norvelor.utils.Assert

/**
 * Argument validation shared by the dbms specific sql builders, which mix this class in (see {@link H2}).
 */
class BaseSql {

    Object validateNotNull(String methodName, Map args, List requiredArguments) {
        Assert.notNull(args, "when running $methodName, the arguments cannot be null.  The required arguments are " +
                "$requiredArguments")
        def errorMessagePrefix = "when running ${methodName}, the argument "
        def errorMessagePostfix = "cannot be null, current arguments are ${args}, required arguments are" +
                " ${requiredArguments}"
        // Groovy's each returns the list it walks, so callers get requiredArguments back once
        // every check passes.
        return requiredArguments.each {
            Assert.notEmpty(args[it], "${errorMessagePrefix} ${it} ${errorMessagePostfix}")
        }
    }

    def validateNormalizeOneColumn(def args) {
        validateNotNull("normalizeOneColumn", args, ["fromTable", "toTable", "column"])
    }

}
