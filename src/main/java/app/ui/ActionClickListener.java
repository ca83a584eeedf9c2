/*
 * Handles a dialog button click by running one of five actions chosen by the action tag, with
 * context, first and second cast to the types that branch expects. Tag 0 opens a document through
 * DocumentPickerActivity. Tags 1 and 3 delete a project file and drop its entry from a stored
 * index, and tag 2 marks a project row deleted in the database. Any other tag starts a password
 * change. Branches 1 to 3 then call renderList on the fragment so the list reflects the change,
 * and the button index passed to onClick is ignored.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import app.codecourse.SavedProgram;
import app.image.ProjectDao;
import app.image.ProjectEntry;
import app.payment.PayUtils;
import app.project.save.ChoiceItem;
import app.util.ProjectUtils;
import com.obnotia.mobile.ui.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import kotlin.Result;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ActionClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final Context context;
   /**
    * The type of first and second depends on action; passing other types makes onClick throw
    * ClassCastException.
    */
   public final Object first;
   public final Object second;

   public ActionClickListener(Context context, Object first, Object second, int action) {
      this.action = action;
      this.context = context;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Object second = this.second;
      Object first = this.first;
      Context context = this.context;
      switch (this.action) {
         case 0: {
            DocumentPickerActivity activity = (DocumentPickerActivity) context;
            Uri uri = (Uri) first;
            String mime = (String) second;
            activity.openWith(uri, mime);
            return;
         }
         // Deletes the file first, then rewrites the index keeping every entry whose id differs;
         // if no entry matches, the same entries are written back. File.delete reports a missing
         // file by returning false, and that result is not checked.
         case 1: {
            ChoiceItem item = (ChoiceItem) first;
            ProgramListFragment fragment = (ProgramListFragment) second;
            String id = item.id;
            PayUtils.getProjectFile(context, id).delete();
            Iterable entries = PayUtils.loadProjectIndex(context);
            ArrayList remaining = new ArrayList<>();
            for (Object entry : entries) {
               if (!Intrinsics.areEqual(((ChoiceItem) entry).id, id)) {
                  remaining.add(entry);
               }
            }
            PayUtils.writeProjectIndex(context, remaining);
            fragment.renderList();
            return;
         }
         case 2: {
            ProgramListFragment fragment = (ProgramListFragment) first;
            ProjectEntry project = (ProjectEntry) second;
            ProjectDao dao = new ProjectDao(context);
            Object result;
            // Any Throwable from the database call becomes a Result.Failure, so a failed update
            // still reaches close and renderList.
            try {
               result = dao.executeInsert("UPDATE projects SET deleted = 'YES' WHERE id = ?", new String[]{project.id});
            } catch (Throwable e) {
               result = ProjectUtils.toFailure(e);
            }
            // Only a failure yields an exception to log; a success value leaves error null and
            // nothing is logged.
            Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (error != null) {
               Log.w("ObnoTia", "删幼儿编程作品失败", error);
            }
            dao.close();
            fragment.renderList();
            return;
         }
         case 3: {
            SavedProgram program = (SavedProgram) first;
            ProgramListFragment fragment = (ProgramListFragment) second;
            String id = program.id;
            // Unlike tag 1, the file lookup can return null here, and then only the index entry is
            // removed.
            File file = ProjectUtils.findProjectFile(context, id);
            if (file != null) {
               file.delete();
            }
            Iterable programs = ProjectUtils.loadProjectIndex(context);
            ArrayList remaining = new ArrayList<>();
            for (Object entry : programs) {
               if (!Intrinsics.areEqual(((SavedProgram) entry).id, id)) {
                  remaining.add(entry);
               }
            }
            ProjectUtils.saveProjectIndex(context, remaining);
            fragment.renderList();
            return;
         }
         default: {
            SettingsActivity activity = (SettingsActivity) context;
            EditText oldPassword = (EditText) first;
            EditText freshPassword = (EditText) second;
            // The coroutine runs in the activity's lifecycle scope, so it is cancelled if
            // SettingsActivity is destroyed before it finishes.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> PasswordChangeCoroutineKt.passwordChangeCoroutine(activity, oldPassword, freshPassword, cont));
            return;
         }
      }
   }
}
