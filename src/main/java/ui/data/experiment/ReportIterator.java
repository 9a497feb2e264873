/*
 * Steps through the report configurations of a run step held by the engine. hasNext asks the
 * engine whether entries remain, and each next wraps the engine's next handle in a new Report2.
 */
package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the reports a step of a run is set up to write.
 */
public class ReportIterator extends NativeStepIterator<Report2>
{
    private final Experiment run;

    public ReportIterator(long handle, Experiment run)
    {
        super(handle, true);
        this.run = run;
    }

    @Override
    public void releaseNative()
    {
        // Deletes the engine iterator, so its handle must not be read afterwards.
        xperimenti.delete_ReportConfigIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return xperimenti.ReportConfigIter_hasNext(handle);
    }

    public Report2 nextReport()
    {
        return new Report2(xperimenti.ReportConfigIter_next(handle));
    }

    @Override
    public Report2 next()
    {
        return nextReport();
    }
}
