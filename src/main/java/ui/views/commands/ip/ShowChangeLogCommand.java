package ui.views.commands.ip;

import javax.swing.SwingUtilities;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.commands.files.OpenFileCommand;
import ui.views.ipcommands.CoreDataSheetActionBase;

/**
 * Shows the change log of the selected IP core in the file view.
 */
public class ShowChangeLogCommand extends CoreDataSheetActionBase {

    /**
     * @param designWindow target active design window
     * @param interactive true if executed from an active UI action else false
     */
    public ShowChangeLogCommand(ProjectDesignWindow designWindow, boolean interactive) {
        super(designWindow, interactive);
    }

    /**
     * Shown by default only when a core definition exists and has a change log.
     */
    @Override
    public boolean isVisibleDefault() {
        CoreDefinition def = getCoreDefinition();
        return def != null && def.hasChangeLog();
    }

    @Override
    protected boolean isDataSheetAvailable(CoreDefinition def) {
        return def.hasChangeLog();
    }

    @Override
    protected String getProgressMessage() {
        return "Displaying IP Change Log...";
    }

    @Override
    protected String getTitle() {
        return CommandId.SHOW_CHANGE_LOG.getDisplayName(true);
    }

    /**
     * Opens the change log file of the core; the file view opens on the event thread.
     */
    @Override
    protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
        final String path = core.getChangeLogPath();
        if (!StringUtils2.isNotEmpty(path)) {
            return false;
        }
        SwingUtilities.invokeLater(() -> OpenFileCommand.openInFileView(projectView, path));
        return true;
    }

    @Override
    public String getCommandName() {
        return "ShowChangeLog";
    }

}
