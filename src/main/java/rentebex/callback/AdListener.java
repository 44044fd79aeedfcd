/*
 * Per-ad event callbacks; AdDispatcher wraps an implementation to add logging and statistics
 * reporting around each call.
 */
package rentebex.callback;

public interface AdListener {
    /**
     * 数据请求成功
     */
    void onDataResuest();

    /**
     * 广告显示
     */
    void onShow();

    /**
     * 广告被点击
     */
    void onClick();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 拉取广告出现错误的时候回调，详见error
     */
    void onError(int error, String msg);

}
