/*
 * Builds the system-wide jitter constraint editor: a single float spinner with an ns label, loaded
 * from and saved to a SystemJitterConstraint. createMainPanel must run before the other panel
 * methods, because it creates the spinner. loadFromCommands copies the first constraint's jitter
 * into the spinner, and createCommand builds a new constraint from it. The change listener writes
 * every spinner edit into the panel's current command and then refreshes the dialog hint.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.SystemJitterConstraint;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.SystemJitterTableModel;

public class SystemJitterDialog extends ConstraintPanel {

  /**
   * This is static, so every instance shares one default; resetDefaults restores it and hasChanges
   * compares against it.
   */
  private static float defaultJitter = 0.0f;

  public SystemJitterDialog(ProjectDesignWindow projectDesignWindow, ConstraintDialog dialog, boolean editMode) {
    super(projectDesignWindow, dialog, editMode);
  }

  @Override
  protected String getTitle() {
    return "Set the system-wide jitter (in time units) to be used for timing analysis.";
  }

  @Override
  protected CommandPanel createConstraintTable() {
    return new SystemJitterPanel();
  }

  @Override
  protected JComponent createInputPanel() {
    // The cast holds because createConstraintTable always returns a SystemJitterPanel, and the
    // spinner's text field is the input component.
    return ((SystemJitterPanel) constraintTable).jitterField.getTextField3();
  }

  protected class SystemJitterPanel extends CommandPanel {

    private FloatSpinner jitterField;

    private void initComponents7() {
      String resourceKey = "System Jitter";
      jitterField = new FloatSpinner(0F, 0F, null, 1F, Strings2.SystemJitterCreationPanel_SYSTEM_JITTER);
    }

    @Override
    protected JPanel createMainPanel() {
      initComponents7();
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      int row = 0;
      JLabel label = new RecordableLabel("System jitter:");
      label.setDisplayedMnemonic('j');
      // The mnemonic targets the spinner's text field, so the j key puts the caret directly in it.
      label.setLabelFor(jitterField.getTextField3());
      // The tooltip reuses the help text the table model gives for column 2.
      String toolTipText = SystemJitterTableModel.getColumnHelpText(2);
      jitterField.setToolTipText(toolTipText);
      ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 0, 0, 0);
      panel.add(label, gbc);
      ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 6, 0, 0);
      gbc.weightx = 1.0;
      panel.add(jitterField, gbc);
      ComponentUtils.setConstraintsFull(gbc, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 6, 0, 0);
      panel.add(new RecordableLabel(" ns "), gbc);
      // Because of the post-increment, the horizontal glue goes on row 0 and the vertical glue on
      // row 1, which pushes the content to the top left.
      ComponentUtils.addHorizontalGlue(panel, gbc, 2, row++);
      ComponentUtils.addVerticalGlue(panel, gbc, row);
      return panel;
    }

    @Override
    public void loadFromCommands(ArrayList<Constraint> arrayList) {
      // Only the first constraint is read. An empty list, or a constraint of another type, leaves
      // the spinner as it is.
      if (!arrayList.isEmpty()) {
        Constraint command = arrayList.get(0);
        if (command instanceof SystemJitterConstraint) {
          SystemJitterConstraint cmd = (SystemJitterConstraint) command;
          jitterField.setValue(cmd.getJitter());
        }
      }
    }

    @Override
    public void resetDefaults() {
      super.resetDefaults();
      jitterField.setValue(defaultJitter);
    }

    // True while the jitter still holds its default value.
    @Override
    protected boolean hasChanges() {
      // The comparison is exact, so a value of 0.001 already makes this false.
      return jitterField.getFloatValue() == defaultJitter;
    }

    @Override
    protected void addListeners() {
      // A new listener is created on each call and registered on the spinner.
      SystemJitterPanel.SystemJitterListener systemJitterListener = new SystemJitterPanel.SystemJitterListener();
      jitterField.addChangeListener(systemJitterListener);
    }

    @Override
    protected BaseConstraint createCommand() {
      SystemJitterConstraint systemJitterCommand = new SystemJitterConstraint();
      systemJitterCommand.setJitter(jitterField.getFloatValue());
      return systemJitterCommand;
    }

    @Override
    public ConstraintType2 getCommandType() {
      return ConstraintType2.SET_SYSTEM_JITTER;
    }

    private class SystemJitterListener implements ItemListener, ChangeListener {

      @Override
      public void itemStateChanged(ItemEvent itemEvent) {
        SystemJitterDialog.this.updateHint();
      }

      @Override
      public void stateChanged(ChangeEvent changeEvent) {
        if (changeEvent.getSource() == jitterField) {
          ((SystemJitterConstraint) command).setJitter(jitterField.getFloatValue());
          SystemJitterDialog.this.updateHint();
        }

      }
    }
  }
}
