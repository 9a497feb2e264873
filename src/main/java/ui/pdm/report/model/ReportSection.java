package ui.pdm.report.model;

/**
 * A report section shown on its own, outside the section tree, such as the summary of a report.
 */
public class ReportSection {

    private final ReportSectionModel model;

    public ReportSection(ReportSectionModel model) {
        this.model = model;
    }

    /**
     * @return The content of the section
     */
    public ReportSectionModel getModel() {
        return model;
    }
}
