/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package norvelor.dsl

class JobBuilderException extends RuntimeException{

    JobBuilderException(String message, Throwable throwable) {
        super(message, throwable)
    }
}
