/*
 * Supplies one ColorPickerFragment page per color group, each built with the same color-pick
 * callback. A tap on any page therefore reaches the caller through a single listener.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.colorpicker;

import app.model.ResultCallback;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.main.palette.ColorGroup;

import java.util.List;

public class ColorPickerPagerAdapter extends FragmentStatePagerAdapter {

    public List<ColorGroup> colorGroups;
    public SparseArray<Fragment> mFragmentCache = new SparseArray<>();
    public ResultCallback<Integer> colorPickListener;

    public ColorPickerPagerAdapter(FragmentManager fm, List<ColorGroup> colorGroups,ResultCallback<Integer> colorPickListener) {
        // Only the visible page's fragment is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.colorGroups = colorGroups;
        this.colorPickListener = colorPickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops any cached entry for a page as it is torn down.
        mFragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return colorGroups.size();
    }

    @Override
    public Fragment getItem(int position) {
        ColorPickerFragment colorPickerFragment = new ColorPickerFragment(colorGroups.get(position), colorPickListener);
        return colorPickerFragment;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
