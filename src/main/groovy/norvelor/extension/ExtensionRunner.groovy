/*
 * Finds every classpath resource with an extension script name, runs each one as a Groovy script,
 * and gathers what those scripts register into static lists shared by all runners. Scripts can
 * call addPlugin to record plugin classes. The static factory builds a runner that has its own
 * JobBuilder. After the scripts for a name have run, that runner applies every collected
 * configuration closure to its args and builder; the scripts run once, and later runners only
 * apply the closures.
 */
package norvelor.extension

import norvelor.dsl.JobBuilder
import norvelor.dsl.JobsRunner
import norvelor.utils.IOUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Responsible for consolidating extensions (NorvelorExtension.groovy)
 * and running them
 */
class ExtensionRunner {
    static final String DEFAULT_EXTENSION = "NorvelorExtension.groovy"
    private static final Logger LOG = LoggerFactory.getLogger(ExtensionRunner)

    private ClassLoader classLoader
    Binding binding = new Binding()
    private static boolean extensionsHaveRun = false
    static List<Closure> jobBuilderConfigurations = []
    static List<Closure> onStop = []
    static List<Class> plugins = []
    JobBuilder jobBuilder
    boolean staticRunner = false
    LinkedHashMap args

    public static ExtensionRunner getExtensionRunner() {
        getExtensionRunner(null)
    }

    public static ExtensionRunner getExtensionRunner(LinkedHashMap args) {
        // Setting staticRunner to true is what makes doRunExtensions apply the
        // jobBuilderConfigurations closures.
        def extensionRunner = new ExtensionRunner(jobBuilder: new JobBuilder(), staticRunner: true, args: args)
        if(!extensionsHaveRun) {
            extensionRunner.doRunExtensions(DEFAULT_EXTENSION)
        } else {
            jobBuilderConfigurations.each {Closure config -> config(args, extensionRunner.jobBuilder)}
        }
        return extensionRunner
    }

    public ClassLoader getClassLoader() {
        if (classLoader == null) {
            // Falls back lazily to the loader that loaded ExtensionRunner, so resources are
            // searched on that classpath unless another loader was set.
            classLoader = ExtensionRunner.getClassLoader()
        }

        return classLoader
    }

    JobsRunner getJobsRunner() {
        jobBuilder.jobsRunner
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader
    }

    void runExtensions() throws Exception {
        if(!extensionsHaveRun) {
            doRunExtensions(DEFAULT_EXTENSION)
        }
    }

    private void doRunExtensions(String... extensions) throws Exception {
        doRunExtensions(binding, extensions)
    }

    synchronized private void doRunExtensions(Binding binding, String... extensions) throws Exception {
        for (String extension : extensions) {
            LOG.debug("searching for extension {}", extension)

            List resources = IOUtils.getResources(extension, getClassLoader())

            // If nothing is found, the loop below does nothing, but the configuration closures are
            // still applied.
            if (resources.isEmpty()) LOG.warn("could not find any extensions for {}", extension)

            // All scripts for this name share one binding, so variables one script sets are
            // visible to the scripts after it.
            GroovyShell shell = new GroovyShell(getClassLoader(), binding)

            for (InputStream inputStream : resources) {
                Script script = inputStream.withReader { shell.parse(it, extension) }
                // Attached before run so the script body can call addPlugin(SomeClass). The class
                // is appended to the static plugins list.
                script.metaClass.addPlugin = { Class clazz -> plugins.add(clazz)}
                script.run()
            }

            // This runs once per extension name, after all of that name's scripts. Closures
            // registered by those scripts are therefore included.
            if(staticRunner) {
                jobBuilderConfigurations.each {Closure config -> config(args, jobBuilder)}
            }
        }
        extensionsHaveRun = true
    }
}
