/*
 * Reuses the PIP screen's layout as a three-column grid and fills it with the mask shapes from
 * MaskShapes through MaskAdapter.
 */
package com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysafen.photoeditor.Boga.MaskAdapter;
import com.sysafen.photoeditor.LulaChooshe.MaskShapes;
import com.sysafen.photoeditor.Lulli.StripBean;
import com.sysafen.photoeditor.R;

import java.util.ArrayList;

/**
 * Photo frame grid: the built-in mask shapes; a tap asks for the photo to mask.
 */
public class PhotoFrameFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pip_fragment_pip, container, false);
        RecyclerView grid = (RecyclerView) rootView.findViewById(R.id.mainPip);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The new instance is not kept; only the static MaskShapes.arrayList is read on the next
        // line.
        new MaskShapes(getActivity());
        // A shallow copy, so the adapter's list can change without altering the static list.
        grid.setAdapter(new MaskAdapter(new ArrayList<StripBean>(MaskShapes.arrayList), getActivity()));
        return rootView;
    }
}
