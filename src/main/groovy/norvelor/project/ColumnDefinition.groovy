/*
 * Describes a table column by name and type, with a closure that declares it on whatever object is
 * set as its delegate; equality, hashing and ordering use only the name, so same-named columns
 * collapse in sets.
 */
package norvelor.project

class ColumnDefinition implements Comparable<ColumnDefinition> {
    String name
    String type
    Closure schema

    /**
     * Returns the schema closure, creating a default column definition if none was set,
     * with its delegate set to the given object.
     */
    Closure getSchema(Object delegate) {
        // The default closure is stored in the field, so later calls reuse it.
        if (schema == null) {
            schema = {
                column(name: name, type: type)
            }
        }
        schema.delegate = delegate
        return schema
    }

    @Override
    boolean equals(Object o) {
        if (this.is(o)) return true
        if (getClass() != o.class) return false

        ColumnDefinition that = (ColumnDefinition) o

        if (name != that.name) return false

        return true
    }

    @Override
    int hashCode() {
        return (name != null ? name.hashCode() : 0)
    }

    @Override
    int compareTo(ColumnDefinition t) {
        name.compareTo(t.name)
    }
}
