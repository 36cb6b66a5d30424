/*
 * Supplies the pages of the My Art screen, creating a new tab fragment for a position whenever the
 * pager asks for one. `fragmentCache` records the live page for each position: it is filled in
 * `getItem` and emptied in `destroyItem`. The page count and labels come from the titles list.
 * `saveState` returns null, so no page state is handed back when the pager is restored.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 我的画作界面的分页适配器
 */
public class MyArtPagerAdapter extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<String> titles;

    public MyArtPagerAdapter(@NonNull FragmentManager fm, List<String> titles) {
        // Only the visible page reaches the resumed state, so a tab's `onResume` runs when the
        // user switches to it.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Dropping the entry here keeps the cache limited to pages the pager still holds.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            MyArtFreeColorFragment freeColorFragment = new MyArtFreeColorFragment();
            fragmentCache.put(position, freeColorFragment);
            return freeColorFragment;
        } else if (position == 1) {
            MyArtNumberColorFragment artNumberColorFragment = new MyArtNumberColorFragment();
            fragmentCache.put(position, artNumberColorFragment);
            return artNumberColorFragment;
        } else {
            MyArtTimingColorFragment artTimingColorFragment = new MyArtTimingColorFragment();
            fragmentCache.put(position, artTimingColorFragment);
            return artTimingColorFragment;
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // With null state, the base adapter restores no saved fragments, and pages are rebuilt
        // through `getItem`.
        return null;
    }
}
