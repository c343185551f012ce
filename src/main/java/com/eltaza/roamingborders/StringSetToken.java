/*
 * Captures the generic type Set<String> for Gson, which type erasure would otherwise lose.
 */
package com.eltaza.roamingborders;

import java.util.Set;

class StringSetToken extends com.google.gson.reflect.TypeToken<Set<String>> {
    public StringSetToken() {}
}
