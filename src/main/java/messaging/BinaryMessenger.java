package messaging;

import java.nio.ByteBuffer;

/** Where channels register the handlers of their encoded messages, by channel name. */
public interface BinaryMessenger {
    /** A null handler unregisters the channel. */
    void setMessageHandler(String channel, Handler handler);

    /**
     * Gets one whole encoded message and returns its encoded reply.
     */
    interface Handler {
        ByteBuffer onMessage(ByteBuffer message);
    }
}
