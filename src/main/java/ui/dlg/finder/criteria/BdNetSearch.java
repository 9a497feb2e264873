/*
 * Block-design net search for the criteria finder. It offers NAME and PATH, uses Tcl objects,
 * builds a get_bd_nets command whose scope follows the inherited enabled flag, and hands found
 * nets to the view switcher's showNets with the shared dataStore.
 */
package ui.dlg.finder.criteria;

import java.util.Collection;

import ui.data.RsbObjectType;
import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.browser.ViewSwitcherPanel;

public class BdNetSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "PATH"};

    public BdNetSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        // Set after super returns, so it overrides the base constructor's forceAll value.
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
        return RsbObjectType.RSB_NET.getName();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Returns the hierarchical form only while enabled is set; the plain form keeps a trailing
        // space.
        return enabled ? "get_bd_nets -hierarchical" : "get_bd_nets ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "bd_net";
    }

    /**
     * Wraps the found collection in an iterator and pairs it with the inherited dataStore for the
     * net display.
     */
    public void populate(Collection collection, ViewSwitcherPanel vsp) {
        vsp.showNets(dataStore, collection.iterator());
    }

}
