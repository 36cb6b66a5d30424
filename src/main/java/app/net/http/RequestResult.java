package app.net.http;

/**
 * 请求结果，包含结果值和/或错误类型
 *
 * @param <T> 结果类型
 * @see HttpError 错误
 */
public class RequestResult<T> {

    public final T value;
    public final HttpError error;

    /**
     * 构造error
     *
     * @param error type of error
     */
    public RequestResult(HttpError error) {
        this.value = null;
        this.error = error;
    }

    /**
     * 构造正常结果
     *
     * @param value result value
     */
    public RequestResult(T value) {
        this.value = value;
        this.error = null;
    }

    /**
     * Carries both parts, as with a server error that still has a parsed response body.
     */
    public RequestResult(T value, HttpError error) {
        this.value = value;
        this.error = error;
    }
}
