/*
 * Block-design cell search for the criteria finder. It returns a fixed array of three names from
 * getTypeNames, reports that it uses Tcl objects, takes its display name from
 * RsbObjectType.RSB_BLOCK, and builds a get_bd_cells listing command whose scope follows the
 * inherited enabled flag.
 */
package ui.dlg.finder.criteria;

import ui.data.RsbObjectType;
import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class BdCellSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "PATH", "VLNV"};

     public BdCellSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        // Assigned after super returns, so this value replaces any forceAll value the
        // CriteriaFinder constructor set.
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
        return RsbObjectType.RSB_BLOCK.getName();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // With enabled set the command covers the whole hierarchy; otherwise the plain command,
        // ending in a space, is returned.
        return enabled ? "get_bd_cells -hierarchical" : "get_bd_cells ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bd_cell";
    }

}
