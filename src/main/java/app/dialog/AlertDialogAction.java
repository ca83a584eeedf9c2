package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.codecourse.SavedProgram;
import app.image.ProjectEntry;
import app.project.save.ChoiceItem;
import app.ui.ActionClickListener;
import app.ui.ProgramListFragment;
import app.util.ComponentConfig;
import app.util.ComponentHolder;
import app.util.ComponentInfo;

import function.ActionCallback;

import runtime.BooleanFlagHolder;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

import resolve.Resolver;

import alert.AlertBuilder;

import unit.UnitValue;

/**
 * Runs one of five actions, chosen by kind; target, receiver and payload are cast to different
 * types for each kind.
 */
public final class AlertDialogAction extends LambdaBase implements ActionCallback {
    public final int kind;
    public final Object target;
    public final Object receiver;
    public final Object payload;

    public AlertDialogAction(Object target, Object receiver, Object payload, int kind) {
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
        // Kinds 2, 3 and 4 build the same confirmation dialog but differ in payload type, message
        // string and the mode passed to ActionClickListener.
        switch (this.kind) {
            case 0:
                Resolver resolver = ((ComponentHolder) target).resolver;
                // Throws before resolve is called if the holder has no resolver.
                KotlinIntrinsics.checkNotNull(resolver);
                return resolver.resolve(((ComponentInfo) receiver).getKey(), ((ComponentConfig) payload).settings.value);
            case 1:
                BooleanFlagHolder booleanFlagHolder = (BooleanFlagHolder) receiver;
                // Setting the flag before dismiss and invoke makes this run at most once per
                // holder, even if those calls re-enter.
                if (!booleanFlagHolder.value) {
                    booleanFlagHolder.value = true;
                    ((Dialog) payload).dismiss();
                    ((ActionCallback) target).invoke();
                    return UnitValue.INSTANCE;
                }
                return UnitValue.INSTANCE;
            case 2:
                Context context = (Context) target;
                AlertBuilder alertBuilder = new AlertBuilder(context);
                ChoiceItem choiceItem = (ChoiceItem) payload;
                Object[] formatArgs = {choiceItem.name};
                ProgramListFragment programListFragment = (ProgramListFragment) receiver;
                String message = programListFragment.k(formatArgs, 2131820985);
                alertBuilder.params.message = message;
                // The cancel button has no listener, so it only closes the dialog.
                // ActionClickListener's argument order differs per mode and must stay as written.
                alertBuilder.setPositiveButton(2131820984, new ActionClickListener(context, choiceItem, programListFragment, 1)).setNegativeButton(android.R.string.cancel, null).show();
                return UnitValue.INSTANCE;
            case 3:
                Context context2 = (Context) target;
                AlertBuilder alertBuilder2 = new AlertBuilder(context2);
                ProjectEntry projectEntry = (ProjectEntry) payload;
                Object[] formatArgs2 = {projectEntry.name};
                ProgramListFragment programListFragment2 = (ProgramListFragment) receiver;
                String message2 = programListFragment2.k(formatArgs2, 2131820986);
                alertBuilder2.params.message = message2;
                alertBuilder2.setPositiveButton(2131820984, new ActionClickListener(context2, programListFragment2, projectEntry, 2)).setNegativeButton(android.R.string.cancel, null).show();
                return UnitValue.INSTANCE;
            // Any kind other than 0 to 3 lands here, so the payload must then be a SavedProgram.
            default:
                Context context3 = (Context) target;
                AlertBuilder alertBuilder3 = new AlertBuilder(context3);
                SavedProgram savedProgram = (SavedProgram) payload;
                Object[] formatArgs3 = {savedProgram.name};
                ProgramListFragment programListFragment3 = (ProgramListFragment) receiver;
                String message3 = programListFragment3.k(formatArgs3, 2131820987);
                alertBuilder3.params.message = message3;
                alertBuilder3.setPositiveButton(2131820984, new ActionClickListener(context3, savedProgram, programListFragment3, 3)).setNegativeButton(android.R.string.cancel, null).show();
                return UnitValue.INSTANCE;
        }
    }
}
