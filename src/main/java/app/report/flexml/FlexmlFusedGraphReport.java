/*
 * Represents the fused-graph FlexML report. Its three constructors pass a report and plan, a file,
 * or nothing to FlexmlReport. Its four getters return the fused-graph constants for object type,
 * report kind, report type and type name.
 */
package app.report.flexml;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.c.n.report.ReportType;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;

public class FlexmlFusedGraphReport extends FlexmlReport
{
    public FlexmlFusedGraphReport(final Report report, final SummaryNode plan)
    {
        super(report, plan);
    }

    public FlexmlFusedGraphReport(File file)
    {
        super(file);
    }

    public FlexmlFusedGraphReport()
    {
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_FLEXML_FUSED_GRAPH_REPORT;
    }

    @Override
    public ReportKind getReportKind()
    {
        return ReportKind.FLEXML_FUSED_GRAPH_REPORT;
    }

    @Override
    public ReportType getReportType()
    {
        return ReportType.FLEXML_FUSED_GRAPH_REPORT;
    }

    @Override
    public String getTypeName()
    {
        // The returned name matches the constant name used by the three getters above.
        return "FLEXML_FUSED_GRAPH_REPORT";
    }
}
