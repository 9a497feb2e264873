/*
 * Edits a single set-clock-uncertainty constraint in a form: an uncertainty value in ns, whether
 * it applies to setup, hold or both, and either a simple list of objects or an interclock pair of
 * from/to clocks, each with a transition edge. The outer dialog supplies the title and the input
 * component, and delegates the widgets to the inner editor. The editor fills its fields from the
 * first loaded ClockUncertaintyRecord. A single listener writes each edit straight into the shared
 * `command` record and refreshes the hint. createCommand builds a fresh record from the current
 * widget state, and the selected radio button decides which of the two forms that record carries.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockUncertaintyRecord;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.SetupHoldType;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.timing.points.model.ThroughPoint;
import ui.views.constraint.table.SetClockUncertaintyModel;

/**
 * Constraint panel for clock uncertainty; the base ConstraintPanel calls the overridden factory
 * methods below to obtain its title, editor and input component.
 */
public class ClockUncertaintyDialog3 extends ConstraintPanel {
   // Default values used to detect whether the form was left untouched
   private static float DEFAULT_UNCERTAINTY = 1.0F;
   /**
    * The setup/hold default is compared by reference in hasChanges, which works because
    * SetupHoldType values are enum constants.
    */
   private static SetupHoldType DEFAULT_SETUP_HOLD = SetupHoldType.SETUP_HOLD;
   private static boolean DEFAULT_SIMPLE_SELECTED = true;
   private static boolean DEFAULT_INTERCLOCK_SELECTED = false;

   /**
    * All arguments go unchanged to ConstraintPanel; nothing is built here, since the widgets are
    * created when the base class asks for the editor.
    */
   public ClockUncertaintyDialog3(ProjectDesignWindow projectWindow, DelayItem delayItem, boolean editMode) {
      super(projectWindow, delayItem, editMode);
   }

   @Override
   protected String getTitle() {
      return "Specify clock network uncertainty (skew).";
   }

   @Override
   protected CommandPanel createConstraintTable() {
      // The editor returned here becomes `constraintTable`, and createInputPanel casts it back to
      // UncertaintyEditor, so the two methods must stay in step.
      return new UncertaintyEditor();
   }

   @Override
   protected JComponent createInputPanel() {
      // Exposes the uncertainty spinner's text field as the input component; this needs
      // `constraintTable` to be set already, or the cast and field access fail.
      return ((UncertaintyEditor)this.constraintTable).uncertaintyField.getTextField3();
   }

   /**
    * Holds every widget for the constraint and keeps the shared `command` record in sync with them
    * through EditListener; the simple panel and the interclock panel are mutually exclusive,
    * switched by the two radio buttons.
    */
   protected class UncertaintyEditor extends CommandPanel {
      private FloatSpinner uncertaintyField;
      private ResourceComboBox appliesComboBox;
      private ResourceRadioButton simpleRadio;
      private JPanel simplePanel;
      private SdcObjectsDialog objectsField;
      private ResourceRadioButton interclockRadio;
      private JPanel interclockPanel;
      private BooleanEditor fromField;
      private BooleanEditor toField;
      private JLabel fromTransitionLabel;
      private JLabel toTransitionLabel;
      private ResourceComboBox fromEdgeComboBox;
      private ResourceComboBox toEdgeComboBox;

      UncertaintyEditor() {
      }

      @Override
      protected JPanel createMainPanel() {
         // Widget creation order matters: the sub-panel builders assign objectsField,
         // fromEdgeComboBox and toEdgeComboBox, which are read a few lines later for height
         // matching.
         this.uncertaintyField = new FloatSpinner(PaResource.ClockUncertaintyCreationPanel_UNCERTAINTY_VALUE);
         // The order of the three entries is the order shown in the combo box; the Vector grows
         // past its initial capacity of 2 as needed.
         Vector types = new Vector(2);
         types.add(SetupHoldType.SETUP);
         types.add(SetupHoldType.HOLD);
         types.add(SetupHoldType.SETUP_HOLD);
         this.appliesComboBox = new ResourceComboBox(types, PaResource.ClockUncertaintyCreationPanel_UNCERTAINTY_APPLIES);
         this.simpleRadio = new ResourceRadioButton("Simple uncertainty", true, PaResource.ClockUncertaintyCreationPanel_SIMPLE_UNCERTAINTY);
         this.interclockRadio = new ResourceRadioButton("Interclock uncertainty", false, PaResource.ClockUncertaintyCreationPanel_INTERCLOCK_UNCERTAINTY);
         // The group makes the two radio buttons exclusive, so selecting one fires a DESELECTED
         // event on the other; EditListener relies on that pair of events.
         ButtonGroup group = new ButtonGroup();
         group.add(this.simpleRadio);
         group.add(this.interclockRadio);
         // Both panels must exist before the height lookup below; called later, objectsField or
         // the edge combos would still be null and the method would throw.
         this.simplePanel = this.createSimplePanel();
         this.interclockPanel = this.createInterclockPanel();
         // The combo boxes get the objects text field's preferred height so that combos and text
         // fields in neighbouring rows line up evenly.
         int height = this.objectsField.getTextField().getPreferredSize().height;
         ComponentUtils.setPreferredHeight(this.appliesComboBox, height);
         ComponentUtils.setPreferredHeight(this.fromEdgeComboBox, height);
         ComponentUtils.setPreferredHeight(this.toEdgeComboBox, height);
         JPanel panel = new JPanel(new GridBagLayout());
         GridBagConstraints constraints = new GridBagConstraints();
         int row = 0;
         RecordableLabel valueLabel = new RecordableLabel("Uncertainty value: ");
         valueLabel.setDisplayedMnemonic('U');
         valueLabel.setLabelFor(this.uncertaintyField);
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(0, 0, 0, 0);
         panel.add(valueLabel, constraints);
         ComponentUtils.setConstraintsFull(constraints, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(0, 6, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.uncertaintyField, constraints);
         this.uncertaintyField.setToolTipText(SetClockUncertaintyModel.getHelpText(8));
         ComponentUtils.setConstraintsFull(constraints, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(0, 6, 0, 0);
         panel.add(new RecordableLabel(" ns "), constraints);
         // Glue in column 3 takes the spare width on the value row; row is post-incremented so the
         // next row starts at 1.
         ComponentUtils.addHorizontalGlue(panel, constraints, 3, row++);
         RecordableLabel appliesLabel = new RecordableLabel("Uncertainty applies to: ");
         appliesLabel.setDisplayedMnemonic('A');
         appliesLabel.setLabelFor(this.appliesComboBox);
         this.appliesComboBox.setToolTipText(SetClockUncertaintyModel.getHelpText(7));
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(4, 0, 0, 0);
         panel.add(appliesLabel, constraints);
         ComponentUtils.setConstraintsFull(constraints, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL);
         constraints.insets.set(4, 6, 0, 0);
         panel.add(this.appliesComboBox, constraints);
         row++;
         // The type panel holds both radio buttons and both sub-panels, and it stretches
         // horizontally across the form.
         ComponentUtils.setConstraintsFull(constraints, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 0, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.createTypePanel(), constraints);
         row++;
         // Vertical glue below the last row keeps all rows packed at the top when the dialog is
         // taller than needed.
         ComponentUtils.addVerticalGlue(panel, constraints, row);
         return panel;
      }

      /**
       * Stacks four rows: the simple radio, its panel, the interclock radio, its panel. Each
       * sub-panel sits directly under its button, and enabling is handled elsewhere through
       * setPanelEnabled.
       */
      private JPanel createTypePanel() {
         JPanel panel = new TextPanel(new GridBagLayout());
         panel.setBorder(new TitledBorder2("Clock Uncertainty Type"));
         GridBagConstraints constraints = new GridBagConstraints();
         int row = 0;
         ComponentUtils.setConstraintsFull(constraints, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(0, 0, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.simpleRadio, constraints);
         ++row;
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 0, 0, 6);
         panel.add(this.simplePanel, constraints);
         ++row;
         ComponentUtils.setConstraintsFull(constraints, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 0, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.interclockRadio, constraints);
         ++row;
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 0, 4, 6);
         panel.add(this.interclockPanel, constraints);
         return panel;
      }

      /**
       * Builds the objects row and assigns objectsField as a side effect; createMainPanel reads
       * that field right after this call returns.
       */
      private JPanel createSimplePanel() {
         JPanel panel = new JPanel(new GridBagLayout());
         Border inner = ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6);
         // The outer empty border indents the sub-panel 20 pixels from the left so it sits under
         // its radio button; the inner border adds 6 pixels on every side.
         panel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 0, 0), inner));
         GridBagConstraints constraints = new GridBagConstraints();
         int row = 0;
         RecordableLabel objectsLabel = new RecordableLabel("Objects:");
         this.objectsField = SdcObjectsDialog.createSimpleUncertaintyObjects(ClockUncertaintyDialog3.this.editorView, ClockUncertaintyDialog3.this.editorView.getWindow());
         objectsLabel.setDisplayedMnemonic('O');
         objectsLabel.setLabelFor(this.objectsField.getTextField());
         this.objectsField.getTextField().setToolTipText(SetClockUncertaintyModel.getHelpText(9));
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(0, 6, 0, 0);
         panel.add(objectsLabel, constraints);
         ComponentUtils.setConstraintsFull(constraints, 1, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(0, 6, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.objectsField, constraints);
         return panel;
      }

      /**
       * Builds the From row and the To row, each a clock field, a Transition label and an edge
       * combo. It assigns fromField, toField and both edge combos, which the rest of the editor
       * reads.
       */
      private JPanel createInterclockPanel() {
         JPanel panel = new JPanel(new GridBagLayout());
         Border inner = ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6);
         panel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 0, 0), inner));
         GridBagConstraints constraints = new GridBagConstraints();
         int row = 0;
         JLabel label = new RecordableLabel("From:");
         this.fromField = SdcObjectsDialog.createInterClockUncertaintySourceClocks(ClockUncertaintyDialog3.this.editorView, ClockUncertaintyDialog3.this.editorView.getWindow());
         label.setDisplayedMnemonic('F');
         label.setLabelFor(this.fromField.getTextField());
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(0, 0, 0, 0);
         panel.add(label, constraints);
         ComponentUtils.setConstraintsFull(constraints, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(0, 6, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.fromField, constraints);
         this.fromTransitionLabel = new RecordableLabel("  Transition");
         ComponentUtils.setConstraintsFull(constraints, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(0, 6, 0, 0);
         panel.add(this.fromTransitionLabel, constraints);
         this.fromEdgeComboBox = Edge.createComboBox(false, PaResource.ClockUncertaintyCreationPanel_TRANSITION);
         ComponentUtils.setConstraintsFull(constraints, 3, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(0, 6, 0, 0);
         panel.add(this.fromEdgeComboBox, constraints);
         ++row;
         label = new RecordableLabel("To:");
         this.toField = SdcObjectsDialog.createInterClockUncertaintyDestinationClocks(ClockUncertaintyDialog3.this.editorView, ClockUncertaintyDialog3.this.editorView.getWindow());
         label.setDisplayedMnemonic('T');
         label.setLabelFor(this.toField.getTextField());
         ComponentUtils.setConstraintsFull(constraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 0, 0, 0);
         panel.add(label, constraints);
         ComponentUtils.setConstraintsFull(constraints, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
         constraints.insets.set(4, 6, 0, 0);
         constraints.weightx = 1.0;
         panel.add(this.toField, constraints);
         this.toTransitionLabel = new RecordableLabel("  Transition");
         ComponentUtils.setConstraintsFull(constraints, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(4, 6, 0, 0);
         panel.add(this.toTransitionLabel, constraints);
         this.toEdgeComboBox = Edge.createComboBox(false, PaResource.ClockUncertaintyCreationPanel_TRANSITION);
         ComponentUtils.setConstraintsFull(constraints, 3, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
         constraints.insets.set(4, 6, 0, 0);
         panel.add(this.toEdgeComboBox, constraints);
         return panel;
      }

      @Override
      public void loadFromCommands(ArrayList<Constraint> commands) {
         // Only the first element is used, and only if it is a ClockUncertaintyRecord; an empty
         // list or another constraint type leaves every widget as it was.
         if (!commands.isEmpty()) {
            Constraint first = commands.get(0);
            if (first instanceof ClockUncertaintyRecord) {
               ClockUncertaintyRecord record = (ClockUncertaintyRecord)first;
               this.uncertaintyField.setValue(record.getUncertainty());
               this.appliesComboBox.setSelectedItem(record.getSetupHoldType());
               this.objectsField.setValue(record.getObjects());
               this.fromField.setValue(record.getFromClocks());
               this.fromEdgeComboBox.setSelectedItem(record.getFromEdge());
               this.toField.setText(record.getToClocks());
               this.toEdgeComboBox.setSelectedItem(record.getToEdge());
               // The radio choice comes from the objects alone: null or "" selects interclock,
               // while for example "clk_a" selects simple, even when the record also has from/to
               // clocks.
               boolean hasObjects = record.getObjects() != null && !record.getObjects().isEmpty();
               this.simpleRadio.setSelected(hasObjects);
               this.interclockRadio.setSelected(!hasObjects);
            }
         }

      }

      @Override
      public void resetDefaults() {
         // An integer 1 here yields exactly 1.0F from getFloatValue, which matches
         // DEFAULT_UNCERTAINTY in the comparison in hasChanges.
         this.uncertaintyField.setValue(1);
         this.appliesComboBox.setSelectedItem(ClockUncertaintyDialog3.DEFAULT_SETUP_HOLD);
         this.simpleRadio.setSelected(true);
         this.objectsField.reset();
         // Panel enabling is set directly here as well as by the radio listener, so the panels
         // match the radios even when setSelected fires no item event because the state did not
         // change.
         this.setPanelEnabled(this.simplePanel, true);
         this.interclockRadio.setSelected(false);
         this.setPanelEnabled(this.interclockPanel, false);
         this.fromField.reset();
         // The two edge combo boxes keep their current selections, and hasChanges does not look at
         // them either.
         this.toField.reset();
      }

      // True when every field still holds its default value
      @Override
      protected boolean hasChanges() {
         // Exact float equality is enough here, because the default is only ever set as the whole
         // value 1.
         boolean valueDefault = this.uncertaintyField.getFloatValue() == ClockUncertaintyDialog3.DEFAULT_UNCERTAINTY;
         boolean appliesDefault = this.appliesComboBox.getSelectedItem() == ClockUncertaintyDialog3.DEFAULT_SETUP_HOLD;
         boolean simpleDefault = this.simpleRadio.isSelected() == ClockUncertaintyDialog3.DEFAULT_SIMPLE_SELECTED;
         boolean objectsEmpty = this.objectsField.getText().isEmpty();
         boolean interclockDefault = this.interclockRadio.isSelected() == ClockUncertaintyDialog3.DEFAULT_INTERCLOCK_SELECTED;
         boolean fromEmpty = this.fromField.getText().isEmpty();
         boolean toEmpty = this.toField.getText().isEmpty();
         // Every part must hold its default for a true result, so any one edited field, for
         // example a non-empty To clock, yields false.
         return valueDefault && appliesDefault && simpleDefault && objectsEmpty && interclockDefault && fromEmpty && toEmpty;
      }

      @Override
      protected void addListeners() {
         // One listener instance serves every widget and tells them apart by event source or
         // document identity, so each new widget must also be given a branch in EditListener.
         EditListener listener = new EditListener();
         this.objectsField.getTextField().addPropertyChangeListener(listener);
         this.objectsField.getTextField().getDocument().addDocumentListener(listener);
         this.fromField.getTextField().addPropertyChangeListener(listener);
         this.fromField.getTextField().getDocument().addDocumentListener(listener);
         this.toField.getTextField().addPropertyChangeListener(listener);
         this.toField.getTextField().getDocument().addDocumentListener(listener);
         this.uncertaintyField.addChangeListener(listener);
         this.appliesComboBox.addItemListener(listener);
         this.fromEdgeComboBox.addItemListener(listener);
         this.toEdgeComboBox.addItemListener(listener);
         this.simpleRadio.addItemListener(listener);
         this.interclockRadio.addItemListener(listener);
      }

      @Override
      protected BaseConstraint createCommand() {
         // Builds a new record from the widget state rather than returning the shared `command`,
         // so the result does not depend on which listener events have fired.
         ClockUncertaintyRecord record = new ClockUncertaintyRecord();
         record.setUncertainty(this.uncertaintyField.getFloatValue());
         this.applySetupHold(record);
         this.applyUncertaintyType(record);
         return record;
      }

      @Override
      public ConstraintType2 getCommandType() {
         return ConstraintType2.SET_CLOCK_UNCERTAINTY;
      }

      /**
       * Pairs the From clock text with the selected edge; the cast assumes the edge combo holds
       * only Edge items.
       */
      private void applyFrom(ClockUncertaintyRecord record) {
         record.setFromPoint(new ThroughPoint(this.fromField.getText(), (Edge)this.fromEdgeComboBox.getSelectedItem()));
      }

      private void applyTo(ClockUncertaintyRecord record) {
         record.setToPoint(new ThroughPoint(this.toField.getText(), (Edge)this.toEdgeComboBox.getSelectedItem()));
      }

      private void applySetupHold(ClockUncertaintyRecord record) {
         record.setSetupHoldType((SetupHoldType)this.appliesComboBox.getSelectedItem());
      }

      /**
       * The record carries only one form at a time: simple clears both points and stores the
       * objects text, while interclock stores both points and clears the objects.
       */
      private void applyUncertaintyType(ClockUncertaintyRecord record) {
         if (this.simpleRadio.isSelected()) {
            record.setFromPoint(null);
            record.setToPoint(null);
            record.setObjects(this.objectsField.getTextField().getText());
         } else {
            this.applyFrom(record);
            this.applyTo(record);
            record.setObjects(null);
         }

      }

      @Override
      public void cleanup() {
         // Each field is released and set to null; afterwards the editor cannot be used, because
         // the listener and the other methods dereference these fields.
         if (this.fromField != null) {
            this.fromField.cleanup();
            this.fromField = null;
         }

         if (this.objectsField != null) {
            this.objectsField.cleanup();
            this.objectsField = null;
         }

         if (this.toField != null) {
            this.toField.cleanup();
            this.toField = null;
         }

         super.cleanup();
      }

      /**
       * Mirrors each widget edit into the shared `command` record, which must be a
       * ClockUncertaintyRecord for the casts to hold, and then refreshes the dialog's hint.
       */
      private class EditListener extends CommandPanel.ListenerAdapter {
         @Override
         protected void onDocumentChanged(DocumentEvent event) {
            Document document = event.getDocument();
            // Documents are matched by identity against each field's text field, so a field whose
            // text field or document is replaced would stop updating the record.
            if (document == UncertaintyEditor.this.objectsField.getTextField().getDocument()) {
               ((ClockUncertaintyRecord)UncertaintyEditor.this.command).setObjects(UncertaintyEditor.this.objectsField.getTextField().getText());
               ClockUncertaintyDialog3.this.updateHint();
            } else if (document == UncertaintyEditor.this.fromField.getTextField().getDocument()) {
               UncertaintyEditor.this.applyFrom((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               ClockUncertaintyDialog3.this.updateHint();
            } else if (document == UncertaintyEditor.this.toField.getTextField().getDocument()) {
               UncertaintyEditor.this.applyTo((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               ClockUncertaintyDialog3.this.updateHint();
            }

         }

         @Override
         public void stateChanged(ChangeEvent event) {
            if (event.getSource() == UncertaintyEditor.this.uncertaintyField) {
               // The rounded value goes into the record as the user edits, whereas createCommand
               // reads the unrounded getFloatValue.
               Float value = roundFloatValue(UncertaintyEditor.this.uncertaintyField);
               ((ClockUncertaintyRecord)UncertaintyEditor.this.command).setUncertainty(value);
               ClockUncertaintyDialog3.this.updateHint();
            }

         }

         @Override
         public void itemStateChanged(ItemEvent event) {
            Object source = event.getSource();
            // Combo events update only their own part of the record, and events from any other
            // source change nothing before the hint refresh.
            if (source != UncertaintyEditor.this.simpleRadio && source != UncertaintyEditor.this.interclockRadio) {
               if (source == UncertaintyEditor.this.fromEdgeComboBox) {
                  UncertaintyEditor.this.applyFrom((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               } else if (source == UncertaintyEditor.this.toEdgeComboBox) {
                  UncertaintyEditor.this.applyTo((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               } else if (source == UncertaintyEditor.this.appliesComboBox) {
                  UncertaintyEditor.this.applySetupHold((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               }
            } else {
               // A radio switch fires DESELECTED on one button and SELECTED on the other; acting
               // only on SELECTED enables one panel, disables the other and rewrites the record's
               // type once.
               boolean selected = event.getStateChange() == ItemEvent.SELECTED;
               if (selected) {
                  UncertaintyEditor.this.setPanelEnabled(UncertaintyEditor.this.simplePanel, source == UncertaintyEditor.this.simpleRadio);
                  UncertaintyEditor.this.setPanelEnabled(UncertaintyEditor.this.interclockPanel, source == UncertaintyEditor.this.interclockRadio);
                  UncertaintyEditor.this.applyUncertaintyType((ClockUncertaintyRecord)UncertaintyEditor.this.command);
               }
            }

            // Runs for every item event, including the DESELECTED half of a radio switch, so one
            // switch refreshes the hint twice.
            ClockUncertaintyDialog3.this.updateHint();
         }
      }
   }
}
