/*
 * Supplies an AdView instance to callers that need a view-based ad.
 */
package rentebex.ad2;

/**
 * 提供广告View的接口。
 */
public interface AdViewProvider {
	AdView getAdView();
}
