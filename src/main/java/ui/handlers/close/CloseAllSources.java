/*
 * Action over the active workspace's document tabs. It applies only when the session is writable
 * and that workspace exists and has views, and run queues a refresh of the project workspace on
 * the event thread.
 */
package ui.handlers.close;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.docs.tabs.DocumentTabPane;
import ui.analyzer.handlers.base.ActionHandler;
import ui.utils.GuiActions;
import ui.utils.collections.CollectionUtils;
import ui.views.PlanaheadTab;

public class CloseAllSources extends ActionHandler {

    public CloseAllSources( PlanaheadTab context ) {
        super( context );
    }

    @Override
    public boolean isApplicable() {
        // The active workspace can be null, so it is checked before its views are read.
        DocumentTabPane workspace = ReportActions.getActiveWorkspace();
        return !ReportActions.isReadOnly() &&
                workspace != null &&
                CollectionUtils.isNotEmpty( workspace.getAllViews() );
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && ReportActions.getActiveSession() != null &&
                GuiActions.getDesignModel() != null;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> ReportActions.refreshProjectWorkspace() );
    }

    @Override
    public String getHandlerName() {
        return "CloseAllSourcesHandler";
    }
}
