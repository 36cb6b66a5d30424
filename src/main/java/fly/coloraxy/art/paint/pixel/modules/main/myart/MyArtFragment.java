/*
 * Shows the user's saved paintings in three tabs (free coloring, number coloring and timed
 * coloring), built from `MyArtPagerAdapter` and joined to a `TabLayout`. After the tabs are built,
 * and again whenever the "my_art_refresh_tab_index_for_camera" event arrives, it reads the path of
 * the most recently saved painting from `SharedPrefs`. It then selects the tab that matches the
 * number after the first dash in that file's base name. The event listener is subscribed in
 * `onActivityCreated` and removed in `onDestroyView`.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseCoinFragment;

import app.prefs.SharedPrefs;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;
import app.task.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的画作类
 */
public class MyArtFragment extends BaseCoinFragment {

    public ViewPager viewPager;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.main_tab_text_my_art_str);
    }

    @Override
    public int getLayoutId() {
        return R.layout.myart_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        viewPager = view.findViewById(R.id.my_art_viewpager);
        // The order of these titles must match the positions in `MyArtPagerAdapter.getItem` (0
        // free, 1 number, 2 timing), and the size of the list sets the page count.
        List<String> titles=new ArrayList<>();
        titles.add(getString(R.string.my_art_tab_free_color_str));
        titles.add(getString(R.string.my_art_tab_number_color_str));
        titles.add(getString(R.string.common_text_timing_color_str));
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        MyArtPagerAdapter pagerAdapter=new MyArtPagerAdapter(getChildFragmentManager(),titles);
        //清空适配器中缓存的fragment
        pagerAdapter.fragmentCache.clear();
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout=view.findViewById(R.id.my_art_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This runs after the adapter is attached, so `setCurrentItem` has pages to choose from.
        restoreTabPosition();
    }

    @Override
    public void setupListeners(View view) {

    }

    @Override
    public void bindViews(View view) {

    }

    /**
     * 根据最近一次保存的画作切换到对应的tab
     */
    public void restoreTabPosition() {
        // The event listener can call this before `initView` has run, when no pager exists yet.
        if(viewPager==null){
            return;
        }
        // A missing key yields "", which skips the whole selection and leaves the current tab.
        String latestPaintPath = SharedPrefs.getString("sp_filename_paint",
                "sp_saved_path_last_paint", "");
        if(!TextUtils.isEmpty(latestPaintPath)&& new File(latestPaintPath).exists()){
            String paintSource =AppUtils.getFileBaseName(latestPaintPath);
            int orientation=-1;
            try {
                if(!TextUtils.isEmpty(paintSource)&&paintSource.contains("-")){
                    // For example, base name "cat_rose-3" splits to ["cat_rose", "3"] and gives 3;
                    // a non-numeric part or a name ending in "-" throws, is caught below, and
                    // leaves -1.
                    orientation= Integer.parseInt(paintSource.split("-")[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unknown orientation leaves the tab unchanged instead of falling back to tab 0.
            if(orientation==-1){
                return;
            }
            // Orientation 1 maps to tab 1 and 3 maps to tab 2; any other parsed value, such as 0
            // or 2, maps to tab 0. Passing false jumps without a scroll animation.
            if(1==orientation){
                viewPager.setCurrentItem(1,false);
            }else if(3==orientation){
                viewPager.setCurrentItem(2,false);
            }else {
                viewPager.setCurrentItem(0,false);
            }
        }
    }

    /**
     * 刷新tab位置的事件监听
     */
    public EventListener refreshListener = (event, args) -> {
        switch (event){
            case "my_art_refresh_tab_index_for_camera":
                // The event may be dispatched off the main thread, and switching pages must happen
                // on it.
                ThreadUtils.runOnMainThread(() -> restoreTabPosition());
                break;
        }
    };

    /**
     * 注册刷新tab位置的事件监听
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventDispatcher.subscribe("my_art_refresh_tab_index_for_camera",refreshListener);
    }

    /**
     * Activity回调结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the subscription made in `onActivityCreated`.
        EventDispatcher.unsubscribe(refreshListener);
    }
}
