package ui.views.ipcommands;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

/**
 * Action to display the product web page for the given core instance.
 */
public class ShowProductWebPageAction extends CoreDataSheetActionBase {

    /**
     * Constructs and initializes a new instance of ShowProductWebPageAction class
     * 
     * @param designWindow target active design window
     * @param interactive true if executed from an active UI action else false
     */
    public ShowProductWebPageAction(ProjectDesignWindow designWindow, boolean interactive) {
        super(designWindow, interactive);
    }

    /**
     * There is no isVisibleDefault override here, unlike the product guide and read-me actions, so
     * default visibility comes from the base class.
     */
    @Override
    protected boolean isDataSheetAvailable(CoreDefinition def) {
        return def.hasProductWebPage();
    }

    @Override
    public String getCommandName() {
        return "ShowProductWebPage";
    }

    /**
     * Opens the product web page of the core.
     */
    @Override
    protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
        // The IP manager's result is returned as the fetch result. extraData and status are passed
        // through unchanged.
        return project.getIpMgr().showProductWebPage(core, extraData, status);
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getProgressMessage() {
        return "Displaying IP Product Web Page...";
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getTitle() {
        return CommandId.SHOW_PRODUCT_WEBPAGE.getDisplayName(true);
    }
}
