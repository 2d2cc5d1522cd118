/*
 * Shows PIP frame themes from DatabaseHelper.getAllData in a three-column grid, and downloads and
 * unpacks a theme on demand before it can be used. GridAdapter treats a theme as ready when
 * s_frame.png and s_mask.png exist for its directory name. Tapping a ready theme saves its name in
 * AppPreferences and opens the gallery picker through ToharBhensiayaKiGand; tapping a missing one
 * queues its position in stack. Download works through that queue one item at a time with
 * DownloadManager, and downloadReceiver unzips each finished file, advances the queue and
 * refreshes the grid. The fragment also shows a banner and holds interstitial code in which a
 * failed Facebook interstitial falls back to an AdMob one.
 */
package com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysafen.photoeditor.LulaChooshe.AddOptimization;
import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Lulli.ThemeBean;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implementing the Facebook InterstitialAdListener lets loadInterstitialAd register the fragment
 * itself for that ad's callbacks.
 */
public class PipFragment extends Fragment implements InterstitialAdListener {

    RecyclerView mainPip;
    GridLayoutManager gridLayoutManager;
    /**
     * Theme rows are read once in onCreateView. GridAdapter holds a reference to this same list,
     * so the positions kept in stack index into it.
     */
    ArrayList<ThemeBean> arrayList;
    AppPreferences appPrefs;
    DatabaseHelper databaseAdapter;
    /**
     * CategoryName, pipname and request describe only the most recent Download call: Download
     * overwrites them and downloadReceiver reads them.
     */
    String CategoryName;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    LinearLayout LL_Done;
    public GridAdapter gridAdapter;
    String pipname;
    /**
     * The external storage root, captured once when the class loads. The receiver builds both the
     * temp zip path and the unzip target from it.
     */
    private static String path = Environment.getExternalStorageDirectory()
            .toString();

    /**
     * The id that DownloadManager.enqueue returned for the current download; the receiver queries
     * only this id.
     */
    long downloadvalue;

    /**
     * A first-in, first-out queue of grid positions. The head is the position currently
     * downloading, taps add positions without duplicates, and the receiver removes the head when
     * its download ends.
     */
    ArrayList<Integer> stack;

    AdView adView;
    RelativeLayout adViewContainer;

    public InterstitialAd interstitial;

    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pip_fragment_pip, container, false);
        // The Facebook SDK and app-event logging are initialised before any Facebook ad object is
        // created in this fragment.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        // Registers the device id in Utils.TestDeviceFB as a Facebook test device.
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);

        arrayList = new ArrayList<>();
        appPrefs = new AppPreferences(getActivity());
        databaseAdapter = new DatabaseHelper(getActivity());

        // The database is read once, on the main thread. The grid does not see later database
        // changes until the fragment's view is recreated.
        arrayList.addAll(databaseAdapter.getAllData());

        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);

        // Binding and taps happen only after onCreateView returns, so stack already exists when
        // the adapter first reads it.
        stack = new ArrayList<>();



        //admob
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
        // Same banner setup as the home menu, with the same home banner unit id; the banner is
        // added to RL_BannerAd only after an ad loads.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }


    /**
     * Creates an AdMob interstitial and shows it as soon as it loads. onError calls this when the
     * Facebook interstitial fails.
     */
    public void displayAdMobInAd() {
        //initialize the interstitial
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }

        //Create Ad Request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        //Load Ad
        interstitial.loadAd(adRequest);

        // Only onAdLoaded does more than call the superclass: it shows the ad at once through
        // displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
    }

    /**
     * Shows the interstitial only once it has finished loading. Any exception, including a null
     * interstitial, is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    private void loadInterstitialAd() {
        // Uses Utils.BG_Intertitial_KEY with this fragment as listener, so onAdLoaded(Ad) shows
        // the ad and onError falls back to displayAdMobInAd.
        interstitialAd = new com.facebook.ads.InterstitialAd(PipFragment.this.getActivity(), Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // When the Facebook interstitial fails to load, the AdMob interstitial is tried instead.
        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Facebook interstitial is shown as soon as it loads.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }


    /**
     * Binds each ThemeBean to a preview cell and runs the download queue. It is an inner class, so
     * it reads and writes the fragment's stack, appPrefs, downloadManager, request and pipname
     * directly.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private Activity activity;
        private Context mContext;
        private ArrayList<ThemeBean> arrayList;


        Display display;
        int height, width, w;

        public GridAdapter(Context context, ArrayList<ThemeBean> Items) {
            mContext = context;
            arrayList = Items;
            // The context must be an Activity because the constructor casts it to reach
            // getWindowManager; onCreateView passes getActivity().
            activity = (Activity) mContext;

            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();

            // w is 28% of the display width, for example 302 px on a 1080 px display.
            w = width * 28 / 100;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initialisers run after super(itemView) has set itemView, so these lookups find
             * views in the inflated row.
             */
            protected ImageView imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            FrameLayout LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // mContext is replaced with the parent's context, and Picasso uses that context in
            // onBindViewHolder.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {
                // Spaces in the category name are encoded as %20 for the URL, so "Love Frames"
                // becomes "Love%20Frames".
                String NewCategoryName = arrayList.get(position).getCategoryName().trim().replaceAll(" ", "%20");
                String pipname = arrayList.get(position).getDirName();
                // Removes the .zip suffix to get the local directory name that Utils.isFileFound
                // checks, so "abc.zip" becomes "abc".
                pipname = pipname.trim().replaceAll(".zip", "");
                // Visibility is set on every bind so that a rebind after a download reflects the
                // files now on disk.
                holder.download_icon.setVisibility(View.VISIBLE);
                // Downloaded themes show the local s_smallpreview.jpg. Other themes load their
                // remote small preview through Picasso from Themes/<category>/ under the download
                // URL.
                if (Utils.isFileFound(pipname, "s_frame.png") && Utils.isFileFound(pipname, "s_mask.png")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path + Utils.SDCardPath + pipname + "/s_smallpreview.jpg");
                    Uri bmpUriFrame = Uri.fromFile(file);
                    holder.imageView.setImageURI(bmpUriFrame);
                } else {
                    Picasso.with(mContext).load(appPrefs.getDownloadURL() + "Themes/" + NewCategoryName + "/" + arrayList.get(position).getSmallpreview()).into(holder.imageView);
                }

                // A cell whose position is queued or downloading keeps its progress overlay across
                // rebinds.
                if (stack.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }
                // The position is stored as a string tag and parsed back in the click handler.
                holder.imageView.setTag("" + position);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = Integer.parseInt(v.getTag().toString());
                            String pipname = arrayList.get(pos).getDirName();
                            pipname = pipname.trim().replaceAll(".zip", "");
                            // Readiness is checked again at tap time because the files may have
                            // appeared since the cell was bound.
                            if (Utils.isFileFound(pipname, "s_frame.png") && Utils.isFileFound(pipname, "s_mask.png")) {
                                // Cat and counter are set before pickFromGallery, as MainFragment
                                // does; the PIP name is saved only after that call.
                                ToharBhensiayaKiGand.counter = 1;
                                ToharBhensiayaKiGand.Cat = 2; //2 for PipFrame
                                ToharBhensiayaKiGand.pickFromGallery();
                                appPrefs.setPipName(pipname);
                            } else {
                                // A repeated tap on a theme that is already queued does not add it
                                // twice.
                                if (!stack.contains(pos)) {
                                    stack.add(pos);
                                }
                                // Only a tap while nothing is downloading starts a download. Later
                                // taps wait in stack until the receiver starts them in order.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                }
                                // The overlay is shown on this holder right away instead of
                                // waiting for a rebind.
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type, so RecyclerView reuses a holder only for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * True while a download is running. It is set before the first Download and cleared by the
         * receiver once stack is empty.
         */
        boolean currentDownloadingFlag = false;

        // Download File properly....
        private void Download(final int position) {
            // Makes sure the temp/ folder under SDCardPath exists on external storage. The zip is
            // saved there and deleted after unzipping.
            File direct = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "temp/");
            if (!direct.exists()) {
                direct.mkdirs();
            }
            // System services and receiver registration go through ToharBhensiayaKiGand.activity,
            // not this fragment's activity.
            downloadManager = (DownloadManager)ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);

            CategoryName = arrayList.get(position).getCategoryName().trim().replaceAll(" ", "%20");
            pipname = arrayList.get(position).getDirName();
            // Only trimmed here, so pipname keeps its .zip suffix; it serves as both the remote
            // file name and the saved file name. This also overwrites the fragment's pipname
            // field, which the receiver reads.
            pipname = pipname.trim();
            // For example: download URL + "Themes/Love%20Frames/abc.zip".
            Uri downloadUri = Uri.parse(appPrefs.getDownloadURL() + "Themes/" + CategoryName + "/" + pipname);
            request = new DownloadManager.Request(downloadUri);
            // Downloads over Wi-Fi or mobile data but not while roaming. The system notification
            // stays visible after completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + "temp/", pipname);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            // The returned id is kept in downloadvalue so the receiver can look up this download's
            // status.
            downloadvalue = downloadManager.enqueue(request);

            // ACTION_DOWNLOAD_COMPLETE is broadcast for any finished download, which is why
            // onReceive filters by id.
            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            ToharBhensiayaKiGand.activity.registerReceiver(downloadReceiver, intentFilter);


        }

        /**
         * Handles completion only for the id in downloadvalue, which belongs to the latest
         * Download call. On success it unzips the zip in temp/ into SDCardPath and deletes the
         * zip. Whether the download succeeded or failed, it then drops the head of stack and
         * either downloads the next queued position or clears the flag.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadvalue);
                Cursor cursor = downloadManager.query(q);
                // If DownloadManager no longer knows the id, the cursor is empty and the queue
                // does not advance.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");
                            // Matches the destination given to the request: the external storage
                            // root, SDCardPath, temp/, then the zip name.
                            File file = new File(path + Utils.SDCardPath + "temp/" + pipname);
                            Utils.unzip(file, path + Utils.SDCardPath);
                            // Reached only if unzip did not throw. A failed delete leaves the zip
                            // in temp/.
                            if (!file.delete()) {
                                request.setDescription("Download Complete");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (status == DownloadManager.STATUS_FAILED) {
                        request.setDescription("Download failed");
                    }
                    // Any other status, such as pending, running or paused, leaves the receiver
                    // registered and the queue unchanged.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        // Download registers the receiver again for the next queued position.
                        context.unregisterReceiver(this);
                        try {
                            // The head is the position that just finished. For example, taps on 4
                            // then 7 give [4, 7]; when 4 ends the queue is [7] and 7 starts; when
                            // 7 ends the queue is empty and the flag clears.
                            stack.remove(0);
                            if(stack.size() != 0)
                            {
                                Download(stack.get(0));
                            }
                            else
                            {
                                currentDownloadingFlag = false;
                            }
                        } catch (Exception ex) {
                        }
                        finally {
                            // Runs even if the queue step threw. The finished cell then
                            // rebinds: with its files it hides the download icon and loads the
                            // local preview, and without them it shows the download icon again.
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The cursor is closed on every broadcast, whether or not a row was found.
                cursor.close();
            }
        };

    }
}
