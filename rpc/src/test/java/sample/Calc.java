/*
 * Sample service whose public methods are called over RPC. Each method reads its in parameters,
 * writes results into the holder objects passed for out parameters, and returns an int that the
 * tests read back as dce_result.
 */
package sample;

import renverio.tcp.types.DoubleObject;
import renverio.tcp.types.IntArrayObject;
import renverio.tcp.types.IntegerObject;
import renverio.tcp.types.LongObject;
import renverio.tcp.types.StringArrayObject;
import renverio.tcp.types.StringObject;

/**
 * Sample RPC service, declared by sample.Calc.def (README: "Start").
 */
public class Calc {

    public int add(int a, int b, IntegerObject sum) {
        sum.setValue(a + b);
        return 0;
    }

    /**
     * For values {1,2,39}, sets sum to 42 and returns 3; a null element would throw when unboxed.
     */
    public int total(Integer[] values, IntegerObject sum) {
        int all = 0;
        for (Integer v : values) all += v;
        sum.setValue(all);
        return values.length;
    }

    public int stats(int[] values, String label, String[] names, double factor, byte[] blob,
            IntegerObject count, LongObject total, DoubleObject scaled, StringObject text,
            IntArrayObject doubled, StringArrayObject upper) {
        // The sum is kept in a long, so adding many ints does not overflow before total receives
        // it.
        long sum = 0;
        int[] twice = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            twice[i] = 2 * values[i];
        }
        String[] big = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            big[i] = names[i].toUpperCase();
        }
        // count is the byte length of blob, not the number of values, so "xyz" gives 3.
        count.setValue(blob.length);
        total.setValue(sum);
        // scaled is factor times the number of values, so 0.5 × 3 gives 1.5.
        scaled.setValue(factor * values.length);
        text.setValue(label + ":" + names.length);
        doubled.setValue(twice);
        upper.setValue(big);
        return values.length;
    }
}
