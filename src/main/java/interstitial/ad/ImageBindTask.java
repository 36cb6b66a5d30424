/*
 * Fills an image ad's inflated layout on the UI thread. It decodes the cached image file into a
 * bitmap and stores the event-recording layout on the presenter for click reporting. It then
 * copies the ad's mark, button name, summary and brand into whichever of those text views the
 * chosen template contains.
 */
package interstitial.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import app.ads.util.ResourceLookup;

public class ImageBindTask implements Runnable {
    public final InterstitialAdPresenter presenter;
    public final String imagePath;
    public ImageBindTask(InterstitialAdPresenter presenter, String imagePath) {
        this.presenter = presenter;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // Decoding runs on whichever thread this task is posted to, using the shared options from
        // ResourceLookup; decodeFile gives null when the file cannot be decoded.
        Bitmap image = BitmapFactory.decodeFile(imagePath, ResourceLookup.getBitmapOptions());
        // Kept on the presenter because trackEvent reads this layout's view event info when it
        // reports a click.
        presenter.eventLayout = (EventRecordRelativeLayout) presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_ad_image_layout"));
        ImageView imageView = presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_ad_picture_view"));
        TextView adMarkView = presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_tv_adMark"));
        TextView downloadBtn = presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_download_btn"));
        TextView summary = presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_summary"));
        TextView brand = presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_brand"));
        // Templates differ in which text views they include, so each one is null-checked; the
        // picture view gets no such check.
        if (adMarkView != null) {
            adMarkView.setText(presenter.ad.adMark);
        }
        if (downloadBtn != null) {
            downloadBtn.setText(presenter.ad.buttonName);
        }
        if (summary != null) {
            summary.setText(presenter.ad.summary);
        }
        if (brand != null) {
            brand.setText(presenter.ad.brand);
        }
        imageView.setImageBitmap(image);
    }
}
