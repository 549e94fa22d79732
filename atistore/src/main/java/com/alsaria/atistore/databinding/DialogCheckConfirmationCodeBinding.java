/*
 * Wraps the dialog_check_confirmation_code layout in a holder with one public final field per
 * view: a code input, a LoadingDots loader, message, title, resend and submit text views, and a
 * close image. inflate(LayoutInflater) delegates to the three-argument overload with no parent.
 * That overload inflates the layout and passes its root to bind. bind resolves the seven children
 * in a fixed order and builds the holder only if all of them are found.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.eyalbira.loadingdots.LoadingDots;

public final class DialogCheckConfirmationCodeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView close;

    public final EditText code;

    public final LoadingDots loaderDialog;

    public final TextView message;

    public final TextView resend;

    public final TextView submit;

    public final TextView title;

    private DialogCheckConfirmationCodeBinding(LinearLayout rootView,
            ImageView close, EditText code, LoadingDots loaderDialog,
            TextView message, TextView resend, TextView submit,
            TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.code = code;
        this.loaderDialog = loaderDialog;
        this.message = message;
        this.resend = resend;
        this.submit = submit;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to generate layout parameters from, so the
     * root gets no parent-specific params. attachToParent is false, so no addView call is made.
     */
    public static DialogCheckConfirmationCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCheckConfirmationCodeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_check_confirmation_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCheckConfirmationCodeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.close;
            ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close);
            if (close == null) {
                break missingId;
            }

            id = R.id.code;
            // Each cast matches the view type declared for that id in the layout. A view of
            // another type under the same id would raise a ClassCastException here rather than a
            // NullPointerException.
            EditText code = (EditText) ViewBindings.findChildViewById(rootView, R.id.code);
            if (code == null) {
                break missingId;
            }

            id = R.id.loader_dialog;
            LoadingDots loaderDialog = (LoadingDots) ViewBindings.findChildViewById(rootView, R.id.loader_dialog);
            if (loaderDialog == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                break missingId;
            }

            id = R.id.resend;
            TextView resend = (TextView) ViewBindings.findChildViewById(rootView, R.id.resend);
            if (resend == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = (TextView) ViewBindings.findChildViewById(rootView, R.id.submit);
            if (submit == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }

            return new DialogCheckConfirmationCodeBinding((LinearLayout) rootView, close, code,
                    loaderDialog, message, resend, submit, title);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // resend view yields a message ending in id/resend. The exception is thrown rather than
        // returning a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
