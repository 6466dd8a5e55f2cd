/*
 * Declares calls for normalizing tables and creating tables or foreign keys. Every body is empty,
 * so each returns null; single-argument normalize forwards a null closure.
 */
package norvelor.dsl

class DatabaseNormalizerBuilder {

    def normalizeTable(String name, Closure closure) {}

    def normalize(Object args, Closure closure) {}

    def normalize(Object args) { normalize(args, null) }

    def createTableIfNotExist(args) {}

    def createForeignKeyIfNotExist(args) {}
}
