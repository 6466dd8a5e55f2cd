/*
 * Builds runtime exceptions describing a binding whose named property holds a value of an
 * unexpected class; the static factories read the offending value's class off the binding and fill
 * the fields that getMessage formats.
 */
package norvelor.dsl.binding

import norvelor.dsl.Services

class IllegalBindingException extends RuntimeException {
    String property
    Class expectedType
    Class actualType
    Object binding

    /**
     * Named arguments set each field through its setter after the no-argument constructor runs.
     */
    static IllegalBindingException wrongServicesType(Object binding) {
        new IllegalBindingException(actualType: binding.services.class, binding: binding, expectedType: Services, property: "services")
    }

    static IllegalBindingException wrongNoOverrideType(Object binding) {
        new IllegalBindingException(actualType: binding.noOverride.class, binding: binding, expectedType: List, property: "noOverride")
    }

    static IllegalBindingException wrongOverrideWithSameTypeType(Object binding) {
        new IllegalBindingException(actualType: binding.overrideWithSameType.class, binding: binding, expectedType: List, property: "overrideWithSameType")
    }

    /**
     * The message is built on each call from the current fields, so it reflects any later change
     * to them.
     */
    @Override
    String getMessage() {
        "the binding ${binding} has the wrong type for the property ${property} which has type ${actualType}, " +
                "the type must be ${expectedType}"
    }
}
