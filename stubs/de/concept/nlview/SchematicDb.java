// Part of the stand-in for the schematic viewer: the data that callers load into a viewer (modules
// and their objects, selection, highlight, properties and gesture bindings) and the interpreter
// of the commands that load, query and change it. No layout engine: objects keep load order.
package de.concept.nlview;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds all loaded state in plain collections, and run answers each command list by switching on
 * its first word and handing the remaining words to a helper. Answers are strings, with lists
 * merged through NlviewArgList; an empty or unknown command answers an empty string. Objects are
 * keyed by their merged "type name" entry, so loading the same type and name again replaces the
 * earlier object. Unload with fewer than two arguments empties the current module and clears the
 * selection and the highlight. Objects loaded before any "module new" go into a module named by
 * the empty string, which module() creates on demand. Search, page and npages look at the shown
 * module, else at the one being loaded. Module, search, property, zoom and scrollpos first drop
 * option words, which start with "-" and whose second character is neither a digit nor ".", so
 * "-2" and "-.5" count as values.
 */
class SchematicDb {

    /** One loaded object: its type ("inst", "net", "port", ...), its name and its load arguments. */
    static final class Item {
        final String type;
        final String name;
        final List<String> args = new ArrayList<String>();

        Item(String type, String name) {
            this.type = type;
            this.name = name;
        }

        /** The entry that selection and search answers carry: "type name". */
        String entry() {
            NlviewArgList l = new NlviewArgList();
            l.append(type, name);
            return l.merge();
        }
    }

    /** A module: its objects by "type name", in load order. */
    static final class Module {
        final String name;
        final Map<String, Item> items = new LinkedHashMap<String, Item>();

        Module(String name) {
            this.name = name;
        }
    }

    /** What the viewer tells its owner while running a command. */
    interface Events {
        void pageChanged();

        void viewportChanged();
    }

    final Map<String, Module> modules = new LinkedHashMap<String, Module>();
    final Set<String> selection = new LinkedHashSet<String>();
    final Set<String> highlight = new LinkedHashSet<String>();
    final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    final Map<String, String> bindings = new LinkedHashMap<String, String>();
    Module current;
    Module shown;
    double zoom = 1.0;
    int scrollX;
    int scrollY;

    Module module() {
        if (current == null) {
            current = new Module("");
            modules.put("", current);
        }
        return current;
    }

    /** The module that is drawn: the shown one, else the one being loaded. */
    Module visible() {
        return shown != null ? shown : current;
    }

    String run(List<String> cmd, Events events) throws NlviewException {
        if (cmd.isEmpty()) {
            return "";
        }
        String op = cmd.get(0);
        List<String> args = cmd.subList(1, cmd.size());
        switch (op) {
        case "module":
            return module(args);
        case "load":
            return load(args);
        case "unload":
            return unload(args);
        case "clear":
            modules.clear();
            current = null;
            shown = null;
            selection.clear();
            highlight.clear();
            events.pageChanged();
            return "";
        case "show":
            if (!args.isEmpty() && modules.containsKey(args.get(args.size() - 1))) {
                shown = modules.get(args.get(args.size() - 1));
            } else {
                shown = current;
            }
            events.pageChanged();
            return "";
        case "page":
        case "npages":
            return visible() == null ? "0" : "1";
        case "search":
            return search(args);
        case "selection":
            return list(selection);
        case "highlight":
            return list(highlight);
        case "highlight_len":
            return Integer.toString(highlight.size());
        case "property":
            return property(args);
        case "bind":
            return bind(args);
        case "zoom":
            return zoom(args, events);
        case "fullfit":
            zoom = 1.0;
            scrollX = 0;
            scrollY = 0;
            events.viewportChanged();
            return "";
        case "scrollpos":
            return scrollpos(args, events);
        default:
            // Commands of the layout and drawing engine (increment, ictrl, attribute, flag,
            // magnify, regenerate, ...) are accepted and change nothing here.
            return "";
        }
    }

    private String module(List<String> args) {
        List<String> words = plain(args);
        if (!words.isEmpty() && words.get(0).equals("new") && words.size() > 1) {
            String name = words.get(1);
            current = new Module(name);
            modules.put(name, current);
            return "";
        }
        return current == null ? "" : current.name;
    }

    private String load(List<String> args) throws NlviewException {
        if (args.size() < 2) {
            throw new NlviewException("load: type and name expected");
        }
        Item item = new Item(args.get(0), args.get(1));
        item.args.addAll(args.subList(2, args.size()));
        module().items.put(item.entry(), item);
        return "";
    }

    private String unload(List<String> args) {
        if (args.size() >= 2) {
            String key = entry(args.get(0), args.get(1));
            module().items.remove(key);
            selection.remove(key);
            highlight.remove(key);
        } else {
            module().items.clear();
            selection.clear();
            highlight.clear();
        }
        return "";
    }

    private String search(List<String> args) {
        List<String> words = plain(args);
        String type = words.isEmpty() ? "*" : words.get(0);
        String pattern = words.size() > 1 ? words.get(1) : "*";
        Pattern re = glob(pattern);
        Module m = visible();
        List<String> found = new ArrayList<String>();
        if (m != null) {
            for (Item it : m.items.values()) {
                if ((type.equals("*") || type.equals(it.type)) && re.matcher(it.name).matches()) {
                    found.add(it.entry());
                }
            }
        }
        return list(found);
    }

    private String property(List<String> args) {
        List<String> words = plain(args);
        if (words.isEmpty()) {
            return "";
        }
        String name = words.get(0);
        if (words.size() > 1) {
            properties.put(name, words.get(1));
            return "";
        }
        return text(properties.get(name));
    }

    private String bind(List<String> args) {
        if (args.isEmpty()) {
            return list(bindings.keySet());
        }
        String gesture = args.get(0);
        if (gesture.equals("-delete_all")) {
            bindings.clear();
            return "";
        }
        if (gesture.startsWith("-")) {
            return "";
        }
        int a = args.indexOf("-action");
        if (a >= 0 && a + 1 < args.size()) {
            String action = args.get(a + 1);
            if (action.isEmpty()) {
                bindings.remove(gesture);
            } else {
                bindings.put(gesture, action);
            }
        }
        return "";
    }

    private String zoom(List<String> args, Events events) {
        List<String> words = plain(args);
        if (words.isEmpty()) {
            return Double.toString(zoom);
        }
        String v = words.get(words.size() - 1);
        try {
            double d = Double.parseDouble(v);
            if (v.startsWith("+")) {
                zoom *= 1 + d;
            } else if (v.startsWith("-")) {
                zoom /= 1 - d;
            } else if (d > 0) {
                zoom = d;
            }
        } catch (NumberFormatException e) {
            return "";
        }
        events.viewportChanged();
        return "";
    }

    private String scrollpos(List<String> args, Events events) {
        List<String> words = plain(args);
        if (words.size() >= 2) {
            try {
                scrollX = Integer.parseInt(words.get(0));
                scrollY = Integer.parseInt(words.get(1));
                events.viewportChanged();
            } catch (NumberFormatException e) {
                // not a position: nothing changes
            }
            return "";
        }
        return scrollX + " " + scrollY;
    }

    /** The arguments that are no options (options start with "-" and are not numbers). */
    private static List<String> plain(List<String> args) {
        List<String> out = new ArrayList<String>();
        for (String a : args) {
            if (!(a.startsWith("-") && a.length() > 1 && !Character.isDigit(a.charAt(1)) && a.charAt(1) != '.')) {
                out.add(a);
            }
        }
        return out;
    }

    static String entry(String type, String name) {
        NlviewArgList l = new NlviewArgList();
        l.append(type, name);
        return l.merge();
    }

    static String list(Iterable<String> entries) {
        NlviewArgList l = new NlviewArgList();
        for (String e : entries) {
            l.append(e);
        }
        return l.merge();
    }

    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Color) {
            Color c = (Color) value;
            return String.format(Locale.ROOT, "#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
        }
        return value.toString();
    }

    private static Pattern glob(String g) {
        StringBuilder sb = new StringBuilder();
        for (char c : g.toCharArray()) {
            if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(sb.toString());
    }
}
