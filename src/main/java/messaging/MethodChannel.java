/*
 * A message channel whose method-call handler is registered exactly as a message handler, so one
 * codec decodes calls and encodes replies; a null handler unregisters the channel.
 */
package messaging;

import channel.MessageChannel;

public final class MethodChannel extends MessageChannel {
    public MethodChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }

    public void setMethodCallHandler(Handler handler) {
        setMessageHandler(handler);
    }
}
