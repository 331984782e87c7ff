/*
 * Each options object creates its own api holder, so stored instances are kept per options object.
 */
package proxyapi;

public final class PigeonOptions {
    public final PigeonApiHolder apiHolder = new PigeonApiHolder();
}
