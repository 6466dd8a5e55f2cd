/*
 * Argument checks used across norvelor: each throws an IllegalArgumentException with the given
 * message when its condition fails.
 */
package norvelor.utils

class Assert {

    static void isTrue(boolean expression, message) {
        if (!expression) throw new IllegalArgumentException(String.valueOf(message))
    }

    static void notNull(object, message) {
        if (object == null) throw new IllegalArgumentException(String.valueOf(message))
    }

    /**
     * Empty follows Groovy truth: null, an empty string, collection or map all fail.
     */
    static void notEmpty(value, message) {
        if (!value) throw new IllegalArgumentException(String.valueOf(message))
    }
}
