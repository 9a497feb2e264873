// Stand-in for the schematic viewer's argument list: a list of strings that splits from and
// merges into list text (words, {braced} and "quoted" items, backslash escapes).
package de.concept.nlview;

import java.util.ArrayList;
import java.util.List;

public class NlviewArgList {

    private final List<String> items = new ArrayList<String>();

    public NlviewArgList() {
    }

    /** Builds the list by splitting the given text. */
    public NlviewArgList(String text) throws NlviewArgListException {
        split(text);
    }

    /** Adds each given string as one item; null strings are skipped. */
    public void append(String... args) {
        for (String a : args) {
            if (a != null) {
                items.add(a);
            }
        }
    }

    /** Replaces the items with the given strings; null strings are skipped. */
    public void set(String... args) {
        items.clear();
        append(args);
    }

    public String item(int index) {
        return items.get(index);
    }

    public int length() {
        return items.size();
    }

    /** The items as list text, each item quoted as needed so that split gives it back. */
    public String merge() {
        StringBuilder sb = new StringBuilder();
        for (String s : items) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(quote(s));
        }
        return sb.toString();
    }

    /** Replaces the items with those parsed from the text. */
    public void split(String text) throws NlviewArgListException {
        items.clear();
        if (text == null) {
            return;
        }
        int i = 0;
        int n = text.length();
        while (true) {
            while (i < n && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            if (i >= n) {
                break;
            }
            char c = text.charAt(i);
            StringBuilder sb = new StringBuilder();
            if (c == '{') {
                int depth = 1;
                i++;
                while (i < n) {
                    char d = text.charAt(i);
                    if (d == '\\' && i + 1 < n) {
                        sb.append(d).append(text.charAt(i + 1));
                        i += 2;
                        continue;
                    }
                    if (d == '{') {
                        depth++;
                    } else if (d == '}' && --depth == 0) {
                        break;
                    }
                    sb.append(d);
                    i++;
                }
                if (depth != 0) {
                    throw new NlviewArgListException("unmatched open brace in list");
                }
                i++;
                if (i < n && !Character.isWhitespace(text.charAt(i))) {
                    throw new NlviewArgListException("list element in braces followed by \"" + text.charAt(i)
                            + "\" instead of space");
                }
            } else if (c == '"') {
                i++;
                boolean closed = false;
                while (i < n) {
                    char d = text.charAt(i);
                    if (d == '\\' && i + 1 < n) {
                        sb.append(unescape(text.charAt(i + 1)));
                        i += 2;
                        continue;
                    }
                    if (d == '"') {
                        closed = true;
                        break;
                    }
                    sb.append(d);
                    i++;
                }
                if (!closed) {
                    throw new NlviewArgListException("unmatched open quote in list");
                }
                i++;
                if (i < n && !Character.isWhitespace(text.charAt(i))) {
                    throw new NlviewArgListException("list element in quotes followed by \"" + text.charAt(i)
                            + "\" instead of space");
                }
            } else {
                while (i < n && !Character.isWhitespace(text.charAt(i))) {
                    char d = text.charAt(i);
                    if (d == '\\' && i + 1 < n) {
                        sb.append(unescape(text.charAt(i + 1)));
                        i += 2;
                        continue;
                    }
                    sb.append(d);
                    i++;
                }
            }
            items.add(sb.toString());
        }
    }

    @Override
    public String toString() {
        return merge();
    }

    private static char unescape(char c) {
        switch (c) {
        case 'n':
            return '\n';
        case 't':
            return '\t';
        default:
            return c;
        }
    }

    private static String quote(String s) {
        if (s.isEmpty()) {
            return "{}";
        }
        boolean plain = true;
        for (int i = 0; i < s.length() && plain; i++) {
            char c = s.charAt(i);
            plain = !(Character.isWhitespace(c) || c == '{' || c == '}' || c == '"' || c == '\\' || c == '['
                    || c == ']' || c == '$' || c == ';');
        }
        if (plain) {
            return s;
        }
        int depth = 0;
        boolean balanced = !s.endsWith("\\");
        for (int i = 0; i < s.length() && balanced; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth < 0) {
                balanced = false;
            }
        }
        if (balanced && depth == 0) {
            return "{" + s + "}";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) || "{}\"\\[]$;".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
