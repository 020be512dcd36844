/*
 * Selects whether AdapterWeatherRootList lists hourly or daily rows.
 */
package unnamed;

public enum AdapterType {
    DAILY,
    HOURLY
}
