package ui.pdm.report.model;

/**
 * The report the PDM window shows: the tree of its sections and an optional summary section.
 */
public class ReportModel {

    private final SectionNodes root;
    private final ReportSection summary;

    /**
     * @param root The top-level sections; null for a report without sections
     * @param summary The summary section; null for a report without summary
     */
    public ReportModel(SectionNodes root, ReportSection summary) {
        this.root = root;
        this.summary = summary;
    }

    public boolean hasRoot() {
        return root != null;
    }

    public SectionNodes getRoot() {
        return root;
    }

    public boolean hasSummary() {
        return summary != null;
    }

    public ReportSection getSummaryModel() {
        return summary;
    }
}
