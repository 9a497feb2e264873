package ui.dlg.finder.criteria;

import ui.data.RsbObjectType;
import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Finder for block-design ports. It sets forceAll and reports that it uses Tcl objects.
 */
public class BdPortSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "PATH", "DIR", "TYPE"};

    public BdPortSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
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
    public boolean usesTclObjects() {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getDisplayName() {
        return RsbObjectType.RSB_EXTERNAL_PORT.getName();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        return "get_bd_ports ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bd_port";
    }

}
