/*
 * Pip search for the criteria finder, offering NAME and SPEED_INDEX, a literal display name and
 * the fixed get_pips command.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class PipSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "SPEED_INDEX"};

    public PipSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
    public String getDisplayName() {
        return "Pips";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Fixed command with no trailing space, independent of enabled.
        return "get_pips";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "pip";
    }

}
