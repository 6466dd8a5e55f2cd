/*
 * Holds a destination string and a ProjectDefinition as Groovy properties, with generated
 * accessors, both null until set.
 */
package norvelor.project

class LiquibaseBuilder {
	String destination
	ProjectDefinition projectDefinition
}
