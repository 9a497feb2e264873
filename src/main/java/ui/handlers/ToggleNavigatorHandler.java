/*
 * Menu action that flips the active session's left panel between shown and hidden.
 */
package ui.handlers;

import ui.AppWindow;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.views.PlanaheadTab;

/**
 * Action handler for the toggle navigation view command.
 *
 */
public class ToggleNavigatorHandler extends ActionHandler {

    /**
     * Constructor.
     *
     * @param context the context.
     */
    public ToggleNavigatorHandler( PlanaheadTab context ) {
        super( context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isApplicable() {
        // Offered only while a design view exists.
        return GuiActions.getDesignView() != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Enabled only in the analyzer environment and only with a current project open.
        return AppEnvironment.isVitisAnalyzer() && ReportActions.getCurrentProject() != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCheckable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        AppWindow session = ReportActions.getActiveSession();

        // Each run sets the panel to the opposite of its current visibility, so two runs in a row
        // restore the original state.
        if( session.isLeftPanelVisible() ) {
            session.setLeftPanelVisible( false );
        } else {
            session.setLeftPanelVisible( true );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHandlerName() {
        return "FrankToggleNavigatorView";
    }
}
