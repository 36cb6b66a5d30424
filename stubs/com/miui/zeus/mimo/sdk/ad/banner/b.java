// Stand-in for the MiMo ad SDK's banner view (not served by any registry).
package com.miui.zeus.mimo.sdk.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ads.model.AdData;
import app.ads.util.ResourceLookup;
import app.ads.util.ThreadUtils;
import app.banner.load.BannerRenderTask;
import app.banner.load.CloseClickListener;

/**
 * One banner: layout l with the picture flipper m, title f_3, summary b and a close button;
 * h hears its clicks.
 */
public class b extends FrameLayout {
    public b_2 h;
    public int l;
    public ViewFlipper m;
    public Context k;
    public TextView f_3;
    public TextView b;
    public ImageView a_3;
    public AdData n;

    public b(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        k = context;
    }

    /**
     * Lays the banner out for the ad, hidden until BannerRenderTask has decoded its picture off
     * the UI thread and filled it in.
     */
    public void a(AdData ad) {
        n = ad;
        l = ResourceLookup.getLayoutId("mimo_banner_view_layout");
        LayoutInflater.from(k).inflate(l, this, true);
        m = (ViewFlipper) findViewById(ResourceLookup.getId("mimo_banner_view_flipper"));
        f_3 = (TextView) findViewById(ResourceLookup.getId("mimo_banner_title"));
        b = (TextView) findViewById(ResourceLookup.getId("mimo_banner_summary"));
        findViewById(ResourceLookup.getId("mimo_banner_close")).setOnClickListener(new CloseClickListener(this));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (h != null) {
                    h.onBannerClick();
                }
            }
        });
        setVisibility(INVISIBLE);
        ThreadUtils.cachedExecutor.execute(new BannerRenderTask(this, ad.sourceText));
    }

    public interface b_2 {
        void onBannerClick();
    }
}
