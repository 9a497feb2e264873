package app.report.flexml;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.SummaryNode;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * The mapped-graph flavour of FlexmlReport. Only the type identifiers differ.
 */
public class MappedGraphReport extends FlexmlReport {

    public MappedGraphReport(final Report session, final SummaryNode refName) {
        super(session, refName);
    }

    public MappedGraphReport(final File f) {
        super(f);
    }

    /**
     * The implicit super() reaches FlexmlReport(), which passes a null session and a null summary
     * node.
     */
    public MappedGraphReport() {
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_FLEXML_MAPPED_GRAPH_REPORT;
    }

    /**
     * Returns the element's view type associated with instances of this
     * element.
     */
    @Override
    public ReportKind getReportKind() {
        return ReportKind.FLEXML_MAPPED_GRAPH_REPORT;
    }

    /**
     * Returns the node type associated with instances of this node type.
     */
    @Override
    public ReportType getReportType() {
        return ReportType.FLEXML_MAPPED_GRAPH_REPORT;
    }


    @Override
    public String getTypeName() {
        // This string matches the enum constant names, unlike the one in OrgGraphReport.
        return "FLEXML_MAPPED_GRAPH_REPORT";
    }
}
