/*
 * Shows a remote image by URL, fetching it through the shared Volley request queue and keeping
 * every decoded bitmap in a static map, so later views with the same URL are filled at once
 * without a request.
 */
package rentebex.activitys.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

import rentebex.ads.ApiClient;
import rentebex.sdk.Logger;

/**
 * 网页的ImageView,按url加载图片并缓存
 */
public class WebImageView extends ImageView{
    /**
     * Static and shared by all instances for the life of the process, and entries are never
     * removed; the constructors create it, so setUrl needs a constructed instance first.
     */
    private static Map<String,Bitmap> bitmapCache;

    public WebImageView(Context context) {
        super(context);
        if(bitmapCache == null){
            bitmapCache = new HashMap<>();
        }
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(bitmapCache == null){
            bitmapCache = new HashMap<>();
        }
    }

    public void setUrl(final String url){
        // A cache hit sets the bitmap synchronously and skips both the log and the network.
        if(bitmapCache.containsKey(url)){
            setImageBitmap(bitmapCache.get(url));
            return;
        }
        else{
            Logger.logInfo("setUrl:"+url);
        }

        // A max width and height of 0 ask Volley to decode at full size, and RGB_565 uses two
        // bytes per pixel with no alpha; a failed request leaves the current image as it is and
        // caches nothing.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>(){
            @Override
            public void onResponse(Bitmap response) {
                setImageBitmap(response);
                // Cached only after success, so two setUrl calls for the same URL before the first
                // response both reach the network.
                bitmapCache.put(url,response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        ApiClient.requestQueue().add(imageRequest);
    }
}
