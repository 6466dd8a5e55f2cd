/*
 * Describes a load table and builds a closure that, when run by a schema builder, emits one
 * changeset creating the table with its id columns first, then every registered column; columns
 * must be added through column() before getSchema is first called.
 */
package norvelor.project

import norvelor.utils.CollectionUtils

class LoadingTableDefinition {

    static {
        // Supplies callIdSchema, used inside the schema closure.
        LoadingTableDefinition.metaClass.mixin(IdSchemaGenerator)
    }

    String name
    Closure schema
    Object delegate
    /**
     * A tree map emits columns sorted by name.
     */
    Map<String, ColumnDefinition> columns = CollectionUtils.Maps.createTreeMap()

    def column(def args) {
        def columnDefinition = new ColumnDefinition(args)
        // A repeated name replaces the earlier column.
        columns[args.name] = columnDefinition
        return columnDefinition
    }

    Closure getSchema(Object delegate) {
        // built on the first call only; later calls reuse it
        if (schema == null) {
            schema = {
                changeSet(id: "${name}_loading", author: 'norvelor') {
                    createTable(tableName: name) {
                        callIdSchema(name, delegate)
                        columns.each { key, column ->
                            def columnSchema = column.getSchema(delegate)
                            columnSchema()
                        }
                    }
                }
            }
        }

        schema.delegate = delegate
        return schema
    }
}
