/*
 * Example job script: defaultJob sends a list of numbers through a Camel route of the job's own
 * Camel context and prints the sum the route computed. Run it with norvelor.Main ExampleJob.
 */
import org.apache.camel.builder.RouteBuilder

jobs {
    job("defaultJob") {
        camelContext.addRoutes(new RouteBuilder() {
            void configure() {
                from("direct:sum").process { it.in.body = it.in.body.sum() }
            }
        })
        def numbers = [1, 2, 3, 4]
        println "sum of $numbers = " + camelContext.createProducerTemplate().requestBody("direct:sum", numbers)
    }
}
