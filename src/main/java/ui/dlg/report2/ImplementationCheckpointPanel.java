/*
 * Specializes the checkpoint panel for implementation runs. When
 * AppEnvironment.handleIncrementalDcp() is on, the overrides swap the editable chooser for the
 * read-only text field row, and once that field exists the text getters and setters go through it.
 * chooseCheckpointFor shows this panel inside a StandardDialog2. If the flag is off and the path
 * changed, it checks that the file exists, is outside the runs' directories and matches their
 * device, reopening the dialog after each failure, and then stores the path on every
 * implementation run.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.titled.LabeledPanel;

/**
 * This panel enables users to choose/edit/disable an incremental compile
 * reference checkpoint (DCP).
 */
public class ImplementationCheckpointPanel extends CheckpointPanelBase {

  /**
   * These two titles also serve as the property names that commitCheckpoint fires.
   */
  public static String implementationTitle = "Incremental Implementation";
  public static String implementationCommitTitle = "Incremental Compile Commit";
  public static String implementationMissingFileMessage =
      "This incremental compile file does not exist.";
  public static String implementationSameDirectoryMessage = StringUtils2.wrapText(
      "You can not specify an Incremental compile checkpoint that resides in the same "
      + "directory as the implementation run since it would be removed when the run is "
      + "relaunched. Please either move or copy the file and try again or create a "
      + "separate implementation run. You can access the run directory or create another "
      + "run from the Design Runs window popup menu.");

  public ImplementationCheckpointPanel(Experiment r) {
    // The base constructor has already built the layout by the time run is assigned here.
    run = r;
  }

  @Override
  public LabeledPanel createSectionPanel() {
    return new LabeledPanel(implementationTitle);
  }

  @Override
  public FilePathField createChooser() {
    String dialogTitle = "Select the checkpoint file to use as a starting point for incremental "
        + "compile";
    return new FilePathField(this,
        AppEnvironment.getProductName() + " Checkpoint Files",
        FileFilters.createExtensionFilter("dcp"),
        false,
        FileFilters.getChooserDefaults(),
        PAResource2.IncrementalCompilePanel_SELECT_CHECKPOINT_FILE_TO_USE_AS);
  }

  @Override
  public void focusCheckpointInput() {
    // Focuses only the text field, and does nothing when that field was never built.
    if (checkpointTextField != null) {
      checkpointTextField.requestFocusInWindow();
    }
  }

  @Override
  public void chooseCheckpointFor(Object o, Component comp) {
    // An invalid argument throws here, before any layout or dialog change.
    Collection<Experiment> runs = toRunCollection(o);
    // Rebuilding gives a fresh chooser, so each call, including the recursive retries below,
    // starts from the stored values rather than from earlier edits.
    rebuildLayout(false); // no section panel
    Set<Experiment> runsWithCheckpointsSet = new HashSet<>();
    for (Experiment run : runs) {
      if (run.isImplementationRun()) {
        runsWithCheckpointsSet.add(run);
      }
    }
    // The panel is prefilled only when exactly one implementation run is selected. With two such
    // runs holding different paths, for example, the field keeps whatever the rebuild seeded.
    if (runsWithCheckpointsSet.size() == 1) {
      setCheckpointText(runsWithCheckpointsSet.iterator().next().getIncrementalCheckpoint());
    }
    // The baseline is captured after the prefill, so a change is measured against what the user
    // first saw.
    String oldCheckpointText = getCheckpointText();
    StandardDialog2 d = new StandardDialog2(comp, "Set Incremental Compile") {
      {
        // init() runs in the anonymous class's instance initializer, after StandardDialog2's
        // constructor, and builds the dialog around this panel as its body.
        init();
      }

      @Override
      protected String getTitleText() {
        return "Enable/disable incremental compiling by choosing or clearing a checkpoint file.";
      }

      @Override
      protected Component createBodyComponent() {
        return ImplementationCheckpointPanel.this;
      }
    };
    d.setPreferredWidth(ComponentUtils.scaleFloat(600.0F));
    d.showCentered();
    // Validation and storing happen only when the dialog finished and handleIncrementalDcp is off.
    // In text field mode this method stores nothing itself.
    if (d.isFinished() && !AppEnvironment.handleIncrementalDcp()) {
      String newCheckpointText = getCheckpointText();
      // Act only if a change was made without canceling the dialog
      if (StringUtils2.isNotEmpty(oldCheckpointText) ?
          !oldCheckpointText.equals(newCheckpointText) : StringUtils2.isNotEmpty(newCheckpointText)) {
        // An empty new path skips the existence check, so a cleared path moves on to the directory
        // and device checks and is stored if they pass.
        if (StringUtils2.isNotEmpty(newCheckpointText)
            && !new File(newCheckpointText).exists()) {
          HOptionPane.showTranslated(comp, implementationMissingFileMessage,
              couldNotFindTitle,
              JOptionPane.WARNING_MESSAGE);
          // Each failure reopens the dialog through recursion with the original arguments, and
          // this call returns once the nested one ends.
          chooseCheckpointFor(o, comp);
        } else if (isInSameDirectory(new File(newCheckpointText),
            runs)) {
          HOptionPane.showTranslated(comp, implementationSameDirectoryMessage,
              invalidLocationTitle,
              JOptionPane.WARNING_MESSAGE);
          chooseCheckpointFor(o, comp);
        } else if (hasDeviceMismatch(newCheckpointText, runs)) {
          HOptionPane.showTranslated(comp, deviceMismatchMessage, deviceMismatchTitle,
              JOptionPane.WARNING_MESSAGE);
          chooseCheckpointFor(o, comp);
        } else { // New checkpoint looks sufficiently good
          // Only implementation runs receive the new path; other runs in the selection are left
          // unchanged.
          for (Experiment run : runs) {
            if (run.isImplementationRun()) {
              ExpRunCommands.setIncrementalDcp(run, newCheckpointText);
            }
          }
        }
      }
    }
  }

  /**
   * NOTE - Make sure to change checkpointText before firing any changes.
   */
  @Override
  public void setCheckpointText(String existingCheckpointPath) {
    // The field shows auto mode first, then the given path, then notSetText.
    if (AppEnvironment.handleIncrementalDcp() && checkpointTextField != null) {
      if (run.isAutoIncremental()) {
        checkpointTextField.setText(autoSelectedText);
        checkpointTextField.setToolTipText(autoSelectedText);
      } else if (StringUtils2.isNotEmpty(existingCheckpointPath)) {
        checkpointTextField.setText(existingCheckpointPath);
        checkpointTextField.setToolTipText(existingCheckpointPath);
      } else {
        checkpointTextField.setText(notSetText);
      }
      // In text field mode checkpointText is updated as well, keeping the committed value in step
      // with what the field shows.
      checkpointText = existingCheckpointPath;
    } else {
      super.setCheckpointText(existingCheckpointPath);
    }
  }

  @Override
  public String getCheckpointText() {
    if (AppEnvironment.handleIncrementalDcp() && checkpointTextField != null) {
      // Returns the displayed text, which can be autoSelectedText or notSetText instead of a path.
      return checkpointTextField.getText();
    } else {
      return super.getCheckpointText();
    }
  }

  @Override
  public void showChooserOnly() {
    // rebuildLayout runs first so textFieldRow is freshly built before it is placed alone on this
    // panel.
    if (AppEnvironment.handleIncrementalDcp()) {
      rebuildLayout(false);
      removeAll();
      setBorder(null);
      setLayout(new BorderLayout());
      add(textFieldRow);
    } else {
      super.showChooserOnly();
    }
  }

  @Override
  protected void buildChooserRow(JComponent container) {
    // In text field mode the container keeps its existing layout and gets no border: BorderLayout
    // when it is this panel, or JPanel's default FlowLayout for the inner contents panel.
    if (AppEnvironment.handleIncrementalDcp()) {
      buildTextFieldRow();
      container.add(textFieldRow);
    } else {
      super.buildChooserRow(container);
    }
  }

  @Override
  public void commitCheckpoint(String newCheckpointPath, boolean commit) {
    // The commit flag selects which of the two property names listeners receive.
    String propertyName = commit ? implementationCommitTitle : implementationTitle;
    // Fire the event only if a change was made
    if (StringUtils2.isNotEmpty(this.checkpointText) ?
        !this.checkpointText.equals(newCheckpointPath) : StringUtils2.isNotEmpty(newCheckpointPath)) {
      firePropertyChange(propertyName, this.checkpointText, newCheckpointPath);
      this.checkpointText = newCheckpointPath;
    }
  }
}
