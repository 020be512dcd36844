package unnamed;

/** Tells a listener which request answered. */
public enum RequestType {
    ADDRESS_DETAILS,
    LOCK_WEATHER
}
