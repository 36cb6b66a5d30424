/*
 * Reacts to tab changes in the main screen's TabLayout by swapping each tab's custom icon and
 * title color, moving the activity's view pager to the chosen page, and logging the choice.
 * onTabSelected first writes the selected position into the activity's currentTab field, and its
 * later steps read it back from there. The activity's tabTitles, selectedTabIcons and
 * normalTabIcons arrays are indexed by tab position, so they must line up with the tabs.
 * onTabUnselected undoes only the visual change, and reselecting a tab does nothing.
 */
package app.main.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainPagerAdapter;
import fly.coloraxy.art.paint.pixel.modules.main.myart.MyArtFragment;

import app.helper.AppUtils;

/**
 * 标签选择监听器实现类
 * 监听标签的选择和取消选择事件，处理标签的UI切换和相关逻辑
 * 实现TabLayout.OnTabSelectedListener接口，以获取标签选择状态的变化通知
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    /**
     * The activity supplies the tab arrays, resources and view pager that both handlers read, and
     * the currentTab field they write.
     */
    public final MainActivity activity; // 主活动实例
    public final MainPagerAdapter pagerAdapter; // 主页面适配器实例
    public final TabLayout tabLayout; // 标签布局实例

    /**
     * 构造函数，初始化监听器
     * @param mainActivity 主活动实例
     * @param layout 标签布局实例
     * @param adapter 主页面适配器实例
     */
    public TabSelectionListener(MainActivity mainActivity, TabLayout layout, MainPagerAdapter adapter) {
        this.activity = mainActivity;
        this.tabLayout = layout;
        this.pagerAdapter = adapter;
    }

    /**
     * 标签选择事件处理方法
     * 当标签被选择时调用，处理标签的UI切换和相关逻辑
     * @param tab 被选择的标签
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainActivity mainActivity = this.activity;
        
        // 更新当前标签索引
        mainActivity.currentTab = this.tabLayout.getSelectedTabPosition();
        
        // 遍历所有标签，更新标签的视觉状态
        for(int i = 0; i < mainActivity.tabTitles.length; ++i) {
            // 获取当前循环的标签
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            
            // 只处理被选择的那个标签
            if (tab == tabAt && tabAt != null) {
                // 获取标签的自定义视图
                View customView = tabAt.getCustomView();
                // A tab without a custom view skips restyling but still drives the pager switch
                // below.
                if (customView != null) {
                    // 更新标签图标为选中状态的图标
                    ImageView iconView = customView.findViewById(R.id.tab_iv);
                    // The loop index i equals the tab's position, so selectedTabIcons needs an
                    // entry for every title in tabTitles.
                    iconView.setImageResource(mainActivity.selectedTabIcons[i]);
                    // 更新标签文字颜色为选中状态的颜色
                    TextView titleView = customView.findViewById(R.id.tab_tv);
                    titleView.setTextColor(mainActivity.getResources().getColor(R.color.tab_main_text_selected_col));
                }

                // 切换到对应的页面
                mainActivity.viewPager.setCurrentItem(i);
            }
        }

        MainPagerAdapter adapter = this.pagerAdapter;
        // 获取当前活动的标签索引
        int position = mainActivity.currentTab;
        // Stays null when the cache is missing or too small, so only a cached MyArtFragment gets
        // its tab position restored.
        Fragment fragment = null;
        
        // 从Fragment缓存中获取当前标签对应的Fragment
        SparseArray<Fragment> cache = adapter.fragmentCache;
        // The lookup only runs when the cache holds more entries than the position value; for
        // example, with two cached fragments, position 2 is skipped and fragment stays null.
        if (cache != null && cache.size() > position) {
            // SparseArray.get looks up by key, here the tab position, and returns null when
            // nothing is stored under it, which the instanceof check then rejects.
            fragment = adapter.fragmentCache.get(position);
        }

        // 如果当前Fragment是MyArtFragment，则恢复标签位置
        if (fragment instanceof MyArtFragment) {
            ((MyArtFragment) fragment).restoreTabPosition();
        }

        // 数组边界检查，防止数组越界异常
        if (mainActivity.tabTitles.length > mainActivity.currentTab) {
            // 定义事件参数数组，用于日志统计
            String[] eventTypes = new String[]{"From", mainActivity.tabTitles[mainActivity.currentTab]};
            // 记录Flurry事件
            AppUtils.logFlurryEvent("App_MainActivity_Tab_Clicked", eventTypes);
            // 记录Analytics事件
            AppUtils.logAnalyticsEvent("App_MainActivity_Tab_Clicked", eventTypes);
        }
    }

    /**
     * 标签取消选择事件处理方法
     * 当标签被取消选择时调用，处理标签的视觉状态恢复
     * @param tab 被取消选择的标签
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Same loop and guard as selection, but it applies the normal icon and the unselected text
        // color to the tab that lost selection.
        MainActivity mainActivity = this.activity;
        
        // 遍历所有标签，恢复标签的未选中状态
        for(int i = 0; i < mainActivity.tabTitles.length; ++i) {
            // 获取当前循环的标签
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            
            // 只处理被取消选择的那个标签
            if (tab == this.tabLayout.getTabAt(i) && tabAt != null) {
                // 获取标签的自定义视图
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    // 恢复标签图标为未选中状态的图标
                    ImageView iconView = customView.findViewById(R.id.tab_iv);
                    iconView.setImageResource(mainActivity.normalTabIcons[i]);
                    // 恢复标签文字颜色为未选中状态的颜色
                    TextView titleView = customView.findViewById(R.id.tab_tv);
                    titleView.setTextColor(mainActivity.getResources().getColor(R.color.tab_main_text_unselected_col));
                }
            }
        }

    }

    /**
     * 标签重新选择事件处理方法
     * 当已选择的标签再次被点击时调用
     * @param tab 被重新选择的标签
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
