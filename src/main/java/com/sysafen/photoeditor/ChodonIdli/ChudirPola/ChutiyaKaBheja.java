package com.sysafen.photoeditor.ChodonIdli.ChudirPola;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysafen.photoeditor.ChodonIdli.ChootKaBaal.MuthMeinDoob;
import com.sysafen.photoeditor.Lulli.StickerBean;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;

import java.util.ArrayList;

/**
 * Sticker store: the list of sticker packs over MuthMeinDoob, which shows the chosen pack (the
 * first one at start).
 */
public class ChutiyaKaBheja extends AppCompatActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // MuthMeinDoob is declared in the layout, so its view exists once this returns.
        setContentView(R.layout.activity_sticker_store);

        final ArrayList<StickerBean> packs = new DatabaseHelper(this).getStickerCategories();
        ArrayList<String> names = new ArrayList<>();
        for (StickerBean pack : packs) {
            names.add(pack.getSticker());
        }
        ListView lvPacks = (ListView) findViewById(R.id.lvPacks);
        lvPacks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvPacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each chosen pack starts with the button as the layout starts it.
                MuthMeinDoob.btnDownload.setText(R.string.download);
                MuthMeinDoob.BindStickerDataByCategory(packs.get(position).getCID());
            }
        });
        if (!packs.isEmpty()) {
            MuthMeinDoob.BindStickerDataByCategory(packs.get(0).getCID());
        }
    }
}
