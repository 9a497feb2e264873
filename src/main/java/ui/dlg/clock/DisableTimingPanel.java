/*
 * Builds the form for a constraint that disables timing arcs within a cell, made of an objects
 * editor and two free-text pin fields. DisableTimingFields creates its widgets inside
 * createMainPanel and fills them from the first DisableTiming in loadFromCommands.
 * DisableTimingListener copies each text edit into the base class's command object. createCommand
 * builds a separate DisableTiming from the current texts, and cleanup releases the objects editor
 * before the base class cleans up.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DisableTiming;
import ui.resources.Messages;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.SetDisableTimingTableModel;
import ui.frmwork.resource.Resource2;

public class DisableTimingPanel extends ConstraintPanel {

	public DisableTimingPanel(final ProjectDesignWindow ve, final DelayItem e, final boolean isCommandNew) {
		super(ve, e, isCommandNew);
	}

	@Override
	protected String getTitle() {
		return "Disables timing arcs within a cell.";
	}

	@Override
	protected CommandPanel createConstraintTable() {
        return new DisableTimingFields();
	}

	/**
	 * Returns the objects editor's text field; the cast depends on createConstraintTable returning
	 * a DisableTimingFields.
	 */
	@Override
	protected JComponent createInputPanel() {
		return ((DisableTimingFields)constraintTable).objectsField.getTextField();
	}

	/**
	 * Holds the three input widgets for one disable-timing constraint; all of them stay null until
	 * createMainPanel runs.
	 */
	protected class DisableTimingFields extends CommandPanel {
        private SdcObjectsDialog objectsField;
        private JTextField sourcePinField, destinationPinField;

        /**
         * Creates the two pin text fields and the objects editor, which gets the editor view and
         * its window.
         */
        private void initPanelComponents() {
            final Resource2 sourcePinNameText = Messages.DisableTimingCreationPanel_SOURCE_PIN_NAME;
            final Resource2 destinationPinNameText = Messages.DisableTimingCreationPanel_DESTINATION_PIN_NAME;
            sourcePinField = new ResourceTextField(sourcePinNameText);
            destinationPinField = new ResourceTextField(destinationPinNameText);

            objectsField = SdcObjectsDialog.createDisableTimingArcObjects(DisableTimingPanel.this.editorView, DisableTimingPanel.this.editorView.getWindow());
        }

        /**
         * Lays out three rows of label and field, objects first; each field gets weightx 1 and a
         * width argument of 0, the value of GridBagConstraints.REMAINDER. Vertical glue in row 3
         * keeps the rows at the top.
         */
        @Override
        protected JPanel createMainPanel() {
            // This must run first, because the layout below reads fields that are still null until
            // initPanelComponents creates them.
            initPanelComponents();

            final JPanel p = new JPanel(new GridBagLayout());
            final GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;

            final JLabel objectsLabel = new RecordableLabel("Objects: "); // NOI18N
            objectsLabel.setDisplayedMnemonic('O');
            objectsLabel.setLabelFor(objectsField.getTextField());
            // Tooltips come from SetDisableTimingTableModel's column help by index, so the form
            // shares that help text.
            objectsField.getTextField().setToolTipText(SetDisableTimingTableModel.getColumnHelp(4));
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            p.add(objectsLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            p.add(objectsField, gbc);
            y++;

            final JLabel sourcePinLabel = new RecordableLabel("Source pin name: "); // NOI18N
            sourcePinLabel.setDisplayedMnemonic('S');
            sourcePinLabel.setLabelFor(sourcePinField);
            sourcePinField.setToolTipText(SetDisableTimingTableModel.getColumnHelp(2));
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            p.add(sourcePinLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            p.add(sourcePinField, gbc);
            y++;


            final JLabel destinationPinLabel = new RecordableLabel("Destination pin name: "); // NOI18N
            destinationPinLabel.setDisplayedMnemonic('D');
            destinationPinLabel.setLabelFor(destinationPinField);
            destinationPinField.setToolTipText(SetDisableTimingTableModel.getColumnHelp(3));
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            p.add(destinationPinLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            p.add(destinationPinField, gbc);
            y++;

            ComponentUtils.addVerticalGlue(p, gbc, y);

            return p;
        }

        /**
         * Reads only the first constraint and ignores it unless it is a DisableTiming; an empty
         * list changes nothing.
         */
        @Override
        public void loadFromCommands(final ArrayList<Constraint> commands) {
            if (!commands.isEmpty()) {
                final Constraint command = commands.get(0);
                if (command instanceof DisableTiming) {
                    final DisableTiming c = (DisableTiming)command;
                    objectsField.setText(c.getObjects());
                    sourcePinField.setText(c.getSourcePin());
                    destinationPinField.setText(c.getDestinationPin());
                }
            }
        }

        /**
         * Clears the objects editor through its own reset and empties both pin fields directly.
         */
        @Override
        public void resetDefaults() {
            super.resetDefaults();
            objectsField.reset();
            sourcePinField.setText("");
            destinationPinField.setText("");
        }

        // True while every field is still empty
        @Override
        protected boolean hasChanges() {
            // Returns true only when all three texts are empty; text made of spaces counts as
            // non-empty.
            return objectsField.getText().isEmpty() && sourcePinField.getText().isEmpty() &&
                    destinationPinField.getText().isEmpty();
        }

        /**
         * One listener serves all three fields; the document listeners feed onDocumentChanged for
         * every text edit.
         */
        @Override
        protected void addListeners() {
            final DisableTimingListener l = new DisableTimingListener();
            objectsField.getTextField().addPropertyChangeListener(l);
            objectsField.getTextField().getDocument().addDocumentListener(l);
            sourcePinField.addPropertyChangeListener(l);
            sourcePinField.getDocument().addDocumentListener(l);
            destinationPinField.addPropertyChangeListener(l);
            destinationPinField.getDocument().addDocumentListener(l);
        }

		/**
		 * Builds a new record from the current texts rather than reusing the command that the
		 * listener keeps up to date.
		 */
		@Override
		protected BaseConstraint createCommand() {
            final DisableTiming cmd = new DisableTiming();
            cmd.setSourcePin(sourcePinField.getText());
            cmd.setDestinationPin(destinationPinField.getText());
            cmd.setObjects(objectsField.getTextField().getText());
            return cmd;
		}

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_DISABLE_TIMING;
        }

        /**
         * Nulls the objects editor after releasing it, so a repeated call skips it, and then hands
         * over to the base class.
         */
        @Override
        public void cleanup() {
            if (objectsField != null) {
                objectsField.cleanup();
                objectsField = null;
            }

            super.cleanup();
        }

        private class DisableTimingListener extends ListenerAdapter {
            @Override
            protected void onDocumentChanged(final DocumentEvent e) {
                // Finds the changed field by comparing its Document with each field's Document;
                // the matching setter receives the field's full current text, not only the edit.
                final Document d = e.getDocument();

                if (d == destinationPinField.getDocument()) {
                    ((DisableTiming)command).setDestinationPin(destinationPinField.getText());
                } else if (d == sourcePinField.getDocument()) {
                    ((DisableTiming)command).setSourcePin(sourcePinField.getText());
                } else if (d == objectsField.getTextField().getDocument()) {
                    ((DisableTiming)command).setObjects(objectsField.getTextField().getText());
                }

                updateHint();
            }

            /**
             * Item events only refresh the hint; no value of the command is changed here.
             */
            @Override
            public void itemStateChanged(final ItemEvent e) {
                updateHint();
            }
        }
    }
}
