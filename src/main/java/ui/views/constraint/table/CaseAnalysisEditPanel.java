/*
 * Shows set_case_analysis constraints in a table whose Objects cell is edited through a port and
 * pin selector dialog, while whole rows go through the dialog returned by createDialog. initTable2
 * builds the table with a getCellEditor override that lazily creates one selector, keeps it in
 * objectEditor and wraps it in a fresh cell editor each time. cleanup releases that selector
 * before the base cleanup runs. createObjectSelector is static so other code can build the same
 * selector with its own parent and browse listener.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditCaseAnalysisDialog;
import ui.dlg.timing.ObjectListDialog;
import findusages.ObjectType;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

/**
 * Read-only table panel for set_case_analysis rows. Rows are edited through EditCaseAnalysisDialog,
 * and the Objects cell opens a port/pin selector.
 */
public class CaseAnalysisEditPanel extends ConstraintTablePanel {
    public CaseAnalysisEditPanel(TimingConstraintsEditor owner,
                                 CommandTableModel model) {
        super(owner, model, PAResource.EditSetCaseAnalysisTablePanel_EDIT_SET_CASE_ANALYSIS_TABLE);
        String desc = "Edit Set Case Analysis Table";
    }

    @Override
    public boolean isReadOnly()
    {
        // Reported to the base panel as read-only whatever the rows hold; row edits go through the
        // dialog from createDialog.
        return true;
    }

    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView constraintsView)
    {
        return new EditCaseAnalysisDialog(constraintsView);
    }

    // Editor
    private SdcObjectsDialog objectEditor;

    @Override
    protected FilterableTable2 initTable2()
    {
        table2 = new EditorTable(this, getResource())
        {
            @Override
            public JTextComponent getTextComponentForEditorComponent(
                    Component editorComponent) {
                // Lets the table reach the text field inside an object list dialog used as an
                // editor; any other component goes to the base lookup.
                if (editorComponent instanceof ObjectListDialog) {
                    return ((ObjectListDialog) editorComponent).getTextField();
                }
                return super.getTextComponentForEditorComponent(editorComponent);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // Switches on the column type for the given column rather than its position, so it
                // compares against the model's OBJECTS_COLUMN id.
                switch (CaseAnalysisEditPanel.this.getColumnTypeAt(column)) {
                    case SetCaseAnalysisTableModel.OBJECTS_COLUMN:
                        // objectEditor is built on the first edit of an Objects cell and reused
                        // after that, so every such edit sees the same dialog; cleanup clears it
                        // so a later edit builds a new one.
                        if (CaseAnalysisEditPanel.this.objectEditor == null) {
                            CaseAnalysisEditPanel.this.objectEditor = createObjectSelector(
                                    CaseAnalysisEditPanel.this.window,
                                    CaseAnalysisEditPanel.this.window.getWindow(),
                                    CaseAnalysisEditPanel.this);
                        }
                        // Only the wrapper is new on each call; the dialog inside it is the shared
                        // objectEditor.
                        return new ComponentCellEditor(CaseAnalysisEditPanel.this.objectEditor);

                    default:
                        break;
                }
                return super.getCellEditor(row, column);
            }
        };
        return table2;
    }

    /**
     * Shared by every selector built here and filled once, on the first call, with ports and
     * instance pins.
     */
    private static ArrayList<ObjectType> ALLOWED_OBJECT_KINDS = new ArrayList<>();

    public static SdcObjectsDialog createObjectSelector(ProjectDesignWindow floorplan,
                                                        Component parent, BrowsableTextField.BrowseListener browse) {
        // The emptiness check keeps later calls from adding the two kinds a second time.
        if (ALLOWED_OBJECT_KINDS.isEmpty()) {
            ALLOWED_OBJECT_KINDS.add(ObjectType.PORT);
            ALLOWED_OBJECT_KINDS.add(ObjectType.INSTANCE_PIN);
        }

        String desc = "Specify the ports or pins on " +
                "which to apply the value";
        PAResource descKey = PAResource.EditSetCaseAnalysisTablePanel_SPECIFY_PORTS_OR_PINS_ON;
        // Sets the shared help text as a side effect of building each selector.
        Descriptions.currentHelpText = "Specify the ports or pins on which to apply the value";

        SdcObjectsDialog dialog = new SdcObjectsDialog(
                floorplan, ALLOWED_OBJECT_KINDS, ObjectType.INSTANCE_PIN,
                false,
                "Specify Case Analysis Objects",
                parent,
                PAResource.EditSetCaseAnalysisTablePanel_SPECIFY_CASE_ANALYSIS_OBJECTS, desc,
                descKey,
                true);


        // With a null listener no browse listener is set on the dialog; this panel passes itself.
        if (browse != null) {
            dialog.setBrowseListener(browse);
        }
        return dialog;
    }

    @Override
    public void cleanup()
    {
        // The lazily built selector is released before the base cleanup and dropped, so a later
        // Objects edit creates a new one.
        if (objectEditor != null) {
            objectEditor.cleanup();
            objectEditor = null;
        }
        super.cleanup();
    }

    @Override
    protected SortableTable createTable()
    {
        // Delegates to initTable2, which also stores the new table in table2.
        return initTable2();
    }
}
