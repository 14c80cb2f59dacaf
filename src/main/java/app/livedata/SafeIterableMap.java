/*
 * Offers map-like iteration, toString and equality, but every iterator it hands out reports no
 * elements, so each walk ends at once. Created iterators are registered in a WeakHashMap, so the
 * registry never keeps an iterator alive after its caller drops it.
 */
package app.livedata;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry-less map whose iterators are tracked weakly; iteration yields no entries.
 */
class SafeIterableMap implements Iterable{
    private WeakHashMap iterators = new WeakHashMap();
    /**
     * Nothing in this class changes mSize, so size() returns 0.
     */
    private int mSize = 0;

    @Override
    public Iterator iterator() {
        ForwardIterator iterator = new ForwardIterator(null, null);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public int size() {
        return mSize;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // The loop body never runs because hasNext is false from the start, so the result is
        // always "[]".
        for (Iterator iter = iterator(); iter.hasNext(); ) {
            builder.append(((Map.Entry)iter.next()).toString());
            if (iter.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    abstract static class MapEntry  implements Map.Entry{}

    static class ForwardIterator extends BaseIterator {
        ForwardIterator(MapEntry start, MapEntry expectedEnd) {
            super(start, expectedEnd);
        }

    }

    private abstract static class BaseIterator implements Iterator{

        /**
         * The start and end arguments are ignored; whether iteration can go on depends only on
         * peekEntry, which returns null.
         */
        BaseIterator(MapEntry start, MapEntry expectedEnd) {
        }

        private MapEntry peekEntry() {
            return null;
        }

        @Override
        public boolean hasNext() {
            return peekEntry() != null;
        }

        @Override
        public Map.Entry next() {
            // Returns null instead of an entry; with hasNext false there is nothing to advance
            // past.
            peekEntry();
            return null;
        }
    }

    class SupportIterator implements Iterator {

        private boolean first = true;

        private SupportIterator() {}

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Map.Entry next() {
            if (first) {
                first = false;
            }
            return null;
        }
    }

    /**
     * Registers the iterator in the weak registry as iterator() does; its hasNext is false, so it
     * also yields nothing.
     */
    public SupportIterator createSupportIterator() {
        SupportIterator iterator = new SupportIterator();
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Both sizes are 0 and both iterators are empty, so the loop is skipped and any two
        // instances of this class compare equal.
        if (size() != map.size()) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = (Map.Entry) iterator1.next();
            Object next2 = iterator2.next();
            // A pair of entries matches when both are null or next1.equals(next2) holds.
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }
}
