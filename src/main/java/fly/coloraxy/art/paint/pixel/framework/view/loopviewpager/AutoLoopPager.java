/*
 * Hosts a ViewPager filling the frame and a DotIndicator pinned bottom-centre, 8 dp above the
 * edge. setAdapter wraps the given pool in LoopPagerAdapter, sizes the dots to the real page count
 * and opens on padded item 1, the first real page, when there are at least two pages. A
 * self-reposting Runnable steps the pager one item forward every autoDuration milliseconds, and
 * page-change events go to a PagerChangeListener built with this view. When aspectRatio is
 * positive, the height follows from the measured width.
 */
package fly.coloraxy.art.paint.pixel.framework.view.loopviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.main.ui.adapter.AutoLoopAdapter;
import app.pager.loop.PagerChangeListener;
import app.pager.loop.PagerIndicator;
import app.pager.loop.ViewHolderPool;

/**
 * A banner pager that loops endlessly and turns its pages by itself, with a row of dots below.
 * The pages are padded with a copy of the last page in front and of the first page behind, so a
 * swipe past either end lands on the other.
 */
public class AutoLoopPager extends FrameLayout {

    public final ViewPager viewPager;
    public final DotIndicator indicator;
    public LoopPagerAdapter adapter;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public int currentPosition;
    public float aspectRatio;
    public boolean autoPlay;
    public boolean autoPlayStopped;
    public int autoDuration = 3000;
    public final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // When any condition fails the runnable returns without reposting, so stepping stays
            // stopped until setAdapter posts it again; setAutoPlay alone does not restart it.
            if (autoPlay && !autoPlayStopped && adapter != null && adapter.getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, autoDuration);
            }
        }
    };

    public AutoLoopPager(Context context) {
        this(context, null);
    }

    public AutoLoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
    }

    /** Width divided by height. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIndicatorAnimed(boolean animated) {
        indicator.setAnimated(animated);
    }

    public void setAutoDuration(int millis) {
        autoDuration = millis;
    }

    public void setAdapter(AutoLoopAdapter pool) {
        adapter = new LoopPagerAdapter(pool);
        viewPager.setAdapter(adapter);
        indicator.setCount(adapter.getRealCount());
        // With 3 real pages the pager has 5 items and starts at item 1, which shows real page 0;
        // with one page there is no padding and item 0 is the only item.
        viewPager.setCurrentItem(adapter.getRealCount() > 1 ? 1 : 0, false);
        // Any pending step is removed before posting a new one, so repeated setAdapter calls keep
        // a single timer chain.
        removeCallbacks(autoPlayRunnable);
        autoPlayStopped = false;
        postDelayed(autoPlayRunnable, autoDuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 px and ratio 2.0 give an exact height of 540 px; the default
            // ratio of 0 leaves the parent's height spec untouched.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    int dp(int value) {
        // Rounds down: 8 dp at density 2.75 gives 22 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** The real pages with one padding page at each end once there is more than one. */
    public static class LoopPagerAdapter extends PagerAdapter {
        public final ViewHolderPool<ViewHolderPool.ViewHolder> pool;

        @SuppressWarnings("unchecked")
        public LoopPagerAdapter(ViewHolderPool<? extends ViewHolderPool.ViewHolder> pool) {
            this.pool = (ViewHolderPool<ViewHolderPool.ViewHolder>) pool;
        }

        public int getRealCount() {
            return pool.getCount();
        }

        @Override
        public int getCount() {
            int real = getRealCount();
            // Two extra items, one at each end, only with at least two real pages; 0 or 1 page
            // gives 0 or 1 item.
            return real > 1 ? real + 2 : real;
        }

        /** The real page shown at a padded position. */
        public int toRealPosition(int position) {
            int real = getRealCount();
            if (real <= 1) {
                return 0;
            }
            // Shifts by one for the leading copy and wraps; with 3 real pages, item 0 gives (-1 %
            // 3 + 3) % 3 = 2, items 1 to 3 give 0 to 2, and item 4 gives 0. Adding real keeps
            // Java's negative remainder in range.
            return ((position - 1) % real + real) % real;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses a holder that destroyItem queued before creating a new one, so views are
            // created only when the queue is empty.
            ViewHolderPool.ViewHolder holder = pool.recycledViews.poll();
            if (holder == null) {
                holder = pool.onCreateViewHolder(container);
            }
            pool.onBindViewHolder(holder, toRealPosition(position));
            // Stored under the padded position, so the two copies of an end page have separate
            // entries; destroyItem removes by the same key.
            pool.viewHolders.put(position, holder);
            container.addView(holder.itemView);
            return holder;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewHolderPool.ViewHolder holder = (ViewHolderPool.ViewHolder) object;
            container.removeView(holder.itemView);
            pool.viewHolders.remove(position);
            pool.recycledViews.offer(holder);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((ViewHolderPool.ViewHolder) object).itemView;
        }
    }

    /** A row of dots, the current page's dot filled. */
    public static class DotIndicator extends LinearLayout implements PagerIndicator {
        public boolean animated;
        public int current;

        public DotIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void setCount(int count) {
            removeAllViews();
            // 6 dp dots with 3 dp on each side; at density 2 that is 12 px dots with 12 px between
            // them.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                dot.setBackground(shape);
                LayoutParams params = new LayoutParams(size, size);
                params.leftMargin = params.rightMargin = size / 2;
                addView(dot, params);
            }
            setCurrentPosition(0);
        }

        @Override
        public void selectPosition(int index, int duration) {
            // The duration is not used; the dot changes at once.
            setCurrentPosition(index);
        }

        @Override
        public void setCurrentPosition(int index) {
            current = index;
            // The current dot is opaque white and the others half-transparent white; an index
            // outside the dot range leaves every dot dimmed.
            for (int i = 0; i < getChildCount(); i++) {
                ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            }
        }

        @Override
        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        @Override
        public void scrollTo(int position, float percent, int offset) {
            if (animated && getChildCount() > 0) {
                // Past the halfway mark the next dot lights, wrapping: with 3 dots, position 2 at
                // 0.7 lights dot 0; at 0.5 or less the dot stays on position.
                setCurrentPosition(percent > 0.5f ? (position + 1) % getChildCount() : position);
            }
        }
    }
}
