package fly.coloraxy.art.paint.pixel.framework.base;

/**
 * Base of the main tabs, the pages that spend and earn coins.
 */
public abstract class BaseCoinFragment extends BaseFragment {
}
