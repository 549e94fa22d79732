/*
 * Binds dialog_forward_message to an immutable holder: a RelativeLayout root with a RecyclerView
 * under chats_list, a close ImageView, a LinearLayout under not_found and a TextView under
 * title_icon. Callers inflate through inflate, which hands the new root to bind, or call bind on a
 * root they inflated elsewhere. bind resolves the four children in declaration order and throws,
 * naming the first one absent. As a result, a returned binding never has a null field.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogForwardMessageBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RecyclerView chatsList;

    public final ImageView close;

    public final LinearLayout notFound;

    public final TextView titleIcon;

    private DialogForwardMessageBinding(RelativeLayout rootView,
            RecyclerView chatsList, ImageView close,
            LinearLayout notFound, TextView titleIcon) {
        this.rootView = rootView;
        this.chatsList = chatsList;
        this.close = close;
        this.notFound = notFound;
        this.titleIcon = titleIcon;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogForwardMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to the inflater while keeping attach false lets the root receive layout
     * parameters generated by that parent. The separate addView then attaches the root only when
     * asked.
     */
    public static DialogForwardMessageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_forward_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogForwardMessageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.chats_list;
            // findChildViewById searches the views below rootView, so an id placed on the root
            // itself would not be found here.
            RecyclerView chatsList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.chats_list);
            if (chatsList == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close);
            if (close == null) {
                break missingId;
            }

            id = R.id.not_found;
            LinearLayout notFound = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.not_found);
            if (notFound == null) {
                break missingId;
            }

            id = R.id.title_icon;
            TextView titleIcon = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_icon);
            if (titleIcon == null) {
                break missingId;
            }

            return new DialogForwardMessageBinding((RelativeLayout) rootView, chatsList, close,
                    notFound, titleIcon);
        }
        // Reaching this line means one of the lookups returned null, and id identifies which one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
