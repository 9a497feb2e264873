/*
 * Closes summary files through the run manager, either all of them or one kind chosen at
 * construction. A null kind means all summaries, and COMPILE_AND_LINK_SUMMARY stands for both the
 * compile and the link summary. Any other kind is passed through as it is. isApplicable and run
 * branch on the same three cases.
 */
package ui.handlers.close;

import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.c.l.summarymodel.SummaryKind;
import ui.utils.GuiActions;
import ui.views.PlanaheadTab;

/**
 * Action handler to close summary files for the current session.
 *
 *
 */
public class CloseSummaryFiles extends ActionHandler {

    /**
     * Null selects the all-summaries case; the one-argument constructor leaves it null.
     */
    private SummaryKind summaryType = null;

    public CloseSummaryFiles( PlanaheadTab context, SummaryKind summaryType ) {
        this( context );
        this.summaryType = summaryType;
    }

    public CloseSummaryFiles( PlanaheadTab context ) {
        super( context );
    }

    @Override
    public boolean isApplicable() {
        if( ReportActions.isReadOnly() ) {
            return false;
        }

        if( summaryType == null ) {
            return hasOpenSummaries();
        } else if( summaryType == SummaryKind.COMPILE_AND_LINK_SUMMARY ) {
            // Offered when either part of the combined kind is open; for example, a lone link
            // summary still makes it applicable.
            return (
                    ReportActions.getRunManager().hasSummary( SummaryKind.COMPILE_SUMMARY ) ||
                            ReportActions.getRunManager().hasSummary( SummaryKind.LINK_SUMMARY )
            );
        } else {
            return ReportActions.getRunManager().hasSummary( summaryType );
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled()
                &&
                ReportActions.getActiveSession() != null &&
                GuiActions.getDesignModel() != null;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public void run() {
        if( summaryType == null ) {
            ReportActions.getRunManager().closeAllSummaries();
        } else if( summaryType == SummaryKind.COMPILE_AND_LINK_SUMMARY ) {
            // Both parts are always asked to close, link before compile, even when only one of
            // them was open.
            ReportActions.getRunManager().closeSummary( SummaryKind.LINK_SUMMARY );
            ReportActions.getRunManager().closeSummary( SummaryKind.COMPILE_SUMMARY );
        } else {
            ReportActions.getRunManager().closeSummary( summaryType );
        }
    }

    private boolean hasOpenSummaries() {
        return ReportActions.getRunManager().hasSummaryFiles();
    }

    @Override
    public String getHandlerName() {
        return "CloseSummaryFiles";
    }
}
