/*
 * Builds the dialog panel for defining a clock: a name, source objects, a waveform of period, rise
 * and fall times, and an add-to-existing flag. ClockCreation supplies the title text, returns an
 * inner ClockPanel as its constraint table and that panel's name field as the input component, and
 * setClockName can prefill the name and sources. ClockPanel creates the widgets in
 * createMainPanel, and addListeners then wires one ClockPanelListener to all of them, so the
 * widgets must exist before listeners are added. The listener updates the inherited command in
 * place on each edit, while createCommand builds a new ClockConstraintImpl from the current widget
 * values.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.CreateClockTableModel;
import ui.views.constraint.table.NameFieldVerifier;
import ui.views.timing.TimingActions;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

public class ClockCreation extends ConstraintPanel {

  /**
   * Defaults shared by every instance: resetDefaults writes them back and hasChanges compares
   * against them, so editing one moves both the reset state and the unchanged test. The fall
   * default of 5.0 is half the 10.0 period, the same ratio the period listener applies.
   */
  private static float defaultPeriod          = 10.0f;
  private static float defaultRiseTime        =  0.0f;
  private static float defaultFallTime        =  5.0f;
  private static boolean defaultAddToExisting = false;

  public ClockCreation(ProjectDesignWindow editorView, DelayItem 
		       interconnect, boolean showMesh) {
    super(editorView, interconnect, showMesh);
  }

  @Override
  protected String getTitle() {
    return "Creates a clock object. The created clock is "
      + "applied to the specified source objects. If you do not "
      + "specify source objects, but give a clock name, a virtual "
      + "clock is created.";
  }

  @Override
  protected CommandPanel createConstraintTable() {
    return new ClockPanel();
  }

  @Override
  protected JComponent createInputPanel() {
    return ((ClockPanel)constraintTable).nameField;
  }

  /**
   * Writes the name unconditionally, then derives source text from the net object through
   * TimingActions.objectFilter and writes it only when non-empty, so an empty result leaves the
   * existing source text in place.
   */
  public void setClockName(String name, SelectableObject netObject) {
    ((ClockPanel)constraintTable).nameField.setText(name);
    String text = TimingActions.objectFilter(editorView, netObject);
    if (StringUtils2.isNotEmpty(text)) {
      ((ClockPanel)constraintTable).sourceField.setText(text);
    }
  }

  protected class ClockPanel extends CommandPanel {

    private JTextField nameField;
    private FloatSpinner periodField;
    private FloatSpinner riseField;
    private FloatSpinner fallField;
    private SdcObjectsDialog sourceField;
    private CheckBox addToExistingBox;

    private NameFieldVerifier inputVerifier;

    @Override
    public void loadFromCommands(ArrayList<Constraint> constraints) {
      // Only the first constraint is read; an empty list or a first entry that is not a
      // ClockConstraintImpl leaves every field untouched. Rise and fall spinners are written only
      // when the stored value is non-null, so a clock without a waveform keeps the current spinner
      // values.
      if (!constraints.isEmpty()) {
	Constraint command = constraints.get(0);
	if (command instanceof ClockConstraintImpl) {
	  ClockConstraintImpl clock = (ClockConstraintImpl)command;
	  nameField.setText(clock.getClockName());
	  periodField.setValue(clock.getPeriod());
	  if (clock.getWaveformRise() != null) riseField.setValue(clock.getWaveformRise());
	  if (clock.getWaveformFall() != null) fallField.setValue(clock.getWaveformFall());
	  sourceField.setText(clock.getSourceText());
	  // The add-to-existing box mirrors the clock's inverted flag, and both createCommand and the
	  // item listener write it back through setInverted.
	  addToExistingBox.setSelected(clock.isInverted());
	}
      }
    }

    @Override
    public void resetDefaults() {
      // The source selector is cleared through its own reset rather than by blanking its text
      // field.
      super.resetDefaults();
      nameField.setText("");
      periodField.setValue(defaultPeriod);
      riseField.setValue(defaultRiseTime);
      fallField.setValue(defaultFallTime);
      sourceField.reset();
      addToExistingBox.setSelected(defaultAddToExisting);
    }

    // true while every field still holds its default value
    @Override
    protected boolean hasChanges() {
      // Floats are compared with exact equality, so a period spun away and back to exactly 10.0
      // still counts as the default.
      boolean defaultValues = 
	nameField.getText().isEmpty() &&
	periodField.getFloatValue() == defaultPeriod &&
	riseField.getFloatValue() == defaultRiseTime &&
	fallField.getFloatValue() == defaultFallTime &&
	sourceField.getTextField().getText().isEmpty() &&
	addToExistingBox.isSelected() == defaultAddToExisting;
      return defaultValues;
    }

    @Override
    protected void addListeners() {
      // A single listener instance serves document, property, change and item events and decides
      // what to update by the event's source or document.
      ClockPanelListener l = new ClockPanelListener();
      nameField.addPropertyChangeListener(l);
      nameField.getDocument().addDocumentListener(l);
      periodField.addChangeListener(l);
      riseField.addChangeListener(l);
      fallField.addChangeListener(l);
      sourceField.getTextField().addPropertyChangeListener(l);
      sourceField.getTextField().getDocument().addDocumentListener(l);
      addToExistingBox.addItemListener(l);
    }
    
    @Override
    protected JPanel createMainPanel() {
      // Created before the name field so the field can attach it; the listener later reads it back
      // through getInputVerifier.
      inputVerifier = new NameFieldVerifier();
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      int y = 0;

      String keyNameForm = "Clock Name";
      JTextField tempNameField = new ResourceTextField
	(Messages.ClockCreationPanel_CLOCK_NAME);
      tempNameField.setEditable(true);
      tempNameField.setToolTipText
	(CreateClockTableModel.getHelpText(2));
      nameField = tempNameField;
      nameField.setInputVerifier(inputVerifier);
      RecordableLabel nameLabel = new RecordableLabel("Clock name: ");
      nameLabel.setDisplayedMnemonic('n');
      nameLabel.setLabelFor(tempNameField);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(0, 0, 0, 0);
      panel.add(nameLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 2, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(0, 6, 0, 0);
      c.weightx = 1.0;
      panel.add(nameField, c);

      // source objects
      y++;
      sourceField = SdcObjectsDialog.createClockSourceObjects
	(editorView, editorView.getWindow());
      sourceField.getTextField().setToolTipText
	(CreateClockTableModel.getHelpText(7));
      RecordableLabel sourceLabel = new RecordableLabel("Source objects: ");
      sourceLabel.setDisplayedMnemonic('o');
      sourceLabel.setLabelFor(sourceField.getTextField());
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(sourceLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 2, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 2.0;
      panel.add(sourceField, c);

      y++;
      ComponentUtils.setConstraintsFull
	(c, 0, y, 2, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
      c.insets.set(4, 0, 0, 0);
      c.weightx = 2.0;
      panel.add(createWaveformPanel(), c);
      // An empty horizontal box is placed in column 2 next to the waveform group and takes a share
      // of the spare width.
      ComponentUtils.setConstraintsFull
	(c, 2, y, 0, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
      c.insets.set(4, 0, 0, 0);
      c.weightx = 1.0;
      panel.add(Box.createHorizontalBox(), c);

      // extra boxes
      y++;
      ComponentUtils.setConstraintsFull
	(c, 0, y, 0, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 0, 0, 0);
      c.weightx = 2.0;
      addToExistingBox = new CheckBox
	("Add this clock to the existing clock (no overwriting)",
	 Messages.ClockCreationPanel_ADD_THIS_CLOCK_TO_EXISTING_CLOCK);
      ToolTipUtils.setTipWithKey(addToExistingBox, 
				 Descriptions.getDescription
				 (Messages
				  .ClockCreationPanel_ADD_THIS_CLOCK_TO_EXISTING_CLOCK), 
				 CreateClockTableModel.getHelpText(6));
      panel.add(addToExistingBox, c);

      y++;
      ComponentUtils.addVerticalGlue(panel, c, y);

      return panel;
    }

    private JPanel createWaveformPanel() {
      // The waveform group uses a titled border wrapped around padding, and holds three rows of
      // label, spinner and a trailing " ns " unit label.
      JPanel panel = new TextPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder
		      (new TitledBorder2("Waveform"),
		       new PaddingBorder(1, 6, 6, 1)));
      GridBagConstraints c = new GridBagConstraints();
   
      int y = 0;
      String keyPeriod = "Enter a positive number";
      // Each spinner starts at its static default, so a fresh panel already matches what
      // hasChanges treats as unchanged.
      periodField = new FloatSpinner
	(defaultPeriod, Messages.ClockCreationPanel_ENTER_POSITIVE_NUMBER);
      periodField.setToolTipText
	(CreateClockTableModel.getHelpText(3));
      RecordableLabel periodLabel = new RecordableLabel("Period:");
      periodLabel.setDisplayedMnemonic('P');
      periodLabel.setLabelFor(periodField);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(0, 0, 0, 0);
      panel.add(periodLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(0, 6, 0, 0);
      c.weightx = 1.0;
      panel.add(periodField, c);
      ComponentUtils.setConstraintsFull
	(c, 2, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(0, 6, 0, 0);
      panel.add(new RecordableLabel(" ns "), c);

      y++;
      String keyRise = "Specify the rise edge time of clock waveform";
      riseField = new FloatSpinner
	(defaultRiseTime, Messages.ClockCreationPanel_SPECIFY_RISE_EDGE_TIME_OF_CLOCK);
      riseField.setToolTipText
	(CreateClockTableModel.getHelpText(4));
      RecordableLabel riseLabel = new RecordableLabel("Rise at: ");
      riseLabel.setDisplayedMnemonic('R');
      riseLabel.setLabelFor(riseField);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(riseLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 1.0;
      panel.add(riseField, c);
      ComponentUtils.setConstraintsFull
	(c, 2, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      panel.add(new RecordableLabel(" ns "), c);

      y++;
      String keyFall = "Specify the fall edge time of clock waveform";
      fallField = new FloatSpinner
	(defaultFallTime, Messages.ClockCreationPanel_SPECIFY_FALL_EDGE_TIME_OF_CLOCK);
      fallField.setToolTipText
	(CreateClockTableModel.getHelpText(5));
      RecordableLabel fallLabel = new RecordableLabel("Fall at: ");
      fallLabel.setDisplayedMnemonic('F');
      fallLabel.setLabelFor(fallField);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(fallLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 1.0;
      panel.add(fallField, c);
      ComponentUtils.setConstraintsFull
	(c, 2, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      panel.add(new RecordableLabel(" ns "), c);

      return panel;
    }

    @Override
    protected BaseConstraint createCommand() {
      // Builds a new command from the widgets; unlike the document listener, it copies the name as
      // typed without consulting the verifier.
      ClockConstraintImpl command = new ClockConstraintImpl();
      command.setClockName(nameField.getText());
      command.setPeriod(periodField.getFloatValue());
      command.setWaveformRise(riseField.getFloatValue());
      command.setWaveformFall(fallField.getFloatValue());
      command.setSourceText(sourceField.getTextField().getText());
      command.setInverted(addToExistingBox.isSelected());
      return command;
    }

    @Override
    public ConstraintType2 getCommandType() {
      return ConstraintType2.CREATE_CLOCK;
    }
    
    @Override
    public void cleanup() {
      // The source selector is cleaned up and nulled before the parent cleanup, and the null check
      // makes a repeated call skip it.
      if (sourceField != null) {
	sourceField.cleanup();
	sourceField = null;
      }
      super.cleanup();
    }

    private class ClockPanelListener extends ListenerAdapter {

      @Override
      protected void onDocumentChanged(DocumentEvent ev) {
	Document doc = ev.getDocument();
	// A name that the verifier rejects, or any name when no verifier is set, is stored as an empty
	// string, so the command only holds a name that passed verification; updateHint then refreshes
	// the displayed hint.
	if (doc == nameField.getDocument()) {
	  String name = "";
	  InputVerifier inputVerifier = nameField.getInputVerifier();
	  if (inputVerifier!=null && inputVerifier.verify(nameField)) {
	    name = nameField.getText();
	  }
	  ((ClockConstraintImpl)command).setClockName(name);
	  updateHint();

	} else if (doc == sourceField.getTextField().getDocument()) {
	  ((ClockConstraintImpl)command).setSourceText
	    (sourceField.getTextField().getText());
	  updateHint();
	}
      }

      @Override
      public void stateChanged(ChangeEvent ev) {
	Object src = ev.getSource();
	// A period change resets the waveform: rise goes to 0 and fall to half the rounded period, so
	// a period of 8 gives rise 0 and fall 4. If those setValue calls notify change listeners, this
	// method runs again for the rise and fall spinners and stores the new edges in the command.
	if (src == periodField) {
	  Float value = roundFloatValue(periodField);
	  ((ClockConstraintImpl)command).setPeriod(value);
	  riseField.setValue(0);
	  fallField.setValue(value/2.0);

	} else if (src == riseField) {
	  Float value = roundFloatValue(riseField);
	  ((ClockConstraintImpl)command).setWaveformRise(value);

	} else if (src == fallField) {
	  Float value = roundFloatValue(fallField);
	  ((ClockConstraintImpl)command).setWaveformFall(value);
	}
	// The hint is refreshed on every change event, including ones from sources not matched above.
	updateHint();
      }

      @Override
      public void itemStateChanged(ItemEvent ev) {
	Object source = ev.getSource();
	// The checkbox state is stored through setInverted, matching how loadFromCommands reads it.
	if (source == addToExistingBox) {
	  ((ClockConstraintImpl)command)
	    .setInverted(addToExistingBox.isSelected());
	}
	updateHint();
      }
    }
  }

}
