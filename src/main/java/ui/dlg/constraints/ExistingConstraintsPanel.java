/*
 * Shows, as a list, the timing constraints whose types appear in the owning constraints panel's
 * data list, and rebuilds that list from the design's timing model in update. Each entry is drawn
 * with an icon taken from the design window. A change of list selection, by mouse or otherwise, is
 * pushed into the XDC editor's selection, which is first switched to the selected constraint's
 * type when needed. A popup menu offers a Copy action, built once on first use, that puts the
 * command text of the selected constraints on the clipboard.
 */
package ui.dlg.constraints;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.timing.xdc.TimingConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.TableDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.menu.ResourceMenuItem;
import ui.utils.ToolUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.e.icon.Icons;

/**
 * Lists the existing constraints of the constraint types of a constraints panel.
 */
public class ExistingConstraintsPanel extends TableDialog implements ActionListener, ListSelectionListener {
    /**
     * Unique tag of commands' preview dialog
     */
    private static final String commandPreviewKey = "_tcl_command_preview";
    /**
     * Built once in the constructor by createPreviewAction, holding the toolbar whose search
     * action is tagged with commandPreviewKey.
     */
    private final ToolBarPanel tclPreview;
    /**
     * Backing model for the list; every add, remove and clear goes through it, and getItemAt casts
     * its elements back to SelectableObject.
     */
    private DefaultListModel listModel2;
    private AbstractAction copyAction;
    /**
     * Holds the base panel, not a set of constraints; its getDataList supplies the constraint
     * types that both the list contents and the title are built from.
     */
    private ConstraintsBasePanel constraintSet;


    /**
     * @param context    project design window
     * @param dataSource constraints base panel
     * @param resource   the dialog resource
     */
    public ExistingConstraintsPanel(ProjectDesignWindow context, ConstraintsBasePanel dataSource, Resource2 resource) {
        super(context, false, resource);
        // Must be assigned before initModel runs, because update reads this panel's data list.
        this.constraintSet = dataSource;
        tclPreview = createPreviewAction();
        initModel();
        // Show each constraint with its icon
        getList().setCellRenderer(new StyledListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setIcon(ExistingConstraintsPanel.this.context.getIcon((SelectableObject) value, false));
                return this;
            }
        });
        // Every selection change, from keys or code as well as the mouse, goes through
        // syncSelection; a mouse click can therefore sync twice, once here and once from
        // selectOnMouse.
        getList().getSelectionModel().addListSelectionListener(this);
    }


    protected ToolBarPanel createPreviewAction() {
        ToolBarPanel tcl = new ToolBarPanel("TCL_PREVIEW", this, context, 1);
        SearchPanel.createSearchAction(this, tcl, this, commandPreviewKey, false);
        return tcl;
    }

    public ToolBarPanel getTclPreview() {
        return tclPreview;
    }

    private void initModel() {
        listModel2 = new DefaultListModel();
        setModel(listModel2);
        update();
    }

    /**
     * Clears and refills the list in the order findIdsByType returns the IDs, so any selection
     * held before the call is lost.
     */
    public void update() {
        clearModel();
        ConstraintManager manager = getDialogConfig().getTimingModel();
        for (Integer integer : manager.findIdsByType(constraintSet.getDataList())) {
            addConstraint(manager.getTimingConstraint(integer));
        }
    }


    public void actionPerformed(ActionEvent e) {

    }

    @Override
    protected void autoSelectItem(SelectableObject item) {
        // Works from the list's current selection rather than from the item argument, and scrolls
        // only when that row is off screen; with rows 0 to 9 visible and row 15 selected, row 15
        // is scrolled into view.
        int selectedIndex = list.getSelectedIndex();
        if (selectedIndex > -1) {
            if (selectedIndex < list.getFirstVisibleIndex() || selectedIndex > list.getLastVisibleIndex()) {
                list.ensureIndexIsVisible(selectedIndex);
            }
        }
    }

    @Override
    public SelectableObject getItemAt(int i) {
        // DefaultListModel.get throws ArrayIndexOutOfBoundsException for an index outside the
        // list.
        return (SelectableObject) listModel2.get(i);
    }

    @Override
    public String getName() {
        if (context == null)
            return super.getName();

        // The count is queried from the timing model on each call, not read from the list, so it
        // can differ from the rows shown until update runs again.
        int size = getDialogConfig().getTimingModel().findIdsByType(constraintSet.getDataList()).size();
        return buildTitle() + " (" + size + ")";
    }

    @Override
    protected void doRemove(Iterator list) {
        // Removes each element by equality, so a duplicate still left in the list stays after its
        // first match is removed.
        while (list.hasNext()) {
            listModel2.removeElement(list.next());
        }
    }

    @Override
    protected void selectOnMouse(MouseEvent event) {
        super.selectOnMouse(event);
        this.syncSelection();
    }

    public void addConstraint(TimingConstraint constraint) {
        listModel2.addElement(constraint);
    }

    public boolean containsConstraint(Constraint constraint) {
        return listModel2.contains(constraint);
    }

    public void clearModel() {
        listModel2.clear();
    }

    /**
     * For data-list types named A and B the result is "Existing A, B Constraints", and getName
     * then appends the count in parentheses.
     */
    private String buildTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("Existing");
        boolean first = true;

        for (ConstraintType2 type : constraintSet.getDataList()) {
            builder.append(first ? " " : ", ");
            builder.append(type.getName());
            first = false;
        }

        builder.append(" Constraints");
        return builder.toString();
    }

    @Override
    protected void buildPopupMenu(JPopupMenu menu) {
        // Enables or disables the shared Copy action from the current selection before the menu
        // item wraps it.
        this.updateCopyEnabled();
        String resText = "Copy text from selected constraints";
        ResourceMenuItem item = new ResourceMenuItem(this.getCopyAction(), PAResource.ExistingConstraintsListPanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS);
        item.setToggled(false);
        menu.add(item);
    }

    public AbstractAction getCopyAction() {
        // Created once and reused, so every menu item built from it shares one enabled state and
        // one ctrl C accelerator.
        if (copyAction == null) {
            copyAction = new AbstractAction("Copy", Icons.COPY.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent event) {
                    ExistingConstraintsPanel.this.copyCommands();
                }
            };
            copyAction.putValue("LongDescription", getCopyTooltip());
            copyAction.putValue("ShortDescription", getCopyTooltip());
            copyAction.putValue("AcceleratorKey", KeyStroke.getKeyStroke("ctrl C"));
        }
        return copyAction;
    }

    private String getCopyTooltip() {
        String resText = "Copy text from selected constraints";
        return ToolTipUtils.buildTip("Copy", PAResource.ExistingConstraintsListPanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS);
    }

    /**
     * Copies nothing but an empty string when the panel is hidden or nothing is selected; each
     * command is followed by a newline, and only a constraint equal to the one just appended is
     * skipped, so duplicates that are not adjacent are copied again.
     */
    public void copyCommands() {
        StringBuilder builder = new StringBuilder();
        Collection selectedItems = null;
        if (this.isVisible()) {
            selectedItems = getSelectedItemsOfType(ObjectType.XDC_COMMAND);
        }
        if (selectedItems != null) {
            SelectableObject item = null;
            for (SelectableObject selectedItem : (Collection<SelectableObject>) selectedItems) {
                Constraint constraint;
                if (selectedItem != null && selectedItem instanceof Constraint && !selectedItem.equals(item)) {
                    constraint = (Constraint) selectedItem;
                    item = constraint;
                    builder.append(((Constraint) selectedItem).getCmdStr()).append("\n");
                }
            }
        }
        ToolUtils.copyToClipboard(builder.toString());
    }

    protected void updateCopyEnabled() {
        this.getCopyAction().setEnabled(!this.getSelectedItems().isEmpty());
    }

    /**
     * Uses the lead selected value to pick the editor type, then hands the whole selection to that
     * editor's selection model with this panel as the source.
     */
    public void syncSelection() {
        // Sync xdc only
        XdcConstraintsView xdcView = this.context.getDesignPanel().getXdcEditor();
        if (xdcView == null)
            return;

        Constraint selectedConstraint = null;
        Object selectedItem = this.getList().getSelectedValue();
        if (selectedItem instanceof Constraint) {
            selectedConstraint = (Constraint) selectedItem;
        }


        if (selectedConstraint != null) {
            ConstraintType type = xdcView.getConstraintTable().getSelectedEditor();
            // Types are compared by ID; when the XDC table has no selected editor or a different
            // one, addCommand is called with the constraint's type before the editor for it is
            // looked up.
            if (type == null || type.getId() != selectedConstraint.getType().getId()) {
                type = (ConstraintType) selectedConstraint.getType();
                xdcView.addCommand(type);
            }
            ArrayList selectList = this.getSelectedItems();
            SelectionModel2 sel = xdcView.getConstraintTable().getEditorFor(type).getSelectionState();
            if (sel != null) {

                sel.select(selectList.iterator(), this);
            }

        }
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        syncSelection();
    }
}
