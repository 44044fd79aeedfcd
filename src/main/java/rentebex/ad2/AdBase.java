/*
 * Base for ads that can be loaded and shown, and that report through isLoaded whether they are
 * ready to show.
 */
package rentebex.ad2;

public abstract class AdBase extends AdComponent {

    /**
     * 加载广告。
     */
    public abstract void onLoad();

    /**
     * 显示该广告
     */
    public abstract void onShow();

    /**
     * 该广告是否可以显示了。
     */
    public abstract Boolean isLoaded();

}
