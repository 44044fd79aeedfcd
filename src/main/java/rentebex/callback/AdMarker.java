package rentebex.callback;

/**
 * 广告标记类
 */
public interface AdMarker {
}
