package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Finder for cells of the netlist; hierarchical search lists the cells of every level.
 */
public class PrimitiveFilterDialog extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "REF_NAME", "PRIMITIVE_LEVEL", "IS_PRIMITIVE"};

    public PrimitiveFilterDialog(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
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
    public String getDisplayName() {
        return dataStore.isRtl() ? "RTL Cells" : "Cells";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        return enabled ? "get_cells -hierarchical" : "get_cells ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "cell";
    }

}
