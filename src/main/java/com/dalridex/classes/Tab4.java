package com.dalridex.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Third page, More apps. It has no content: as soon as it becomes the visible page it sends the
 * user to the developer's store page and back to the tab they came from.
 */
public class Tab4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("Tab4", "vidljiv: " + isVisibleToUser);
        if (isVisibleToUser && MainActivity.instanca != null) {
            MainActivity.instanca.SaljiGaNaMoreApps();
        }
    }
}
