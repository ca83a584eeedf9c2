/*
 * Holds typed references to the fragment_account layout, the mine tab, whose root is a
 * NestedScrollView. bind looks up seventeen ids in a fixed order and throws with the name of the
 * first one absent. Once all are found it casts the root and wraps each of the six menu_* rows in
 * its own ItemMenuRowBinding. account_arrow and vip_title must exist for bind to succeed but are
 * not kept, and the root itself has no field. The public constructor takes fifteen arguments in
 * the same order as the fields.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.fragment_account (the mine tab): account row, membership card, the six menu
 * rows, the version line and the privacy link.
 */
public final class FragmentAccountBinding {
    /** @id/account_privacy: opens the privacy policy. */
    @NonNull
    public final TextView privacyLink;

    /**
     * From R.id.account_avatar.
     */
    @NonNull
    public final ImageView avatar;

    /** @id/account_hint: the line under the account name. */
    @NonNull
    public final TextView accountHint;

    /** @id/account_name: the account, or the logged-out placeholder. */
    @NonNull
    public final TextView accountName;

    /**
     * From R.id.account_row.
     */
    @NonNull
    public final LinearLayout accountRow;

    /**
     * Each menu_* field is an ItemMenuRowBinding built in bind from that row's root view. All six
     * share that type, so their inner views go by the same field names.
     */
    @NonNull
    public final ItemMenuRowBinding menuAbout;

    @NonNull
    public final ItemMenuRowBinding menuSettings;

    @NonNull
    public final ItemMenuRowBinding menuAgreement;

    @NonNull
    public final ItemMenuRowBinding menuFeedback;

    @NonNull
    public final ItemMenuRowBinding menuPrivacy;

    @NonNull
    public final ItemMenuRowBinding menuReview;

    /**
     * From R.id.version.
     */
    @NonNull
    public final TextView version;

    /** @id/vip_action: the membership card's button. */
    @NonNull
    public final TextView memberAction;

    /**
     * From R.id.vip_card.
     */
    @NonNull
    public final LinearLayout vipCard;

    /** @id/vip_status: the membership state line. */
    @NonNull
    public final TextView memberStatus;

    /**
     * Arguments are stored in arrival order and not checked; bind always passes non-null views, so
     * direct callers must too.
     */
    public FragmentAccountBinding(@NonNull TextView privacyLink, @NonNull ImageView avatar, @NonNull TextView accountHint,
            @NonNull TextView accountName, @NonNull LinearLayout accountRow, @NonNull ItemMenuRowBinding menuAbout,
            @NonNull ItemMenuRowBinding menuSettings, @NonNull ItemMenuRowBinding menuAgreement, @NonNull ItemMenuRowBinding menuFeedback,
            @NonNull ItemMenuRowBinding menuPrivacy, @NonNull ItemMenuRowBinding menuReview, @NonNull TextView version,
            @NonNull TextView memberAction, @NonNull LinearLayout vipCard, @NonNull TextView memberStatus) {
        this.privacyLink = privacyLink;
        this.avatar = avatar;
        this.accountHint = accountHint;
        this.accountName = accountName;
        this.accountRow = accountRow;
        this.menuAbout = menuAbout;
        this.menuSettings = menuSettings;
        this.menuAgreement = menuAgreement;
        this.menuFeedback = menuFeedback;
        this.menuPrivacy = menuPrivacy;
        this.menuReview = menuReview;
        this.version = version;
        this.memberAction = memberAction;
        this.vipCard = vipCard;
        this.memberStatus = memberStatus;
    }

    @NonNull
    public static FragmentAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_privacy;
            TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyLink == null) {
                break missingId;
            }
            id = R.id.account_avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.account_arrow;
            // Must exist for bind to succeed; the found view is then dropped.
            TextView accountArrow = ViewBindings.findChildViewById(rootView, id);
            if (accountArrow == null) {
                break missingId;
            }
            id = R.id.account_hint;
            TextView accountHint = ViewBindings.findChildViewById(rootView, id);
            if (accountHint == null) {
                break missingId;
            }
            id = R.id.account_name;
            TextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }
            id = R.id.account_row;
            LinearLayout accountRow = ViewBindings.findChildViewById(rootView, id);
            if (accountRow == null) {
                break missingId;
            }
            id = R.id.menu_about;
            // Found as a plain View; it is wrapped in ItemMenuRowBinding only after every lookup
            // has passed.
            View menuAbout = ViewBindings.findChildViewById(rootView, id);
            if (menuAbout == null) {
                break missingId;
            }
            id = R.id.menu_settings;
            View menuSettings = ViewBindings.findChildViewById(rootView, id);
            if (menuSettings == null) {
                break missingId;
            }
            id = R.id.menu_agreement;
            View menuAgreement = ViewBindings.findChildViewById(rootView, id);
            if (menuAgreement == null) {
                break missingId;
            }
            id = R.id.menu_feedback;
            View menuFeedback = ViewBindings.findChildViewById(rootView, id);
            if (menuFeedback == null) {
                break missingId;
            }
            id = R.id.menu_privacy;
            View menuPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (menuPrivacy == null) {
                break missingId;
            }
            id = R.id.menu_review;
            View menuReview = ViewBindings.findChildViewById(rootView, id);
            if (menuReview == null) {
                break missingId;
            }
            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }
            id = R.id.vip_action;
            TextView memberAction = ViewBindings.findChildViewById(rootView, id);
            if (memberAction == null) {
                break missingId;
            }
            id = R.id.vip_card;
            LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
            if (vipCard == null) {
                break missingId;
            }
            id = R.id.vip_status;
            TextView memberStatus = ViewBindings.findChildViewById(rootView, id);
            if (memberStatus == null) {
                break missingId;
            }
            id = R.id.vip_title;
            // Like account_arrow, checked for presence only.
            TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipTitle == null) {
                break missingId;
            }
            // The layout root is a NestedScrollView.
            NestedScrollView root = (NestedScrollView) rootView;
            // The six ItemMenuRowBinding.bind calls run here, after all seventeen lookups, in the
            // order about, settings, agreement, feedback, privacy, review. Before that, the cast
            // just above throws ClassCastException if the root is not a NestedScrollView.
            return new FragmentAccountBinding(privacyLink, avatar, accountHint, accountName, accountRow,
                    ItemMenuRowBinding.bind(menuAbout), ItemMenuRowBinding.bind(menuSettings), ItemMenuRowBinding.bind(menuAgreement),
                    ItemMenuRowBinding.bind(menuFeedback), ItemMenuRowBinding.bind(menuPrivacy), ItemMenuRowBinding.bind(menuReview), version,
                    memberAction, vipCard, memberStatus);
        }
        // For example, with vip_title absent every earlier view is found, and the message still
        // ends in id/vip_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
