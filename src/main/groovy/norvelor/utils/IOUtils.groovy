/*
 * Stream helpers: every classpath resource of one name opened as a stream, and the file carried
 * by a Camel file exchange read as a stream.
 */
package norvelor.utils

import org.apache.camel.Exchange

class IOUtils {

    static List<InputStream> getResources(String name, ClassLoader classLoader) {
        classLoader.getResources(name).collect { URL url -> url.openStream() }
    }

    static InputStream convertGenericFileToInputStream(Exchange exchange) {
        exchange.in.getBody(InputStream)
    }
}
