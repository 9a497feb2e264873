/*
 * Builds the panel for an input-jitter constraint: a float spinner for the jitter, labelled in ns,
 * and a clock chooser, arranged in two grid rows. The outer ConstraintPanel obtains the inner
 * InputJitterPanel and gives focus to the clock text field. The widgets exist only after
 * createMainPanel calls initPanelComponents. loadFromCommands fills the widgets from the first
 * InputJitterConstraint in a list. A shared ChangeHandler mirrors edits into the inherited command
 * and refreshes the hint, and createCommand builds a fresh constraint from the current values.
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
import ui.data.timing.constraint.model.InputJitterConstraint;
import ui.resources.PAResource2;
import ui.sdc.objects.BooleanEditor;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.EditInputJitterPanel;
import ui.views.constraint.table.InputJitterTableModel;
import ui.resources.help.Descriptions;

public class InputJitterDialog extends ConstraintPanel {

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Constructors/methods accessible by/from superclass
	// ///////////////////////////////////////////////////////////////////////////////////////

	public InputJitterDialog(ProjectDesignWindow editorView, ConstraintDialog parentDlg, boolean isModifying) {
		super(editorView, parentDlg, isModifying);
	}

	@Override
	protected String getTitle() {
		return "Set input jitter for a clock object.";
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new InputJitterPanel();
	}

	@Override
	protected JComponent createInputPanel() {
		// Relies on constraintTable being an InputJitterPanel whose createMainPanel has already
		// run; otherwise clockField is null and this throws NullPointerException.
		return ((InputJitterPanel) constraintTable).clockField.getTextField();
	}

	protected class InputJitterPanel extends CommandPanel {

		/**
		 * The jitter value, shown beside a " ns " unit label; the handler writes it to the command
		 * as a double.
		 */
		private FloatSpinner jitterSpinner;
		/**
		 * Clock chooser; cleanup sets it to null, so no other method here may run after cleanup.
		 */
		private BooleanEditor clockField;

		private void initPanelComponents() {
			// The 0f arguments are literals, not defaultValue, so changing defaultValue does not
			// change how this spinner is built.
			jitterSpinner = new FloatSpinner(0f, 0f, null, 1f, PAResource2.InputJitterCreationPanel_INPUT_JITTER);
			clockField = EditInputJitterPanel.createInputJitterClockChooser(editorView, editorView.getWindow(), null);
			clockField.getTextField().setToolTipText(Descriptions
					.getDescription(PAResource2.InputJitterCreationPanel_SPECIFIES_CLOCK_FOR_INPUT_JITTER));
		}

		@Override
		protected JPanel createMainPanel() {
			initPanelComponents();
			JPanel mainPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			int row = 0;
			JLabel inputJitterLabel = new RecordableLabel("Input jitter:"); //$NON-NLS-1$
			inputJitterLabel.setDisplayedMnemonic('j');
			inputJitterLabel.setLabelFor(jitterSpinner.getTextField3());
			// The tooltip comes from the jitter table's column 3 help; the clock field below takes
			// column 2.
			jitterSpinner.setToolTipText(InputJitterTableModel.getColumnHelp(3));

			ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE);
			gridBagConstraints.insets.set(0, 0, 0, 0);
			mainPanel.add(inputJitterLabel, gridBagConstraints);
			ComponentUtils.setConstraintsFull(gridBagConstraints, 1, row, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL);
			gridBagConstraints.insets.set(0, 6, 0, 0);
			gridBagConstraints.weightx = 1;
			mainPanel.add(jitterSpinner, gridBagConstraints);
			// The " ns " unit label sits in column 2 of row 0, directly after the spinner.
			ComponentUtils.setConstraintsFull(gridBagConstraints, 2, row, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL);
			gridBagConstraints.insets.set(0, 6, 0, 0);
			mainPanel.add(new RecordableLabel(" ns "), gridBagConstraints); //$NON-NLS-1$

			// Post-increment uses row 0 for the glue, then moves row to 1 for the clock line.
			ComponentUtils.addHorizontalGlue(mainPanel, gridBagConstraints, 2, row++);
			JLabel clockLabel = new RecordableLabel("Clock: "); //$NON-NLS-1$
			clockLabel.setDisplayedMnemonic('C');
			clockLabel.setLabelFor(clockField.getTextField());
			clockField.getTextField().setToolTipText(InputJitterTableModel.getColumnHelp(2));
			ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE);
			gridBagConstraints.insets.set(4, 0, 0, 0);
			mainPanel.add(clockLabel, gridBagConstraints);
			ComponentUtils.setConstraintsFull(gridBagConstraints, 1, row, 0, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL);
			gridBagConstraints.insets.set(4, 6, 0, 0);
			gridBagConstraints.weightx = 2;
			mainPanel.add(clockField, gridBagConstraints);
			row++;
			// Add vertical glue
			ComponentUtils.addVerticalGlue(mainPanel, gridBagConstraints, row);
			return mainPanel;
		}

		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			// An empty list leaves the widgets untouched; only the first entry is read, and it is
			// ignored unless it is an InputJitterConstraint.
			if (!commands.isEmpty()) {
				Constraint cmd = commands.get(0);
				if (cmd instanceof InputJitterConstraint) {
					InputJitterConstraint inputCmd = (InputJitterConstraint) cmd;
					jitterSpinner.setValue(inputCmd.getValue());
					clockField.setText(inputCmd.getClockName());
				}
			}
		}

		@Override
		public void resetDefaults() {
			super.resetDefaults();
			// Restores the spinner to 0 and empties the clock text field, which are the two states
			// that hasChanges checks.
			jitterSpinner.setValue(defaultValue);
			clockField.getTextField().setText("");
		}

		/**
		 * Uses exact float equality: a jitter of 0 with no clock gives true, while 0.25 with no
		 * clock gives false.
		 */
		@Override
		protected boolean hasChanges() {
			// true while all fields still hold their defaults
			return jitterSpinner.getFloatValue() == defaultValue && clockField.getText().isEmpty();
		}

		@Override
		protected void addListeners() {
			// One handler serves all three registrations, so each callback filters by event source
			// or document.
			ChangeHandler handler = new ChangeHandler();
			jitterSpinner.addChangeListener(handler);
			clockField.getTextField().addPropertyChangeListener(handler);
			clockField.getTextField().getDocument().addDocumentListener(handler);
		}

		@Override
		protected BaseConstraint createCommand() {
			// Builds a new constraint from the widgets; the handler writes the same spinner value
			// with an explicit double cast.
			InputJitterConstraint inputJitterConstraint = new InputJitterConstraint();
			// Set properties values
			inputJitterConstraint.setValue(jitterSpinner.getFloatValue());
			inputJitterConstraint.setClockName(clockField.getTextField().getText());
			return inputJitterConstraint;
		}

		@Override
		public ConstraintType2 getCommandType() {
			return ConstraintType2.SET_INPUT_JITTER;
		}

		@Override
		public void cleanup() {
			// The null check lets cleanup run more than once; super.cleanup runs after the chooser
			// is released.
			if (clockField != null) {
				clockField.cleanup();
				clockField = null;
			}
			super.cleanup();
		}

		// /////////////////////////////////////////////////////////////////////////////////
		// Inner classes
		// /////////////////////////////////////////////////////////////////////////////////

		private class ChangeHandler extends CommandPanel.ListenerAdapter {

			@Override
			protected void onDocumentChanged(DocumentEvent e) {
				// Compares Document identity because the handler is shared; other documents are
				// ignored.
				if (e.getDocument() == clockField.getTextField().getDocument()) {
					// The cast assumes the inherited command holds an InputJitterConstraint; any
					// other type throws ClassCastException.
					InputJitterConstraint inputJitterConstraint = (InputJitterConstraint) command;
					inputJitterConstraint.setClockName(clockField.getTextField().getText());
					updateHint();
				}
			}

			@Override
			public void stateChanged(ChangeEvent e) {
				// Spinner changed?
				if (e.getSource() == jitterSpinner) {
					// The value returned by roundFloatValue is discarded; the spinner is read
					// again with getFloatValue, and that value is widened to double for the
					// command.
					roundFloatValue(jitterSpinner);
					InputJitterConstraint inputJitterConstraint = (InputJitterConstraint) command;
					inputJitterConstraint.setValue((double) jitterSpinner.getFloatValue());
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
	 * Shared by initPanelComponents, resetDefaults and hasChanges. The == test in hasChanges is exact,
	 * so the spinner must hold exactly this value to count as unchanged.
	 */
	private static float defaultValue = 0;

}
