/*
 * Timing path group search for the criteria finder. It offers only NAME, lists with
 * get_path_groups and, unlike the finders around it, leaves forceAll at the base value and
 * overrides reload to do nothing.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class PathGroupSearch extends CriteriaFinder {
    /** The type names supported by this finder. */
    private static final String[] TYPE_NAMES = new String[] {"NAME"};

    public PathGroupSearch(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        // No forceAll assignment follows, so the value set by the CriteriaFinder constructor stays
        // in effect.
        super(designWindow, dialog);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void reload() {
        // Nothing to do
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
        return "Path Groups";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // Fixed command ending in a space, independent of enabled.
        return "get_path_groups ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "path_group";
    }
    
}
