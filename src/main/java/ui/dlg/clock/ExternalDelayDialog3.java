/*
 * Builds the editor for one external (feedback) delay constraint between an output port and an
 * input port. The form has two port pickers, a delay spinner in ns, an optional min/max choice and
 * an add-to-existing flag. The outer dialog uses the ExternalDelayEditor as its constraint table
 * and the spinner's text field as its input component. ExternalDelayListener copies each widget
 * edit into the inherited command object, while createCommand builds a fresh
 * ExternalDelayConstraint from the same widgets. resetDefaults writes the static defaults into the
 * widgets and hasChanges compares against them.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.ExternalDelayConstraint;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.SetExternalDelayTableModel;

public class ExternalDelayDialog3 extends ConstraintPanel
{
	/**
	 * These defaults are shared by every instance of the dialog; resetDefaults writes them into
	 * the widgets and hasChanges compares against them, so changing one value changes both
	 * behaviours.
	 */
	private static float defaultDelay;
	private static boolean defaultSpecifyMinMax;
	private static DelayType defaultMinMax;
	private static boolean defaultAddToExisting;

	static {
		// With these values a reset form shows 0.0 ns, the min/max box cleared, MIN preselected in
		// the disabled combo and add-to-existing off.
		defaultDelay = 0.0f;
		defaultSpecifyMinMax = false;
		defaultMinMax = DelayType.MIN;
		defaultAddToExisting = false;
	}

	public ExternalDelayDialog3(ProjectDesignWindow window, DelayItem item, boolean isEdit) {
		super(window, item, isEdit);
	}

	@Override
	protected String getTitle() {
		return "Set the external (feedback) delay between an output and input port."; //NOI18N
	}
	@Override
	protected CommandPanel createConstraintTable() {
		return new ExternalDelayEditor();
	}
	@Override
	protected JComponent createInputPanel() {
		// The cast depends on createConstraintTable returning an ExternalDelayEditor whose
		// delayField has already been created.
		return ((ExternalDelayEditor) constraintTable).delayField.getTextField3();
	}

	/**
	 * Widgets are created in createMainPanel, so loading, resetting, listening and command
	 * building all assume that method has run first.
	 */
	protected class ExternalDelayEditor extends CommandPanel
	{
		private FloatSpinner delayField;

		private CheckBox specifyMinMaxCheck;
		private CheckBox addToExistingCheck;
		private ResourceComboBox minMaxCombo;
		private RecordableLabel unitFiller;

		private SdcObjectsDialog outputPortField;
		private SdcObjectsDialog inputPortField;
		
		@SuppressWarnings("unchecked")
		private void initComponents11() {
			String delayTitle = "Delay Value"; //NOI18N ResID :PAResource.ExternalDelayCreationPanel_DELAY_VALUE
			delayField = new FloatSpinner(PAResource.ExternalDelayCreationPanel_DELAY_VALUE);
			
			// Both pickers are built from the editor's view and its window; cleanup later releases
			// them and nulls the fields.
			outputPortField = SdcObjectsDialog.createOutputPortObjects(editorView, editorView.getWindow());
			inputPortField = SdcObjectsDialog.createInputPortObjects(editorView, editorView.getWindow());
			
			specifyMinMaxCheck = new CheckBox("Specify min/max values", PAResource.ExternalDelayCreationPanel_SPECIFY_MIN_MAX_VALUES); //NOI18N ResID :PAResource.ExternalDelayCreationPanel_SPECIFY_MIN_MAX_VALUES
			
			String minMaxTitle = "Minimum or maximum"; //NOI18N ResID :PAResource.ExternalDelayCreationPanel_MINIMUM_OR_MAXIMUM
			minMaxCombo = new ResourceComboBox(PAResource.ExternalDelayCreationPanel_MINIMUM_OR_MAXIMUM);
			// Only MIN and MAX are offered, and applyMinMax casts the selection back to DelayType,
			// so any item added here must also be a DelayType.
			minMaxCombo.addItem(DelayType.MIN);
			minMaxCombo.addItem(DelayType.MAX);
			
			unitFiller = new RecordableLabel();
			
			addToExistingCheck = new CheckBox("Add to existing external delay", PAResource.ExternalDelayCreationPanel_ADD_TO_EXISTING_EXTERNAL_DELAY); //NOI18N ResID :PAResource.ExternalDelayCreationPanel_ADD_TO_EXISTING_EXTERNAL_DELAY

		}
		@Override
		protected JPanel createMainPanel() {
			// The widgets must exist before the layout code below places them.
			initComponents11();
			
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			int row = 0;
			int col = 0;
			
			JLabel outputPortLabel = new RecordableLabel("Output port: ");
			outputPortLabel.setDisplayedMnemonic('O');
			outputPortLabel.setLabelFor(outputPortField.getTextField());
			outputPortField.getTextField().setToolTipText(SetExternalDelayTableModel.getColumnHelp(2));
			// In each port row the label sits in column 0 and the picker spans the rest of the row
			// with horizontal weight 1, so the picker takes the spare width.
			ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			panel.add(outputPortLabel, constraints);
			ComponentUtils.setConstraintsFull(constraints, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(4, 6, 0, 0);
			constraints.weightx = 1;
			panel.add(outputPortField, constraints);			
			row ++;
			
			JLabel inputPortLabel = new RecordableLabel("Input port: ");
			inputPortLabel.setDisplayedMnemonic('I');
			inputPortLabel.setLabelFor(inputPortField.getTextField());
			inputPortField.getTextField().setToolTipText(SetExternalDelayTableModel.getColumnHelp(3));
			ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			panel.add(inputPortLabel, constraints);
			ComponentUtils.setConstraintsFull(constraints, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(4, 6, 0, 0);
			constraints.weightx = 1;
			panel.add(inputPortField, constraints);			
			row ++;
			
			JLabel delayLabel = new RecordableLabel("Delay value: ");
			delayLabel.setDisplayedMnemonic('v');
			delayLabel.setLabelFor(delayField);
			// Tooltips reuse the table model's column help: columns 2 and 3 for the ports, 5 for
			// the delay and 4 for the min/max check.
			ToolTipUtils.setTipWithKey(delayField, delayField.getResource().getDescription(), SetExternalDelayTableModel.getColumnHelp(5));
			ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			panel.add(delayLabel, constraints);
			ComponentUtils.setConstraintsFull(constraints, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(4, 6, 0, 0);
			constraints.weightx = 1;
			panel.add(delayField, constraints);
			// The delay row puts the spinner in column 1, a fixed ns unit label in column 2 and
			// glue spanning the rest. Both the spinner and the glue have weight 1, so they share
			// the spare width and the unit label keeps its size.
			ComponentUtils.setConstraintsFull(constraints, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 6, 0, 0);
			panel.add(new RecordableLabel(" ns "), constraints);
			ComponentUtils.setConstraintsFull(constraints, 3, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(4, 0, 0, 0);
			constraints.weightx = 1;
			panel.add(Box.createHorizontalGlue(), constraints);
			row ++;

			// col starts at 0 and advances only along this row, placing the check box, the combo
			// and the empty unitFiller label in columns 0 to 2.
			ComponentUtils.setConstraintsFull(constraints, col, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			panel.add(specifyMinMaxCheck, constraints);
			ToolTipUtils.setTipWithKey(specifyMinMaxCheck, specifyMinMaxCheck.getResource().getDescription(), SetExternalDelayTableModel.getColumnHelp(4));
			col ++;
			ComponentUtils.setConstraintsFull(constraints, col, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(0, 6, 0, 0);
			panel.add(minMaxCombo, constraints);
			col ++;
			ComponentUtils.setConstraintsFull(constraints, col, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(0, 6, 0, 0);
			panel.add(unitFiller, constraints);			
			row ++;
			
			ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			constraints.insets.set(4, 0, 0, 0);
			panel.add(addToExistingCheck, constraints);
			row ++;
			
			ComponentUtils.addVerticalGlue(panel, constraints, row);

			return panel;
		}


		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			// Only the first constraint is read; an empty list or a first element of another type
			// leaves every widget as it is.
			if (commands.isEmpty()) {
				return;
			}
			
			Constraint obj = commands.get(0);
			if (!(obj instanceof ExternalDelayConstraint)) {
				return;
			}

			ExternalDelayConstraint cmd = (ExternalDelayConstraint) obj;
			outputPortField.setText(cmd.getOutputPort());
			inputPortField.setText(cmd.getInputPort());
			delayField.setValue(cmd.getDelay());
			DelayType delayType = cmd.getDelayType();
			// BOTH clears the box and leaves the combo's current selection untouched; MIN or MAX
			// checks the box and selects that value. For example, a MAX constraint gives check on,
			// combo MAX.
			specifyMinMaxCheck.setSelected(!delayType.equals(DelayType.BOTH));
			if (!delayType.equals(DelayType.BOTH)) {
				minMaxCombo.setSelectedItem(delayType);
			}
			addToExistingCheck.setSelected(cmd.isAddToExisting());
		}


		@Override
		public void resetDefaults() {
			super.resetDefaults();
			delayField.setValue(ExternalDelayDialog3.defaultDelay);
			specifyMinMaxCheck.setSelected(ExternalDelayDialog3.defaultSpecifyMinMax);
			// The combo is disabled to match the unchecked default, and its selection is still set
			// to MIN so that MIN appears when the combo is enabled again.
			minMaxCombo.setEnabled(false);
			minMaxCombo.setSelectedItem(ExternalDelayDialog3.defaultMinMax);
			addToExistingCheck.setSelected(ExternalDelayDialog3.defaultAddToExisting);
			inputPortField.reset();
			outputPortField.reset();
		}

		// True while every field still holds its default value
		@Override
		protected boolean hasChanges() {
			// Enum constants allow the reference comparison on the combo; the ports count as
			// default only while their text is empty.
			return delayField.getFloatValue().floatValue() == ExternalDelayDialog3.defaultDelay
				&& specifyMinMaxCheck.isSelected() == ExternalDelayDialog3.defaultSpecifyMinMax
				&& minMaxCombo.getSelectedItem() == ExternalDelayDialog3.defaultMinMax
				&& addToExistingCheck.isSelected() == ExternalDelayDialog3.defaultAddToExisting
				&& inputPortField.getText().isEmpty()
				&& outputPortField.getText().isEmpty();
		}


		@Override
		protected void addListeners() {
			// One listener serves every widget and tells sources apart by identity. The port
			// pickers are watched both for property changes on their text fields and for edits to
			// their documents.
			ExternalDelayListener listener = new ExternalDelayListener();

			outputPortField.getTextField().addPropertyChangeListener(listener);
			outputPortField.getTextField().getDocument().addDocumentListener(listener);
			inputPortField.getTextField().addPropertyChangeListener(listener);
			inputPortField.getTextField().getDocument().addDocumentListener(listener);

			specifyMinMaxCheck.addItemListener(listener);
			delayField.addChangeListener(listener);
			minMaxCombo.addItemListener(listener);
			addToExistingCheck.addItemListener(listener);
		}


		@Override
		protected BaseConstraint createCommand() {
			// Builds a new constraint object from the current widget values, separate from the
			// command the listener updates.
			ExternalDelayConstraint cmd = new ExternalDelayConstraint();

			cmd.setDelay(delayField.getFloatValue().floatValue());
			applyMinMax(cmd);
			cmd.setOutputPort(outputPortField.getTextField().getText());
			cmd.setInputPort(inputPortField.getTextField().getText());
			cmd.setAddToExisting(addToExistingCheck.isSelected());

			return cmd;
		}
		private void applyMinMax(ExternalDelayConstraint cmd) {
			// An unchecked box gives DEFAULT whatever the combo shows; a checked box gives the
			// combo's MIN or MAX. For example, check on with MAX selected yields MAX, and check
			// off yields DEFAULT.
			DelayType delayType = DelayType.DEFAULT;
			if (specifyMinMaxCheck.isSelected()) {
				delayType = (DelayType) minMaxCombo.getSelectedItem();
			}
			
			cmd.setDelayType(delayType);
		}


		@Override
		public ConstraintType2 getCommandType() {
			return ConstraintType2.SET_EXTERNAL_DELAY;
		}


		@Override
		public void cleanup() {
			// Each picker is cleaned up once and then nulled, so a repeated cleanup skips both
			// before delegating to the base class.
			if(inputPortField != null) {
				inputPortField.cleanup();
				inputPortField = null;
			}
			if(outputPortField != null) {
				outputPortField.cleanup();
				outputPortField = null;
			}
			super.cleanup();
		}

		/**
		 * Mirrors each widget change into the inherited command, which it casts to
		 * ExternalDelayConstraint, and then refreshes the hint.
		 */
		private class ExternalDelayListener extends CommandPanel.ListenerAdapter
		{
			@Override
			protected void onDocumentChanged(DocumentEvent event) {
				Document document = event.getDocument();
				// Documents are matched by identity against each picker's text field; a document
				// from any other source changes nothing and triggers no hint update.
				if (document == outputPortField.getTextField().getDocument()) {
					((ExternalDelayConstraint)command).setOutputPort(outputPortField.getTextField().getText());
					updateHint();
				}
				else if (document == inputPortField.getTextField().getDocument()) {
					((ExternalDelayConstraint)command).setInputPort(inputPortField.getTextField().getText());
					updateHint();
				}
			}
			
			@Override
			public void stateChanged(ChangeEvent event) {
				Object source = event.getSource();
				if (source == delayField) {
					// The command receives the value rounded by CommandPanel.roundFloatValue, not
					// the raw spinner value.
					Float floatValue = CommandPanel.roundFloatValue(delayField);
					((ExternalDelayConstraint)command).setDelay(floatValue.floatValue());
				}
				else if (source == specifyMinMaxCheck) {
					// Enablement follows the check box, so the combo is editable only while
					// min/max is requested.
					minMaxCombo.setEnabled(specifyMinMaxCheck.isSelected());
					applyMinMax((ExternalDelayConstraint) command);
				}
				else if (source == minMaxCombo) {
					applyMinMax((ExternalDelayConstraint) command);
				}
				// The hint refreshes after every change event, whatever its source.
				updateHint();
			}

			@Override
			public void itemStateChanged(ItemEvent event) {
				Object source = event.getSource();
				if (source == specifyMinMaxCheck) {
					minMaxCombo.setEnabled(specifyMinMaxCheck.isSelected());
					// applyMinMax reads the widgets' current state, so running it again for the
					// same change gives the same result.
					applyMinMax((ExternalDelayConstraint) command);
				}
				else if (source == minMaxCombo) {
					applyMinMax((ExternalDelayConstraint) command);
				}
				else if (source == addToExistingCheck) {
					((ExternalDelayConstraint)command).setAddToExisting(addToExistingCheck.isSelected());
				}
				// The hint also refreshes after add-to-existing toggles and after any unmatched
				// item source.
				updateHint();
			}
		}
	}
}
