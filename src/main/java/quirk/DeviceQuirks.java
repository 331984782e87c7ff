package quirk;

import java.util.HashMap;
import java.util.Map;

/**
 * The map is static and shared, so whoever puts a quirk in must clear it.
 */
public final class DeviceQuirks {
    /** The quirks known for the running device, by type; none are known by default. */
    public static final Map<Class<?>, Object> QUIRKS = new HashMap<>();

    private DeviceQuirks() {}
}
