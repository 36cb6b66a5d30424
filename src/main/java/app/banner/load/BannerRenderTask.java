/*
 * Puts a decoded material image into a banner view and shows it. The bitmap is decoded from the
 * file path on the calling thread. A UI-thread runnable then fills the view according to its
 * layout and makes it visible. When the view's callback is a presenter with a container, the
 * runnable inserts the view, either at once or by sliding it in while the current banner slides
 * out. It then replaces any AdFeedbackView in the container with a new one tied to a new
 * impression monitor, and reports render success to the app.
 */
package app.banner.load;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.banner.b;

import app.ads.util.ThreadUtils;
import ad.device.info.DeviceInfo;
import ad.track.event.EventTracker;
import app.web.AdFeedbackView;
import app.web.ImpressionMonitorTask;
import app.ads.util.ResourceLookup;

public class BannerRenderTask implements Runnable {
    public final String bitmapPath;
    public final b bannerView;

    public BannerRenderTask(b bannerView, String sourceText) {
        this.bannerView = bannerView;
        this.bitmapPath = sourceText;
    }

    @Override
    public void run() {
        // Decoding runs before the hop to the UI thread, so the file read stays off that thread;
        // if decoding fails, BitmapFactory returns null and that null is passed on as is.
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, ResourceLookup.getBitmapOptions());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout id chooses the filling: mimo_banner_view_layout gets two inflated
                // image items with the same bitmap, plus text from title and summary; any other
                // layout gets only the bitmap and the title.
                if (bannerView.l == ResourceLookup.getLayoutId("mimo_banner_view_layout")) {
                    bannerView.m.removeAllViews();
                    for (int i = 0; i < 2; i++) {
                        ImageView iv = (ImageView) LayoutInflater.from(bannerView.k).inflate(ResourceLookup.getLayoutId("mimo_banner_item_image"), null);
                        iv.setImageBitmap(bitmap);
                        bannerView.m.addView(iv);
                    }
                    bannerView.m.setFlipInterval(3000);
                    bannerView.m.startFlipping();
                    bannerView.f_3.setText(bannerView.n.title);
                    if (bannerView.l == ResourceLookup.getLayoutId("mimo_banner_view_layout")) {
                        bannerView.b.setText(bannerView.n.summary);
                    }
                } else {
                    bannerView.a_3.setImageBitmap(bitmap);
                    bannerView.f_3.setText(bannerView.n.title);
                }
                bannerView.setVisibility(ViewGroup.VISIBLE);
                b.b_2 cb = bannerView.h;
                if (cb != null) {
                    // The cast relies on the callback being a BannerPresenter, which is what
                    // CreateViewTask and CreateSwitchViewTask set.
                    BannerPresenter presenter = (BannerPresenter) cb;
                    EventTracker.logDiagnosis(presenter.ad.upId, presenter.ad, "LOAD", "load_success", presenter.interval, "");
                    if (presenter.container != null) {
                        // Only CreateSwitchViewTask sets slideIn, so the first banner is added
                        // directly and refreshed banners animate in.
                        if (presenter.slideIn) {
                            int width = DeviceInfo.getScreenMinSize(presenter.context);
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Example: if getScreenMinSize gives 1080, the new view moves from
                            // 1080 to 0 while the old one moves from its current translation to
                            // -1080, both in one AnimatorSet.
                            bannerView.setTranslationX(width);
                            presenter.container.removeAllViews();
                            presenter.container.addView(bannerView, lp);
                            if (presenter.bannerView != null) {
                                int screenWidth = DeviceInfo.getScreenMinSize(presenter.context);
                                ObjectAnimator anim2 = ObjectAnimator.ofFloat(presenter.bannerView, "translationX", presenter.bannerView.getTranslationX(), -screenWidth);
                                ObjectAnimator anim1 = ObjectAnimator.ofFloat(bannerView, "translationX", screenWidth, 0);
                                AnimatorSet set = new AnimatorSet();
                                set.playTogether(anim2, anim1);
                                // When the animation ends or is cancelled, the listener makes the
                                // new view the presenter's bannerView.
                                set.addListener(new SwitchAnimationListener(presenter, bannerView));
                                set.start();
                            }
                        } else {
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            presenter.container.removeAllViews();
                            presenter.container.addView(bannerView, lp);
                        }
                        ViewGroup container = presenter.container;
                        AdFeedbackView view = null;
                        // Looks for an AdFeedbackView child and removes the first one found before
                        // the new one is added.
                        for (int i = 0, len = container.getChildCount(); i < len; i++) {
                            View child = container.getChildAt(i);
                            if (child instanceof AdFeedbackView) {
                                view = (AdFeedbackView) child;
                                break;
                            }
                        }
                        presenter.loadingView = view;
                        if (presenter.loadingView != null) {
                            presenter.container.removeView(presenter.loadingView);
                        }
                        // The new AdFeedbackView has the presenter as its shown listener, so
                        // presenter.onShown posts the monitor built next, and that monitor reports
                        // through ViewShowListener.
                        presenter.loadingView = new AdFeedbackView(presenter.container);
                        presenter.flipController = new ImpressionMonitorTask(
                                presenter.handler, presenter.container, new ViewShowListener(presenter));
                        presenter.loadingView.setOnShownListener(presenter);
                        presenter.container.addView(presenter.loadingView);
                    }
                    // When the listener is the controller's InteractionForwarder, this call also
                    // promotes pendingAd to renderedAd.
                    if (presenter.listener != null) {
                        presenter.listener.onRenderSuccess();
                    }
                }
            }
        });
    }

}
