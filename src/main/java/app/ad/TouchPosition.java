/*
 * Plain holder of touch-down and touch-up coordinates plus view size.
 */
package app.ad;

/**
 * 广告点击检测参数模型类
 *
 */
public class TouchPosition {

    public int downX;

    public int downY;

    public int upX;

    public int upY;

    public int width;

    public int height;
}
