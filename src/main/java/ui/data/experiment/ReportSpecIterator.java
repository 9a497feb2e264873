package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of report specifications, or of report strategies.
 */
public class ReportSpecIterator implements Iterator<Object>
{
    private final List<?> items;
    private int position;

    public ReportSpecIterator(List<?> items)
    {
        this.items = items;
    }

    @Override
    public boolean hasNext()
    {
        return position < items.size();
    }

    @Override
    public Object next()
    {
        return items.get(position++);
    }

    /**
     * The next item, as the type the caller takes it as: a report specification or a report
     * strategy, whichever the iterator walks.
     */
    @SuppressWarnings("unchecked")
    public <T> T nextReport()
    {
        return (T) next();
    }

    public ReportSpecStore nextReportStrategy()
    {
        return (ReportSpecStore) next();
    }
}
