/*
 * Exit module that is initialized through a LoadCallback, where onExit returns a Boolean result.
 */
package rentebex.ad2;

/**
 * 退出广告模块
 */
public abstract class ExitAdBase extends InitializerBase {

    public abstract Boolean onExit();

}
