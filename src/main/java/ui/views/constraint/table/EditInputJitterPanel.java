/*
 * Provides a read-only table panel for input-jitter constraints on top of ConstraintTablePanel.
 * The table it builds gives the clock-name column a cell editor that wraps one BooleanEditor clock
 * chooser. That chooser is created lazily on first use and shared by every later editor, while
 * other columns get the default editors. The validator checks only the jitter column, requiring a
 * non-negative value. cleanup releases the chooser before the base class cleans up.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditInputJitterDialog;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

public class EditInputJitterPanel extends ConstraintTablePanel {
    /**
     * Stays null until the first clock-name editor is requested and again after cleanup. In
     * between, it is reused.
     */
    private BooleanEditor clockChooser;

    public EditInputJitterPanel(TimingConstraintsEditor parent,CommandTableModel model) {
        super(parent, model,PAResource.EditSetInputJitterTablePanel_EDIT_SET_INPUT_JITTER_TABLE);
        String title = "Edit Set Input Jitter Table";
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView view) {
        return new EditInputJitterDialog(view);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new EditorTable(this,getResource()) {
            @Override
            public JTextComponent getTextComponentForEditorComponent(Component comp) {
                // Lets the table find the text field inside an SdcObjectsDialog editor component.
                // Other components use the base lookup.
                if (comp instanceof SdcObjectsDialog) {
                    return ((SdcObjectsDialog) comp).getTextField();
                }
                return super.getTextComponentForEditorComponent(comp);
            }

            @Override
            public TableCellEditor createColumnEditor(int col) {
                switch (getColumnTypeAt(col)) {
                    // Matches on the column type id, here InputJitterTableModel.CLOCK_NAME_COLUMN
                    // (2), not on the view index.
                    case InputJitterTableModel.CLOCK_NAME_COLUMN :
                        if (clockChooser==null)
                            clockChooser = createInputJitterClockChooser(view,view.getWindow(),EditInputJitterPanel.this);
                        // Each call wraps the same chooser in a new ComponentCellEditor, so all
                        // clock-name cells share one chooser.
                        return new ComponentCellEditor(clockChooser);
                    default:
                        return super.createColumnEditor(col);
                }
            }
        };
        return table2;
    }

    @Override
    protected Validator createValidator() {
        return new Validator() {
            @Override
            public ValidationResult validating(ValidationObject object) {
                ValidationResult result = null;
                // Only the jitter column is checked. For any other column the validator returns
                // null.
                switch (getColumnTypeOfValidation(object)) {
                    case InputJitterTableModel.JITTER_COLUMN :
                        result = validateNonNegative();
                        break;
                }
                return result;
            }
        };
    }

    /**
     * Static, so it needs no panel instance. The browse listener is attached only when it is not
     * null; the panel passes itself.
     */
    public static BooleanEditor createInputJitterClockChooser(ProjectDesignWindow view,
                                                              Component parentComp,
                                                              BrowsableTextField.BrowseListener parentListener) {
        String descr = "Specify the name of a primary clock that was defined by the create_clock command";
        PAResource body = PAResource.EditSetInputJitterTablePanel_SPECIFY_NAME_OF_PRIMARY_CLOCK;
        // Descriptions.logTitle is static, so this value is seen by every later reader until it is set
        // again.
        Descriptions.logTitle = "Specify the clock name for input jitter";
        BooleanEditor e = new BooleanEditor(true,
                                            view,
                                            true,
                                            "Specify the Input Jitter Clock", parentComp,
                                            PAResource.EditSetInputJitterTablePanel_SPECIFY_INPUT_JITTER_CLOCK,descr,body,true);
        if (parentListener!=null)
            e.setBrowseListener(parentListener);
        return e;
    }

    @Override
    public void cleanup() {
        // Cleaning up and then nulling the chooser means a later createColumnEditor call builds a
        // fresh one.
        if (clockChooser!=null) {
            clockChooser.cleanup();
            clockChooser = null;
        }
        super.cleanup();
    }

    @Override
    protected SortableTable createTable() {
        // The table is created through initTable2, which also stores it in table2.
        return initTable2();
    }
}
