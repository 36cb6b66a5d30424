package app.dialog;

import android.view.View;

import f.d.a.a.b;
import f.d.a.a.d;
import f.h.a.a;

public class AnimationHelper {
    public static AnimationHelper instance;

    public static AnimationHelper getInstance() {
        if (instance == null)
            instance = new AnimationHelper();
        return instance;
    }

    /**
     * Fades out only visible views over 300 ms and sets them GONE from the listener's a callback.
     */
    public void fadeOut(View... views) {
        for (View view : views) {
            if (view.getVisibility() == android.view.View.VISIBLE) {
                a.a_2 listener = new a.a_2() {
                    @Override
                    public void a(a animator) {
                        view.setVisibility(android.view.View.GONE);
                    }
                    @Override
                    public void b(a animator) {
                    }
                    @Override
                    public void c(a animator) {
                    }
                };
                d composer = new d(b.FadeOut, null);
                composer.a_3.add(listener);
                composer.c = 300L;
                composer.a(view);
            }
        }
    }

    /**
     * Makes hidden views visible first so the 300 ms BounceInDown runs on a shown view.
     */
    public void fadeIn(View... views) {
        for (View view : views) {
            if (view.getVisibility() != android.view.View.VISIBLE) {
                view.setVisibility(android.view.View.VISIBLE);
                d composer = new d(b.BounceInDown, null);
                composer.c = 300L;
                composer.a(view);
            }
        }
    }
}
