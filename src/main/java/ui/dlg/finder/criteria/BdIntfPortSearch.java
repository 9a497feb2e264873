/*
 * Block-design external interface port search for the criteria finder. It offers NAME, PATH and
 * VLNV, uses Tcl objects and takes its display name from RsbObjectType.RSB_EXTERNAL_INTERFACE.
 */
package ui.dlg.finder.criteria;

import ui.data.RsbObjectType;
import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class BdIntfPortSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "PATH", "VLNV"};

    public BdIntfPortSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        // Set after super returns, overriding the base constructor's forceAll value.
        forceAll = true;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String[] getTypeNames() {
        return TYPE_NAMES;
    }
    
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean usesTclObjects() {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getDisplayName() {
        return RsbObjectType.RSB_EXTERNAL_INTERFACE.getName();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Unlike the other block-design finders, this command never depends on enabled and never
        // adds -hierarchical.
        return "get_bd_intf_ports ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bd_intf_port";
    }
    
}
