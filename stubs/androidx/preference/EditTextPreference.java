// Stand-in for AndroidX EditTextPreference: a preference on a Context, holding a text.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    private final Context context;
    private String text;

    public EditTextPreference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
