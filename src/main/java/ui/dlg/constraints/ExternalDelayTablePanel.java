/*
 * Runs the wizard panel where external delay constraints are listed, checked and given min and max
 * delays. The panel builds an ExternalDelayTable over itself. It validates edits to the two delay
 * columns and switches the owner's Next and Finish buttons on or off to match. The Edit action and
 * a popup item both open a dialog that prefills the delay values shared by the selected rows
 * accepted by isRowSelected. The dialog checks the entered numbers, then writes both texts into
 * each of those rows inside a non-cancellable progress task. validateDelays is a separate pass
 * over every checked row of the whole model and reports each kind of problem in a single message.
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
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

import ui.data.SelectableObject;
import ui.data.timing.xdc.constraint.wizard.ExternalDelayConstraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;

public class ExternalDelayTablePanel extends ConstraintsSelectableTablePanel {
    /**
     * Hosting dialog; its owner supplies the Next and Finish buttons that the validator toggles.
     */
    private ExternalDelayDialog parentDialog;

    public ExternalDelayTablePanel(TimingConstraintsWizard timingConstraintsWizard, ExternalDelayDialog externalDelayDialog, AbstractConstraintsTableModel abstractConstraintsTableModel) {
        super(timingConstraintsWizard, externalDelayDialog.getViewContext(), abstractConstraintsTableModel, PAResource.ExternalFeedbackDelayTablePanel_TABLE);
        this.parentDialog = externalDelayDialog;
    }

    @Override
    protected FilterableTable2 initTable2() {
        // The panel is passed twice: once as the owner that the table and its renderer read rows
        // and column mapping from, and once as the base selectable panel.
        this.table2 = new ExternalDelayTable(this, this, getResource());
        // Rows are loaded at once, so the table is already filled when it is returned.
        this.table2.reloadRows();
        return this.table2;
    }

    @Override
    protected boolean hasClockNetworks() {
        // Returns false, so this panel reports no clock networks to the base class.
        return false;
    }

    @Override
    protected Validator createValidator() {
        return new Validator() {
            @Override
            public ValidationResult validating(ValidationObject validationObject) {
                ValidationResult validationResult = null;
                // Only the min (3) and max (4) delay columns are validated; an edit to any other
                // column returns null and leaves the buttons as they are.
                switch (ExternalDelayTablePanel.this.getValidationColumn(validationObject)) {
                    case 3:
                    case 4:
                        validationResult = ExternalDelayTablePanel.this.validatePositive();
                        // A null result means the values passed, so Next and Finish are enabled
                        // exactly when validatePositive finds no problem, and disabled otherwise.
                        ExternalDelayTablePanel.this.parentDialog.getDialogOwner().getNextButton().setEnabled(validationResult == null);
                        ExternalDelayTablePanel.this.parentDialog.getDialogOwner().getFinishButton().setEnabled(validationResult == null);
                        break;
                }
                return validationResult;
            }
        };
    }

    // Without includeAll only the rows accepted by isRowSelected are returned.
    private ArrayList<ExternalDelayConstraint> getDelayRows(boolean includeAll) {
        // Every selected object is cast to ExternalDelayConstraint, so the selection must hold
        // only that type or the cast throws ClassCastException.
        ArrayList<SelectableObject> selectedObjects = getSelectedObjects();
        ArrayList<ExternalDelayConstraint> delayRows = new ArrayList<>(selectedObjects.size());
        Iterator<SelectableObject> it = selectedObjects.iterator();
        while (it.hasNext()) {
            ExternalDelayConstraint delayConstraint = (ExternalDelayConstraint) it.next();
            if (includeAll || isRowSelected(delayConstraint)) {
                delayRows.add(delayConstraint);
            }
        }
        return delayRows;
    }

    private boolean hasCheckedDelayRows() {
        // hasSelection is tested first, so the row list is not built when nothing is selected.
        return hasSelection() && !getDelayRows(false).isEmpty();
    }

    @Override
    protected void onEditAction() {
        // Stopping the table's editing first commits any value still held in a cell editor, so the
        // dialog and the base action see the edited value.
        this.table2.editingStopped(new ChangeEvent(this));
        new EditDelaysDialog().showCentered();
        // The base edit action runs only after the dialog's showCentered call returns.
        super.onEditAction();
    }

    @Override
    protected void addExtraMenuItems(JPopupMenu jPopupMenu) {
        // The item is added only when at least one selected row passes isRowSelected, so the menu
        // never opens the dialog for an empty row list.
        if (hasCheckedDelayRows()) {
            // Descriptions.description is a shared static field that is set just before the item
            // is built, the same way it is set before each form field below.
            Descriptions.description = "Configure the min and max delay values.";
            ResourceMenuItem resourceMenuItem = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, PAResource.ExternalFeedbackDelayTablePanel_EDIT_SELECTED_ROWS);
            resourceMenuItem.setToggled(false);
            resourceMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    new EditDelaysDialog().showCentered();
                }
            });
            jPopupMenu.add(resourceMenuItem);
        }
    }

    // Checks the min and max delays of all checked rows; the problems found are shown unless silent is set.
    public boolean validateDelays(boolean silent) {
        // The pass walks every row of the actual constraint model, not only the selection, and
        // skips rows that are null or unchecked.
        ConstraintTableModel actualConstraintsModel = getActualConstraintsModel();
        boolean valid = true;
        // Each kind of problem holds at most one line, so it is reported once however many rows
        // show it; an empty model, or one with no checked rows, returns true.
        String invalidMinMessage = "";
        String invalidMaxMessage = "";
        String missingMinMessage = "";
        String missingMaxMessage = "";
        String minAboveMaxMessage = "";
        for (int i = 0; i < actualConstraintsModel.getRowCount(); i++) {
            ExternalDelayConstraint delayConstraint = (ExternalDelayConstraint) actualConstraintsModel.getConstraintAt(i);
            if (delayConstraint != null && delayConstraint.isChecked()) {
                // A missing min is an error in itself and skips the greater-than-zero test, since
                // there is no number to compare.
                if (delayConstraint.getMinDelay() == null) {
                    missingMinMessage = "Some external delays have a missing min delay.\n";
                    valid = false;
                } else {
                    double minDelay = delayConstraint.getMinDelay();
                    // Zero counts as invalid because the test is <= 0.0; the isEmpty guard stops
                    // the test once the message has been set.
                    if (invalidMinMessage.isEmpty() && minDelay <= 0.0) {
                        invalidMinMessage = "Some external delays have an invalid min delay value.\n";
                        valid = false;
                    }
                }
                if (delayConstraint.getMaxDelay() == null) {
                    missingMaxMessage = "Some external delays have a missing max delay.\n";
                    valid = false;
                } else {
                    double maxDelay = delayConstraint.getMaxDelay();
                    if (invalidMaxMessage.isEmpty() && maxDelay <= 0.0) {
                        invalidMaxMessage = "Some external delays have an invalid max delay value.\n";
                        valid = false;
                    }
                }
                // The order check runs only when both delays exist: min 5 with max 2 sets this
                // message, while min 2 with max 2 passes because equal values are allowed.
                if (!(delayConstraint.getMinDelay() == null || delayConstraint.getMaxDelay() == null || delayConstraint.getMinDelay() <= delayConstraint.getMaxDelay())) {
                    minAboveMaxMessage = "Some external delays have a min delay value that is greater than the max delay value.\n";
                    valid = false;
                }
            }
        }
        if (!valid && !silent) {
            // Messages are joined in a fixed order (missing min, invalid min, missing max, invalid
            // max, min above max) before the closing hint. For example, a row with no min and a
            // max of -1 yields the missing-min and invalid-max lines.
            HOptionPane.showTranslated(this.dialog, missingMinMessage + invalidMinMessage + missingMaxMessage + invalidMaxMessage + minAboveMaxMessage + "Please specify valid values or uncheck the row, if you don't want to create that constraint.", "Generated Clocks", JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }

    @Override
    protected SortableTable createTable() {
        // The base class gets its table through initTable2, so the table is created and filled
        // there.
        return initTable2();
    }

    /**
     * Dialog that sets one min and one max delay for all rows returned by getDelayRows(false). Its
     * two fields are created in createBodyComponent and read again when the task writes the
     * values.
     */
    private class EditDelaysDialog extends StandardDialog2 {
        private ResourceTextField maxDelayField;
        private ResourceTextField minDelayField;

        private EditDelaysDialog() {
            super(ExternalDelayTablePanel.this.dialog, "External Delay Constraints");
            setPreferredWidth(ComponentUtils.scaleFloat(320.0f));
            init();
        }

        @Override
        protected String getTitleText() {
            return "Specify the min and max delay values.";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel formPanel = new FormPanel();
            // The rows are read when the body is built, so the prefill reflects the rows chosen at
            // that moment.
            ArrayList<ExternalDelayConstraint> delayRows = ExternalDelayTablePanel.this.getDelayRows(false);
            String minText = "";
            String maxText = minText;
            // With exactly one row, its texts are used as they are, even when null.
            if (delayRows.size() == 1) {
                ExternalDelayConstraint delayConstraint = delayRows.get(0);
                minText = delayConstraint.getMinDelayText();
                maxText = delayConstraint.getMaxDelayText();
            } else {
                // A value is only prefilled when all rows share it.
                boolean sameMin = true;
                boolean sameMax = true;
                // Example: min texts "2", "2", "3" leave the field empty because the third
                // differs, while texts "" then "2" give "2", since an empty current value is
                // replaced by the next row's text before comparing.
                Iterator<ExternalDelayConstraint> it = delayRows.iterator();
                while (it.hasNext()) {
                    ExternalDelayConstraint delayConstraint = it.next();
                    String rowMinText = "";
                    String rowMaxText = rowMinText;
                    if (sameMin) {
                        rowMinText = delayConstraint.getMinDelayText();
                        if (minText == null || minText.isEmpty()) {
                            minText = rowMinText;
                        }
                        // A null row text never counts as a mismatch; once a mismatch is found the
                        // flag stops all further comparisons, so the field stays empty.
                        if (!(rowMinText == null || minText == null || minText.equals(rowMinText))) {
                            sameMin = false;
                            minText = "";
                        }
                    }
                    // The max text follows the same rule on its own, so one field can be prefilled
                    // while the other stays empty.
                    if (sameMax) {
                        rowMaxText = delayConstraint.getMaxDelayText();
                        if (maxText == null || maxText.isEmpty()) {
                            maxText = rowMaxText;
                        }
                        if (!(rowMaxText == null || maxText == null || maxText.equals(rowMaxText))) {
                            sameMax = false;
                            maxText = "";
                        }
                    }
                }
            }
            int row = 0;
            Descriptions.description = "(Required) The min delay of the external delay to be created.";
            // row++ puts the min field on form row 0 and the max field on row 1; both are numeric
            // fields shown in ns.
            this.minDelayField = formPanel.addNumericField(0, row++, "Min delay:", minText, "ns", "(required)", PAResource.ExternalFeedbackDelayTablePanel_MIN_DELAY);
            Descriptions.description = "(Required) The max delay of the external delay to be created.";
            this.maxDelayField = formPanel.addNumericField(0, row, "Max delay:", maxText, "ns", "(required)", PAResource.ExternalFeedbackDelayTablePanel_MAX_DELAY);
            KeyAdapter keyListener = new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent keyEvent) {
                }
            };
            this.minDelayField.addKeyListener(keyListener);
            this.maxDelayField.addKeyListener(keyListener);
            return formPanel;
        }

        @Override
        public boolean hasBackgroundTask() {
            return false;
        }

        @Override
        public void submit() {
            // When validation fails nothing is written and the dialog stays open; on success the
            // dialog is hidden, the delays are written, and the base submit runs last.
            if (validateInputs()) {
                setVisible(false);
                applyDelays();
                super.submit();
            }
        }

        private boolean validateInputs() {
            // -1 marks an empty field
            float minDelay = !this.minDelayField.isEmpty() ? this.minDelayField.getFloatValue() : -1.0f;
            float maxDelay = !this.maxDelayField.isEmpty() ? this.maxDelayField.getFloatValue() : -1.0f;
            // Each field is tested only when filled, so empty fields pass; a value of 0 fails
            // because the test is <= 0.
            if (!this.minDelayField.isEmpty() && minDelay <= 0.0) {
                HOptionPane.showTranslated(ExternalDelayTablePanel.this.dialog, "Min delay must be greater than zero.", "External Delays", JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (!this.maxDelayField.isEmpty() && maxDelay <= 0.0) {
                HOptionPane.showTranslated(ExternalDelayTablePanel.this.dialog, "Min delay must be greater than zero.", "External Delays", JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (this.minDelayField.isEmpty() || this.maxDelayField.isEmpty() || maxDelay >= minDelay) {
                return true;
            } else {
                HOptionPane.showTranslated(ExternalDelayTablePanel.this.dialog, "Max delay must be greater or equal to min delay.", "External Delays", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        private void applyDelays() {
            // The task writes the values and records whether any row actually changed.
            Task task = new Task() {
                boolean changed = false;

                @Override
                public String getTitle() {
                    return "Update External Feedback";
                }

                @Override
                public String getStatusText() {
                    return "Updating external feedback...";
                }

                @Override
                public boolean isCancellable() {
                    return false;
                }

                @Override
                public void execute() {
                    // Clock networks are highlighted before the write loop and cleared after it.
                    ExternalDelayTablePanel.this.highlightClockNetworks();
                    // The rows are fetched again here, so the values go to the rows current when
                    // the task runs.
                    Iterator it = ExternalDelayTablePanel.this.getDelayRows(false).iterator();
                    while (it.hasNext()) {
                        ExternalDelayConstraint delayConstraint = (ExternalDelayConstraint) it.next();
                        // The raw field text goes to the setter, which returns whether that row's
                        // min value changed.
                        boolean minChanged = delayConstraint.setMinDelay(EditDelaysDialog.this.minDelayField.getText());
                        // changed only moves from false to true, so a single changed value in any
                        // row is enough to trigger the repaint.
                        if (!this.changed) {
                            this.changed = minChanged;
                        }
                        boolean maxChanged = delayConstraint.setMaxDelay(EditDelaysDialog.this.maxDelayField.getText());
                        if (!this.changed) {
                            this.changed = maxChanged;
                        }
                    }
                    ExternalDelayTablePanel.this.clearClockHighlight();
                }

                @Override
                public void onProgress(int i) {
                    // The table is repainted only when some setter reported a change.
                    if (this.changed) {
                        ExternalDelayTablePanel.this.table2.repaint();
                    }
                }

                @Override
                public boolean isRestartable() {
                    return false;
                }

                @Override
                public boolean isShowProgress() {
                    return true;
                }
            };
            ProgressDialog progressDialog = new ProgressDialog(ExternalDelayTablePanel.this.dialog, task, true, false);
            // The cancel button is disabled as well, so the user cannot stop the update once it
            // has started.
            progressDialog.disableCancelButton();
            progressDialog.start();
        }

        @Override
        public void showCentered() {
            // The primary button is enabled each time before the dialog is shown.
            getPrimaryButton().setEnabled(true);
            super.showCentered();
        }
    }
}
