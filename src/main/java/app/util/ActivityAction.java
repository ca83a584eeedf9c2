/*
 * Runs one of eleven small actions chosen by the kind number, applied to a single target object
 * that is cast to whatever type the chosen branch expects. Kinds 0 to 9 each have their own
 * branch, and any other value falls through to the default branch, which expects a WorksActivity.
 * List-producing kinds return a list, case 6 returns a set of names, and case 2 returns the
 * saved-state handles view model; the rest return Unit.
 */
package app.util;

import android.webkit.WebView;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelStoreOwner;

import app.image.SoundManager;

import com.obnotia.mobile.R;
import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.course.PlayerActivity;
import com.obnotia.mobile.ui.AssetsActivity;
import com.obnotia.mobile.ui.ExamActivity;
import com.obnotia.mobile.ui.WorksActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.ui.AccessUtils;
import app.ui.ApiRepository;
import app.ui.ProgramListFragment;

public final class ActivityAction extends Lambda implements Function0 {
  /**
   * Selects the branch in invoke; a kind whose branch casts the target to a different type fails
   * with ClassCastException.
   */
  public final int kind;
  public final Object target;

  public ActivityAction(int i, Object obj) {
    super(0);
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Stays null and is used in case 6 in place of a failed asset listing.
    Object obj = null;
    Object obj2 = this.target;
    switch (this.kind) {
      case 0:
        return (List) obj2;
      case 1:
        try {
          // Target must be a Function0 producing a list, so the list is computed lazily on each
          // invoke.
          return (List) ((Function0) obj2).invoke();
        } catch (Exception e) {
          // The Kotlin callback can throw this checked exception undeclared, so javac only lets it be
          // caught as Exception and picked out here.
          if (!(e instanceof SSLPeerUnverifiedException)) throw e;
          // An unverified TLS peer yields an empty list; any other exception is rethrown
          // unchanged.
          return CollectionsKt.emptyList();
        }
      case 2:
        // Target must be a ViewModelStoreOwner; returns the view model holding its saved-state
        // handles.
        return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) obj2);
      case 3:
        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) obj2;
        // Cases 3 and 4 do the same thing for two activity types: show the no_available_program
        // string as a toast.
        String string = courseDetailActivity.getString(R.string.no_available_program);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        courseDetailActivity.toast(string);
        return Unit.INSTANCE;
      case 4:
        PlayerActivity playerActivity = (PlayerActivity) obj2;
        String string2 = playerActivity.getString(R.string.no_available_program);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        playerActivity.toast(string2);
        return Unit.INSTANCE;
      case 5:
        ((WebView) obj2).loadUrl("https://appassets.androidplatform.net/assets/scratchjr/home.html");
        return Unit.INSTANCE;
      case 6:
        SoundManager soundManager = (SoundManager) obj2;
        HashSet hashSet = new HashSet();
        // Fills the set with the leaf directories found under "sounds" before any files are added.
        SoundManager.collectLeafDirs(soundManager, hashSet, "sounds");
        Object listFiles;
        try {
          // Listing errors are captured as a Result failure rather than thrown, so case 6 never
          // propagates them.
          listFiles = soundManager.assetManager.list("scratchjr");
        } catch (Throwable th) {
          listFiles = ResultKt.createFailure(th);
        }
        // A failed listing yields null instead of the file names
        Object failure = listFiles instanceof Result.Failure ? obj : listFiles;
        String[] strArr = (String[]) failure;
        if (strArr != null) {
          ArrayList arrayList = new ArrayList();
          for (String str : strArr) {
            Intrinsics.checkNotNull(str);
            // Matching is case-sensitive: for ["a.mp3", "b.png", "c.WAV"], only "a.mp3" is kept.
            if (StringsKt.endsWith(str, ".mp3", false) || StringsKt.endsWith(str, ".wav", false)) {
              arrayList.add(str);
            }
          }
          Iterator it = ((ArrayList) arrayList).iterator();
          while (it.hasNext()) {
            // The HashSet drops a file name that equals a leaf-directory name already collected.
            hashSet.add((String) it.next());
          }
        }
        return hashSet;
      case 7:
        AssetsActivity assetsActivity = (AssetsActivity) obj2;
        // The paywall is posted to the UI thread so this action may be invoked from any thread;
        // the tag string tells the paywall where it was opened from.
        assetsActivity.runOnUiThread(() -> AccessUtils.INSTANCE.openPaywall(assetsActivity, "asset"));
        return Unit.INSTANCE;
      case 8:
        int i = WorksActivity.DEFAULT_STATE;
        // requireContext throws if the fragment is not attached, so this kind must run while it
        // is.
        ApiRepository.INSTANCE.openWorks(((ProgramListFragment) obj2).requireContext(), null, null);
        return Unit.INSTANCE;
      case 9:
        ExamActivity examActivity = (ExamActivity) obj2;
        examActivity.runOnUiThread(() -> AccessUtils.INSTANCE.openPaywall(examActivity, "exam"));
        return Unit.INSTANCE;
      default:
        WorksActivity worksActivity = (WorksActivity) obj2;
        worksActivity.runOnUiThread(() -> AccessUtils.INSTANCE.openPaywall(worksActivity, "work"));
        return Unit.INSTANCE;
    }
  }
}
