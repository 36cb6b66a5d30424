package app.core.error;

/**
 * Error code and message, optionally built from an {@link ErrorCode}.
 */
public class ErrorInfo {

    /**
     * create an error info
     */
    public ErrorInfo(){

    }

    /**
     * Construct from an ErrorCode.
     *
     * @param errorCode given error code.
     */
    public ErrorInfo(ErrorCode errorCode) {
        // Throws NullPointerException if errorCode is null; the defaults of -1 and an empty
        // message apply only to the no-argument constructor.
        code = errorCode.code;
        message = errorCode.message;
    }

    /**
     * Error code.
     */
    public int code = -1;

    /**
     * Error message.
     */
    public String message = "";

}
