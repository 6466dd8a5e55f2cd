package norvelor.polling;

import java.util.Set;

import norvelor.utils.CollectionUtils;

import org.apache.camel.Consumer;
import org.apache.camel.Endpoint;
import org.apache.camel.impl.DefaultPollingConsumerPollStrategy;

public class OnePollOnlyStrategy extends DefaultPollingConsumerPollStrategy {

    private Set<Integer> pollOccurred = CollectionUtils.Sets.createHashSet();

    /**
     * Allows only the first poll for each consumer and endpoint pair.
     */
    @Override
    public boolean begin(Consumer consumer, Endpoint endpoint) {

        // Keys each pair by object identity rather than equals(), folded into one int, so pairs
        // whose combined values match share one entry.
        int hashCode = 17;
        hashCode = 37 * hashCode + System.identityHashCode(consumer);
        hashCode = 37 * hashCode + System.identityHashCode(endpoint);

        // True only on a pair's first call; every later call returns false.
        boolean result = !pollOccurred.contains(hashCode);
        //don't poll anymore if alread seen
        if (result) {
            pollOccurred.add(hashCode);
        }
        return result;
    }
}
