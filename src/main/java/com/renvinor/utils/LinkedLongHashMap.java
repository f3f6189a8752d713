package com.renvinor.utils;

/**
 * Hash map keyed by primitive longs that keeps its entries in least recently used order: head is
 * the most recently put or got entry, tail the eldest. After each put, and on
 * removeEldestEntries, the eldest entries are offered to removeEldest one at a time and removed
 * while it returns true. Not thread safe.
 */
public class LinkedLongHashMap<V> {
    private static final int INITIAL_CAPACITY = 64;

    /**
     * An entry, linked both in its hash bucket and in the usage order.
     */
    protected class LinkedEntry {
        public final long key;
        public V value;
        /**
         * Next older entry, or null at the tail.
         */
        public LinkedEntry next;
        /**
         * Next newer entry, or null at the head.
         */
        public LinkedEntry prev;
        private LinkedEntry bucketNext;

        private LinkedEntry(long key, V value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Most recently used entry.
     */
    protected LinkedEntry head;
    /**
     * Least recently used entry.
     */
    protected LinkedEntry tail;

    private LinkedEntry[] buckets;
    private int size;

    public LinkedLongHashMap() {
        buckets = newBuckets(INITIAL_CAPACITY);
    }

    /**
     * Asked about the eldest entry after each put and by removeEldestEntries.
     *
     * @return true to remove the entry (and offer the next eldest), false to keep it and stop
     */
    protected boolean removeEldest(long key, V value) {
        return false;
    }

    /**
     * Adds or replaces the value of key, makes it the most recent and then removes eldest entries
     * as removeEldest allows.
     *
     * @return the previous value, or null
     */
    public V put(long key, V value) {
        V previous = null;
        LinkedEntry entry = find(key);
        if (entry != null) {
            previous = entry.value;
            entry.value = value;
            // Replacing a value counts as a use, so the entry becomes the most recent.
            moveToHead(entry);
        } else {
            entry = new LinkedEntry(key, value);
            final int index = indexOf(key, buckets.length);
            // A new entry goes at the front of its bucket chain.
            entry.bucketNext = buckets[index];
            buckets[index] = entry;
            linkAtHead(entry);
            size++;
            // The load factor is 3/4: with 64 buckets, the 49th entry doubles the table to 128.
            if (size > buckets.length * 3 / 4) {
                resize();
            }
        }
        // This also runs when a value is replaced. If removeEldest accepts every entry, even the
        // entry just put is removed.
        removeEldestEntries();
        return previous;
    }

    /**
     * @return the value of key, made the most recent, or null
     */
    public V get(long key) {
        final LinkedEntry entry = find(key);
        if (entry == null) {
            return null;
        }
        moveToHead(entry);
        return entry.value;
    }

    /**
     * @return the value of key without changing the usage order, or null
     */
    public V getWithoutMod(long key) {
        final LinkedEntry entry = find(key);
        return entry == null ? null : entry.value;
    }

    /**
     * @return the removed value, or null
     */
    public V remove(long key) {
        final int index = indexOf(key, buckets.length);
        LinkedEntry previous = null;
        // previous tracks the bucket predecessor, because the chain is linked in one direction
        // only.
        for (LinkedEntry e = buckets[index]; e != null; e = e.bucketNext) {
            if (e.key == key) {
                if (previous == null) {
                    buckets[index] = e.bucketNext;
                } else {
                    previous.bucketNext = e.bucketNext;
                }
                // unlink also moves head and tail when the entry is at either end.
                unlink(e);
                size--;
                return e.value;
            }
            previous = e;
        }
        return null;
    }

    public void clear() {
        buckets = newBuckets(INITIAL_CAPACITY);
        head = null;
        tail = null;
        size = 0;
    }

    /**
     * Offers the eldest entries to removeEldest, removing them until it returns false.
     */
    public void removeEldestEntries() {
        // Keys are unique, so remove(tail.key) removes exactly the tail. The loop ends when
        // removeEldest returns false or the map is empty.
        while (tail != null && removeEldest(tail.key, tail.value)) {
            remove(tail.key);
        }
    }

    private LinkedEntry find(long key) {
        for (LinkedEntry e = buckets[indexOf(key, buckets.length)]; e != null; e = e.bucketNext) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }

    private void resize() {
        final LinkedEntry[] newBuckets = newBuckets(buckets.length * 2);
        // The rebuild walks the usage list rather than the old buckets. Every entry is in the list
        // exactly once.
        for (LinkedEntry e = head; e != null; e = e.next) {
            final int index = indexOf(e.key, newBuckets.length);
            e.bucketNext = newBuckets[index];
            newBuckets[index] = e;
        }
        buckets = newBuckets;
    }

    private void moveToHead(LinkedEntry entry) {
        // When the entry is already the head, nothing changes.
        if (entry != head) {
            unlink(entry);
            linkAtHead(entry);
        }
    }

    private void linkAtHead(LinkedEntry entry) {
        entry.prev = null;
        entry.next = head;
        if (head != null) {
            head.prev = entry;
        }
        head = entry;
        if (tail == null) {
            tail = entry;
        }
    }

    private void unlink(LinkedEntry entry) {
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            // A null prev means the entry is the head.
            head = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        entry.prev = null;
        entry.next = null;
    }

    @SuppressWarnings("unchecked")
    private LinkedEntry[] newBuckets(int capacity) {
        // LinkedEntry is an inner class of a generic class, so new LinkedEntry[n] would be a
        // generic array creation. Creating the array through reflection avoids that.
        return (LinkedEntry[]) java.lang.reflect.Array.newInstance(LinkedEntry.class, capacity);
    }

    /**
     * Spreads the key bits over the (power of two) table.
     */
    private static int indexOf(long key, int capacity) {
        // The multiply carries low key bits into the high 32 bits, which are the ones used. Keys
        // that differ only in high bits, like layer offsets, still spread across buckets.
        long h = key * 0x9E3779B97F4A7C15L;
        // The mask works only for power-of-two capacities; starting at 64 and doubling keeps that.
        return (int) (h >>> 32) & (capacity - 1);
    }
}
