// Stand-in for the RongIM kit. RongCloud's IM server can't be had here, so a connection never
// succeeds: its status and callbacks follow from the token alone.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;

public class RongIM {

    public static final String ACTION_CONVERSATION = "io.rong.imkit.intent.action.CONVERSATION";

    private static final RongIM INSTANCE = new RongIM();

    private static Context sContext;
    private ConnectionStatus mStatus = ConnectionStatus.DISCONNECTED;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** An empty token is refused at once; any other starts a connection that no server answers. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(token)) {
            INSTANCE.mStatus = ConnectionStatus.TOKEN_INCORRECT;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        INSTANCE.mStatus = ConnectionStatus.CONNECTING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                INSTANCE.mStatus = ConnectionStatus.DISCONNECTED;
                callback.onError(RongIMClient.ErrorCode.SERVER_UNREACHABLE);
            }
        });
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** Opens the kit's conversation screen for the target. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(ACTION_CONVERSATION)
                .putExtra("conversationType", type.name())
                .putExtra("targetId", targetId)
                .putExtra("title", title);
        context.startActivity(intent);
    }
}
