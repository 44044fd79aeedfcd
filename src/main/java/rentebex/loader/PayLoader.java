/*
 * Creates payment adapters by reflection from class names held in the pay config. Each one is
 * registered under its class name with the shared pay callback and added to the lifecycle
 * dispatcher when it listens for lifecycle events. The first adapter registered becomes mainPay,
 * and adapters that also implement ExitAd are collected in exitAds. init must run before initPays
 * or any getter that reads the map.
 */
package rentebex.loader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.ad2.ExitAd;
import rentebex.ad2.PayAdapter;
import rentebex.ads.LifecycleDispatcher;
import rentebex.ads.PayManager;
import rentebex.context.AdManager;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;

public class PayLoader {

    private static Map<String, PayAdapter> pays;
    /**
     * Set by register only while it is still null; init does not reset it.
     */
    private static PayAdapter mainPay;
    private static ArrayList<ExitAd> exitAds;

    public static PayAdapter getPay(String name) {
        // Returns null for a name never registered; names are class names, not config keys.
        if (pays.containsKey ( name )) {
            return pays.get ( name );
        }
        return null;
    }

    public static PayAdapter createPay(String clazz) {
        try {
            Constructor<?>[] cos = Class.forName ( clazz ).getConstructors ();
            try {
                // Uses the first public constructor with no arguments; any reflection failure is
                // printed and yields null, which register ignores.
                return (PayAdapter) cos[0].newInstance ();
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
            Logger.logInfo ( "支付类不存在："+clazz );
        }
        return null;
    }

    private static void register(String name, PayAdapter pay){
        if (pay != null){
            pays.put ( name, pay );
            pay.setPayCallback ( AdManager.getPayCallback () );
            if (mainPay == null){
                mainPay = pay;
            }

            if (pay instanceof ExitAd){
                // Each register call appends here, so a class reached through two keys appears
                // twice in exitAds while the map keeps only the later instance.
                exitAds.add ( (ExitAd)pay );
            }
        }

    }

    public static void init() {
        pays = new HashMap<> ();
        exitAds = new ArrayList<> ();
    }

    public static ArrayList<String> getPayNames() {
        return MapKeys.keysOf ( pays );
    }

    public static PayAdapter getMainPay(){
        return mainPay;
    }

    public static  ArrayList<ExitAd> getExitAds(){
        return exitAds;
    }

    public static void  initPays(String[] payKeys){
        if(payKeys ==null){
            return;
        }

        for (int i = 0; i < payKeys.length; i++) {
            String payKey = payKeys[i];

            // The config key maps to a class name; a null result skips the key without logging.
            String className = PayManager.getInstance ().configStore.getPayValue ( payKey );

            if (className !=null) {
                Logger.logInfo ( "开始初始化支付："+className);
                PayAdapter pay = createPay ( className );
                register ( className, pay );

                if (pay != null && pay instanceof LifecycleListener) {
                    LifecycleDispatcher.getInstance ().addListener ( (LifecycleListener) pay );
                }
            }
        }
    }

}
