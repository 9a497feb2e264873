package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Finder for BELs of the device. The constructor always sets forceAll.
 */
public class BelSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "TYPE", "IS_OCCUPIED"};

    public BelSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
        return "BELs";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        return "get_bels";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bel";
    }

}
