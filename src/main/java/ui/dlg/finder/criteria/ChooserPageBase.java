package ui.dlg.finder.criteria;

import java.util.Collection;

import findusages.FindObjectsDialog;
import ui.dlg.condition.PropertyCriterion;
import ui.views.ProjectDesignWindow;

/**
 * Finder for cells that pages of the cell chooser build on: the criteria offered are the
 * property names of the page, listed by {@link #populateItems(Collection)}, with an empty
 * criterion after them.
 */
public class ChooserPageBase extends CriteriaFinder {
    /** The property names offered by default. */
    private static final String[] PROPERTY_NAMES = new String[] {"NAME", "REF_NAME", "IS_PRIMITIVE", "IS_SEQUENTIAL"};

    public ChooserPageBase(ProjectDesignWindow designWindow, FindObjectsDialog dialog) {
        super(designWindow, dialog);
        forceAll = true;
    }

    /**
     * The property names the page offers as criteria.
     */
    public String[] getPropertyNames() {
        return PROPERTY_NAMES;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String[] getTypeNames() {
        return getPropertyNames();
    }

    /**
     * Lists the property names that the cells have, then the recently used names; the renderer
     * draws its separator after the last of the page's own names.
     */
    protected void populateItems(Collection<PropertyCriterion> collection) {
        for (String name : getPropertyNames()) {
            if (entries.containsKey(name)) {
                collection.add(new PropertyCriterion(this, name));
            }
        }
        separatorIndex = collection.size() - 1;
        for (String name : recentNames) {
            collection.add(new PropertyCriterion(this, name));
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected void collectItems(Collection<PropertyCriterion> collection) {
        populateItems(collection);
        collection.add(new PropertyCriterion(this));
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getDisplayName() {
        return "Cells";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getListCommand() {
        // When enabled is set, the query adds -hierarchical. The plain form ends in a space.
        return enabled ? "get_cells -hierarchical" : "get_cells ";
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getObjectType() {
        return "cell";
    }

}
