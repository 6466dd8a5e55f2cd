/*
 * Renders a throwable and its chain of causes as text: either one "SimpleName: message" line per
 * exception, or the printed stack trace of the exception followed by those of its causes.
 */
package norvelor.utils

import org.apache.commons.lang.text.StrBuilder

/**
 * ExceptionUtils - has some utilities to print exception stack traces
 */
class ExceptionUtils {

    /**
     *
     * @param t a throwable
     * @return a string representation of all messages from the throwable
     */
    public static String getAllMessages(Throwable t) {
        def message = new StrBuilder()
        message.appendln(getLine(t, false))
        // The first line has no prefix, and each cause reached by following cause links adds a
        // "caused by:" line, so A caused by B gives two lines.
        while (t.cause) {
            t = t.cause
            message.appendln(getLine(t, true))
        }

        return message.toString()
    }

    private static String getLine(Throwable t, boolean isCause) {
        def message = "${t.class.simpleName}: $t.message"
        if (isCause) {
            message = "caused by: $message"
        }

        return message
    }

    /**
     *
     * @param exception the throwable to print
     * @return Stack trace of the exception, including nested
     */
    public static String getStackTrace(Throwable exception) {
        StringWriter sw = new StringWriter()
        PrintWriter pw = new PrintWriter(sw, true)
        populateStackTrace(exception, pw)
        return sw.toString()
    }

    public static void populateStackTrace(Throwable exception, PrintWriter pw) {
        exception.printStackTrace(pw)
        Throwable cause = exception.getCause()
        if (cause != null) {
            // Each cause's trace is written after its parent's, and the recursion stops at an
            // exception with no cause.
            populateStackTrace(cause, pw)
        }
    }


}
