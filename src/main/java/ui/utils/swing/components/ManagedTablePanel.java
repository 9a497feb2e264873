/*
 * Wraps a sortable, multi-select table in a combined panel and turns row selection, the DELETE key
 * and popup-menu clicks into panel actions that subclasses supply. createContentComponent builds
 * the table and wires its listeners, and init then ties the empty-table overlay to the model's row
 * count. Removal, add and edit behaviour live in the abstract onRemove2, onAdd2 and onEdit2. The
 * DELETE key and the remove action both end any active cell edit before calling onRemove2.
 */
package ui.utils.swing.components;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.utils.table.FilterableTable2;

/**
 * Wrapper for a table control that will manage its contents in a 'Table'.
 * 
 */
@SuppressWarnings("unused")
public abstract class ManagedTablePanel extends AbstractCombinedPanel {
    /**
     * Static and shared by every instance: the action-map key that links the DELETE keystroke to
     * the delete action.
     */
    private static String removeActionKey = "remove_element";
    private static KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("pressed DELETE");

    private FilterableTable2 table;

    public ManagedTablePanel (String title, Resource2 filter) {
        super(title, filter);
    }

    public ManagedTablePanel (String title, Resource2 filter, boolean showTitle) {
        super(title, filter, true, showTitle);
    }

    @Override
    protected void init () {
        super.init();

        // Init hook
        beforeInit();

        // Listen for model changes
        if (isOverlayEnabled()) {
            // The table is read here, so createContentComponent must already have built it. Any
            // model change, such as rows added or removed, re-checks emptiness to show or hide the
            // overlay.
            getTable().getModel().addTableModelListener(new TableModelListener() {
                @Override
                public void tableChanged (TableModelEvent event) {
                    getOverlayPane().setOverlayVisible(getItemCount2() == 0);
                }
            });
        }

        // Make sure the overlay is initially set to be visible if necessary
        getOverlayPane().setOverlayVisible(getItemCount2() == 0);
        getScroller().getViewport().setBackground(Color.white);
    }

    @Override
    protected JComponent createContentComponent () {
        // The table field is assigned first because both install methods read it.
        table = createTable();
        installSelectionListener();
        installKeys();

        return table;
    }

    protected FilterableTable2 createTable () {
        return new FilterableTable2(new DefaultTableModel(), (Resource2) null);
    }

    protected void installKeys() {
        // The sortable wrapper is enabled before the bindings are added. Sorting can then make
        // view row order differ from model row order.
        table.enableSortableWrapper();
        table.getActionMap().put(removeActionKey, new DeleteAction());
        // getInputMap() with no argument is the WHEN_FOCUSED map, so DELETE fires only while the
        // table has keyboard focus.
        table.getInputMap().put(deleteKeyStroke, removeActionKey);
        table.addMouseListener(new PopupListener());
    }

    protected void installSelectionListener() {
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateButtonStates();
            }
        });
    }

    /**
     * Hook for subclasses to modify things before init is called
     */
    protected void beforeInit () {}
    
    protected JPopupMenu createPopupMenu () {
        ResourcePopupMenu menu = new ResourcePopupMenu();
        fillPopupMenu(menu);
        return menu;
    }
    
    public FilterableTable2 getTable () {
        return table;
    }

    /**
     * @see AbstractCombinedPanel#getItemCount2()
     */
    @Override
    protected int getItemCount2 () {
        // Unwraps any sorting or filtering wrappers and counts the rows of the underlying model.
        // An empty model gives 0, which makes the overlay visible.
        TableModel test = TableModelWrapperUtils.getActualTableModel(table.getModel());
        return test != null ? test.getRowCount() : 0;
    }

    /**
     * Returns the index of the selected row, or -1 if no row is selected.
     */
    @Override
    protected int getSelectedIndex () {
        // With multiple-interval selection this is the lowest selected view row, not a model
        // index.
        return table.getSelectedRow();
    }

    @Override
    protected boolean hasAddAction () {
        return false;
    }
    
    @Override
    protected boolean hasEditAction() {
        return false;
    }
    /**
     * Sub-classes should use {@link #onRemove2()} instead for subsequent behavior
     */
    @Override
    protected void onRemove () {
        // Stopping the editor first commits a pending edit before onRemove2 changes the rows.
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }

    	onRemove2();
    }
    
    /**
     * Move up and move down are routed to the add and edit hooks.
     */
    @Override
    protected void onMoveUp () {
        onAdd2();
    }
    
    @Override
    protected void onMoveDown () {
        onEdit2();
    }
    
    protected abstract void onRemove2 ();
    protected abstract void onAdd2 ();
    protected abstract void onEdit2 ();
    
    private class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed (MouseEvent e) {
            showPopupIfTriggered(e);
        }

        @Override
        public void mouseReleased (MouseEvent e) {
            showPopupIfTriggered(e);
        }

        /**
         * isPopupTrigger is true on press on some platforms and on release on others, so both
         * events are checked. A new menu is built on each trigger, which means fillPopupMenu runs
         * every time.
         */
        private void showPopupIfTriggered (MouseEvent e) {
            if (e.isPopupTrigger()) {
                JPopupMenu popup = createPopupMenu();
                popup.show(table, e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Bound to DELETE through the action and input maps set up in installKeys.
     */
    private class DeleteAction extends AbstractAction {
        @Override
        public void actionPerformed (ActionEvent e) {
            // The DELETE key ends any active cell edit, then goes straight to onRemove2.
            // Button states are refreshed explicitly afterwards.
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
            onRemove2();

            updateButtonStates();
        }
    }
}
