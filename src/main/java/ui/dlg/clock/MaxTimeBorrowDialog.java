/*
 * Builds the panel for a max-time-borrow constraint, pairing an object chooser limited to clocks
 * and timing cells with a float delay spinner. The outer ConstraintPanel supplies no focus
 * component and delegates everything else to the inner MaxTimeBorrowPanel, whose widgets exist
 * only after createMainPanel calls initPanelComponents. A shared ChangeHandler copies edits into
 * the inherited command and refreshes the hint. loadFromCommands fills the widgets from the first
 * matching constraint, and createCommand builds a fresh constraint with the command name set
 * explicitly.
 */
package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.MaxTimeBorrowConstraint;
import findusages.ObjectType;
import ui.resources.PAResource2;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.EditMaxTimeBorrowTableModel;

public class MaxTimeBorrowDialog extends ConstraintPanel {
    /**
     * The one static default is used by resetDefaults, by hasChanges and by the spinner's
     * construction, so changing it affects all three.
     */
    private static float defaultValue = 0;

    /**
     * Passes only the editor view to the superclass, without a parent dialog or modifying flag.
     */
    public MaxTimeBorrowDialog(ProjectDesignWindow editorView) {
        super(editorView);
    }

    public MaxTimeBorrowDialog(ProjectDesignWindow editorView, ConstraintDialog parentDlg, boolean isModifying) {
        super(editorView, parentDlg, isModifying);
    }

    @Override
    protected String getTitle() {
        return "Specify delay for objects.";
    }

    @Override
    protected CommandPanel createConstraintTable() {
        return new MaxTimeBorrowPanel();
    }

    @Override
    protected JComponent createInputPanel() {
        // Hands no component to the superclass for this role, unlike the fanout and jitter
        // dialogs.
        return null;
    }

    protected class MaxTimeBorrowPanel extends CommandPanel {

        private SdcObjectsDialog objectsField;
        private FloatSpinner delaySpinner;

        /**
         * Components are not built here. They appear only once createMainPanel calls
         * initPanelComponents.
         */
        MaxTimeBorrowPanel() {
        }

        @Override
        public void resetDefaults() {
            super.resetDefaults();
            // Dereferences both widgets, so createMainPanel must have run before any reset.
            objectsField.getTextField().setText("");
            delaySpinner.setValue(defaultValue);
        }

        private void initPanelComponents() {
            // The type list limits what the chooser offers to clocks and timing cells; CLOCK is
            // also passed again as its own argument.
            ArrayList<ObjectType> types = new ArrayList<ObjectType>();
            types.add(ObjectType.CLOCK);
            types.add(ObjectType.TIMING_CELL);
            objectsField = new SdcObjectsDialog(editorView, types, ObjectType.CLOCK, false, "Specify Delay Objects", //$NON-NLS-1$
                    editorView.getWindow(), PAResource2.MaxTimeBorrowCreationalPanel_SPECIFY_DELAY_OBJECTS,
                    "Specify the list of objects to which the delay value will be assigned", //$NON-NLS-1$
                    PAResource2.MaxTimeBorrowCreationalPanel_SPECIFY_LIST_OF_OBJECTS, true);
            // Both leading arguments take defaultValue, so the spinner is built from the same
            // value that resetDefaults and hasChanges use.
            delaySpinner = new FloatSpinner(defaultValue, defaultValue, null, 1.0f,
                    PAResource2.MaxTimeBorrowCreationalPanel_SPECIFY_DELAY);

        }

        @Override
        protected void addListeners() {
            // No property change listener is registered here, so only spinner changes and document
            // edits reach the handler.
            ChangeHandler handler = new ChangeHandler();
            delaySpinner.addChangeListener(handler);
            objectsField.getTextField().getDocument().addDocumentListener(handler);
        }

        @Override
        protected JPanel createMainPanel() {
            initPanelComponents();
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            int row = 0;

            // The label and field share one BorderLayout panel, with the label at its natural
            // width in WEST and the field stretching in CENTER, and that panel fills a single grid
            // cell.
            RecordableLabel objectlabel = new RecordableLabel("Objects: ");
            objectlabel.setDisplayedMnemonic('O');
            objectlabel.setLabelFor(objectsField.getTextField());
            objectsField.getTextField().setToolTipText(EditMaxTimeBorrowTableModel.getColumnHelp(1));
            JPanel sourcePanel = new JPanel(new BorderLayout());
            sourcePanel.add(objectlabel, BorderLayout.WEST);
            sourcePanel.add(objectsField, BorderLayout.CENTER);

            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL);
            gridBagConstraints.insets.set(4, 6, 0, 0);
            // Horizontal fill with weight 2 lets the objects row widen with the dialog; the delay
            // row below uses fill NONE and keeps its preferred width.
            gridBagConstraints.weightx = 2.0;
            mainPanel.add(sourcePanel, gridBagConstraints);
            row++;
            RecordableLabel delayValueLabel = new RecordableLabel("Delay value: ");
            delayValueLabel.setDisplayedMnemonic('V');
            // The label points at the spinner itself, not at its text field.
            delayValueLabel.setLabelFor(delaySpinner);
            // Because the delay cell uses fill NONE, this preferred width of 150 sets the row's
            // width.
            ComponentUtils.setPreferredWidth(delaySpinner, 150);
            JPanel delayPanel = new JPanel(new BorderLayout());
            delayPanel.add(delayValueLabel, BorderLayout.WEST);
            delayPanel.add(delaySpinner, BorderLayout.CENTER);
            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE);
            gridBagConstraints.insets.set(4, 6, 0, 0);

            mainPanel.add(delayPanel, gridBagConstraints);
            row++;

            // Add vertical glue
            ComponentUtils.addVerticalGlue(mainPanel, gridBagConstraints, row);
            return mainPanel;
        }

        @Override
        public void loadFromCommands(ArrayList<Constraint> commands) {
            // An empty list changes nothing; only the first entry is read, and only if it is a
            // MaxTimeBorrowConstraint.
            if (!commands.isEmpty()) {
                Constraint cmd = commands.get(0);
                if (cmd instanceof MaxTimeBorrowConstraint) {
                    MaxTimeBorrowConstraint maxTimeConstrain = (MaxTimeBorrowConstraint) cmd;
                    objectsField.setText(maxTimeConstrain.getObjects());
                    delaySpinner.setValue(maxTimeConstrain.getDelay());
                }
            }

        }

        @Override
        protected boolean hasChanges() {
            // Uses exact float equality: empty objects with a delay of 0 give true, while a delay
            // of 1.5 gives false.
            if (objectsField.getText().isEmpty() && (delaySpinner.getFloatValue() == defaultValue)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected BaseConstraint createCommand() {
            MaxTimeBorrowConstraint maxTimeConstrain = new MaxTimeBorrowConstraint();
            // Sets the command name string explicitly alongside the SET_MAX_TIME_BORROW type that
            // getCommandType reports.
            maxTimeConstrain.setCommandName("set_max_time_borrow");
            maxTimeConstrain.setObjects(objectsField.getTextField().getText());
            maxTimeConstrain.setDelay(delaySpinner.getFloatValue());
            return maxTimeConstrain;
        }

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_MAX_TIME_BORROW;
        }

        private class ChangeHandler extends CommandPanel.ListenerAdapter {
            @Override
            protected void onDocumentChanged(DocumentEvent e) {
                // Objects field changed?
                if (e.getDocument() == objectsField.getTextField().getDocument()) {
                    // The cast assumes the inherited command holds a MaxTimeBorrowConstraint; any
                    // other type throws ClassCastException.
                    MaxTimeBorrowConstraint maxTimeConstrain = (MaxTimeBorrowConstraint) command;
                    maxTimeConstrain.setObjects(objectsField.getTextField().getText());
                }
                // Runs outside the identity check, so every document event that reaches this
                // handler refreshes the hint.
                updateHint();
            }

            @Override
            public void stateChanged(ChangeEvent e) {
                // Spinner changed?
                if (e.getSource() == delaySpinner) {
                    // The rounded value from roundFloatValue, not a fresh spinner read, goes into
                    // the command.
                    Float value = roundFloatValue(delaySpinner);
                    MaxTimeBorrowConstraint maxTimeConstrain = (MaxTimeBorrowConstraint) command;
                    maxTimeConstrain.setDelay(value);
                    updateHint();
                }
            }

            /**
             * Item events neither update the command nor refresh the hint here.
             */
            @Override
            public void itemStateChanged(ItemEvent e) {
            }

        }
    }

}
