// Stand-in for the RongIM SDK's client types: connection callbacks, error codes and statuses.
package io.rong.imlib;

/**
 * ErrorCode holds only SERVER_UNREACHABLE, the one error the RongIM stub reports, while the real
 * SDK's ErrorCode lists many codes.
 */
public class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        SERVER_UNREACHABLE("no IM server is reachable here");

        private final String mMessage;

        ErrorCode(String message) {
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED(0, "Connected"),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            TOKEN_INCORRECT(3, "Token incorrect");

            private final int mValue;
            private final String mMessage;

            ConnectionStatus(int value, String message) {
                mValue = value;
                mMessage = message;
            }

            public int getValue() {
                return mValue;
            }

            public String getMessage() {
                return mMessage;
            }
        }
    }
}
