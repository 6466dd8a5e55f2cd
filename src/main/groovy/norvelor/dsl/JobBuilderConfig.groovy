/*
 * Turns job options into a bean source for a job builder. configure first rejects more than one
 * Spring source. It then resolves an ApplicationContext from whichever of springConfig,
 * springContext or springXml is set. When one exists, it appends an ApplicationContextRegistry
 * over it to the registries of the builder's job manager registry, so the job can look beans up
 * there.
 */
package norvelor.dsl

import ch.qos.logback.classic.Level
import org.apache.camel.spi.Registry
import org.apache.camel.spring.spi.ApplicationContextRegistry
import org.springframework.context.ApplicationContext
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import org.springframework.context.support.ClassPathXmlApplicationContext

/**
 * <p>
 * Use this class to help configure a job.  Below are the options
 * </p>
 *
 * <ul>
 * <li>shutDownCamel defaults to true</li>
 * <li>useTracing defaults to false</li>
 * <li>logLevel defaults to INFO.  Can be set to:
 *      <ul>
 *      <li>OFF</li>
 *      <li>ERROR</li>
 *      <li>WARN</li>
 *      <li>INFO</li>
 *      <li>DEBUG</li>
 *      <li>TRACE</li>
 *      <li>ALL</li>
 *      </ul>
 *  </li>
 * <li>springXml: the classpath location of the spring xml file to use to find beans</li>
 * <li>springConfig: the spring configuration class to use to find beans</li>
 * <li>springContext: the spring context to pull beans from.  Only one of springConfig, springContext, springXml,
 * springGroovyClass and springGroovyFile can be set.  If none of them is set, then no spring context is used to get beans</li>
 * <li>includeStackTraces defaults to false</li>
 * </ul>
 */
class JobBuilderConfig {

    boolean shutDownCamel = true
    boolean useTracing = false
    Level logLevel = Level.INFO
    String springXml
    Class springConfig
    ApplicationContext springContext
    boolean includeStackTraces = false
    Class  springGroovyClass
    String springGroovyFile
    Registry registry

    /**
     * Spring beans only become visible to the job once appended here; with no Spring source,
     * nothing is added.
     */
    void configure(JobBuilder builder) {
        validateState()

        // This local shadows the field; getContext still reads the field values.
        def springContext = getContext()

        def springRegistry = null
        if(springContext) springRegistry = new ApplicationContextRegistry(springContext)

        def wrapper = builder.getJobManager().registry
        if(springRegistry) wrapper.registries.add(springRegistry)
    }

    /**
     * Checks springConfig, then springContext, then springXml, and the first truthy one wins; a
     * config class yields a newly created context on each call.
     */
    private ApplicationContext getContext() {
        if(springConfig) return new AnnotationConfigApplicationContext(springConfig)
        if(springContext) return springContext
        if(springXml) return new ClassPathXmlApplicationContext(springXml)

        return null
    }

    private void validateState() {
        int springCount = 0
        // Groovy truth decides what counts as set, so an empty springXml or springGroovyFile is
        // ignored; for example, springXml plus springConfig gives a count of 2 and throws.
        if(springConfig) springCount++
        if(springContext) springCount++
        if(springXml) springCount++
        if(springGroovyClass) springCount++
        if(springGroovyFile) springCount++

        if(springCount > 1) {
            throw new IllegalStateException("more than one spring configuration was passed, only one can be passed")
        }
    }
}
