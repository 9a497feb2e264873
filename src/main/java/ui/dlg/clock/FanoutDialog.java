/*
 * Builds the panel for a maximum-fanout constraint: a float spinner for the limit and a port
 * chooser, laid out in two grid rows. The outer ConstraintPanel asks for the title, the inner
 * FanoutPanel and the component that takes focus. FanoutPanel builds its widgets only inside
 * createMainPanel, so every method that touches them depends on that call having run first. A
 * shared ChangeHandler copies each edit into the inherited command object and refreshes the hint,
 * while createCommand builds a fresh constraint from the current widget values.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.MaxFanoutConstraint;
import ui.resources.PAResource2;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.EditMaxFanoutPanel;
import ui.resources.help.Descriptions;

public class FanoutDialog extends ConstraintPanel {

    // ///////////////////////////////////////////////////////////////////////////////////////
    // Constructors/methods accessible by/from superclass
    // ///////////////////////////////////////////////////////////////////////////////////////

    public FanoutDialog(ProjectDesignWindow editorView, ConstraintDialog parentDlg, boolean isModifying) {
        super(editorView, parentDlg, isModifying);
    }

    @Override
    protected String getTitle() {
        // Returns a full descriptive sentence rather than a short caption; how it is displayed is
        // up to the superclass.
        return "This command specifies the maximum fanout allowed for the port or ports specified in the <ports> argument. Altering the fanout allowed affects both placement and routing as well as timing closure.";
    }

    @Override
    protected CommandPanel createConstraintTable() {
        return new FanoutPanel();
    }

    @Override
    protected JComponent createInputPanel() {
        // Casts constraintTable, so it relies on createConstraintTable having produced a
        // FanoutPanel whose createMainPanel has already run; before that limitSpinner is null and
        // this throws NullPointerException.
        return ((FanoutPanel) constraintTable).limitSpinner.getTextField3();
    }

    protected class FanoutPanel extends CommandPanel {

        /**
         * Holds the fanout limit; null until initPanelComponents runs, then read by resetDefaults,
         * hasChanges, createCommand and the change handler.
         */
        private FloatSpinner limitSpinner;

        /**
         * Supplies the ports text; cleanup sets it to null, so no other method here may run after
         * cleanup.
         */
        private SdcObjectsDialog portsField;

        /**
         * Called only from createMainPanel, so both fields exist only once the main panel has been
         * built.
         */
        private void initPanelComponents() {
            limitSpinner = new FloatSpinner(PAResource2.MaxFanoutCreationPanel_FANOUT_LIMIT);
            portsField = EditMaxFanoutPanel.createPortChooser(editorView, editorView.getWindow(), null);
            portsField.getTextField().setToolTipText(
                    Descriptions.getDescription(PAResource2.MaxFanoutCreationPanel_SPECIFIES_LIST_OF_PORT_OBJECTS_THAT));
        }

        @Override
        protected JPanel createMainPanel() {
            initPanelComponents();
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            // Row 0 holds the limit, row 1 the ports, and row 2 the vertical glue.
            int row = 0;
            JLabel fanoutLimitLabel = new RecordableLabel("Fanout limit: "); //$NON-NLS-1$
            // JLabel underlines the first 'n' in "Fanout limit: ", at index 2, and setLabelFor
            // sends the mnemonic's focus to the spinner's text field rather than to the spinner
            // wrapper.
            fanoutLimitLabel.setDisplayedMnemonic('n');
            fanoutLimitLabel.setLabelFor(limitSpinner.getTextField3());
            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE);
            gridBagConstraints.insets.set(0, 0, 0, 0);
            // GridBagLayout copies the constraints on each add, so mutating the same object for
            // the next cell leaves earlier cells unchanged.
            mainPanel.add(fanoutLimitLabel, gridBagConstraints);
            ComponentUtils.setConstraintsFull(gridBagConstraints, 1, row, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL);
            gridBagConstraints.insets.set(0, 6, 0, 0);
            gridBagConstraints.weightx = 1;
            mainPanel.add(limitSpinner, gridBagConstraints);

            // Post-increment places the glue in row 0, column 2, then moves row to 1 for the ports
            // line.
            ComponentUtils.addHorizontalGlue(mainPanel, gridBagConstraints, 2, row++);
            JLabel portsLabel = new RecordableLabel("Ports: "); //$NON-NLS-1$
            portsLabel.setDisplayedMnemonic('P');
            portsLabel.setLabelFor(portsField.getTextField());

            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE);
            // A top inset of 4 separates the two rows; the left inset of 0 lines this label up
            // with the limit label.
            gridBagConstraints.insets.set(4, 0, 0, 0);
            mainPanel.add(portsLabel, gridBagConstraints);
            ComponentUtils.setConstraintsFull(gridBagConstraints, 1, row, 0, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL);
            gridBagConstraints.insets.set(4, 6, 0, 0);
            gridBagConstraints.weightx = 2;
            mainPanel.add(portsField, gridBagConstraints);
            row++;
            // Add vertical glue
            ComponentUtils.addVerticalGlue(mainPanel, gridBagConstraints, row);
            return mainPanel;
        }

        @Override
        public void loadFromCommands(ArrayList<Constraint> commands) {
        }

        @Override
        public void resetDefaults() {
            super.resetDefaults();
            // Restores the two states that hasChanges tests: the shared default of 0 and an empty
            // port chooser.
            limitSpinner.setValue(defaultValue);
            portsField.reset();
        }

        /**
         * Uses exact float equality: a limit of 0 with no ports gives true, while 0.5 with no
         * ports gives false.
         */
        @Override
        protected boolean hasChanges() {
            // true while all fields still hold their defaults
            return limitSpinner.getFloatValue() == defaultValue && portsField.getText().isEmpty();
        }

        @Override
        protected void addListeners() {
            // One handler serves all three registrations, so each callback below filters by event
            // source or document.
            ChangeHandler handler = new ChangeHandler();
            limitSpinner.addChangeListener(handler);
            portsField.getTextField().addPropertyChangeListener(handler);
            portsField.getTextField().getDocument().addDocumentListener(handler);
        }

        @Override
        protected BaseConstraint createCommand() {
            // Builds a new constraint from the widgets instead of reusing the command object that
            // the handler keeps updated.
            MaxFanoutConstraint setMaxFanoutCmd = new MaxFanoutConstraint();
            // Set properties values
            setMaxFanoutCmd.setFanoutLimit(limitSpinner.getFloatValue());
            setMaxFanoutCmd.setPorts(portsField.getTextField().getText());
            return setMaxFanoutCmd;
        }

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_MAX_FANOUT;
        }

        @Override
        public void cleanup() {
            // The null check lets cleanup run more than once, and super.cleanup runs only after
            // the chooser is released.
            if (portsField != null) {
                portsField.cleanup();
                portsField = null;
            }
            super.cleanup();
        }

        // /////////////////////////////////////////////////////////////////////////////////
        // Inner classes
        // /////////////////////////////////////////////////////////////////////////////////

        private class ChangeHandler extends CommandPanel.ListenerAdapter {

            /**
             * Compares Document identity because the handler is shared; events from any other
             * document are ignored.
             */
            @Override
            protected void onDocumentChanged(DocumentEvent e) {
                // Ports dialog changed?
                if (e.getDocument() == portsField.getTextField().getDocument()) {
                    // The cast assumes the inherited command holds a MaxFanoutConstraint; any
                    // other type throws ClassCastException.
                    MaxFanoutConstraint setMaxFanoutCmd = (MaxFanoutConstraint) command;
                    setMaxFanoutCmd.setPorts(portsField.getTextField().getText());
                    updateHint();
                }
            }

            @Override
            public void stateChanged(ChangeEvent e) {
                // Spinner changed?
                if (e.getSource() == limitSpinner) {
                    // The value returned by roundFloatValue, not a fresh read of the spinner, goes
                    // into the command.
                    Float value = roundFloatValue(limitSpinner);
                    MaxFanoutConstraint setMaxFanoutCmd = (MaxFanoutConstraint) command;
                    setMaxFanoutCmd.setFanoutLimit(value);
                    updateHint();
                }
            }

            /**
             * Item events carry no value to copy, so only the hint is refreshed.
             */
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateHint();
            }

        }
    }

    /**
     * Being static, one default is shared by every FanoutDialog; changing it alters both what
     * resetDefaults sets and what hasChanges compares against.
     */
    private static float defaultValue = 0;

}
