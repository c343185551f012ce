package com.eltaza.roamingborders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import d0.B_2;
import d0.Z_2;

import java.util.ArrayList;

/**
 * Adapter class to manage the display of countries in a RecyclerView.
 */
public final class CountryAdapter extends B_2 {

    public final MainCallback listener;
    /**
     * Stored as given, not copied; the caller's edits show up here after a notify.
     */
    public final ArrayList<String> countries;

    public CountryAdapter(ArrayList<String> countries, MainCallback listener) {
        this.countries = countries;
        this.listener = listener;
    }

    /**
     * Creates a new ViewHolder by inflating a TextView for displaying country codes.
     */
    @Override
    public CountryViewHolder d(ViewGroup parent) {
        // Inflate a TextView using a predefined layout
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);

        CountryViewHolder holder = new CountryViewHolder(textView);
        holder.label = textView;
        return holder;
    }

    /**
     * Binds a country code to the TextView inside the ViewHolder.
     */
    @Override
    public void c(Z_2 viewHolder, int position) {
        CountryViewHolder holder = (CountryViewHolder) viewHolder;
        String code = countries.get(position);
        holder.label.setText(CountryNames.formatCountry(code)); // Display the country label

        // Set a click listener to update the AutoCompleteTextView in MainActivity
        holder.label.setOnClickListener(new CountryClickListener(this, code));
    }

    @Override
    public int a() {
        return countries.size(); // Return the number of items in the list
    }
}
