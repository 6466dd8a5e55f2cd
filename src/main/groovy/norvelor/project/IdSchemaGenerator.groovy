/*
 * Emits Liquibase-style column definitions into a caller-supplied builder. Each call adds an "_id"
 * suffix to the name if it is missing, points a lazily cached closure's delegate at the builder,
 * and runs it. The id closure yields a non-null auto-increment primary key, and the link closure
 * yields a plain column.
 */
package norvelor.project

import groovy.lang.Closure

class IdSchemaGenerator {

    private Closure idSchema
    Closure idLinkSchema

    // column and constraints are resolved against the delegate set by callIdSchema
    Closure getIdSchema() {
        if (idSchema == null) {
            // Built only on first use and reused afterwards, unless setIdSchema replaces it.
            idSchema = { name ->
                column(name: name, autoIncrement: true, type: "BIGINT UNSIGNED") {
                    constraints(nullable: false, primaryKey: true)
                }
            }
        }
        return idSchema
    }

    // column is resolved against the delegate set by callLinkedSchema
    Closure getLinkSchema() {
        if (idLinkSchema == null) {
            idLinkSchema = { name ->
                column(name: name)
            }
        }
        return idLinkSchema
    }

    def callIdSchema(String name, delegate) {
        name = formatName(name)
        def idSchema = getIdSchema()
        // The delegate is set on the shared cached closure before each call, so column resolves
        // against this call's builder.
        idSchema.delegate = delegate
        idSchema(name)
    }

    def callLinkedSchema(String name, delegate) {
        name = formatName(name)
        def linkedColumnSchema = getLinkSchema()
        linkedColumnSchema.delegate = delegate
        linkedColumnSchema(name)
    }


    String formatName(String name) {
        // For example, "user" becomes "user_id" and "user_id" is left unchanged, so the suffix is
        // never doubled.
        if (!name.endsWith("_id")) {
            name += "_id"
        }

        return name
    }

    void setIdSchema(Closure idSchema) {
        this.idSchema = idSchema
    }
}
