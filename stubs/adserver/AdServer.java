// Stand-in for the MiMo ad server: /union/fetchAds and the material its ads name, on this machine.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

/**
 * Serves picture ads for its placements to the app registered under appKey/appSecret. A request
 * must carry a valid signature and name a known placement, else the answer has status 1. The
 * server listens on the loopback interface and sets the system property "mimo.adserver" to its
 * address, which the SDK's requests go to.
 */
public class AdServer {
    public static final String PICTURE = "picture.png";
    /** Placeholder file served as the APK of app ads, at /res/app.apk. */
    public static final String APK = "app.apk";
    public static final String VIDEO = "video.mp4";
    /** Placements whose ads are "video" ads (a 1 s MP4) or H5 "template" ads; the others get picture ads. */
    public final Map<String, String> formats = new ConcurrentHashMap<>();

    public final String url;
    public final String appKey;
    public final String appSecret;
    public final Set<String> placements;
    public final File materialDir;
    /** The placements of the ads served, one entry an ad. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    /** Paths of the monitor URLs called, e.g. "/monitor/view/3". */
    public final List<String> monitorHits = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final AtomicLong nextAdId = new AtomicLong(1);

    public static AdServer start(String appKey, String appSecret, String... upIds) throws IOException {
        AdServer adServer = new AdServer(appKey, appSecret, upIds);
        System.setProperty("mimo.adserver", adServer.url);
        return adServer;
    }

    private AdServer(String appKey, String appSecret, String... upIds) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.placements = new HashSet<>(Arrays.asList(upIds));
        materialDir = Files.createTempDirectory("adserver").toFile();
        BufferedImage picture = new BufferedImage(640, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 640, 100);
        ImageIO.write(picture, "png", new File(materialDir, PICTURE));
        Files.write(new File(materialDir, APK).toPath(), "placeholder APK".getBytes(StandardCharsets.UTF_8));
        SequenceEncoder video = SequenceEncoder.createSequenceEncoder(new File(materialDir, VIDEO), 10);
        for (int i = 0; i < 10; i++) {
            video.encodeNativeFrame(Picture.create(64, 64, ColorSpace.RGB));
        }
        video.finish();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/union/fetchAds", this::fetchAds);
        server.createContext("/res/", this::material);
        server.createContext("/monitor/", exchange -> {
            monitorHits.add(exchange.getRequestURI().getPath());
            reply(exchange, 200, "text/plain", new byte[0]);
        });
        server.createContext("/landing/", exchange -> reply(exchange, 200, "text/html",
                "<html><body>Landing page of ad ".concat(exchange.getRequestURI().getPath().substring(9))
                        .concat("</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.start();
        url = "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void fetchAds(HttpExchange exchange) throws IOException {
        TreeMap<String, String> form = new TreeMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            String sign = form.remove("sign");
            StringBuilder signed = new StringBuilder("POST\n" + exchange.getRequestHeaders().getFirst("Host") + "\n"
                    + exchange.getRequestURI().getPath() + "\n");
            for (String key : form.keySet()) {
                signed.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(form.get(key), "UTF-8")).append('&');
            }
            signed.append("appSecret=").append(appSecret);
            if (!appKey.equals(form.get("appKey")) || !md5(signed.toString().getBytes(StandardCharsets.UTF_8)).equals(sign)) {
                answer.put("status", 1).put("code", 403).put("message", "bad app key or signature");
            } else {
                JSONArray ads = new JSONArray();
                JSONArray impRequests = new JSONObject(form.get("clientInfo")).getJSONArray("impRequests");
                for (int i = 0; i < impRequests.length(); i++) {
                    String upId = impRequests.getJSONObject(i).getString("tagId");
                    if (!placements.contains(upId)) {
                        answer.put("status", 1).put("code", 404).put("message", "unknown upId " + upId);
                        break;
                    }
                    for (int n = impRequests.getJSONObject(i).optInt("adsCount", 1); n > 0; n--) {
                        ads.put(withFormat(pictureAd(upId), formats.get(upId)));
                        served.add(upId);
                    }
                }
                if (!answer.has("status")) {
                    answer.put("status", 0).put("code", 0).put("message", "").put("adInfos", ads)
                            .put("adSdkControl", new JSONObject().put("refreshInterval", 30000).put("carouselLimit", 3).put("diagnosis", true));
                }
            }
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject pictureAd(String upId) throws Exception {
        long id = nextAdId.getAndIncrement();
        byte[] picture = Files.readAllBytes(new File(materialDir, PICTURE).toPath());
        return new JSONObject().put("id", id).put("upId", upId)
                .put("title", "Ad " + id).put("summary", "Picture ad " + id + " for " + upId)
                .put("brand", "Stand-in").put("adMark", "Ad").put("buttonName", "Open")
                .put("targetType", 1).put("materialType", 1).put("landingPageUrl", url + "/landing/" + id)
                .put("assets", new JSONArray().put(new JSONObject().put("materialType", 1)
                        .put("url", url + "/res/" + PICTURE).put("digest", md5(picture))))
                .put("viewMonitorUrls", new JSONArray(Collections.singletonList(url + "/monitor/view/" + id)))
                .put("clickMonitorUrls", new JSONArray(Collections.singletonList(url + "/monitor/click/" + id)));
    }

    /** Makes a picture ad a video ad or an H5 template ad, whose page calls the SDK's JSHandler. */
    private JSONObject withFormat(JSONObject ad, String format) throws Exception {
        if ("video".equals(format)) {
            ad.put("materialType", 3).put("videoUrl", url + "/res/" + VIDEO);
            // an interstitial shows a video ad in its video template
            ad.put("parameters", new JSONObject().put("templateType", "screenVerticalC"));
        } else if ("template".equals(format)) {
            ad.put("sdkAdDetail", new JSONObject().put("h5Template", "<html><body><h3>" + ad.getString("title")
                    + "</h3><button onclick=\"JSHandler.onClick()\">Open</button>"
                    + "<button onclick=\"JSHandler.onClose()\">Close</button></body></html>"));
        }
        return ad;
    }

    private void material(HttpExchange exchange) throws IOException {
        File file = new File(materialDir, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
