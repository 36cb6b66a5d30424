/*
 * Writes a finished number painting to disk, the way number paint would, and checks how My Art
 * shows it. It covers the listed progress, the time-lapse video stored beside the PNG, and
 * deleting both from the finished dialog. The last test checks the result code the paint-more
 * screen returns for delete. paintAndSave stores the total region count, marks every SVG path as
 * picked, then saves a blank 64 x 64 bitmap as level 1 and waits for the callback. The test runs
 * paintAndSave before the video export and before opening the My Art tab.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import alderix.paint.util.BitmapHelper;
import app.image.video.VideoExporter;
import app.paint.save.PaintSaver;
import app.svg.SvgRenderer;
import app.svg.model.SvgPathData;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.more.PaintMoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MyArtFragmentTest {
    static final String ART = "cli_people_1_1_1_0_0";
    static final String ASSET = "assets://People/" + ART;

    /** Does what number paint does for a finished picture: records every region, saves the PNG. */
    static void paintAndSave() {
        Application context = RuntimeEnvironment.getApplication();
        java.util.List<SvgPathData> paths = SvgRenderer.parseSvg(context, ASSET).data.paths;
        // The key combines the art name, level 1 and "path_total_count". With N paths, N are
        // stored here and N picks follow, which the list shows as 100%.
        app.prefs.SharedPrefs.applyInt("sp_filename_number_paint", ART + "-1-path_total_count", paths.size());
        for (SvgPathData path : paths) {
            PaintSaver.markPaintPicked(ASSET, path, null);
        }
        AtomicBoolean saved = new AtomicBoolean();
        // The level argument 1 matches the "-1" in the PNG name and in the count key above.
        PaintSaver.saveBitmapToMyArt(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), ART, 1, true, false,
                new PaintSaver.SaveCallback() {
                    @Override
                    public void onSaveSucceeded(String path) {
                        saved.set(true);
                    }

                    @Override
                    public void onSaveFailed() {
                    }
                });
        // Saving reports through the callback, so the test polls. onSaveFailed is empty, so a
        // failed save shows up only as a timeout here.
        assertTrue(Host.await(saved::get));
    }

    @Test
    public void savedPaintingIsListedWithItsProgressAndTheFinishedDialogDeletesPngAndVideo() throws Exception {
        MainActivity main = Host.launchAccepted(null);
        paintAndSave();
        AtomicBoolean made = new AtomicBoolean();
        VideoExporter.generateNumberPaintVideo(ASSET, new VideoExporter.Callback() {
            @Override
            public void onSuccess() {
                made.set(true);
            }

            @Override
            public void onFailure(int code) {
            }
        });
        // onFailure is empty as well, so a failed export surfaces as this await timing out.
        assertTrue(Host.await(made::get));
        File png = new File(BitmapHelper.getMyArtPath(), ART + "-1.png");
        File video = new File(BitmapHelper.getPaintPath(ASSET, 1));
        // The video sits beside the PNG, with the same name and an .mp4 extension.
        assertEquals(png.getPath().replace(".png", ".mp4"), video.getPath());
        // A playable MP4 whose video track holds more than one frame.
        assertTrue(MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTracks().get(0).getMeta().getTotalFrames() > 1);

        // Pager index 2 is My Art, and index 1 of its inner pager holds the number-colour list
        // read below.
        main.viewPager.setCurrentItem(2);
        Host.idle(1000);
        MyArtFragment myArt = (MyArtFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyArtFragment).findFirst().get();
        myArt.viewPager.setCurrentItem(1);
        Host.idle(1000);
        androidx.recyclerview.widget.RecyclerView list = myArt.getView().findViewById(R.id.my_art_number_color_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("100%", ((TextView) item.findViewById(R.id.number_or_timing_paint_percent_tv)).getText().toString());

        // ShadowMediaPlayer can prepare a data source only if media info was registered for it: a
        // 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        item.findViewById(R.id.myart_item_root_view).performClick();
        Host.idle(600);
        android.app.Dialog finished = ShadowDialog.getLatestDialog();
        // Delete opens a confirmation, and only tv_delete_ok removes the files.
        finished.findViewById(R.id.delete_tv).performClick();
        finished.findViewById(R.id.tv_delete_ok).performClick();
        Host.idle(1000);
        assertFalse(png.exists());
        assertFalse(video.exists());
        // The list is refreshed after deletion and drops to zero items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void moreScreenDeleteReturns999() {
        BaseActivity caller = Host.launchAccepted(null);
        // The path points at no file, yet delete still finishes the screen with its delete result.
        app.color.art.studio.core.modules.util.common.AppUtils.openPaintMore(caller, "/none.png", 0);
        Intent more = Host.nextStarted("PaintMoreActivity");
        PaintMoreActivity activity = Robolectric.buildActivity(PaintMoreActivity.class, more).setup().get();
        activity.findViewById(R.id.paint_more_delete_tv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(PaintMoreActivity.RESULT_DELETE, shadowOf(activity).getResultCode());
        // The caller started the screen for a result, and this is the request code it used.
        assertEquals(900, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }
}
