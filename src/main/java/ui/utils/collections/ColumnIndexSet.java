package ui.utils.collections;

import java.util.Arrays;

/**
 * A growable list of int values in the order they were added, used mostly for sets of table
 * column indices (columns to hide or show) and for small flag lists. No boxing.
 */
public class ColumnIndexSet {

    private int[] values;
    private int size;

    public ColumnIndexSet() {
        this(8);
    }

    public ColumnIndexSet(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public ColumnIndexSet(int[] indices) {
        this(indices == null ? 0 : indices.length);
        if (indices != null) {
            for (int i : indices) {
                add(i);
            }
        }
    }

    /** Appends a value. */
    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, values.length * 2);
        }
        values[size++] = value;
    }

    public void add(Integer value) {
        if (value != null) {
            add(value.intValue());
        }
    }

    /** Appends an index unless it is there already. */
    public void addIndex(int index) {
        if (!contains(index)) {
            add(index);
        }
    }

    public int get(int position) {
        if (position < 0 || position >= size) {
            throw new IndexOutOfBoundsException("Index: " + position + ", Size: " + size);
        }
        return values[position];
    }

    public boolean contains(int value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        size = 0;
    }

    /** The values in the order they were added. */
    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }

    public int[] toIntArray() {
        return toArray();
    }

    public int[] getIndices() {
        return toArray();
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
