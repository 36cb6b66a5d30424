/*
 * Moves the fragment's ViewPager back to its first page without animation, and skips the call when
 * the pager is null or already on page 0. The pager field is read when run rather than when built,
 * so a pager set after construction is still used.
 */
package app.main.ui.pager;

import androidx.viewpager.widget.ViewPager;

import fly.coloraxy.art.paint.pixel.modules.main.myart.MyArtFragment;

/**
 * MyArt页面重置页面的Runnable实现类
 * 用于将ViewPager重置到第一个页面
 */
public class ResetPagerRunnable implements Runnable {
    public final MyArtFragment fragment;  // MyArtFragment实例

    /**
     * 构造函数，创建一个ResetPagerRunnable实例
     * 
     * @param myArtFragment MyArtFragment实例
     */
    public ResetPagerRunnable(MyArtFragment myArtFragment) {
        fragment = myArtFragment;
    }

    /**
     * 执行ViewPager重置操作
     * 检查当前页面是否为第一页，如果不是则重置到第一页
     */
    @Override
    public void run() {
        ViewPager viewPager = this.fragment.viewPager;
        // 检查viewPager是否存在且当前页面不是第一页
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            
            // 重置viewPager到第一页，但不显示动画效果
            this.fragment.viewPager.setCurrentItem(0, false);
        }

    }
}
