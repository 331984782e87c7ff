package channel;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

/**
 * Adapts a typed Handler to the messenger's byte handler, using the one codec both to decode each
 * message and to encode its reply.
 */
public class MessageChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec codec;

    /** Messages are handled on the messenger's own thread; the task queue is not used. */
    public MessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** A null handler unregisters the channel. */
    public void setMessageHandler(Handler handler) {
        // Each message is decoded, handled and then encoded, in that order; an exception from the
        // codec or the handler propagates to the messenger.
        messenger.setMessageHandler(name, handler == null ? null
                : message -> codec.encodeMessage(handler.onMessage(codec.decodeMessage(message))));
    }

    public interface Handler {
        Object onMessage(Object message);
    }
}
