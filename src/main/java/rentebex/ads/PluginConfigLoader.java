/*
 * Reads the plugin configuration, starts the SDK classes it names, and lets callers invoke a named
 * method on loaded plugins by reflection. initSdk initialises PluginLoader and creates the single
 * instance, whose constructor runs loadMappings right away. init then loads the plugins listed in
 * the config. callPlugins forwards its varargs to invokeOnPlugins, which looks up a public method
 * that takes only String parameters.
 */
package rentebex.ads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import rentebex.ad.PluginConfig;
import rentebex.ad2.InitializerBase;
import rentebex.loader.PluginLoader;
import rentebex.loader.SdkLoader;
import rentebex.sdk.Logger;

public class PluginConfigLoader {
    /**
     * Set only by initSdk; getInstance returns null before that.
     */
    private static PluginConfigLoader instance;
    public PluginConfig config;
    public PluginConfigLoader(){
        config = new PluginConfig("kengpluginv2.config");
        loadMappings();
    }
    public static PluginConfigLoader getInstance(){
        return instance;
    }
    //初始化adKey-类型映射
    private void loadMappings(){
        String[] initKeys = this.config.getInitKeys();
        // A config with no init keys logs a warning and starts nothing.
        if(initKeys == null){
            Logger.logWarn("读取拓展映射配置表失败，配置表为空");
            return;
        }
        for (String key : initKeys) {
            String clsName = config.getInitValue(key);
            if(clsName != null){
                 SdkLoader.initSdk(clsName);
            }
        }

    }
    public static void initSdk(){
        PluginLoader.init();

        if(PluginConfigLoader.getInstance() == null){
            PluginConfigLoader.instance = new PluginConfigLoader();
        }
    }
    public void invokeOnPlugins(String methodName, String[] args) {
        // Each plugin is tried in map order. The first one where both lookup and invocation
        // succeed ends the loop, and each failure prints its stack trace and moves on to the next
        // plugin. With more than five arguments no method is looked up, yet the first plugin still
        // ends the loop.
        for(Map.Entry<String, InitializerBase> entry : PluginLoader.getPlugins().entrySet()){
        	try {
        		if(args.length == 0){
        		    // getMethod finds only public methods, inherited ones included, and the
        		    // parameter count must equal args.length.
        		    Method method = entry.getValue().getClass().getMethod(methodName);
        		    method.invoke(entry.getValue());
        		}else if(args.length == 1){
        			Method method = entry.getValue().getClass().getMethod(methodName, String.class);
            		method.invoke(entry.getValue(),args[0]);
        		}else if(args.length == 2){
        			Method method = entry.getValue().getClass().getMethod(methodName, String.class,String.class);
            		method.invoke(entry.getValue(),args[0],args[1]);
        		}else if(args.length == 3){
        			Method method = entry.getValue().getClass().getMethod(methodName, String.class,String.class,String.class);
            		method.invoke(entry.getValue(),args[0],args[1],args[2]);
        		}else if(args.length == 4){
        			Method method = entry.getValue().getClass().getMethod(methodName, String.class,String.class,String.class,String.class);
            		method.invoke(entry.getValue(),args[0],args[1],args[2],args[3]);
        		}else if(args.length == 5){
        			Method method = entry.getValue().getClass().getMethod(methodName, String.class,String.class,String.class,String.class,String.class);
            		method.invoke(entry.getValue(),args[0],args[1],args[2],args[3],args[4]);
        		}
				return;
            } catch (NoSuchMethodException e) {
				e.printStackTrace();
				continue;
			} catch (SecurityException e) {
				e.printStackTrace();
				continue;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				continue;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				continue;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				continue;
			}
        }
    }
    /**
     * A call with no extra arguments passes a zero-length array, which invokes the no-argument
     * method.
     */
    public void callPlugins(String methodName, String... args) {
        invokeOnPlugins(methodName, args);
    }
    public void init(){
        PluginLoader.initPlugins(config.getPluginKeys());
    }
}
