/*
 * Tests whether a double is an exact integer by reading its IEEE 754 fraction bits.
 */
package math.util;

public abstract class MathUtil {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Math.log(2.0d);
    }

    // True when d is finite and has no fractional part.
    public static boolean hasNoLostPrecision(double d) {
        if (Math.getExponent(d) > 1023) {
            return false;
        }
        if (d != 0.0d) {
            boolean z;
            if (Math.getExponent(d) > 1023) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                throw new IllegalArgumentException("not a normal value");
            }
            int exponent = Math.getExponent(d);
            // Keeps the 52 stored fraction bits. Normal values get the implicit leading bit added,
            // while subnormals are shifted left instead.
            long doubleToRawLongBits = Double.doubleToRawLongBits(d) & 4503599627370495L;
            long j = doubleToRawLongBits | 4503599627370496L;
            if (exponent == -1023) {
                j = doubleToRawLongBits << 1;
            }
            // This counts the fraction bits that lie below the units place. For example, 2.5 is
            // 1.01b×2^1, which gives 52−50−1 = 1 and so false; 3.0 gives 52−51−1 = 0 and so true.
            if ((52 - Long.numberOfTrailingZeros(j)) - Math.getExponent(d) > 0) {
                return false;
            }
        }
        return true;
    }
}
