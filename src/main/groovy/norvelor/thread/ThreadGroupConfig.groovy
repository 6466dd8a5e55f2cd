/*
 * Holds mutable settings with defaults, partly taken from IsolatedThreadGroup constants, for
 * configuring a thread group.
 */
package norvelor.thread

import org.apache.commons.lang.RandomStringUtils

/**
 * Many parameters designed for IsolatedThreadGroup
 */
class ThreadGroupConfig {
    /**
     * A random five-character alphanumeric suffix makes separate configs unlikely to share a
     * default name.
     */
    String name = "${IsolatedThreadGroup.DEFAULT_NAME}_${RandomStringUtils.randomAlphanumeric(5)}"
    boolean includeDaemon = false
    long timeout = IsolatedThreadGroup.FIVE_SECONDS
    boolean joinSpawnedThreads = false
    def log

}
