package com.eltaza.roamingborders;

import android.view.View;

/**
 * Handles click events on country items.
 * When a country is clicked, it updates the AutoCompleteTextView in the associated MainActivity to display the selected country.
 */
public final class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final String code;

    public CountryClickListener(CountryAdapter adapter, String code) {
        this.adapter = adapter;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = adapter.listener.activity;
        // Passing false sets the text without filtering, so the suggestion dropdown does not open.
        // The label matches selectedCountryCode's format, so the add button recognises it.
        activity.countryInput.setText(CountryNames.formatCountry(code), false); // Update the AutoCompleteTextView with the selected country
        activity.updateToggleButton(); // Update the button state
    }
}
