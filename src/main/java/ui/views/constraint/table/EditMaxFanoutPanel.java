/*
 * Provides a read-only table panel for set_max_fanout constraints. The ports column is edited
 * through one lazily built SdcObjectsDialog, which accepts only port objects and starts filtered
 * to input ports. That dialog is shared by every ports-cell editor the table creates; other
 * columns use the default editors. The validator requires a non-negative value in the fanout
 * column only. cleanup releases the port chooser before delegating to the base class.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.data.timing.constraint.PortDirection;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditMaxFanoutDialog;
import findusages.ObjectType;
import ui.dlg.timing.GetObjectsDialog;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

public class EditMaxFanoutPanel extends ConstraintTablePanel {
    /**
     * Stays null until the first ports editor is requested and again after cleanup. In between, it
     * is reused.
     */
    private SdcObjectsDialog portChooser;

    public EditMaxFanoutPanel(TimingConstraintsEditor parent,CommandTableModel tableModel) {
        super(parent, tableModel,PAResource.EditSetMaxFanoutTablePanel_EDIT_SET_MAX_FANOUT_TABLE);
        String title = "Edit set Max Fanout Table";
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView view) {
        return new EditMaxFanoutDialog(view);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new EditorTable(this,getResource()) {
            @Override
            public JTextComponent getTextComponentForEditorComponent(Component comp) {
                // Returns the dialog's own text field when the editor component is an
                // SdcObjectsDialog, such as the port chooser.
                if (comp instanceof SdcObjectsDialog) {
                    return ((SdcObjectsDialog) comp).getTextField();
                }
                return super.getTextComponentForEditorComponent(comp);
            }

            @Override
            public TableCellEditor createColumnEditor(int col) {
                switch (getColumnTypeAt(col)) {
                    // Matches on the column type id MaxFanoutTableModel.PORTS_COLUMN (3).
                    case MaxFanoutTableModel.PORTS_COLUMN :
                        if (portChooser==null)
                            portChooser = createPortChooser(view,view.getWindow(),EditMaxFanoutPanel.this);
                        // Each call wraps the same dialog, so every ports cell edits through one
                        // shared chooser.
                        return new ComponentCellEditor(portChooser);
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
                // Only the fanout column is validated. Other columns yield a null result.
                switch (getColumnTypeOfValidation(object)) {
                    case MaxFanoutTableModel.FANOUT_COLUMN :
                        result = validateNonNegative();
                        break;
                }
                return result;
            }
        };
    }

    /**
     * The valid-type list holds only PORT, which is also the initial type, so the dialog offers
     * ports alone. The embedded GetObjectsDialog is preset to input ports before the listener is
     * attached.
     */
    public static SdcObjectsDialog createPortChooser(ProjectDesignWindow view,
                                              Component parentComp,
                                              BrowsableTextField.BrowseListener parentListener) {
        ArrayList<ObjectType> validTypes = new ArrayList<ObjectType>(1);
        validTypes.add(ObjectType.PORT);
        String descr = "Specify the port that the maximum fanout specification should be applied to";
        PAResource body = PAResource.EditSetMaxFanoutTablePanel_SPECIFY_PORT_THAT_MAXIMUM_FANOUT;
        // Descriptions.logTitle is static, so this value is seen by every later reader until it is set
        // again.
        Descriptions.logTitle = "Specifies port that the maximum fanout specification should be applied to";
        SdcObjectsDialog dlg = new SdcObjectsDialog(view,validTypes,ObjectType.PORT,false,
                                                    "Specify Ports for Maximum Fanout", parentComp,
                                                    PAResource.EditSetMaxFanoutTablePanel_SPECIFY_PORTS_FOR_MAXIMUM_FANOUT,descr,body,true);
        GetObjectsDialog d = dlg.getDialog();
        // The direction is set on the dialog and on the DirectionOptionsPanel selection, so both
        // start at IN.
        d.setDirection(ObjectType.PORT, PortDirection.IN);
        GetObjectsDialog.ObjectOptionsPanel columnOption = d.getOptionPanel(ObjectType.PORT);
        // An option panel that is null or of another type is skipped, leaving only the
        // dialog-level direction set.
        if (columnOption!=null && columnOption instanceof GetObjectsDialog.DirectionOptionsPanel) {
            GetObjectsDialog.DirectionOptionsPanel p = (GetObjectsDialog.DirectionOptionsPanel)columnOption;
            p.setDirectionSelection(PortDirection.IN);
        }
        if (parentListener!=null)
            dlg.setBrowseListener(parentListener);
        return dlg;
    }

    @Override
    public void cleanup() {
        // Nulling the chooser after cleanup makes the next editor request build a new dialog.
        if (portChooser!=null) {
            portChooser.cleanup();
            portChooser = null;
        }
        super.cleanup();
    }

    @Override
    protected SortableTable createTable() {
        // initTable2 both builds the table and stores it in table2.
        return initTable2();
    }
}
