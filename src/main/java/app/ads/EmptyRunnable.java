/*
 * A Runnable whose run does nothing; the fragment passed to the constructor is ignored.
 */
package app.ads;

import fly.coloraxy.art.paint.pixel.framework.base.BaseFragment;

/**
 * 留空实现
 */
public class EmptyRunnable implements Runnable {

    public EmptyRunnable(BaseFragment baseFragment) {
    }

    @Override
    public void run() {

    }
}
