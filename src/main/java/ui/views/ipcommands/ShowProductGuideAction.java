package ui.views.ipcommands;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

/**
 * Action to display the product guide document for the given core instance.
 */
public class ShowProductGuideAction extends CoreDataSheetActionBase {

    /**
     * Constructs and initializes a new instance of ShowProductGuideAction class
     * @param designWindow target active design window
     * @param interactive true if executed from an active UI action else false
     */
    public ShowProductGuideAction(ProjectDesignWindow designWindow, boolean interactive) {
        super(designWindow, interactive);
    }

    /**
     * Shown by default only when a core definition exists and has a product guide. A null
     * definition hides the action.
     */
    @Override
    public boolean isVisibleDefault() {
        CoreDefinition def = getCoreDefinition();
        return def != null && def.hasProductGuide();
    }

    @Override
    protected boolean isDataSheetAvailable(CoreDefinition def) {
        return def.hasProductGuide();
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getProgressMessage() {
        return "Displaying IP Product Guide...";
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getTitle() {
        return CommandId.SHOW_PRODUCT_GUIDE.getDisplayName(true);
    }

    /**
     * Opens the product guide of the core.
     */
    @Override
    protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
        // The OPEN_PDF_WITH_DOCNAV setting is read from ColorScheme on every call, with true
        // passed as the default. extraData and status are passed through unchanged.
        return project.getIpMgr().showProductGuide(core,
                ColorScheme.getInstance().getBoolean("OPEN_PDF_WITH_DOCNAV", true),
                extraData, status);
    }

    @Override
    public String getCommandName() {
        return "ShowProductGuide";
    }
}
