/*
 * Page-change listener for a looping pager. It maps adapter positions to real ones and jumps
 * silently off the edge items at adapter positions 0 and getCount() - 1. It also drives the
 * pager's indicator and forwards real positions to the pager's own listener.
 */
package app.pager.loop;

import androidx.viewpager.widget.ViewPager;

import fly.coloraxy.art.paint.pixel.framework.view.loopviewpager.AutoLoopPager;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final AutoLoopPager pager;
    public int lastSelectedPosition;
    public float lastOffset;

    public PagerChangeListener(AutoLoopPager pager) {
        this.pager = pager;
        // Starting at -1 lets the first non-negative selection through and keeps the first
        // zero-offset scroll from counting as a repeat.
        lastSelectedPosition = -1;
        lastOffset = -1f;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.adapter != null) {
            final int currentItem = pager.viewPager.getCurrentItem();
            final int realPosition = pager.adapter.toRealPosition(currentItem);

            // Once scrolling goes idle on an edge item, the pager moves without animation to
            // realPosition + 1.
            if (state == ViewPager.SCROLL_STATE_IDLE
                    && (currentItem == 0 || currentItem == pager.adapter.getCount() - 1)) {
                pager.viewPager.setCurrentItem(realPosition + 1, false);
            }
        }

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = pager.adapter.toRealPosition(position);

        if (pager.adapter != null) {
            realPosition = pager.adapter.toRealPosition(position);

            // Two zero-offset callbacks in a row on an edge item trigger the same silent jump.
            if (positionOffset == 0
                    && lastOffset == 0
                    && (position == 0 || position == pager.adapter.getCount() - 1)) {
                pager.viewPager.setCurrentItem(realPosition + 1, false);
            }
        }

        lastOffset = positionOffset;
        // On the last real page the offsets are zeroed so the indicator doesn't slide past the
        // end, and past half way it reports page 0. For example, offset 0.7 there reports page 0
        // with offset 0.
        if (realPosition == pager.adapter.getRealCount() - 1) {
            if (positionOffset > .5) {
                realPosition = 0;
            }
            positionOffset = 0;
            positionOffsetPixels = 0;
        }

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }

        pager.indicator.scrollTo(realPosition, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentPosition = pager.adapter.toRealPosition(position);

        // A repeat of the last selected real position reaches neither the indicator nor the
        // listener.
        if (lastSelectedPosition == pager.currentPosition) return;

        lastSelectedPosition = pager.currentPosition;
        pager.indicator.setCurrentPosition(pager.currentPosition);
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(pager.currentPosition);
        }
    }
}
