/*
 * Empty marker type for the events passed to EventListener.onAnalysisEvent.
 */
package events;

public interface AnalysisEvent {
}
