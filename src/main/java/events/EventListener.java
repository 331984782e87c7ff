/*
 * Callback that receives plain text messages, three kinds of typed event, and a notice once events
 * end.
 */
package events;

import proxyapi.PigeonEvent;

public interface EventListener {
    void onMessage(String message);

    void onPigeonEvent(PigeonEvent event);

    void onCameraEvent(CameraEvent event);

    void onAnalysisEvent(AnalysisEvent event);

    void onEventsEnd();
}
