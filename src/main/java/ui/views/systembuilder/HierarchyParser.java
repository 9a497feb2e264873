package ui.views.systembuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HierarchyParser {

    public static final String CHILDREN_KEY = "children";

    /**
     * Parses a space separated list of braced maps into one map per element.
     */
    public static List<Map> parse(String rawMap) {
        return parseList(rawMap);
    }

    private static List<Map> parseList(String rawList) {
        List<Map> mapParts = new ArrayList<Map>();
        int index = 0;
        while (index < rawList.length()) {
            // The token includes the separator after a braced group, so adding its length moves
            // the index past the separator as well.
            String nextPart = nextToken(rawList.substring(index, rawList.length()));
            index += nextPart.length();
            Map nextMap = parseMap(nextPart);
            mapParts.add(nextMap);
        }
        return mapParts;
    }

    /**
     * Keys and values are split on whitespace. "children" values are parsed again as lists of
     * maps; other values lose every brace, e.g. "{name {a b}}" gives name = "a b".
     */
    public static HashMap parseMap(String rawMap) {
        HashMap newMap = new HashMap();
        rawMap = rawMap.trim();
        // One pair of outer braces is removed before scanning.
        if (rawMap.startsWith("{") && rawMap.endsWith("}")) {
            rawMap = rawMap.substring(rawMap.indexOf("{") + 1, rawMap.lastIndexOf("}")).trim();
        }
        if (rawMap.isEmpty()) {
            return newMap;
        }
        int index = 0, length = rawMap.length();
        char previous = rawMap.charAt(index++), next = previous;
        StringBuilder builder = new StringBuilder();
        while (index < length) {
            previous = next;
            next = rawMap.charAt(index);
            if (!Character.isWhitespace(previous) && !Character.isWhitespace(next)) {
                builder.append(previous);
                index++;
            }
            //collapse any extra whitespace
            while (Character.isWhitespace(previous) && Character.isWhitespace(next)) {
                previous = next;
                next = rawMap.charAt(++index);
            }
            if (Character.isWhitespace(previous) && (!Character.isWhitespace(next))) {
                //if we hit the key: value whitespace then we don't really add to the string, just increment it
                index++;
            }
            if (!Character.isWhitespace(previous) && Character.isWhitespace(next)) {
                //if this is the end of a key increment the index
                builder.append(previous);
                String key = builder.toString();
                while (Character.isWhitespace(rawMap.charAt(index + 1))) {
                    index++;
                }
                String value = nextToken(rawMap.substring(++index));
                index += value.length();
                if (index < rawMap.length())
                    next = rawMap.charAt(index);
                // Steps over the whitespace that separates a value from the next key.
                index++;
                if (key.equalsIgnoreCase(CHILDREN_KEY)) {
                    if (value.trim().startsWith("{") && value.trim().endsWith("}")) {
                        // Removes the braces around the child list, e.g. "{{name x} {name y}}"
                        // becomes two maps.
                        value = value.substring(value.indexOf("{") + 1, value.lastIndexOf("}"));
                    }
                    List<Map> children = parseList(value);
                    newMap.put(key, children);
                } else {
                    newMap.put(key, value.replaceAll("[{}]", ""));
                }
                builder = new StringBuilder();
            }
        }
        return newMap;
    }

    /**
     * A braced group is returned together with the one character that follows it, e.g. "{a {b c}}
     * d" gives "{a {b c}} ". A bare word stops before the first whitespace character. Text that
     * starts with whitespace, or an unbalanced group, returns everything left.
     */
    private static String nextToken(String rawToken) {// break off the next token: a braced group, or the text up to
        // the next whitespace character
        if (rawToken.startsWith("{")) {// braced group: read on until the braces are balanced
            int i = 1, count = 1;//i represents the current index, count represents the current level of {..{..}..} depth
            while (i < rawToken.length()) {
                char chk = rawToken.charAt(i++);
                if (count == 0) {
                    break;
                }
                if (chk == '{') {
                    count++;
                } else if (chk == '}') {
                    count--;
                }
            }
            return rawToken.substring(0, i);
        } else {
            int end = 0;
            while (end < rawToken.length() && !Character.isWhitespace(rawToken.charAt(end))) {
                end++;
            }
            return rawToken.substring(0, end > 0 ? end : rawToken.length());
        }
    }
}
