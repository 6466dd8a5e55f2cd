/*
 * Unchecked error raised when no sql provider matches a url.
 */
package norvelor.sql

class NoSqlProviderException extends RuntimeException {

    def url

    NoSqlProviderException(String url) {
        this.url = url
    }

    @Override
    String getMessage() {
        // Built on each read, so it lists the providers registered at that moment.
        return "Could not find sql provider for ${url}, available providers are ${SqlLocator.instance.sqlProviders}"
    }
}
