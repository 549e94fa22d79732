/*
 * Binds the dialog_choose_member layout and holds its views as public final fields next to the
 * RelativeLayout root. It uses the same CheckBox and ListView ids as the item-choosing dialog,
 * plus a RelativeLayout under progress_bar_fragment. inflate produces the root and passes it to
 * bind, which checks the three children in order. bind returns a holder only when all three are
 * present.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogChooseMemberBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CheckBox checkboxAllItem;

    public final ListView list;

    public final RelativeLayout progressBarFragment;

    private DialogChooseMemberBinding(RelativeLayout rootView,
            CheckBox checkboxAllItem, ListView list,
            RelativeLayout progressBarFragment) {
        this.rootView = rootView;
        this.checkboxAllItem = checkboxAllItem;
        this.list = list;
        this.progressBarFragment = progressBarFragment;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogChooseMemberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached. When attachToParent is true, parent must be
     * non-null because addView is called on it directly.
     */
    public static DialogChooseMemberBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_choose_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogChooseMemberBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.checkbox_allItem;
            CheckBox checkboxAllItem = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_allItem);
            if (checkboxAllItem == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = (ListView) ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            // progress_bar_fragment is the third and last lookup, so it is reported only when
            // checkbox_allItem and list were both found.
            id = R.id.progress_bar_fragment;
            RelativeLayout progressBarFragment = (RelativeLayout) ViewBindings.findChildViewById(rootView,
                    R.id.progress_bar_fragment);
            if (progressBarFragment == null) {
                break missingId;
            }

            return new DialogChooseMemberBinding((RelativeLayout) rootView, checkboxAllItem, list,
                    progressBarFragment);
        }
        // id holds the value set just before the failed lookup, and that is the id the message
        // names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
