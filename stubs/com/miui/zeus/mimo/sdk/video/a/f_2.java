// Stand-in for the MiMo ad SDK's interstitial video callbacks (not served by any registry).
package com.miui.zeus.mimo.sdk.video.a;

/**
 * Callbacks of the interstitial video, as InterstitialVideoController implements them.
 */
public interface f_2 {
    void a();

    void a(boolean mute);

    void a(int currentPosition, int duration);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
