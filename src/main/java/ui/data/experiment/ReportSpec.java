package ui.data.experiment;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * A report the steps of a run can write, such as a timing summary, with its options.
 */
public class ReportSpec extends NativeWrapper
{
    public ReportSpec(long handle)
    {
        super(handle);
    }

    /** The name of the report in its report strategy. */
    public String getName()
    {
        return xperimenti.ReportSpec_getName(handle);
    }

    public String getDisplayName()
    {
        return xperimenti.ReportSpec_getDisplayName(handle);
    }

    /** Renames the report; with notify the views are told. */
    public void setDisplayName(String name, boolean notify)
    {
        xperimenti.ReportSpec_setDisplayName(handle, name, notify);
    }

    /** The kind of report, such as "Timing Summary". */
    public String getTypeName()
    {
        return xperimenti.ReportSpec_getTypeName(handle);
    }

    public String getReportType()
    {
        return getTypeName();
    }

    /** The key of the kind of report, such as "report_timing_summary". */
    public String getTypeId()
    {
        return xperimenti.ReportSpec_getTypeId(handle);
    }

    /** The options the report is written with; with defaults the defaults of its kind. */
    public CommonOptionSet getOptionSet(boolean defaults)
    {
        return new CommonOptionSet(xperimenti.ReportSpec_getOptionSet(handle, defaults), false);
    }

    /** A new set of the report's options; with summary the options of the summary window too. */
    public CommonOptionSet createOptionSet(boolean summary)
    {
        return new CommonOptionSet(xperimenti.ReportSpec_createOptionSet(handle, summary), true);
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
