/*
 * Holds an Android Context as a final field, as given.
 */
package shared;

import android.content.Context;

public final class ContextComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
