/*
 * Registers or clears the handlers for four fallback-strategy message channels on one messenger,
 * all sharing one codec. With options present each channel gets its own FallbackStrategyHandler
 * built with index 0 to 3; with null options every handler is removed. The codec comes from the
 * options' API holder, or is a new StandardMessageCodec when there is none.
 */
package camerax.pigeon;

import proxyapi.FallbackStrategyHandler;
import proxyapi.PigeonApiHolder;
import proxyapi.StandardMessageCodec;

public abstract class FallbackStrategySetup {

    public static FallbackStrategyCompanion instance;

    public static void setUp(messaging.BinaryMessenger binaryMessenger, proxyapi.PigeonOptions pigeonOptions) {
        checks.NullChecks.checkNotNullParameter("binaryMessenger", binaryMessenger);
        PigeonApiHolder pigeonApiHolder = pigeonOptions != null ? pigeonOptions.apiHolder : null;
        // Both ends of a channel must use the same codec; without an API holder a fresh
        // StandardMessageCodec is used.
        messaging.MessageCodec binaryCodec = pigeonApiHolder != null ? pigeonApiHolder.getCodec() : new StandardMessageCodec();
        channel.MessageChannel messageChannel1 = new channel.MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan", binaryCodec, null);
        if (pigeonOptions != null) {
            // The handler is built with index 0 for this channel and 1, 2 and 3 for the following
            // channels, in registration order.
            messageChannel1.setMessageHandler(new FallbackStrategyHandler(pigeonOptions, 0));
        } else {
            // Null options unregister the handler, so messages on this channel are no longer
            // answered here.
            messageChannel1.setMessageHandler(null);
        }
        channel.MessageChannel messageChannel2 = new channel.MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan", binaryCodec, null);
        if (pigeonOptions != null) {
            messageChannel2.setMessageHandler(new FallbackStrategyHandler(pigeonOptions, 1));
        } else {
            messageChannel2.setMessageHandler(null);
        }
        channel.MessageChannel messageChannel3 = new channel.MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan", binaryCodec, null);
        if (pigeonOptions != null) {
            messageChannel3.setMessageHandler(new FallbackStrategyHandler(pigeonOptions, 2));
        } else {
            messageChannel3.setMessageHandler(null);
        }
        channel.MessageChannel messageChannel4 = new channel.MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan", binaryCodec, null);
        if (pigeonOptions != null) {
            messageChannel4.setMessageHandler(new FallbackStrategyHandler(pigeonOptions, 3));
        } else {
            messageChannel4.setMessageHandler(null);
        }
    }

}
