/*
 * Joins two ints into one double: first shifted 27 bits, over 2^53.
 */
package app.random;

public abstract class RandomDoubles {

    public static final double toUnitDouble(int next, int next1) {
        return (((long)next<<27) + next1) / (double) (1L << 53);
    }
}
