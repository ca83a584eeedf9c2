package app.util;

import android.webkit.WebView;

import androidx.lifecycle.T_2;
import androidx.lifecycle.c0_2;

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

import app.ui.LoginFlow;
import app.ui.ProgramListFragment;
import C.a_2;

/**
 * Runs the action chosen by kind on target; target must have the type that kind casts it to, or a
 * ClassCastException is thrown.
 */
public final class ActivityAction extends D1.j implements C1.a_2 {
  public final int kind;
  public final Object target;

  public ActivityAction(int i, Object obj) {
    super(0);
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object a() {
    Object obj = null;
    Object obj2 = this.target;
    switch (this.kind) {
      case 0:
        return (List) obj2;
      case 1:
        try {
          // A peer-verification failure while loading the list returns a fixed fallback instead of
          // propagating; other exceptions still propagate.
          return (List) ((C1.a_2) obj2).a();
        } catch (SSLPeerUnverifiedException unused) {
          return r1.o_2.a;
        }
      case 2:
        return T_2.g((c0_2) obj2);
      case 3:
        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) obj2;
        String string = courseDetailActivity.getString(R.string.no_available_program);
        D1.i_2.d(string, "getString(...)");
        courseDetailActivity.toast(string);
        return q1.g_2.c;
      case 4:
        PlayerActivity playerActivity = (PlayerActivity) obj2;
        String string2 = playerActivity.getString(R.string.no_available_program);
        D1.i_2.d(string2, "getString(...)");
        playerActivity.toast(string2);
        return q1.g_2.c;
      case 5:
        ((WebView) obj2).loadUrl("https://appassets.androidplatform.net/assets/scratchjr/home.html");
        return q1.g_2.c;
      case 6:
        SoundManager soundManager = (SoundManager) obj2;
        HashSet hashSet = new HashSet();
        // The result merges leaf directories found under sounds with audio file names listed in
        // scratchjr; the set drops duplicates.
        SoundManager.collectLeafDirs(soundManager, hashSet, "sounds");
        Object listFiles;
        try {
          listFiles = soundManager.assetManager.list("scratchjr");
        } catch (Throwable th) {
          listFiles = r1.r_2.c(th);
        }
        // A failed listing yields null instead of the file names
        Object failure = listFiles instanceof q1.d_2 ? obj : listFiles;
        String[] strArr = (String[]) failure;
        if (strArr != null) {
          ArrayList arrayList = new ArrayList();
          for (String str : strArr) {
            D1.i_2.b(str);
            // Only names ending in .mp3 or .wav are kept; other files in the folder are skipped.
            if (L1.n_2.a1(str, ".mp3", false) || L1.n_2.a1(str, ".wav", false)) {
              arrayList.add(str);
            }
          }
          Iterator it = ((ArrayList) arrayList).iterator();
          while (it.hasNext()) {
            hashSet.add((String) it.next());
          }
        }
        return hashSet;
      case 7:
        AssetsActivity assetsActivity = (AssetsActivity) obj2;
        // The work is posted to the UI thread so it can touch views even when this runs on another
        // thread.
        assetsActivity.runOnUiThread(new a_2(16, assetsActivity));
        return q1.g_2.c;
      case 8:
        int i = WorksActivity.DEFAULT_STATE;
        LoginFlow.launch(((ProgramListFragment) obj2).getScope(), 6, null);
        return q1.g_2.c;
      case 9:
        ExamActivity examActivity = (ExamActivity) obj2;
        examActivity.runOnUiThread(new a_2(17, examActivity));
        return q1.g_2.c;
      // Every kind outside 0 through 9 lands here and is treated as a WorksActivity target.
      default:
        WorksActivity worksActivity = (WorksActivity) obj2;
        worksActivity.runOnUiThread(new a_2(18, worksActivity));
        return q1.g_2.c;
    }
  }
}
