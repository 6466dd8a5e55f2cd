/*
 * Runs the project helpers: the schema closures of a project definition on a MarkupBuilder, and
 * ProjectBuilder laying out a job project from pom_template.xml.
 */
package norvelor.project

import groovy.xml.MarkupBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/**
 * Covers the schema writing of project definitions and the file layout written by ProjectBuilder.
 */
class ProjectTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    @Test
    void schemaClosuresWriteTheLoadingAndMasterTables() {
        def project = new ProjectDefinition()
        // A loading table named circ, declared with title first and author second.
        project.loadingTable(name: "circ", dataSource: "ds") {
            column(name: "title", type: "VARCHAR(100)")
            column(name: "author", type: "VARCHAR(50)")
        }
        project.normalize { include("title", "author") }
        def writer = new StringWriter()
        def xml = new MarkupBuilder(writer)
        // getSchema and getMasterSchemas return closures that write onto the given builder.
        // Calling them inside one databaseChangeLog element gives the output a single root, so
        // XmlSlurper can parse it.
        xml.databaseChangeLog {
            project.loadingTableDefinition.getSchema(xml).call()
            project.normalizeDefinition.getMasterSchemas(xml).call()
        }
        def log = new XmlSlurper().parseText(writer.toString())
        // The loading table expects circ_id first, then its columns in name order, author before
        // title, although they were declared the other way round. The master table expects
        // circ_master_id plus one name_id column for each included column.
        assert log.changeSet.createTable.column*.@name*.text() == ["circ_id", "author", "title"]
        assert log.changeLog.createTable.column*.@name*.text() == ["circ_master_id", "author_id", "title_id"]
        // The master table's first column, its id, is expected to be the primary key.
        assert log.changeLog.createTable.column[0].constraints.@primaryKey == "true"
    }

    @Test
    void projectBuilderLaysOutAProjectStartingItsJob() {
        def directory = folder.root
        new ProjectBuilder(groupId: "demo", artifactId: "demo-jobs", directory: directory.path, jobName: "HelloJob").build()
        assert new File(directory, "src/main/groovy").directory && new File(directory, "src/test/groovy").directory
        def pom = new XmlSlurper().parse(new File(directory, "pom.xml"))
        assert [pom.groupId.text(), pom.artifactId.text()] == ["demo", "demo-jobs"]
        // The exec plugin is expected to start norvelor.Main with the job name as its argument.
        def exec = pom.build.plugins.plugin.find { it.artifactId == "exec-maven-plugin" }
        assert [exec.configuration.mainClass.text(), exec.configuration.arguments.argument.text()] == ["norvelor.Main", "HelloJob"]
    }
}
