/*
 * Pager adapter that creates one LibraryArtListFragment per category name and passes in its index.
 * It tracks the fragments it has created in a SparseArray keyed by position, adding each in
 * getItem and removing it in destroyItem. Tab titles come from a fixed list of thirteen string
 * resources indexed by position, and saveState returns null, so no pager state is saved.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import android.app.Activity;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fly.coloraxy.art.paint.pixel.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {

    public Activity activity;
    public List<String> categories;
    /**
     * Holds only the fragments between getItem and destroyItem for their position.
     */
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public LibraryPagerAdapter(Activity context, FragmentManager fm, List<String> categories) {
        // With this behaviour only the fragment on the current page reaches the resumed state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        activity = context;
        this.categories = categories;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped from the map before the superclass removes the fragment.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        String category = categories.get(position);
        // A new fragment on every call. The category name becomes its themeName, so the entry
        // "All" switches it to merged mode.
        LibraryArtListFragment fragment = new LibraryArtListFragment(category, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is rebuilt on each call and always has thirteen entries, so position must
        // be below 13 and follow the same order as categories.
        Activity activity = this.activity;
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add(activity.getString(R.string.theme_all_str));
        tabList.add(activity.getString(R.string.theme_people_str));
        tabList.add(activity.getString(R.string.theme_wallpapers_str));
        tabList.add(activity.getString(R.string.theme_loves_str));
        tabList.add(activity.getString(R.string.theme_object_str));
        tabList.add(activity.getString(R.string.theme_animals_str));
        tabList.add(activity.getString(R.string.theme_flowers_str));
        tabList.add(activity.getString(R.string.theme_mandala_str));
        tabList.add(activity.getString(R.string.theme_transportation_str));
        tabList.add(activity.getString(R.string.theme_food_str));
        tabList.add(activity.getString(R.string.theme_forkids_str));
        tabList.add(activity.getString(R.string.theme_culture_str));
        tabList.add(activity.getString(R.string.theme_others_str));
        return tabList.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the superclass saves no fragment states, so pages are recreated
        // through getItem instead of being restored.
        return null;
    }
}
