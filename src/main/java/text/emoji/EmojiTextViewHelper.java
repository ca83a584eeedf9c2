/*
 * Keeps a TextView's transformation method and input filters in step with an enabled flag. When
 * enabled, it wraps the transformation in an EmojiTransformationMethod and appends its own
 * EmojiInputFilter. When disabled, it unwraps the transformation and strips every
 * EmojiInputFilter. setEnabled applies both changes, while setAllCaps only reapplies the wrapping.
 */
package text.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends HelperInternal {
    public boolean enabled;
    /**
     * Compared by identity in getFilters, so another EmojiInputFilter instance already in the
     * array does not stop this one from being added.
     */
    public final EmojiInputFilter filter;
    public final TextView view;

    public EmojiTextViewHelper(TextView textView) {
        this.view = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    @Override
    public final void setAllCaps(boolean z) {
        // Turning all caps off changes nothing here.
        if (z) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        // enabled must be set first, because both the transformation update and getFilters read it.
        this.enabled = z;
        updateTransformationMethod();
        TextView textView = this.view;
        textView.setFilters(getFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TextView textView = this.view;
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        boolean z = this.enabled;
        if (z) {
            // Password transformations stay unwrapped, and an existing wrapper is not wrapped
            // again.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Unwraps one layer, restoring the method the wrapper was built around.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).original;
        }
        textView.setTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (!this.enabled) {
            // Records the index of each EmojiInputFilter. If none is found, the same array is
            // returned.
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() == 0) {
                return inputFilterArr;
            }
            // Copies the other filters in order, so [a, E, b] with E at index 1 becomes [a, b].
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - sparseArray.size()];
            int length = inputFilterArr.length;
            int i2 = 0;
            for (int i3 = 0; i3 < length; i3++) {
                if (sparseArray.indexOfKey(i3) < 0) {
                    inputFilterArr2[i2] = inputFilterArr[i3];
                    i2++;
                }
            }
            return inputFilterArr2;
        }
        int length2 = inputFilterArr.length;
        for (int i4 = 0; i4 < length2; i4++) {
            // The filter is already present, so the array is returned as is and repeated calls
            // never add a second copy.
            if (inputFilterArr[i4] == this.filter) {
                return inputFilterArr;
            }
        }
        // Appends at the end, so [a] becomes [a, filter].
        InputFilter[] inputFilterArr3 = new InputFilter[inputFilterArr.length + 1];
        System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length2);
        inputFilterArr3[length2] = this.filter;
        return inputFilterArr3;
    }
}
