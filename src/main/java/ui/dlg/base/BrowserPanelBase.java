/*
 * Base table panel bound to a ProjectDesignWindow. The constructor copies the window's selection
 * and node models into the inherited selectionState and filterState. installSelection then keeps
 * those models or, when createModels is false, replaces them with private ones, and adds a
 * double-click hook. Design data and row icons are read through the window on each call, and
 * setSource can later point the panel at another window.
 */
package ui.dlg.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.SortableTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Base panel for dialogs that browse the current design data held in a {@link ProjectDesignWindow}.
 */
public abstract class BrowserPanelBase extends SortableTablePanel {
    /**
     * Held twice, as source and designWindow; the constructor and setSource assign both, so they
     * stay equal.
     */
    protected ProjectDesignWindow source;
    /** The same window, under the name the subclasses read it by. */
    protected ProjectDesignWindow designWindow;
    /**
     * Read by installSelection, so the constructor sets it before making that call.
     */
    protected boolean createModels;

    protected BrowserPanelBase(ProjectDesignWindow source, ui.frmwork.resource.Resource2 resource) {
        this(source, true, resource);
    }

    protected BrowserPanelBase(ProjectDesignWindow source, boolean createModels, ui.frmwork.resource.Resource2 resource) {
        super(source.getContext(), resource);
        this.source = source;
        this.designWindow = source;
        this.createModels = createModels;
        selectionState = source.getSelectionModel();
        filterState = source.getNodeModel();
        installSelection();
    }

    public FloorplanDesign getData() {
        return source.getData();
    }

    public NetlistTreeView getDataRoot() {
        return getData() != null ? getData().getDataRoot() : null;
    }

    @Override
    protected void installSelection() {
        // A false flag gives the panel its own new selection and highlight models, so its
        // selection does not follow the window's.
        if (!createModels) {
            selectionState = new SelectionModel2();
            filterState = new ObjectHighlighter();
        }
        super.installSelection();
        // Skips the listener while source is still null, as it is if installSelection runs before
        // the constructor assigns it.
        if (source != null) {
            addMouseListeners();
        }
    }

    protected void addMouseListeners() {
        table2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (ComponentUtils.isDoubleLeftClick(e)) {
                    onMouseClicked(e);
                }
            }
        });
    }

    protected void onMouseClicked(MouseEvent e) {
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    public Icon getIcon3(SelectableObject t) {
        return source.getIcon(t, true);
    }

    /* Getters/Setters */

    public ProjectDesignWindow getOwner() {
        return source;
    }

    /**
     * Only reassigns the fields. installSelection is not called again, so no second mouse listener
     * is added, and the window's models are taken even when createModels was false.
     */
    public void setSource(ProjectDesignWindow source) {
        this.source = source;
        this.designWindow = source;
        selectionState = source.getSelectionModel();
        filterState = source.getNodeModel();
    }
}
