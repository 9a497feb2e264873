/*
 * Pblock search for the criteria finder. It offers four names, lists with the fixed get_pblocks
 * command, and sends found pblocks to the view switcher's showPblocks, which, unlike showNets in
 * the net finders, receives no dataStore.
 */
package ui.dlg.finder.criteria;

import java.util.Collection;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.browser.ViewSwitcherPanel;

public class PblockSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME", "CELL_COUNT", "PRIMITIVE_COUNT", "RECTANGLE_COUNT"};

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String[] getTypeNames() {
        return TYPE_NAMES;
    }

    public PblockSearch(ProjectDesignWindow designWindow, FindObjectsDialog findObjectsDialog) {
        super(designWindow, findObjectsDialog);
        // Set after super returns, overriding the base constructor's forceAll value.
        forceAll = true;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getDisplayName() {
        return "Pblocks";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Fixed command; enabled has no effect on it.
        return "get_pblocks";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "pblock";
    }
    
    public void populate(Collection collection, ViewSwitcherPanel vsp) {
        // Only an iterator over the results is passed; the inherited dataStore is not.
        vsp.showPblocks(collection.iterator());
    }

}
