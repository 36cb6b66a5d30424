/*
 * Tests RequestManager against a test AdServer that knows one slot. A request for two ads must be
 * parsed into AdData, and its material picture must download into the app's mimo_res cache with
 * the server's exact bytes. A request for an unknown slot and one to a stopped server must both
 * end in onError. The request helper turns the asynchronous listener into a blocking call by
 * handing whichever result arrives to a one-slot queue.
 */
package app.ads.request2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;
import app.ads.model.AdData;
import app.ads.model.AdRequestInfo;
import app.ads.request.RequestListener;
import app.core.error.ErrorInfo;
import download.cache.ResourceCacheManager;
import download.cache.ResourceDownloader;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", "banner_slot");
        MimoSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts a request and returns the ads list or the ErrorInfo its listener got. */
    private Object request(String upId, int count) throws InterruptedException {
        // Capacity 1 fits the single callback; poll returns null if none arrives within 20 s.
        final BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.adCount = count;
        request.listener = new RequestListener() {
            @Override
            public void onSuccess(List<AdData> list) {
                result.add(list);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                result.add(errorInfo);
            }
        };
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void servedAdsAreParsedAndTheirPictureIsCached() throws Exception {
        List<AdData> ads = (List<AdData>) request("banner_slot", 2);
        assertEquals(2, ads.size());
        // The second ad is checked, so the parsing is shown to cover more than the first entry.
        AdData ad = ads.get(1);
        assertEquals("banner_slot", ad.upId);
        // The upId, the 30000 refresh interval and the material URL must all come through parsing
        // intact.
        assertEquals(30000, ad.refreshInterval);
        String url = ad.getMaterialUrl();
        assertEquals(server.url + "/res/" + AdServer.PICTURE, url);

        final BlockingQueue<String> downloaded = new ArrayBlockingQueue<>(1);
        // The listener is added before the download starts, so the completion cannot be missed.
        ResourceCacheManager.instance.addListener(new ResourceDownloader.DownloadListener() {
            @Override
            public void onSuccess(String u) {
                downloaded.add(u);
            }

            @Override
            public void onFailed(String u) {
                downloaded.add("failed " + u);
            }
        });
        ResourceCacheManager.instance.download(url);
        // The first callback must be a success for this exact URL; a failure arrives as "failed "
        // plus the URL and would not match.
        assertEquals(url, downloaded.poll(20, TimeUnit.SECONDS));
        String path = ResourceCacheManager.instance.getFilePath(url);
        assertNotNull(path);
        // Cached files must sit under the app's filesDir in mimo_res.
        assertTrue(path.startsWith(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mimo_res").getPath()));
        assertArrayEquals(Files.readAllBytes(new File(server.materialDir, AdServer.PICTURE).toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void errorAnswersReachOnError() throws Exception {
        // The server answers 404 with a message naming the unknown upId, and both must reach
        // ErrorInfo unchanged.
        ErrorInfo unknown = (ErrorInfo) request("no_such_slot", 1);
        assertEquals(404, unknown.code);
        assertEquals("unknown upId no_such_slot", unknown.message);

        // With the server stopped, the next request cannot connect.
        server.stop();
        // Only the result type is checked for the connection failure, not its code or message.
        assertTrue(request("banner_slot", 1) instanceof ErrorInfo);
    }
}
