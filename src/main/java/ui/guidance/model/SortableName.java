/*
 * Wraps a display name with an optional prefix that affects only ordering: comparisons use the
 * prefix plus the name, while toString shows the bare name. A shared KeyComparator, created on
 * first request, lets collections sort these objects in the same order.
 */
package ui.guidance.model;

import java.io.Serializable;
import java.util.Comparator;

public class SortableName implements Comparable {

    private String m_name;
    private String sortPrefix;
    private static KeyComparator comparator;

    public SortableName(String name) {
        this(name, "");
    }

    public SortableName(String name, String sortPrefix) {
        m_name = name;
        this.sortPrefix = sortPrefix;
    }

    @Override
    public int compareTo(Object o) {
        // Ordering is plain string order of prefix plus name, so "1"+"zeta" sorts before
        // "2"+"alpha"; an object of any other type compares as equal.
        if (o instanceof SortableName)
            return sortKey().compareTo(((SortableName) o).sortKey());
        else
            return 0;
    }

    @Override
    public String toString() {
        return m_name;
    }

    private String sortKey() {
        return sortPrefix + m_name;
    }

    /**
     * Comparator class for comparison of SortableName objects
     *
     */
    @SuppressWarnings("serial")
    public static class KeyComparator implements Serializable, Comparator {
        public int compareSortables(SortableName key1, SortableName key2) {
            return key1.compareTo(key2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast, so this comparator expects only SortableName values.
            return compareSortables((SortableName) o1, (SortableName) o2);
        }
    }

    /**
     * Obtain the static SortableName.KeyComparator object used to compare SortableName objects
     */
    public static KeyComparator getComparator() {
        // Created on the first call, and the same instance is returned on every later call.
        if (comparator == null) {
            comparator = new KeyComparator();
        }
        return comparator;
    }

}
