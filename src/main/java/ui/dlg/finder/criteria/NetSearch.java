/*
 * Netlist net search for the criteria finder. It offers five names, a literal display name and a
 * get_nets command scoped by the inherited enabled flag. Found nets go to the view switcher's
 * showNets along with the shared dataStore.
 */
package ui.dlg.finder.criteria;

import java.util.Collection;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.browser.ViewSwitcherPanel;

public class NetSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "TYPE", "FLAT_PIN_COUNT", "ROUTE_STATUS", "MARK_DEBUG"};

    public NetSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        // Set after super returns, replacing any forceAll value from the base constructor.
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
        return "Nets";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // The enabled flag chooses between the hierarchical and plain get_nets forms.
        return enabled ? "get_nets -hierarchical" : "get_nets ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "net";
    }

    /**
     * Same display path as the block-design net finders: showNets with dataStore and an iterator
     * over the results.
     */
    public void populate(Collection collection, ViewSwitcherPanel vsp) {
        vsp.showNets(dataStore, collection.iterator());
    }

}
