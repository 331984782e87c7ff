/*
 * Supplies a time reading in milliseconds as a long.
 */
package timing;

public interface Clock {
    long elapsedRealtimeMillis();
}
