/*
 * Produces summary text for a given preference; the example calls it on an EditTextPreference.
 */
package summary;

import androidx.preference.Preference;

public interface SummaryProvider {
    CharSequence getSummaryText(Preference preference);
}
