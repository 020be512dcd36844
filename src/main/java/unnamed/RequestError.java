package unnamed;

/** A request that got no answer (I/O error). */
public class RequestError extends Exception {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
