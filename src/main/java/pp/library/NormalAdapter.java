package pp.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList it keeps by reference, so changes made through getItems() show
 * after notifyDataSetChanged. A null list is kept as an empty one.
 */
public class NormalAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<T> mItems;

    public NormalAdapter(Context context, ArrayList<T> items) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<T>();
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public void updateItems(ArrayList<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The id is the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the item's text in a plain row; subclasses draw their own rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
