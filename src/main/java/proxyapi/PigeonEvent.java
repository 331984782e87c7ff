/*
 * Empty marker type for the events passed to EventListener.onPigeonEvent.
 */
package proxyapi;

public interface PigeonEvent {
}
