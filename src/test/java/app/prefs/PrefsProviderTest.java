/*
 * Checks SharedPrefs while BaseApplication.processName names a non-main process. It still stores
 * and reads each value type, honours defaults and removes keys, and the values end up in the main
 * process's "sp_shared" file. The process name is changed inside try and restored in finally, so
 * the last assertion and later tests run as the main process again.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class PrefsProviderTest {

    @Test
    public void anotherProcessWritesAndReadsTheMainProcessPrefsThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        String mainProcess = BaseApplication.processName;
        BaseApplication.processName = app.getPackageName() + ":leakcanary";
        try {
            assertFalse(SharedPrefs.isMainProcess());
            SharedPrefs.applyInt("sp_shared", "int", 7);
            SharedPrefs.applyBoolean("sp_shared", "boolean", true);
            // 1L << 40 needs more than 32 bits, so the value read back shows the long was not cut
            // to an int on the way.
            SharedPrefs.applyLong("sp_shared", "long", 1L << 40);
            SharedPrefs.applyString("sp_shared", "string", "text");
            assertEquals(7, SharedPrefs.getInt("sp_shared", "int", 0));
            assertEquals(true, SharedPrefs.getBoolean("sp_shared", "boolean", false));
            assertEquals(1L << 40, SharedPrefs.getLong("sp_shared", "long", 0));
            assertEquals("text", SharedPrefs.getString("sp_shared", "string", null));
            // A key never written returns the default given, here 5.
            assertEquals(5, SharedPrefs.getInt("sp_shared", "absent", 5));
            SharedPrefs.removeKey("sp_shared", "string");
            assertNull(SharedPrefs.getString("sp_shared", "string", null));
        } finally {
            // Restored even when an assertion fails, since the static name outlives this test.
            BaseApplication.processName = mainProcess;
        }
        // The values live in the main process's own file.
        assertEquals(7, app.getSharedPreferences("sp_shared", 0).getInt("int", 0));
    }
}
