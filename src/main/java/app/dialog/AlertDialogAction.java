/*
 * Builds and shows confirmation dialogs, or runs a one-time dismiss-then-callback step, as a
 * no-argument Kotlin function object. The constructor stores three untyped values and a kind, and
 * invoke casts them according to that kind, so the caller must pass objects of matching types or a
 * ClassCastException follows. Each confirmation dialog's positive button hands the same objects to
 * an ActionClickListener, together with a kind from 1 to 3. The cancel button has no listener and
 * only closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.codecourse.SavedProgram;
import app.image.ProjectEntry;
import app.project.save.ChoiceItem;
import app.ui.ActionClickListener;
import app.ui.ProgramListFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;


import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

/**
 * Runs one of four actions, chosen by kind; target, receiver and payload are cast to different
 * types for each kind.
 */
public final class AlertDialogAction extends Lambda implements Function0 {
    /**
     * Kind 1 expects a BooleanRef receiver, a Dialog payload and a Function0 target. Every other
     * kind expects a Context target and a ProgramListFragment receiver, with a ChoiceItem,
     * ProjectEntry or SavedProgram payload for kind 2, kind 3 and the rest.
     */
    public final int kind;
    public final Object target;
    public final Object receiver;
    public final Object payload;

    public AlertDialogAction(Object target, Object receiver, Object payload, int kind) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.kind = kind;
        this.target = target;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object receiver = this.receiver;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 1:
                Ref.BooleanRef booleanFlagHolder = (Ref.BooleanRef) receiver;
                // The shared flag makes this branch act at most once: a second invoke with the
                // same BooleanRef finds it true and does nothing. It is set before the dismiss and
                // the callback run, so a call that re-enters from either of them also returns
                // early.
                if (!booleanFlagHolder.element) {
                    booleanFlagHolder.element = true;
                    ((Dialog) payload).dismiss();
                    ((Function0) target).invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 2:
                Context context = (Context) target;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                ChoiceItem choiceItem = (ChoiceItem) payload;
                Object[] formatArgs = {choiceItem.name};
                ProgramListFragment programListFragment = (ProgramListFragment) receiver;
                // The item's name fills the format argument of the string resource, and the same
                // positive-button resource is used by all three dialog kinds.
                String message = programListFragment.getString(2131820985, formatArgs);
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton(2131820984, new ActionClickListener(context, choiceItem, programListFragment, 1)).setNegativeButton(android.R.string.cancel, null).show();
                return Unit.INSTANCE;
            case 3:
                Context context2 = (Context) target;
                AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(context2);
                ProjectEntry projectEntry = (ProjectEntry) payload;
                Object[] formatArgs2 = {projectEntry.name};
                ProgramListFragment programListFragment2 = (ProgramListFragment) receiver;
                String message2 = programListFragment2.getString(2131820986, formatArgs2);
                alertBuilder2.setMessage(message2);
                // Here the fragment comes before the entry in the listener's arguments, unlike the
                // other two dialog kinds.
                alertBuilder2.setPositiveButton(2131820984, new ActionClickListener(context2, programListFragment2, projectEntry, 2)).setNegativeButton(android.R.string.cancel, null).show();
                return Unit.INSTANCE;
            // Any kind other than 1 to 3 lands here, so the payload must then be a SavedProgram.
            default:
                Context context3 = (Context) target;
                AlertDialog.Builder alertBuilder3 = new AlertDialog.Builder(context3);
                SavedProgram savedProgram = (SavedProgram) payload;
                Object[] formatArgs3 = {savedProgram.name};
                ProgramListFragment programListFragment3 = (ProgramListFragment) receiver;
                String message3 = programListFragment3.getString(2131820987, formatArgs3);
                alertBuilder3.setMessage(message3);
                alertBuilder3.setPositiveButton(2131820984, new ActionClickListener(context3, savedProgram, programListFragment3, 3)).setNegativeButton(android.R.string.cancel, null).show();
                return Unit.INSTANCE;
        }
    }
}
