package ui.data.experiment;

import java.util.ArrayList;

/**
 * The kinds of report a report strategy can hold.
 */
public class ReportSpecManager
{
    private static final ReportSpecManager INSTANCE = new ReportSpecManager();

    public static ReportSpecManager getInstance()
    {
        return INSTANCE;
    }

    /** One specification of each kind of report. */
    public ArrayList<ReportSpec> getReportSpecs()
    {
        return NativeHandles.list(xperimenti.ReportSpecManager_getReportSpecs(), ReportSpec::new);
    }

    /** A new specification of the kind; null for an unknown kind. */
    public ReportSpec createSpec(String typeId)
    {
        long ptr = xperimenti.ReportSpecManager_createSpec(typeId);
        return ptr != 0 ? new ReportSpec(ptr) : null;
    }
}
