/*
 * Keeps the given byte array itself, not a copy, plus a text field that stays null until set.
 */
package bytes;

public final class ByteString {
    public final byte[] data;
    public String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }
}
