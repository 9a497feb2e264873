/*
 * I/O port search for the criteria finder, offering NAME, IOBANK and UNCONNECTED, a literal
 * display name and the fixed get_ports command.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class PortSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String TYPE_NAMES[] = new String[] {"NAME", "IOBANK", "UNCONNECTED"};

    public PortSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
        return "I/O Ports";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Fixed command; the enabled flag does not change it.
        return "get_ports";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "port";
    }
    
}
