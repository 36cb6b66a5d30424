/*
 * Executes an HttpRequest over HttpURLConnection and returns an HttpResponse whose content is the
 * live body stream, gunzipped when the server reports gzip. A static initializer installs a
 * process-wide default SSL socket factory for every HttpsURLConnection, wrapping a TLS context and
 * restricting each SSL socket it creates to TLSv1.1 and TLSv1.2. GET parameters travel in the URL
 * built by HttpRequest.buildUrl, while POST parameters are form-encoded into the body by
 * writeBody. Failures are logged and surface as a null response.
 */
package app.net.http;

import android.text.TextUtils;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import app.core.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient {

    /**
     * Three seconds in milliseconds; execute takes its own timeout argument, which shadows this
     * field inside that method.
     */
    public static final int timeout = 3 * TimeUtils.oneSecondMs;

    static {
        // Runs once when the class loads; if the TLS context cannot be created, the default
        // factory is left unchanged and only a stack trace is printed.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext instance;
                    instance = SSLContext.getInstance("TLS");
                    // Null arguments select the platform's default key managers, trust managers
                    // and random source.
                    instance.init(null, null, null);
                    this.delegate = instance.getSocketFactory();
                }

                // Every createSocket overload passes its result through here; null or non-SSL
                // sockets are returned untouched.
                public final Socket enableTls(Socket sslSocket) {
                    if (!(sslSocket == null || !(sslSocket instanceof SSLSocket))) {
                        ((SSLSocket) sslSocket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
                    }
                    return sslSocket;
                }

                public String[] getDefaultCipherSuites() {
                    return this.delegate.getDefaultCipherSuites();
                }

                public String[] getSupportedCipherSuites() {
                    return this.delegate.getSupportedCipherSuites();
                }

                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return enableTls(this.delegate.createSocket(s, host, port, autoClose));
                }

                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return enableTls(this.delegate.createSocket(host, port));
                }

                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return enableTls(this.delegate.createSocket(host, port, localHost, localPort));
                }

                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return enableTls(this.delegate.createSocket(host, port));
                }

                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return enableTls(this.delegate.createSocket(address, port, localAddress, localPort));
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public HttpResponse execute(HttpRequest httpRequest, int timeout) {
        try {
            String url = httpRequest.buildUrl();

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();


            List<NameValuePair> headers = httpRequest.headers;
            if (headers != null) {
                for (NameValuePair header : headers) {
                    conn.setRequestProperty(header.first, header.second);
                }
            }

            // Any method other than GET is sent as POST.
            if (httpRequest.method == HttpRequest.HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
            }

            // The same value bounds both connecting and each read.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

            // For POST the body is written after the timeouts are set and before connect() is
            // called; getOutputStream opens the connection implicitly.
            if (httpRequest.method == HttpRequest.HttpMethod.POST) {
                writeBody(conn, httpRequest);
            }

            conn.connect();

            int statusCode = conn.getResponseCode();
            Logger.info("h", "statusCode:" + statusCode);
            // Any code other than 200 returns a response with null content, which
            // BaseRequest.parseResponse then reports as NULL_RESPONSE.
            if (statusCode != 200)
                return new HttpResponse(statusCode, 0, null);
            InputStream in = conn.getInputStream();

            // unzip gzip-encoded content manually
            if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                String contentEncoding =
                        conn.getContentEncoding().toLowerCase(Locale.ROOT);
                // The match is a substring test on the lowercased header, so a value such as
                // x-gzip also triggers decompression; the gzip stream wraps a fresh getInputStream
                // call.
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf("gzip") >= 0) {
                    in = new GZIPInputStream(conn.getInputStream());
                }

            }
            int contentLength = conn.getContentLength();
            // The caller owns the returned stream and the open connection behind it; nothing in
            // this method closes them.
            HttpResponse httpResponse = new HttpResponse(statusCode, contentLength, in);
            return httpResponse;

        } catch (Exception e) {
            // Any exception, from building the URL through reading headers, ends in a null return
            // instead of propagating.
            Logger.errorWithThrowable("h", "performRequest", e);
        }
        return null;
    }


    public final void writeBody(HttpURLConnection conn, HttpRequest httpRequest) {


        OutputStreamWriter out = null;
        try {
            // setDoOutput must precede getOutputStream; when params are null or empty, no body is
            // written at all.
            conn.setDoOutput(true);

            List<NameValuePair> mBodyParams = httpRequest.params;
            if (mBodyParams != null && mBodyParams.size() > 0) {
                StringBuilder params = new StringBuilder();
                for (int i = 0; i < mBodyParams.size(); i++) {
                    NameValuePair param = mBodyParams.get(i);
                    // Pairs with an empty name or value are dropped; for a=1, b="" and c="x y" the
                    // body becomes a=1&c=x+y.
                    if (param != null && !TextUtils.isEmpty(param.first) && !TextUtils.isEmpty(param.second)) {
                        params.append(URLEncoder.encode(param.first, "UTF8"));
                        params.append("=");
                        params.append(java.net.URLEncoder.encode(param.second, "UTF8"));
                        params.append("&");
                    }
                }

                // Strips the trailing & left by the loop; if every pair was dropped the body is an
                // empty string but is still written.
                if (params.length() > 0) {
                    params = params.deleteCharAt(params.length() - 1);
                }
                out = new OutputStreamWriter(conn.getOutputStream());
                out.write(params.toString());
                out.flush();
            }

        } catch (Exception e) {
        } finally {
            // Closing the writer also closes the connection's output stream, which finishes the
            // request body.
            IoUtils.closeQuietly(out);

        }

    }
}
