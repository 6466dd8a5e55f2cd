/*
 * Lays out a Groovy project under directory: build() first creates the main and test source
 * folders, then fills the pom_template.xml classpath resource through SimpleTemplateEngine with
 * groupId, artifactId and jobName, and writes the result to pom.xml in that root.
 */
package norvelor.project

import org.apache.commons.io.FileUtils
import groovy.text.SimpleTemplateEngine

/**
 * Creates the project directory layout and writes a pom.xml built from the pom_template.xml resource
 */
class ProjectBuilder {

    private static def REL_DIRS_TO_CREATE = ["src/main/groovy", "src/test/groovy"]
    String groupId
    String artifactId
    /**
     * the root directory where the project will be built. For example, if you are create project within
     * the directory /foo/my-project, then this field will be /foo/my-project
     */
    String directory
    String jobName

    void build() {
        String fullPath
        for (it in REL_DIRS_TO_CREATE) {
            fullPath = directory + File.separator + it
            File dirToCreate = new File(fullPath)
            // mkdirs() returns false when the folder already exists, so the exists() check lets a
            // rerun over an existing project succeed; only a folder that is still missing throws.
            if (!dirToCreate.mkdirs() && !dirToCreate.exists()) {
                throw new IOException("Cannot create required directory: " + fullPath)
            }
        }

        def binding = ["groupId": groupId, "artifactId": artifactId, "jobName": jobName]
        InputStream resourceStream = this.class.classLoader.getResourceAsStream("pom_template.xml")

        def engine = new SimpleTemplateEngine()
        def template = resourceStream.withReader { engine.createTemplate(it) }.make(binding)

        FileUtils.writeStringToFile(new File(directory + File.separator + "pom.xml"), template.toString())
    }
}
