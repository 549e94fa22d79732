/*
 * Binds the dialog_menu_product_detail layout into an immutable holder with one public field per
 * view. The RelativeLayout root holds a share LinearLayout, two RelativeLayout rows, two
 * SwitchCompat toggles under existing and offer, and two ImageViews under icon_exist and
 * icon_offer. Field names drop each underscore and uppercase the letter after it, so
 * LinearLayout_share becomes LinearLayoutShare and icon_exist becomes iconExist. inflate produces
 * the root and passes it to bind, which resolves all seven children in a fixed order before
 * building the holder.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogMenuProductDetailBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout LinearLayoutShare;

    public final RelativeLayout RelativeLayoutExist;

    public final RelativeLayout RelativeLayoutOffer;

    public final SwitchCompat existing;

    public final ImageView iconExist;

    public final ImageView iconOffer;

    public final SwitchCompat offer;

    /**
     * The constructor is private, so instances come only from bind, which passes only non-null
     * views.
     */
    private DialogMenuProductDetailBinding(RelativeLayout rootView,
            LinearLayout LinearLayoutShare, RelativeLayout RelativeLayoutExist,
            RelativeLayout RelativeLayoutOffer, SwitchCompat existing,
            ImageView iconExist, ImageView iconOffer,
            SwitchCompat offer) {
        this.rootView = rootView;
        this.LinearLayoutShare = LinearLayoutShare;
        this.RelativeLayoutExist = RelativeLayoutExist;
        this.RelativeLayoutOffer = RelativeLayoutOffer;
        this.existing = existing;
        this.iconExist = iconExist;
        this.iconOffer = iconOffer;
        this.offer = offer;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the caller must place getRoot() in a
     * view hierarchy itself.
     */
    public static DialogMenuProductDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogMenuProductDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_menu_product_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogMenuProductDetailBinding bind(View rootView) {
        int id;
        // Each step records the id it is about to resolve before the lookup, so on a break the
        // thrown message can name it. The order is the share layout, the two rows, existing, the
        // two icons, then offer. For instance, if existing resolves but icon_exist does not, the
        // message names icon_exist and offer is never looked up.
        missingId: {
            id = R.id.LinearLayout_share;
            LinearLayout LinearLayoutShare = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.LinearLayout_share);
            if (LinearLayoutShare == null) {
                break missingId;
            }

            id = R.id.RelativeLayout_exist;
            RelativeLayout RelativeLayoutExist = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.RelativeLayout_exist);
            if (RelativeLayoutExist == null) {
                break missingId;
            }

            id = R.id.RelativeLayout_offer;
            RelativeLayout RelativeLayoutOffer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.RelativeLayout_offer);
            if (RelativeLayoutOffer == null) {
                break missingId;
            }

            id = R.id.existing;
            SwitchCompat existing = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.existing);
            if (existing == null) {
                break missingId;
            }

            id = R.id.icon_exist;
            ImageView iconExist = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_exist);
            if (iconExist == null) {
                break missingId;
            }

            id = R.id.icon_offer;
            ImageView iconOffer = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_offer);
            if (iconOffer == null) {
                break missingId;
            }

            id = R.id.offer;
            SwitchCompat offer = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.offer);
            if (offer == null) {
                break missingId;
            }

            return new DialogMenuProductDetailBinding((RelativeLayout) rootView,
                    LinearLayoutShare, RelativeLayoutExist, RelativeLayoutOffer, existing,
                    iconExist, iconOffer, offer);
        }
        // getResourceName yields the full package:id/entry name for the recorded id, and the
        // message is built only on failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
