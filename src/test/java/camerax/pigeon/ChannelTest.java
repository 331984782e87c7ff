/*
 * Drives the fallback-strategy and deferred-component channels end to end over an in-process
 * messenger, and round-trips the codec directly. Each call is encoded, sent by channel name and
 * its reply decoded; a null reply stands for no registered handler. The fallback tests then read
 * stored strategies from the options' shared instance map.
 */
package camerax.pigeon;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import embedding.EngineMessenger;
import messaging.MessageCodec;
import messaging.TaskQueues;
import proxyapi.FallbackStrategyHandler.Strategy;
import proxyapi.PigeonOptions;
import proxyapi.StandardMessageCodec;

public class ChannelTest {
    /**
     * A channel name is this prefix plus a rule name, such as PREFIX + "higherQualityThan".
     */
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.";
    /**
     * Same order as FallbackStrategyHandler's own RULES, so index i names both the channel and the
     * rule expected in storage.
     */
    private static final String[] RULES = {"higherQualityOrLowerThan", "higherQualityThan", "lowerQualityOrHigherThan", "lowerQualityThan"};

    private final EngineMessenger messenger = new EngineMessenger();
    private final PigeonOptions options = new PigeonOptions();

    private Object send(MessageCodec codec, String channel, Object message) {
        final ByteBuffer reply = messenger.send(channel, codec.encodeMessage(message));
        // A missing handler yields a null reply, which is reported as the string "no handler"
        // instead of being decoded.
        return reply == null ? "no handler" : codec.decodeMessage(reply);
    }

    @Test
    public void fallbackStrategyIsKeptUnderItsIdentifier() {
        FallbackStrategySetup.setUp(messenger, options);
        // A success reply is [null]; channel RULES[1] must store rule higherQualityThan with
        // quality FHD under key 7.
        assertEquals(Collections.singletonList(null), send(options.apiHolder.getCodec(), PREFIX + RULES[1], Arrays.asList(7L, "FHD")));
        final Strategy strategy = (Strategy) options.apiHolder.instances.get(7L);
        assertEquals(RULES[1], strategy.rule);
        assertEquals("FHD", strategy.quality);
    }

    @Test
    public void everyRuleHasItsChannelAndBadMessagesGetErrors() {
        FallbackStrategySetup.setUp(messenger, options);
        final MessageCodec codec = options.apiHolder.getCodec();
        // i is long so the map lookup uses a Long key; an int would box to Integer and find
        // nothing.
        for (long i = 0; i < 4; i++) {
            send(codec, PREFIX + RULES[(int) i], Arrays.asList(i, "SD"));
            assertEquals(RULES[(int) i], ((Strategy) options.apiHolder.instances.get(i)).rule);
        }
        // A bad quality, a string identifier, a one-item list and a non-list each fail inside the
        // handler and come back as a 3-item error reply.
        for (Object bad : Arrays.asList(Arrays.asList(1L, "XX"), Arrays.asList("1", "SD"), Collections.singletonList(1L), "SD")) {
            assertEquals(3, ((List<?>) send(codec, PREFIX + RULES[0], bad)).size());
        }
        // Null options are expected to unregister every rule channel, so each send finds no
        // handler and nothing is stored under 9.
        FallbackStrategySetup.setUp(messenger, null);
        for (String rule : RULES) {
            assertEquals("no handler", send(codec, PREFIX + rule, Arrays.asList(9L, "SD")));
        }
        assertNull(options.apiHolder.instances.get(9L));
    }

    @Test
    public void codecRoundTripsEachKindAndRejectsBadBytes() {
        final StandardMessageCodec codec = new StandardMessageCodec();
        // Covers each tag: null, a negative and an extreme long, an empty and a non-ASCII string,
        // and a nested list holding an empty list.
        final List<Object> value = Arrays.asList(null, -5L, Long.MAX_VALUE, "", "h\u00e9", Arrays.asList("a", Collections.emptyList()));
        assertEquals(value, codec.decodeMessage(codec.encodeMessage(value)));
        // {9} is an unknown tag; {0, 0} is a null followed by a leftover byte; a plain Object has
        // no tag.
        assertThrows(IllegalArgumentException.class, () -> codec.decodeMessage(ByteBuffer.wrap(new byte[]{9})));
        assertThrows(IllegalArgumentException.class, () -> codec.decodeMessage(ByteBuffer.wrap(new byte[]{0, 0})));
        assertThrows(IllegalArgumentException.class, () -> codec.encodeMessage(new Object()));
    }

    @Test
    public void deferredComponentCallIsAnswered() {
        // Constructing a CameraHelper with the messenger is expected to register the
        // deferred-component handler.
        new CameraHelper(messenger);
        // The call uses the default method codec. The reply is a 3-item error whose message names
        // the method.
        final List<?> reply = (List<?>) send(TaskQueues.DEFAULT, "flutter/deferredcomponent", Arrays.asList("installDeferredComponent", null));
        assertEquals(3, reply.size());
        assertTrue(reply.get(1).toString().contains("installDeferredComponent"));
    }
}
