package com.eltaza.roamingborders;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class DefaultPresets {
    /** The EU and EEA countries where roaming is charged like at home. */
    public static final Set<String> FIXED_PRESET_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE",
            "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));
}
