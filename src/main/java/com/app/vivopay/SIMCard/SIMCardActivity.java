/*
 * Loads the list of registration ID types from the network and shows one button per type. A
 * loading indicator stays up while the request runs. Each button gets a background chosen by its
 * ID (1, 2 or 3). Tapping one clears two static fragment flags and opens SimCardReg with "type"
 * set to the ID minus one.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.RegistrationIDModel;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.Networks.NormalCallback;

public class  SIMCardActivity extends BasicActivity {

    private RecyclerView idTypeRv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simcard);
        setTitle(R.string.STR_SIMCARD_REGISTRATION);
        idTypeRv = findViewById(R.id.idRecyclerView);
        getIdTypeList();

    }

    private void getIdTypeList() {
        // getIDTypeList returns true when the request was started, so loading is shown only then.
        // Both callbacks hide it.
        if (Network.getInstance().getIDTypeList(new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                // A null response hides loading and shows no list.
                if (response == null) {
                    return;
                }
                // Unchecked cast: the callback's response must be an ArrayList of
                // RegistrationIDModel.
                showList((ArrayList<RegistrationIDModel>) response);
            }

            @Override
            public void onError(String errorCode, String messages) {
                hideLoading();
                showToast(messages);
            }
        })) {
            showLoading();
        }
    }

    private void showList(ArrayList<RegistrationIDModel> idtype) {
        // Each call installs a new layout manager and adapter, replacing any earlier list.
        idTypeRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        idTypeRv.setAdapter(new IDTypeAdapter(idtype));
    }

    private class IDTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The empty default is replaced by the constructor, which keeps a reference to the
         * caller's list rather than a copy.
         */
        ArrayList<RegistrationIDModel> idTypeList = new ArrayList<>();
        public IDTypeAdapter(ArrayList<RegistrationIDModel> idTypeList) {
            this.idTypeList = idTypeList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_idtypes_list, viewGroup, false);
            return new IdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof IdViewHolder) {
                final IdViewHolder idViewHolder = (IdViewHolder) viewHolder;

                final RegistrationIDModel idModel = idTypeList.get(position);
                idViewHolder.idType.setText(idModel.getType());

                // Only IDs 1 to 3 set a background here. Any other ID keeps whatever background
                // the view already has.
                switch (idModel.getID()){
                    case 1:
                        idViewHolder.idType.setBackground(getResources().getDrawable(R.drawable.button_ep));
                        break;
                    case 2:
                        idViewHolder.idType.setBackground(getResources().getDrawable(R.drawable.button_dp));
                        break;
                    case 3:
                        idViewHolder.idType.setBackground(getResources().getDrawable(R.drawable.button_sp));
                        break;
                }
                idViewHolder.idType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SIMCardActivity.this, SimCardReg.class);
                        // The ID is shifted down by one: ID 1 sends type 0, ID 3 sends type 2.
                        intent.putExtra("type", idModel.getID() - 1);
                        // Both static flags are reset before every launch, so a value set during
                        // an earlier registration doesn't carry into this one.
                        SimCardReg3SGFragment.isSGCalled = false;
                        SimCardReg3WP2Fragment.isUpdateBundleCalled = false;
                        startActivity(intent);
                    }
                });


            }
        }

        @Override
        public int getItemCount() {
            return idTypeList.size();

        }

        /**
         * Holds the button from buttonID that shows the type name and handles the tap.
         */
        private class IdViewHolder extends RecyclerView.ViewHolder {
            TextView idType;

            public IdViewHolder(View view) {
                super(view);
                idType = view.findViewById(R.id.buttonID);
            }
        }

    }

}
