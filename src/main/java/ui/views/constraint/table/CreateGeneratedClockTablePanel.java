/*
 * Builds the editable table panel for generated-clock constraints on top of ConstraintTablePanel.
 * createTable delegates to initTable2, which stores a custom EditorTable in table2. That table
 * hands out object-picker dialogs and segmented text editors for certain column types, building
 * each one the first time it is needed. It also exposes a picker's text field so that the
 * validator can read what the user typed. The validator checks integer, percent and Tcl-name
 * columns, and cleanup releases the picker dialogs held in the fields at the end of the class.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.CreateGeneratedClockDialog2;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Panel that creates a table view for defining generated clock constraints.
 */
public class CreateGeneratedClockTablePanel extends ConstraintTablePanel
{
    /**
     * Create the table panel for editing Create Generated Clock intent.
     *
     * @param seTimingEditor parent editor
     * @param seIntentModel backing table model
     */
    public CreateGeneratedClockTablePanel(TimingConstraintsEditor seTimingEditor,
                                          CommandTableModel seIntentModel)
    {
        super(seTimingEditor, seIntentModel, PAResource.EditCreateGeneratedClockTablePanel_EDIT_CREATE_GENERATED_CLOCK_TABLE);
    }

    /** {@inheritDoc} */
    @Override
    public boolean allowsEdit()
    {
        // Always true, so in-place editing is never switched off for this table.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public AbstractTableConstraintDialog createDialog(FloorplanView seView)
    {
        // New and edited entries for this table go through this dialog, which is bound to the
        // given floorplan view.
        return new CreateGeneratedClockDialog2(seView);
    }

    /** Instantiates the table view for clock definition intents. */
    @Override
    protected FilterableTable2 initTable2()
    {
        // Stores the table in the shared table2 field as well as returning it. The validator below
        // reads table2, so the field must be set before any validation runs.
        table2 = new EditorTable(this, getResource())
        {
            @Override
            public JTextComponent getTextComponentForEditorComponent(Component poEditorComponent)
            {
                // When the active editor is an object-picker dialog, its embedded text field is
                // returned. Text-based code such as the validator below can then read what was
                // typed, and every other editor uses the base lookup.
                if (poEditorComponent instanceof SdcObjectsDialog)
                {
                    return ((SdcObjectsDialog)poEditorComponent).getTextField();
                }
                return super.getTextComponentForEditorComponent(poEditorComponent);
            }

            /** Returns the editor component for given column */
            @Override
            public TableCellEditor getCellEditor(int nRow, int nColumn)
            {
                // Each editor is built on its first request and cached in a field, so every row of
                // a column shares one editor instance. Only the ComponentCellEditor or
                // SegmentedTextCellEditor wrapper is new on each call, and column types not listed
                // here fall through to the base editor.
                switch (getColumnTypeAt(nColumn))
                {
                    case 3:
                        if (clockEditor == null)
                        {
                            clockEditor = SdcObjectsDialog.createMasterPinObjects(view, view.getWindow());
                            // The owner is set once, at creation, to the outer panel instance
                            // rather than to the anonymous table.
                            clockEditor.setOwner(CreateGeneratedClockTablePanel.this);
                        }
                        return new ComponentCellEditor(clockEditor);
                    case 4:
                        if (clockEditorSecond == null)
                        {
                            clockEditorSecond = SdcObjectsDialog.createMasterClockDialog(view, view.getWindow());
                            clockEditorSecond.setOwner(CreateGeneratedClockTablePanel.this);
                        }
                        return new ComponentCellEditor(clockEditorSecond);
                    case 9:
                        if (clockTableNames == null)
                        {
                            clockTableNames = new SegmentedTextPanel();
                        }
                        // The names and values columns share the SegmentedTextCellEditor wrapper
                        // but hold different inner editors: a SegmentedTextPanel for names and a
                        // FloatListEditor for values.
                        return new SegmentedTextCellEditor(clockTableNames);
                    case 10:
                        if (clockTableValues == null)
                        {
                            clockTableValues = new FloatListEditor();
                        }
                        return new SegmentedTextCellEditor(clockTableValues);
                    case 11:
                        if (clockEditorThird == null)
                        {
                            // The third picker is built from the generated-clock source factory
                            // and, like the other two, is parented to the view's window.
                            clockEditorThird = SdcObjectsDialog.createGeneratedClockSourceObjects(view, view.getWindow());
                            clockEditorThird.setOwner(CreateGeneratedClockTablePanel.this);
                        }
                        return new ComponentCellEditor(clockEditorThird);
                }
                return super.getCellEditor(nRow, nColumn);
            }
        };
        return table2;
    }

    /** Validates user input in columns of the clock definitions table */
    @Override
    protected Validator createValidator()
    {
        return new Validator()
        {
            /** {@inheritDoc} */
            @Override
            public ValidationResult validating(ValidationObject poValidationObject)
            {
                ValidationResult loResult = null;
                // A null result means the input is accepted, so a column type not listed here is
                // never rejected by this validator.
                switch (getColumnTypeOfValidation(poValidationObject))
                {
                    // integer columns: blank or a positive integer
                    case 5:
                    case 6:
                        // The value is read from the live editor's text rather than from the
                        // ValidationObject. The lookup goes through the override in initTable2, so
                        // a picker dialog's text field would be found as well.
                        Component loEditor = table2.getEditorComponent();
                        JTextComponent loJTextComponent = table2.getTextComponentForEditorComponent(loEditor);
                        // If no text component is found, or the text is null or empty, loResult
                        // stays null, so a blank cell is allowed.
                        if (loJTextComponent != null)
                        {
                            String lsText = loJTextComponent.getText();
                            if (lsText != null && !lsText.isEmpty())
                            {
                                try
                                {
                                    // For example, "12" passes and leaves loResult null, while "0"
                                    // and "-3" fail the positive check. "abc", "1.5" and
                                    // "3000000000" (beyond int range) throw NumberFormatException
                                    // and get the same message.
                                    int nValue = Integer.parseInt(lsText);
                                    if (nValue <= 0)
                                    {
                                        loResult = new ValidationResult(0, false, 1, "Enter a positive integer or leave blank.");
                                    }
                                }
                                catch (NumberFormatException loEX)
                                {
                                    loResult = new ValidationResult(0, false, 1, "Enter a positive integer or leave blank.");
                                }
                            }
                        }
                        break;
                    case 7:
                        // The percent and Tcl-name checks come from the base panel and are applied
                        // to column types 7 and 2.
                        loResult = validatePercent();
                        break;
                    case 2:
                        loResult = validateTclName();
                        break;
                }
                return loResult;
            }
        };
    }

    /** Cleans up this table view and frees resources. */
    @Override
    public void cleanup()
    {
        // Each dialog has cleanup called and its field cleared, so a later getCellEditor call
        // would build a fresh one.
        if (clockEditor != null)
        {
            clockEditor.cleanup();
            clockEditor = null;
        }
        if (clockEditorSecond != null)
        {
            clockEditorSecond.cleanup();
            clockEditorSecond = null;
        }
        if (clockEditorThird != null)
        {
            clockEditorThird.cleanup();
            clockEditorThird = null;
        }
        // The base cleanup runs after the panel's own dialogs are released.
        super.cleanup();
    }

    /** {@inheritDoc} */
    @Override
    protected SortableTable createTable()
    {
        // The base panel obtains its table through this hook, so both building the table and
        // setting table2 happen in initTable2.
        return initTable2();
    }

    /**
     * Editors cached by getCellEditor; each is null until its column type is first edited and, for
     * the three dialogs, again after cleanup.
     */
    private SdcObjectsDialog clockEditor;
    private BooleanEditor clockEditorSecond;
    private SdcObjectsDialog clockEditorThird;
    private SegmentedTextPanel clockTableNames;
    private FloatListEditor clockTableValues;

}
