/*
 * Answers whether the user holds membership and gates features on it. getStatus returns
 * cachedStatus when set and otherwise maps a fresh LicenseVerifier verdict to a MemberStatus;
 * isMember and ensureMember build on it, and isNotEntitled classifies a given status. A static
 * listener list is changed under the class lock, and clearLicense wipes the cached values, the
 * stored licence entries and the account identifiers.
 */
package app.license;

import kotlin.jvm.functions.Function1;

import runtime.KotlinIntrinsics;

import kotlin.NoWhenBranchMatchedException;

import ui.Resolver;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AccountStore;

import java.util.ArrayList;

public final class LicenseManager {
    public static final LicenseManager INSTANCE = new LicenseManager();
    /**
     * Listener list is static; add, remove and AccountApi's snapshot lock on the class.
     */
    public static final ArrayList<Function1<MemberStatus, Object>> listeners = new ArrayList<>();
    public static volatile MemberStatus cachedStatus = null;
    public static volatile TrialHint cachedTrialHint = null;

    public static boolean isMember(Context context) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        if (getStatus(context) == MemberStatus.MEMBER) {
            return true;
        }
        return false;
    }

    public static void ensureMember(Context context, WorkAction workAction) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        KotlinIntrinsics.checkNotNullParameter(workAction, "f");
        // Switches on ordinal, so it depends on MemberStatus order: 0 (MEMBER) returns, while
        // NOT_MEMBER, DEVICE_BLOCKED and UNKNOWN each show a message (the action's label needs
        // membership, membership is in use on another device, a network check is needed) and then
        // throw instead of returning.
        switch (getStatus(context).ordinal()) {
            case 0:
                return;
            case 1:
                Resolver.showMessage(workAction.label + "需要开通会员");
                throw null;
            case 2:
                Resolver.showMessage("您的会员正在其他设备上使用，可在「个人中心 - 我的设备」里解绑一台后再试");
                throw null;
            case 3:
                Resolver.showMessage("需要联网校验一次会员状态，请检查网络后重试");
                throw null;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static boolean isNotEntitled(MemberStatus memberStatus) {
        // UNKNOWN is not counted as not entitled; only a definite NOT_MEMBER or DEVICE_BLOCKED
        // gives true.
        if (memberStatus == MemberStatus.NOT_MEMBER || memberStatus == MemberStatus.DEVICE_BLOCKED) {
            return true;
        }
        return false;
    }

    public static synchronized void addListener(Function1 delayedCallback) {
        KotlinIntrinsics.checkNotNullParameter(delayedCallback, "l");
        listeners.add(delayedCallback);
    }

    public static synchronized void removeListener(Function1 delayedCallback) {
        KotlinIntrinsics.checkNotNullParameter(delayedCallback, "l");
        listeners.remove(delayedCallback);
    }

    public static void clearLicense(Context context) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        // Caches are nulled first so the next getStatus consults the verifier again rather than
        // returning an old value.
        cachedStatus = null;
        cachedTrialHint = null;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("kids_license", 0);
        KotlinIntrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        prefs.edit().remove("license").remove("sig").apply();
        AccountStore.setUserId(context, "");
        AccountStore.getPreferences(context).edit().putString("guestCode", "").apply();
        AccountStore.setDeviceId(context, "");
    }

    public static MemberStatus getStatus(Context context) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        MemberStatus it = cachedStatus;
        if (it != null) {
            return it;
        }
        // member is tested before blocked, so ok with both true gives MEMBER; ok with neither,
        // like not ok, gives UNKNOWN. The result is not written to cachedStatus here.
        Verdict verdict = LicenseVerifier.checkLicense(context);
        if (!verdict.ok) {
            return MemberStatus.UNKNOWN;
        }
        if (verdict.member) {
            return MemberStatus.MEMBER;
        }
        if (verdict.blocked) {
            return MemberStatus.DEVICE_BLOCKED;
        }
        return MemberStatus.UNKNOWN;
    }
}
