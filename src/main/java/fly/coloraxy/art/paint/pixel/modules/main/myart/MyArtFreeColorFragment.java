/*
 * Lists saved paintings of type 0 in a two-column grid, with an empty-state view shown when the
 * list has nothing. `initView` finds the list and `bindViews` gives it the grid layout.
 * `initExtra` loads the entries on the thread pool through `BitmapHelper.listPaints(0, true)` and
 * posts back to the main thread to build a mode-2 `MyArtPaintAdapter`. Save, delete and pro-status
 * events repeat the load: they create the adapter if it does not exist yet, otherwise they replace
 * its items. `hasDecoration` keeps the spacing decoration from being added more than once.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import alderix.paint.util.BitmapHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseFragment;
import fly.coloraxy.art.paint.pixel.framework.view.EmptyRecyclerView;

import app.data.model.ArtEntry;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;
import app.task.ThreadUtils;

import java.util.List;

/**
 * 绘画界面
 */
public class MyArtFreeColorFragment extends BaseFragment {

    /**
     * This stays null until the first background load reaches the main thread, so the event
     * handler checks it before choosing between creating and updating.
     */
    public MyArtPaintAdapter paintAdapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Each `addItemDecoration` call adds its offsets on top of earlier ones, so this flag limits
     * the list to one decoration.
     */
    public boolean hasDecoration = false;

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.my_art_free_color_rv);
        //没有数据时候的填充界面
        View emptyContainerView = view.findViewById(R.id.empty_container_view);
        recyclerView.setEmptyView(emptyContainerView);
    }

    @Override
    public void initExtra() {
        //后台加载画作列表后在主线程展示
        ThreadUtils.threadPool.execute(() -> {
            // Only the listing runs on the pool thread; every view change is posted to the main
            // thread below.
            List<ArtEntry> artEntries = BitmapHelper.listPaints(0, true);
            ThreadUtils.runOnMainThread(() -> {
                // The fragment may have been detached before this runs; `getContext` then returns
                // null and the loaded list is dropped.
                Context context = getContext();
                if (context != null) {
                    // Mode 2 makes the adapter hide the progress label, which it shows only for
                    // modes 1 and 3.
                    paintAdapter = new MyArtPaintAdapter(context, artEntries, 2);
                    recyclerView.setAdapter(paintAdapter);
                    if (!hasDecoration && artEntries.size() > 0) {
                        // The decoration receives the item count at first load and never gets it
                        // again; later `setItems` calls do not update it.
                        recyclerView.addItemDecoration(new MyArtItemDecoration(artEntries.size()));
                        hasDecoration = true;
                    }
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_art_free_color_fragment_lay;
    }

    @Override
    public void setupListeners(View view) {

    }

    @Override
    public void bindViews(View view) {
        // Two columns match the fixed `position / 2` arithmetic in `MyArtItemDecoration` and the
        // half-screen cell width in `MyArtPaintAdapter`.
        GridLayoutManager authorLayoutManager = new GridLayoutManager(this.getContext(), 2);
        authorLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(authorLayoutManager);
    }

    /**
     * 事件监听
     */
    public EventListener refreshListener = (event, args) -> {
        switch (event) {
            case "save_paint_success":
            case "delete_paint_success":
            case "billing_pro_user_status_changed":
                // A null activity means the fragment is not attached, and the event is ignored.
                if (getActivity() != null) {
                    // An event can arrive before the first load in `initExtra` has created the
                    // adapter; this branch then does that first load itself.
                    if (paintAdapter == null) {
                        ThreadUtils.threadPool.execute(() -> {
                            List<ArtEntry> artEntries = BitmapHelper.listPaints(0, true);
                            ThreadUtils.runOnMainThread(() -> {
                                Context context = getContext();
                                if (context != null) {
                                    paintAdapter = new MyArtPaintAdapter(context, artEntries, 2);
                                    recyclerView.setAdapter(paintAdapter);
                                    if (!hasDecoration && artEntries.size() > 0) {
                                        recyclerView.addItemDecoration(new MyArtItemDecoration(artEntries.size()));
                                        hasDecoration = true;
                                    }
                                }
                            });
                        });
                    } else {
                        ThreadUtils.threadPool.execute(() -> {
                            List<ArtEntry> artEntries = BitmapHelper.listPaints(0, true);
                            ThreadUtils.runOnMainThread(() -> {
                                // `setItems` also re-reads the pro status and renews the Glide
                                // signature, so reward tags and thumbnails follow a billing change
                                // or a re-saved painting.
                                paintAdapter.setItems(artEntries);
                                if (!hasDecoration && artEntries.size() > 0) {
                                    recyclerView.addItemDecoration(new MyArtItemDecoration(artEntries.size()));
                                    hasDecoration = true;
                                }
                            });
                        });
                    }
                }
                break;
        }
    };

    /**
     * 注册刷新列表事件监听
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One listener serves all three events; the switch above treats them the same way.
        EventDispatcher.subscribe("save_paint_success", refreshListener);
        EventDispatcher.subscribe("delete_paint_success", refreshListener);
        EventDispatcher.subscribe("billing_pro_user_status_changed", refreshListener);

    }

    /**
     * Activity回调结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切换tab切换进来刷新一下
     */
    @Override
    public void onResume() {
        super.onResume();
        // This rebinds the visible cells with the current list without reloading it from storage.
        if (isAdded()) {
            if (paintAdapter != null) {
                paintAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This ends the subscriptions made in `onActivityCreated`.
        EventDispatcher.unsubscribe(refreshListener);
    }

    @Override
    public String getTitle() {
        // The tab label comes from the titles list in `MyArtPagerAdapter`, not from this method.
        return null;
    }
}
