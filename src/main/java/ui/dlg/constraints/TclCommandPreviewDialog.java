/*
 * A list dialog that shows constraints as Tcl commands. Callers fill it through add2, insert and
 * clearItems. When there is an owner, the selection state is the owning panel's table data, so
 * selections are shared with that panel. Selection changes turn a copy action on or off; the
 * action copies the command strings of the selected command items to the clipboard. setDetached
 * removes the list model's listeners so that many changes fire to no one, and reattaching puts
 * them back and rebuilds the index.
 */
package ui.dlg.constraints;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectionModel2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.xdc.TimingConstraint;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.dlg.base.TableDialog;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.base.selectable.list.RangeSelectionModel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResourceKey;
import ui.utils.ToolUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

/**
 * A list dialog which shows the tcl commands of constraints.
 */
public class TclCommandPreviewDialog extends TableDialog implements ActionListener {
    private static String tclPreviewTitle = "Tcl Command Preview";
    /**
     * Built in the constructor before setupSelection, and final after that.
     */
    private final ToolBarPanel toolbar;
    private CommandListModel listModel3;
    private AbstractAction copyAction;

    private ConstraintsBasePanel owner;
    // when TRUE, we don't listen any updates and don't update the index
    private boolean detached = false;

    private static final String TABLE_ID_KEY = "_tcl_command_preview";
    /**
     * The listeners removed by the last setDetached(true), which setDetached(false) puts back.
     */
    private ListDataListener[] savedListeners;

    public TclCommandPreviewDialog(ProjectDesignWindow view, ConstraintsBasePanel aOwner, Resource2 aResource) {
        super(view, aResource);

        // Must be set before setupSelection runs, because that method takes the selection state
        // from the owner.
        this.owner = aOwner;

        toolbar = createToolbar();

        setupSelection();

        listModel3 = new CommandListModel();
        setModel(listModel3);

        // enable/disable copy action
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateCopyAction();
            }
        });

        list.setCellRenderer( new StyledListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list2, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list2, value, index, isSelected, cellHasFocus);
                // Every list value is cast to SelectableObject, and its icon comes from the
                // context.
                setIcon(context.getIcon((SelectableObject) value, false));
                return this;
            }
        });
    }

    public void notifyRowsAdded(int start, int end) {
        // Fires an added event for indices start to end, both included, without changing the
        // contents; rows added while detached fired no events.
        listModel3.notifyIntervalAdded(start, end);
    }

    /**
     * Creates the toolbar.
     *
     * @return - the toolbar panel
     */
    protected ToolBarPanel createToolbar() {
        ToolBarPanel toolbar = new ToolBarPanel("TCL_PREVIEW", this, context, 1);

        SearchPanel.createSearchAction(this, toolbar, this, TABLE_ID_KEY, false);

        return toolbar;
    }

    public ToolBarPanel getToolbar() {
        return toolbar;
    }

    public RangeSelectionModel getRangeSelectionModel() {
        return (RangeSelectionModel) list.getSelectionModel();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Override - to scroll the list, instead of selecting an item.
     *
     * @param item
     */
    @Override
    protected void autoSelectItem(SelectableObject item) {
        // The item argument is not used; only the current selection is scrolled into view, and
        // only when it is off screen. For example, with rows 10 to 20 visible, a selection at row
        // 25 makes the list scroll, but a selection at row 15 does not.
        int index = list.getSelectedIndex();
        if (index > -1) {
            // scroll source vector
            if (index < list.getFirstVisibleIndex() || index > list.getLastVisibleIndex()) {
                list.ensureIndexIsVisible(index);
            }
        }
    }

    /**
     * Returns the item at the given index; base constraints are replaced by their selectable object.
     *
     * @param index
     * @return
     */
    @Override
    public SelectableObject getItemAt(int index) {
        // A base constraint is shown through its selectable object; every other element must
        // already be a SelectableObject.
        Object item = listModel3.get(index);
        if (item instanceof BaseConstraint) {
            SelectableObject baseItem = ((BaseConstraint) item).getSelectableObject();
            return baseItem;
        }
        return (SelectableObject) item;
    }

    @Override
    public String getName() {
        // For example, with 12 items the name reads "Tcl Command Preview (12)"; with no list, only
        // the title is used.
        return (getList() == null) ? tclPreviewTitle : tclPreviewTitle + " (" + getItemCount() + ")";
    }

    @Override
    protected void setupSelection() {
        // With no owner, the selection state lives in a fresh SelectionModel2 that only this
        // dialog uses.
        selectionState = (owner != null) ? owner.getTableData() : new SelectionModel2();
        auxDataModel = new ObjectHighlighter();
        super.setupSelection();
        installMouseHandler();
    }

    @Override
    protected void doRemove(Iterator iterator) {
        while (iterator.hasNext()) {
            // removeElement removes only the first occurrence of each item.
            listModel3.removeElement(iterator.next());
        }
    }

    /**
     * Does nothing while detached.
     */
    @Override
    protected void updateIndex() {
        // While detached, the index is left out of date; setDetached(false) rebuilds it.
        if (detached) {
            return;
        }
        super.updateIndex();
    }

    /**
     * Detaches the list model from its listeners, or reattaches them and updates the index.
     *
     * @param detached
     */
    public void setDetached(boolean detached) {
        if (detached) {
            // Saves the current listeners so that exactly these can be added back later.
            savedListeners = listModel3.getListDataListeners();
            for (ListDataListener l : savedListeners) {
                listModel3.removeListDataListener(l);
            }
        } else {    // restore listeners
            // Puts back the listeners saved by the last detach; this branch expects an earlier
            // call with true.
            for (ListDataListener l : savedListeners) {
                listModel3.addListDataListener(l);
            }
        }
        // The flag is set before updateIndex, so the rebuild below is not skipped.
        this.detached = detached;
        if (!detached) {
            updateIndex();
        }
    }

    public boolean isDetached() {
        return detached;
    }

    public void add2(TimingConstraint c) {
        listModel3.addElement(c);
    }

    public void insert(TimingConstraint constraint, int indexAt) {
        listModel3.insertElementAt(constraint, indexAt);
    }

    public boolean contains6(Constraint constraint) {
        return listModel3.contains(constraint);
    }

    public void clearItems() {
        if (!listModel3.isEmpty()) {
            listModel3.clear();
        }
    }

    @Override
    protected void buildPopupMenu(JPopupMenu popupMenu) {
        String desc = "Copy text from selected constraints";
        ResourceMenuItem menuItem = new ResourceMenuItem(getCopyAction(), PaResourceKey.WizardViewerListPanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS);

        menuItem.setToggled(false);
        popupMenu.add(menuItem);
    }

    public AbstractAction getCopyAction() {
        // Created once on first use and shared by the popup menu and any other caller; it stays
        // disabled until updateCopyAction finds a selection.
        if (copyAction == null) {
            String desc = "Copy text from selected constraints";
            copyAction = new AbstractAction("Copy", Icons.COPY.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    copySelectedCommands();
                }
            };

            copyAction.putValue(Action.LONG_DESCRIPTION, getCopyDescription());
            copyAction.putValue(Action.SHORT_DESCRIPTION, getCopyDescription());
            copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));

            // initially disabled - until selected something
            copyAction.setEnabled(false);
        }
        return copyAction;
    }

    private String getCopyDescription() {
        return ToolTipUtils.buildTip("Copy", PaResourceKey.WizardViewerListPanel_COPY);
    }

    public void copySelectedCommands() {
        StringBuilder sb = new StringBuilder();

        // only command, not the text description!
        Collection collection = null;
        if (isVisible()) {
            // Only XDC command items are copied, and only while the dialog is visible; otherwise
            // an empty string is put on the clipboard.
            collection = getSelectedItemsOfType(ObjectType.XDC_COMMAND);
        }
        if (collection != null) {
            SelectableObject lastCommand = null;
            for (SelectableObject commandLine : (Collection<SelectableObject>) collection) {
                // Only repeats that come right after each other are skipped, so a selection of A,
                // A, B, A copies A, B and A, each on its own line.
                if (commandLine != null
                        && commandLine instanceof Constraint
                        && !commandLine.equals(lastCommand)) {
                    lastCommand = commandLine;
                    sb.append(((Constraint) commandLine).getCmdStr()).append("\n");
                }
            }
        }
        ToolUtils.copyToClipboard(sb.toString());
    }

    protected void updateCopyAction() {
        // Runs on every selection change and enables the action exactly when the selection is not
        // empty.
        getCopyAction().setEnabled(!getSelectedItems().isEmpty());
    }

    /**
     * Makes fireIntervalAdded callable from outside, since DefaultListModel keeps it protected.
     */
    private static class CommandListModel extends DefaultListModel {
        public void notifyIntervalAdded(int start, int end) {
            fireIntervalAdded(this, start, end);
        }
    }


}
