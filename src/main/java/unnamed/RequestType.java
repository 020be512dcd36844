/*
 * Request kinds, handed to the HTTP requester with each weather fetch.
 */
package unnamed;

public enum RequestType {
    ADDRESS_DETAILS,
    LOCK_WEATHER
}
