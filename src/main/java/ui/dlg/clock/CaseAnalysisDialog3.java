/*
 * Builds the dialog page for a set-case-analysis constraint: the user picks pins or ports and a
 * constant value or transition, and the page keeps an EditableCaseAnalysisRow in step with those
 * inputs. The outer class supplies the help title and hands the superclass an inner
 * CaseAnalysisPanel, whose objects text field also serves as the input component. Inside that
 * panel, the CommandPanel constructor builds the two inputs, resets them, creates the row and then
 * attaches one shared listener, which copies each edit into the row and asks the dialog to refresh
 * its hint.
 */
package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.CaseAnalysisValue;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.EditableCaseAnalysisRow;
import ui.dlg.base.BrowsableTextField;
import ui.resources.PaResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.CaseAnalysisEditPanel;
import ui.views.constraint.table.SetCaseAnalysisTableModel;

public class CaseAnalysisDialog3 extends ConstraintPanel {

    /**
     * Text the objects field is reset to; being static, it is shared by every instance of the
     * dialog.
     */
    private static String defaultText = "";
    /**
     * Creates a new instance of CaseAnalysisDialog3
     */
    public CaseAnalysisDialog3(ProjectDesignWindow projectWindow, DelayItem editorView, boolean compilationIsTrue) {
        super(projectWindow, editorView, compilationIsTrue);
    }

    @Override
    protected String getTitle() {
        return "Specify that an input is 1, 0, rising or falling. "
                + "This command is usually used to force values onto the ports and do the analysis. "
                + "This is ideally suited for driving the select line of a BUFGMUX. "
                + "Driving the value on the select line of BUFGMUX, will select one of the "
                + "TIMESPECs for timing analysis. This prevents the analysis of unwanted TIMESPECs.";
    }

    @Override
    protected CommandPanel createConstraintTable() {
        return new CaseAnalysisPanel();
    }

    @Override
    protected JComponent createInputPanel() {
        // Relies on constraintTable holding the CaseAnalysisPanel built by createConstraintTable;
        // any other panel type fails the cast, and the objects field only exists once that panel's
        // createMainPanel has run.
        return ((CaseAnalysisPanel) constraintTable).objectsField.getTextField();
    }

    /**
     * valueCombo and objectsField are assigned inside createMainPanel, which runs during the
     * CommandPanel constructor; because the fields have no initializers, Java keeps those values
     * after the super call, whereas an explicit "= null" would wipe them.
     */
    protected class CaseAnalysisPanel extends CommandPanel {

        private ResourceComboBox valueCombo;
        private SdcObjectsDialog objectsField;

        @Override
        public void resetDefaults() {
            // The first call comes from the CommandPanel constructor, before the command exists
            // and before listeners are attached, so these resets reach no listener; later calls do
            // reach the listener and update the row.
            super.resetDefaults();
            objectsField.getTextField().setText(defaultText);
            CaseAnalysisValue.selectDefault(valueCombo);
        }

        @Override
        public void loadFromCommands(ArrayList<Constraint> commands) {

            // Only the first command is used, and only when it is an EditableCaseAnalysisRow; an
            // empty list or any other type leaves the panel unchanged.
            if(!commands.isEmpty()) {
                final Constraint command = commands.get(0);
                if(command instanceof EditableCaseAnalysisRow) {
                    final EditableCaseAnalysisRow cmd = (EditableCaseAnalysisRow) command;
                    objectsField.setText(cmd.getObjects());
                    // The combo index is the parsed value's id, so the combo's item order has to
                    // match CaseAnalysisValue ids; the new selection then reaches the row through
                    // the item listener.
                    valueCombo.setSelectedIndex(
                            CaseAnalysisValue.fromString(cmd.getCaseValue()).getId());
                }
            }
        }

        @Override
        protected boolean hasChanges() {
            return objectsField.getText().equals(defaultText)
                    && valueCombo.getSelectedItem() == CaseAnalysisValue.getDefault();
        }

        @Override
        protected void addListeners() {
            // One listener serves all four sources; its property-change hook moves the document
            // listener onto any replacement document set on the text field.
            CaseAnalysisListener listener = new CaseAnalysisListener();
            valueCombo.addItemListener(listener);
            objectsField.getTextField().addPropertyChangeListener(listener);
            objectsField.getTextField().getDocument().addDocumentListener(listener);
            objectsField.setBrowseListener(listener);
        }

        @Override
        protected JPanel createMainPanel() {

            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            int row = 0;

            // Objects row
            objectsField = CaseAnalysisEditPanel.createObjectSelector(CaseAnalysisDialog3.this.projectWindow,
                    CaseAnalysisDialog3.this.projectWindow.getWindow(), null);
            // The text field's preferred height is kept so the value combo below can be given the
            // same height and the two rows line up.
            int height = objectsField.getTextField().getPreferredSize().height;

            RecordableLabel objectsLabel = new RecordableLabel("Objects (pins/ports): ");
            objectsLabel.setDisplayedMnemonic('O');
            objectsLabel.setLabelFor(objectsField.getTextField());
            objectsField.getTextField().setToolTipText(SetCaseAnalysisTableModel.getColumnHelp(8));

            JPanel objectsPanel = new JPanel(new BorderLayout());
            objectsPanel.add(objectsLabel, BorderLayout.WEST);
            objectsPanel.add(objectsField, BorderLayout.CENTER);

            // Add panel
            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gridBagConstraints.insets.set(4, 6, 0, 0);
            // The objects row fills horizontally; the values row below uses fill NONE so the combo
            // keeps its preferred width.
            gridBagConstraints.weightx = 2.0;
            mainPanel.add(objectsPanel, gridBagConstraints);

            row++;

            // Values row
            final String valuesDesc = "Constant logic value or transition on the specified objects"; //NOI18N
            valueCombo = CaseAnalysisValue.createComboBox(PaResource.CaseAnalysisCreationPanel_CONSTANT_LOGIC_VALUE_OR_TRANSITION_ON);

            ComponentUtils.setPreferredHeight(valueCombo, height);
            RecordableLabel valuesLabel = new RecordableLabel("Constant logic value or transition on the specified objects: ");
            valuesLabel.setDisplayedMnemonic('v');
            valuesLabel.setLabelFor(valueCombo);
            valueCombo.setToolTipText(SetCaseAnalysisTableModel.getColumnHelp(2));

            JPanel valuesPanel = new JPanel(new BorderLayout());
            valuesPanel.add(valuesLabel, BorderLayout.WEST);
            valuesPanel.add(valueCombo, BorderLayout.CENTER);

            // Add panel
            ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gridBagConstraints.insets.set(4, 6, 0, 0);
            mainPanel.add(valuesPanel, gridBagConstraints);

            row++;

            ComponentUtils.addVerticalGlue(mainPanel, gridBagConstraints, row);

            return mainPanel;
        }

        @Override
        protected BaseConstraint createCommand() {
            // Builds a fresh row from the current inputs without storing it; the CommandPanel
            // constructor stores the result in command, and the listener then mutates that same
            // object.
            EditableCaseAnalysisRow command = new EditableCaseAnalysisRow();
            command.setCaseValue(valueCombo.getSelectedItem());
            command.setObjects(objectsField.getTextField().getText());

            return command;
        }

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_CASE_ANALYSIS;
        }

        @Override
        public void cleanup() {
            // The null check makes a second cleanup skip the field; the listener's handlers
            // dereference objectsField, so no input events should arrive after this.
            if(objectsField != null) {
                objectsField.cleanup();
                objectsField = null;
            }
            super.cleanup();
        }

        /**
         * The handlers cast command to EditableCaseAnalysisRow, as createCommand makes it; a
         * command of another type set through setCommand would make these casts throw.
         */
        private class CaseAnalysisListener extends ListenerAdapter implements BrowsableTextField.BrowseListener {

            @Override
            protected void onDocumentChanged(DocumentEvent event) {

                // Objects field
                if(event.getDocument() == objectsField.getTextField().getDocument()) {
                    ((EditableCaseAnalysisRow) command).setObjects(objectsField.getTextField().getText());
                    CaseAnalysisDialog3.this.updateHint();
                }
            }

            @Override
            public void itemStateChanged(ItemEvent event) {
                // A JComboBox selection change fires a DESELECTED and then a SELECTED event, so
                // the row is set and the hint refreshed twice, ending on the new selection; events
                // from other sources only refresh the hint.
                if(event.getSource() == valueCombo) {
                    ((EditableCaseAnalysisRow) command).setCaseValue(valueCombo.getSelectedItem());
                }
                CaseAnalysisDialog3.this.updateHint();
            }

            /**
             * Browse start and end need no action here.
             */
            @Override
            public void onBrowseStart(BrowsableTextField field) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField field) {
            }
        }
    }
}
