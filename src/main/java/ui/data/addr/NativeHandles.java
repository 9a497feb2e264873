package ui.data.addr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.LongFunction;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * Passing block design objects to the engine and reading the handle lists it answers with.
 */
final class NativeHandles
{
    private NativeHandles()
    {
    }

    /** The engine handle of a design object or wrapper, or 0 for null or an object the engine does not hold. */
    static long of(Object o)
    {
        if (o instanceof DesignItem) {
            return ((DesignItem) o).getPointer();
        }
        return o instanceof NativeWrapper ? ((NativeWrapper) o).getPointer() : 0L;
    }

    /** An engine list of the handles of the objects, for passing a collection to the engine. */
    static long vector(Collection<?> items)
    {
        long vector = rsbi.new_RSBHandleList();
        if (items != null) {
            for (Object item : items) {
                rsbi.RSBHandleList_push_back(vector, of(item));
            }
        }
        return vector;
    }

    /** Wraps each handle of an engine handle list, skipping null handles. */
    static <T> ArrayList<T> list(long vector, LongFunction<T> wrap)
    {
        ArrayList<T> result = new ArrayList<>();
        int n = rsbi.RSBHandleList_size(vector);
        for (int i = 0; i < n; i++) {
            long h = rsbi.RSBHandleList_get(vector, i);
            if (h != 0) {
                result.add(wrap.apply(h));
            }
        }
        return result;
    }
}
