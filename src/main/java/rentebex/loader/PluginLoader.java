/*
 * Loads extension plugins named in a config array. Each key is resolved to a class name through
 * PluginConfigLoader, instantiated by reflection, stored under that class name and initialized
 * with the common callback. It is also added to the lifecycle dispatcher when it is a
 * LifecycleListener. handleExit then lets ExitAdBase plugins claim the exit event, and init must
 * run first so that the plugin map exists.
 */
package rentebex.loader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.ad2.ExitAdBase;
import rentebex.ad2.InitializerBase;
import rentebex.ads.LifecycleDispatcher;
import rentebex.ads.PluginConfigLoader;
import rentebex.context.AdManager;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;

public class PluginLoader {

    private static Map<String, InitializerBase> plugins;

    public static void initPlugins(String[] config) {
        Logger.logInfo("开始初始插件");
        if (config ==null){
            return;
        }
        for (int i = 0; i < config.length; i++) {
            String pluginKey = config[i];

            //获取插件类的全路径
            String className = PluginConfigLoader.getInstance ().config.getPluginValue ( pluginKey );
            // Logged before the null check, so keys with no configured class still show up in the
            // log with a null class name.
            Logger.logInfo ( "初始化:"+pluginKey +":"+ className);
            if (className !=null) {
                InitializerBase plugin = createPlugin ( className );
                // No duplicate check here: a class listed twice is created and initialized twice,
                // the map keeps the second instance, and both are added as lifecycle listeners.
                register ( className,  plugin);

                if (plugin != null && plugin instanceof LifecycleListener) {
                    LifecycleDispatcher.getInstance ().addListener ( (LifecycleListener) plugin );
                }
            }
        }

    }

    private static void register(String name, InitializerBase plugin){
        if (plugin != null){
            plugins.put ( name,  plugin);
            // onInit runs after the put, so getPlugin already returns this plugin during its own
            // initialization.
            plugin.onInit(AdManager.getCommonCallback ());
        }

    }

    public static InitializerBase getPlugin(String name) {
        if (plugins.containsKey ( name )) {
            return plugins.get ( name );
        }
        return null;
    }

    public static InitializerBase createPlugin(String name) {
        try {
            Constructor<?>[] constructors = Class.forName ( name ).getConstructors ();
            try {
                // First public constructor, called with no arguments; failures are printed and
                // return null.
                return (InitializerBase) constructors[0].newInstance ();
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
            Logger.logInfo ( "拓展插件类不存在："+ name);
        }
        return null;
    }

    public static void init() {
        plugins = new HashMap<> ();
    }

    public static ArrayList<String> getPluginNames() {
        return MapKeys.keysOf ( plugins );
    }

    public static Map<String, InitializerBase> getPlugins(){
        return plugins;
    }

    /**
     * Asks each ExitAdBase plugin in HashMap order and stops at the first whose onExit returns
     * true; false means none claimed the exit, which is also the result when the map is empty.
     */
    public static Boolean handleExit(){
        for (String name : plugins.keySet ()){
            InitializerBase plugin = plugins.get ( name );
            if (plugin instanceof ExitAdBase){
                if (((ExitAdBase) plugin).onExit () ){
                    return true;
                }
            }
        }
        return false;
    }

}
