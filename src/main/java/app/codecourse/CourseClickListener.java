/*
 * Routes a click to one of twelve screen actions chosen by kind: kinds 0 to 10 each have a branch,
 * and every other value takes the works-category branch. target is the screen or item that
 * receives the action and payload is the data bound to the clicked row. Each branch casts both to
 * the types its kind expects, so a wrong pairing fails with a ClassCastException at click time
 * rather than at construction. Most branches end in one call on the target, while the asset
 * download and works category branches keep their own state on the target activity.
 */
package app.codecourse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PayChannel;
import app.ui.ApiRepository;
import app.ui.AssetDownloadContinuationKt;
import app.ui.AssetSaveContinuationKt;
import app.ui.Board;
import app.ui.ConsentFragment;
import app.ui.CourseRefresherKt;
import app.ui.WorksFeed;
import app.ui.HeroItem;
import app.ui.LoginDialog;
import app.ui.Pack;
import app.ui.RecoItem;
import app.ui.SettingsAction;
import app.ui.WorkRepository;
import app.ui.views.ListItemViews;

import com.obnotia.mobile.KidsApp;
import com.obnotia.mobile.R;
import com.obnotia.mobile.pyide.CodeCourseActivity;
import com.obnotia.mobile.pyide.CodeLessonActivity;
import com.obnotia.mobile.ui.AssetsActivity;
import com.obnotia.mobile.ui.BlocksCourseActivity;
import com.obnotia.mobile.ui.FeedbackActivity;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.mobile.ui.SettingsActivity;
import com.obnotia.mobile.ui.WorksActivity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

import org.json.JSONObject;

public final class CourseClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 10 have their own branch, and any other value,
     * negative ones included, switches the works catalog category.
     */
    public final int kind;
    /**
     * Receiver of the action: an activity or fragment for most kinds, but the clicked item itself
     * for kinds 5 and 6.
     */
    public final Object target;
    /**
     * Data for the action; for kinds 5 and 6 it holds the host fragment instead, the reverse of
     * the other kinds.
     */
    public final Object payload;

    public CourseClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int i5 = CodeCourseActivity.LOAD_ID_PLACEHOLDER;
                CodeCourseActivity activity = (CodeCourseActivity) this.target;
                String s = (String) this.payload;
                // The Kotlin null checks in each branch throw before any state is changed if a
                // captured value is null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(s, "$s");
                activity.selectStage(s);
                return;
            }
            case 1: {
                CodeCourseActivity activity = (CodeCourseActivity) this.target;
                Lesson lesson = (Lesson) this.payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(lesson, "$l");
                int lessonDefault = CodeLessonActivity.defaultValue;
                String lang = activity.language;
                // The index comes from allItems through List.indexOf, which uses Lesson.equals
                // over all five fields, so a lesson missing from the list gives -1 and two
                // identical lessons both resolve to the first one.
                List list = activity.allItems;
                // If allItems was never set, the uninitialized-property exception is thrown under
                // the name "all".
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("all");
                    throw null;
                }
                int indexOf = list.indexOf(lesson);
                Intrinsics.checkNotNullParameter(lang, "lang");
                // Only the language and that index travel in the Intent, not the Lesson object
                // itself.
                activity.startActivity(new Intent(activity, CodeLessonActivity.class).putExtra("lang", lang).putExtra("index", indexOf));
                return;
            }
            case 2: {
                AssetsActivity assetsActivity = (AssetsActivity) this.target;
                Pack p = (Pack) this.payload;
                Intrinsics.checkNotNullParameter(assetsActivity, "this$0");
                Intrinsics.checkNotNullParameter(p, "$p");
                // Consent is read from the "kids_consent" preferences file, and a missing
                // consentVersion reads as 0; for example, a stored 1 or 2 passes, while 0 or no
                // value leads to the need-consent toast.
                SharedPreferences sharedPreferences = assetsActivity.getApplicationContext().getSharedPreferences("kids_consent", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                boolean necessaryAgreed = sharedPreferences.getInt("consentVersion", 0) >= 1;
                if (necessaryAgreed) {
                    // A non-null pendingText marks a download as already running, so a second tap
                    // only shows a toast instead of starting a parallel download.
                    if (assetsActivity.pendingText != null) {
                        String string = assetsActivity.getString(R.string.assets_downloading);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        assetsActivity.toast(string);
                        return;
                    }
                    // pendingText is set to the pack id before anything is launched, which blocks
                    // further taps at once; this branch never clears it, and the progress view
                    // gets null plus the pack name.
                    assetsActivity.pendingText = p.id;
                    assetsActivity.showProgress(null, p.name);
                    // The download runs in the app-wide scope from KidsApp. Its deferred result
                    // goes to AssetSaveContinuation, which is launched in the lifecycleScope of
                    // this activity.
                    Deferred async = BuildersKt.async(KidsApp.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AssetDownloadContinuationKt.downloadAsset(assetsActivity, p, (Continuation) cont));
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(assetsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AssetSaveContinuationKt.saveAsset(assetsActivity, async, cont));
                    return;
                }
                String string2 = assetsActivity.getString(R.string.assets_need_consent);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                assetsActivity.toast(string2);
                return;
            }
            case 3: {
                int defaultCategory = BlocksCourseActivity.defaultCategory;
                BlocksCourseActivity blocksActivity = (BlocksCourseActivity) this.target;
                Intrinsics.checkNotNullParameter(blocksActivity, "this$0");
                // This is app.ui.Lesson, a different type from the Lesson class in this package.
                app.ui.Lesson item = (app.ui.Lesson) this.payload;
                Intrinsics.checkNotNullParameter(item, "$l");
                // The refresh runs as a coroutine in the activity's lifecycleScope, so it is
                // cancelled with that scope when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(blocksActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CourseRefresherKt.refreshCourse(blocksActivity, item, cont));
                return;
            }
            case 10: {
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                // The login dialog calls back into the settings action created with argument 0;
                // the JSON payload goes to show as it is, with no null check here.
                SettingsAction func = new SettingsAction(settingsActivity, 0);
                new LoginDialog(settingsActivity, func).show((JSONObject) this.payload);
                return;
            }
            case 4:
                int defaultInt = FeedbackActivity.DEFAULT_INT;
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
                String data = (String) this.payload;
                Intrinsics.checkNotNullParameter(data, "$data");
                // Removes the clicked image's string from images and redraws, so the shown images
                // follow the list.
                feedbackActivity.images.remove(data);
                feedbackActivity.renderImages();
                return;
            case 5:
                RecoItem r = (RecoItem) this.target;
                ConsentFragment recoHost = (ConsentFragment) this.payload;
                Intrinsics.checkNotNullParameter(r, "$r");
                Intrinsics.checkNotNullParameter(recoHost, "this$0");
                // The item carries its own click function; this branch only forwards the host
                // fragment to it, and kind 6 does the same for a hero item.
                r.onClick.invoke(recoHost);
                return;
            case 6:
                HeroItem h = (HeroItem) this.target;
                ConsentFragment heroHost = (ConsentFragment) this.payload;
                Intrinsics.checkNotNullParameter(h, "$h");
                Intrinsics.checkNotNullParameter(heroHost, "this$0");
                h.onClick.invoke(heroHost);
                return;
            case 7:
                ConsentFragment fragment = (ConsentFragment) this.target;
                Board cat = (Board) this.payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(cat, "$cat");
                int defaultState = WorksActivity.DEFAULT_STATE;
                // requireContext throws if the fragment is no longer attached; null is passed as
                // the second argument, and the board's code selects the works category.
                ApiRepository.INSTANCE.openWorks(fragment.requireContext(), null, cat.code);
                return;
            case 8:
                PaywallActivity paywall = (PaywallActivity) this.target;
                Intrinsics.checkNotNullParameter(paywall, "this$0");
                PayChannel c = (PayChannel) this.payload;
                Intrinsics.checkNotNullParameter(c, "$c");
                // Only the channel's code is passed on, not the PayChannel object.
                paywall.selectPayMethod(c.code);
                return;
            case 9:
                PaywallActivity paywallActivity = (PaywallActivity) this.target;
                Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                JSONObject p2 = (JSONObject) this.payload;
                Intrinsics.checkNotNullParameter(p2, "$p");
                // Unlike kind 8, the whole plan JSON object is handed over.
                paywallActivity.selectPlan(p2);
                return;
            default:
                WorksActivity worksActivity = (WorksActivity) this.target;
                String code = (String) this.payload;
                int defaultState2 = WorksActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(worksActivity, "this$0");
                Intrinsics.checkNotNullParameter(code, "$code");
                // Tapping the category that is already current returns early, leaving the
                // selection, the list content and the scroll position unchanged.
                if (Intrinsics.areEqual(code, worksActivity.category)) {
                    return;
                }
                worksActivity.category = code;
                ListItemViews listItemViews = worksActivity.ui;
                if (listItemViews != null) {
                    // tertiaryField is treated as the row of category chips: each child whose tag
                    // equals code is selected and every other child is deselected. For example,
                    // children tagged "a", "b" and "c" with code "b" leave only the middle one
                    // selected.
                    int childCount = ((LinearLayout) listItemViews.tertiaryField).getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ListItemViews listItemViews2 = worksActivity.ui;
                        if (listItemViews2 != null) {
                            View childAt = ((LinearLayout) listItemViews2.tertiaryField).getChildAt(i);
                            childAt.setSelected(Intrinsics.areEqual(childAt.getTag(), code));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("ui");
                            throw null;
                        }
                    }
                    // When WorkRepository holds a cached catalog, it is passed to applyWorks after
                    // category has changed, so that call sees the new value; with no cache, the
                    // list is left as it is.
                    WorksFeed cached = WorkRepository.cachedCatalog;
                    if (cached != null) {
                        worksActivity.applyWorks(cached);
                    }
                    // secondaryField is treated as the works list and is scrolled back to its
                    // first position.
                    ListItemViews listItemViews3 = worksActivity.ui;
                    if (listItemViews3 != null) {
                        ((RecyclerView) listItemViews3.secondaryField).scrollToPosition(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                }
                // If ui was never set, this throws even though category has already been updated
                // above.
                Intrinsics.throwUninitializedPropertyAccessException("ui");
                throw null;
        }
    }
}
