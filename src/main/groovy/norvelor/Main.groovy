/*
 * Runs the job class named by the single command-line argument: it loads and instantiates the
 * class through the context class loader, redirects the instance's jobs call to JobBuilder, then
 * calls its run method.
 */
package norvelor

import norvelor.dsl.JobBuilder

class Main {

    static void main(String... args) {
        new Main().run(args)
    }

    void run(args) {
        if (args) {
            // A wrong argument count never reaches class loading, because usage ends the process.
            if (args.size() != 1) {
                usage()
            }

            def classLoader = Thread.currentThread().contextClassLoader
            def jobClass = classLoader.loadClass(args[0])
            Object job = jobClass.newInstance()
            // the job's "jobs" call builds and runs the default job of its own class
            job.metaClass.jobs = { Closure closure ->
                new JobBuilder().load(jobClass).run("defaultJob")
            }
            job.run()
        } else {
            usage()
        }
    }

    static def usage() {
        println("norvelor must have only one argument indicating what job to run, ie norvelor.RunJob")
        // Terminates the JVM with exit status -1.
        return System.exit(-1)
    }
}
