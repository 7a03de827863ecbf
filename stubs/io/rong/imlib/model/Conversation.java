// Stand-in for the RongIM SDK's conversation model.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CUSTOMER_SERVICE
    }
}
