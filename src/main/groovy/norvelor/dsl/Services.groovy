/*
 * Keeps named services under lower-cased keys, reachable as Groovy properties and through the Map
 * interface. Writes by property, put or putAll go through setProperty, which refuses names listed
 * in noOverride and lets names in overrideWithSameType be replaced only by a value of the same
 * class.
 */
package norvelor.dsl

class Services implements Map{

    public static final def PRE = 'pre'
    public static final def POST = 'post'

    Map serviceCache = new HashMap()
    Set noOverride = []
    Set overrideWithSameType = []

    // service names are stored in lower case
    def getProperty(String propertyName) {
        // These two names are answered before the cache lookup, so the policy sets stay reachable
        // as properties.
        if(propertyName == "noOverride"){
            return noOverride
        }else if(propertyName == "overrideWithSameType"){
            return overrideWithSameType
        }
        serviceCache[propertyName.toLowerCase()]
    }

    void setProperty(String propertyName, Object propertyValue) {
        propertyName = propertyName.toLowerCase()
        def oldValue = serviceCache[propertyName]
        // The lower-cased name is checked, so entries must be lower case to match; a listed name
        // throws even on its first assignment.
        if (noOverride.contains(propertyName)) {
            throw IllegalOverrideException.byServiceName(propertyName, oldValue, propertyValue)
        }

        // Groovy truth on oldValue skips the type check when nothing, null or an empty value is
        // stored; replacing a String with an Integer here throws.
        if (oldValue && overrideWithSameType.contains(propertyName) && oldValue.class != propertyValue.class) {
            throw IllegalOverrideException.byType(propertyName, oldValue, propertyValue)
        }

        serviceCache[propertyName] = propertyValue
    }

    int size() {
        serviceCache.size()
    }

    boolean isEmpty() {
        serviceCache.isEmpty()
    }

    boolean containsKey(Object key) {
        // A key that is not a String throws ClassCastException from this cast.
        return serviceCache.containsKey(((String) key).toLowerCase())
    }

    boolean containsValue(Object o) {
        serviceCache.containsValue(o)
    }

    def get(Object key) {
        getProperty((String) key)
    }

    def put(Object key, Object value) {
        // The old value is read before it is overwritten, so it can be returned as Map.put does.
        def oldObject = getProperty(key)
        setProperty(key, value)
        return oldObject
    }

    def remove(Object o) {
        serviceCache.remove(((String) o).toLowerCase())
    }

    void putAll(Map map) {
        map.each {key, value ->
            setProperty(key, value)
        }
    }

    void clear() {
        serviceCache.clear()
    }

    Set keySet() {
        serviceCache.keySet()
    }

    Collection values() {
        serviceCache.values()
    }

    Set<Map.Entry> entrySet() {
        serviceCache.entrySet()
    }
}
