/*
 * Exercises the Library and Explore tabs against the arts shipped in assets. It covers the
 * banner's looping pages, the tag filter, unlocking a coin art with enough or too few coins, and
 * Explore's list and create button. adapter unwraps animation adapters to reach the library
 * adapter, tap waits before and after a click so dialogs and list changes settle, and coinArts
 * filters the list down to coin arts. The coin tests change CoinManager's balance and per-art
 * flags in SharedPrefs, and each assertion reads the state the previous step left.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.coloring.book.main.core.feature.coin.CoinManager;
import app.data.model.ResourceItem;
import app.main.ui.adapter.AutoLoopAdapter;
import app.pager.loop.ViewHolderPool;
import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.view.loopviewpager.AutoLoopPager;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.main.explore.ExploreFragment;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    /** Every art shipped in assets. */
    static final int ARTS = 13;

    static LibraryArtListAdapter adapter(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Loops because animation adapters may wrap one another. Each getWrappedAdapter call
        // removes one layer, and the final cast fails if the innermost adapter is not
        // LibraryArtListAdapter.
        while (adapter instanceof jp.wasabeef.recyclerview.adapters.AnimationAdapter) {
            adapter = ((jp.wasabeef.recyclerview.adapters.AnimationAdapter) adapter).getWrappedAdapter();
        }
        return (LibraryArtListAdapter) adapter;
    }

    static void tap(RecyclerView list, int position) {
        Host.idle(600);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_root_view).performClick();
        Host.idle(600);
    }

    /** Opens Library's "All" page and filters it by the "#Coin" tag: the three coin arts stay. */
    static RecyclerView coinArts(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.art_pic_rv);
        LibraryArtListAdapter adapter = adapter(list);
        // The one item beyond ARTS is position 0, which holds the tag list read next, so arts
        // start at position 1.
        assertEquals(ARTS + 1, adapter.getItemCount());
        RecyclerView tags = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_tag_rv);
        int coin = adapter.searchTagAdapter.tags.indexOf("#Coin");
        tags.findViewHolderForAdapterPosition(coin).itemView.performClick();
        Host.idle(1000);
        // The list is looked up again after filtering rather than reusing the old reference.
        list = main.findViewById(R.id.art_pic_rv);
        // 4 = the tag header plus the three coin arts.
        assertEquals(4, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void theBannersFourthPageShowsItsArt() {
        MainActivity main = Host.launchAccepted(null);
        AutoLoopPager banner = main.findViewById(R.id.auto_loop_pager);
        // Stops auto-play so the page positions stay still while the test inspects them.
        banner.autoPlayStopped = true;
        ViewHolderPool<?> pool = banner.adapter.pool;
        AutoLoopAdapter pages = (AutoLoopAdapter) pool;
        assertEquals(4, pages.getCount());
        // the padding page before the first one holds the fourth art
        ImageView art = pages.viewHolders.get(0).itemView.findViewById(R.id.auto_loop_item_resource_start_iv);
        // Index 3 is the fourth art. Its preview file is the reference image for the padding page.
        File preview = new File(app.color.art.studio.core.modules.util.common.AppUtils.getSvgPreviewPath(pages.items.get(3).path));
        // Polls until the image view holds a decoded bitmap and the preview file exists, then
        // compares them pixel by pixel with sameAs.
        assertTrue(Host.await(() -> art.getDrawable() instanceof BitmapDrawable && preview.exists()
                && ((BitmapDrawable) art.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(preview.getPath()))));
    }

    @Test
    public void libraryListsShippedArtsAndACoinArtIsUnlockedWithCoins() {
        MainActivity main = Host.launchAccepted(null);
        Host.idle(3000);
        // The previews are rendered from the SVGs into the preview cache.
        File preview = new File(app.color.art.studio.core.modules.util.common.AppUtils.getSvgPreviewPath("cli_people_1_1_1_0_0"));
        assertTrue(preview.getParentFile().isDirectory());
        RecyclerView list = coinArts(main);
        // Position 1 is the first coin art, because position 0 is the tag header.
        ResourceItem art = (adapter(list)).items.get(1);
        // Tops up the balance so the purchase can be paid. The expected result is computed from
        // before, not from 200.
        CoinManager.getInstance().addCoins(200);
        int before = CoinManager.getInstance().getCoins();
        tap(list, 1);
        Dialog purchase = ShadowDialog.getLatestDialog();
        String price = ((android.widget.TextView) purchase.findViewById(R.id.coin_purchase_tv)).getText().toString();
        purchase.findViewById(R.id.coin_purchase_ll).performClick();
        Host.idle(600);
        // The price shown in the dialog is subtracted from the starting balance. For example, a
        // balance of 250 and a price of 100 must leave 150.
        assertEquals(before - Integer.parseInt(price), CoinManager.getInstance().getCoins());
        // The default is true, so this passes only if a false value was actually stored for the
        // art's path.
        assertFalse(SharedPrefs.getBoolean("sp_filename_resource", art.path, true));
        // A guided art opens through the no-painted dialog's mode button.
        ShadowDialog.getLatestDialog().findViewById(R.id.number_or_timing_color_btn).performClick();
        assertNotNull(Host.nextStarted("PaintActivity"));
    }

    @Test
    public void tooFewCoinsShowsTheNotEnoughDialog() {
        MainActivity main = Host.launchAccepted(null);
        RecyclerView list = coinArts(main);
        ResourceItem art = (adapter(list)).items.get(1);
        int coins = CoinManager.getInstance().getCoins();
        // Spends the whole balance, leaving 0.
        CoinManager.getInstance().spendCoins(coins);
        tap(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.coin_purchase_ll).performClick();
        Host.idle(600);
        // The not-enough dialog shows, and both the balance and the art's stored flag are
        // unchanged.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.task_center_btn));
        assertEquals(0, CoinManager.getInstance().getCoins());
        assertTrue(SharedPrefs.getBoolean("sp_filename_resource", art.path, true));
    }

    @Test
    public void exploreListsEveryArtAndCreateOpensCameraEdit() {
        MainActivity main = Host.launchAccepted(null);
        Host.grant(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.viewPager.setCurrentItem(1);
        Host.idle(1000);
        // Picks the first attached ExploreFragment by type; get() throws if none is attached.
        ExploreFragment explore = (ExploreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExploreFragment).findFirst().get();
        // Explore leaves out the three arts that are for free paint only.
        assertEquals(ARTS - 3, explore.recyclerView.getAdapter().getItemCount());
        explore.getView().findViewById(R.id.camera_create_my_art_ll).performClick();
        assertNotNull(Host.nextStarted("CameraEditActivity"));
    }
}
