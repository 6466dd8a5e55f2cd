/*
 * Loads the jobs of a compiled job script class into a jobs runner and runs them by name. The
 * jobs share this builder's services, and their Camel context looks names up in the job
 * manager's registry.
 */
package norvelor.dsl

import norvelor.sql.SqlExtension

class JobBuilder {

    static {
        // whichever main starts, Sql.normalizeOneColumn is reachable in the job bodies
        new SqlExtension().run()
    }

    JobManager jobManager = new JobManager()
    JobsRunner jobsRunner = new JobsRunner(services: jobManager.services)

    JobBuilder() {
        jobsRunner.setJobRunner(new JobRunner(jobsRunner: jobsRunner, registry: jobManager.registry))
    }

    JobBuilder load(Class jobClass) {
        def job = jobClass.newInstance()
        job.metaClass.jobs = { Closure closure -> jobsRunner.loadJobs(closure) }
        job.run()
        return this
    }

    void run(String jobName) {
        jobsRunner.runJob(jobName)
    }
}
