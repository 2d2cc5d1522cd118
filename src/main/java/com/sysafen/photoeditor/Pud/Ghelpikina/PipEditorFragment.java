/*
 * Shows the picked photo (Utils.Original) inside a downloaded theme's mask and frame images, over
 * a background that is the theme's pbg image or a blurred copy of the photo. The main menu has
 * panels for blur strength, rotation, backgrounds, patterns, textures, gradients and colours, plus
 * a horizontal strip of themes from the database. Themes not yet on storage are queued by grid
 * position in stack and fetched one at a time through DownloadManager, then unzipped into the
 * app's folder. Most views and state are static so that static helpers such as Square_doMasking,
 * blurImage and flyOut can reach them; they point at the views of the latest onCreateView.
 */
package com.sysafen.photoeditor.Pud.Ghelpikina;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysafen.photoeditor.LulaChooshe.AddOptimization;
import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Lulli.ThemeBean;
import com.sysafen.photoeditor.Lulli.BackgroundBean;
import com.sysafen.photoeditor.MaskableFrameLayout.MaskableFrameLayout;
import com.sysafen.photoeditor.Pud.Puddu.PudhiAvandeya;
import com.sysafen.photoeditor.Pud.Pudi.GradientAdapter;
import com.sysafen.photoeditor.Pud.Pudi.TextureAdapter;
import com.sysafen.photoeditor.Pud.Pudi.PatternAdapter;
import com.sysafen.photoeditor.Pud.Pudi.BackgroundAdapter;
import com.sysafen.photoeditor.Pud.Pudi.ColorAdapter;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.multiTouchLib.MultiTouchListener;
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

public class PipEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static int ColorCode;
    /**
     * Which panel is open: 0 none, 1 themes, 2 blur, 3 backgrounds, 4 patterns, 5 textures, 6
     * gradients, 7 colours. It is static, so it keeps its value across fragment instances.
     */
    public static int Counter = 0;
    /**
     * Counts clicks in onClick. displayAds loads a banner only while it equals 2; starting from 1,
     * that is the second click, and never again after it.
     */
    public static int AddCounter = 1;
    LinearLayout LL_Blur, LL_Rotate, LL_Back, LL_Themes, LL_patterns, LL_texture, LL_Color, LL_Gradient;
    LinearLayout blur,defaultback;
    /**
     * Static so that Square_doMasking, which is static, can set the theme's mask.
     */
    private static MaskableFrameLayout imgMaskableFrameLayout;
    private static AppPreferences appPrefs;

    public static RecyclerView Theme_recycler_view;
    public static LinearLayout fragment_Blur, LL_MainMenu;
    private RecyclerView.LayoutManager layoutManager;
    public static RecyclerView background_recycler, Gradient_recycler, Patterns_recycler, Texture_recycler, color_recycler;
    public static ImageView imgButtonImage, imgBlurView, imgPngFrame;
    public static ImageView ic_clear, mainImageView;
    LinearLayout LL_Done;
    public static View MainMenu;
    private static Animation animation;
    public static LinearLayout LL_Backgrounds;
    /**
     * Theme rows from the database. GridAdapter is handed this same list.
     */
    private static ArrayList<ThemeBean> arrayList;
    LinearLayout MenuContainer;
    /**
     * DisplayWidth is the side of the square composition and of the default background.
     */
    private static int DisplayWidth, DisplayHeight;
    private static Context mContext;
    static RelativeLayout FL_ImageFinal;
    public static boolean imageBackFlag = true;
    /**
     * Holds one dialog at a time. showProgress replaces the reference, so dismissProgress can only
     * reach the latest dialog.
     */
    private static ProgressDialog progress;
    AdView adView;
    static RelativeLayout adViewContainer;
    private static com.facebook.ads.InterstitialAd interstitialAd;
    private static InterstitialAd interstitial;
    GridAdapter gridAdapter;
    LinearLayoutManager linearLayoutManager;
    DatabaseHelper databaseAdapter;
    ArrayList<BackgroundBean> backaArrayList;

    /**
     * The external storage root, read when the class loads. The download receiver builds the zip's
     * path from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();

    /**
     * The order matters here. FindControl must run before the steps that use its views, and
     * showProgress must run before Square_doMasking, which dismisses the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   {
        View rootView = inflater.inflate(R.layout.pip_fragment_crop_result, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);

        // A fresh list on each creation, so rows from an earlier instance are not repeated.
        arrayList = new ArrayList<>();
        databaseAdapter = new DatabaseHelper(getActivity());
        arrayList.addAll(databaseAdapter.getAllData());
        appPrefs = new AppPreferences(getActivity());

        // Set before showProgress, InflateLayout and Square_doMasking, which all read the static
        // mContext.
        mContext = getActivity();
        AddOptimization.loadADAudiounce();

        // One try covers every step, so a failure skips the steps after it. stack is created last,
        // which works because the grid binds its rows, and reads stack, only on layout after this
        // method returns.
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            FindControl(rootView);
            BindThemeData();
            InflateLayout();
            showProgress();
            // Reopens the theme saved by the last theme click.
            Square_doMasking(appPrefs.getPipName());
            mainImageView.setOnTouchListener(new MultiTouchListener());
            stack = new ArrayList<Integer>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Looked up outside the try, so the banner has a container even when setup fails.
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        return rootView;
    }

    /**
     * Binds the static view fields to this fragment's layout. The drawing cache on FL_ImageFinal
     * is what the done button later captures.
     */
    public void FindControl(View view) {
        Theme_recycler_view = (RecyclerView) view.findViewById(R.id.Theme_recycler_view);
        MenuContainer = (LinearLayout) view.findViewById(R.id.MenuContainer);
        mainImageView = (ImageView) view.findViewById(R.id.imgCroppdImage);
        imgPngFrame = (ImageView) view.findViewById(R.id.imgPngFrame);
        imgBlurView = (ImageView) view.findViewById(R.id.imgBlurView);
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgMaskableFrameLayout = (MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
        FL_ImageFinal = (RelativeLayout) view.findViewById(R.id.FL_ImageFinal);
        FL_ImageFinal.setDrawingCacheEnabled(true);
        FL_ImageFinal.buildDrawingCache();
        imgButtonImage.setOnClickListener(this);
    }

    /**
     * Fills the theme strip with GridAdapter over the database rows.
     */
    public void BindThemeData() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Theme_recycler_view.setLayoutManager(linearLayoutManager);
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        Theme_recycler_view.setAdapter(gridAdapter);
    }

    /**
     * Blurs Utils.BlurBitmap, which is kept at 10% size, at scale 1 with radius BlurProgress. A
     * radius of 10 on the shrunk bitmap spans about 100 pixels of the full image.
     */
    private static void blurImage() {
        imgBlurView.setDrawingCacheEnabled(true);
        imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1f, Utils.BlurProgress));
    }

    /**
     * Sizes the square, picks the background, then loads the theme's frame and mask. The
     * background is chosen in this order: an existing BlurBitmap (blurred), the theme's pbg.jpg,
     * its pbg.png, and finally the picked photo shrunk and blurred. Every path, including a thrown
     * exception, ends in dismissProgress.
     */
    public static  void Square_doMasking(String PipName) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayWidth,DisplayWidth);
            FL_ImageFinal.setLayoutParams(layoutParams);

            // An existing BlurBitmap wins, so switching themes keeps the current background rather
            // than loading the new theme's pbg image.
            if ( Utils.BlurBitmap != null) {
                blurImage();

            } else if (Utils.isFileFound(PipName, "pbg.jpg")) {
                String path = Environment.getExternalStorageDirectory().toString();
                File file3 = new File(path + Utils.SDCardPath+ PipName + "/pbg.jpg");
                Uri bmpUriFrame = Uri.fromFile(file3);
                // The full-size pbg image is shown unblurred. BlurBitmap is then replaced by a 10%
                // copy for later blurs.
                Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame);
                imgBlurView.setImageBitmap(Utils.BlurBitmap);
                // Integer 10% of each side: 1080x1920 becomes 108x192. An image narrower than 10
                // pixels gives width 0, which createScaledBitmap rejects, and the catch still
                // dismisses the dialog.
                Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, Utils.BlurBitmap.getWidth() * 10 / 100, Utils.BlurBitmap.getHeight() * 10 / 100, false);

            }else if (Utils.isFileFound(PipName, "pbg.png")) {
                String path = Environment.getExternalStorageDirectory().toString();
                File file3 = new File(path + Utils.SDCardPath+ PipName + "/pbg.png");
                Uri bmpUriFrame = Uri.fromFile(file3);
                Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame);
                imgBlurView.setImageBitmap(Utils.BlurBitmap);
                Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, Utils.BlurBitmap.getWidth() * 10 / 100, Utils.BlurBitmap.getHeight() * 10 / 100, false);
            }
            else {
                // Fallback when the theme has no pbg image: the picked photo Utils.bitmap, shrunk
                // and then blurred.
                Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, Utils.bitmap.getWidth() * 10 / 100, Utils.bitmap.getHeight() * 10 / 100, false);
                blurImage();
            }

            //Frame Pick
            Bitmap bmpFrameImage = BitmapFactory.decodeFile(path + Utils.SDCardPath + PipName + "/s_frame.png", options);
            // This uses the static path field rather than a local. decodeFile returns null when
            // s_frame.png cannot be decoded, and the view then shows no frame.
            imgPngFrame.setImageBitmap(bmpFrameImage);
            imgPngFrame.setVisibility(View.VISIBLE);

            //Masking Pick
            Bitmap bmpMask = BitmapFactory.decodeFile(path + Utils.SDCardPath + PipName + "/s_mask.png", options);
            // Wrapped as a BitmapDrawable because MaskableFrameLayout casts its mask to that type.
            Drawable drawable = new BitmapDrawable(mContext.getResources(), bmpMask);
            imgMaskableFrameLayout.setMask(drawable);
            mainImageView.setImageBitmap(Utils.Original);
            // The dialog closes a second later (see dismissProgress).
            dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * Adds the main menu under MenuContainer. Each panel below lives inside MainMenu and is
     * swapped in and out by flyOut.
     */
    public void InflateLayout() {
        // inflate the xml file using inflater
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MainMenu = inflater.inflate(R.layout.pip_main_menu, MenuContainer, false);
        MenuContainer.addView(MainMenu);
        LL_Themes = (LinearLayout) MainMenu.findViewById(R.id.LL_Themes);
        LL_Blur = (LinearLayout) MainMenu.findViewById(R.id.LL_Blur);
        LL_Rotate = (LinearLayout) MainMenu.findViewById(R.id.LL_Rotate);
        LL_Back = (LinearLayout) MainMenu.findViewById(R.id.LL_Back);
        LL_patterns = (LinearLayout) MainMenu.findViewById(R.id.LL_patterns);
        LL_texture = (LinearLayout) MainMenu.findViewById(R.id.LL_texture);
        LL_Color = (LinearLayout) MainMenu.findViewById(R.id.LL_Color);
        LL_Gradient = (LinearLayout) MainMenu.findViewById(R.id.LL_Gradient);
        fragment_Blur = (LinearLayout) MainMenu.findViewById(R.id.fragment_Blur);
        LL_MainMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_MainMenu);
        LL_Backgrounds = (LinearLayout) MainMenu.findViewById(R.id.LL_Backgrounds);
        defaultback = (LinearLayout) MainMenu.findViewById(R.id.defaultback);
        blur = (LinearLayout) MainMenu.findViewById(R.id.blur);
        ic_clear = (ImageView) MainMenu.findViewById(R.id.ic_clear);
        blur_SeakBar = (SeekBar) MainMenu.findViewById(R.id.sat_value);
        // The slider starts at the stored BlurProgress. The change listener is attached later, so
        // this call does not trigger a blur.
        blur_SeakBar.setProgress(Utils.BlurProgress);
        txtProgressValue = (TextView) MainMenu.findViewById(R.id.txtProgressValue);
        background_recycler = (RecyclerView) MainMenu.findViewById(R.id.background_recycler);
        Patterns_recycler = (RecyclerView) MainMenu.findViewById(R.id.Patterns_recycler);
        Gradient_recycler = (RecyclerView) MainMenu.findViewById(R.id.Gradient_recycler);
        Texture_recycler = (RecyclerView) MainMenu.findViewById(R.id.Texture_recycler);
        color_recycler = (RecyclerView) MainMenu.findViewById(R.id.color_recycler);
        BindColor();

        LL_Themes.setOnClickListener(this);
        LL_Blur.setOnClickListener(this);
        LL_Rotate.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        LL_Back.setOnClickListener(this);
        LL_patterns.setOnClickListener(this);
        LL_texture.setOnClickListener(this);
        LL_Color.setOnClickListener(this);
        LL_Gradient.setOnClickListener(this);
        defaultback.setOnClickListener(this);
        blur.setOnClickListener(this);
        // Attached after setProgress above, so the initial value does not run onProgressChanged.
        blur_SeakBar.setOnSeekBarChangeListener(this);
        BindBackground();
        BindPattern();
        BindGradient();
        BindTexture();
    }

    /**
     * Each Bind* method fills one panel's strip with the database rows of one type, which is also
     * that type's folder in assets.
     */
    public void BindBackground() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        background_recycler.setLayoutManager(layoutManager);
        background_recycler.setItemAnimator(new DefaultItemAnimator());

        backaArrayList = new ArrayList<>();
        // The same field is reassigned by BindGradient and BindTexture.
        backaArrayList.addAll(databaseAdapter.getAllBackgrounds("Backgrounds"));

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(backaArrayList, getActivity());
        background_recycler.setAdapter(backgroundAdapter);
    }

    public void BindPattern() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Patterns_recycler.setLayoutManager(layoutManager);
        Patterns_recycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<BackgroundBean> patternArrayList = new ArrayList<>();
        patternArrayList.addAll(databaseAdapter.getAllBackgrounds("Patterns"));

        PatternAdapter patternAdapter = new PatternAdapter(patternArrayList, getActivity());
        Patterns_recycler.setAdapter(patternAdapter);
    }

    public void BindGradient() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Gradient_recycler.setLayoutManager(layoutManager);
        Gradient_recycler.setItemAnimator(new DefaultItemAnimator());

        backaArrayList = new ArrayList<>();
        // The key must match the type stored in the table, spelling included.
        backaArrayList.addAll(databaseAdapter.getAllBackgrounds("Gradiants"));

        GradientAdapter gradientAdapter = new GradientAdapter(backaArrayList, getActivity());
        Gradient_recycler.setAdapter(gradientAdapter);
    }

    public void BindTexture() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Texture_recycler.setLayoutManager(layoutManager);
        Texture_recycler.setItemAnimator(new DefaultItemAnimator());

        backaArrayList = new ArrayList<>();
        backaArrayList.addAll(databaseAdapter.getAllBackgrounds("Textures"));

        TextureAdapter textureAdapter = new TextureAdapter(backaArrayList, getActivity());
        Texture_recycler.setAdapter(textureAdapter);
    }

    public void BindColor() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        color_recycler.setLayoutManager(layoutManager);
        color_recycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<String> arrayList = new ArrayList<>();
        // Colours are passed to the adapter as decimal strings of ARGB ints, so opaque black
        // 0xFF000000 becomes "-16777216".
        int[] ary = getResources().getIntArray(R.array.BackColor);
        for (int anAry : ary) {
            arrayList.add(String.valueOf(anAry));
        }

        ColorAdapter colorAdapter = new ColorAdapter(arrayList, getActivity());
        color_recycler.setAdapter(colorAdapter);
    }

    SeekBar blur_SeakBar;
    private static TextView txtProgressValue;

    /**
     * Loads a smart banner and puts it in adViewContainer once it loads, only when AddCounter is
     * 2.
     */
    public static void displayAds() {
        if (AddCounter == 2) {
            try {
                final AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(Utils.TestDeviceID).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Cleared first so the container never holds more than one banner.
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every click runs displayAds and bumps AddCounter before the view's own action runs.
     */
    @Override
    public void onClick(View view) {
        displayAds();
        AddCounter++;

        switch (view.getId()) {
            case R.id.imgButtonImage:
                // A non-zero Counter means a panel is open. The button then acts as "done": it
                // restores the next icon, flies the panel out, brings the menu back and resets
                // Counter.
                if (Counter != 0) {
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                    if (Counter == 1) {
                        // The themes strip replaces the whole MainMenu. The other panels replace
                        // only LL_MainMenu inside it.
                        flyOut(Theme_recycler_view, MainMenu);
                        Counter = 0;
                    } else if (Counter == 2) {
                        flyOut(fragment_Blur, LL_MainMenu);
                        Counter = 0;

                    } else if (Counter == 3) {
                        flyOut(background_recycler, LL_MainMenu);
                        Counter = 0;

                    } else if (Counter == 4) {
                        flyOut(Patterns_recycler, LL_MainMenu);
                        Counter = 0;

                    } else if (Counter == 5) {
                        flyOut(Texture_recycler, LL_MainMenu);
                        Counter = 0;

                    } else if (Counter == 6) {
                        flyOut(Gradient_recycler, LL_MainMenu);
                        Counter = 0;

                    } else if (Counter == 7) {
                        flyOut(color_recycler, LL_MainMenu);
                        Counter = 0;
                    }
                } else {
                    try {
                        // With no panel open, the current drawing of the square becomes the final
                        // image.
                        Utils.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                        ResultFragment fragment = new ResultFragment();
                        // The back stack entry is named after the current count, so with 2 entries
                        // it is named "2".
                        int counter = getFragmentManager()
                                .getBackStackEntryCount();

                        // We add the numbers as names, so it is easier to
                        // retrieve.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.Container, fragment).addToBackStack(""
                                + counter).commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.ic_clear:
                // If the value changes, setProgress triggers the slider callback, which draws a
                // radius 5 blur and writes "10 %". The two lines after it overwrite both, leaving
                // the label "10" and a radius 10 blur.
                Utils.BlurProgress= 10;
                blur_SeakBar.setProgress(10);
                txtProgressValue.setText("10");
                blurImage();
                break;

            case R.id.LL_Themes:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenu, Theme_recycler_view);
                Counter = 1;
                break;

            case R.id.LL_Blur:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, fragment_Blur);
                Counter = 2;
                break;

            case R.id.LL_Rotate:
                // Rotates whatever the background view shows by 90 degrees clockwise, as a new
                // bitmap each click. BlurBitmap is untouched, so a later blur redraws from the
                // unrotated source.
                Bitmap bitmap = ((BitmapDrawable)imgBlurView.getDrawable()).getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                Bitmap newImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imgBlurView.setImageBitmap(newImage);
                break;

            case R.id.LL_Back:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, background_recycler);
                Counter = 3;
                break;

            case R.id.LL_patterns:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Patterns_recycler);
                Counter = 4;
                break;

            case R.id.LL_texture:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Texture_recycler);
                Counter = 5;
                break;

            case R.id.LL_Gradient:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Gradient_recycler);
                Counter = 6;
                break;

            case R.id.LL_Color:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, color_recycler);
                Counter = 7;
                break;

            case R.id.defaultback:

                // Restores the theme's own pbg background. Unlike Square_doMasking, it ignores any
                // existing BlurBitmap.
                String PipName = appPrefs.getPipName();
                try {
                    if (Utils.isFileFound(PipName, "pbg.jpg")) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + Utils.SDCardPath + PipName + "/pbg.jpg");
                        Uri bmpUriFrame = Uri.fromFile(file);
                        Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame);
                        // Shown stretched to the square. BlurBitmap becomes 10% of the original
                        // image's size, not of the square.
                        imgBlurView.setImageBitmap(Bitmap.createScaledBitmap(Utils.BlurBitmap, DisplayWidth, DisplayWidth, true));
                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, Utils.BlurBitmap.getWidth() * 10 / 100, Utils.BlurBitmap.getHeight() * 10 / 100, false);

                    } else if (Utils.isFileFound(PipName, "pbg.png")) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + Utils.SDCardPath + PipName + "/pbg.png");
                        Uri bmpUriFrame = Uri.fromFile(file);
                        Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame);
                        imgBlurView.setImageBitmap(Bitmap.createScaledBitmap(Utils.BlurBitmap, DisplayWidth, DisplayWidth, true));
                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, Utils.BlurBitmap.getWidth() * 10 / 100, Utils.BlurBitmap.getHeight() * 10 / 100, false);
                    } else {
                        // Without a pbg image, the default is the picked photo, shrunk and
                        // blurred.
                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, Utils.bitmap.getWidth() * 10 / 100, Utils.bitmap.getHeight() * 10 / 100, false);
                        blurImage();
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.blur:
                // Rebuilds BlurBitmap from the picked photo and blurs it at the current
                // BlurProgress.
                Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, Utils.bitmap.getWidth() * 10 / 100, Utils.bitmap.getHeight() * 10 / 100, false);
                blurImage();
                break;
        }
    }
    public static void showProgress() {
        // The dialog cannot be cancelled by the user; only dismissProgress closes it.
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    public static void dismissProgress() {
        try {
            // Any exception is swallowed, including a null progress when showProgress never ran.
            if (progress.isShowing()) {
                // The Handler binds to the calling thread's looper, so the dismiss runs one second
                // later on that same thread.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                try {
                                    progress.dismiss();
                                } catch (Exception ex) {
                                }
                            }
                        }, 1000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        txtProgressValue.setText(progress + " %");
        try {
            if (progress > 10) {
                Utils.BlurProgress = progress / 10;
                imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1f, Utils.BlurProgress));
            } else if (progress <= 10 && progress >= 2) {
                imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1f, progress / 2));

            } else if (progress <= 1) {
                imgBlurView.setImageBitmap(Utils.BlurBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Plays the exit animation on view. When it ends, view is hidden, viewFlyIn plays the entry
     * animation and becomes visible. Both methods share the static animation field.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At this point the field still holds the exit animation, because flyIn replaces
                // it only on the next line.
                PipEditorFragment.animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PipEditorFragment.animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Loads a Facebook Audience Network interstitial and shows it as soon as it loads.
     */
    private static void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Loads a Google Mobile Ads interstitial and shows it when loaded. If loading fails, it falls
     * back to loadInterstitialAd.
     */
    private static void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (final java.lang.NullPointerException ex) {
        } catch (final Exception ex) {
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Utils.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                loadInterstitialAd();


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
     * Shows the interstitial only once it has loaded. Errors, including a null interstitial, are
     * swallowed.
     */
    public static void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (final Exception ex) {
        }
    }

    /**
     * The running download's state, shared by Download and downloadReceiver. Each Download call
     * overwrites it, which is why only one download runs at a time.
     */
    String pipname;
    DownloadManager downloadManager;
    String categoryName;
    /**
     * Queue of grid positions waiting to download. The head is the one in progress, and the
     * receiver removes it when the download ends.
     */
    ArrayList<Integer> stack;
    long downloadvalue;
    DownloadManager.Request request;

    /**
     * The theme strip. A row shows its stored preview once the theme's frame and mask are on
     * storage; otherwise it shows the server preview with a download icon, and queues the download
     * when clicked.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<ThemeBean> arrayList;
        private Activity activity;
        boolean currentDownloadingFlag = false;
        Display display;
        int width;
        int height;
        int w;

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;

            public ViewHolder(View view) {
                super(view);

                this.imageView = (ImageView) view.findViewById(R.id.ThemePreviewImage);
                this.download_icon = (ImageView) view.findViewById(R.id.download_icon);
                this.LL_Progress = (FrameLayout) view.findViewById(R.id.LL_Progress);
            }
        }

        public GridAdapter(Context context, ArrayList<ThemeBean> _arrayList) {
            this.mContext = context;
            this.arrayList = _arrayList;

            activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            // 28% of the display width: 1080 gives 302.
            w = width * 28 / 100;
        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_buttom_sub_adapter_layout, parent, false);
            // Replaced by the parent's context, which Picasso then uses for loading.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                String pipname = arrayList.get(position).getDirName();
                // replaceAll takes a regex in which the dot matches any character. "Love.zip"
                // gives "Love", the folder name that isFileFound checks.
                pipname = pipname.trim().replaceAll(".zip", "");
                holder.download_icon.setVisibility(View.VISIBLE);
                // A theme counts as downloaded only when both s_frame.png and s_mask.png exist.
                // pbg is optional, since Square_doMasking falls back without it.
                if (Utils.isFileFound(pipname, "s_frame.png") && Utils.isFileFound(pipname, "s_mask.png")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file3 = new File(path + Utils.SDCardPath + pipname + "/s_smallpreview.jpg");
                    Uri bmpUriFrame = Uri.fromFile(file3);
                    holder.imageView.setImageURI(bmpUriFrame);
                } else {
                    // Preview URL is the download URL, then "Themes/", then the category with
                    // spaces as %20, then "/" and the preview file. Category "Love Frames" gives
                    // "Themes/Love%20Frames/...".
                    Picasso.with(mContext)
                            .load(appPrefs.getDownloadURL() + "Themes/" + arrayList.get(position).getCategoryName().trim().replaceAll(" ", "%20") + "/" + arrayList.get(position).getSmallpreview())
                            .into(holder.imageView);
                }

                // The overlay is set both ways so a rebound row does not keep the state of an
                // earlier bind.
                if (stack.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }
                // The click reads the row's position back from this tag.
                holder.imageView.setTag(position + "");

                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            int pos = Integer.parseInt(view.getTag().toString());
                            String pipname = arrayList.get(pos).getDirName();
                            pipname = pipname.trim().replaceAll(".zip", "");

                            // Already on storage: open the theme and save its name, so the next
                            // editor reopens it.
                            if (Utils.isFileFound(pipname, "s_frame.png") && Utils.isFileFound(pipname, "s_mask.png")) {
                                showProgress();
                                Square_doMasking(pipname);
                                appPrefs.setPipName(pipname);
                            } else {
                                // Each position is queued once. A download starts only if none is
                                // running; the receiver starts the next one.
                                if (!stack.contains(pos)) {
                                    stack.add(pos);
                                }
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                }
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a holder for the
            // same row.
            return position;
        }


        private void Download(int position) {
            // Downloads land in SDCardPath + "temp/" and are unzipped from there.
            File direct = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "temp/");

            if (!direct.exists()) {
                direct.mkdirs();
            }

            downloadManager = (DownloadManager) ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            categoryName = arrayList.get(position).getCategoryName().trim().replaceAll(" ", "%20");
            pipname = arrayList.get(position).getDirName();
            pipname = pipname.trim();
            // Built like the preview URL, with the category's spaces as %20, but it fetches the
            // zip named in DirName.
            Uri downloadUri = Uri.parse(appPrefs.getDownloadURL() + "Themes/" + categoryName + "/" + pipname);
            request = new DownloadManager.Request(downloadUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + "temp/", pipname);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The id is kept so the receiver can query this download's status.
            downloadvalue = downloadManager.enqueue(request);

            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is registered once per download and unregisters itself when the
            // download ends.
            PudhiAvandeya.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        // Unzips the finished theme, then, whether it succeeded or failed, starts the next queued
        // download.
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query q = new DownloadManager.Query();
                // Any completion broadcast lands here, but only downloadvalue's status is read. If
                // another download finishes while this one runs, neither status branch matches and
                // nothing changes.
                q.setFilterById(downloadvalue);
                Cursor c = downloadManager.query(q);

                if (c.moveToFirst()) {
                    int status = c.getInt(c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");
                            File zipfile = new File(path + Utils.SDCardPath + "temp/" + pipname);
                            // The zip's entry paths decide the folder under SDCardPath. The grid
                            // then looks for s_frame.png and s_mask.png under the theme's name.
                            Utils.unzip(zipfile, path + Utils.SDCardPath);

                            if (!zipfile.delete()) {
                                request.setDescription("Download Complete");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        request.setDescription("Download failed");
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        // Download registers the receiver again for the next queued theme.
                        context.unregisterReceiver(this);
                        try {
                            // The head is removed on success and on failure alike, so a failed
                            // theme is not retried unless it is clicked again.
                            stack.remove(0);
                            if (stack.size() != 0) {
                                Download(stack.get(0));
                            } else {
                                currentDownloadingFlag = false;
                            }
                        } catch (Exception e) {
                        } finally {
                            // Always refreshes the grid, so icons and progress overlays follow the
                            // files and the queue.
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        };
    }
}
