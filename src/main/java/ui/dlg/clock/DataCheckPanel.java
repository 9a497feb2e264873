/*
 * Builds the form for creating or editing a data-to-data check between a related (from) pin and a
 * constrained (to) pin. The outer panel supplies the title text and gives the base class a
 * DataCheckFields instance, whose widgets are created inside createMainPanel. DataCheckFields lays
 * out a value spinner, a setup/hold selector, a clock editor and a bordered pin panel, and fills
 * them from an existing DataCheckRecord in loadFromCommands. DataCheckListener copies edits back
 * into the base class's command object, while createCommand builds a separate record from the
 * current widget values. cleanup releases the three object editors.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DataCheckRecord;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.Messages;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.EditSetDataCheckTablePanel;
import ui.views.constraint.table.SetDataCheckModel;
import ui.views.timing.points.model.ThroughPoint;
import ui.resources.help.Descriptions;
import ui.frmwork.resource.Resource2;

public class DataCheckPanel extends ConstraintPanel {

	/**
	 * All wiring happens in ConstraintPanel; this subclass only supplies the title, the field
	 * panel and the focus component through the overrides below.
	 */
	public DataCheckPanel(final ProjectDesignWindow ve, final DelayItem e, final boolean isCommandNew) {
		super(ve, e, isCommandNew);
	}

	@Override
	protected String getTitle() {
		return "Specifies a data-to-data check to be performed between the from object (related pin) and the to object (constrained pin) using the specified setup or hold value. Setup and hold checks of the constrained pin are done taking the related pin as reference.";
	}

	@Override
	protected CommandPanel createConstraintTable() {
        return new DataCheckFields();
	}

	/**
	 * The cast holds because createConstraintTable returns a DataCheckFields, so these two
	 * overrides must be changed together.
	 */
	@Override
	protected JComponent createInputPanel() {
		return ((DataCheckFields)constraintTable).dataCheckValue.getTextField3();
	}

	/**
	 * Holds the widgets for one data check and keeps them in step with the command object; every
	 * field stays null until createMainPanel calls initPanelComponents.
	 */
	protected class DataCheckFields extends CommandPanel {
        private FloatSpinner dataCheckValue;
        private ResourceComboBox valueApplies;
        private BooleanEditor clockDomain;
        /**
         * Object editors for the from and to pin names; cleanup releases both and sets them to
         * null.
         */
        private SdcObjectsDialog relatedPin, constrainedPin;
        /**
         * Edge choosers that are paired with the pin text whenever a ThroughPoint is built.
         */
        private ResourceComboBox relatedTransition, constrainedTransition;
        private JPanel pinPanel;

        /**
         * createPinPanel must run before the three setPreferredHeight calls, because it is what
         * assigns relatedTransition and constrainedTransition; moved after them, those calls would
         * receive null.
         */
        private void initPanelComponents() {
            final Resource2 dataCheckValueText = Messages.DataCheckCreationPanel_DATA_CHECK_VALUE;
            dataCheckValue = new FloatSpinner(dataCheckValueText);


            // Offers the three setup/hold choices in this order; the capacity of 2 is only a
            // starting size, and the Vector grows to take the third item.
            final Vector v = new Vector(2);
            v.add(SetupHoldType.SETUP);
            v.add(SetupHoldType.HOLD);
            v.add(SetupHoldType.SETUP_HOLD);
            final Resource2 valueAppliesText = Messages.DataCheckCreationPanel_VALUE_APPLIES;
            valueApplies = new ResourceComboBox(v, valueAppliesText);

            // The tooltip set here is replaced later in createMainPanel by the model's help text
            // for the clock field.
            clockDomain = EditSetDataCheckTablePanel.createClockDialog(DataCheckPanel.this.editorView, DataCheckPanel.this.editorView.getWindow(), null);
            final Resource2 clockDomainTip = Messages.DataCheckCreationPanel_OPTIONAL_SPECIFY_CLOCK_DOMAIN;
            clockDomain.getTextField().setToolTipText(Descriptions.toToolTip(clockDomainTip));

            pinPanel = createPinPanel();

            // Gives the three combo boxes the clock field's preferred height so rows line up; for
            // example, a text field preferring 24 pixels makes all three combos 24 pixels high.
            final int h = clockDomain.getTextField().getPreferredSize().height;
            ComponentUtils.setPreferredHeight(valueApplies, h);
            ComponentUtils.setPreferredHeight(relatedTransition, h);
            ComponentUtils.setPreferredHeight(constrainedTransition, h);
        }

        /**
         * Lays out two rows, from and to, each as label, pin editor, "Transition" label and edge
         * combo in columns 0 to 3. The pin editor columns are the ones given weightx 1, so they
         * take any extra width.
         */
        private JPanel createPinPanel() {
            final JPanel p = new JPanel(new GridBagLayout());
            p.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createLineBorder(),
                    ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6)));

            final GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;

            final JLabel relatedPinLabel = new RecordableLabel("From (related pin):"); // NOI18N
            relatedPin = EditSetDataCheckTablePanel.createSourceEditor(DataCheckPanel.this.editorView, DataCheckPanel.this.editorView.getWindow(), null);
            relatedPinLabel.setDisplayedMnemonic('F');
            relatedPinLabel.setLabelFor(relatedPin.getTextField());
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(0, 0, 0, 0);
            p.add(relatedPinLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(0, 6, 0, 0);
            gbc.weightx = 1;
            p.add(relatedPin, gbc);

            final JLabel relatedTransitionLabel = new RecordableLabel("  Transition");
            ComponentUtils.setConstraintsFull(gbc, 2, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(0, 6, 0, 0);
            p.add(relatedTransitionLabel, gbc);

            final Resource2 relatedTransitionText = Messages.DataCheckCreationPanel_TRANSITION;
            relatedTransition = Edge.createComboBox(false, relatedTransitionText);
            ComponentUtils.setConstraintsFull(gbc, 3, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(0, 6, 0, 0);
            p.add(relatedTransition, gbc);
            y++;

            final JLabel constrainedPinLabel = new RecordableLabel("To (constrained pin):"); // NOI18N
            constrainedPin = EditSetDataCheckTablePanel.createDestinationEditor(DataCheckPanel.this.editorView, DataCheckPanel.this.editorView.getWindow(), null);
            constrainedPinLabel.setDisplayedMnemonic('T');
            constrainedPinLabel.setLabelFor(constrainedPin.getTextField());
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            // The second row adds a 4-pixel top inset to separate it from the first row.
            gbc.insets.set(4, 0, 0, 0);
            p.add(constrainedPinLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            p.add(constrainedPin, gbc);

            final JLabel constrainedTransitionLabel = new RecordableLabel("  Transition");
            ComponentUtils.setConstraintsFull(gbc, 2, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 6, 0, 0);
            p.add(constrainedTransitionLabel, gbc);

            final Resource2 transitionText = Messages.DataCheckCreationPanel_TRANSITION;
            constrainedTransition = Edge.createComboBox(false, transitionText);
            ComponentUtils.setConstraintsFull(gbc, 3, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 6, 0, 0);
            p.add(constrainedTransition, gbc);

            return p;
        }

        /**
         * Stacks the value row, the applies-to row, the clock row and the pin panel top to bottom,
         * then adds vertical glue at the next row index to keep them at the top.
         */
        @Override
        protected JPanel createMainPanel() {
            // This must run first, because the layout below reads fields that are still null until
            // initPanelComponents creates them.
            initPanelComponents();

            final JPanel p = new JPanel(new GridBagLayout());
            final GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;

            final JLabel dataCheckLabel = new RecordableLabel("Data check value: "); // NOI18N
            dataCheckLabel.setDisplayedMnemonic('V');
            dataCheckLabel.setLabelFor(dataCheckValue);
            // Tooltips are taken from SetDataCheckModel's help text by fixed index, so the form
            // shares its help wording with that model.
            dataCheckValue.setToolTipText(SetDataCheckModel.getHelpText(8));
            ComponentUtils.setConstraintsFull(gbc, 0, y, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(0, 0, 0, 0);
            p.add(dataCheckLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 2, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(0, 6, 0, 0);
            gbc.weightx = 1;
            p.add(dataCheckValue, gbc);
            // y++ is a post-increment: the glue goes into column 3 of row 0, and y becomes 1 for
            // the next row.
            ComponentUtils.addHorizontalGlue(p, gbc, 3, y++);

            final JLabel valueAppliesLabel = new RecordableLabel("The value applies to: "); // NOI18N
            valueAppliesLabel.setDisplayedMnemonic('A');
            valueAppliesLabel.setLabelFor(valueApplies);
            valueApplies.setToolTipText(SetDataCheckModel.getHelpText(7));
            ComponentUtils.setConstraintsFull(gbc, 0, y, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            p.add(valueAppliesLabel, gbc);
            ComponentUtils.setConstraintsFull(gbc, 2, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 6, 0, 0);
            p.add(valueApplies, gbc);
            y++;

            final JLabel clockLabel = new RecordableLabel("Clock: "); // NOI18N
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            p.add(clockLabel, gbc);
            // The width argument 0 equals the value of GridBagConstraints.REMAINDER, unlike the
            // explicit widths of 1 and 2 used for the other cells.
            ComponentUtils.setConstraintsFull(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            p.add(clockDomain, gbc);
            clockDomain.getTextField().setToolTipText(SetDataCheckModel.getHelpText(9));
            y++;

            ComponentUtils.setConstraintsFull(gbc, 0, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(6, 0, 0, 0);
            gbc.weightx = 1;
            p.add(pinPanel, gbc);
            y++;

            ComponentUtils.addVerticalGlue(p, gbc, y);

            return p;
        }

        /**
         * One listener instance serves every widget and tells them apart by comparing event
         * sources and documents with these fields, so a widget that is not registered here never
         * updates the command.
         */
        @Override
        protected void addListeners() {
            final DataCheckListener l = new DataCheckListener();
            clockDomain.getTextField().addPropertyChangeListener(l);
            clockDomain.getTextField().getDocument().addDocumentListener(l);
            relatedPin.getTextField().addPropertyChangeListener(l);
            relatedPin.getTextField().getDocument().addDocumentListener(l);
            constrainedPin.getTextField().addPropertyChangeListener(l);
            constrainedPin.getTextField().getDocument().addDocumentListener(l);
            dataCheckValue.addChangeListener(l);
            valueApplies.addItemListener(l);
            relatedTransition.addItemListener(l);
            constrainedTransition.addItemListener(l);
        }

        /**
         * Only the first constraint is read; an empty list, or a first element that is not a
         * DataCheckRecord, leaves the widgets unchanged. If addListeners has already run, each
         * setter below can push its value into the command through DataCheckListener.
         */
        @Override
        public void loadFromCommands(final ArrayList<Constraint> commands) {
            if (!commands.isEmpty()) {
                final Constraint command = commands.get(0);
                if (command instanceof DataCheckRecord) {
                    final DataCheckRecord c = (DataCheckRecord)command;
                    dataCheckValue.setValue(c.getCheckValue());
                    valueApplies.setSelectedItem(c.getCheckType());
                    clockDomain.setText(c.getClock());
                    relatedPin.setText(c.getFrom());
                    relatedTransition.setSelectedItem(c.getFromEdge());
                    constrainedPin.setText(c.getTo());
                    constrainedTransition.setSelectedItem(c.getToEdge());
                }
            }
        }

        /**
         * Restores the check type and value from the static defaults and clears the clock editor
         * and both pin editors through their own reset methods.
         */
        @Override
        public void resetDefaults() {
            super.resetDefaults();

            valueApplies.setSelectedItem(defaultCheckType);
            dataCheckValue.setValue(defaultValue);
            clockDomain.reset();
            relatedPin.reset();
            constrainedPin.reset();
        }

        // True while every field still holds its default value
        @Override
        protected boolean hasChanges() {
            // defaultValue is an int, so it is widened to float for the comparison; for example, a
            // spinner value of 0.0 matches and 0.5 does not. The check type is compared by
            // reference with the same constant that resetDefaults selects.
            return valueApplies.getSelectedItem() == defaultCheckType &&
                    dataCheckValue.getFloatValue().floatValue() == defaultValue &&
                    clockDomain.getText().isEmpty() &&
                    relatedPin.getText().isEmpty() &&
                    constrainedPin.getText().isEmpty();
        }

		/**
		 * Builds a fresh DataCheckRecord from the current widget values instead of reusing the
		 * listener-maintained command; the spinner value is stored as read, without the rounding
		 * that stateChanged applies.
		 */
		@Override
		protected BaseConstraint createCommand() {
            final DataCheckRecord cmd = new DataCheckRecord();
            cmd.setCheckValue(dataCheckValue.getFloatValue());
            applyCheckType(cmd);
            applyRelatedPin(cmd);
            applyConstrainedPin(cmd);

            cmd.setClock(clockDomain.getText());
            return cmd;
		}

        private void applyCheckType(final DataCheckRecord cmd) {
            cmd.setCheckType((SetupHoldType)valueApplies.getSelectedItem());
        }

        /**
         * Pairs the related pin text with its selected edge; createCommand and the listener both
         * call this, so a change to either the pin or the edge rebuilds the whole from point.
         */
        private void applyRelatedPin(final DataCheckRecord cmd) {
            cmd.setFromPoint(new ThroughPoint(relatedPin.getText(),
                    (Edge)relatedTransition.getSelectedItem()));
        }

        /**
         * Same as applyRelatedPin for the to point, using the constrained pin text and its edge.
         */
        private void applyConstrainedPin(final DataCheckRecord cmd) {
            cmd.setToPoint(new ThroughPoint(constrainedPin.getText(),
                    (Edge)constrainedTransition.getSelectedItem()));
        }

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_DATA_CHECK;
        }

        /**
         * Releases each object editor once and then nulls it, so a repeated call skips it;
         * super.cleanup runs last, after these editors are gone.
         */
        @Override
        public void cleanup() {
            if (clockDomain != null) {
                clockDomain.cleanup();
                clockDomain = null;
            }

            if (relatedPin != null) {
                relatedPin.cleanup();
                relatedPin = null;
            }

            if (constrainedPin != null) {
                constrainedPin.cleanup();
                constrainedPin = null;
            }

            super.cleanup();
        }

        /**
         * Mirrors each edit into the base class's command object, cast to DataCheckRecord, and
         * then refreshes the hint; the casts need command to hold a DataCheckRecord.
         */
        private class DataCheckListener extends ListenerAdapter {
            @Override
            protected void onDocumentChanged(final DocumentEvent e) {
                // Each text field has its own Document, so comparing by identity picks the changed
                // field; a document that matches none of them still refreshes the hint.
                final Document d = e.getDocument();

                if (d == clockDomain.getTextField().getDocument()) {
                    ((DataCheckRecord)command).setClock(clockDomain.getText());
                } else if (d == relatedPin.getTextField().getDocument()) {
                    applyRelatedPin((DataCheckRecord)command);
                } else if (d == constrainedPin.getTextField().getDocument()) {
                    applyConstrainedPin((DataCheckRecord)command);
                }

                updateHint();
            }

            @Override
            public void stateChanged(final ChangeEvent e) {
                if (e.getSource() == dataCheckValue) {
                    // The value is rounded by roundFloatValue before it reaches the command;
                    // change events from any other source are ignored and do not refresh the hint.
                    final Float value = roundFloatValue(dataCheckValue);
                    ((DataCheckRecord)command).setCheckValue(value);
                    updateHint();
                }
            }

            @Override
            public void itemStateChanged(final ItemEvent e) {
                // JComboBox fires one event for the deselected item and one for the selected item,
                // so this runs twice per change; because each helper rebuilds its value from the
                // current selection, the second run writes the same value.
                final Object src = e.getSource();
                if (src == relatedTransition) {
                    applyRelatedPin((DataCheckRecord)command);
                } else if (src == constrainedTransition) {
                    applyConstrainedPin((DataCheckRecord)command);
                } else if (src == valueApplies) {
                    applyCheckType((DataCheckRecord)command);
                }
                updateHint();
            }
        }
    }

    /**
     * Shared default selection for the applies-to combo, read by resetDefaults and hasChanges.
     */
    private static SetupHoldType defaultCheckType = SetupHoldType.SETUP_HOLD;
    /**
     * Default check value, stored as an int; resetDefaults passes it to the spinner, and
     * hasChanges compares it as a float.
     */
    private static int defaultValue = 0;
}
