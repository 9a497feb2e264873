package ui.views.constraint.table;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTable2;
import ui.views.ViewType2;

/**
 * This class displays all the editors for the different types of timing constraints.
 * Each editor is created and the model is applied to the tables.
 */
public class TimingEditorsPanel extends TextPanel implements ActionListener {

    /**
     * Constraints model
     */
    protected TimingConstraintsEditor timingModel;

    /**
     * Stacking panel for the different views
     */
    protected JPanel cardPanel;

    /**
     * Toolbar for actions and internal layout
     */
    private ToolBarPanel toolbar;

    /**
     * Title label
     */
    private RecordableLabel titleLabel;

    /**
     * Create timing constraint button
     */
    private ResourceJideButton createButton;

    /**
     * Editors identified by their names
     */
    protected HashMap<String, EditFromThruToPanel> editorsByName;

    /**
     * Editor currently being edited
     */
    protected EditFromThruToPanel currentEditor;

    /**
     * Remove selected row(s) button
     */
    private ResourceJideButton removeButton;

    /**
     * Edit an existing timing constraint button
     */
    private ResourceJideButton editButton;

    /**
     * Constructor
     *
     * @param model timing model
     */
    public TimingEditorsPanel(TimingConstraintsEditor model) {
        super();

        timingModel = model;
        // This map must exist before buildLayout runs, because buildCards reads and fills it.
        editorsByName = new HashMap<>();

        buildLayout();
    }

    /**
     * Builds the layout of the panel
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        // get all the constraints types required
        Collection<ConstraintType> allTypes = timingModel.getAllTimingObjects();

        // create all views and add them to the card panel
        cardPanel = buildCards(allTypes);
        add(cardPanel, BorderLayout.CENTER);

        // build toolbar
        buildToolbar();
        // The label is added only after buildToolbar has assigned the toolbar field. The toolbar
        // returned by buildToolbar is not used.
        titleLabel = toolbar.addLabel("Title");
        add(toolbar, BorderLayout.NORTH);
    }

    /**
     * Creates the panels used as cards for the layout (one for each command type).
     *
     * @param timingObjects list of timing objects to create
     * @return a populated panel
     */
    private JPanel buildCards(Collection<ConstraintType> timingObjects) {
        JPanel cardPanel = new JPanel(new CardLayout());

        // Types with the same name share one editor and one card. The first type seen with a name
        // creates it.
        for (ConstraintType cType : timingObjects) {
            String name = cType.getName();

            // skip types for which an editor has already been created
            EditFromThruToPanel table = editorsByName.get(name);
            if (table != null) {
                continue;
            }

            // create table panel for the command and add to list
            table = new EditFromThruToPanel(this, cType);
            cardPanel.add(table, name);
            editorsByName.put(name, table);
        }


        // get the selected table
        for (Map.Entry<String, EditFromThruToPanel> entry : editorsByName.entrySet()) {
            // HashMap iteration order is unspecified. If several tables are visible, which one
            // becomes current is not fixed. If none is visible, currentEditor stays null.
            EditFromThruToPanel panel = entry.getValue();

            ConstraintTablePanel table = panel.getTable();
            if ((table == null) || (!table.isVisible())) {
                // table not visible
                continue;
            }

            // table is visible, set is as current
            currentEditor = panel;
            break;
        }

        return cardPanel;
    }

    /**
     * Builds the toolbar based on the current setup.
     *
     * @return a toolbar component
     */
    private ToolBarPanel buildToolbar() {
        toolbar = new ToolBarPanel(ViewType2.XDC_EDITOR, this, timingModel.getViewContext());
        toolbar.setOrientation(JToolBar.HORIZONTAL);

        // add create new
        String tooltip = "Create a new timing constraint";
        ResourceJideButton button = new ResourceJideButton(timingModel.getCreateAction(), PaResourceKey.XdcTableEditorsPanel_CREATE_NEW_TIMING_CONSTRAINT);
        button.setText("");
        toolbar.addButton(button);
        createButton = button;

        // add remove
        tooltip = "Remove selected row(s)";
        button = new ResourceJideButton(timingModel.getRemoveAction(), PaResourceKey.XdcTableEditorsPanel_REMOVE_SELECTED_ROW);
        button.setText("");
        button.setToggled(false);
        toolbar.addButton(button);
        removeButton = button;

        // add edit
        tooltip = "Edit an existing timing constraint";
        button = new ResourceJideButton(timingModel.getEditAction(), PaResourceKey.XdcTableEditorsPanel_EDIT_EXISTING_TIMING_CONSTRAINT);
        button.setText("");
        button.setToggled(false);
        toolbar.addButton(button);
        editButton = button;

        // This runs after all three buttons are added, so the toolbar's own refresh sees them.
        toolbar.refreshAll();
        return toolbar;
    }

    /**
     * Update the action buttons
     */
    public void updateButtons() {
        toolbar.refreshAll();

        // remove button
        boolean enabled = false;
        if (currentEditor != null) {
            // The current editor must have a table. Remove and Edit are enabled only when at least
            // one row is selected.
            int[] sel = currentEditor.getTable().getSelectedRowIndices();
            if (sel.length > 0) {
                enabled = true;
            }
        }
        // setEnabled is called only when the state actually changes.
        if (enabled != removeButton.isEnabled()) {
            removeButton.setEnabled(enabled);
        }
        if (enabled != editButton.isEnabled()) {
            editButton.setEnabled(enabled);
        }
    }

    /**
     * sets the title of the panel.
     *
     * @param title new title
     */
    public void setTitle(String title) {
        if (titleLabel != null) {
            titleLabel.setText(title);

            // resize to fit text
            ComponentUtils.fitLabelWidth(titleLabel);
        }
    }

    /**
     * @return the current editor
     */
    public EditFromThruToPanel getCurrentEditor() {
        return currentEditor;
    }

    /**
     * Returns the timing object model
     *
     * @return the timing object model
     */
    public TimingConstraintsEditor getModel() {
        return timingModel;
    }

    /**
     * Returns a panel (table) for a given constraint type
     *
     * @param type type of object for which to return the panel
     * @return the table panel, or null if there is none
     */
    public ConstraintTablePanel getEditorFor(ConstraintType type) {
        ConstraintTablePanel result = null;

        if (type != null) {
            EditFromThruToPanel panel = editorsByName.get(type.getName());
            if (panel != null) {
                result = panel.getTable();
            }
        }

        return result;
    }

    /**
     * Forces all tables to stop editing mode.
     */
    public void stopAllEditing() {
        for (Map.Entry<String, EditFromThruToPanel> entry : editorsByName.entrySet()) {
            EditFromThruToPanel panel = entry.getValue();

            ConstraintTablePanel table = panel.getTable();
            if (table == null) {
                continue;
            }

            // onCleanup is how each table is made to stop editing. Editors without a table are
            // skipped.
            table.onCleanup();
        }
    }

    /**
     * Applies the given constraint store to all panels managed by the class
     *
     * @param editableFilterStore editable object store for the design
     */
    public void setModel(ConstraintManager editableFilterStore) {
        for (Map.Entry<String, EditFromThruToPanel> entry : editorsByName.entrySet()) {
            EditFromThruToPanel panel = entry.getValue();

            // Every editor receives the same store through applyPreferences.
            panel.applyPreferences(editableFilterStore);
        }
    }

    public void showEditorFor(ConstraintType type) {
        if (type != null) {

            if (currentEditor != null) {
                // The outgoing editor is committed before switching, even when the new type has no
                // editor.
                currentEditor.commit();
            }

            // find the editor
            currentEditor = editorsByName.get(type.getName());

            // show table on the top
            CardLayout cardLayout = (CardLayout) cardPanel.getLayout();

            // check current visibility state
            if (currentEditor != null) {
                // The Create button is shown exactly when the newly shown table reports itself
                // read-only.
                createButton.setVisible(currentEditor.getTable().isReadOnly());
            }
            // CardLayout.show does nothing for an unknown name. In that case the previous card
            // stays on screen while currentEditor is already null.
            cardLayout.show(cardPanel, type.getName());
        }

        // This runs even for a null type, so button states are refreshed in every case.
        updateButtons();
    }

    /**
     * Edits a command.
     *
     * @param command command to edit
     * @param edit    edit command ?
     * @param type    type of command to edit
     */
    public void editCommand(Constraint command, boolean edit, ConstraintType type) {
        showEditorFor(type);

        ConstraintTablePanel editPanel = getEditorFor(type);
        if (editPanel != null) {
            editPanel.showConstraint(command, edit);
        }
    }

    /**
     * Shows a command based on its type
     *
     * @param command command to show
     * @param edit    indicates if the command should be edited
     */
    public void showCommand(Constraint command, boolean edit) {
        if (command != null) {
            ConstraintType2 type = command.getType();
            if (type != null) {
                showEditorFor(type);

                ConstraintTablePanel editPanel = getEditorFor(type);
                if (editPanel != null) {
                    editPanel.showConstraint(command, edit);
                }
            }
        }
    }


    /**
     * Forces the stop of editing mode for the current table being edited
     */
    public void stopCurrentEdit() {
        if (currentEditor != null) {
            FilterableTable2 table = currentEditor.getTable().getTable2();
            if (table.isEditing()) {
                // stopCellEditing may return false, for example on a value the editor rejects.
                // Editing then continues.
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    /**
     * Returns true if all the panels managed by the current editor are empty
     *
     * @return true of the current editor is empty
     */
    public boolean isEmpty() {
        // Only editors whose names match a ConstraintType2 value are checked. Editors created for
        // other type names do not affect the result.
        for (ConstraintType2 type : ConstraintType2.values()) {
            EditFromThruToPanel view = editorsByName.get(type.getName());

            if (view != null && !view.isEmpty())
                return false;
        }

        return true;
    }

    /**
     * Clear the selection of the currently edited command
     */
    public void clearSelection() {
        for (Map.Entry<String, EditFromThruToPanel> entry : editorsByName.entrySet()) {
            EditFromThruToPanel table = entry.getValue();
            // Every editor must have a table here, unlike stopAllEditing, which skips editors
            // without one.
            table.getTable().clearSelection();
        }

        // This refreshes the buttons so Remove and Edit become disabled now that nothing is
        // selected.
        updateButtons();
    }

    /**
     * Cleans up the contents of the panel
     */
    public void cleanup() {
        for (Map.Entry<String, EditFromThruToPanel> entry : editorsByName.entrySet()) {
            EditFromThruToPanel table = entry.getValue();
            // Each editor is cleaned up before the panel's own cleanup runs.
            table.cleanup();
        }

        super.cleanup();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
