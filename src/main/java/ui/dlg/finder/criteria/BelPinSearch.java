package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Finder for BEL pins of the device. The constructor always sets forceAll.
 */
public class BelPinSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "DIRECTION", "IS_CLOCK"};

    public BelPinSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
        return "BEL Pins";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        return "get_bel_pins";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bel_pin";
    }

}
