/*
 * Array adapter for place suggestions that keeps its own list instead of the base adapter's
 * storage. setData copies a new list in, and getCount and getItem read that copy. Each row uses
 * the base row view, with its text replaced by the place's address. The filter never narrows
 * anything. For any non-null constraint it reports the whole current list, so the suggestions are
 * whatever setData last supplied.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.vivopay.Data.PlacesModel;

import java.util.ArrayList;
import java.util.List;

public class PlacesAdapter extends ArrayAdapter<PlacesModel>
        implements Filterable {

    /**
     * The base ArrayAdapter's own list stays empty. Counting and item lookup go through the
     * overrides that read this list.
     */
    private List<PlacesModel> mlistData = new ArrayList<>();

    public PlacesAdapter(@NonNull Context context, int resource) {
        super(context, resource);

    }

    /**
     * Copies the elements, so later changes to the caller's list don't show here. It doesn't
     * notify the view; the next filter publish does that.
     */
    public void setData(List<PlacesModel> list) {
        mlistData.clear();
        mlistData.addAll(list);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Nullable
    @Override
    public PlacesModel getItem(int position) {
        return mlistData.get(position);
    }

    public PlacesModel getObject(int position) {
        return mlistData.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The row layout passed to the constructor must contain a TextView with id
        // android.R.id.text1. Its text is replaced with the address.
        View view = super.getView(position, convertView, parent);

        final PlacesModel item = getItem(position);

        TextView tv = view.findViewById(android.R.id.text1);
        tv.setText(item.getADDRESS());

        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats as no data. Any
                // non-null constraint, even an empty one, returns the full list.
                if (constraint != null) {

                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty list, for example after setData with no places, invalidates the view
                // instead of refreshing it.
                if (results == null || results.count <= 0) {
                    notifyDataSetInvalidated();
                }else{
                    notifyDataSetChanged();
                }

            }
        };
    }
}
