package ui.pdm.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of report sections: the top level of a report, or the children of a section.
 */
public class SectionNodes {

    private final List<ReportSectionModel> nodes = new ArrayList<ReportSectionModel>();

    public void addNode(ReportSectionModel node) {
        nodes.add(node);
    }

    public int getNodesCount() {
        return nodes.size();
    }

    public ReportSectionModel getNodeAt(int index) {
        return nodes.get(index);
    }
}
