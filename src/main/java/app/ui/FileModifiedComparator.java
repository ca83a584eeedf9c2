/*
 * Compares File objects by their last-modified timestamps. The casts mean only File arguments are
 * accepted.
 */
package app.ui;

import app.util.ProjectUtils;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
   @Override
   public final int compare(Object obj, Object obj2) {
      return ProjectUtils.compareNullable(((File) obj).lastModified(), ((File) obj2).lastModified());
   }
}
