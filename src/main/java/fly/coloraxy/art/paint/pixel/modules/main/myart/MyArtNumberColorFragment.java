/*
 * Lists saved paintings of type 1 (number coloring) in a two-column grid, with an empty-state view
 * shown when the list has nothing. `initExtra` fetches the entries on the thread pool through
 * `BitmapHelper.listPaints(1, true)` and posts to the main thread to build a mode-1
 * `MyArtPaintAdapter`, which shows each painting's progress percent. Save, delete and pro-status
 * events fetch again: they create the adapter if none exists, otherwise they replace its items.
 * `hasDecoration` ensures the spacing decoration is added only once.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import alderix.paint.util.BitmapHelper;
import android.content.Context;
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
 * 编号数字界面
 */
public class MyArtNumberColorFragment extends BaseFragment {

    /**
     * This stays null until the first load has been posted back, so the event handler tests it to
     * choose between creating and updating.
     */
    public MyArtPaintAdapter paintAdapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Each `addItemDecoration` call adds its offsets again, so this flag allows only one.
     */
    public boolean hasDecoration = false;

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.my_art_number_color_rv);
        //没有数据时候的填充界面
        View emptyContainerView = view.findViewById(R.id.empty_container_view);
        recyclerView.setEmptyView(emptyContainerView);
    }

    @Override
    public void initExtra() {
        ThreadUtils.threadPool.execute(() -> {
            // Fetching runs on the pool thread; the result is handed to the main thread through
            // `mainHandler`.
            List<ArtEntry> artEntries = BitmapHelper.listPaints(1, true);
            ThreadUtils.mainHandler.post(() -> {
                // A null context means the fragment was detached before the post ran; the fetched
                // list is then discarded.
                Context context = getContext();
                if (context != null) {
                    // Mode 1 turns on the percent label in the adapter.
                    paintAdapter = new MyArtPaintAdapter(context, artEntries, 1);
                    recyclerView.setAdapter(paintAdapter);
                    if (!hasDecoration && artEntries.size() > 0) {
                        // The count is fixed at first load and is not updated when `setItems`
                        // later changes the list.
                        recyclerView.addItemDecoration(new MyArtItemDecoration(artEntries.size()));
                        hasDecoration = true;
                    }
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_art_number_paint_fragment_lay;
    }

    @Override
    public void setupListeners(View view) {

    }

    @Override
    public void bindViews(View view) {
        // Two columns match `MyArtItemDecoration`, which computes rows as position / 2.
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
                // While the fragment is not attached, the event is ignored.
                if (getActivity() != null) {
                    // The adapter can still be null if an event beats the `initExtra` load; the
                    // load is then done here.
                    if (paintAdapter == null) {
                        ThreadUtils.threadPool.execute(() -> {
                            List<ArtEntry> artEntries = BitmapHelper.listPaints(1,true);
                            ThreadUtils.mainHandler.post(() -> {
                                Context context = getContext();
                                if (context != null) {
                                    paintAdapter = new MyArtPaintAdapter(context, artEntries, 1);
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
                            List<ArtEntry> artEntries = BitmapHelper.listPaints(1,true);
                            ThreadUtils.runOnMainThread(() -> {
                                // `setItems` also refreshes the pro flag and the Glide signature,
                                // so changed progress images and reward tags show up.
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
        // All three events go to the same listener and are handled identically.
        EventDispatcher.subscribe("save_paint_success", refreshListener);
        EventDispatcher.subscribe("delete_paint_success", refreshListener);
        EventDispatcher.subscribe("billing_pro_user_status_changed", refreshListener);
    }

    /**
     * 切换tab切换进来刷新一下
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here refreshes the visible cells each time the tab is resumed, without
        // fetching the list again.
        if(isAdded()){
            if (paintAdapter != null) {
                paintAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the listener subscribed in `onActivityCreated`.
        EventDispatcher.unsubscribe(refreshListener);
    }

    @Override
    public String getTitle() {
        // The tab label is supplied by `MyArtPagerAdapter`'s titles.
        return null;
    }
}
