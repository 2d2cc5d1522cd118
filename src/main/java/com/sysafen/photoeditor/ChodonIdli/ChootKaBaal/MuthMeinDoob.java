/*
 * Shows one sticker category with a download button and a five-column grid of its stickers. The
 * static BindStickerDataByCategory fills the grid from DatabaseHelper and tints the header from
 * the category's promo image, so onCreateView must first set the static views, context and
 * preferences it uses. A tap on the button queues the category zip with DownloadManager and
 * registers a receiver. When the download completes, the receiver unzips the file into the local
 * Stickers folder and refreshes the grid, whose adapter loads each sticker from disk if present
 * and from the server otherwise. Most state is static, so it is shared by every instance of the
 * fragment.
 */
package com.sysafen.photoeditor.ChodonIdli.ChootKaBaal;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.photoeditor.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.sysafen.photoeditor.LulaChooshe.AddOptimization;
import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Lulli.StickerBean;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MuthMeinDoob extends Fragment implements View.OnClickListener {
    /**
     * Static so that the static bind method can reach the window to set the status-bar colour.
     */
    static Activity activity;
    public static Button btnDownload;
    static GridLayoutManager layoutManager;
    static DatabaseHelper databaseAdapter;
    static StickerAdapter stickerAdapter;
    static AppPreferences appPrefs;
    static RecyclerView Sticker_Detail_Recycler_View;
    static FrameLayout PaletteContainer;
    static TextView AppName, txtCategoryName;
    static ImageView PreviewIcon;
    static Context context;
    static ArrayList<StickerBean> arStickerBean;
    static LinearLayout mainlayout;
    /**
     * Root of external storage, read once when the class loads; every sticker path is built from
     * it plus Utils.SDCardPath.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    LinearLayout LL_Done;
    DownloadManager downloadManager;
    /**
     * Kept so that the receiver can set its description after the download ends.
     */
    DownloadManager.Request request;
    /**
     * Id returned by enqueue; the receiver filters its query by it, so completions of other
     * downloads find no row and are ignored.
     */
    long downloadvalue;
    /**
     * The receiver gets every download-complete broadcast. It acts only on the row whose id
     * matches downloadvalue, and does nothing if the query finds no row. Once that download
     * has succeeded or failed, it unregisters until the next tap registers it again.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadvalue);

            Cursor cursor = downloadManager.query(q);
            if (cursor.moveToFirst()) {

                // On success, the zip is unpacked from Stickers/temp/<name> (the download's
                // destination, whose %20 the download manager decodes) into Stickers/<name with
                // %20>, where the grid looks; the temp file is deleted and the grid rebinds.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    context.unregisterReceiver(this);
                    try {
                        btnDownload.setText("Complete");
                        request.setDescription("Please Wait ...");
                        String filesName = txtCategoryName.getText().toString();
                        filesName = filesName.trim();
                        File file = new File(path + Utils.SDCardPath + "Stickers/temp/" + filesName);
                        Utils.unzip(file, path + Utils.SDCardPath + "Stickers/" + filesName.replaceAll(" ", "%20"));
                        // notifyDataSetChanged rebinds each row, and onBindViewHolder then finds
                        // the unpacked files and switches those rows from server images to local
                        // ones.
                        stickerAdapter.notifyDataSetChanged();
                        boolean deleted = file.delete();
                        // If the temp zip cannot be deleted, the button is shown again but still
                        // reads "Complete", so onClick keeps ignoring taps.
                        if (!deleted) {
                            request.setDescription("Download Complete");
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        // After an unzip failure the text goes back to "Free", which onClick
                        // treats as ready, so the next tap retries the whole download.
                        e.printStackTrace();
                        btnDownload.setVisibility(View.VISIBLE);
                        btnDownload.setText("Free");
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    context.unregisterReceiver(this);
                    request.setDescription("Download failed");
                    btnDownload.setVisibility(View.VISIBLE);
                    // As with an unzip error, "Free" re-arms the button so that a tap queues a new
                    // download.
                    btnDownload.setText("Free");
                }
            }
            // Closed whether or not a matching row was found.
            cursor.close();
        }
    };

    /**
     * Needs onCreateView to have run first, because it uses the static context, views,
     * databaseAdapter and appPrefs set there. The category name and the preview both come from the
     * first row returned for CID, so an empty result throws at get(0).
     */
    public static void BindStickerDataByCategory(String CID) {
        // A new layout manager and a new adapter are made on each call, replacing any previous
        // grid setup.
        layoutManager = new GridLayoutManager(context, 5);

        Sticker_Detail_Recycler_View.setLayoutManager(layoutManager);
        Sticker_Detail_Recycler_View.setItemAnimator(new DefaultItemAnimator());

        arStickerBean = new ArrayList<>();
        arStickerBean.addAll(databaseAdapter.getStickerByCategory(CID));

        txtCategoryName.setText(arStickerBean.get(0).getSticker());
        // For the sticker name " Love Pack ", the URL is the base URL + Utils.Stickers +
        // "Love%20Pack/promo.jpg". The name is trimmed and its spaces are encoded.
        String Icon = appPrefs.getStickersDataURL() + Utils.Stickers + arStickerBean.get(0).getSticker().trim().replaceAll(" ", "%20") + "/promo.jpg";

        Picasso.with(context)
                .load(Icon)
                .into(PreviewIcon, new Callback() {
                    @Override
                    public void onSuccess() {

                        // The drawable Picasso has just set is read back as a bitmap for Palette
                        // to sample.
                        Bitmap bitmap = ((BitmapDrawable) PreviewIcon.getDrawable()).getBitmap();
                        Palette palette = Palette.from(bitmap).generate();
                        Palette.Swatch swatch = palette.getDarkMutedSwatch();
                        // Without a dark muted swatch, every colour keeps its layout default.
                        if (swatch != null) {
                            PaletteContainer.setBackgroundColor(swatch.getRgb());
                            txtCategoryName.setTextColor(Color.WHITE);
                            AppName.setTextColor(swatch.getBodyTextColor());

                            btnDownload.setBackgroundColor(swatch.getTitleTextColor());
                            // setStatusBarColor exists from API 21 and takes effect only once
                            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
                            if (Build.VERSION.SDK_INT >= 21) {
                                try {
                                    Window window = activity.getWindow();
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    //set new status bar color
                                    window.setStatusBarColor(swatch.getRgb());
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

        stickerAdapter = new StickerAdapter(arStickerBean, context);
        Sticker_Detail_Recycler_View.setAdapter(stickerAdapter);
    }

    private void Download() {
        // Creates the temp folder that the destination below points into, if it is missing.
        File direct = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "Stickers/temp/");

        if (!direct.exists()) {
            direct.mkdirs();
        }
        // The manager lookup and the receiver registration use ChutiyaKaBheja.activity's context,
        // not this fragment's.
        downloadManager = (DownloadManager) ChutiyaKaBheja.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        String CatName = txtCategoryName.getText().toString();
        CatName = CatName.trim();
        String CategoryName = CatName.replaceAll(" ", "%20");
        // "Love Pack" becomes the base URL + Utils.Stickers + "Love%20Pack/Love%20Pack.zip".
        Uri downloadUri = Uri.parse(MuthMeinDoob.appPrefs.getStickersDataURL() + Utils.Stickers + CategoryName + "/" + CategoryName + ".zip");

        request = new DownloadManager.Request(downloadUri);

        // Wi-Fi or mobile data is allowed but roaming is not, and the file is saved in the public
        // Stickers/temp folder under the encoded category name.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(txtCategoryName.getText())
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(Utils.SDCardPath + "Stickers/temp/", CategoryName);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Only the latest id is kept, so a second download started before the first ends replaces
        // the id the receiver looks for.
        downloadvalue = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered after enqueue on every tap; the receiver unregisters itself once the matching
        // download succeeds or fails.
        ChutiyaKaBheja.activity.registerReceiver(downloadReceiver, intentFilter);

        btnDownload.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpro_fragment_download_container, container, false);
        try {
            getActivity().setTitle("Sticker Download");
            databaseAdapter = new DatabaseHelper(getActivity());
            appPrefs = new AppPreferences(getActivity());

            // FindControls assigns the static views that BindStickerDataByCategory and the
            // receiver use, so it must run before either of them.
            FindControls(view);
            context = getActivity();
            activity = getActivity();
            AddContainer(view);
            AddOptimization.loadADAudiounce();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Puts a native ad into adViewContainer only after it has loaded, clearing the container
     * first; every exception here is swallowed, so the page still shows without an ad.
     */
    private void AddContainer(View view) {
        try {
            final RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            final NativeExpressAdView nativeAdView = new NativeExpressAdView(getActivity());
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // AdSize takes its width and height in dp, here 360 by 320.
            nativeAdView.setAdSize(new AdSize(360, 320));
            nativeAdView.setAdUnitId(Utils.AM_NATIVE_BIG_HOME);
            final AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
            nativeAdView.loadAd(adRequest);
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        adViewContainer.removeAllViews();
                        adViewContainer.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {

        }
    }

    private void FindControls(View view) {
        PreviewIcon = (ImageView) view.findViewById(R.id.PreviewIcon);
        txtCategoryName = (TextView) view.findViewById(R.id.txtCategoryName);
        AppName = (TextView) view.findViewById(R.id.AppName);
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        PaletteContainer = (FrameLayout) view.findViewById(R.id.PaletteContainer);
        Sticker_Detail_Recycler_View = (RecyclerView) view.findViewById(R.id.Sticker_Detail_Recycler_View);
        mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        LL_Done = (LinearLayout) view.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.GONE);
        btnDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any text other than "Complete" or "Please Wait ..." (a download under way) starts a
        // download.
        if (!btnDownload.getText().toString().equalsIgnoreCase("Complete")
                && !btnDownload.getText().toString().equals("Please Wait ...")) {
            // Changing the text before Download runs makes any further tap ignored while the
            // request is being queued.
            btnDownload.setText("Please Wait ...");
            Download();
        }
    }

    /**
     * Static, so it needs no fragment instance, but it still reads MuthMeinDoob.appPrefs for the
     * server URL, so the fragment must have been created first.
     */
    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {




        public ArrayList<StickerBean> dataSet;
        private Context mContext;

        public StickerAdapter(ArrayList<StickerBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        @Override
        public StickerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card_row, parent, false);

            return new StickerAdapter.MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final StickerAdapter.MyViewHolder holder, final int listPosition) {
            try {

                String StickersCName = dataSet.get(listPosition).getSticker();
                String Filename = dataSet.get(listPosition).getImages();
                StickersCName = StickersCName.trim();
                String NewStickerName = StickersCName.replaceAll(" ", "%20");
                holder.imageViewIcon.setTag("" + listPosition);
                // Holders are recycled, so the download icon is made visible again on each bind
                // and hidden only when the local file is found.
                holder.download_icon.setVisibility(View.VISIBLE);

                // Rows whose image name contains "Accessories.zip", "favicon" or "promo" load no
                // image and keep only the download icon.
                if (!dataSet.get(listPosition).getImages().contains("Accessories.zip")
                        && !dataSet.get(listPosition).getImages().contains("favicon")
                        && !dataSet.get(listPosition).getImages().contains("promo")) {

                    // The local check uses the trimmed name and the file name; when the file is
                    // found, it is shown from disk and no network request is made.
                    if (Utils.isStickersFileFound(StickersCName, Filename)) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        // The local path uses the encoded name, then the plain name. For example:
                        // root + Utils.SDCardPath + "Stickers/Love%20Pack/Love Pack/" + Filename.
                        File stickerFile = new File(path + Utils.SDCardPath + "Stickers/" + NewStickerName + "/" + StickersCName + "/" + Filename);


                        Uri bmpUriFrame = Uri.fromFile(stickerFile);
                        holder.imageViewIcon.setImageURI(bmpUriFrame);

                        Log.e("File Found", " " + Filename);
                    } else {
                        // Otherwise Picasso fetches the image from the server folder named with
                        // the encoded name, built the same way as the promo URL.
                        String Icon = MuthMeinDoob.appPrefs.getStickersDataURL() + Utils.Stickers + NewStickerName + "/" + Filename;
                        Picasso.with(mContext).load(Icon).into(holder.imageViewIcon);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon, download_icon;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
                this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);

            }
        }
    }
}
