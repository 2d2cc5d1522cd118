/*
 * Builds the editor's home menu. onCreateView inflates fragment_main, then FindControls binds the
 * image buttons and the privacy link and starts a banner ad request, and Imflatinglayout sizes and
 * places each view as a percentage of the display width. The banner is added to adViewContainer
 * only after it loads, so the container keeps its layout contents until then. onClick routes each
 * tap: the frame and PIP choices and the privacy link swap a fragment into MainContainer on the
 * back stack. The colour splash and gradient choices set static state on ToharBhensiayaKiGand
 * before opening its gallery picker, and My Work starts SabBadhiyaBa.
 */
package com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.photoeditor.LulaChooshe.AddOptimization;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.aainnaa.SabBadhiyaBa;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.exit.SettingActivity;
import com.sysafen.photoeditor.exit.services.Common;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The fragment is the single click listener for the seven views registered in FindControls, so
 * onClick tells them apart by view id.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by Imflatinglayout. Only DisplayWidth feeds the layout math, so every size and margin
     * scales with screen width.
     */
    int DisplayHeight, DisplayWidth;

    ImageView img_logo, imgPhotoFrame, imgAdd, imgPipFrame, imgColorSplash, imgGradient, imgMyWork, img_menuBack;

    TextView txtPrivacy;

    AdView adView;
    RelativeLayout adViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Any exception during setup is only printed, and the inflated view is still returned even
        // if some controls were left unbound or unsized.
        try {
            FindControls(rootView);

            // Must run after FindControls, because it sets layout params on the views that
            // FindControls looked up.
            Imflatinglayout();

            AddOptimization.loadADAudiounce();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void FindControls(View rootView) {
        img_logo = (ImageView) rootView.findViewById(R.id.img_logo);
        imgPhotoFrame = (ImageView) rootView.findViewById(R.id.imgPhotoFrame);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
        imgPipFrame = (ImageView) rootView.findViewById(R.id.imgPipFrame);
        imgColorSplash = (ImageView) rootView.findViewById(R.id.imgColorSplash);
        imgGradient = (ImageView) rootView.findViewById(R.id.imgGradient);
        imgMyWork = (ImageView) rootView.findViewById(R.id.imgMyWork);
        img_menuBack = (ImageView) rootView.findViewById(R.id.img_menuBack);
        txtPrivacy = (TextView) rootView.findViewById(R.id.txtPrivacy);

        // img_logo and img_menuBack get no listener, so taps on them do nothing.
        imgPhotoFrame.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgPipFrame.setOnClickListener(this);
        imgColorSplash.setOnClickListener(this);
        imgGradient.setOnClickListener(this);
        imgMyWork.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);


        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        // The AdView is built in code rather than inflated, and SMART_BANNER lets the SDK choose a
        // height that suits the screen width.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

        // addTestDevice marks requests from the device id in Utils.TestDeviceID as test requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // removeAllViews clears whatever the layout placed in the container. It also
                    // detaches adView if onAdLoaded fires again on a refresh, because addView
                    // throws for a view that already has a parent.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Imflatinglayout() {

        //Getting Display Hight and Width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();

        //Designing Logo Settings
        RelativeLayout.LayoutParams layoutParams_logo = new RelativeLayout.LayoutParams(DisplayWidth * 80 / 100, DisplayWidth * 35 / 100);
        layoutParams_logo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_logo.setMargins(0, DisplayWidth * 10 / 100, 0, 0);
        img_logo.setLayoutParams(layoutParams_logo);

        //Designing Menu Settings
        RelativeLayout.LayoutParams layoutParams_menuBack = new RelativeLayout.LayoutParams(DisplayWidth * 80 / 100, DisplayWidth * 80 / 100);
        layoutParams_menuBack.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_menuBack.setMargins(DisplayWidth * 25 / 100, DisplayWidth * 5 / 100, 0, 0);
        img_menuBack.setLayoutParams(layoutParams_menuBack);

        // Button positions are margins from the parent's edges rather than rules relative to
        // img_menuBack. Both are scaled by DisplayWidth, so their placement relative to each other
        // is the same on every width. On a 1080 px display each 10% button is 108 px square.
        RelativeLayout.LayoutParams layoutParams_imgPhotoFrame = new RelativeLayout.LayoutParams(DisplayWidth * 10 / 100, DisplayWidth * 10 / 100);
        layoutParams_imgPhotoFrame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_imgPhotoFrame.setMargins(DisplayWidth * 24 / 100, DisplayWidth * 13 / 100, 0, 0);
        imgPhotoFrame.setLayoutParams(layoutParams_imgPhotoFrame);

        RelativeLayout.LayoutParams layoutParams_imgPipFrame = new RelativeLayout.LayoutParams(DisplayWidth * 10 / 100, DisplayWidth * 10 / 100);
        layoutParams_imgPipFrame.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_imgPipFrame.setMargins(0, DisplayWidth * 13 / 100, DisplayWidth * 23 / 100, 0);
        imgPipFrame.setLayoutParams(layoutParams_imgPipFrame);

        // imgAdd is 12% wide (129 px on a 1080 px display), slightly larger than the 10% buttons.
        // It sits 48% down on the left, close to imgColorSplash at 50% on the right.
        RelativeLayout.LayoutParams layoutParams_imgAdd = new RelativeLayout.LayoutParams(DisplayWidth * 12 / 100, DisplayWidth * 12 / 100);
        layoutParams_imgAdd.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_imgAdd.setMargins(DisplayWidth * 23 / 100, DisplayWidth * 48 / 100, 0, 0);
        imgAdd.setLayoutParams(layoutParams_imgAdd);

        RelativeLayout.LayoutParams layoutParams_imgColorSplash = new RelativeLayout.LayoutParams(DisplayWidth * 10 / 100, DisplayWidth * 10 / 100);
        layoutParams_imgColorSplash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_imgColorSplash.setMargins(0, DisplayWidth * 50 / 100, DisplayWidth * 23 / 100, 0);
        imgColorSplash.setLayoutParams(layoutParams_imgColorSplash);

        RelativeLayout.LayoutParams layoutParams_imgGradient = new RelativeLayout.LayoutParams(DisplayWidth * 10 / 100, DisplayWidth * 10 / 100);
        // imgGradient and imgMyWork are both centred horizontally, with top margins of 31% and 67%
        // of the width.
        layoutParams_imgGradient.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_imgGradient.setMargins(0, DisplayWidth * 31 / 100, 0, 0);
        imgGradient.setLayoutParams(layoutParams_imgGradient);

        RelativeLayout.LayoutParams layoutParams_imgMyWork = new RelativeLayout.LayoutParams(DisplayWidth * 10 / 100, DisplayWidth * 10 / 100);
        layoutParams_imgMyWork.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_imgMyWork.setMargins(0, DisplayWidth * 67 / 100, 0, 0);
        imgMyWork.setLayoutParams(layoutParams_imgMyWork);

    }

    /**
     * Each case matches one listener registered in FindControls; any other id falls through and
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        // This is the manager hosting this fragment, so replacing MainContainer swaps the menu
        // out, and addToBackStack lets Back return to it.
        FragmentManager fManager = getFragmentManager();
        switch (v.getId()) {
            case R.id.imgAdd:
                // Only when all four Common lists are empty does it fall back to Utils.moreApps.
                // Otherwise this activity is finished and SettingActivity opens with the "Exit
                // Dialog" extra set to "OnClick".
                if(Common.allAppsArrayList.size()==0 &&Common. withBannersArrayList.size()==0 && Common.commonAllAppsArrayList.size()==0 && Common.withoutBannersArrayList.size()==0)
                {
                    Utils.moreApps(getActivity());
                }else {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("Exit Dialog","OnClick");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                }
                break;
            case R.id.imgPhotoFrame:
                // loadADAudiounce is called again here before the frame list opens, as it is in
                // onCreateView.
                AddOptimization.loadADAudiounce();
                PhotoFrameFragment photoFrameFragment = new PhotoFrameFragment();
                fManager.beginTransaction().replace(R.id.MainContainer, photoFrameFragment).addToBackStack(null).commit();
                break;
            case R.id.imgPipFrame:
                AddOptimization.loadADAudiounce();
                PipFragment pipFragment = new PipFragment();
                fManager.beginTransaction().replace(R.id.MainContainer, pipFragment).addToBackStack(null).commit();
                break;
            case R.id.imgColorSplash:
                ToharBhensiayaKiGand.Cat = 3; //3 for ColorSplash
                // counter is set to 1 before every pickFromGallery call, both here and in
                // PipFragment.
                ToharBhensiayaKiGand.counter = 1;
                ToharBhensiayaKiGand.pickFromGallery();
                break;
            case R.id.imgGradient:
                ToharBhensiayaKiGand.Cat = 4; //4 for Gradient
                ToharBhensiayaKiGand.counter = 1;
                ToharBhensiayaKiGand.pickFromGallery();
                break;
            case R.id.imgMyWork:
                // My Work opens a separate activity and does not finish this one, so Back returns
                // to the menu.
                startActivity(new Intent(getActivity(), SabBadhiyaBa.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.txtPrivacy:
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                fManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
        }
    }
}
