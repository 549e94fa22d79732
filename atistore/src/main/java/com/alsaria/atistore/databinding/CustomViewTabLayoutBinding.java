/*
 * Holds typed references to the views of the _custom_view_tab_layout layout, so callers need no
 * lookups of their own. Callers either inflate the layout through one of the inflate methods,
 * which both end in bind, or pass a root they already inflated straight to bind. bind looks up
 * each required child and throws a NullPointerException naming the first id it cannot find. Only
 * when every child is found does it build the holder, whose public fields are final.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class CustomViewTabLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView chatTabBadge;

    public final TextView tabTitle;

    private CustomViewTabLayoutBinding(ConstraintLayout rootView,
                                       TextView chatTabBadge, TextView tabTitle) {
        this.rootView = rootView;
        this.chatTabBadge = chatTabBadge;
        this.tabTitle = tabTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CustomViewTabLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomViewTabLayoutBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false even when attaching, so the parent only
        // supplies layout parameters and the explicit addView below does the attaching. Because
        // addView is called on parent directly, parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout._custom_view_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomViewTabLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.chat_tab_badge;
            TextView chatTabBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.chat_tab_badge);
            if (chatTabBadge == null) {
                break missingId;
            }

            id = R.id.tab_title;
            TextView tabTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tab_title);
            if (tabTitle == null) {
                break missingId;
            }

            return new CustomViewTabLayoutBinding((ConstraintLayout) rootView, chatTabBadge,
                    tabTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
