/*
 * Read-only view of a native string vector: get and size read through archutilsi using the
 * inherited handle, and the iterator walks indexes 0 to size()-1 through get. The long constructor
 * wraps an existing native vector, while the no-argument one creates a new one.
 */
package ui.data.netvector;

import java.util.Iterator;

import ui.data.common.NativeWrapper;
import ui.data.floorplan.archutilsi;

public class StringList extends NativeWrapper implements Iterable<String>
{
    public StringList()
    {
        this(archutilsi.new_StringVector__SWIG_0());
    }

    public StringList(long create)
    {
        super(create);
    }

    public String get(int i)
    {
        return archutilsi.StringVector_get(handle, i);
    }

    public int size()
    {
        // because the native method returns "long"
        return (int)archutilsi.StringVector_size(handle);
    }

    @Override
    public Iterator<String> iterator()
    {
        // hasNext rereads size() on each call. next does no bounds check before calling get.
        return new Iterator()
        {
            private int index = 0;

            @Override
            public boolean hasNext()
            {
                return index < size();
            }

            public String nextString()
            {
                return get(index++);
            }

            @Override
            public Object next()
            {
                return nextString();
            }
        };
    }
}
