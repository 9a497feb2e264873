package ui.views.ipcommands;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

/**
 * Action to display Read Me Article for the given core instance.
 */
public class ShowReadMeAction extends CoreDataSheetActionBase {

    /**
     * Constructs and initializes a new instance of ShowReadMeAction class
     * 
     * @param designWindow target active design window
     * @param interactive true if executed from an active UI action else false
     */
    public ShowReadMeAction(ProjectDesignWindow designWindow, boolean interactive) {
        super(designWindow, interactive);
    }

    /**
     * Shown by default only when a core definition exists and has a read-me. A null definition
     * hides the action.
     */
    @Override
    public boolean isVisibleDefault() {
        CoreDefinition def = getCoreDefinition();
        return def != null && def.hasReadMe();
    }

    @Override
    protected boolean isDataSheetAvailable(CoreDefinition def) {
        // This override does not guard against a null definition itself.
        return def.hasReadMe();
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getProgressMessage() {
        return "Displaying IP Read Me...";
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getTitle() {
        return CommandId.SHOW_READ_ME.getDisplayName(true);
    }

    /**
     * Opens the read me of the core.
     */
    @Override
    protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
        // Delegates to the IP manager, and its result becomes the fetch result.
        return project.getIpMgr().showReadMe(core, extraData, status);
    }

    @Override
    public String getCommandName() {
        return "ShowReadMe";
    }

}
