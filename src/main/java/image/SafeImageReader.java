package image;

import util.ImageAllocator;

/** Hands out the output images of a reader until it is closed, at most maxImages of them. */
public final class SafeImageReader {
    private final ImageAllocator reader;
    /**
     * Never decremented, so one reader hands out at most maxImages images in its whole life.
     */
    private int acquired;
    public boolean closed;

    public SafeImageReader(ImageAllocator reader) {
        this.reader = reader;
    }

    /** The next RGBA output image, or null once closed or when all images are handed out. */
    public synchronized ConvertedImage acquireNextImage() {
        if (closed || acquired == reader.maxImages) {
            return null;
        }
        acquired++;
        return new ConvertedImage(reader.width, reader.height);
    }

    /**
     * Images already handed out stay usable; only later acquisitions return null.
     */
    public synchronized void close() {
        closed = true;
    }
}
