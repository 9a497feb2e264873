package ui.utils.collections;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Helpers for lists, arrays and other collections. Null collections and arrays count as empty.
 */
public class CollectionUtils {

    // ---------------------------------------------------------------------------------------------
    // Emptiness
    // ---------------------------------------------------------------------------------------------

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean isNotEmpty(Object[] a) {
        return a != null && a.length > 0;
    }

    public static boolean isNonEmpty(Collection<?> c) {
        return isNotEmpty(c);
    }

    public static boolean isNonEmptyArray(Object[] a) {
        return isNotEmpty(a);
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean hasItems(Collection<?> c) {
        return isNotEmpty(c);
    }

    public static boolean hasItems(Object[] a) {
        return isNotEmpty(a);
    }

    public static boolean hasElements(Collection<?> c) {
        return isNotEmpty(c);
    }

    public static boolean hasElements(Object[] a) {
        return isNotEmpty(a);
    }

    public static boolean hasPaths(TreePath[] paths) {
        return isNotEmpty(paths);
    }

    /** Whether every row index of a selection is valid (not negative) and there is at least one. */
    public static boolean isValidSelection(List<Integer> rows) {
        if (isEmpty(rows)) {
            return false;
        }
        for (Integer r : rows) {
            if (r == null || r < 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether columns can be hidden: the indices are given and none is the first column. */
    public static boolean canHide(int[] columns) {
        if (columns == null || columns.length == 0) {
            return false;
        }
        for (int c : columns) {
            if (c <= 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether a tree selection is a single path of the root alone. */
    public static boolean isRootSelection(List<TreePath> paths) {
        return paths != null && paths.size() == 1 && paths.get(0) != null && paths.get(0).getPathCount() >= 1;
    }

    /**
     * Whether an object is left out when the size of an object graph is summed: null, classes,
     * enum constants, interned texts and the boxed primitive values.
     */
    public static boolean isSkippable(Object o) {
        return o == null || o instanceof Class || o instanceof Enum || o instanceof Number || o instanceof Boolean
            || o instanceof Character || (o instanceof String && ((String) o).intern() == o);
    }

    // ---------------------------------------------------------------------------------------------
    // Lookup
    // ---------------------------------------------------------------------------------------------

    public static boolean contains(int[] a, int value) {
        if (a != null) {
            for (int v : a) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean contains(Collection<?> c, Object o) {
        return c != null && c.contains(o);
    }

    public static boolean contains(Object[] a, Object o) {
        return a != null && Arrays.asList(a).contains(o);
    }

    /** Whether a text starts with one of the prefixes. */
    public static boolean containsPrefix(Collection<String> prefixes, String text) {
        if (prefixes != null && text != null) {
            for (String p : prefixes) {
                if (p != null && text.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsPrefix(String[] prefixes, String text) {
        return prefixes != null && containsPrefix(Arrays.asList(prefixes), text);
    }

    /** Whether a text holds one of the parts. */
    public static boolean containsAny(Collection<String> parts, String text) {
        if (parts != null && text != null) {
            for (String p : parts) {
                if (p != null && text.contains(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsAny(String[] parts, String text) {
        return parts != null && containsAny(Arrays.asList(parts), text);
    }

    /** Whether a collection holds an element of a class. */
    public static boolean containsOfType(Collection<?> c, Class<?> type) {
        if (c != null) {
            for (Object o : c) {
                if (type.isInstance(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a list holds an element that the comparator finds equal to the item. */
    public static <T> boolean containsWithComparator(List<T> list, T item, Comparator<T> comparator) {
        if (list != null) {
            for (T t : list) {
                if (comparator.compare(t, item) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The index of a text in an array, or -1. */
    public static int indexOf(String[] a, String text, boolean caseSensitive) {
        return a == null ? -1 : indexOfInList(Arrays.asList(a), text, caseSensitive);
    }

    public static int indexOfInList(List<String> list, String text, boolean caseSensitive) {
        if (list != null && text != null) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                if (s != null && (caseSensitive ? s.equals(text) : s.equalsIgnoreCase(text))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> T first(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Whether two collections hold the same elements.
     *
     * @param ordered whether the order must match too
     */
    public static boolean sameContents(Object a, Object b, boolean ordered) {
        List<Object> x = a instanceof Collection ? new ArrayList<>((Collection<?>) a) : new ArrayList<>();
        List<Object> y = b instanceof Collection ? new ArrayList<>((Collection<?>) b) : new ArrayList<>();
        if (ordered) {
            return x.equals(y);
        }
        if (x.size() != y.size()) {
            return false;
        }
        for (Object o : x) {
            if (!y.remove(o)) {
                return false;
            }
        }
        return true;
    }

    /** The elements of an int array that the list holds too. */
    public static List<Integer> intersect(int[] a, List<Integer> b) {
        List<Integer> result = new ArrayList<>();
        if (a != null && b != null) {
            for (int v : a) {
                if (b.contains(v)) {
                    result.add(v);
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // Building
    // ---------------------------------------------------------------------------------------------

    /** The integers from (included) to (excluded). */
    public static List<Integer> range(int from, int to) {
        List<Integer> result = new ArrayList<>();
        for (int i = from; i < to; i++) {
            result.add(i);
        }
        return result;
    }

    /** A list of one index. */
    public static List<Integer> indexList(int index) {
        List<Integer> result = new ArrayList<>();
        result.add(index);
        return result;
    }

    /** An array of one text, or an empty array for null. */
    public static String[] listOf(String s) {
        return s == null ? new String[0] : new String[] { s };
    }

    public static <T> List<T> toList(T[] a) {
        return a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a));
    }

    public static <T> List<T> toList(Collection<T> c) {
        return c == null ? new ArrayList<>() : new ArrayList<>(c);
    }

    /** A list of the elements, sorted by their natural order when asked to. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> List<T> toList(Collection<T> c, boolean sort) {
        List<T> result = toList(c);
        if (sort) {
            result.sort((Comparator) Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        return result;
    }

    public static List<Integer> toIntegerList(int[] a) {
        List<Integer> result = new ArrayList<>();
        if (a != null) {
            for (int v : a) {
                result.add(v);
            }
        }
        return result;
    }

    public static int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static String[] toArray(Collection<String> c) {
        return c == null ? new String[0] : c.toArray(new String[0]);
    }

    /** The texts as an array, sorted when asked to. */
    public static String[] toArray(Collection<String> c, boolean sort) {
        String[] a = toArray(c);
        if (sort) {
            Arrays.sort(a);
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<? extends T> c, Class<T> type) {
        T[] a = (T[]) Array.newInstance(type, c == null ? 0 : c.size());
        return c == null ? a : c.toArray(a);
    }

    public static String[] toStringArray(Collection<String> c) {
        return toArray(c);
    }

    public static List<TreePath> toPathList(TreePath[] paths) {
        return toList(paths);
    }

    public static <T> List<T> copyList(Collection<T> c) {
        return toList(c);
    }

    public static <T> List<T> copyOf(Collection<T> c) {
        return toList(c);
    }

    /** The array with the elements appended. */
    @SafeVarargs
    public static <T> T[] concat(T[] a, T... more) {
        T[] result = Arrays.copyOf(a, a.length + more.length);
        System.arraycopy(more, 0, result, a.length, more.length);
        return result;
    }

    /** The array with one element appended (a null array gives an array of the element). */
    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] a, T item) {
        if (a == null) {
            T[] r = (T[]) Array.newInstance(item.getClass(), 1);
            r[0] = item;
            return r;
        }
        return concat(a, item);
    }

    /**
     * The texts without repeats, keeping the first of each.
     *
     * @param ignoreCase whether texts that differ only in case are repeats
     */
    public static List<String> removeDuplicates(List<String> list, boolean ignoreCase) {
        List<String> result = new ArrayList<>();
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        if (list != null) {
            for (String s : list) {
                String key = ignoreCase && s != null ? s.toLowerCase(Locale.ROOT) : s;
                if (seen.add(key)) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    public static List<String> distinctList(List<String> list, boolean ignoreCase) {
        return removeDuplicates(list, ignoreCase);
    }

    /** The words of a text. */
    public static String[] splitWords(String text) {
        return text == null || text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
    }

    /** The physical location choices of a network-on-chip interface, added to the options. */
    public static List<String> addPhysicalLocations(List<String> options, boolean withAuto) {
        List<String> result = options == null ? new ArrayList<>() : options;
        if (withAuto && !result.contains("Auto")) {
            result.add(0, "Auto");
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // Joining
    // ---------------------------------------------------------------------------------------------

    /** The elements' texts joined with ", ". */
    public static String join(Object[] a) {
        return a == null ? "" : join(Arrays.asList(a), ", ");
    }

    public static String join(Collection<?> c) {
        return join(c, ", ");
    }

    public static String join(Collection<?> c, String separator) {
        StringBuilder b = new StringBuilder();
        if (c != null) {
            for (Object o : c) {
                if (b.length() > 0) {
                    b.append(separator);
                }
                b.append(o);
            }
        }
        return b.toString();
    }

    /**
     * The elements' texts joined with the separator.
     *
     * @param distinct whether repeated texts are joined once only
     */
    public static String join(Object[] a, String separator, boolean distinct) {
        if (a == null) {
            return "";
        }
        Collection<Object> items = distinct ? new LinkedHashSet<>(Arrays.asList(a)) : Arrays.asList(a);
        return join(items, separator);
    }

    // ---------------------------------------------------------------------------------------------
    // Maps
    // ---------------------------------------------------------------------------------------------

    /**
     * Puts a value into a map that is only visible read-only (such as the process environment's
     * view) by writing the map it wraps. Does nothing when the map cannot be reached.
     */
    @SuppressWarnings("unchecked")
    public static void putIntoUnmodifiableMap(String key, String value, Object unmodifiableMap) {
        if (unmodifiableMap == null) {
            return;
        }
        try {
            Field inner = unmodifiableMap.getClass().getDeclaredField("m");
            inner.setAccessible(true);
            ((Map<String, String>) inner.get(unmodifiableMap)).put(key, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the wrapped map cannot be reached on this runtime
        }
    }
}
