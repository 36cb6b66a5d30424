/*
 * Holds shop settings: display categories, screen-derived scale values captured once at class
 * load, and subscription product ids chosen by SIM region through getProductIds.
 */
package coloring.app.common.lib.core.config;

import app.color.art.studio.core.modules.util.common.AppUtils;
import app.task.ScreenUtils;
import app.ads.BaseApplication;

public class ShopConfig {
  public static final String[] categories = new String[] {
      "People", "Wallpapers", "Love", "Objects", "Animals", "Flowers", "Mandala", "Transportation",
      "Food", "Forkids", "Culture", "Others"
  };

  /**
   * The scale is the screen width relative to 1440 pixels, enlarged by 1.3; a 1080-pixel-wide
   * screen gives 1080 * 1.3 / 1440 = 0.975.
   */
  public static final float uiScale = ScreenUtils.getScreenWidth() * 1.3F / 1440;
  public static final int screenWidth = ScreenUtils.getScreenWidth();
  public static final int screenHeight = ScreenUtils.getScreenHeight();

  static {
    float density = BaseApplication.appContext.getResources().getDisplayMetrics().density;
  }

  public static final String[] vipProductIds =
      new String[] {"fly.coloraxy.art.paint.pixel.huawei.vip.month1",
          "fly.coloraxy.art.paint.pixel.huawei.vip.month3",
          "fly.coloraxy.art.paint.pixel.huawei.vip.year1"};

  public static final String[] vipProductIdsCn =
      new String[] {"fly.coloraxy.art.paint.pixel.huawei.sub.month1.cn",
          "fly.coloraxy.art.paint.pixel.huawei.vip.month3.cn",
          "fly.coloraxy.art.paint.pixel.huawei.sub1.year1.cn"};

  /**
   * Both lists keep the month1, month3, year1 order, so an index picks the same plan in either
   * region.
   */
  public static String[] getProductIds() {
    return AppUtils.isSimInChina() ? vipProductIdsCn : vipProductIds;
  }
}
