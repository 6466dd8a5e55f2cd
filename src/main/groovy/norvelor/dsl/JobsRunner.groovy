/*
 * Loads job definitions from Groovy scripts on the classpath and runs them by name. parseJobs runs
 * each script, and its jobs block fills the jobs map with named closures. runJob then hands the
 * stored closure to a JobRunner, so scripts must be parsed before their jobs run.
 */
package norvelor.dsl

import norvelor.utils.Assert
import org.slf4j.LoggerFactory

class JobsRunner{

    def jobs = [:]

    private JobRunner jobRunner
    Map<String, Object> services = [:]

    ClassLoader jobClassLoader = Thread.currentThread().contextClassLoader
    def log = LoggerFactory.getLogger(JobsRunner)

    String norvelorDirectory = System.getProperty("user.home") + "/.norvelor"

    void parseJobs(String... jobFiles) {
        jobFiles.each {
            // For example, "foo" loads foo.groovy through jobClassLoader.
            def fileName = it + ".groovy"
            def reader = new InputStreamReader(jobClassLoader.getResourceAsStream(fileName))
            def shell = new GroovyShell()
            def script = reader.withReader { shell.parse(it, fileName) }
            // a job file's "jobs { ... }" block is handed to loadJobs
            script.metaClass.jobs = { loadJobs(it) }
            script.run()
        }
    }

    void loadJobs(Closure closure) {
        closure.delegate = this
        // DELEGATE_ONLY makes job(...) calls in the block resolve to this object rather than the
        // script.
        closure.setDirective(Closure.DELEGATE_ONLY)
        closure()
    }

    void job(String name, Closure closure) {
        // A later job with the same name replaces the earlier closure.
        jobs[name] = closure
    }

    void runJob(String jobName) {
        log.info("beginning job $jobName")
        Assert.isTrue(jobs.containsKey(jobName), "the job $jobName cannot be run since it has not been loaded")
        Closure closure = jobs[jobName]
        getJobRunner().run(closure)
    }

    def getJobRunner() {
        // Created on first use, unless setJobRunner already supplied one.
        if(jobRunner == null) {
            jobRunner = new JobRunner(jobsRunner: this)
        }
        return jobRunner
    }

    void setJobRunner(JobRunner jobRunner) {
        this.jobRunner = jobRunner
    }
}
