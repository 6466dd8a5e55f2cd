/*
 * Example extension, run by ExtensionRunner for NorvelorMain: it gives every job builder a
 * "text" service, read by the wordCount job in OtherJobs.groovy.
 */
import norvelor.extension.ExtensionRunner

ExtensionRunner.jobBuilderConfigurations << { args, builder ->
    builder.jobManager.services.text = "the quick brown fox"
}
