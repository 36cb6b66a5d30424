/*
 * Shows a two-column vertical grid of saved paintings. The list is read off the main thread by
 * BitmapHelper.listPaints(3, true) and handed to a MyArtPaintAdapter on the main thread. It is
 * loaded once from initExtra and again whenever one of three dispatcher events arrives. The
 * listener for those events is subscribed in onActivityCreated and removed in onDestroyView. The
 * adapter field and the decorationAdded flag are the state shared by these paths: the first load
 * creates the adapter, later loads reuse it through setItems, and the item decoration is added at
 * most once.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import alderix.paint.util.BitmapHelper;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;
import app.task.ThreadUtils;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseFragment;
import fly.coloraxy.art.paint.pixel.framework.view.EmptyRecyclerView;

import java.util.List;

public class MyArtTimingColorFragment extends BaseFragment {

    /**
     * Null until the first background load has reached the main thread; onResume and the event
     * listener both test it before using it.
     */
    public MyArtPaintAdapter adapter;

    public EmptyRecyclerView recyclerView;
    /**
     * Guards addItemDecoration so that repeated loads do not stack decorations. It stays false
     * while every load returns an empty list, so the first non-empty load is the one that adds the
     * decoration. That decoration is built with the list size at that moment (for example 5) and
     * keeps that count after later reloads.
     */
    public boolean decorationAdded = false;
    @Override
    public void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.my_art_timing_color_rv);
        View emptyView = view.findViewById(R.id.empty_container_view);
        // Registers the placeholder view with the recycler view before any adapter has been set.
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void initExtra() {
        // Reads the paintings on the pool thread, then posts the view work to the main handler,
        // because views may only be touched on the main thread.
        ThreadUtils.threadPool.execute(() -> {
            List paintInfos = BitmapHelper.listPaints(3, true);

            Runnable runnable = () -> {
                Context context = getContext();
                // A null context means the fragment was detached before the post ran, so the
                // loaded list is dropped and no adapter is created.
                if(context != null) {
                    adapter = new MyArtPaintAdapter(context, paintInfos, 3);
                    recyclerView.setAdapter(adapter);
                    if(!decorationAdded && paintInfos.size() > 0) {
                        recyclerView.addItemDecoration(new MyArtItemDecoration(paintInfos.size()));
                        decorationAdded = true;
                    }
                }
            };

            ThreadUtils.mainHandler.post(runnable);
        });

    }

    @Override
    public void bindViews(@NonNull View view) {

    }

    @Override
    public void setupListeners(@NonNull View view) {

        // A grid of two columns that scrolls vertically; the adapter set later by the background
        // load fills this layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_art_timing_paint_fragment_lay;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // All three event names go to the same listener, which reloads the list; the matching
        // unsubscribe call is in onDestroyView.
        EventDispatcher.subscribe("save_paint_success", eventListener);
        EventDispatcher.subscribe("delete_paint_success", eventListener);
        EventDispatcher.subscribe("billing_pro_user_status_changed", eventListener);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Removes the listener registered in onActivityCreated, so events arriving after the view
        // is gone trigger no reload.
        EventDispatcher.unsubscribe(eventListener);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Only redraws the items the adapter already holds and does not read the paintings again;
        // new data arrives through initExtra or the events.
        if(isAdded() && adapter != null) adapter.notifyDataSetChanged();
    }


    public EventListener eventListener = (eventName, params) -> {

        switch (eventName) {

            case "save_paint_success":
            case "delete_paint_success":
            case "billing_pro_user_status_changed": {

                // A null activity means the fragment is detached, so the event is ignored.
                if(getActivity() != null) {

                    // With no adapter yet, because the first load has not finished or was dropped,
                    // the reload takes the same path as initExtra and creates one.
                    if(adapter == null) {

                        ThreadUtils.threadPool.execute(() -> {

                            List paintInfos = BitmapHelper.listPaints(3, true);

                            Runnable runnable = () -> {

                                Context context = getContext();
                                if(context != null) {
                                    adapter = new MyArtPaintAdapter(context, paintInfos, 3);
                                    recyclerView.setAdapter(adapter);
                                    if(!decorationAdded && paintInfos.size() > 0) {
                                        recyclerView.addItemDecoration(new MyArtItemDecoration(paintInfos.size()));
                                        decorationAdded = true;
                                    }
                                }
                            };

                            ThreadUtils.mainHandler.post(runnable);
                        });
                    } else {

                        // With an adapter already in place, the new list replaces its items
                        // through setItems on the main thread instead of building a new adapter.
                        ThreadUtils.threadPool.execute(() -> {

                            List paintInfos = BitmapHelper.listPaints(3, true);

                            ThreadUtils.runOnMainThread(() -> {

                                adapter.setItems(paintInfos);
                                if(!decorationAdded && paintInfos.size() > 0) {
                                    recyclerView.addItemDecoration(new MyArtItemDecoration(paintInfos.size()));
                                    decorationAdded = true;
                                }
                            });
                        });
                    }
                }
            } break;
        }
    };
}
