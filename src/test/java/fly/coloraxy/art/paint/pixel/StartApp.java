package fly.coloraxy.art.paint.pixel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: Robolectric creates the manifest's application, the
 * launcher intent starts its activity, the main looper runs. Prints the activities shown and the
 * top window's view tree, and writes target/start-app.png.
 * Run with: mvn -q test -Dtest=StartApp   (-Dactivity=fully.qualified.Name picks another activity)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String other = System.getProperty("activity");
        if (other != null && !other.isEmpty()) {
            intent = new Intent().setClassName(app, other);
        }
        System.out.println("Start: " + intent);
        Host.introVideo();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (controller.get() instanceof fly.coloraxy.art.paint.pixel.modules.main.MainActivity) {
            Host.surfaceCreated((fly.coloraxy.art.paint.pixel.modules.main.MainActivity) controller.get());
        }
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        Activity activity = controller.get();
        System.out.println("Shown: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("Started: " + next.getComponent() + " " + next.getExtras());
        }
        View root = activity.getWindow().getDecorView().getRootView();
        print(root, "");
        write(root, new File(System.getProperty("user.dir"), "target/start-app.png"));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    private static void write(View root, File file) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
