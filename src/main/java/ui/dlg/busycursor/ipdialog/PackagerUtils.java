/*
 * Converts between Java string collections and the native StringList, including a flat list read
 * two items at a time as key and value pairs. It also maps core objects to their Java classes
 * through their element type codes. toDisplayFamilies builds on toPairList, and classOf supplies
 * the classes that PackagerSelection records.
 */
package ui.dlg.busycursor.ipdialog;

import com.jidesoft.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreObject;
import ui.dlg.busycursor.PackagerEnums;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;

public class PackagerUtils {

    public static StringList wrapStrings(Collection<String> list) {
        StringList m = new StringList();

        // Null or empty input gives an empty list, never null; the same holds for the conversions
        // below.
        if (list == null || list.size() == 0)
            return m;

        for (String item : list) {
            m.add(item);
        }

        return m;
    }

    public static ArrayList<String> toStringList(StringList list) {
        ArrayList<String> values = new ArrayList<>();

        if (list == null || list.size() == 0)
            return values;

        NameIterator iterator = list.getIterator();
        while (null != iterator && iterator.hasNext()) {
            values.add(iterator.nextValue());
        }

        return values;
    }

    public static ArrayList<Pair2<String, String>> toPairList(StringList list) {
        ArrayList<Pair2<String, String>> values = new ArrayList<>();

        if (list == null || list.size() == 0)
            return values;

        NameIterator iterator = list.getIterator();
        while (null != iterator && iterator.hasNext()) {
            String key = iterator.nextValue();
            // Items are taken two at a time, and an odd count leaves the last key with an empty
            // value: for example, [a, b, c] gives (a, b) and (c, "").
            String value = iterator.hasNext() ? iterator.nextValue() : "";
            values.add(new Pair2<>(key, value));
        }

        return values;
    }

    public static StringList fromPairList(Collection<Pair2<String, String>> c) {

        // The collection must not be null, because its size sets the buffer. Each pair becomes two
        // consecutive items, which is the layout toPairList reads back.
        ArrayList<String> list = new ArrayList<>(c.size()*2);
        for (Pair2<String, String> pair : c) {
            list.add(pair.getFirst());
            list.add(pair.getSecond());
        }
   
        return new StringList(list);
    }

    /**
     * The families of a flat family and life cycle list (as toPairList reads it) in the form the
     * family table shows: each life cycle given by its state title, matched against titles and
     * state names ignoring case, e.g. [kintex7, PRODUCTION] gives [kintex7, Production]. A life
     * cycle that names no state is kept as it is.
     */
    public static StringList toDisplayFamilies(StringList families) {
        StringList result = new StringList();
        for (Pair2<String, String> pair : toPairList(families)) {
            String lifeCycle = pair.getSecond();
            for (PackagerEnums.IpState state : PackagerEnums.IpState.values()) {
                if (state.getTitle().equalsIgnoreCase(lifeCycle) || state.name().equalsIgnoreCase(lifeCycle)) {
                    lifeCycle = state.getTitle();
                    // The first state whose title or name matches wins; later states are not
                    // checked.
                    break;
                }
            }
            result.add(pair.getFirst());
            result.add(lifeCycle);
        }
        return result;
    }

    public static Class classOf(CoreObject object) {
        return (object != null) ? lookupClass(object.getTypeCode()) : null;
    }

    private static Class lookupClass(int typeCode) {
        ComponentElementType kind = ComponentElementType.fromCode(typeCode);
        // A code that maps to no element type gives null instead of failing.
        return kind != null ? kind.getJavaClass() : null;
    }

    public static String toCamelWords(String s) {
        ArrayList<String> words = StringUtils2.split(s, "_");
        StringBuilder b = new StringBuilder();
        for (String w : words) {
            b.append(StringUtils.toCamelCase(w)).append(" ");
        }
        // Each underscore-separated part is camel-cased, and the parts are joined with single
        // spaces; trim drops the space left after the last word.
        return b.toString().trim();
    }

}
