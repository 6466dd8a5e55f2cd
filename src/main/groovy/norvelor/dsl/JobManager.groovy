/*
 * Holds what a builder's jobs share: the services, and a Camel registry that answers a lookup
 * from those services first, then from each registry appended to its registries list, in order.
 */
package norvelor.dsl

import org.apache.camel.spi.Registry

class JobManager {

    Services services = new Services()
    ServicesRegistry registry = new ServicesRegistry(services: services)

    static class ServicesRegistry implements Registry {

        Map services
        List<Registry> registries = []

        Object lookup(String name) {
            services[name] != null ? services[name] : registries.findResult { it.lookup(name) }
        }

        def <T> T lookup(String name, Class<T> type) {
            type.isInstance(services[name]) ? (T) services[name] : registries.findResult { it.lookup(name, type) }
        }

        def <T> Map<String, T> lookupByType(Class<T> type) {
            Map<String, T> found = [:]
            registries.reverseEach { found.putAll(it.lookupByType(type)) }
            services.each { name, value -> if (type.isInstance(value)) found[name] = value }
            found
        }
    }
}
