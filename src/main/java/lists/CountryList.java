package lists;

import java.util.Set;

/**
 * A stored country list. When {@code inverted} is true, mobile data is allowed in the listed
 * countries and blocked elsewhere; when false, it is blocked in the listed countries.
 */
public final class CountryList {
    public final Set<String> countries;
    public final boolean inverted;

    public CountryList(Set<String> countries, boolean inverted) {
        this.countries = countries;
        this.inverted = inverted;
    }
}
