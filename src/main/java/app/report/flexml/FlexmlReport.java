/*
 * Report backed by a JSON file. Its graph model is built from the report's file on first request
 * and kept until disposal. Views get a ReportView that reads that model. The report claims no
 * files through canOpen and offers no save. On disposal it frees the model before the base class
 * disposes.
 */
package app.report.flexml;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.SummaryNode;
import ui.design.model.Network;
import ui.views.DockableView;
import ui.waveform.report.ReportBase;

public class FlexmlReport extends ReportBase {

    /**
     * Created lazily by getGraphData from getFile(), and null until then. onDispose cleans it up
     * and resets it to null.
     */
    private Network graphData;

    FlexmlReport(final Report session, final SummaryNode refNode) {
        super(session, refNode);
    }

    FlexmlReport(final File f) {
        super(f);
    }

    FlexmlReport() {
        this(null, null);
    }

    @Override
    public String[] getFileExtensions() {
        return new String[]{"json"};
    }

    public Network getGraphData() {
        if (graphData == null) {
            graphData = new Network(getFile());
        }
        return graphData;
    }

    @Override
    public boolean isSingleGraph() {
        return true;
    }

    @Override
    protected DockableView createView() {
        return attachView(new ReportView(this));
    }

    @Override
    public boolean canOpen(final File f) {
        return false;
    }

    @Override
    public boolean supportsSave() {
        return false;
    }

    @Override
    protected void onDispose() {
        if (graphData != null) {
            graphData.cleanup();
        }
        graphData = null;
        super.onDispose();
    }
}
