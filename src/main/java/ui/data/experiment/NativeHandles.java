package ui.data.experiment;

import java.util.ArrayList;
import java.util.function.LongFunction;

import ui.data.common.NativeWrapper;

/**
 * Passing wrappers to the engine and reading the handle lists it answers with.
 */
final class NativeHandles
{
    private NativeHandles()
    {
    }

    /** The engine handle of a wrapper, or 0 for null or an object the engine does not hold. */
    static long of(Object o)
    {
        return o instanceof NativeWrapper ? ((NativeWrapper) o).getPointer() : 0L;
    }

    /** Wraps each handle of an engine handle list, skipping null handles. */
    static <T> ArrayList<T> list(long vector, LongFunction<T> wrap)
    {
        ArrayList<T> result = new ArrayList<>();
        int n = xperimenti.HandleList_size(vector);
        for (int i = 0; i < n; i++) {
            long h = xperimenti.HandleList_get(vector, i);
            if (h != 0) {
                result.add(wrap.apply(h));
            }
        }
        return result;
    }
}
