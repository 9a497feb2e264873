package ui.dlg.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.Icon;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

import ui.data.FloorplanDesign;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Tree table panel bound to a design window's selection and node models, with click hooks for
 * subclasses.
 */
public abstract class ScrollableTreePanel extends AbstractTreeTablePanel {
    public ProjectDesignWindow source;
    /** The same window, under the names the subclasses and their helpers read it by. */
    public ProjectDesignWindow context;
    protected ProjectDesignWindow projectWindow;
    private boolean createModels;

    public ScrollableTreePanel(ProjectDesignWindow source, boolean createModels, ui.frmwork.resource.Resource2 resource) {
        super(source.getContext(), resource);
        this.source = source;
        this.context = source;
        this.projectWindow = source;
        selectionState = source.getSelectionModel();
        filterState = source.getNodeModel();
        // Assigned after the models but still before installSelection, which is the only place
        // that reads it.
        this.createModels = createModels;
        installSelection();
    }

    public ScrollableTreePanel(ProjectDesignWindow source, boolean createModels, boolean align, boolean filterEnabled, ui.frmwork.resource.Resource2 resource) {
        super(source.getContext(), align, filterEnabled, resource);
        this.source = source;
        this.context = source;
        this.projectWindow = source;
        selectionState = source.getSelectionModel();
        filterState = source.getNodeModel();
        this.createModels = createModels;
        installSelection();
    }

    /**
     * The component that shows the rows, and filters them: the tree table.
     */
    public FilterController getActiveComponent() {
        return getFilterController();
    }

    /**
     * Removes the rows of the objects from the tree, for example when a netlist update has deleted
     * them; objects without a row are passed over. The netlist is the one the objects come from.
     */
    public void removeRowsFrom(NetlistTreeView netlist, Iterator<SelectableObject> objects) {
        TreeTableModel model = (TreeTableModel) getTable3().getTreeModel();
        while (objects.hasNext()) {
            Object row = findRowFor(objects.next());
            if (row instanceof Row) {
                model.removeRow((Row) row);
            }
        }
    }

    public ProjectDesignWindow getOwner() {
        return source;
    }

    /**
     * Called by the panels once their rows are loaded and their view is built: shows the rows
     * with their default expansion.
     */
    protected void initView() {
        reloadRows();
    }

    /** The same as {@link #initView()}. */
    protected void finishLayout() {
        initView();
    }


    @Override
    protected void installSelection() {
        if (!createModels) {
            // Private models, so selections here do not reach the window.
            selectionState = new ObjectMarkHandler();
            filterState = new ObjectHighlighter();
        }
        super.installSelection();
        // Adds another table listener on every call.
        addMouseListeners();
    }

    /**
     * Forwards single and double left clicks on the table to the subclass hooks.
     */
    private void addMouseListeners() {
        table3.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (ComponentUtils.isSingleLeftClick(e)) {
                    onPressed();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (ComponentUtils.isDoubleLeftClick(e)) {
                    onClicked();
                }
            }
        });
    }

    /**
     * Default: no rows beyond those the subclass provides.
     */
    public int getDefaultCount() {
        return 0;
    }

    public SelectableObject getItem2(int index) {
        return null;
    }

    protected void onPressed() { }
    protected void onClicked() {}

    @Override
    public void cleanup() {
        // After this, source is null, so getData and getIcon3 throw.
        super.cleanup();
        if (selectionState != null) {
            selectionState.removeListener(this);
        }
        selectionState = null;
        filterState = null;
        source = null;
        context = null;
        projectWindow = null;
    }

    @Override
    public SelectionModel2 getSelectionState() {
        return selectionState;
    }

    public FloorplanDesign getData() {
        return source.getData();
    }

    public ObjectHighlighter getNodeModel() {
        // The cast holds because filterState comes either from the window's getNodeModel or from a
        // new ObjectHighlighter.
        return (ObjectHighlighter) filterState;
    }

    @Override
    public Highlighter2 getFilterState() {
        return getNodeModel();
    }

    @Override
    public Icon getIcon3(SelectableObject t) {
        return getOwner().getIcon(t, true);
    }

    /** The icon of an object's row; subclasses give their own for some kinds of object. */
    public Icon getObjectIcon(SelectableObject object) {
        return getIcon3(object);
    }

    /**
     * source must not be null. The panel is unregistered from the old model first, so it listens
     * to exactly one model.
     */
    public void setSource(ProjectDesignWindow source) {
        this.source = source;
        this.context = source;
        this.projectWindow = source;
        this.context = source;
        this.projectWindow = source;
        if (selectionState != null) {
            selectionState.removeListener(this);
        }
        selectionState = source.getSelectionModel();
        selectionState.addListener(this);
        filterState = source.getNodeModel();
    }
}
