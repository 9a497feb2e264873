/*
 * Shared table panel for input and output delay constraints, used with IODelayTableModel and its
 * input and output subclasses. The constructor widens the clock and objects columns, and
 * createDialog picks the input or output dialog from the model's class. initTable2 stores in
 * table2 an EditorTable whose cell editors are object-picker dialogs built on first use. The port
 * direction for those pickers is worked out from the unwrapped model's command type each time an
 * editor is requested, and cleanup releases all four cached dialogs.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.data.timing.constraint.PortDirection;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditInputDelayDialog;
import ui.dlg.clock.EditOutputDelayDialog;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Define a common framework for Input and Output Delay panels.
 */
public class IODelayTablePanel extends ConstraintTablePanel
{
    /**
     * Create the table panel for editing IO Delay intent.
     *
     * @param seTimingEditor parent editor
     * @param seIntentModel backing table model
     */
    public IODelayTablePanel(TimingConstraintsEditor seTimingEditor,
                             CommandTableModel seIntentModel)
    {
        super(seTimingEditor, seIntentModel, PAResource.EditIODelayTablePanel_EDIT_IO_DELAY_TABLE);
        // Widths are set only for IODelayTableModel models. Both the clock and objects columns
        // become 150 wide after their model indexes are converted to view indexes. table2 is read
        // here, after the superclass constructor has run.
        if (seIntentModel instanceof IODelayTableModel)
        {
            IODelayTableModel oModel = (IODelayTableModel)seIntentModel;
            int nColumn = oModel.toViewColumn(IODelayTableModel.CLOCK_COLUMN);
            table2.getTableColumn(nColumn).setPreferredWidth(150);
            nColumn = oModel.toViewColumn(IODelayTableModel.LAST_COLUMN);
            table2.getTableColumn(nColumn).setPreferredWidth(150);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean allowsEdit()
    {
        return true;
    }

    /** Creates a dialog window for editing and creating constraint intent. */
    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView seView)
    {
        // The input model is checked before the output model, and a model of neither type gets the
        // base panel's dialog.
        if (getConstraintModel() instanceof InputDelayTableModel)
        {
            return new EditInputDelayDialog(seView);
        }
        else if (getConstraintModel() instanceof OutputDelayTableModel)
        {
            return new EditOutputDelayDialog(seView);
        }
        return super.createDialog(seView);
    }

    /** Instantiates the table view for Input and Output Delay design intents. */
    @Override
    protected FilterableTable2 initTable2()
    {
        table2 = new EditorTable(this, getResource())
        {
            @Override
            public JTextComponent getTextComponentForEditorComponent(Component poEditorComponent)
            {
                // A picker dialog's embedded text field is returned as the editor's text
                // component, and other editors use the base lookup.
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
                // The table's model may be wrapped by sorting or filtering layers;
                // getActualTableModel unwraps it down to the CommandTableModel so that its command
                // type can be read. If no model is found, the base editor is returned.
                final IODelayTableModel oModel = (IODelayTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), CommandTableModel.class);
                if (oModel != null)
                {
                    // Only SET_INPUT_DELAY counts as input, and every other command type is
                    // treated as output.
                    PortDirection oDirection = (oModel.getCommandType() == ConstraintType2.SET_INPUT_DELAY) ? PortDirection.IN : PortDirection.OUT;
                    PAResource cHelp = null;
                    String sMessage = null;
                    if (oDirection == PortDirection.IN)
                    {
                        sMessage = "Specify the clock pin or port to which the input delay is related";
                        cHelp = PAResource.EditIODelayTablePanel_SPECIFY_CLOCK_PIN_OR_PORT;
                    }
                    else
                    {
                        sMessage = "Specify the clock pin or port to which the output delay is related";
                        cHelp = PAResource.EditIODelayTablePanel_SPECIFY_CLOCK_PIN_OR_PORT_TO_WHICH_OUTPUT;
                    }
                    // The help resource chosen above is passed only when a dialog is first built,
                    // so a cached dialog keeps the help of its first request.
                    switch (getColumnTypeAt(nColumn))
                    {
                        case IODelayTableModel.CLOCK_COLUMN:
                            if (portEditor == null)
                            {
                                // The clock and reference-pin dialogs take the timing project from
                                // constraintActions, while the objects dialogs below take the
                                // view's window and a port direction.
                                portEditor = SdcObjectsDialog.createClockDelayDialog(view, constraintActions.getTimingProject(), cHelp );
                                portEditor.setOwner(IODelayTablePanel.this);
                            }
                            return new ComponentCellEditor(portEditor);
                        case IODelayTableModel.CLOCK_EDGE_COLUMN:
                            if (pinEditor == null)
                            {
                                pinEditor = SdcObjectsDialog.createReferencePinObjects(view, constraintActions.getTimingProject(), cHelp);
                                pinEditor.setOwner(IODelayTablePanel.this);
                            }
                            return new ComponentCellEditor(pinEditor);
                        case IODelayTableModel.LAST_COLUMN:
                            // The objects column keeps separate input and output dialogs, so a
                            // change of direction picks the other cached dialog rather than
                            // rebuilding either one.
                            SdcObjectsDialog oDialog = null;
                            if (oDirection == PortDirection.IN)
                            {
                                if (inputClockEditor == null)
                                {
                                    inputClockEditor = SdcObjectsDialog.createDelayObjects(PortDirection.IN, view, view.getWindow(), cHelp);
                                    inputClockEditor.setOwner(IODelayTablePanel.this);
                                }
                                oDialog = inputClockEditor;
                            }
                            else
                            {
                                if (outputClockEditor == null)
                                {
                                    outputClockEditor = SdcObjectsDialog.createDelayObjects(PortDirection.OUT, view, view.getWindow(), cHelp);
                                    outputClockEditor.setOwner(IODelayTablePanel.this);
                                }
                                oDialog = outputClockEditor;
                            }
                            return new ComponentCellEditor(oDialog);
                    }
                }
                return super.getCellEditor(nRow, nColumn);
            }
        };
        return table2;
    }

    /** Cleans up this table view and frees resources. */
    @Override
    public void cleanup()
    {
        // All four dialogs have cleanup called and their fields cleared before the base cleanup
        // runs, so a later editor request would create them again.
        if (portEditor != null)
        {
            portEditor.cleanup();
            portEditor = null;
        }
        if (pinEditor != null)
        {
            pinEditor.cleanup();
            pinEditor = null;
        }
        if (inputClockEditor != null)
        {
            inputClockEditor.cleanup();
            inputClockEditor = null;
        }
        if (outputClockEditor != null)
        {
            outputClockEditor.cleanup();
            outputClockEditor = null;
        }
        super.cleanup();
    }

    /** {@inheritDoc} */
    @Override
    protected SortableTable createTable()
    {
        // The base panel builds its table through this hook, and initTable2 also assigns table2.
        return initTable2();
    }

    /**
     * Cached pickers for the clock, reference-pin, input objects and output objects columns; each
     * is null until first requested and again after cleanup.
     */
    private SdcObjectsDialog portEditor;
    private SdcObjectsDialog pinEditor;
    private SdcObjectsDialog inputClockEditor;
    private SdcObjectsDialog outputClockEditor;
}
