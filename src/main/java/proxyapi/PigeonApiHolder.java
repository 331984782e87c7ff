/*
 * Owns one codec and the map of stored instances by identifier; a repeated key replaces its value.
 */
package proxyapi;

import java.util.HashMap;
import java.util.Map;

import messaging.MessageCodec;

public final class PigeonApiHolder {
    private final MessageCodec codec = new StandardMessageCodec();
    public final Map<Long, Object> instances = new HashMap<>();

    public MessageCodec getCodec() {
        return codec;
    }
}
