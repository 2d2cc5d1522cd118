/*
 * Lists package names gathered from the four Common lists and opens the store page of a tapped one
 * through a market URI. onBackPressed uses the Exit Dialog extra to decide whether home is
 * relaunched before this screen closes; the exit button only finishes.
 */
package com.sysafen.photoeditor.exit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.exit.services.Common;

import java.util.ArrayList;

/**
 * Exit screen: the publisher's other apps, a tap opens one's store page. Opened from the home
 * menu ("Exit Dialog" is "OnClick"), Back returns to the home menu, which was finished.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // A fresh list joins the four in a fixed order and keeps duplicates; when all four are
        // empty, the list view stays blank.
        final ArrayList<String> apps = new ArrayList<>();
        apps.addAll(Common.allAppsArrayList);
        apps.addAll(Common.withBannersArrayList);
        apps.addAll(Common.commonAllAppsArrayList);
        apps.addAll(Common.withoutBannersArrayList);

        ListView lvApps = (ListView) findViewById(R.id.lvApps);
        lvApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, apps));
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped package name is appended unchanged to the details query.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position))));
            }
        });
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Comparing from the constant side treats a missing extra as false, so home is restarted
        // only when the screen was opened from the home menu.
        if ("OnClick".equals(getIntent().getStringExtra("Exit Dialog"))) {
            startActivity(new Intent(this, ToharBhensiayaKiGand.class));
        }
        super.onBackPressed();
    }
}
