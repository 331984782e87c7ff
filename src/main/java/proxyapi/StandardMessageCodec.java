/*
 * Encodes values as a tag and payload, recursing into lists, and decodes from the buffer's current
 * position, which it advances. Both sides are big-endian: DataOutputStream always is, and a
 * ByteBuffer is until its order is changed. A little-endian buffer would misread lengths and
 * numbers.
 */
package proxyapi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import messaging.MessageCodec;

/** A type byte, then the value: null, a whole number (8 bytes), a UTF-8 string or a list (length first). */
public final class StandardMessageCodec implements MessageCodec {
    /**
     * One byte each on the wire; out.write takes an int and writes only its low byte.
     */
    private static final byte NULL = 0, LONG = 1, STRING = 2, LIST = 3;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            // DataOutputStream declares IOException even when writing to memory, so it is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        // A buffer cut short throws BufferUnderflowException from ByteBuffer, not
        // IllegalArgumentException.
        final Object value = read(message);
        // For example, bytes {0, 0} decode a null and leave one byte, so they are rejected.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted: bytes left after the value");
        }
        return value;
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Integer || value instanceof Long) {
            out.write(LONG);
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof String) {
            // The length counts UTF-8 bytes, not chars: "hé" is two chars but three bytes, so 8
            // bytes in all.
            final byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.write(STRING);
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof List) {
            out.write(LIST);
            // An empty list is the tag plus a zero count, 5 bytes.
            out.writeInt(((List<?>) value).size());
            for (final Object item : (List<?>) value) {
                write(out, item);
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static Object read(ByteBuffer in) {
        final byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case LONG:
                return in.getLong();
            case STRING:
                final byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case LIST:
                final int length = in.getInt();
                // Lists always come back as ArrayList, whatever List type was encoded; List.equals
                // still matches them.
                final List<Object> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    list.add(read(in));
                }
                return list;
            default:
                throw new IllegalArgumentException("Message corrupted: unknown type " + type);
        }
    }
}
