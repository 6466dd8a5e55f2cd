/*
 * Collects a project's normalization settings through DSL-style setters: included column lists,
 * link tables, and named schema and normalize closures. getMasterSchemas returns a closure that,
 * when run against a changelog-building delegate, either emits a changeLog creating "<loading
 * table>_master" with an id schema and a non-null BIGINT UNSIGNED "<column>_id" per included
 * column, or runs the supplied masterSchema instead.
 */
package norvelor.project

import norvelor.utils.CollectionUtils.Sets

class NormalizeDefinition {

    // IdSchemaGenerator supplies callIdSchema
    static {
        NormalizeDefinition.metaClass.mixin(IdSchemaGenerator)
    }

    ProjectDefinition projectDefinition
    Closure masterSchema
    Closure masterLinkSchema
    Closure linkColumnSchema
    HashSet<String> linkTables = Sets.createHashSet()

    SortedSet<String> include = Sets.createTreeSet()
    HashSet<String> includeInMaster = Sets.createHashSet()
    Map<String, Closure> normalizations = [:]
    Map<String, Closure> schemas = [:]

    Object include(String... columns) {
        this.include = columns as TreeSet
    }

    Object includeInMaster(String... columns) {
        this.includeInMaster = columns
    }

    Object linkTables(String... columns) {
        this.linkTables = columns
    }

    /**
     * A later call with the same name replaces the earlier closure.
     */
    Object schema(String name, Closure closure) {
        schemas[name] = closure
    }

    Object normalize(String name, Closure closure) {
        normalizations[name] = closure
    }

    Closure getAllSchemas(def delegate) {
        null
    }

    Closure getNormalizedSchema(String name, def delegate) {
        null
    }

    Closure getMasterSchemas(def delegate) {
        // Fields are read when this closure runs, not when getMasterSchemas is called, so
        // projectDefinition and include may still be set afterwards.
        Closure result = {
            if (masterSchema == null) {
                def name = projectDefinition.loadingTableDefinition.name
                // A loading table named "circ" gives "circ_master", used as both changeLog id and
                // table name.
                def masterName = "${name}_master"
                changeLog(id: masterName, author: "norvelor") {
                    createTable(tableName: masterName) {
                        callIdSchema(masterName, delegate)
                        include.each { columnName ->
                            column(name: "${columnName}_id", type: "BIGINT UNSIGNED") {
                                constraints(nullable: false)
                            }
                        }
                    }
                }
            } else {
                masterSchema.delegate = delegate
                return masterSchema()
            }
        }

        // Setting the delegate lets changeLog and createTable resolve against the caller's
        // builder.
        result.delegate = delegate
        return result
    }

    Closure getLinkColumnSchema(String name, def delegate) {
        null
    }
}
