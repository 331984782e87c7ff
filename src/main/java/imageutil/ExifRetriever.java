package imageutil;

public final class ExifRetriever {
}
