package enginestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the design engine's object store behind its JNI entry points: a small in-memory
 * table of objects keyed by long handle. The engine stand-in classes create entries here, store
 * values that later getters read back, push items into vectors and walk them with iterators. Any
 * handle that was never created (0 among them) reads as empty.
 */
public final class EngineStore
{
    private static final class Entry
    {
        final String type;
        final Map<String, Object> fields = new HashMap<>();
        final List<Object> items = new ArrayList<>();
        int position;

        Entry(String type) {
            this.type = type;
        }
    }

    private static final Map<Long, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x1000);

    private static volatile String lastCommand = "";
    private static volatile String lastResult = "";
    private static volatile int lastCode = 0;

    private EngineStore() {
    }

    /** Creates an empty object of the given engine type and returns its fresh handle. */
    public static long create(String type) {
        long handle = NEXT.getAndIncrement();
        ENTRIES.put(handle, new Entry(type));
        return handle;
    }

    /** Makes handle a second name of the object other (a tclany that stands for it); deleting handle forgets only the name. */
    public static void share(long handle, long other) {
        ENTRIES.put(handle, entry(other, true));
    }

    /** Forgets the object; later reads of the handle answer neutral values. */
    public static void delete(long handle) {
        ENTRIES.remove(handle);
    }

    /** The engine type an object was created as, or "" for an unknown handle. */
    public static String typeOf(long handle) {
        Entry e = ENTRIES.get(handle);
        return e == null ? "" : e.type;
    }

    private static Entry entry(long handle, boolean create) {
        Entry e = ENTRIES.get(handle);
        if (e == null && create && handle != 0) {
            e = ENTRIES.computeIfAbsent(handle, h -> new Entry(""));
        }
        return e;
    }

    public static void set(long handle, String key, Object value) {
        Entry e = entry(handle, true);
        if (e != null) {
            synchronized (e) {
                e.fields.put(key, value);
            }
        }
    }

    public static Object get(long handle, String key) {
        Entry e = entry(handle, false);
        if (e == null) {
            return null;
        }
        synchronized (e) {
            return e.fields.get(key);
        }
    }

    /** Adds value to the list that the object keeps under key (walked by {@link #iter(long, String)}). */
    public static void add(long handle, String key, Object value) {
        Entry e = entry(handle, true);
        if (e != null) {
            synchronized (e) {
                Object list = e.fields.get(key);
                if (!(list instanceof Long) || ENTRIES.get(list) == null) {
                    list = create("list");
                    e.fields.put(key, list);
                }
                push((Long) list, value);
            }
        }
    }

    public static void push(long handle, Object value) {
        Entry e = entry(handle, true);
        if (e != null) {
            synchronized (e) {
                e.items.add(value);
            }
        }
    }

    public static int size(long handle) {
        Entry e = entry(handle, false);
        if (e == null) {
            return 0;
        }
        synchronized (e) {
            return e.items.size();
        }
    }

    public static Object at(long handle, int index) {
        Entry e = entry(handle, false);
        if (e == null) {
            return null;
        }
        synchronized (e) {
            return index >= 0 && index < e.items.size() ? e.items.get(index) : null;
        }
    }

    public static void setAt(long handle, int index, Object value) {
        Entry e = entry(handle, false);
        if (e != null) {
            synchronized (e) {
                if (index >= 0 && index < e.items.size()) {
                    e.items.set(index, value);
                }
            }
        }
    }

    public static void clear(long handle) {
        Entry e = entry(handle, false);
        if (e != null) {
            synchronized (e) {
                e.items.clear();
            }
        }
    }

    /** A new iterator over a snapshot of the object's items. */
    public static long iter(long handle) {
        Entry e = entry(handle, false);
        List<Object> snapshot;
        if (e == null) {
            snapshot = Collections.emptyList();
        } else {
            synchronized (e) {
                snapshot = new ArrayList<>(e.items);
            }
        }
        long it = create("iterator");
        ENTRIES.get(it).items.addAll(snapshot);
        return it;
    }

    /** A new iterator over the list that the object keeps under key (empty when there is none). */
    public static long iter(long handle, String key) {
        Object list = get(handle, key);
        return iter(list instanceof Long ? (Long) list : 0L);
    }

    public static boolean hasNext(long iterator) {
        Entry e = entry(iterator, false);
        if (e == null) {
            return false;
        }
        synchronized (e) {
            return e.position < e.items.size();
        }
    }

    public static Object next(long iterator) {
        Entry e = entry(iterator, false);
        if (e == null) {
            return null;
        }
        synchronized (e) {
            return e.position < e.items.size() ? e.items.get(e.position++) : null;
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Commands
    // ---------------------------------------------------------------------------------------

    /**
     * Accepts a command for the engine's interpreter, which adds it to its journal. No interpreter
     * runs here: the command is reported as run, with completion code 0 (ok) and an empty result.
     */
    public static void runCommand(String command) {
        lastCommand = command == null ? "" : command;
        EngineJournal.journal(command);
        lastResult = "";
        lastCode = 0;
    }

    /**
     * Answers the command that was last run with a completion code (0 ok, 1 error) and a result,
     * for the stand-in's commands that do their work (an error's message is its result).
     */
    public static void answer(int code, String result) {
        lastCode = code;
        lastResult = result == null ? "" : result;
    }

    public static String lastCommand() {
        return lastCommand;
    }

    public static String lastResult() {
        return lastResult;
    }

    public static int lastCompletionCode() {
        return lastCode;
    }

    /** True when the braces, brackets and quotes of command are closed. */
    public static boolean isCompleteCommand(String command) {
        if (command == null) {
            return true;
        }
        int braces = 0;
        int brackets = 0;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '"' && braces == 0) {
                quoted = !quoted;
            } else if (c == '{') {
                braces++;
            } else if (c == '}') {
                braces--;
            } else if (c == '[' && braces == 0) {
                brackets++;
            } else if (c == ']' && braces == 0) {
                brackets--;
            }
        }
        return braces <= 0 && brackets <= 0 && !quoted;
    }

    // ---------------------------------------------------------------------------------------
    //  Conversions of stored values to what a caller reads
    // ---------------------------------------------------------------------------------------

    /** The handle that an argument passed as Object carries (a number), else 0. */
    public static long handle(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    public static long asLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1L : 0L;
        }
        return 0L;
    }

    public static int asInt(Object o) {
        return (int) asLong(o);
    }

    public static double asDouble(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : asLong(o);
    }

    public static boolean asBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        if (o instanceof String) {
            return !((String) o).isEmpty() && !"0".equals(o) && !"false".equalsIgnoreCase((String) o);
        }
        return o != null;
    }

    public static String asString(Object o) {
        return o == null ? "" : o.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T asRef(Object o) {
        return (T) o;
    }

    /** value when it is of the same class as dflt, else dflt. */
    @SuppressWarnings("unchecked")
    public static <A> A orElse(Object value, A dflt) {
        return value != null && dflt != null && dflt.getClass().isInstance(value) ? (A) value : dflt;
    }
}
