/*
 * Package pin search for the criteria finder, offering four names, a literal display name and the
 * fixed get_package_pins listing command.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class PackagePinSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "BANK", "PIN_FUNC", "IS_BONDED"};

    public PackagePinSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
        return "Package Pins";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Fixed command; unlike the hierarchical finders it ignores enabled.
        return "get_package_pins";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "package_pin";
    }
    
}
