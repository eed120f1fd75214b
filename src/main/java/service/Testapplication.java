/*
 * Weex module whose methods JS calls to get push data, get the device cid and save the shop
 * signature. The two callbacks are kept in statics and invoked with keep-alive, so Myapplication
 * can push later messages through them. putshopsig also saves the value to the private file
 * through Myapplication.WriteFile.
 */
package service;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class Testapplication extends WXModule {
    /**
     * Stays "" until the push onSuccess in Myapplication sets it.
     */
    static String cid = "";
    static JSCallback onReceiveMessageData;
    static JSCallback initcidMessageData;
    public static String shopsig;
    String TAG = "service.Testapplication";
    /**
     * 获取推送信息数据
     */
    @JSMethod(uiThread = false)
    public void getPushinfo(final JSCallback onReceiveMessageData) {
        Log.i(TAG,"请求数据");
        JSONObject param=new JSONObject();
        param.put("code", "1");
        //发送消息到消息通道
        onReceiveMessageData.invokeAndKeepAlive(param);
        Testapplication.onReceiveMessageData=onReceiveMessageData;
    }

    /**
     * 获取设备cid
     */
    @JSMethod(uiThread = false)
    public void initPush(final JSCallback initcidMessageData ) {
        Log.i(TAG,"点击了");
        JSONObject data=new JSONObject();
        data.put("code","1");
        data.put("cid",cid);
        // cid is "" if push registration has not yet succeeded; the delayed code "2" message from
        // Myapplication then delivers it.
        initcidMessageData.invokeAndKeepAlive(data);
        Testapplication.initcidMessageData=initcidMessageData;
    }

    /**
     * 设置商家密钥
     * @param shopsigdata
     * @param shopsigCallback
     */
    @JSMethod(uiThread = false)
    public void putshopsig(JSONObject shopsigdata,JSCallback shopsigCallback) {
        Log.i(TAG,"点击了");
        // Throws NullPointerException if the "shopsig" key is missing.
        shopsig= shopsigdata.get("shopsig").toString();
        Myapplication.WriteFile(shopsig);
        JSONObject data=new JSONObject();
        data.put("code","1");
        shopsigCallback.invoke(data);
    }


}
