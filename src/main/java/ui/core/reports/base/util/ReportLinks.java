package ui.core.reports.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.core.reports.base.traits.AieReport;
import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;

/**
 * Finds the reports that belong together, so that a report can offer the others of its run.
 */
public final class ReportLinks {

    private ReportLinks() {
    }

    /**
     * The other open AI Engine reports with the same parent node as the given report, in the
     * order the run manager lists them. The report itself is not included.
     */
    public static List<ReportBase> findRelated(ReportBase report) {
        List<ReportBase> related = new ArrayList<>();
        for (ReportBase other : ReportActions.getRunManager().getReports()) {
            if (other != report && other instanceof AieReport
                    && Objects.equals(other.getParentNode(), report.getParentNode())) {
                related.add(other);
            }
        }
        return related;
    }
}
