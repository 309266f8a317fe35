/*
 * Lists the available combos for a plan number and opens the details screen for the one tapped.
 * onCreate reads the plan number and closes if no user is logged in. It then sends two independent
 * requests: one for the combo list, which builds the RecyclerView once, and one for a title that
 * replaces the static ComboTile. The two can finish in either order, so the title callback redraws
 * the list only if the adapter already exists. Each tap passes the chosen ComboModel under
 * EXTRA_ADD_ONS with the plan number, the two extras the details screen reads.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.ComboModel;
import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import java.util.ArrayList;

import org.json.JSONObject;

import pp.library.Networks.NormalCallback;

public class AddOnsComboEnterActivity extends BasicActivity {

    /**
     * Static, so it is shared by every instance; each onCreate resets it to the resource text, and
     * a successful title request overwrites it.
     */
    public static String ComboTile;
    RecyclerView rvCombo;
    private ArrayList<ComboModel> combosList = new ArrayList<>();
    private ComboAdapter comboAdapter;
    private String number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_one);

        setTitle(R.string.STR_ADD_ONS);
        rvCombo = findViewById(R.id.comboRecyclerView);
        ComboTile = getString(R.string.combo_sub_title);
        User user = AppRepository.getUser();
        number = getIntent().getStringExtra("planNumber");
        if (user == null) {
            finish();
            return;
        }
        requestCombosList();
        requestComboTitle();

    }

    private void requestComboTitle() {
        Network.getInstance().requestComboTitle(new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("AddOnsEnterActivity", "onSuccess: for combo list");
                JSONObject jsonObject = (JSONObject) result;

                try {
                    // A missing key, or a null result, throws inside the try block and leaves the
                    // resource title in place.
                    String title = jsonObject.getString("Title");

                    // The literal text "null" is treated the same as no title.
                    if (title != null && !title.equalsIgnoreCase("null")) {
                        ComboTile = title;
                    }
                    // If the list has not arrived yet there is no adapter to redraw, so only the
                    // field changes.
                    if (comboAdapter != null) {
                        comboAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }

    private void showComboList(ArrayList<ComboModel> arrayList) {
        // Only the first list creates the adapter and click handler; any later call leaves them
        // unchanged.
        if (comboAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvCombo.setLayoutManager(linearLayoutManager);
            comboAdapter = new ComboAdapter(this, arrayList);
            rvCombo.setAdapter(comboAdapter);
            comboAdapter.setOnItemClickInterface(new OnItemClickInterface() {
                @Override
                public void onItemClick(View view, int position) {
                    ComboModel combo = comboAdapter.getItem(position);
                    Intent intent = new Intent(AddOnsComboEnterActivity.this, AddOnComboDetailsActivity.class);
                    intent.putExtra(AddOnComboDetailsActivity.EXTRA_ADD_ONS, combo);
                    intent.putExtra("planNumber", number);
                    startActivity(intent);
                }
            });
        }
    }

    private void requestCombosList() {
        Network.getInstance().requestComboInfo(new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("AddOnsComboEnter", "onSuccess: for combo list");
                // The result replaces the field's initial empty list and is handed to the adapter
                // unchanged.
                combosList = (ArrayList<ComboModel>) result;
                showComboList(combosList);

            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });

    }

}
