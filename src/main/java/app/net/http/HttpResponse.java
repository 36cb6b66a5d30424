/*
 * Holds an HTTP status code and the body stream from HttpClient, which is null for any status
 * other than 200.
 */
package app.net.http;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;

    public InputStream content;

    public HttpResponse(int statusCode, long contentLength, InputStream inputStream) {
        this.statusCode = statusCode;
        this.content = inputStream;
    }

}
