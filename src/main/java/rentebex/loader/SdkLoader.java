/*
 * Creates platform SDK initializers by reflection from a class name given directly. Each one is
 * stored in a static map under that name, has onInit called with the common callback, and is added
 * to the lifecycle dispatcher when it is a LifecycleListener. notifyActivity later hands an
 * Activity to every stored SDK that is an AdAdapter, so it reaches only SDKs registered before the
 * call. init must run before either method, because the map is null until then.
 */
package rentebex.loader;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.ad2.AbstractInitializer;
import rentebex.ad2.AdAdapter;
import rentebex.ads.LifecycleDispatcher;
import rentebex.context.AdManager;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;

public class SdkLoader {

    private static Map<String, AbstractInitializer> sdks;

    private static void register(String name, AbstractInitializer sdk) {
        if (sdk != null) {
            sdks.put(name, sdk);
            sdk.onInit(AdManager.getCommonCallback());//初始化
        }
    }

    public static AbstractInitializer getSdk(String name) {
        if (sdks.containsKey ( name )) {
            return sdks.get (name);
        }
        return null;
    }

    /*
    *初始化平台SDK,在application初始化
    * */
    public static void initSdk(String name) {
        // name is the class name itself, with no config lookup, and each call loads one SDK.
        if (name == null) return ;
        {
            if (name != null) {
                Logger.logInfo ( "开始初始化SDKapplication初始化："+name );
                AbstractInitializer sdk = createSdk ( name );
                // Calling again with the same name replaces the stored instance, and nothing here
                // removes the earlier one from the lifecycle dispatcher.
                register ( name, sdk );  //将插件名字和类初始化对象存入到sdks
                if (sdk != null && sdk instanceof LifecycleListener) {
                    LifecycleDispatcher.getInstance ().addListener ( (LifecycleListener) sdk );
                }
            }
        }
    }

    /*
    *通过反射创建SDK实例
    * */
    private static AbstractInitializer createSdk(String clazz) {
        try {
            Constructor<?>[] constructors = Class.forName ( clazz ).getConstructors ();
            try {
                // First public constructor, called with no arguments; any reflection failure is
                // printed and returns null, which register skips.
                return (AbstractInitializer) constructors[0].newInstance ();
            } catch (InstantiationException e) {
                e.printStackTrace ();
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            } catch (IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (InvocationTargetException e) {
                e.printStackTrace ();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace ();
            Logger.logInfo ( "SDKapplication初始化类不存在："+clazz );
        }
        return null;
    }

    public static void notifyActivity(Activity activity) {
        for (String name : sdks.keySet ()) {
            AbstractInitializer abstractInitializer = sdks.get ( name );

            // The instanceof test also skips null values; SDKs that are not AdAdapter receive no
            // Activity.
            if (abstractInitializer instanceof AdAdapter) {
                ((AdAdapter) abstractInitializer).bindActivity ( activity );
            }
        }
    }

    public static void init() {
        // Replaces the map, so SDKs stored earlier are no longer found by getSdk or
        // notifyActivity.
        sdks = new HashMap<> ();
    }

    public static Map<String, AbstractInitializer> getSdks() {
        return sdks;
    }

    public static ArrayList<String> getSdkNames() {
        return MapKeys.keysOf ( sdks );
    }
}
