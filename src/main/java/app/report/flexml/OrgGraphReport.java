package app.report.flexml;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.SummaryNode;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * The original-graph flavour of FlexmlReport. Only the type identifiers differ.
 */
public class OrgGraphReport extends FlexmlReport {

    public OrgGraphReport(final Report session, final SummaryNode refName) {
        super(session, refName);
    }

    public OrgGraphReport(final File f) {
        super(f);
    }

    /**
     * The implicit super() reaches FlexmlReport(), which passes a null session and a null summary
     * node.
     */
    public OrgGraphReport() {
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_FLEXML_ORG_GRAPH_REPORT;
    }

    /**
     * Returns the element's view type associated with instances of this
     * element.
     */
    @Override
    public ReportKind getReportKind() {
        return ReportKind.FLEXML_ORG_GRAPH_REPORT;
    }

    /**
     * Returns the node type associated with instances of this node type.
     */
    @Override
    public ReportType getReportType() {
        return ReportType.FLEXML_ORG_GRAPH_REPORT;
    }

    @Override
    public String getTypeName() {
        // This name says ORIGINAL while the enum constants say ORG, so anything that matches on it
        // needs this exact string.
        return "FLEXML_ORIGINAL_GRAPH_REPORT";
    }
}
