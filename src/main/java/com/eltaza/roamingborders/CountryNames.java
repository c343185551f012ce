package com.eltaza.roamingborders;

import java.util.Locale;

/**
 * Utility class for handling country-related operations, such as fetching readable country names
 * and generating flag emojis for country codes.
 */
abstract public class CountryNames {

    /**
     * Fixed once at class load; label lists and index lookups depend on this order staying the
     * same.
     */
    public static final String[] ISO_COUNTRIES = Locale.getISOCountries();

    /** Returns a formatted country label including a flag emoji and country name.
     *
     * @param code the two-letter ISO country code (e.g., "US")
     * @return A label made of the three-letter ISO code, the flag emoji and the country name,
     *         or {@code null} if the country code is not two characters long.
     */
    public static String formatCountry(String code) {
        // Callers passing a code that is not two characters get null.
        if (code.length() != 2) {
            // If the country code is not two characters long, it is unsupported
            return null;
        }

        Locale locale = new Locale("", code);
        // getISO3Country throws MissingResourceException for a code with no three-letter
        // equivalent.
        String iso3Code = locale.getISO3Country().toUpperCase(Locale.US);

        String flag = (code.length() != 2)
                ? "\ud83c\udff4\u200d\ufe0f" // Default flag for unsupported codes
                : getFlagEmoji(code.charAt(0), code.charAt(1)); // Generate flag emoji

        // The name follows the current default locale, so labels differ between locales. With an
        // English locale, "US" gives "USA 🇺🇸 – United States".
        String countryName = locale.getDisplayCountry(Locale.getDefault());

        return iso3Code + " " + flag + " \u2013 " + countryName;
    }

    /** Generates a flag emoji for the given country code.
     * @param c1 the first character of the country code
     * @param c2 the second character of the country code
     * @return A flag emoji string
     */
    private static String getFlagEmoji(char c1, char c2) {
        // Expects uppercase A–Z; each letter maps to a regional indicator symbol, e.g. 'U' →
        // 0x1F1E6 + 20 = 0x1F1FA, 'S' → 0x1F1F8.
        String emoji;
        int flagOffset = 0x1F1E6;
        int asciiOffsetUpper = 'A';
        int firstCodePoint = c1 - asciiOffsetUpper + flagOffset;
        int secondCodePoint = c2 - asciiOffsetUpper + flagOffset;
        // Each code point is above 0xFFFF, so toChars yields a surrogate pair and the flag is four
        // chars long.
        emoji = new String(Character.toChars(firstCodePoint))
                + new String(Character.toChars(secondCodePoint));
        return emoji;
    }
}
