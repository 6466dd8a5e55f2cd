/*
 * Reads the jobs to load and the job to run from the command line, then hands both to the
 * extension runner's jobs runner, which parses the loaded jobs before running the named one.
 */
package norvelor.main

import norvelor.extension.ExtensionRunner
import org.apache.commons.cli.Option

/**
 * Provides an entry point to run a norvelor job from the command line
 */
class NorvelorMain {

    static void main(String... args) {

        def cli = new CliBuilder(usage: "help")
        cli.with {
            // Option l takes any number of values split on commas, so "-l a,b" gives two job
            // names.
            l(longOpt: "loadJobs", args: Option.UNLIMITED_VALUES, required: true, valueSeparator: ',' as Character, "The jobs you would like to load separated by a comma")
            j(longOpt: "runJob", args: 1, required: true, "The job you would like to run")
            h(longOpt: "help", "show usage information")
        }
        def options = cli.parse(args)

        // parse failures have already been reported by the CliBuilder
        if (options == null) {
            return
        }

        if (options.h) {
            cli.usage()
            return
        }

        def runJob = options.j
        def jobsRunner = ExtensionRunner.getExtensionRunner().getJobsRunner()
        // The jobs named by -l are parsed before runJob is called with the single -j value.
        jobsRunner.parseJobs(*options.ls)
        jobsRunner.runJob(options.j)
    }
}
