/*
 * Shows one library category as a two-column grid of artworks loaded from asset folders. initExtra
 * builds the item list. For the "All" theme it merges every folder in ShopConfig.categories,
 * shuffles and reorders the result, puts a special item at index 0 and copies everything into a
 * static cache; any other theme reads the single folder found at its position. setupListeners
 * calls refreshAdapter, which builds a fresh adapter with click and item-change callbacks and
 * replaces the grid decoration. Save, delete and unlock events redraw the grid through
 * notifyDataChanged until onDestroy unsubscribes.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import app.helper.AppUtils;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.BaseFragment;
import fly.coloraxy.art.paint.pixel.modules.main.common.ArtItemDecoration;

import coloring.app.common.lib.core.config.ShopConfig;
import app.ads.BaseApplication;
import app.dialog.DialogFactory;
import app.data.model.ResourceItem;
import app.analytics.EventLogger;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class LibraryArtListFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; only the "All" branch of initExtra refills it,
     * replacing its contents with a copy of the merged list.
     */
    public static List<ResourceItem> cachedArtItems = new ArrayList<>();
    /**
     * The exact value "All" switches initExtra, initView and refreshAdapter to the merged-category
     * behaviour.
     */
    public String themeName;

    public RecyclerView recyclerView;
    public LibraryArtListAdapter artListAdapter;
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Stays null for a new fragment whose asset folder is empty, so each use below checks it
     * first.
     */
    public List<ResourceItem> artItems;

    public TextView debugCountView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Index into AppUtils.getCategoryNames(), used only to pick the asset folder outside the "All"
     * theme.
     */
    public int position;

    /**
     * Leaves themeName null and position 0, so initExtra takes the single-category branch for
     * index 0.
     */
    public LibraryArtListFragment() {
    }

    /**
     * Needs recyclerView from initView, since it is used without a null check. isDataChanged true
     * attaches the adapter bare, and false wraps it in scale and alpha entry animations.
     * firstVisibleItemPosition is handed to the new adapter.
     */
    public final void refreshAdapter(boolean isDataChanged, int firstVisibleItemPosition) {
        if (debugCountView != null) {
            // The count view is always hidden; only its text is still updated.
            debugCountView.setVisibility(View.GONE);
            if (artItems != null) {
                debugCountView.setText("RC:" + artItems.size());
            }
        }

        artListAdapter = new LibraryArtListAdapter(getContext(), this, artItems, gridLayoutManager, firstVisibleItemPosition);
        // paintId is used directly as an index into artItems, so it must be a position in that
        // same list, including the special item at index 0 in "All".
        artListAdapter.itemClickListener = (view, paintId, isRoute, isFromWallpaper, isFromFullMode) -> {
            BaseActivity currentActivity = (BaseActivity) getActivity();
            if (currentActivity != null) {
                ResourceItem resourceItem = artItems.get(paintId);
                DialogFactory.showResourceDialog(currentActivity, resourceItem, isRoute, isFromWallpaper, isFromFullMode);

                HashMap<String, String> map = new HashMap<>();
                String resName = resourceItem.path;
                map.put("Type", "Library");
                map.put("ResName", resName);
                String category = app.color.art.studio.core.modules.util.common.AppUtils.getPaintCategory(resName);
                map.put("ResCategory", category);
                EventLogger.logEvent("App_Resource_Item_Clicked", map);
            }
        };

        // Refills artItems in place rather than replacing it, then rebuilds through
        // refreshAdapter(true, …), so the rebuilt grid shows no entry animation. If artItems is
        // null, the incoming items are dropped.
        artListAdapter.itemsChangedListener = (items, firstVisibleIndex) -> {
            if (artItems != null) {
                artItems.clear();
                artItems.addAll(items);
            }
            refreshAdapter(true, firstVisibleIndex);
        };

        // Clears the child views laid out for the old adapter before the new one is attached.
        recyclerView.removeAllViewsInLayout();
        // Without this removal, each refresh would stack one more decoration and add its offsets
        // again.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(isDataChanged ? artListAdapter :
                new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(artListAdapter)));

        // Both decorations take the current item count, which is why a new one is created on every
        // refresh instead of reusing the old one.
        if (artItems != null) {
            if ("All".equals(themeName)) {
                itemDecoration = new LibraryAllArtItemDecoration(artItems.size());
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                itemDecoration = new ArtItemDecoration(artItems.size());
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.art_list_fragment_lay;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void bindViews(View parent) {
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.art_pic_rv);
        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(parent.getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Only the "All" grid gets the extra bottom padding.
        if ("All".equals(themeName)) {
            int bottomPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.art_list_recyclerview_padding_bottom_dim);
            recyclerView.setPadding(0, 0, 0, bottomPadding);
        }

        // Debug Start
        debugCountView = parent.findViewById(R.id.debug_resource_count_tv);
        // Debug ENd
    }

    /**
     * Each of the three events redraws the grid. The redraw is posted through runOnUiThread so the
     * adapter is notified on the main thread, and it is skipped when the fragment has no activity.
     */
    public final EventListener eventListener = (s, o) -> {
        switch (s) {
            case "save_paint_success":
            case "delete_paint_success":
            case "coin_unlock_resource_success":
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(LibraryArtListFragment.this::notifyDataChanged);
                }
                break;
        }
    };

    @Override
    public void initExtra() {
        // Any exception here, including an IOException from AssetManager.list, is only printed, so
        // artItems keeps whatever had been built by then.
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            if ("All".equals(themeName)) {
                if (artItems != null) {
                    artItems.clear();
                } else {
                    artItems = new ArrayList<>();
                }

                // Each category name is used as an asset folder; folders that are missing or empty
                // add nothing.
                for (String name : ShopConfig.categories) {
                    String[] str = BaseApplication.instance.getAssets().list(name);
                    if (str != null && str.length > 0) {
                        List<ResourceItem> resourceItemList = buildArtItems(new ArrayList<>(Arrays.asList(str)), name);
                        artItems.addAll(resourceItemList);
                    }
                }

                // The shuffle makes the merged order differ on every initExtra call, before
                // reorderPaints runs on it.
                if (artItems.size() > 0) {
                    Collections.shuffle(artItems);
                }
                artItems = app.color.art.studio.core.modules.util.common.AppUtils.reorderPaints(artItems, 4);

                // The special item takes index 0 and shifts every real artwork by one. Click
                // indices refer to this shifted list.
                artItems.add(0, new ResourceItem(1));

                cachedArtItems.clear();
                cachedArtItems.addAll(artItems);
            } else {
                // The folder is chosen by position, while buildArtItems below labels the items
                // with themeName.
                String category = AppUtils.getCategoryNames().get(position);
                String[] str = activity.getAssets().list(category);

                // When the folder is empty, artItems keeps its previous value, which is null on a
                // first load.
                if (str != null && str.length > 0) {
                    artItems = buildArtItems(new ArrayList<>(Arrays.asList(str)), themeName);
                    artItems = app.color.art.studio.core.modules.util.common.AppUtils.reorderPaints(artItems, 3);
                    artItems = app.color.art.studio.core.modules.util.common.AppUtils.sortPaintsLocalFirst(artItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners(View parent) {
        // The first display uses the animation wrappers and starts at position 0.
        refreshAdapter(false, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three subscriptions share one listener, which the single unsubscribe call in
        // onDestroy removes.
        EventDispatcher.subscribe("save_paint_success", eventListener);
        EventDispatcher.subscribe("delete_paint_success", eventListener);
        EventDispatcher.subscribe("coin_unlock_resource_success", eventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.unsubscribe(eventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only redraws the attached adapter (the animation wrapper on first display); it does not
     * rebuild artItems. Requires recyclerView to be set.
     */
    public void notifyDataChanged() {
        String debugMessage = "ArtListFragment notifyDataChanged ====> themeName: " + themeName + " this: " + this;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public LibraryArtListFragment(String themeName, int position) {
        this.themeName = themeName;
        this.position = position;
    }

    /**
     * Creates one ResourceItem per file name, keeping the listing order and tagging each with the
     * given category; an empty input gives an empty list.
     */
    public final List<ResourceItem> buildArtItems(ArrayList<String> arrayList, String category) {
        List<ResourceItem> resourceItems = new ArrayList<>();
        for (String str : arrayList) {
            ResourceItem resourceItem = new ResourceItem(str, category);
            resourceItems.add(resourceItem);
        }
        return resourceItems;
    }
}
