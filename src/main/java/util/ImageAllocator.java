package util;

/** The size and image count of a reader of RGBA_8888 images. */
public final class ImageAllocator {
    public final int width, height, maxImages;

    private ImageAllocator(int width, int height, int maxImages) {
        this.width = width;
        this.height = height;
        this.maxImages = maxImages;
    }

    /**
     * format is not kept; every reader hands out RGBA_8888 images of this size.
     */
    public static ImageAllocator createReader(int width, int height, int format, int maxImages) {
        return new ImageAllocator(width, height, maxImages);
    }
}
