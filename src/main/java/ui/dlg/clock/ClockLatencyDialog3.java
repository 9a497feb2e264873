/*
 * Builds the form behind a dialog that creates or edits a clock latency constraint.
 * ClockLatencyDialog3 supplies the help title, the first input component and a ClockLatencyPanel.
 * The panel has three sources of widget state: an existing ClockLatencyCommand in
 * loadFromCommands, the static defaults in resetDefaults, or the user. It turns that state into a
 * new command in createCommand, while LatencyEventListener copies each edit into the inherited
 * command as it happens. The latency type choice decides whether relative clocks and the source
 * variation controls are usable, and createMainPanel must run first because it is what builds the
 * editors.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.ClockLatencyCommand;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.EarlyLateCondition;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.LatencyType;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.SetClockLatencyTableModel;
import ui.resources.PaResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.border.TitledBorder2;

public class ClockLatencyDialog3 extends ConstraintPanel {

	/**
	 * Shared by every instance of the dialog; resetDefaults writes these into the widgets and
	 * hasChanges compares the widgets against them, so a changed default must stay consistent
	 * between both methods.
	 */
	private static LatencyType defaultLatencyType = LatencyType.NETWORK;
	private static float defaultLatencyValue = 0.0f;
	private static boolean defaultRiseSelected = false;
	private static boolean defaultFallSelected = false;
	private static boolean defaultConditionEnabled = false;
	private static DelayType defaultCondition = DelayType.MIN;
	private static boolean defaultVariationEnabled = false;
	private static EarlyLateCondition defaultVariationBound = EarlyLateCondition.EARLY;

	public ClockLatencyDialog3(ProjectDesignWindow view, DelayItem item, boolean create) {
		super(view, item, create);
	}

	/**
	 * Casts constraintTable to ClockLatencyPanel, so it depends on createConstraintTable having
	 * produced that panel and on createEditors having already filled relativeClocks.
	 */
	@Override
	protected JComponent createInputPanel() { return ((ClockLatencyPanel)constraintTable).relativeClocks.getTextField(); }

	@Override
	protected String getTitle() {
		return "Define clock network latency or the clock source latency. The clock network latency is the delay it takes a clock signal to propagate from the on-chip clock source (clock definition point) to on-chip register clock pins. The clock source latency is the delay it takes a clock signal to propagate from its waveform origin to the on-chip source pin it is defined on (clock definition point). "; //$NON-NLS-1$
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new ClockLatencyPanel();
	}

	/**
	 * Holds the editors for one latency constraint and keeps two views of it: the widgets, and the
	 * inherited command object that the listener updates field by field.
	 */
	protected class ClockLatencyPanel extends CommandPanel {

		private BooleanEditor relativeClocks;
		private SdcObjectsDialog objects;
		private ResourceComboBox latencyTypeBox;
		private FloatSpinner latencyValueField;
		private CheckBox sourceVariationCheck;
		private ResourceComboBox sourceVariationBox;
		private CheckBox riseCheck;
		private CheckBox fallCheck;
		private CheckBox conditionCheck;
		private ResourceComboBox conditionBox;

		ClockLatencyPanel(){}

		/**
		 * The preferred height of the relative clocks text field is read once and forced onto all
		 * three combo boxes so their rows line up with the text-field rows.
		 */
		private void createEditors() {
			relativeClocks = SdcObjectsDialog.createRelativeClocksDialog(editorView, editorView.getWindow());
			int height = relativeClocks.getTextField().getPreferredSize().height;
			objects = SdcObjectsDialog.createClockLatencyObjects(editorView, editorView.getWindow());

			// Each combo box is given exactly two items in a fixed order, and only these values
			// can be selected through the UI.
			Vector latencyTypes = new Vector<>(2);
			latencyTypes.add(LatencyType.NETWORK);
			latencyTypes.add(LatencyType.SOURCE);
			latencyTypeBox = new ResourceComboBox(latencyTypes, PaResource.ClockLatencyCreationPanel_LATENCY_TYPE); 
			ComponentUtils.setPreferredHeight(latencyTypeBox, height);
			latencyValueField = new FloatSpinner(PaResource.ClockLatencyCreationPanel_LATENCY_TYPE);
			riseCheck = new CheckBox("Clock rise latency", PaResource.ClockLatencyCreationPanel_CLOCK_RISE_LATENCY); //$NON-NLS-1$
			fallCheck = new CheckBox("Clock fall latency", PaResource.ClockLatencyCreationPanel_CLOCK_FALL_LATENCY); //$NON-NLS-1$
			conditionCheck = new CheckBox("Operating condition: ", PaResource.ClockLatencyCreationPanel_OPERATING_CONDITION); //$NON-NLS-1$
			Vector conditionTypes = new Vector<>(2);
			conditionTypes.add(DelayType.MIN);
			conditionTypes.add(DelayType.MAX);
			conditionBox = new ResourceComboBox(conditionTypes, PaResource.ClockLatencyCreationPanel_OPERATING_CONDITION);
			ComponentUtils.setPreferredHeight(conditionBox, height);
			sourceVariationCheck = new CheckBox("Source latency variation bound: ", PaResource.ClockLatencyCreationPanel_SOURCE_LATENCY_VARIATION_BOUND); //$NON-NLS-1$
			Vector earlyLateTypes = new Vector<>(2);
			earlyLateTypes.add(EarlyLateCondition.EARLY);
			earlyLateTypes.add(EarlyLateCondition.LATE);
			sourceVariationBox = new ResourceComboBox(earlyLateTypes, PaResource.ClockLatencyCreationPanel_SOURCE_LATENCY_VARIATION_BOUND);
			ComponentUtils.setPreferredHeight(sourceVariationBox, height);
		}

		@Override
		protected JPanel createMainPanel() {
			createEditors();

			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			int row = 0;
			RecordableLabel relativeClocksLabel = new RecordableLabel("Relative clocks: "); //$NON-NLS-1$
			relativeClocksLabel.setDisplayedMnemonic('R');
			relativeClocksLabel.setLabelFor(relativeClocks.getTextField());
			relativeClocks.getTextField().setToolTipText(SetClockLatencyTableModel.getColumnHelp(2));

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(0,0,0,0);
			panel.add(relativeClocksLabel,cons);
			// A grid width of 0 equals GridBagConstraints.REMAINDER, so the editor stretches from
			// column 1 to the end of the row.
			ComponentUtils.setConstraintsFull(cons, 1, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(0,6,0,0);
			cons.weightx=1;
			panel.add(relativeClocks,cons);
			row++;

			RecordableLabel latencyTypeLabel = new RecordableLabel("Latency type: "); //$NON-NLS-1$
			latencyTypeLabel.setDisplayedMnemonic('t');

			DialogUtils.addLabeledRow(panel, cons, row++, latencyTypeLabel, latencyTypeBox);

			RecordableLabel latencyValueLabel = new RecordableLabel("Latency value: "); //$NON-NLS-1$
			latencyValueLabel.setDisplayedMnemonic('v');
			latencyValueLabel.setLabelFor(latencyValueField);
			latencyValueField.setToolTipText(SetClockLatencyTableModel.getColumnHelp(7));

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,0,0,0);
			panel.add(latencyValueLabel, cons);

			// The value row is the only one with extra columns: column 2 holds the ns unit label
			// and column 3 gets horizontal glue, so the spinner does not take the whole width
			// alone.
			ComponentUtils.setConstraintsFull(cons, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(4,6,0,0);
			cons.weightx=1;
			panel.add(latencyValueField, cons);

			ComponentUtils.setConstraintsFull(cons, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,6,0,0);
			panel.add(new RecordableLabel(" ns "), cons); //$NON-NLS-1$

			ComponentUtils.addHorizontalGlue(panel, cons, 3, row++);

			JPanel valueAppliesPanel = createValueAppliesPanel();

			// The bordered group of value flags spans every column as one full-width row under the
			// value spinner.
			ComponentUtils.setConstraintsFull(cons, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(4,0,0,0);
			cons.weightx=1;
			panel.add(valueAppliesPanel, cons);
			row++;

			RecordableLabel objectsLabel = new RecordableLabel("Objects: "); //$NON-NLS-1$
			objectsLabel.setDisplayedMnemonic('O');
			objectsLabel.setLabelFor(objects.getTextField());
			objectsLabel.setDisplayedMnemonic('O');
			objectsLabel.setLabelFor(objects.getTextField());
			objects.getTextField().setToolTipText(SetClockLatencyTableModel.getColumnHelp(8));

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,0,0,0);
			panel.add(objectsLabel, cons);

			ComponentUtils.setConstraintsFull(cons, 1, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(4,6,0,0);
			cons.weightx=1;
			panel.add(objects,cons);
			row++;

			ComponentUtils.addVerticalGlue(panel, cons, row);
			return panel;
		}

		/**
		 * Lays out a four-row grid: the variation check and its combo, the condition check and its
		 * combo, then the rise and fall checks, each of the last two spanning the whole row.
		 */
		private JPanel createValueAppliesPanel(){

			JPanel panel = new TextPanel(new GridBagLayout());
			panel.setBorder(new TitledBorder2("Latency Value Applies to")); //$NON-NLS-1$
			GridBagConstraints cons = new GridBagConstraints();
			int row = 0;

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(0,0,0,0);
			panel.add(sourceVariationCheck,cons);
			sourceVariationCheck.setToolTipText(SetClockLatencyTableModel.getColumnHelp(6));

			ComponentUtils.setConstraintsFull(cons, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(0,6,0,0);
			panel.add(sourceVariationBox,cons);
			row++;

			ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			// Only the condition row has a bottom inset, which leaves a gap between the two combo
			// rows and the edge checks below.
			cons.insets.set(4,0,4,0);
			panel.add(conditionCheck,cons);
			conditionCheck.setToolTipText(SetClockLatencyTableModel.getColumnHelp(4));

			ComponentUtils.setConstraintsFull(cons, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			cons.insets.set(4,6,4,0);
			panel.add(conditionBox,cons);
			row++;

			ComponentUtils.setConstraintsFull(cons, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(4,0,0,0);
			cons.weightx=1;
			panel.add(riseCheck,cons);
			riseCheck.setToolTipText(SetClockLatencyTableModel.getColumnHelp(3));
			row++;

			ComponentUtils.setConstraintsFull(cons, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			cons.insets.set(4,0,0,0);
			cons.weightx=1;
			panel.add(fallCheck, cons);
			fallCheck.setToolTipText(SetClockLatencyTableModel.getColumnHelp(3));

			return panel;
		}

		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			if(!commands.isEmpty()){
				Constraint con = commands.get(0);
				if(con instanceof ClockLatencyCommand){
					ClockLatencyCommand latency = (ClockLatencyCommand)con;
					relativeClocks.setText(latency.getClocks());
					latencyTypeBox.setSelectedItem(latency.isSourceLatency()?LatencyType.SOURCE:LatencyType.NETWORK);
					latencyValueField.setValue(latency.getLatency());
					// The variation check is touched only when a bound was specified, and it is
					// then set to isSourceLatency, so a network latency never loads with it
					// checked; for example SOURCE with LATE checks it and selects LATE, while
					// NETWORK with EARLY leaves it unchecked but still selects EARLY in the box.
					if(!latency.getEarlyLate().equals(EarlyLateCondition.UNSPECIFIED))
						sourceVariationCheck.setSelected(latency.isSourceLatency());// checked for source latency only
					sourceVariationBox.setSelectedItem(latency.getEarlyLate());
					DelayType condition = latency.getDelayType();
					// DEFAULT stands for no operating condition, so the check is cleared and the
					// combo keeps its previous selection; MAX checks it and selects MAX.
					boolean conditionSelected = !condition.equals(DelayType.DEFAULT);
					conditionCheck.setSelected(conditionSelected);
					if(conditionSelected)
						conditionBox.setSelectedItem(condition);
					Edge edge = latency.getEdge();
					// BOTH selects both checks, RISE only the rise check, FALL only the fall
					// check; any other edge clears both.
					riseCheck.setSelected(edge.equals(Edge.RISE) || edge.equals(Edge.BOTH));
					fallCheck.setSelected(edge.equals(Edge.FALL) || edge.equals(Edge.BOTH));
					objects.setText(latency.getObjects());
				}
			}
		}

		@Override
		public void resetDefaults() {
			relativeClocks.setActive(false);
			relativeClocks.reset();
			objects.reset();
			latencyTypeBox.setSelectedItem(defaultLatencyType);
			latencyValueField.setValue(defaultLatencyValue);
			riseCheck.setSelected(defaultRiseSelected);
			fallCheck.setSelected(defaultFallSelected);
			conditionCheck.setSelected(defaultConditionEnabled);
			conditionBox.setSelectedItem(defaultCondition);
			conditionBox.setEnabled(false);
			sourceVariationCheck.setEnabled(false);
			sourceVariationCheck.setSelected(defaultVariationEnabled);
			sourceVariationBox.setSelectedItem(defaultVariationBound);
			sourceVariationBox.setEnabled(false);
		}

		@Override
		protected boolean hasChanges() {
			return relativeClocks.getText().isEmpty() &&
				objects.getText().isEmpty() &&
				latencyTypeBox.getSelectedItem()==defaultLatencyType &&
				latencyValueField.getFloatValue() == defaultLatencyValue &&
				riseCheck.isSelected()==defaultRiseSelected &&
				fallCheck.isSelected()==defaultFallSelected &&
				conditionCheck.isSelected()==defaultConditionEnabled &&
				conditionBox.getSelectedItem()==defaultCondition &&
				sourceVariationCheck.isSelected()==defaultVariationEnabled &&
				sourceVariationBox.getSelectedItem()==defaultVariationBound;
		}

		@Override
		protected void addListeners() {
			// One listener instance serves every editor and routes each event by its source
			// component or document.
			LatencyEventListener eventListener = new LatencyEventListener();
			relativeClocks.getTextField().addPropertyChangeListener(eventListener);
			relativeClocks.getTextField().getDocument().addDocumentListener(eventListener);
			objects.getTextField().addPropertyChangeListener(eventListener);
			objects.getTextField().getDocument().addDocumentListener(eventListener);
			latencyTypeBox.addItemListener(eventListener);
			latencyValueField.addChangeListener(eventListener);
			sourceVariationCheck.addItemListener(eventListener);
			sourceVariationBox.addItemListener(eventListener);
			riseCheck.addItemListener(eventListener);
			fallCheck.addItemListener(eventListener);
			conditionCheck.addItemListener(eventListener);
			conditionBox.addItemListener(eventListener);
		}

		@Override
		protected BaseConstraint createCommand() {
			// Builds a fresh command purely from the current widget state, independent of the
			// inherited command that the listener edits incrementally.
			ClockLatencyCommand latency = new ClockLatencyCommand();
			latency.setClocks(relativeClocks.getTextField().getText());
			latency.setLatency(latencyValueField.getFloatValue());
			applyLatencyFlags(latency);
			latency.setRiseFall(riseCheck.isSelected(), fallCheck.isSelected());
			// An unchecked condition becomes DEFAULT, the same value loadFromCommands reads as no
			// condition.
			if(conditionCheck.isSelected())
				latency.setDelayType(conditionBox.getSelectedItem());
			else
				latency.setDelayType(DelayType.DEFAULT);
			latency.setObjects(objects.getTextField().getText());
			return latency;
		}

		@Override
		public ConstraintType2 getCommandType() { return ConstraintType2.SET_CLOCK_LATENCY; }

		/**
		 * Shared by createCommand and the listener so both derive the same flags; earlyLate is
		 * null unless the variation check is both enabled and selected. For example, SOURCE with
		 * the check selected and LATE chosen gives sourceLatency true and LATE, while NETWORK
		 * gives false and null because the check is disabled.
		 */
		private void applyLatencyFlags(ClockLatencyCommand latency){
			latency.setSourceLatency(latencyTypeBox.getSelectedItem() == LatencyType.SOURCE);
			latency.setEarlyLate(sourceVariationCheck.isEnabled() && sourceVariationCheck.isSelected() ? (EarlyLateCondition)sourceVariationBox.getSelectedItem() : null);
		}

		@Override
		public void cleanup(){
			if(relativeClocks != null){
				relativeClocks.cleanup();
				relativeClocks = null;
			}
			if(objects != null){
				objects.cleanup();
				objects = null;
			}
			super.cleanup();
		}

		/**
		 * Keeps the inherited command in step with the widgets; each handler casts command to
		 * ClockLatencyCommand, so it assumes that object was created as this type.
		 */
		private class LatencyEventListener extends ListenerAdapter{

			@Override
			protected void onDocumentChanged(DocumentEvent e){
				Document doc = e.getDocument();
	            // Compares Document identity to tell which of the two text fields changed, since
	            // both send events to this same listener.
	            if(doc == relativeClocks.getTextField().getDocument()){
	            	((ClockLatencyCommand)command).setClocks(relativeClocks.getTextField().getText());
	            	updateHint();
	            }else if(doc == objects.getTextField().getDocument()){
	            	((ClockLatencyCommand)command).setObjects(objects.getTextField().getText());
	            	updateHint();
	            }
			}

			@Override
			public void stateChanged(ChangeEvent e) {
				if(e.getSource() == latencyValueField){
					// The spinner value goes through roundFloatValue before it is stored, so the
					// live command may hold a different value than the raw float that
					// createCommand reads.
					Float f = roundFloatValue(latencyValueField);
					((ClockLatencyCommand)command).setLatency(f);
					updateHint();
				}
			}

			@Override
			public void itemStateChanged(ItemEvent e) {
				Object src = e.getSource();
				if(src == latencyTypeBox){
					// Choosing SOURCE activates relative clocks and enables the variation check;
					// choosing NETWORK disables the check and clears it, so a network latency
					// cannot carry an early/late bound.
					boolean sourceLatency = latencyTypeBox.getSelectedItem() == LatencyType.SOURCE;
					relativeClocks.setActive(sourceLatency);
					sourceVariationCheck.setEnabled(sourceLatency);
					if(!sourceLatency) sourceVariationCheck.setSelected(false);
					applyLatencyFlags((ClockLatencyCommand)command);
				}else if(src == sourceVariationCheck){
					// The bound combo is usable only while its check is both enabled and selected,
					// the same test that applyLatencyFlags uses.
					sourceVariationBox.setEnabled(sourceVariationCheck.isEnabled() && sourceVariationCheck.isSelected());
					applyLatencyFlags((ClockLatencyCommand)command);
				}else if(src == sourceVariationBox){
					applyLatencyFlags((ClockLatencyCommand)command);
				}else if(src == riseCheck || src == fallCheck){
					((ClockLatencyCommand)command).setRiseFall(riseCheck.isSelected(), fallCheck.isSelected());
				}else if(src == conditionCheck || src == conditionBox){
					// The condition combo follows its check, and the command takes DEFAULT
					// whenever the check is cleared, even if the event came from the combo.
					conditionBox.setEnabled(conditionCheck.isSelected());
					((ClockLatencyCommand)command).setDelayType(conditionCheck.isSelected() ? conditionBox.getSelectedItem() : DelayType.DEFAULT);
				}
				// Runs after every item event, including events from sources that matched no
				// branch above.
				updateHint();
			}
		}
	}
}
