/*
 * Lists the users received in the "UsersList" extra, lets one row be checked, and on Next sends
 * that user on. For SIM replacement the user goes to SelectedUserActivity, and for buying a plan
 * to PlanActivity. The "buyType" extra chooses both the screen title and that destination. The
 * click handler changes the checked flags on the list handed to the adapter, then tells the
 * adapter to redraw. clickNext reads the user stored by the last click.
 */
package com.app.vivopay.SimReplacement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.R;
import com.app.vivopay.VasAndPlan.PlanActivity;

import java.util.ArrayList;
import java.util.List;

public class MembersInfoListActivity extends BasicActivity {

    private RecyclerView usersRecyclerView;
    private UsersListAdapter usersListAdapter;
    /**
     * Replaced in onCreate by the list from the intent, before initView hands it to the adapter.
     */
    private List<UserInfo> memersList = new ArrayList<>();
    /**
     * Stays null until a row is clicked, and clickNext refuses to continue while it is null.
     */
    private UserInfo selectedUserInfo = null;
    /**
     * Kept as TYPE_BUY_PLAN when the intent carries no "buyType" extra.
     */
    private int type = SimReplaceEntryActivity.TYPE_BUY_PLAN;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_info_list);
        setTitle(R.string.STR_SIM_REPLACEMENT);
        Intent intent = getIntent();
        if (intent != null) {
            memersList = (ArrayList)intent.getSerializableExtra("UsersList");
        }
        if (intent == null || intent.hasExtra("buyType")) {
            type = intent.getIntExtra("buyType", SimReplaceEntryActivity.TYPE_BUY_PLAN);
        }
        // This title replaces the one set just above, so the plan flow shows the buy-a-plan title
        // instead.
        if(type == SimReplaceEntryActivity.TYPE_SIM_REPLACE) {
            setTitle(R.string.STR_SIM_REPLACEMENT);
        } else {
            setTitle(R.string.STR_BUY_A_PLAN);
        }
        initView();
    }

    private void initView() {
        usersRecyclerView = findViewById(R.id.usersRecyclerView);
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        usersListAdapter = new UsersListAdapter(memersList, this, type);
        usersRecyclerView.setAdapter(usersListAdapter);
        usersListAdapter.setOnItemClickInterface(new OnItemClickInterface() {
            @Override
            public void onItemClick(View itemView, int position) {
                Log.i("MembersInfoListActivity", "onItemClick: called");
                selectedUserInfo = memersList.get(position);
                // Unchecking every row before checking the clicked one keeps at most one row
                // checked. Doing it in the other order would clear the new choice too.
                clearSelection();
                selectedUserInfo.setChecked(true);
                memersList.set(position, selectedUserInfo);
                // A full refresh is used because the row that lost its check can be anywhere in
                // the list.
                usersListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void clickNext(View v) {

        if(type == SimReplaceEntryActivity.TYPE_SIM_REPLACE) {
            if (selectedUserInfo == null) {
                showToast("Please select user");
                return;
            }
            // Only SIM replacement blocks expired memberships; the plan branch below lets an
            // expired user through.
            if(selectedUserInfo.isExpired()) {
                showToast("Membership expired");
                return;
            }
             Intent intent = new Intent(MembersInfoListActivity.this, SelectedUserActivity.class);
             intent.putExtra("SelectedList", selectedUserInfo);
             startActivity(intent);
        } else {
            if (selectedUserInfo == null) {
                showToast("Please select user");
                return;
            }
            Intent intent = new Intent(MembersInfoListActivity.this, PlanActivity.class);
            intent.putExtra("SelectedList", selectedUserInfo);
            intent.putExtra("buyType", type);
            // The selected user's own mobile number becomes the plan number, unlike the entry
            // screen, which sends the typed number.
            intent.putExtra("planNumber", selectedUserInfo.getMobileNo());
            startActivity(intent);
        }
    }

    /**
     * Resets the checked flag of each entry without notifying the adapter; the caller refreshes
     * afterwards. It does nothing for an empty list.
     */
    private void clearSelection() {
        for (int i = 0; i < memersList.size(); i++) {
            UserInfo userInfo = memersList.get(i);
            userInfo.setChecked(false);
        }
    }
}
