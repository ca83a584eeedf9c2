/*
 * Static helpers grouped in one class. Most of them manage saved projects: each project is a .sb3
 * file under the files directory's myprojects folder, named by an id. index.json lists each
 * project's id, name, save time and size. saveProject writes the bytes, reads the index through
 * loadProjectIndex, replaces any entry with the same id and trims the list. It then writes the
 * list back through writeProjectIndex. The rest set view alpha, tooltips and visibility bits,
 * search view trees, handle coroutine context elements, compute progression ends and open the
 * checkout screen. The static alpha flag and the cached reflected field are shared by every
 * caller.
 */
package app.payment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.FilesKt;
import runtime.KotlinIntrinsics;
import kotlin.ranges.RangesKt;
import app.project.save.ChoiceItem;
import app.download.HexFormatter;
import app.project.save.ProjectEntryComparator;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import app.result.ResultUtils;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import app.ui.DocumentPickerActivity;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.util.ProjectUtils;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.TooltipCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obnotia.mobile.pay.CheckoutActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayUtils {
   /**
    * Starts true; the first NoSuchMethodError from a transition-alpha call clears it for good, so
    * every later call uses plain alpha.
    */
   public static boolean useAlphaCompat = true;
   public static Field viewFlagsField;
   /**
    * Set after the first lookup even if it failed, so the reflective search runs at most once and
    * a failed lookup leaves the field null.
    */
   public static boolean viewFlagsFieldResolved;

   /**
    * Creates the folder on every call so callers can write at once; id abc gives
    * myprojects/abc.sb3.
    */
   public static File getProjectFile(Context context, String id) {
      File filesDir = context.getFilesDir();
      File dir = new File(filesDir, "myprojects");
      dir.mkdirs();
      String fileName = id.concat(".sb3");
      return new File(dir, fileName);
   }

   /**
    * Searches only below root's direct children, never root itself, and returns the first child
    * subtree that holds the id; a root that is not a ViewGroup yields null.
    */
   public static View findViewByIdInTree(int id, View root) {
      if (!(root instanceof ViewGroup)) {
         return null;
      }
      ViewGroup group = (ViewGroup) root;
      int childCount = group.getChildCount();
      for (int index = 0; index < childCount; index++) {
         View found = group.getChildAt(index).findViewById(id);
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   /**
    * Single-element context lookup: returns the element when its key equals key, otherwise null.
    */
   public static CoroutineContext.Element getElementForKey(CoroutineContext.Element element, CoroutineContext.Key key) {
      KotlinIntrinsics.checkNotNullParameter(key, "key");
      return !KotlinIntrinsics.areEqual(element.getKey(), key) ? null : element;
   }

   /**
    * Returns the last value a progression from start with this step actually reaches without
    * passing end. Example: start 0, end 10, step 3 gives endRem 1 and startMod 0, so diff is 1 and
    * the result is 9, matching 0, 3, 6, 9.
    */
   public static final int getProgressionLast(int start, int end, int step) {
      if (step > 0) {
         if (start < end) {
            int endMod = end % step;
            // Adding step to a negative remainder keeps it in 0 to step-1, since Java's % keeps
            // the sign of the left operand.
            int endRem = endMod < 0 ? endMod + step : endMod;
            int startMod = start % step;
            int diff = (endRem - (startMod < 0 ? startMod + step : startMod)) % step;
            end -= diff < 0 ? diff + step : diff;
         }
      } else {
         // A zero step throws; a negative step falls through to the descending case.
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }
         // Example: start 10, end 0, step -3 gives startRem 1 and an end remainder of 0, so diff
         // is 1 and the result is 1, matching 10, 7, 4, 1.
         if (start > end) {
            int negStep = -step;
            int startMod = start % negStep;
            int startRem = startMod < 0 ? startMod + negStep : startMod;
            int endMod = end % negStep;
            int diff = (startRem - (endMod < 0 ? endMod + negStep : endMod)) % negStep;
            end += diff < 0 ? diff + negStep : diff;
         }
      }
      return end;
   }

   /**
    * Missing index.json returns the empty list; any exception while reading or parsing is caught,
    * logged and also turns into the empty list.
    */
   public static List loadProjectIndex(Context context) {
      EmptyList empty = EmptyList.INSTANCE;
      Object result = empty;
      KotlinIntrinsics.checkNotNullParameter(context, "ctx");
      Object outcome;
      try {
         File filesDir = context.getFilesDir();
         File dir = new File(filesDir, "myprojects");
         dir.mkdirs();
         File indexFile = new File(dir, "index.json");
         if (!indexFile.exists()) {
            return empty;
         }
         String text = FilesKt.readText(indexFile, Charsets.UTF_8);
         JSONArray array = new JSONArray(text);
         IntRange range = RangesKt.until(0, array.length());
         ArrayList entries = new ArrayList<>();
         Iterator iterator = range.iterator();
         while (((IntIterator) iterator).hasNext()) {
            JSONObject object = array.optJSONObject(((IntIterator) iterator).nextInt());
            ChoiceItem entry = null;
            if (object != null) {
               String id = object.optString("id");
               // Entries with an empty id, or whose .sb3 file no longer exists, are left out; a
               // blank name is replaced by a default name.
               if (id.length() != 0 && getProjectFile(context, id).exists()) {
                  String name = object.optString("name");
                  if (name.length() == 0) {
                     name = "我的作品";
                  }
                  long savedAt = object.optLong("savedAt");
                  long bytes = object.optLong("bytes");
                  entry = new ChoiceItem(id, name, savedAt, bytes);
               }
            }
            if (entry != null) {
               entries.add(entry);
            }
         }
         outcome = CollectionsKt.sortedWith(entries, new ProjectEntryComparator(0));
      } catch (Throwable e) {
         outcome = ProjectUtils.toFailure(e);
      }
      // On failure, result keeps its initial empty list, so callers never receive null.
      Throwable error = ResultUtils.exceptionOrNull(outcome);
      if (error == null) {
         result = outcome;
      } else {
         String message = "我的作品名录读坏了：" + error.getMessage();
         KotlinIntrinsics.checkNotNullParameter(message, "msg");
         Log.e("ObnoTia", message);
      }
      return (List) result;
   }

   /**
    * Minus-key for a single element: a matching key leaves the empty context, any other key leaves
    * the element unchanged.
    */
   public static CoroutineContext removeElement(CoroutineContext.Element element, CoroutineContext.Key key) {
      KotlinIntrinsics.checkNotNullParameter(key, "key");
      return KotlinIntrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
   }

   public static void saveProject(DocumentPickerActivity ctx, String displayName, byte[] data) throws IOException, NoSuchAlgorithmException {
      KotlinIntrinsics.checkNotNullParameter(ctx, "ctx");
      KotlinIntrinsics.checkNotNullParameter(displayName, "displayName");
      KotlinIntrinsics.checkNotNullParameter(data, "data");
      // Trims whitespace and strips a trailing .sb3 in one of the four listed casings, then trims
      // again; for example, a name with spaces around Game.SB3 becomes Game.
      String name = StringsKt.trim(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.trim(displayName).toString(), ".sb3"), ".SB3"),
            ".Sb3"), ".sB3")).toString();
      if (StringsKt.isBlank(name)) {
         name = "我的作品";
      }
      // The file id is the first 16 hex digits of the name's SHA-1, so saving the same name overwrites it
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      byte[] nameBytes = name.getBytes(Charsets.UTF_8);
      KotlinIntrinsics.checkNotNullExpressionValue(nameBytes, "getBytes(...)");
      byte[] hash = digest.digest(nameBytes);
      KotlinIntrinsics.checkNotNullExpressionValue(hash, "digest(...)");
      // The hash is 20 bytes, or 40 hex digits, and take keeps the first 16; a joinToString limit
      // of -1 means nothing is cut before that.
      String id = StringsKt.take(ArraysKt.joinToString(hash, "", "", "", -1, "...", HexFormatter.HEX), 16);
      // The file is written before the index is read, so an exception here leaves the index
      // untouched.
      FilesKt.writeBytes(getProjectFile(ctx, id), data);
      long now = System.currentTimeMillis();
      Iterable existing = loadProjectIndex(ctx);
      ArrayList others = new ArrayList<>();
      // Any earlier entry with the same id is dropped so the new one replaces it rather than
      // appearing twice.
      for (Object entry : existing) {
         if (!KotlinIntrinsics.areEqual(((ChoiceItem) entry).id, id)) {
            others.add(entry);
         }
      }
      ArrayList updated = new ArrayList(others);
      updated.add(0, new ChoiceItem(id, name, now, data.length));
      // The final order comes from comparator 1, not from inserting at index 0.
      List sorted = CollectionsKt.sortedWith(updated, new ProjectEntryComparator(1));
      // Entries after the 60th lose their files and are cut from the list; with 61 entries, one
      // file is deleted.
      if (sorted.size() > 60) {
         Iterator iterator = CollectionsKt.drop(sorted, 60).iterator();
         while (iterator.hasNext()) {
            getProjectFile(ctx, ((ChoiceItem) iterator.next()).id).delete();
         }
         sorted = CollectionsKt.take(sorted, 60);
      }
      Iterator iterator = sorted.iterator();
      long totalBytes = 0L;
      while (iterator.hasNext()) {
         totalBytes += ((ChoiceItem) iterator.next()).bytes;
      }
      // Drop the oldest copies while the total exceeds 300 MB, always keeping at least one
      while (sorted.size() > 1 && totalBytes > 314572800L) {
         ChoiceItem oldest = (ChoiceItem) CollectionsKt.last(sorted);
         getProjectFile(ctx, oldest.id).delete();
         totalBytes -= oldest.bytes;
         sorted = CollectionsKt.dropLast(sorted, 1);
         String message = "我的作品：为腾空间删掉了「" + oldest.name + "」的副本";
         KotlinIntrinsics.checkNotNullParameter(message, "msg");
         Log.w("ObnoTia", message);
      }
      writeProjectIndex(ctx, sorted);
      // The logged count uses updated, taken before the 60-entry and size trims, so it can exceed
      // what the index keeps.
      String message = "我的作品：记下「" + name + "」（" + data.length / 1024 + "KB，共 " + updated.size() + " 份）";
      KotlinIntrinsics.checkNotNullParameter(message, "msg");
      Log.i("ObnoTia", message);
   }

   /**
    * File write errors are only logged, so the caller never sees them; an exception thrown while
    * building the JSON is rethrown unchecked through sneakyThrow.
    */
   public static void writeProjectIndex(Context context, List entries) {
      try {
         JSONArray array = new JSONArray();
         for (ChoiceItem entry : (List<ChoiceItem>) entries) {
            array.put(new JSONObject().put("id", entry.id).put("name", entry.name).put("savedAt", entry.savedAt).put("bytes", entry.bytes));
         }
         Object outcome;
         try {
            File filesDir = context.getFilesDir();
            File dir = new File(filesDir, "myprojects");
            dir.mkdirs();
            File indexFile = new File(dir, "index.json");
            String text = array.toString();
            KotlinIntrinsics.checkNotNullExpressionValue(text, "toString(...)");
            Charset charset = Charsets.UTF_8;
            KotlinIntrinsics.checkNotNullParameter(charset, "charset");
            byte[] bytes = text.getBytes(charset);
            KotlinIntrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            FilesKt.writeBytes(indexFile, bytes);
            outcome = Unit.INSTANCE;
         } catch (Throwable e) {
            outcome = ProjectUtils.toFailure(e);
         }
         Throwable error = ResultUtils.exceptionOrNull(outcome);
         if (error != null) {
            String message = "我的作品名录写不进去：" + error.getMessage();
            KotlinIntrinsics.checkNotNullParameter(message, "msg");
            Log.e("ObnoTia", message);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void setTooltipText(View view, CharSequence text) {
      // API 26 and up sets the tooltip natively. Older versions fall back to the compat handler;
      // empty or null text removes the tooltip.
      TooltipCompat.setTooltipText(view, text);
   }

   /**
    * putExtra returns the same Intent, so both extras land on the intent that is started.
    */
   public static void openCheckout(Context from, String url, String order) {
      KotlinIntrinsics.checkNotNullParameter(from, "from");
      Intent intent = new Intent(from, CheckoutActivity.class);
      Intent withUrl = intent.putExtra("url", url);
      withUrl.putExtra("order", order);
      from.startActivity(intent);
   }

   /**
    * Reads transition alpha first; on NoSuchMethodError it clears the shared flag and from then on
    * reads plain alpha.
    */
   public float getViewAlpha(View view) {
      if (useAlphaCompat) {
         try {
            return view.getTransitionAlpha();
         } catch (NoSuchMethodError e) {
            useAlphaCompat = false;
         }
      }
      return view.getAlpha();
   }

   /**
    * Same fallback as getViewAlpha: once the transition setter is missing, every call writes plain
    * alpha.
    */
   public void setViewAlpha(View view, float alpha) {
      if (useAlphaCompat) {
         try {
            view.setTransitionAlpha(alpha);
            return;
         } catch (NoSuchMethodError e) {
            useAlphaCompat = false;
         }
      }
      view.setAlpha(alpha);
   }

   /**
    * Writes visibility straight into the View's flag field instead of calling setVisibility.
    * Example: current 0x1C and visibility 0x4 give 0x4 | 0x10 = 0x14.
    */
   public void setViewFlags(View view, int visibility) {
      if (!viewFlagsFieldResolved) {
         try {
            (viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
         } catch (NoSuchFieldException e) {
            // The field stays null after a failed lookup, so this method then does nothing.
            Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
         }
         viewFlagsFieldResolved = true;
      }
      Field field = viewFlagsField;
      if (field != null) {
         try {
            int current = field.getInt(view);
            // Replace only the visibility bits (mask 0xc)
            viewFlagsField.setInt(view, visibility | current & ~0xc);
         } catch (IllegalAccessException e) {
            // the flags stay unchanged when the field cannot be written
         }
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so checked throwables pass through unchecked; the
      // RuntimeException return type lets callers write throw sneakyThrow(e) even though no value
      // is ever returned.
      throw (T) thrown;
   }
}
