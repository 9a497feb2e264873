package ui.views;

/**
 * A view that shows one report. Its title names the report and is refreshed on request, for
 * example after the design the report belongs to is renamed.
 */
public interface ReportView {

    /** Recomputes and shows the title from the report. */
    void updateTitle();
}
