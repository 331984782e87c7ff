/*
 * Handles one of four fallback rules, picked by the index fixed at construction. It stores a
 * Strategy in the options' shared instance map. Checks run before the store, so a rejected call
 * stores nothing, and a repeated identifier replaces its earlier strategy.
 */
package proxyapi;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import channel.MessageChannel;

/** Answers [identifier, quality] by keeping the fallback strategy of its rule under the identifier. */
public final class FallbackStrategyHandler implements MessageChannel.Handler {
    /**
     * op indexes this array. ChannelTest keeps a copy in the same order and expects each rule's
     * channel to store that rule.
     */
    private static final String[] RULES = {"higherQualityOrLowerThan", "higherQualityThan", "lowerQualityOrHigherThan", "lowerQualityThan"};
    /**
     * The quality must match one of these names exactly; null fails contains and is rejected.
     */
    private static final List<String> QUALITIES = Arrays.asList("SD", "HD", "FHD", "UHD", "lowest", "highest");

    private final PigeonOptions options;
    private final int op;

    public FallbackStrategyHandler(PigeonOptions options, int op) {
        this.options = options;
        this.op = op;
    }

    /** The reply is [null] on success, else the error [code, message, details]. */
    @Override
    public Object onMessage(Object message) {
        try {
            final List<?> args = (List<?>) message;
            // A non-list message or a non-Long identifier throws ClassCastException, and a
            // one-item list throws IndexOutOfBoundsException. The catch turns each into an error
            // reply whose code is the exception's simple name.
            final Long identifier = (Long) args.get(0);
            final String quality = (String) args.get(1);
            if (identifier == null || !QUALITIES.contains(quality)) {
                throw new IllegalArgumentException("Expected [identifier, video quality], got " + message);
            }
            // RULES[op] is read before put, so an op outside 0..3 throws and is reported without
            // storing anything.
            options.apiHolder.instances.put(identifier, new Strategy(RULES[op], quality));
            // The codec writes this as 6 bytes: list tag, 4-byte count 1, null tag.
            return Collections.singletonList(null);
        } catch (RuntimeException e) {
            // getMessage may be null, which the codec encodes as a null item.
            return Arrays.asList(e.getClass().getSimpleName(), e.getMessage(), null);
        }
    }

    public static final class Strategy {
        public final String rule, quality;

        Strategy(String rule, String quality) {
            this.rule = rule;
            this.quality = quality;
        }
    }
}
