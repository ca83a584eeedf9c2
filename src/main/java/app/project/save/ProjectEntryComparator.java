/*
 * Comparator for lists of saved works. The kind set at construction decides which record type both
 * arguments are cast to before their savedAt values are compared.
 */
package app.project.save;

import java.util.Comparator;

import app.codecourse.SavedProgram;

/**
 * Orders saved works newest first. Kinds 0 and 1 compare block projects (ChoiceItem), kinds 3 and 4
 * saved programs (SavedProgram), both by save time. Equal times keep their order in a stable sort.
 */
public final class ProjectEntryComparator implements Comparator {
    public final int kind;

    public ProjectEntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
            case 1:
                // The arguments are swapped, b before a, so the larger time sorts first; e.g. 2000
                // against 1000 returns a negative value and 2000 comes first.
                return Long.compare(((ChoiceItem) b).savedAt, ((ChoiceItem) a).savedAt);
            // Every kind other than 0 and 1 lands here, so both arguments must then be
            // SavedProgram instances or the cast throws.
            default:
                return Long.compare(((SavedProgram) b).savedAt, ((SavedProgram) a).savedAt);
        }
    }
}
