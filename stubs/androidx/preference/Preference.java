// Stand-in for AndroidX Preference: only the type that a summary provider is handed.
package androidx.preference;

public class Preference {
}
