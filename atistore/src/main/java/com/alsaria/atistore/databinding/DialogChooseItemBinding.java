/*
 * Binds the dialog_choose_item layout, a RelativeLayout holding a CheckBox and a ListView, into a
 * holder with one public field for each. Inflation goes through inflate, which always ends in
 * bind. bind requires both children before it constructs the holder.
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

public final class DialogChooseItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CheckBox checkboxAllItem;

    public final ListView list;

    private DialogChooseItemBinding(RelativeLayout rootView,
            CheckBox checkboxAllItem, ListView list) {
        this.rootView = rootView;
        this.checkboxAllItem = checkboxAllItem;
        this.list = list;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogChooseItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogChooseItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_choose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogChooseItemBinding bind(View rootView) {
        int id;
        // The labeled block lets both lookups share one failure path: break jumps past the return
        // to the code that names the id last assigned. If checkbox_allItem exists but list does
        // not, id equals R.id.list and the exception names list.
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

            // Casting rootView to RelativeLayout assumes the inflated root is of that type; any
            // other root type throws a ClassCastException.
            return new DialogChooseItemBinding((RelativeLayout) rootView, checkboxAllItem, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
