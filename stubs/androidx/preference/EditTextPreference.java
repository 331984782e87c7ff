// Stand-in for AndroidX EditTextPreference: a preference on a Context (field g).
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public final Context g;
    private String text;

    public EditTextPreference(Context context) {
        g = context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
