/*
 * Runs one job body: names in it that the job script does not hold are answered by the jobs
 * runner's services, and a Camel context over the registry is started before the body and
 * stopped after it, also when the body throws.
 */
package norvelor.dsl

import org.apache.camel.impl.DefaultCamelContext
import org.apache.camel.spi.Registry

class JobRunner {

    JobsRunner jobsRunner
    Registry registry

    void run(Closure closure) {
        def services = jobsRunner.services
        def camelContext = new DefaultCamelContext(registry ?: new JobManager.ServicesRegistry(services: services))
        services.put("camelContext", camelContext)
        camelContext.start()
        try {
            closure.delegate = services
            closure.call()
        } finally {
            camelContext.stop()
        }
    }
}
