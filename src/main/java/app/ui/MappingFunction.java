/*
 * A single Function1 class serves ten single-argument functions; each is a shared static instance
 * whose kind picks a branch in invoke. Kind 0 trims a string and lower-cases it, and kind 1 turns
 * a SessionRow into a bullet-prefixed device label. Kinds 2 to 8 take a ConsentFragment and call
 * openEditor, openScratchJr or openPyIde. Any other kind (hexByte uses 9) formats a number's low
 * byte as two hex digits. The argument type is enforced only by the casts, so a wrong argument
 * throws ClassCastException.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.payment.ProjectHelpersKt;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.util.ProjectUtils;

import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.ui.MainActivity;

import java.util.Arrays;
import java.util.Locale;
import androidx.fragment.app.Fragment;

public final class MappingFunction extends Lambda implements Function1 {
    public static final MappingFunction lowerCase = new MappingFunction(1, 0);

    public static final MappingFunction paperLabels = new MappingFunction(1, 1);

    public static final MappingFunction openMain = new MappingFunction(1, 2);

    public static final MappingFunction openScratchJr = new MappingFunction(1, 3);

    public static final MappingFunction openPyIde = new MappingFunction(1, 4);

    /**
     * The Again instances repeat the branches of the earlier instances as separate objects;
     * openPyIdeCpp differs from openPyIde only in passing "cpp".
     */
    public static final MappingFunction openMainAgain = new MappingFunction(1, 5);

    public static final MappingFunction openScratchJrAgain = new MappingFunction(1, 6);

    public static final MappingFunction openPyIdeAgain = new MappingFunction(1, 7);

    public static final MappingFunction openPyIdeCpp = new MappingFunction(1, 8);

    public static final MappingFunction hexByte = new MappingFunction(1, 9);

    public final int kind;

    public MappingFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                String it = (String) arg;
                KotlinIntrinsics.checkNotNullParameter(it, "it");
                // Locale.ROOT keeps the case mapping independent of the device language. For
                // example, "  Maths " becomes "maths".
                String lowerCase = StringsKt.trim(it).toString().toLowerCase(Locale.ROOT);
                KotlinIntrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                return lowerCase;
            case 1:
                SessionRow it2 = (SessionRow) arg;
                KotlinIntrinsics.checkNotNullParameter(it2, "it");
                return "· " + ApiRepository.deviceLabel(it2);
            case 2:
                // Kinds 2 to 8 expect a ConsentFragment and return Unit.INSTANCE after
                // opening a screen.
                Fragment fragment = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment, "it");
                ((MainActivity) fragment.requireActivity()).openEditor();
                break;
            case 3:
                Fragment fragment2 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment2, "it");
                int scratchJrFlag = ScratchJrActivity.zero;
                ProjectUtils.openScratchJr(fragment2.requireContext(), null);
                break;
            case 4:
                Fragment fragment3 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment3, "it");
                int pyIdeFlag = PyIdeActivity.defaultValue;
                // Kinds 4 and 7 pass "py" to openPyIde; kind 8 passes "cpp" to the same call.
                ProjectHelpersKt.openPyIde(fragment3.requireContext(), "py");
                break;
            case 5:
                Fragment fragment4 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment4, "it");
                ((MainActivity) fragment4.requireActivity()).openEditor();
                break;
            case 6:
                Fragment fragment5 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment5, "it");
                int scratchJrFlag2 = ScratchJrActivity.zero;
                ProjectUtils.openScratchJr(fragment5.requireContext(), null);
                break;
            case 7:
                Fragment fragment6 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment6, "it");
                int pyIdeFlag2 = PyIdeActivity.defaultValue;
                ProjectHelpersKt.openPyIde(fragment6.requireContext(), "py");
                break;
            case 8:
                Fragment fragment7 = (ConsentFragment) arg;
                KotlinIntrinsics.checkNotNullParameter(fragment7, "it");
                int pyIdeFlag3 = PyIdeActivity.defaultValue;
                ProjectHelpersKt.openPyIde(fragment7.requireContext(), "cpp");
                break;
            default:
                // byteValue keeps the low 8 bits, and %02x prints a Byte unsigned with zero
                // padding. Both 255 and -1 give "ff", and 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) arg).byteValue())}, 1));
        }
        // Every branch that opens a screen breaks out of the switch to return Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
