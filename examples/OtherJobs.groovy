/*
 * Example job file for norvelor.main.NorvelorMain: wordCount counts the words of the "text"
 * service that NorvelorExtension.groovy gives every job builder, and prints the count.
 */
jobs {
    job("wordCount") {
        println "words in '$text': " + text.split(/\s+/).size()
    }
}
