/*
 * Pin search for the criteria finder. It offers NAME, DIRECTION and PARENT_CELL, builds a get_pins
 * command scoped by the inherited enabled flag, and picks its display name from the data store's
 * RTL state.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class PinSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "DIRECTION", "PARENT_CELL"};

    public PinSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        // Set after super returns, replacing the base constructor's forceAll value.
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
        // Reads dataStore at each call, so the label follows the store's current isRtl answer.
        return dataStore.isRtl() ? "RTL Pins" : "Pins";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Adds -hierarchical only while enabled is set.
        return enabled ? "get_pins -hierarchical" : "get_pins ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "pin";
    }

}
