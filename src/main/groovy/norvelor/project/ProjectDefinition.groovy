/*
 * Collects project settings from DSL closures: loadingTable and normalize each build a fresh
 * definition and run the closure against it alone, so names inside resolve only on that object.
 */
package norvelor.project

import norvelor.utils.Assert

class ProjectDefinition {
    LoadingTableDefinition loadingTableDefinition
    NormalizeDefinition normalizeDefinition
    String dataSource

    def loadingTable(def args, Closure closure) {
        Assert.notNull(args.name, "a name must be specified for the loading table")
        Assert.notNull(args.dataSource, "a dataSource must be specified for the loading table")
        // Both asserts run before any field changes, so a missing name or dataSource leaves
        // earlier state untouched.
        dataSource = args.dataSource
        loadingTableDefinition = new LoadingTableDefinition(name: args.name)
        closure.delegate = loadingTableDefinition
        closure.resolveStrategy = Closure.DELEGATE_ONLY
        return closure.call()
    }

    def normalize(Closure closure) {
        normalizeDefinition = new NormalizeDefinition(projectDefinition: this)
        closure.delegate = normalizeDefinition
        closure.resolveStrategy = Closure.DELEGATE_ONLY
        return closure.call()
    }
}
