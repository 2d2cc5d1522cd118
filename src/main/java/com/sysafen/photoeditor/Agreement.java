/*
 * Gates entry to the app behind a privacy-policy checkbox. onCreate reads the stored acceptance
 * flag from AppPreferences and, when it holds the string "true", starts ToharMaaKaLand and
 * finishes. Otherwise the continue button stays disabled until the checkbox is ticked, and then a
 * tap saves "true" so later launches skip this screen. Tapping tvcondition shows
 * PrivacyPolicyFragment over MainContainer on the back stack, so Back returns to the agreement.
 */
package com.sysafen.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi.PrivacyPolicyFragment;
import com.sysafen.photoeditor.aainnaa.ToharMaaKaLand;

public class Agreement extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout MainContainer;
    Button btncondition;
    CheckBox cbcondition;
    TextView tvcondition;
    AppPreferences appPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_agreement);
        appPrefs = new AppPreferences(this);

        // The comparison is with the exact string "true", so any other stored value keeps the
        // agreement on screen.
        if (appPrefs.getPrivacyAccepted().equals("true")) {
            Intent i = new Intent(Agreement.this, ToharMaaKaLand.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }

        findcontrol();
        // The button starts disabled, and the checkbox listener is the only place that enables it.
        btncondition.setEnabled(false);
    }

    private void findcontrol() {
        MainContainer = (RelativeLayout) findViewById(R.id.MainContainer);
        btncondition = (Button) findViewById(R.id.btncondition);
        // onClick below only handles tvcondition, so this listener does nothing for the button
        // until the checkbox listener replaces it.
        btncondition.setOnClickListener(this);

        cbcondition = (CheckBox) findViewById(R.id.cbcondition);
        cbcondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btncondition.setEnabled(true);
                    // Each check sets a new listener; unchecking only disables the button and
                    // leaves that listener in place for the next check.
                    btncondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the flag before leaving is what lets onCreate skip this
                            // screen on later launches.
                            appPrefs.setPrivacyAccepted("true");

                            Intent i = new Intent(Agreement.this, ToharMaaKaLand.class);
                            startActivity(i);
                            finish();

                        }
                    });
                } else {
                    btncondition.setEnabled(false);
                }
            }
        });

        tvcondition = (TextView) findViewById(R.id.tvcondition);
        tvcondition.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.tvcondition:
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                // replace() with addToBackStack lets Back pop the policy and show the agreement
                // again.
                fragmentManager.beginTransaction()
                        .replace(R.id.MainContainer, privacyPolicyFragment)
                        .addToBackStack(null)
                        .commit();

                break;
        }
    }
}
