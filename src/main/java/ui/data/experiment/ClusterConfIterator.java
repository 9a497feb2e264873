/*
 * Walks a list of cluster configurations with a cursor that starts at zero. It keeps the given
 * list itself rather than a copy.
 */
package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of cluster configurations.
 */
public class ClusterConfIterator implements Iterator<ClusterConf>
{
    private final List<ClusterConf> items;
    private int position;

    public ClusterConfIterator(List<ClusterConf> items)
    {
        this.items = items;
    }

    @Override
    public boolean hasNext()
    {
        return position < items.size();
    }

    @Override
    public ClusterConf next()
    {
        // Past the end, List.get throws IndexOutOfBoundsException, so check hasNext first.
        return items.get(position++);
    }

    public ClusterConf getNext()
    {
        return next();
    }
}
