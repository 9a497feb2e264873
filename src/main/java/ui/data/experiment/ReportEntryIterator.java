package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the report files a step of a run wrote.
 */
public class ReportEntryIterator extends NativeStepIterator<ReportEntry>
{
    private final Experiment run;

    public ReportEntryIterator(long handle, Experiment run)
    {
        super(handle, true);
        this.run = run;
    }

    @Override
    public void releaseNative()
    {
        xperimenti.delete_ReportEntryIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return xperimenti.ReportEntryIter_hasNext(handle);
    }

    /** The next report file, which knows the run it belongs to. */
    public ReportEntry nextReport()
    {
        return new ReportEntry(xperimenti.ReportEntryIter_next(handle), run);
    }

    public ReportEntry nextEntry()
    {
        return nextReport();
    }

    @Override
    public ReportEntry next()
    {
        return nextReport();
    }
}
