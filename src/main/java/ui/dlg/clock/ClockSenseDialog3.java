/*
 * Builds the form behind a dialog that creates or edits a clock sense constraint, with editors for
 * the unateness, the target objects and the clocks. ClockSenseDialog3 supplies the help title, the
 * first input component and a ClockSensePanel. The panel fills its widgets from an existing
 * ClockSenseCommand or from defaults, builds a new command from them, and its listener copies each
 * edit into the inherited command. createMainPanel must run before other panel methods because it
 * is what creates the editors.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.ClockSenseCommand;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.SenseType;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.SetClockSenseModel;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;

public class ClockSenseDialog3 extends ConstraintPanel {

	public ClockSenseDialog3(ProjectDesignWindow view, DelayItem item, boolean create) {
		super(view, item, create);
	}

	@Override
	protected JComponent createInputPanel() { return ((ClockSensePanel)constraintTable).clocksField.getTextField(); }

	@Override
	protected String getTitle() {
		return "Sets clock sense at specified ports or pins. This is used to define the  positive or negative unateness at the pin relative to a clock object.  However, the specified unateness only applies at a non-unate point in the  clock network, at a point where the clock signal cannot be determined.  Since the clock signal is not determined, the defined clock sense  propagates forward from the given pins."; //$NON-NLS-1$
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new ClockSensePanel();
	}


	protected class ClockSensePanel extends CommandPanel {

		private BooleanEditor clocksField;
		private SdcObjectsDialog objects;
		private ResourceComboBox unatenessBox;

		ClockSensePanel(){}

		private void createEditors() {
			// The objects editor is given the clocks text field's preferred height so both editor
			// rows come out the same height.
			clocksField = SdcObjectsDialog.createClockSenseSourceClocks(editorView, editorView.getWindow());
			int fieldHeight = clocksField.getTextField().getPreferredSize().height;
			objects = SdcObjectsDialog.createClockSenseObjects(editorView, editorView.getWindow());
			ComponentUtils.setPreferredHeight(objects, fieldHeight);
			unatenessBox = SenseType.createComboBox(null);
		}

		@Override
		protected JPanel createMainPanel() {
			createEditors();

			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			int row = 0;

			RecordableLabel unatenessLabel = new RecordableLabel("Unateness: "); //$NON-NLS-1$
			unatenessLabel.setDisplayedMnemonic('U');

			// The unateness combo goes in the first row, above objects and clocks.
			DialogUtils.addLabeledRow(panel, cons, row++, unatenessLabel, unatenessBox);

			RecordableLabel objectsLabel = new RecordableLabel("Objects: "); //$NON-NLS-1$
			objectsLabel.setDisplayedMnemonic('O');
			objectsLabel.setLabelFor(objects.getTextField());
			objectsLabel.setDisplayedMnemonic('O');
			objectsLabel.setLabelFor(objects.getTextField());
			objects.getTextField().setToolTipText(SetClockSenseModel.getHelpText(3));

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,0,0,0);
			panel.add(objectsLabel, cons);

			ComponentUtils.setConstraintsFull(cons, 1, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			// Only the objects row gets a bottom inset, which separates it from the clocks row
			// below.
			cons.insets.set(4,6,4,0);
			cons.weightx=1;
			panel.add(objects,cons);
			row++;

			RecordableLabel clocksLabel = new RecordableLabel("Clocks: "); //$NON-NLS-1$
			clocksLabel.setDisplayedMnemonic('C');
			clocksLabel.setLabelFor(clocksField.getTextField());
			clocksField.getTextField().setToolTipText(SetClockSenseModel.getHelpText(4));

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,0,0,0);
			panel.add(clocksLabel, cons);

			ComponentUtils.setConstraintsFull(cons, 1, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(0,6,0,0);
			cons.weightx=1;
			panel.add(clocksField, cons);
			row++;

			ComponentUtils.addVerticalGlue(panel, cons, row);

			return panel;
		}

		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			if(!commands.isEmpty()){
				Constraint con = commands.get(0);
				if(con instanceof ClockSenseCommand){
					ClockSenseCommand sense = (ClockSenseCommand)con;
					clocksField.setText(sense.getClocks());
					objects.setText(sense.getObjects());
					unatenessBox.setSelectedItem(sense.getSense());
				}
			}
		}

		@Override
		public void resetDefaults() {
			// POSITIVE is the unateness default, and hasChanges tests for the same value, so both
			// methods must change together.
			clocksField.reset();
			objects.reset();
			unatenessBox.setSelectedItem(SenseType.POSITIVE);
		}

		@Override
		protected boolean hasChanges() {
			return clocksField.getText().isEmpty() &&
			objects.getText().isEmpty() &&
			unatenessBox.getSelectedItem()==SenseType.POSITIVE;
		}

		@Override
		protected void addListeners() {
			// One listener serves both text fields and the combo, routing each event by its
			// document or source.
			SenseEventListener eventListener = new SenseEventListener();
			clocksField.getTextField().addPropertyChangeListener(eventListener);
			clocksField.getTextField().getDocument().addDocumentListener(eventListener);
			objects.getTextField().addPropertyChangeListener(eventListener);
			objects.getTextField().getDocument().addDocumentListener(eventListener);
			unatenessBox.addItemListener(eventListener);
		}

		@Override
		protected BaseConstraint createCommand() {
			ClockSenseCommand sense = new ClockSenseCommand();
			sense.setClocks(clocksField.getTextField().getText());
			sense.setSense((SenseType)unatenessBox.getSelectedItem());
			sense.setObjects(objects.getTextField().getText());
			return sense;
		}

		@Override
		public ConstraintType2 getCommandType() { return ConstraintType2.SET_CLOCK_SENSE; }

		@Override
		public void cleanup(){
			if(clocksField != null){
				clocksField.cleanup();
				clocksField = null;
			}
			if(objects != null){
				objects.cleanup();
				objects = null;
			}
			super.cleanup();
		}

		/**
		 * Keeps the inherited command in step with the widgets; each handler casts command to
		 * ClockSenseCommand, so it assumes that object is of this type.
		 */
		private class SenseEventListener extends ListenerAdapter{

			@Override
			protected void onDocumentChanged(DocumentEvent e){
				Document doc = e.getDocument();
	            // Document identity tells which text field changed, because both fields report to
	            // this one listener.
	            if(doc == clocksField.getTextField().getDocument()){
	            	((ClockSenseCommand)command).setClocks(clocksField.getTextField().getText());
	            	updateHint();
	            }else if(doc == objects.getTextField().getDocument()){
	            	((ClockSenseCommand)command).setObjects(objects.getTextField().getText());
	            	updateHint();
	            }
			}

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the unateness combo is registered for item events, so any other source is
				// ignored and the hint is not updated for it.
				if(e.getSource() == unatenessBox){
					((ClockSenseCommand)command).setSense((SenseType)unatenessBox.getSelectedItem());
					updateHint();
				}
			}
		}
	}
}
