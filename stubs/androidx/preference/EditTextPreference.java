// Stand-in for AndroidX EditTextPreference: a preference on a Context (field g).
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public final Context g;

    public EditTextPreference(Context context) {
        g = context;
    }
}
