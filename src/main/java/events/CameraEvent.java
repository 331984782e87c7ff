/*
 * Empty marker type for the events passed to EventListener.onCameraEvent.
 */
package events;

public interface CameraEvent {
}
