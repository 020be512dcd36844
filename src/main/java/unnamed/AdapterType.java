package unnamed;

/** Which rows AdapterWeatherRootList shows. */
public enum AdapterType {
    DAILY,
    HOURLY
}
