/*
 * Copies each property of a binding object into the job manager's services under that property's
 * name, after checking that the reserved entries services, noOverride and overrideWithSameType
 * have the expected types. Names listed in the binding's noOverride and overrideWithSameType lists
 * are also added to the matching sets on services. If the binding declares a services property, it
 * is pointed at the builder's services before copying.
 */
package norvelor.dsl.binding

import norvelor.dsl.JobBuilder
import norvelor.dsl.Services

class BindingLoader {

    /**
     * Names that are never copied: the reserved control entries, plus class and metaClass, which
     * every Groovy object exposes.
     */
    private static Set nonServiceProperties = ["services", "noOverride", "overrideWithSameType", "class", "metaClass"]

    static void loadBinding(def binding, JobBuilder builder) {
        validateBinding(binding)

        def services = builder.jobManager.services

        // This runs after validation, so a wrongly typed services value is rejected before it can
        // be overwritten.
        if (has("services", binding)) {
            binding.services = services
        }

        def properties = binding.metaClass.properties

        properties.each { property ->
            def name = property.name
            if (nonServiceProperties.contains(name)) {
                return
            }

            def value = property.getProperty(binding)
            services.put(name, value)

            if (has("noOverride", binding)) {
                def noOverride = binding.noOverride.contains(name)
                if (noOverride) {
                    services.noOverride.add(name.toLowerCase())
                }
            }

            if (has("overrideWithSameType", binding)) {
                def overrideWithSameType = binding.overrideWithSameType.contains(name)
                if (overrideWithSameType) {
                    services.overrideWithSameType.add(name.toLowerCase())
                }
            }
        }
    }

    private static void validateBinding(binding) {

        // A reserved entry that is null passes validation; only non-null values are type-checked.
        if (has("services", binding) && notNull("services", binding)) {
            def correctType = binding.services instanceof Services
            if (!correctType) {
                throw IllegalBindingException.wrongServicesType(binding)
            }
        }

        if (has("noOverride", binding) && notNull("noOverride", binding)) {
            def correctType = binding.noOverride instanceof List
            if (!correctType) {
                throw IllegalBindingException.wrongNoOverrideType(binding)
            }
        }

        if (has("overrideWithSameType", binding) && notNull("overrideWithSameType", binding)) {
            def correctType = binding.overrideWithSameType instanceof List
            if (!correctType) {
                throw IllegalBindingException.wrongOverrideWithSameTypeType(binding)
            }
        }
    }

    private static boolean notNull(String propertyName, binding) {
        binding[propertyName] != null
    }

    private static boolean has(String name, binding) {
        // This asks the metaclass, so a declared property counts even when its value is null.
        binding.metaClass.hasProperty(binding, name)
    }
}
