/*
 * Maps data-binding ids for a module that defines no binding layouts of its own. Lookups for other
 * modules go to the base-adapters mapper, and BR id 0 is named "_all". Every layout tag resolves
 * to 0, and both getDataBinder overloads return null. While tagRequiredViews has no entries, its
 * get returns 0, so neither tag check throws.
 */
package fly.coloraxy.art.paint.pixel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpBrId = null;
    // BrIdNames registers only id 0, so any other localId returns null from the SparseArray.
    tmpBrId = BrIdNames.brIds.get(localId);
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an absent key, and the && short-circuits, so view.getTag is
    // read only for a layout listed with a positive value.
    if (tagRequiredViews.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as a tag missing from layoutIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // A null or empty array skips the check, and only the first view's tag is examined.
    if (view != null && view.length != 0 && tagRequiredViews.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Keyed by layout id. A value above 0 marks a layout whose root view must carry a tag.
   */
  public static final SparseIntArray tagRequiredViews = new SparseIntArray(0);

  public static class BrIdNames {
    public static final SparseArray<String> brIds = new SparseArray<String>(1);
    static {
      brIds.put(0, "_all");
    }
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
