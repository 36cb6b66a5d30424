/*
 * Adapter for the four main pages; the count comes from the titles array and each position maps to
 * a fixed fragment class. Position 0 reuses a fragment the manager already holds under the tag
 * "LibraryFragment". fragmentCache keeps the live fragment for each position: getItem fills it and
 * destroyItem empties it.
 */
package fly.coloraxy.art.paint.pixel.modules.main;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fly.coloraxy.art.paint.pixel.modules.main.explore.ExploreFragment;
import fly.coloraxy.art.paint.pixel.modules.main.library.LibraryFragment;
import fly.coloraxy.art.paint.pixel.modules.main.myart.MyArtFragment;
import fly.coloraxy.art.paint.pixel.modules.main.settings.SettingsFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public String[] titles;

    public MainPagerAdapter(FragmentManager fm, String[] titles) {
        // Only the current page reaches RESUMED; the other pages are held at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.titles = titles;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no page state, so the pages are rebuilt through getItem.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super destroys the fragment, so the cache holds only live
        // pages.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (i == 0) {
            fragment = fragmentManager.findFragmentByTag("LibraryFragment");
            if (fragment == null) {
                fragment = new LibraryFragment();
            }
            fragmentCache.put(i, fragment);
            return fragment;
        } else if (i == 1) {
            fragment = new ExploreFragment();
            fragmentCache.put(i, fragment);
            return fragment;
        } else if (i == 2) {
            fragment = new MyArtFragment();
            fragmentCache.put(i, fragment);
            return fragment;
        } else {
            fragment = new SettingsFragment();
            fragmentCache.put(i, fragment);
            return fragment;
        }
    }
}
