/*
 * Shows a list of amount strings and returns the position the user taps. Callers start it with
 * selectAmount, which puts an OverseaAmount into the intent as JSON. onCreate parses that JSON
 * back and gives the strings to AmountAdapter. onItemClick returns the tapped position as "Index"
 * with RESULT_OK and finishes, so the caller maps that position back onto the list it built the
 * strings from.
 */
package com.app.vivopay.AppServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import pp.library.Activity.EasyResultActivity;
import pp.library.NormalAdapter;

public class OverseaAmountSelectActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AmountAdapter amountAdapter;
    private OverseaAmount overseaAmount;

    /**
     * Turns the amounts into JSON for the Amounts extra and starts this screen through the base
     * class's result-callback overload, so the given callback receives this screen's result.
     */
    public static void selectAmount(BasicActivity activity, String title, OverseaAmount amounts
            , EasyResultActivity.OnActivityResult result) {
        Intent intent = new Intent(activity, OverseaAmountSelectActivity.class);
        intent.putExtra("Amounts", new Gson().toJson(amounts));
        intent.putExtra("Title", title);
        activity.startActivityForResult(intent, REQUEST_AMOUNT_SELECT, result);
    }

    private static final int REQUEST_AMOUNT_SELECT = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_amount_select);
        initView();

        Intent intent = getIntent();

        // Without the Amounts extra, the screen stays open with no adapter on its list.
        if (intent == null || !intent.hasExtra("Amounts"))
            return;
        setTitle(intent.getStringExtra("Title"));
        String json = intent.getStringExtra("Amounts");
        overseaAmount = new Gson().fromJson(json, OverseaAmount.class);

        // Gson fills a List field with an ArrayList, and this cast relies on that.
        amountAdapter = new AmountAdapter(this, (ArrayList) overseaAmount.getAmounts());
        listView.setAdapter(amountAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initView() {
        listView = findViewById(R.id.listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("Index", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    public class AmountAdapter extends NormalAdapter {

        public AmountAdapter(Context context, ArrayList arrayList) {
            super(context, arrayList);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row is inflated and its views are kept in a ViewHolder tag,
            // and a reused row gets its holder back. Only the amount text is set; the icon view
            // stays as inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.amount_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = convertView.findViewById(R.id.ivIcon);
                viewHolder.tvAmount = convertView.findViewById(R.id.tvAmount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String item = (String) getItem(position);
            viewHolder.tvAmount.setText(item);
            return convertView;
        }

        class ViewHolder {
            private ImageView ivIcon;
            private TextView tvAmount;
        }

    }
}
