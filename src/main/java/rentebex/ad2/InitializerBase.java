package rentebex.ad2;

import rentebex.callback.LoadCallback;

//广告模块的初始化接口
public abstract class InitializerBase {

    // 初始化广告
    public abstract void onInit(LoadCallback callback);

}
