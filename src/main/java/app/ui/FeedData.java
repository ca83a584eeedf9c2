/*
 * Holds the catalogue lists and answers lookups on them: code-to-name lookups for levels and
 * subjects, and per-track filters that group levels and papers by the track
 * PaperCatalogRepository.normalizeLanguage derives from a level code. nonEmptyTracks runs each
 * supported track through levelsForTrack. lookupLevel and defaultYear pick the first level or the
 * latest year and turn any exception into a Result failure instead of throwing. Equality, hashing
 * and toString cover all four lists.
 */
package app.ui;

import kotlin.comparisons.ComparisonsKt;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** All catalogue metadata: subjects, levels, years and papers. */
public final class FeedData {
    /**
     * levels holds ExamLevel, papers PaperInfo and subjects Subject entries. The lookups below
     * cast without checking.
     */
    public final List levels;
    public final List<PaperInfo> papers;
    public final List<Subject> subjects;
    /**
     * years is only compared, hashed and printed here; paperNumbers takes years from papers, not
     * from this list.
     */
    public final List years;

    public FeedData(List subjects, List levels, List years, List papers) {
        this.subjects = subjects;
        this.levels = levels;
        this.years = years;
        this.papers = papers;
    }

    /** Display name for a level code, or an empty string when the code is unknown. */
    public final String findLevelName(String code) {
        KotlinIntrinsics.checkNotNullParameter(code, "code");
        boolean found = false;
        Object next;
        Iterator iterator = this.levels.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            // The first level with an equal code wins, so later entries with the same code are
            // never reached.
            if (KotlinIntrinsics.areEqual(((ExamLevel) next).code, code)) {
                found = true;
                break;
            }
        }
        // next is read only when found is set, because after the iterator runs out next is null.
        String name = found ? ((ExamLevel) next).name : null;
        return name == null ? "" : name;
    }

    /**
     * The result keeps the order of the levels list. An unmatched track gives an empty list, which
     * makes lookupLevel fail.
     */
    public final ArrayList<ExamLevel> levelsForTrack(String track) {
        KotlinIntrinsics.checkNotNullParameter(track, "track");
        ArrayList levelsForTrack = new ArrayList<>();
        for (Object level : this.levels) {
            if (PaperCatalogRepository.normalizeLanguage(((ExamLevel) level).code).equals(track)) {
                levelsForTrack.add(level);
            }
        }
        return levelsForTrack;
    }

    /**
     * Same search as findLevelName but over subjects: the first subject with an equal code wins,
     * and an unknown code gives an empty string.
     */
    public final String subjectName(String code) {
        boolean found = false;
        Object next;
        Iterator iterator = this.subjects.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (KotlinIntrinsics.areEqual(((Subject) next).code, code)) {
                found = true;
                break;
            }
        }
        String name = found ? ((Subject) next).name : null;
        return name == null ? "" : name;
    }

    public final String paperLabel(PaperInfo p) {
        KotlinIntrinsics.checkNotNullParameter(p, "p");
        // Trimming drops the joining space when either part is empty. For example, an unknown
        // level with title "Paper 1" gives "Paper 1", not " Paper 1".
        return StringsKt.trim(findLevelName(p.level) + " " + p.title).toString();
    }

    public final ArrayList<String> nonEmptyTracks() {
        // The result keeps the SUPPORTED_LANGUAGES order and drops any track that has no level.
        Iterable iterable = PaperCatalogRepository.SUPPORTED_LANGUAGES;
        ArrayList nonEmptyTracks = new ArrayList<>();
        for (Object track : iterable) {
            if (!levelsForTrack((String) track).isEmpty()) {
                nonEmptyTracks.add(track);
            }
        }
        return nonEmptyTracks;
    }

    /**
     * The first level of the track (see levelsForTrack), as a Result: a failure when the track has
     * no levels.
     */
    public final Object lookupLevel(String track) {
        try {
            // first throws on an empty list, and the catch turns that into the failure value.
            return CollectionsKt.first(levelsForTrack(track));
        } catch (Throwable th) {
            return ResultKt.createFailure(th);
        }
    }

    /**
     * The latest paper year of the track (see paperNumbers), as a Result: a failure when the track
     * has no papers.
     */
    public final Object defaultYear(String track) {
        try {
            // paperNumbers sorts ascending, so last is the largest year; on an empty list last
            // throws and the catch wraps it.
            return CollectionsKt.last(paperNumbers(track));
        } catch (Throwable th) {
            return ResultKt.createFailure(th);
        }
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeedData)) {
            return false;
        }
        FeedData feed = (FeedData) other;
        if (!KotlinIntrinsics.areEqual(this.subjects, feed.subjects) || !KotlinIntrinsics.areEqual(this.levels, feed.levels) || !KotlinIntrinsics.areEqual(this.years, feed.years)) {
            return false;
        }
        if (KotlinIntrinsics.areEqual(this.papers, feed.papers)) {
            return true;
        }
        return false;
    }

    /**
     * Collects the years of papers whose level normalizes to track, removes duplicates and sorts
     * ascending. For example, papers from 2021, 2019 and 2021 give [2019, 2021].
     */
    public final List<Integer> paperNumbers(String track) {
        KotlinIntrinsics.checkNotNullParameter(track, "track");
        ArrayList arrayList = new ArrayList<>();
        for (Object paper : this.papers) {
            if (PaperCatalogRepository.normalizeLanguage(((PaperInfo) paper).level).equals(track)) {
                arrayList.add(paper);
            }
        }
        // Presized to the number of filtered papers, since each one adds exactly one year.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            arrayList2.add(Integer.valueOf(((PaperInfo) iterator.next()).year));
        }
        return CollectionsKt.sortedWith(CollectionsKt.distinct(arrayList2), ComparisonsKt.naturalOrder());
    }

    @Override public final int hashCode() {
        // Folds subjects, levels, years and papers in that order with multiplier 31, matching the
        // fields equals compares.
        return this.papers.hashCode() + ((this.years.hashCode() + ((this.levels.hashCode() + (this.subjects.hashCode() * 31)) * 31)) * 31);
    }

    @Override public final String toString() {
        return "Feed(subjects=" + this.subjects + ", levels=" + this.levels + ", years=" + this.years + ", papers=" + this.papers + ")";
    }
}
