/*
 * Bridge module, exposed to JavaScript as "OpenRongyun", that connects to the RongIM service with
 * a token. Both bridge methods call connect up to ten times, read the client's current connection
 * status after each call, and stop once its value is 1. startActivityByClassname also opens a
 * customer-service conversation with serviceCode as the target id before stopping. connect's
 * callback only logs the outcome, so nothing is reported back to JavaScript.
 */
package com.ixtalin.originutil;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class OpenRongyun extends ReactContextBaseJavaModule {

    public static final String REACTCLASSNAME = "OpenRongyun";
    private Context mContext;

    public OpenRongyun(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "OpenRongyun";
    }

    @ReactMethod
    public void initConnect(String token, String serviceCode) {
        // If the status never reaches 1, all ten attempts run and the method returns without any
        // signal; the initial code of 1 is overwritten before it is tested.
        int num = 10;
        int code = 1;
        for (int i = 0; i < num; i++) {
            // Any exception ends the loop at once and is rethrown as a
            // JSApplicationIllegalArgumentException carrying the original message.
            try {
                connect(token, serviceCode);
                RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
                code = status.getValue();
                Log.i("status---------", status.getMessage());
                if (code == 1) {
                    break;
                }
            } catch (Exception e) {
                throw new JSApplicationIllegalArgumentException("无法打开activity页面: " + e.getMessage());
            }
        }
    }

    @ReactMethod
    public void startActivityByClassname(String token, String serviceCode) {
        int num = 10;
        int code = 1;
        for (int i = 0; i < num; i++) {
            try {
                connect(token, serviceCode);
                // The status is read as soon as connect returns, while the outcome of that connect
                // call arrives separately through its callback.
                RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
                code = status.getValue();
                Log.i("status---------", status.getMessage());
                if (code == 1) {
                    RongIM.getInstance().startConversation(getCurrentActivity(), Conversation.ConversationType.CUSTOMER_SERVICE, serviceCode, "客服");
                    break;
                }
            } catch (Exception e) {
                throw new JSApplicationIllegalArgumentException("无法打开activity页面: " + e.getMessage());
            }
        }
    }

    private void connect(String token, String serviceCode) {

        // RongIM.connect reports its result through this callback, and each branch only writes a
        // log line.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
             *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
                Log.i("onTokenIncorrec--------", "1231321");
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                Log.i("onSuccess--------------", userid);
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("errorCode--------------", errorCode.getMessage());
            }
        });
    }

}
