/*
 * Keeps each country list in the "presets" SharedPreferences as a JSON string array under its
 * name, with its inverted flag under FLAG_PREFIX followed by the name. Lists are read back with
 * Gson. Names are found by scanning all keys and skipping reserved ones. save, rename and delete
 * each handle the list key and its flag key together.
 */
package com.eltaza.roamingborders;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import lists.CountryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Country lists by name, as JSON; keys starting with "#?!" (flags, the active list) are no lists. */
public final class PresetStore {
    public static final String FLAG_PREFIX = "#?!inverted#?!";
    public final SharedPreferences prefs;

    public PresetStore(Context context) {
        prefs = context.getSharedPreferences("presets", Context.MODE_PRIVATE);
    }

    /**
     * Both keys go into one edit, so they are applied together.
     */
    public void save(String name, Set<String> countries, boolean inverted) {
        prefs.edit()
                .putString(name, new Gson().toJson(countries))
                .putBoolean(FLAG_PREFIX + name, inverted)
                .apply();
    }

    /** @return the list stored under the name, or {@code null} if there is none. */
    public CountryList loadList(String name) {
        String json = prefs.getString(name, null);
        if (json == null) {
            return null;
        }
        Set<String> countries = new Gson().fromJson(json, new StringSetToken().getType());
        // A list stored without a flag counts as inverted, because the default is true.
        return new CountryList(countries, prefs.getBoolean(FLAG_PREFIX + name, true));
    }

    public List<String> getPresetNames() {
        List<String> names = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith("#?!")) {
                names.add(key);
            }
        }
        // Sorting makes the order independent of the preference map's order.
        Collections.sort(names);
        return names;
    }

    public void rename(String from, String to) {
        // from must name a stored list; for an unknown name loadList returns null.
        CountryList list = loadList(from);
        // Deleting before saving means that renaming a list to its own name still leaves it
        // stored.
        delete(from);
        save(to, list.countries, list.inverted);
    }

    public void delete(String name) {
        prefs.edit().remove(name).remove(FLAG_PREFIX + name).apply();
    }
}
