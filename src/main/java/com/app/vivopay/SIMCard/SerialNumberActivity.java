/*
 * Shows a SIM registration step that asks for a serial key. It reads an int "type" and an optional
 * string "ret" from the intent. Type 1 or 2 shows one guide image and any other value shows the
 * other. If "ret" is present, its value is put into the key field.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

public class SerialNumberActivity extends BasicActivity {

    private EditText etKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_step2);
        setTitle(R.string.STR_SIMCARD_REGISTRATION);

        etKey = findViewById(R.id.etKey);

        Intent intent = getIntent();

        // A missing intent or missing "type" extra leaves mode at 0, which falls to the default
        // branch.
        int mode = 0;
        if (intent != null && intent.hasExtra("type"))
            mode = intent.getIntExtra("type", 0);

        // Stays null when "ret" isn't supplied, leaving the key field empty.
        String barcode = null;
        if (intent != null && intent.hasExtra("ret"))
            barcode = intent.getStringExtra("ret");

        ImageView imgvCard = findViewById(R.id.imgvCard);
        // For example, mode 2 shows guide_dp, while mode 0 or 3 shows guide_wp. Both branches fill
        // in the barcode the same way.
        switch (mode) {
            case 1:
            case 2:
                imgvCard.setImageResource(R.mipmap.guide_dp);
                if (barcode != null)
                    etKey.setText(barcode);
                break;
            default:
                imgvCard.setImageResource(R.mipmap.guide_wp);
                if (barcode != null)
                    etKey.setText(barcode);
                break;
        }

    }



    public void clickNext(View view) {


    }


}
