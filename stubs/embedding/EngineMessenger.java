// Stand-in for the Flutter engine's messenger: the host side that delivers messages to the handlers.
package embedding;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import messaging.BinaryMessenger;

public final class EngineMessenger implements BinaryMessenger {
    private final Map<String, Handler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The encoded reply of the channel's handler; null when none listens. */
    public ByteBuffer send(String channel, ByteBuffer message) {
        final Handler handler = handlers.get(channel);
        // Replies synchronously here; Flutter's engine replies asynchronously.
        return handler == null ? null : handler.onMessage(message);
    }
}
