/*
 * Exercises AdClickHandler's three click routes against a test AdServer: a deep link into an
 * installed app, an APK download followed by an install prompt, and a landing page in
 * WebViewActivity. Each test fills only the AdData fields its route needs, calls handleClick, and
 * then uses awaitStarted to catch the started Intent and wait for the feedback events. The handler
 * reports those events through the analytics tracker named mimosdk_adfeedback. setUp clears that
 * tracker's list so reported() sees only the current test's events.
 */
package app.ad.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Analytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import app.ad.AdEventReporter;
import app.ads.model.AdData;
import fly.coloraxy.art.paint.pixel.Host;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private AdServer server;
    private Application app;
    private AdClickHandler<AdData> handler;
    private List<Action> events;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token");
        app = RuntimeEnvironment.getApplication();
        MimoSdk.init(app);
        // The reporter and the tracker read below share the name mimosdk_adfeedback, so the events
        // it sends land in the list that reported() scans.
        handler = new AdClickHandler<>(app, new AdEventReporter<AdData>(app, "mimosdk_adfeedback"));
        events = Analytics.getInstance(app).getTracker("mimosdk_adfeedback").tracked;
        // Cleared so events left from earlier tests cannot satisfy the containsAll check in
        // awaitStarted.
        events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the click is handled on the SDK's threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 25 ms sleep plus a main-looper idle, about 5 s; the final assert
        // turns a timeout into a test failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the next activity the app starts and for the events named to be reported. */
    private Intent awaitStarted(String... eventNames) throws InterruptedException {
        // Reset so an Intent caught by an earlier call is not returned again.
        started = null;
        // The assignment inside the condition keeps the first Intent Host.nextStarted returns;
        // once started is set the left-hand check short-circuits, so later polls cannot overwrite
        // it with null.
        await(() -> started != null || (started = Host.nextStarted()) != null);
        // The events are awaited separately, since they may be reported after the activity start.
        await(() -> reported().containsAll(Arrays.asList(eventNames)));
        return started;
    }

    private List<Object> reported() {
        List<Object> reported = new ArrayList<>();
        for (Action action : events) {
            // Each tracked Action carries its event name under the parameter key e.
            reported.add(action.params.get("e"));
        }
        return reported;
    }

    @Test
    public void deepLinkOpensInTheAdvertisedAppBeforeTheLandingPage() throws Exception {
        ComponentName game = new ComponentName("com.standin.game", "com.standin.game.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers an activity in the target package that answers VIEW intents with the deep
        // link's scheme, so the deep link resolves to it.
        packages.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("standin");
        packages.addIntentFilterForActivity(game, filter);
        AdData ad = new AdData();
        ad.packageName = "com.standin.game";
        ad.deeplink = "standin://level/3";
        ad.landingPageUrl = server.url + "/landing/1";

        // Both a resolvable deep link and a landing page URL are set; the deep link must win.
        handler.handleClick(ad, null);
        Intent intent = awaitStarted("APP_LAUNCH_SUCCESS_DEEPLINK");
        assertEquals(ad.deeplink, intent.getDataString());
        assertEquals("com.standin.game", intent.getPackage());
        // No second start proves the landing page was not opened as well.
        assertNull(Host.nextStarted());
    }

    @Test
    public void appAdWithoutMarketDownloadsTheApkAndAsksToInstallIt() throws Exception {
        AdData ad = new AdData();
        // With targetType 2 and no market activity registered, the test expects the click to start
        // a download of actionUrl.
        ad.targetType = 2;
        ad.packageName = "com.standin.app";
        ad.actionUrl = server.url + "/res/" + AdServer.APK;

        handler.handleClick(ad, null);
        // downloadTask appears once the download is enqueued on the SDK's threads; its downloadId
        // finds the request in the shadow DownloadManager.
        await(() -> handler.downloadTask != null);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(handler.downloadTask.downloadId));
        assertEquals(ad.actionUrl, request.getUri().toString());
        // what the system's DownloadManager does: fetch the file, report its status to observers
        Uri downloads = Uri.parse("content://downloads/my_downloads");
        request.setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(downloads, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The file is copied from the server to the destination the handler chose before
        // SUCCESSFUL is announced, so it exists when the handler moves on to install it.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(downloads, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The install Intent counts only once the download start, download success and install
        // start events have all been reported.
        Intent install = awaitStarted("APP_START_DOWNLOAD", "APP_DOWNLOAD_SUCCESS", "APP_INSTALL_START");
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver checks that the install Intent's URI serves exactly
        // the bytes the server holds for the APK.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(server.materialDir, AdServer.APK).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void landingPageOpensInWebViewActivity() throws Exception {
        AdData ad = new AdData();
        ad.landingPageUrl = server.url + "/landing/7";

        handler.handleClick(ad, null);
        // Only landingPageUrl is set, so the H5 launch event and a WebViewActivity start are
        // expected.
        Intent intent = awaitStarted("APP_H5_LAUNCH_START");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured Intent shows that the Intent alone carries what
        // the page needs to load the URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is expected as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ad.landingPageUrl, shadowOf(web).getLastLoadedUrl());
    }
}
