/*
 * Runs jobs as the two mains join the classes: a job script class, job files with the example
 * extension, Spring beans through JobBuilderConfig, and a binding's properties as services.
 */
package norvelor

import norvelor.dsl.IllegalOverrideException
import norvelor.dsl.JobBuilder
import norvelor.dsl.JobBuilderConfig
import norvelor.dsl.binding.BindingLoader
import norvelor.dsl.binding.IllegalBindingException
import norvelor.extension.ExtensionRunner
import norvelor.main.NorvelorMain
import org.junit.Test
import org.springframework.context.support.GenericApplicationContext

import static groovy.test.GroovyAssert.shouldFail

/**
 * Jobs print their results, so these tests capture standard output and search it. Each builds its
 * own JobBuilder, except where the mains build their own.
 */
class JobsTest {

    /**
     * A binding for BindingLoader. noOverride and overrideWithSameType name the properties that
     * may never be reassigned, or only with a value of the same type, and the test expects neither
     * list to become a service.
     */
    static class Settings {
        String dbUrl = "jdbc:h2:mem:jobs"
        Integer port = 3306
        List noOverride = ["dbUrl"]
        List overrideWithSameType = ["port"]
    }

    /**
     * Here noOverride is a String rather than a List, which loading must refuse.
     */
    static class WrongSettings {
        def noOverride = "dbUrl"
    }

    /**
     * Swaps System.out for an autoflushing buffer and returns what the body printed. The finally
     * block restores the real stream even when the body throws, in which case the exception
     * propagates and nothing is returned.
     */
    static String printed(Closure body) {
        def out = System.out
        def buffer = new ByteArrayOutputStream()
        System.out = new PrintStream(buffer, true)
        try {
            body()
        } finally {
            System.out = out
        }
        buffer.toString()
    }

    @Test
    void mainRunsTheDefaultJobOfAJobClass() {
        // With only a class name given, the job defaultJob runs, and its route sums 1 + 2 + 3 + 4
        // = 10.
        assert printed { new Main().run(["ExampleJob"] as String[]) }.contains("sum of [1, 2, 3, 4] = 10")
    }

    @Test
    void norvelorMainRunsAJobOfTheSecondFileWithTheExtensionsService() {
        // -l takes a comma-separated list of job files and -j the job to run. The extension's text
        // "the quick brown fox" splits on whitespace into 4 words.
        def output = printed { NorvelorMain.main("-l", "ExampleJob,OtherJobs", "-j", "wordCount") }
        assert output.contains("words in 'the quick brown fox': 4")
        // a second runner gets the extension's service without the extension scripts running again
        def configurations = ExtensionRunner.jobBuilderConfigurations.size()
        assert ExtensionRunner.getExtensionRunner().jobBuilder.jobManager.services.text == "the quick brown fox"
        assert ExtensionRunner.jobBuilderConfigurations.size() == configurations
    }

    @Test
    void anUnknownJobFailsWithItsName() {
        def e = shouldFail(IllegalArgumentException) { NorvelorMain.main("-l", "ExampleJob", "-j", "noSuchJob") }
        // The expected message names the job that was asked for.
        assert e.message == "the job noSuchJob cannot be run since it has not been loaded"
    }

    @Test
    void oneSpringSourceLendsItsBeansToTheJobAndTwoAreRefused() {
        def context = new GenericApplicationContext()
        context.beanFactory.registerSingleton("answer", 42)
        // The singleton is registered before refresh, so the context holds it when the job looks
        // it up.
        context.refresh()
        def builder = new JobBuilder()
        new JobBuilderConfig(springContext: context).configure(builder)
        def seen = null
        // The job reaches the Spring bean only through its Camel context's registry, which
        // JobBuilderConfig connected to the builder.
        builder.jobsRunner.loadJobs { job("lookup") { seen = camelContext.registry.lookup("answer") } }
        builder.run("lookup")
        assert seen == 42
        // Giving both a Spring context and a Spring XML file is refused.
        shouldFail(IllegalStateException) { new JobBuilderConfig(springContext: context, springXml: "beans.xml").configure(builder) }
    }

    @Test
    void bindingPropertiesBecomeServicesUnderTheirOverrideRules() {
        def builder = new JobBuilder()
        BindingLoader.loadBinding(new Settings(), builder)
        def services = builder.jobManager.services
        // The test expects dbUrl to be stored under the lowercase key dburl, and the two rule
        // lists not to appear at all.
        assert services.keySet() == ["dburl", "port"] as Set
        shouldFail(IllegalOverrideException) { services.dbUrl = "jdbc:h2:mem:other" }
        // port is listed in overrideWithSameType, so another Integer is accepted while the String
        // "3308" below is refused.
        services.port = 3307
        shouldFail(IllegalOverrideException) { services.port = "3308" }
        def e = shouldFail(IllegalBindingException) { BindingLoader.loadBinding(new WrongSettings(), builder) }
        // The message is expected to name the bad property and end with the type it must have.
        assert e.message.contains("property noOverride") && e.message.endsWith("java.util.List")
    }
}
