/*
 * Shows a shuffled two-column grid of paintable assets and opens a resource dialog when one is
 * tapped. initView builds the grid, initExtra fills the items list from the asset folders named in
 * ShopConfig.categories, and setupListeners hands that same list to the adapter and wires the
 * click handler, so initView must run before setupListeners. Save, delete and coin-unlock events
 * re-bind the grid on the UI thread so previews and progress labels reread saved state.
 */
package fly.coloraxy.art.paint.pixel.modules.main.explore;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.BaseCoinFragment;
import fly.coloraxy.art.paint.pixel.framework.view.EmptyRecyclerView;

import coloring.app.common.lib.core.config.ShopConfig;
import app.ads.BaseApplication;
import app.dialog.DialogFactory;
import app.analytics.EventLogger;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;
import app.data.model.ResourceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ExploreFragment extends BaseCoinFragment {
    @Override
    public int getLayoutId() {
        return R.layout.explore_fragment_lay;
    }

    @Override
    public void bindViews(View view) {

    }

    public EmptyRecyclerView recyclerView;
    public ExploreListAdapter adapter;
    public List<ResourceItem> items;

    @Override
    public void initView(View view) {
        super.initView(view);

        recyclerView = view.findViewById(R.id.userpaintlist);
        View emptyContainer = view.findViewById(R.id.empty_container_view);
        recyclerView.setEmptyView(emptyContainer);
        // Two spans per row match the pos / 2 and pos % 2 arithmetic in the item decoration and
        // the half-width cells the adapter sizes.
        LinearLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Logs the tap through both analytics helpers before opening the camera editor.
        view.findViewById(R.id.camera_create_my_art_ll).setOnClickListener(v -> {
            app.helper.AppUtils.logFlurryEvent("Camera_Create_My_Art_Clicked", new String[0]);
            app.helper.AppUtils.logAnalyticsEvent("Camera_Create_My_Art_Clicked", new String[0]);
            AppUtils.openCameraEdit(getActivity(), 1002);
        });
    }

    @Override
    public void initExtra() {
        try {
            Activity context = getActivity();
            // When detached, items is left untouched; on a first call it stays null, so the
            // adapter later reports zero rows and no decoration is added.
            if (context == null) {
                return;
            }
            // Reuses the existing list object because the adapter holds this same reference; a new
            // list would leave the adapter bound to the old one.
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<>();
            }
            String[] paths = ShopConfig.categories;
            for (String path : paths) {
                // AssetManager.list can throw IOException; the catch below then ends the whole
                // loop, skipping the shuffle and keeping whatever items were added so far.
                String[] fileNames = BaseApplication.appContext.getAssets().list(path);
                if (fileNames == null || fileNames.length <= 0) {
                    continue;
                }
                List<String> data = new ArrayList<>(Arrays.asList(fileNames));
                List<String> list = new ArrayList<>();
                for (String temp : data) {
                    String rawName = AppUtils.getFileBaseName(temp);
                    if (AppUtils.isPaintCategoryOne(rawName) ||
                            AppUtils.isPaintCategoryTwo(rawName) ||
                            AppUtils.isSpecialPaint(rawName)) {
                        list.add(temp);
                    }
                }
                for (String file : list) {
                    items.add(new ResourceItem(file, path));
                }
            }
            if (items != null && items.size() > 0) {
                // Order differs on each load, yet click positions still match because the adapter
                // and the click handler index the same list.
                Collections.shuffle(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners(View view) {
        adapter = new ExploreListAdapter(getContext(), this, items);
        // The adapter reports position, saved mode, paint type and finished flag; pos indexes the
        // same items list the adapter binds, and the tapped item's path and category are logged
        // alongside the dialog.
        adapter.itemClickListener = (v, pos, state, type, isFinish) -> {
            BaseActivity context = (BaseActivity) getActivity();
            if (context != null) {
                ResourceItem item = items.get(pos);
                DialogFactory.showResourceDialog(context, item, state, type, isFinish);
                HashMap<String, String> map = new HashMap<>();
                String filePath = item.path;
                map.put("Type", "Explore");
                map.put("ResName", filePath);
                String category = AppUtils.getPaintCategory(filePath);
                map.put("ResCategory", category);
                EventLogger.logEvent("App_Resource_Item_Clicked", map);
            }
        };

        // The adapter is wrapped for scale and alpha entry animations; refreshList notifies this
        // outer wrapper.
        recyclerView.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(adapter)));

        if (items != null) {
            final int paddingTop = BaseApplication.appContext.getResources()
                    .getDimensionPixelSize(R.dimen.my_art_recycler_view_padding_top_dim);
            // The item count is captured now, so the decoration's last-row check uses the size at
            // setup time.
            recyclerView.addItemDecoration(new ExploreItemDecoration(items.size(), paddingTop));
        }
    }

    /**
     * The refresh is posted with runOnUiThread so the notify touches views on the UI thread
     * whatever thread the event comes from; nothing happens once detached from the activity.
     */
    public EventListener eventListener = (name, data) -> {
        switch (name) {
            case "save_paint_success":
            case "delete_paint_success":
            case "coin_unlock_resource_success":
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        refreshList();
                    });
                }
                break;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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

    @Override
    public String getTitle() {
        return getResources().getString(R.string.main_tab_text_explore_str);
    }

    /**
     * Rebinds every row without reloading items, so new assets are not picked up; each bind
     * rereads saved files and progress.
     */
    public void refreshList() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
