/*
 * Owns an engine list that the constructor creates empty. addReport appends each report's handle,
 * size counts them, and releaseNative deletes the list.
 */
package ui.data.experiment;

import ui.data.common.OwnedWrapper;

/**
 * A list of reports of runs, deleted together.
 */
public class ReportList extends OwnedWrapper
{
    public ReportList()
    {
        super(xperimenti.new_ReportList(), true);
    }

    @Override
    public void releaseNative()
    {
        xperimenti.delete_ReportList(handle);
    }

    public void addReport(Report2 report)
    {
        // Only the report's handle is appended; a null report throws NullPointerException.
        xperimenti.ReportList_push_back(handle, report.getPointer());
    }

    public int size()
    {
        return xperimenti.ReportList_size(handle);
    }
}
