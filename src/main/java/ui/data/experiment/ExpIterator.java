/*
 * Walks a list of Experiment2 objects with a cursor from zero. nextFlow and nextExperiment are
 * other names for next, so any mix of the three moves the same cursor.
 */
package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of flows.
 */
public class ExpIterator implements Iterator<Experiment2>
{
    private final List<Experiment2> items;
    private int position;

    public ExpIterator(List<Experiment2> items)
    {
        this.items = items;
    }

    @Override
    public boolean hasNext()
    {
        return position < items.size();
    }

    @Override
    public Experiment2 next()
    {
        return items.get(position++);
    }

    public Experiment2 nextFlow()
    {
        return next();
    }

    public Experiment2 nextExperiment()
    {
        return next();
    }
}
