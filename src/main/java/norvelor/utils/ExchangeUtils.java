/*
 * Renders an exchange as text with Camel's shared default exchange formatter.
 */
package norvelor.utils;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultExchangeFormatter;

public class ExchangeUtils {
	public static String format(Exchange exchange) {
		return DefaultExchangeFormatter.getInstance().format(exchange);
	}
}
