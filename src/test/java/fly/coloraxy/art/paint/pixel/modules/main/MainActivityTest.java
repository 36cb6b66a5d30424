/*
 * Checks MainActivity's start-up flow: the policy screen it asks for, what accepting or rejecting
 * does, the four-tab pager, leaving on the second back press, and opening the tab a notification
 * names. answerPolicy is the shared step: it takes the next intent MainActivity started, builds
 * PolicyActivity from it, clicks one button, and feeds the policy's result code and intent back to
 * MainActivity. Stored acceptance and granted permissions from earlier steps carry into later
 * launches within the same test.
 */
package fly.coloraxy.art.paint.pixel.modules.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.policy.PolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the policy screen MainActivity asked for, taps a button and hands its result back. */
    static PolicyActivity answerPolicy(MainActivity main, int button) {
        // The policy screen must be the very next started activity; any other intent queued ahead
        // of it fails the class-name check.
        Intent asked = Host.nextStarted();
        assertEquals(PolicyActivity.class.getName(), asked.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, asked).setup().get();
        policy.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(policy);
        // The result is delivered by hand, because the two activities were built separately and
        // are not linked.
        Host.answer(main, asked, shadow.getResultCode(), shadow.getResultIntent());
        return policy;
    }

    @Test
    public void firstStartShowsPolicyThenFourTabsAndBackTwiceExits() throws Exception {
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Host.launch(null);
        // the intro MainActivity plays is the shipped video
        try (java.io.InputStream intro = main.getContentResolver().openInputStream(
                android.net.Uri.parse("android.resource://" + main.getPackageName() + "/2131689472"))) {
            // Compares every byte of the resource stream with the raw file in the source tree, so
            // the test must run from the module directory.
            assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/raw/intro_video.mp4")), intro.readAllBytes());
        }
        PolicyActivity policy = answerPolicy(main, R.id.policy_accept_tv);
        assertTrue(policy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertFalse(main.isFinishing());
        assertEquals(4, main.viewPager.getAdapter().getCount());

        MainActivity again = Host.launch(null);
        Intent next;
        // Drains every intent the second launch started; with the policy already accepted, none of
        // them may be the policy screen.
        while ((next = Host.nextStarted()) != null) {
            assertNotEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        }
        // The first back press must leave the activity running, and only the second finishes it.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void rejectedPolicyClosesTheAppAndAcceptedOneLapsesWithoutPermissions() {
        MainActivity main = Host.launch(null);
        answerPolicy(main, R.id.policy_reject_tv);
        assertTrue(main.isFinishing());

        // Accepted, but the permissions were refused: the policy is asked for again next start.
        MainActivity second = Host.launch(null);
        PolicyActivity policy = answerPolicy(second, R.id.policy_accept_tv);
        // -1 is PackageManager.PERMISSION_DENIED. A refused phone-state permission finishes the
        // policy screen even though accept was tapped.
        policy.onRequestPermissionsResult(PolicyActivity.REQUEST_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertTrue(policy.isFinishing());
        Host.launch(null);
        // Because the permission was refused, the next start asks for the policy again.
        assertEquals(PolicyActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheTabItNames() {
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores the policy acceptance up front, so this launch goes straight to the tabs.
        app.prefs.SharedPrefs.applyDefaultBoolean("sp_key_policy_accept", true);
        MainActivity main = Host.launch(new Intent().putExtra("IS_NOTIFICATION", true).putExtra("jumpTo", "2"));
        // The string extra "2" selects pager index 2.
        assertEquals(2, main.viewPager.getCurrentItem());
        // After handling, the notification flag is gone from the activity's intent.
        assertFalse(main.getIntent().hasExtra("IS_NOTIFICATION"));
    }
}
