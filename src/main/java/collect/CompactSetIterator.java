/*
 * Iterates an ArraySet by position, checking its size on each hasNext call.
 */
package collect;

import android.util.ArraySet;

import java.util.Iterator;

/** Walks an ArraySet by index. */
public final class CompactSetIterator implements Iterator<Object> {
    public final ArraySet<?> set;
    /**
     * Position of the next element; it starts at 0 and only grows.
     */
    public int index;

    public CompactSetIterator(ArraySet<?> set) {
        this.set = set;
    }

    @Override
    public boolean hasNext() {
        return index < set.size();
    }

    @Override
    public Object next() {
        return set.valueAt(index++);
    }
}
