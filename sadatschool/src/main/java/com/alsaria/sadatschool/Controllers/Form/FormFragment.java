/*
 * Shows a placeholder screen inside the shared list layout: it makes the "soon" text visible,
 * hides the error view and then runs the base class's init on the view. Any exception during this
 * setup is logged through SysLog and switches the error view on instead.
 */
package com.alsaria.sadatschool.Controllers.Form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.R;

public class FormFragment extends BaseFragment {

     /**
      * Error panel from the layout; it stays hidden unless setup fails.
      */
     private View error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {

            TextView SchoolAlbumEmptyTxtBox =(TextView) view.findViewById(R.id.soon);
            // The "soon" message is forced visible because the screen has no content of its own
            // yet.
            SchoolAlbumEmptyTxtBox.setVisibility(View.VISIBLE);

            error = (View) view.findViewById(R.id.error);
            error.setVisibility(View.GONE);
            // init runs only after both visibility changes, so a failure inside it still ends in
            // the catch that shows the error panel.
            init(view);
        } catch (final Exception e) {
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view = getView();
        }
    }

}
