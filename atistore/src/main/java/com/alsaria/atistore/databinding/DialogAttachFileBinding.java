/*
 * Binds the five rows of the dialog_attach_file layout, named camera, file, gallery, music and
 * video, each a LinearLayout, to the public fields of an immutable holder. The inflate overloads
 * inflate the layout and hand its root to bind, and bind can also wrap a root the caller inflated.
 * All five children must be present and the root must itself be a LinearLayout. Otherwise bind
 * throws instead of returning a partial binding.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogAttachFileBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout camera;

    public final LinearLayout file;

    public final LinearLayout gallery;

    public final LinearLayout music;

    public final LinearLayout video;

    private DialogAttachFileBinding(LinearLayout rootView, LinearLayout camera,
            LinearLayout file, LinearLayout gallery, LinearLayout music,
            LinearLayout video) {
        this.rootView = rootView;
        this.camera = camera;
        this.file = file;
        this.gallery = gallery;
        this.music = music;
        this.video = video;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogAttachFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAttachFileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_attach_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAttachFileBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so when a lookup returns null and the break leaves
        // the block, id still holds the view that was missing. For example, if camera and file are
        // found but gallery is not, the exception reports the gallery id. The lookups run in this
        // fixed order, so only the first missing view is reported.
        missingId: {
            id = R.id.camera;
            LinearLayout camera = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.camera);
            if (camera == null) {
                break missingId;
            }

            id = R.id.file;
            LinearLayout file = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.file);
            if (file == null) {
                break missingId;
            }

            id = R.id.gallery;
            LinearLayout gallery = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.gallery);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.music;
            LinearLayout music = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.music);
            if (music == null) {
                break missingId;
            }

            id = R.id.video;
            LinearLayout video = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.video);
            if (video == null) {
                break missingId;
            }

            return new DialogAttachFileBinding((LinearLayout) rootView, camera, file, gallery,
                    music, video);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
