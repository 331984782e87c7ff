package handlers;

import java.util.Arrays;
import java.util.List;

import camerax.pigeon.CameraHelper;
import channel.MessageChannel;

/** Answers calls on the deferred-component channel; this program holds no deferred-component manager. */
public final class CallHandler implements MessageChannel.Handler {
    /**
     * Both arguments are ignored.
     */
    public CallHandler(int kind, CameraHelper helper) {
    }

    @Override
    public Object onMessage(Object message) {
        // The message must be a list whose first item is the method; any other shape throws here.
        final Object method = ((List<?>) message).get(0);
        return Arrays.asList("error", "No deferred component manager to run " + method, null);
    }
}
