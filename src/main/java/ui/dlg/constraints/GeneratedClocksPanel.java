/*
 * Edits generated-clock constraints in a table. A custom renderer adds object and clock icons and
 * marks rows whose divide factor is missing, and a validator checks the name and divide columns.
 * The edit action and a popup item both open a small dialog that writes one divide value to the
 * selected rows. On submit the dialog validates its field, hides itself, then runs a modal
 * progress task that highlights clock networks, applies the text to each selected ClockConstraint,
 * clears the highlight and repaints the table if any row changed. validateClocks scans the enabled
 * rows and reports each kind of problem once.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;

import ui.PlanAhead;
import ui.data.ahier.HierItem;
import ui.data.timing.constraint.model.ClockConstraint;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.Constraint;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.frmwork.Task;
import ui.resources.help.Descriptions;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

public class GeneratedClocksPanel extends ClockConstraintBase {

    // ************************* Constructor ************************* //
    public GeneratedClocksPanel(TimingConstraintsWizard dialog, FloorplanView parentWindow, 
        AbstractConstraintsTableModel tableModel)
    {
        // The resource key identifies this panel's table to the base class.
        super(dialog, parentWindow, tableModel, PAResource.GeneratedClockTablePanel_TABLE);
        String name = "Table";
    }

    // ************************* Table ************************* //
    @Override
    protected FilterableTable2 initTable2()
    {
        // The anonymous table keeps any boolean check-box renderer the base creates and wraps
        // every other column in a ConstraintsCellRenderer that knows this table's column layout.
        table2 = new ConstraintTable(this, getResource())
        {
            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex)
            {
                TableCellRenderer renderer = super.createColumnRenderer(columnIndex);
                if (renderer instanceof BooleanCheckBoxCellRenderer)
                    return renderer;

                return new ConstraintsCellRenderer(model)
                {
                    // These indexes are model columns: 1 shows the clock object, 3 the clock and 4
                    // the divide factor.
                    private boolean isItemIconColumn(int c) { return c == 1; }
                    private boolean isClockIconColumn(int c) { return c == 3; }
                    private boolean isDivideColumn(int c) { return c == 4; }
                    
                    // Both icon columns are reported to the base renderer so that it treats them
                    // as icon cells.
                    @Override
                    protected boolean isIconColumn(int c) { return isItemIconColumn(c) || isClockIconColumn(c); }
                    
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                    boolean hasFocus, int row, int column)
                    {
                        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        // The constraint is looked up by row, so a non-clock row gets only the
                        // base rendering.
                        Constraint cs = GeneratedClocksPanel.this.getConstraintAt(row);
                        if (cs instanceof ClockConstraint)
                        {
                            // The view column is passed through getModelColumn before it is
                            // compared, because the index tests above are in model terms.
                            final int modelColumn = GeneratedClocksPanel.this.getModelColumn(column);
                            Icons icon = null;
                            if (isItemIconColumn(modelColumn))
                                icon = GeneratedClocksPanel.this.parentWindow.getRenderer(((ClockConstraint)cs).getClockObject());
                            else if (isClockIconColumn(modelColumn))
                                icon = ClockConstraintBase.getClockIcon();
                            else if (isDivideColumn(modelColumn) && ((ClockEdgeFormatter)cs).getDivideFactor() == null)
                                ConstraintsSelectableTablePanel.markUndefined((JLabel)comp);
                            
                            // Only the two icon columns set an icon; other cells keep what the
                            // base renderer produced.
                            if (icon != null)
                                setIcon(icon.getIcon());
                        }
                        return comp;
                    }
                    
                };
            }
        };
        return table2;
    }

    // ************************* Validator ************************ //
    @Override
    protected Validator createValidator()
    {
        // Column 2, the clock name, must pass the Tcl-name check, and column 4, the divide factor,
        // goes through validateInteger(1). Every other column returns null and so is not
        // validated.
        return new Validator()
        {
            @Override
            public ValidationResult validating(ValidationObject validationObject)
            {                
                ValidationResult result = null;
                
                switch (getValidationColumn(validationObject))
                {
                    case 2:
                        return validateTclName();
                        
                    case 4:
                        return validateInteger(1);
                        
                    default:
                        return result;
                }
            }
        };
    }

    // ************************* Commands ************************* //
    /**
     * Find selected rows of the target set type.
     * @param checkSelection  if true, take every selected row; otherwise only rows accepted by isRowSelected
     */
    private ArrayList<ClockConstraint> getClockRows(boolean checkSelection)
    {
        // Each selected object is cast to ClockConstraint, so the selection must hold only clock
        // constraints or the cast throws.
        ArrayList<SelectableObject> clocks = getSelectedObjects();
        // The list is sized for the whole selection, since at most every selected row is kept.
        ArrayList<ClockConstraint> selectedGroups = new ArrayList<ClockConstraint>(clocks.size());
        for (SelectableObject selItem : clocks)
        {
            ClockConstraint clock = (ClockConstraint)selItem;            
            if (checkSelection || isRowSelected(clock))
                selectedGroups.add(clock);
        }
        return selectedGroups;
    }
    
    /** True if there are selected rows that can be edited */
    private boolean hasEditableRows()
    {
        // Returns early on an empty selection, before the filtered list is built.
        if (!hasSelection())
            return false;

        return !getClockRows(false).isEmpty();
    }
    
    @Override
    protected void onEditAction()
    {
        // Stopping the cell edit first pushes any typed but uncommitted cell value into the model
        // before the dialog reads the rows' divide text.
        table2.editingStopped(new ChangeEvent(this));
        // The dialog runs before the base edit action.
        new GeneratedClocksDialog().showCentered();
        super.onEditAction();
    }
       
    @Override
    protected void addExtraMenuItems(JPopupMenu menu)
    {
        // The item is added only while at least one selected row passes isRowSelected, the same
        // filter the dialog uses to pick the rows it updates.
        if (hasEditableRows())
        {
            // Description picked up by the next created component.
            Descriptions.nextDescription = "Configure the divide factor value.";
            
            ResourceMenuItem menuItem = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, 
                                                    PAResource.GeneratedClockTablePanel_EDIT_SELECTED_ROWS);
            menuItem.setToggled(false);
            // Opens the same dialog as onEditAction, but without stopping an active cell edit
            // first.
            menuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event) { new GeneratedClocksDialog().showCentered(); }
            });
            menu.add(menuItem);
        }
    }
    
    // *************************** Validation ************************** //
    @Override
    protected String getCommandText(Constraint r)
    { return (r instanceof ClockConstraint) ? ((ClockConstraint)r).getClockName() : null; }
    
    /**
     * Adds the trimmed leaf name of the clock's hierarchy item to the base entries, so the name of
     * that object is also placed in the set.
     */
    @Override
    protected void addToSet(Constraint r, Collection<String> set)
    {
        super.addToSet(r, set);

        if (r instanceof ClockConstraint)
        {
            final ClockConstraint gen = (ClockConstraint)r;
            // Needs an open project and a hierarchy item that is a HierItem, since both are used
            // without checks.
            String newName = PlanAhead.getInstance().getLastOpenedProject()
                .getHierName((HierItem)gen.getHierItem()).getLeafName((HierItem)gen.getHierItem()).trim();
            set.add(newName);
        }
    }

    /**
     * Returns false if any enabled clock row has a missing divide factor or one below 1, a name
     * that draws a warning, or a name already in use. Unless importMode is set, all found problems
     * are shown in one error dialog.
     */
    public boolean validateClocks(boolean importMode)
    {
        boolean result = true;
        ConstraintTableModel cstrTable = getActualConstraintsModel();
        StringBuilder strMissValue = new StringBuilder("");
        StringBuilder strIncorrectValue = new StringBuilder("");
        StringBuilder strClockWithSpace = new StringBuilder("");
        StringBuilder strSameName = new StringBuilder("");
        ArrayList<String> listOfNames = new ArrayList<String>();
        
        // Names resolved from the wizard's saved CommandLine selection seed the duplicate list, so
        // a row whose name matches one of them counts as a duplicate.
        if (dialog.getSavedSelection() != null)
        {
            for(Object o: dialog.getSavedSelection())
            {
                if (o instanceof CommandLine)
                {
                    listOfNames.add(((CommandLine) o).resolveName(parentWindow.getProjectState()));
                }
            }
        }
        
        // Disabled rows and non-clock rows are skipped entirely and add no names to the duplicate
        // list.
        for (int i = 0; i < cstrTable.getRowCount(); i++)
        {
            Constraint r = cstrTable.getConstraintAt(i);
            ClockConstraint clockRule = null;
            if (r instanceof ClockConstraint)
                clockRule = (ClockConstraint)r;

            if (clockRule != null && clockRule.isEnabled())
            {
                Integer careValue = clockRule.getDivideFactor();
                if (careValue != null)
                {
                    // Each message builder is filled only while it is empty, so each kind of
                    // problem is listed once. Example: divide factors 0 and -2 give a single
                    // invalid-value line.
                    if (strIncorrectValue.length() == 0 && careValue < 1)
                    {
                        strIncorrectValue.append("Some clocks have an invalid divide_by value.\n");
                        result = false;
                    }
                }
                else
                {
                    // result becomes false for every missing divide factor, even after the message
                    // has been recorded.
                    if (strMissValue.length() == 0)
                        strMissValue.append("Some clocks have a missing divide definition.\n");
                    result = false;
                }
                
                final String clockName = clockRule.getClockName();
                // Any non-empty warning for the name fails validation, and the warning text itself
                // becomes the message.
                if (strClockWithSpace.length() == 0 &&  !getClockNameWarning(clockName).isEmpty())
                {
                    strClockWithSpace.append(getClockNameWarning(clockName));
                    result = false;
                }
                
                // Example: rows named clkA, clkB, clkA. The third row finds clkA in the list and
                // records the duplicate message. After that the check is bypassed, and each later
                // name is simply appended.
                if (strSameName.length() == 0 && listOfNames.contains(clockName))
                {
                    strSameName.append("Some clocks have duplicate names.\n ");
                    result = false;
                }
                else
                {
                    listOfNames.add(clockName);
                }
            }
        }
        // In import mode the checks still run and the result is returned, but no dialog is shown.
        if (!result && !importMode)
        {
            // The messages are joined in a fixed order: missing values, invalid values, name
            // warning, duplicates, then the instruction line.
            String message = strMissValue + strIncorrectValue.toString() + 
                             strClockWithSpace +
                             strSameName + "Please specify valid values or uncheck the row, if you don't want to create that constraint.";
            HOptionPane.showTranslated(dialog, message, "Generated Clocks", JOptionPane.ERROR_MESSAGE);            
        }
        return result;
    }

    // *********************** Clock Editor Dialog ****************************** //
    /** Dialog for editing the divide factor of the selected generated clocks */
    private class GeneratedClocksDialog extends StandardDialog2
    {
        /**
         * Read both by validateDivide and by the progress task, which applies this text to the
         * rows.
         */
        private ResourceTextField divideField;
        
        // ************************* Constructor ************************* //
        private GeneratedClocksDialog()
        {
            // The dialog is owned by the wizard dialog, which is also the parent of its error
            // messages.
            super(dialog, "Generated Clock Constraints");
            // The width is scaled for the display so the dialog does not come out too narrow on
            // high-DPI screens.
            setPreferredWidth(ComponentUtils.scaleFloat(280.0F));
            init();
        }
      
        @Override
        protected String getTitleText()
        {
            return "Specify an integer greater than or equal to one for the 'Divide' value.";
        }
        
        /**
         * The dialog does no background work itself; the rows are updated through the
         * ProgressDialog in applyDivide.
         */
        @Override
        public boolean hasBackgroundTask() { return false; }
              
        @Override
        protected Component createBodyComponent()
        {
            FormPanel formPanel = new FormPanel();
            
            // Uses the same isRowSelected-filtered rows that applyDivide later updates. With no
            // rows, the prefill stays empty.
            ArrayList<ClockConstraint> clockRows = getClockRows(false);
            String sampleText = "";
            // If there's a single selected row, show its value. Otherwise, show the common value.     
            if (clockRows.size() == 1)
            {
                sampleText = clockRows.get(0).getDivideText();
            }
            else
            {
                // x is a flag: 1 while every row so far has the same text, 0 after the first
                // difference, after which the remaining rows are ignored. Example: the texts "2",
                // "2", "4" keep "2" and then reset it to "" at "4".
                int x = 1;
                for (ClockConstraint clk : clockRows)
                {
                    String currText = "";
                    if (x != 0)
                    {
                        // Clear the text once the rows disagree.
                        currText = clk.getDivideText();
                        if (sampleText == null || sampleText.isEmpty())
                            sampleText = currText;
                        
                        if (currText != null && !sampleText.equals(currText))
                        {
                            x = 0;
                            sampleText = "";
                        }
                    }
                }
            }
            // Form row index for the single field.
            int ins = 0;
            
            Descriptions.nextDescription = "(Required) The period division factor of the clock to be created.";
            divideField = formPanel.addNumericField(0, ins, "Divide:", sampleText, "", "(required)", 
                                PAResource.GeneratedClockTablePanel_DIVIDE);
            
            KeyAdapter eventEnabler = new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent event)
                { 
                }
            };
            divideField.addKeyListener(eventEnabler);
            
            return formPanel;
        }
        
        @Override
        public void submit()
        {
            // Invalid input returns before anything is hidden, so the dialog stays open for
            // correction. Otherwise it is hidden before the modal progress dialog starts.
            if (!validateDivide()) return;
            setVisible(false);
            applyDivide();
            super.submit();
        }
        
        /**
         * Example: 0 fails the range check; 2.5 passes it but fails the integer test because
         * Math.round gives 3; 4 passes both.
         */
        private boolean validateDivide()
        {
            // An empty field keeps -1, skips the range check, and -1 equals its own rounding,
            // so an empty field passes.
            float x = -1f;
            if (!divideField.isEmpty())
                x = divideField.getFloatValue();
            
            if (!divideField.isEmpty() && x < 1)
            {
                HOptionPane.showTranslated(dialog, "Divide must be greater than or equal to one.", "Generated Clocks", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Validate value - must be Integer
            if (x != Math.round(x))
            {
                HOptionPane.showTranslated(dialog, "Divide must be an integer value.", "Generated Clocks", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
      
        /**
         * The field text is read inside runUpdate rather than copied here, so the task applies the
         * value that submit just validated.
         */
        private void applyDivide()
        {
            Task task = new Task()
            {
                // Set true if any row's setDivideText reports a change. Only then does onFinished
                // repaint the table.
                boolean changed = false;
                @Override
                public String getTaskName() { return "Update Generated Clocks"; }
                @Override
                public boolean isModal() { return true; }
                @Override
                public boolean isIndeterminate() { return false; }
                @Override
                public boolean isCancellable() { return false; }
                @Override
                public String getProgressMessage() { return "Updating generated clocks..."; }
  
                @Override
                public void runUpdate()
                {
                    // Clock networks stay highlighted while the rows are updated and are cleared
                    // afterwards.
                    highlightClockNetworks();
                    
                    ArrayList<ClockConstraint> clockRows = getClockRows(false);
                    for (ClockConstraint clk : clockRows)
                    {
                        // The same text goes to every row; an empty field passed validation and is
                        // handed on unchanged.
                        boolean res = clk.setDivideText(divideField.getText());
                        // Once true, the flag stays true, so a later unchanged row cannot reset
                        // it.
                        if (!changed)
                            changed = res;
                    }

                    clearClockHighlight();
                }
                
                @Override
                public void onFinished(int callCount)
                {
                    if (changed)
                    {
                        table2.repaint();
                    }
                }
            };
            
            ProgressDialog progressDialog = new ProgressDialog(dialog, task, true, false);
            // The cancel button is disabled, matching isCancellable returning false.
            progressDialog.disableCancelButton();
            progressDialog.start();
        }
        
        @Override
        public void showCentered()
        {
            // The primary button is enabled again before every show.
            getPrimaryButton().setEnabled(true);
            super.showCentered();
        }
        
    }
    
    // *************************** Table Creation ************************** //
    @Override
    protected SortableTable createTable() { return initTable2(); }
}
