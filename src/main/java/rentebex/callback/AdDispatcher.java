/*
 * Wraps a per-ad AdListener and an optional global AdEventListener. Each platform event is logged,
 * most are also reported to statistics with this ad id and type, and then the event is forwarded
 * to whichever listeners are non-null. A null listener is simply skipped, so either one may be
 * omitted.
 */
package rentebex.callback;

import rentebex.ad.AdTag;
import rentebex.ads.AdController;
import rentebex.ads.StatisticsReporter;
import rentebex.sdk.Logger;

/**
 * 相比于广告平台的监听，这个监听在平台的基础上对监听进行了封装
 * 把广告的监听事件上报给了服务器，并且添加了SDK认识
 * 的监听类型。
 */
public class AdDispatcher implements AdListener, AdEventListener {

    public String adId;
    private AdEventListener globalListener;
    private AdListener listener;
    public String type;

    public AdDispatcher(String adId, String type, AdListener listener, AdEventListener globalListener){
        this.adId = adId;
        this.type = type;
        this.listener = listener;
        this.globalListener = globalListener;

        // Logs creation so that later events for this ad id and type can be matched to this
        // instance.
        Logger.logWarn("["+ this.type +"|" + this.adId + "] onNew()");

    }

    @Override
    public void onDataResuest() {
        Logger.logWarn("["+ type +"|" + adId + "] onDataResuest()");

        StatisticsReporter.reportAdAction("request", adId, type);

        if(listener!=null)
            listener.onDataResuest();

        if(globalListener!=null)
            globalListener.onDataResuest();
    }

    @Override
    public void onShow() {


        // Unlike the other events, show is not logged, and it reaches the global listener before
        // the per-ad one.
        StatisticsReporter.reportAdAction("show", adId, type);

        if(globalListener!=null)
            globalListener.onShow();

        if(listener!=null)
            listener.onShow();


    }

    @Override
    public void onClick() {
        Logger.logWarn("["+ type +"|" + adId + "] onClick()");

        // Clicks and closes go only to the per-ad listener, because AdEventListener has no such
        // callbacks, and a close is not reported to statistics.
        StatisticsReporter.reportAdAction("click", adId, type);

        if(listener!=null)
            listener.onClick();
    }

    @Override
    public void onClose() {
        Logger.logWarn("["+ type +"|" + adId + "] onClose()");
        if(listener!=null)
            listener.onClose();
    }

    @Override
    public void onError(int error, String msg) {
        Logger.logWarn("["+ type +"|" + adId + "] onError():"+msg+"("+error+")");

        StatisticsReporter.reportAdAction("requestFail", adId, type);

        // Besides the requestFail action, a separate error report is sent carrying the message,
        // the code and the current ad configuration text.
        StatisticsReporter.reportError("广告错误", msg + "(" +error+")\n"+"广告配置:\n"+getConfigInfo(), "广告平台:"+adId,  this.type, 3 );

        if(listener!=null)
            listener.onError(error, msg);

        if(globalListener!=null)
            globalListener.onError(error, msg);

    }

    @Override
    public void onChannel() {
        // Channel and reward events are neither reported nor passed to the per-ad listener, which
        // has no such methods.
        Logger.logWarn("["+ type +"|" + adId + "] onChannel()");
        if(globalListener!=null)
        globalListener.onChannel();
    }

    @Override
    public void onReward() {
        Logger.logWarn("["+ type +"|" + adId + "] onReward()");
        if(globalListener!=null)
        globalListener.onReward();
    }

    /**
     * Looks up this ad id in planRegistry on the ads-package AdController and returns fixed text
     * when no tag is found.
     */
    public String getConfigInfo(){
        AdTag tag = AdController.getInstance().planRegistry.getParams(this.adId);
        if(tag!=null)
            return tag.toString();
        else
            return "This config is null.";
    }
}
