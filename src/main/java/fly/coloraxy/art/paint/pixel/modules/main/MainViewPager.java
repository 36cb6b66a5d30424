/*
 * ViewPager whose swiping stays off until setScroll(true). While it is off, onInterceptTouchEvent
 * returns false so child views get the touches, and onTouchEvent consumes them without paging.
 * setCurrentItem(int) jumps without animation.
 */
package fly.coloraxy.art.paint.pixel.modules.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {
    /**
     * False by default, so the pager only changes page programmatically.
     */
    public boolean scrollEnabled;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning true consumes the event, so nothing behind the pager receives the touch.
        return true;
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }
}
