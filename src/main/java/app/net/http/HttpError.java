package app.net.http;

/**
 * Why an ad request gave no usable response; the code reaches the app as the load error code.
 */
public enum HttpError {
    EXCEPTION(1000),
    NULL_RESPONSE(1001),
    INVALID_RESPONSE(1002),
    SERVER(1003),
    NO_CONTENT(2001);

    public final int code;

    HttpError(int code) {
        this.code = code;
    }
}
