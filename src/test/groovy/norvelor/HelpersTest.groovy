/*
 * Runs the helpers jobs rest on: OnePollOnlyStrategy and LineIteratorProvider on Camel's file
 * component, ExchangeUtils, ExceptionUtils and RestrictedSet.
 */
package norvelor

import norvelor.dsl.JobBuilder
import norvelor.dsl.RestrictedSet
import norvelor.impl.iterator.LineIteratorProvider
import norvelor.polling.OnePollOnlyStrategy
import norvelor.utils.ExceptionUtils
import norvelor.utils.ExchangeUtils
import org.apache.camel.builder.RouteBuilder
import org.apache.camel.impl.DefaultCamelContext
import org.apache.camel.impl.DefaultExchange
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static groovy.test.GroovyAssert.shouldFail

/**
 * Each test gets a fresh folder from the rule, and each builds what it needs itself, so the tests
 * share no state.
 */
class HelpersTest {

    /**
     * JUnit makes a new directory before each test and removes it afterwards, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    @Test
    void onePollOnlyStrategyLetsAFileConsumerPollOnce() {
        // The route polls every 50 ms from the start, and noop keeps the files in place. Had the
        // strategy allowed more polls, b.txt, written half a second in, would have been picked up
        // by one of the many later polls.
        def directory = folder.root
        new File(directory, "a.txt").text = "a"
        def builder = new JobBuilder()
        // The endpoint's #onePoll is looked up by name in the job's Camel registry, which answers
        // from these services, so the strategy has to be put there before the job adds its route.
        builder.jobManager.services.onePoll = new OnePollOnlyStrategy()
        // The processor closure appends to this test-local list, so the assertion sees what the
        // route consumed.
        def consumed = []
        builder.jobsRunner.loadJobs {
            job("poll") {
                camelContext.addRoutes(new RouteBuilder() {
                    void configure() {
                        from("file:${directory.path}?noop=true&initialDelay=0&delay=50&pollStrategy=#onePoll").process { consumed << it.in.body.fileName }
                    }
                })
                sleep 500
                new File(directory, "b.txt").text = "b"
                // The job's Camel context stops only after the body returns, so this second sleep
                // keeps the consumer alive long enough for a later poll to have taken b.txt.
                sleep 500
            }
        }
        builder.run("poll")
        assert consumed == ["a.txt"]
    }

    @Test
    void lineIteratorProviderReadsTheLinesOfAFileExchangeUntilClosed() {
        new File(folder.root, "lines.txt").text = "one\ntwo\nthree\n"
        def context = new DefaultCamelContext()
        context.start()
        try {
            // This waits at most 5 seconds for the file exchange and returns null if none arrives.
            def exchange = context.createConsumerTemplate().receive("file:${folder.root.path}?noop=true", 5000)
            def lines = new LineIteratorProvider().create(exchange)
            assert [lines.next(), lines.next()] == ["one", "two"]
            lines.close()
            // A third line is still unread, yet after close the iterator reports nothing left.
            assert !lines.hasNext()
        } finally {
            context.stop()
        }
    }

    @Test
    void exchangesAndExceptionsAreFormatted() {
        def exchange = new DefaultExchange(new DefaultCamelContext())
        exchange.in.body = "hello"
        assert ExchangeUtils.format(exchange).contains("hello")
        def exception = new RuntimeException("outer", new IllegalStateException("inner"))
        // The test expects one line per exception in the cause chain, each with its simple class
        // name, and every cause line prefixed by "caused by: ".
        assert ExceptionUtils.getAllMessages(exception).readLines() == ["RuntimeException: outer", "caused by: IllegalStateException: inner"]
        def trace = ExceptionUtils.getStackTrace(exception)
        assert trace.startsWith("java.lang.RuntimeException: outer") && trace.contains("\njava.lang.IllegalStateException: inner")
    }

    @Test
    void restrictedSetRefusesASecondAddUntilRemoved() {
        def set = new RestrictedSet()
        set.add("a")
        // The refused second add throws, and its message names the element.
        def e = shouldFail(IllegalArgumentException) { set.add("a") }
        assert e.message == "You can only add a once, or it needs to be removed before adding again"
        set.remove("a")
        assert set.add("a") && set.size() == 1
    }
}
