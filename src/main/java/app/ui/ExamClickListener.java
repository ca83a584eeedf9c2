/*
 * Handles a tap on a level or language choice on the exam screen; mode picks the path. Mode 0
 * treats code as a level, and any other mode treats it as a language that is mapped to a level.
 * Both paths write the choice straight into the activity's selectedLevel and selectedYear fields.
 * They then pick a year from activity.repository.papers filtered by that level and finish by
 * asking the activity to redraw its lists.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.ui.ExamActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import app.result.ResultUtils;
import runtime.KotlinIntrinsics;

public final class ExamClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 handles a level tap, and any other value handles a language
     * tap.
     */
    public final int mode;
    public final ExamActivity activity;
    /**
     * The level code in mode 0 and the language in other modes; it is fixed at construction.
     */
    public final String code;

    public ExamClickListener(ExamActivity examActivity, String str, int mode) {
        this.mode = mode;
        this.activity = examActivity;
        this.code = str;
    }

    @Override
    public final void onClick(View view) {
        String str = this.code;
        ExamActivity examActivity = this.activity;
        switch (this.mode) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter(examActivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(str, "$code");
                // The new level is stored before the redraw calls below, none of which receive it
                // as an argument.
                examActivity.selectedLevel = str;
                ArrayList listM = new ArrayList();
                for (Object record : examActivity.repository.papers) {
                    if (KotlinIntrinsics.areEqual(((PaperInfo) record).level, str)) {
                        listM.add(record);
                    }
                }
                // Holds the years of the papers at this level, one entry per paper, so duplicates
                // stay; the check below only needs membership.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listM, 10));
                Iterator it = listM.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(((PaperInfo) it.next()).year));
                }
                // The current year is kept when some paper at this level has it; otherwise the
                // latest year at the level wins. Example: years [2021, 2023, 2022] with
                // selectedYear 2020 give 2023.
                if (!arrayList.contains(Integer.valueOf(examActivity.selectedYear))) {
                    Comparable next = null;
                    Iterator it2 = arrayList.iterator();
                    if (it2.hasNext()) {
                        next = (Comparable) it2.next();
                        while (it2.hasNext()) {
                            Comparable comparable = (Comparable) it2.next();
                            if (next.compareTo(comparable) < 0) {
                                next = comparable;
                            }
                        }
                    }
                    Integer num = (Integer) next;
                    // With no papers at this level next stays null, so the year is left as it was
                    // and the year list is not redrawn.
                    if (num != null) {
                        examActivity.selectedYear = num.intValue();
                        examActivity.showYears();
                    }
                }
                // Categories and exercises are redrawn on every tap, even when the level did not
                // change.
                examActivity.showCategories();
                examActivity.showExercises();
                break;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter(examActivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(str, "$t");
                // Tapping the language that is already selected does nothing, so the chosen year
                // is not reset.
                if (!str.equals(examActivity.selectedLanguage)) {
                    examActivity.selectedLanguage = str;
                    // lookupLevel returns a result wrapper; getOrNull turns a failure into null,
                    // which the next line treats like a missing level.
                    ExamLevel levelInfo2 = (ExamLevel) ResultUtils.getOrNull(examActivity.repository.lookupLevel(str));
                    String str2 = levelInfo2 != null ? levelInfo2.code : null;
                    // An unknown language or a failed lookup gives level "", which matches only
                    // papers whose level is also "".
                    if (str2 == null) {
                        str2 = "";
                    }
                    examActivity.selectedLevel = str2;
                    ArrayList listM2 = new ArrayList();
                    for (Object record : examActivity.repository.papers) {
                        if (KotlinIntrinsics.areEqual(((PaperInfo) record).level, examActivity.selectedLevel)) {
                            listM2.add(record);
                        }
                    }
                    // Unlike mode 0, the current year is not kept: the latest year among papers at
                    // the new level always wins, so papers from 2019 and 2022 give 2022.
                    Integer numValueOf = null;
                    Iterator it3 = listM2.iterator();
                    if (it3.hasNext()) {
                        numValueOf = ((PaperInfo) it3.next()).year;
                        while (it3.hasNext()) {
                            Integer year = ((PaperInfo) it3.next()).year;
                            if (numValueOf.compareTo(year) < 0) {
                                numValueOf = year;
                            }
                        }
                    }
                    int selectedYear;
                    // With no papers at the level, the repository's default year for the language
                    // is used, or 0 when that lookup fails or yields null.
                    if (numValueOf == null) {
                        Integer num2 = (Integer) ResultUtils.getOrNull(examActivity.repository.defaultYear(str));
                        selectedYear = num2 != null ? num2.intValue() : 0;
                    } else {
                        selectedYear = numValueOf.intValue();
                    }
                    examActivity.selectedYear = selectedYear;
                    // One call redraws the whole filter area, where mode 0 calls the separate show
                    // methods.
                    examActivity.refreshFilters();
                }
                break;
            }
        }
    }
}
