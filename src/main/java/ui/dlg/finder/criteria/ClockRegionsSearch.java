package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Finder for the clock regions of the device. The constructor always sets forceAll.
 */
public class ClockRegionsSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "ROW_INDEX", "COLUMN_INDEX"};

    public ClockRegionsSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
        return "Clock Regions";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        return "get_clock_regions";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "clock_region";
    }

}
