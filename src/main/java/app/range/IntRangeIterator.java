/*
 * Yields ints from start to end inclusive, moving up or down by step, as a Kotlin IntIterator.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private boolean hasRemaining;
    private final int last;
    private int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.last = end;
        boolean z = true;
        // A positive step needs start <= end and a negative step needs start >= end; otherwise the
        // iterator starts empty.
        if (step > 0 ? start > end : start < end) {
            z = false;
        }
        this.hasRemaining = z;
        this.next = !z ? end : start;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        // end must be start plus a whole number of steps, e.g. (1, 5, 2) yields 1, 3, 5.
        if (i == this.last) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            } else {
                this.hasRemaining = false;
            }
        } else {
            this.next = i + this.step;
        }
        return i;
    }
}
