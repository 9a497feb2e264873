/*
 * Provides the editable table of forwarded-clock constraints: rows are drawn with icons in the
 * source and master columns, the name column is checked by a validator, and a schematic view can
 * be opened for the selected clocks. Editing a selection goes through the inner ConstraintDialog.
 * It reads the shared invert state of the selected clocks, then runs a blocking progress task that
 * writes the new value to each clock and repaints the table if anything changed. validateClocks
 * checks the names of all active rows and can report problems in one error message.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;

import ui.bdcmd.DialogService;
import ui.data.SelectableObject;
import ui.data.ahier.HierSelection;
import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.Constraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.resources.help.Descriptions;

public class ForwardedClockTable extends ClockConstraintBase
{

    /**
     * Constructor.
     */
    public ForwardedClockTable(TimingConstraintsWizard parentDialog, FloorplanView parentWindow,
            AbstractConstraintsTableModel model)
    {
        super(parentDialog, parentWindow, model, PAResource.ForwardedClockTablePanel_TABLE);
        String tableTitle = "Table";
    }

    /** {@inheritDoc} */
    @Override
    public void editingStopped(final ChangeEvent event)
    {
        super.editingStopped(event);
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        // Builds the table with its own per-column renderer and stores it in table2 before
        // reloading rows. onEditAction, the popup task and finished() all reach the table through
        // that field.
        table2 = new ConstraintTable(this, getResource())
        {
            @Override
            public TableCellRenderer createColumnRenderer(int modelColumn)
            {
                TableCellRenderer renderer = super.createColumnRenderer(modelColumn);
                // Boolean columns keep the check-box renderer from the base table. Every other
                // column gets a ConstraintsCellRenderer so that icons can be added.
                if (renderer instanceof BooleanCheckBoxCellRenderer)
                {
                    return renderer;
                }
                return new ConstraintsCellRenderer(model)
                {
                    @Override
                    protected boolean isIconColumn(int modelColumn)
                    {
                        // Column indices come from GeneratedClockTableModel: 1 is the source and 3
                        // is the master. Only these two columns get icons.
                        return (modelColumn == GeneratedClockTableModel.COLUMN_SOURCE || modelColumn == GeneratedClockTableModel.COLUMN_MASTER);
                    }

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                            int row, int column)
                    {
                        Component cellComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        // The renderer receives a view column, which is mapped back to a model
                        // column so icon selection still works after columns are reordered or
                        // hidden.
                        int modelColumn = ForwardedClockTable.this.getModelColumn(column);

                        Constraint constraintObj = ForwardedClockTable.this.getConstraintAt(row);

                        if (constraintObj instanceof ClockConstraint && isIconColumn(modelColumn))
                        {
                            Icons icon = null;
                            if (modelColumn == GeneratedClockTableModel.COLUMN_SOURCE)
                            {
                                ClockConstraint clockConstraint = (ClockConstraint) constraintObj;
                                // The source icon depends on the source object, looked up through
                                // the inherited source field. The master column always shows the
                                // generic clock icon.
                                icon = ForwardedClockTable.this.source.getIconFor(clockConstraint.getSource());
                            }
                            else if (modelColumn == GeneratedClockTableModel.COLUMN_MASTER)
                            {
                                icon = ClockConstraintBase.getClockIcon();
                            }

                            // A null icon leaves whatever icon the base renderer already set on
                            // the component.
                            if (icon != null)
                            {
                                setIcon(icon.getIcon());
                            }
                        }

                        return cellComp;

                    }
                };
            }
        };

        table2.reloadRows();

        return table2;
    }

    @Override
    protected Validator createValidator()
    {
        return new Validator()
        {
            @Override
            public ValidationResult validating(ValidationObject object)
            {
                ValidationResult result = null;
                // Only the name column is validated. Any other column falls through with a null
                // result.
                switch (getValidationColumn(object))
                {
                case GeneratedClockTableModel.COLUMN_NAME:
                    result = validateTclName();
                    break;
                }
                return result;
            }
        };
    }

    @Override
    protected boolean hasClockNetworks()
    {
        // These flags are read by the base class. This table reports no clock networks but does
        // offer a schematic view, which actionPerformed opens.
        return false;
    }

    @Override
    protected boolean hasSchematic()
    {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // For the "Schematic" command, the hierarchy items of each selected ClockConstraint are
        // gathered into one HierSelection. Other selected objects are skipped.
        if (event.getActionCommand().equals("Schematic"))
        {
            Collection selection = getSelectionState().getSelection();
            HierSelection hierSelection = new HierSelection();
            for (SelectableObject item : (Collection<SelectableObject>) selection)
            {
                if (item instanceof ClockConstraint)
                {
                    ClockConstraint c = (ClockConstraint) item;
                    dialog.getConstraintEditor().collectHierItems(c.getObjects(), hierSelection);
                }
            }
            // The schematic opens only when at least one hierarchy item was collected, so a
            // selection with no clock objects opens nothing.
            if (hierSelection.size() > 0)
            {
                DialogService.showSchematic(dialog.getMainWindow().getProjectBase(), "Schematic - Forwarded Clocks", //$NON-NLS-1$
                        hierSelection);
            }
        }
        // The base class handles every command, including "Schematic" after the window above has
        // been shown.
        super.actionPerformed(event);
    }

    /**
     * Returns every selected object when onlySelected is true. When it is false, it keeps only
     * those whose row isRowSelected reports as selected. Each selected object is cast to
     * ClockConstraint, so the selection must hold only clock constraints.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<ClockConstraint> getForwardedClocks(boolean onlySelected)
    {
        ArrayList<SelectableObject> tcls = getSelectedObjects();
        ArrayList<ClockConstraint> selectedFrwClocks = new ArrayList<ClockConstraint>(tcls.size());

        for (SelectableObject object : tcls)
        {
            ClockConstraint clk = (ClockConstraint) object;
            if (onlySelected || isRowSelected(clk))
            {
                selectedFrwClocks.add(clk);
            }
        }
        return selectedFrwClocks;
    }

    private boolean hasForwardedClocks()
    {
        // Without a selection there is nothing to edit, so the filtered lookup is skipped.
        if (!hasSelection())
        {
            return false;
        }
        ArrayList<ClockConstraint> selectedFrwClocks = getForwardedClocks(false);
        return (!selectedFrwClocks.isEmpty());
    }

    /** {@inheritDoc} */
    @Override
    protected void onEditAction()
    {
        // Ends any cell edit in progress before the dialog opens, so the dialog reads the
        // constraints' current values.
        table2.editingStopped(new ChangeEvent(this));
        (new ConstraintDialog()).showCentered();
        super.onEditAction();
    }

    @Override
    protected void addExtraMenuItems(JPopupMenu popupMenu)
    {
        // The "Edit Selected Rows..." entry is added only when hasForwardedClocks finds at least
        // one selected clock row.
        if (hasForwardedClocks())
        {
            // The static tooltip is assigned just before the menu item is built, so it goes with
            // that item.
            Descriptions.nextTooltip = "Configure the invert value.";
            ResourceMenuItem editItem = new ResourceMenuItem("Edit Selected Rows...",
                    Icons.EDIT, PAResource.ForwardedClockTablePanel_EDIT_SELECTED_ROWS);
            editItem.setToggled(false);

            editItem.addActionListener(new ActionListener()
            {
                /** {@inheritDoc} */
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    (new ConstraintDialog()).showCentered();
                }
            });
            popupMenu.add(editItem);
        }
    }

    @Override
    protected String getCommandText(Constraint constraint)
    {
        // Only clock constraints yield command text, which is the clock name. Any other constraint
        // gives null.
        if (constraint instanceof ClockConstraint)
        {
            return ((ClockConstraint) constraint).getClockName();
        }
        return null;
    }

    /**
     * Constraint properties dialog for modifying Forwarded clock constraints.
     */
    private class ConstraintDialog extends StandardDialog2
    {
        /**
         * Set in createBodyComponent. The update task reads its checked state when it runs, after
         * the dialog is hidden.
         */
        private CheckBox invertCheckBox;

        /**
         * Constructor.
         */
        private ConstraintDialog()
        {
            super(ForwardedClockTable.this.dialog, "Forwarded Clock Constraints");
            setPreferredWidth(ComponentUtils.scaleFloat(300f));
            init();
        }

        @Override
        protected String getTitleText()
        {
            return "Specify the 'invert' value.";
        }

        /** {@inheritDoc} */
        @Override
        protected Component createBodyComponent()
        {
            FormPanel contentPanel = new FormPanel();

            // The check box starts checked only if every selected clock is inverted. One
            // non-inverted clock unchecks it. With no selected clocks the loop never runs, so the
            // box starts checked.
            ArrayList<ClockConstraint> selectedFrwClocks = getForwardedClocks(false);
            // Checked only if all selected clocks are inverted
            boolean invert = true;
            for (ClockConstraint c : selectedFrwClocks)
            {
                if (!c.isInverted())
                {
                    invert = false;
                    break;
                }
            }

            Descriptions.nextTooltip = "The invert value of the clock to be created.";
            invertCheckBox = contentPanel.addCheckBox(0, 0, "Invert generated clock signal",
                    invert, PAResource.ForwardedClockTablePanel_INVERT_GENERATED_CLOCK_SIGNAL, true, true);
            return contentPanel;
        }

        @Override
        public boolean hasBackgroundTask()
        {
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public void submit()
        {
            // The dialog is hidden before the update task runs and super.submit is called only
            // after it, so the progress dialog is not shown over this dialog.
            setVisible(false);
            runUpdateTask();
            super.submit();
        }

        /**
         * Performs the background update task.
         */
        private void runUpdateTask()
        {
            Task task = new Task()
            {
                // This is sticky: once any setInverted call reports a change it stays true. For
                // example, if three clocks report false, true, false, the result is true.
                boolean anyChanged = false;

                @Override
                public String getTitle()
                {
                    return "Update Forwarded Clocks";
                }

                @Override
                public String getMessage()
                {
                    return "Updating forwarded clocks...";
                }

                @Override
                public boolean isCancelable()
                {
                    return false;
                }

                @Override
                public void run()
                {
                    // Clock networks are highlighted for the duration of the update and cleared
                    // once every clock has been given the check box value.
                    ForwardedClockTable.this.highlightClockNetworks();

                    for (ClockConstraint clk : getForwardedClocks(false))
                    {
                        boolean changesMade = clk.setInverted(invertCheckBox.isSelected());

                        if (!anyChanged)
                        {
                            anyChanged = changesMade;
                        }
                    }

                    ForwardedClockTable.this.clearClockHighlight();
                }

                @Override
                public void finished(int status)
                {
                    // The table is repainted only when at least one clock actually changed.
                    if (anyChanged)
                    {
                        ForwardedClockTable.this.table2.repaint();
                    }
                }

                @Override
                public boolean showsProgress()
                {
                    return true;
                }

                @Override
                public boolean runsInBackground()
                {
                    return false;
                }
            };

            // The task cannot be canceled and does not run in the background, and the cancel
            // button is also disabled, so the update runs to completion.
            ProgressDialog progressDlg = new ProgressDialog(ForwardedClockTable.this.dialog, task, true, false);
            progressDlg.disableCancelButton();
            progressDlg.start();
        }
        
        @Override
        public void showCentered()
        {
            super.showCentered();
        }
        
    } // End ConstraintDialog 

    @Override
    protected SortableTable createTable()
    {
        // The sortable table comes from initTable2, so table2 is set and its rows are loaded when
        // the base class asks for the table.
        return initTable2();
    }

    /**
     * Validate clock domains.
     * 
     * @param validateOnly If <code>true</code>, no message is displayed.
     * 
     * @return <code>true</code> if all enabled clocks have valid names and no duplicate names were found.
     */
    public boolean validateClocks(boolean validateOnly)
    {
        boolean isOK = true;
        // Rows are read from the actual constraint model, so the check covers every row of that
        // model, not only the selected ones.
        ConstraintTableModel model = getActualConstraintsModel();
        String warning = "";
        String dwarning = "";

        // Collect the clock names of the saved selection
        ArrayList<String> selectedClocks = new ArrayList<String>();
        // Names resolved from the saved selection seed the duplicate list. An active row whose
        // name matches one of them counts as a duplicate, just like a repeat within the table.
        if (dialog.getSavedSelection() != null)
        {
            for (Object selectable : dialog.getSavedSelection())
            {
                if (selectable instanceof CommandLine)
                {
                    selectedClocks.add(((CommandLine) selectable)
                            .resolveName(parentWindow.getProjectState()));
                }
            }
        }

        for (int i = 0; i < model.getRowCount(); i++)
        {
            ClockConstraint constraint = (ClockConstraint) model.getConstraintAt(i);
            // Null rows and inactive rows are skipped entirely. They are neither checked nor added
            // to the name list.
            if (constraint == null)
            {
                continue;
            }

            // Only check for 'enabled' constraints
            if (!constraint.isActive())
            {
                continue;
            }
            // Get the name warning, if any
            String clockName = constraint.getClockName();
            // Only the first name warning is kept. Later rows are still checked for duplicates but
            // no longer for name problems.
            if (warning.isEmpty())
            {
                String currentWarning = getClockNameWarning(clockName);
                if (!currentWarning.isEmpty())
                {
                    warning = currentWarning;
                    isOK = false;
                }
            }

            boolean dcpDcp = constraint.allowsDuplicateName();
            // A clock that allows duplicate names is never flagged. A flagged name is not added
            // again. Once dwarning is set, every later name goes to the else branch and is added.
            if (!dcpDcp && dwarning.isEmpty() && selectedClocks.contains(clockName))
            {
                dwarning = "Some clocks have duplicate names.\n ";
                isOK = false;
            }
            else
            {
                // add to list of all names for check
                selectedClocks.add(clockName);
            }
        }

        // The error dialog appears only when validation failed and validateOnly is false. It joins
        // the name warning, the duplicate warning and a closing request, in that order.
        if (!isOK && !validateOnly)
        {
            String masterWarning = warning + dwarning
                    + "Please specify valid values.";
            HOptionPane.showTranslated(dialog, masterWarning,
                    "Forwarded Clocks", JOptionPane.ERROR_MESSAGE);
        }
        return isOK;
    }
}
