/*
 * Ad that supplies an Android View, hands views to a ViewCallback, and can be destroyed.
 */
package rentebex.ad2;

import android.view.View;

import rentebex.callback.ViewCallback;

/**
 * 带有View的广告抽象类。
 */
public abstract class AdView extends AdComponent {

	public abstract void setViewCallback(ViewCallback viewCallback);

	public abstract void destory();

	public abstract View getView();
}
