/*
 * Builds runtime exceptions for refused service overrides, naming the service plus its current and
 * attempted values. Both static methods build their message on the getPrefix text and throw at
 * once, so a caller's own throw is never reached.
 */
package norvelor.dsl

class IllegalOverrideException extends RuntimeException {

    IllegalOverrideException(String s) {
        super(s)
    }

    // the factory methods throw the exception themselves instead of returning it
    static IllegalOverrideException byServiceName(String name, Object currentService, Object overrideService) {
        throw new IllegalOverrideException("${getPrefix(name, currentService, overrideService)} overrides are " +
                'not allowed for this service')
    }

    static IllegalOverrideException byType(String name, Object currentService, Object overrideService) {
        // The message shows only the current service's class name, but the override's full string
        // form.
        throw new IllegalOverrideException("${getPrefix(name, currentService, overrideService)} any overrides " +
                "for this service must be of the same type (tried to override from ${currentService.class.name} " +
                "to ${overrideService})")

    }

    /**
     * The prefix ends with "since" so that each caller can append its reason clause.
     */
    private static String getPrefix(String serviceName, Object currentService, Object overrideService) {
        return "Could not override service ${serviceName} from ${currentService} to ${overrideService} since"
    }
}
