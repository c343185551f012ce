/*
 * Parses a comma-separated string of language tags into a LocaleList.
 */
package appdelegate;

import android.os.LocaleList;

public final class LocaleLists {
    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
