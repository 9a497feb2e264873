/*
 * Specializes the checkpoint panel for synthesis runs. The read-only text field mode applies only
 * when both the incremental synthesis DCP feature flag and AppEnvironment.handleIncrementalDcp()
 * are on; otherwise the base chooser is used. chooseCheckpointFor shows this panel in a
 * StandardDialog2. When the feature flag is off and the path changed, it checks existence,
 * directory and device, reopening the dialog after each failure, and then stores the path on every
 * synthesis run.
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
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.titled.LabeledPanel;

/**
 * This panel enables users to choose/edit/disable an incremental synthesis reference checkpoint
 * (DCP).
 */
public class SynthesisCheckpointPanel extends CheckpointPanelBase {

  /**
   * These two titles also serve as the property names that commitCheckpoint fires.
   */
  public static String synthesisTitle = "Incremental Synthesis";
  public static String synthesisCommitTitle = "Incremental Synthesis Commit";
  public static String synthesisMissingFileMessage =
      "This incremental synthesis file does not exist.";
  public static String synthesisSameDirectoryMessage =
      StringUtils2.wrapText("You can not specify an Incremental synthesis checkpoint that resides "
      + "in the same directory as the synthesis run since it would be removed when the run is "
      + "relaunched. Please either move or copy the file and try again or create a separate "
      + "synthesis run. You can access the run directory or create another run from the Design "
      + "Runs window popup menu.");

  public SynthesisCheckpointPanel(Experiment r) {
    // The base constructor has already built the layout by the time run is assigned here.
    run = r;
  }

  @Override
  public LabeledPanel createSectionPanel() {
    return new LabeledPanel(synthesisTitle);
  }

  @Override
  public FilePathField createChooser() {
    String dialogTitle = "Select the checkpoint file to use as a starting point for incremental "
        + "synthesis";
    // The cast on null picks the FilePathField constructor overload whose last parameter is a
    // Resource2.
    return new FilePathField(this,
      AppEnvironment.getProductName() + " Checkpoint Files",
      FileFilters.createExtensionFilter("dcp"),
      false,
      FileFilters.getChooserDefaults(),
      (Resource2) null);
  }

  @Override
  protected void buildChooserRow(JComponent container) {
    // Both flags must be on to use the text field row; if either is off, the editable chooser is
    // built.
    if (FeatureFlags.isIncrementalSynthesisDcpEnabled() && AppEnvironment.handleIncrementalDcp()) {
      buildTextFieldRow();
      container.add(textFieldRow);
    } else {
      super.buildChooserRow(container);
    }

  }

  /**
   * NOTE - Make sure to change checkpointText before firing any changes.
   */
  @Override
  public void setCheckpointText(String existingCheckpointPath) {
    // When the field exists in text field mode, it shows auto mode first, then the given path,
    // then notSetText, and checkpointText is kept in step.
    if (FeatureFlags.isIncrementalSynthesisDcpEnabled() && AppEnvironment.handleIncrementalDcp() && checkpointTextField != null) {
      if (run.isAutoIncremental()) {
        checkpointTextField.setText(autoSelectedText);
        checkpointTextField.setToolTipText(autoSelectedText);
      } else if (StringUtils2.isNotEmpty(existingCheckpointPath)) {
        checkpointTextField.setText(existingCheckpointPath);
        checkpointTextField.setToolTipText(existingCheckpointPath);
      } else {
        checkpointTextField.setText(notSetText);
      }
      checkpointText = existingCheckpointPath;
    } else {
      super.setCheckpointText(existingCheckpointPath);
    }
  }

  @Override
  public String getCheckpointText() {
    if (FeatureFlags.isIncrementalSynthesisDcpEnabled() && AppEnvironment.handleIncrementalDcp() && checkpointTextField != null) {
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
    if (FeatureFlags.isIncrementalSynthesisDcpEnabled() && AppEnvironment.handleIncrementalDcp()) {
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
  public void chooseCheckpointFor(Object o, Component comp) {
    Collection<Experiment> runs = toRunCollection(o);
    // Rebuilding gives a fresh chooser, so each call, including the recursive retries, starts from
    // the stored values.
    rebuildLayout(false); // no section panel
    Set<Experiment> runsWithCheckpointsSet = new HashSet<>();
    for (Experiment run : runs) {
      if (run.isSynthesisRun()) {
        runsWithCheckpointsSet.add(run);
      }
    }
    // The panel is prefilled only when exactly one synthesis run is selected; with none or
    // several, the rebuilt chooser's text stays.
    if (runsWithCheckpointsSet.size() == 1) {
      setCheckpointText(runsWithCheckpointsSet.iterator().next().getIncrementalCheckpoint());
    }
    // The baseline is captured after the prefill, so a change is measured against what the user
    // first saw.
    String oldCheckpointText = getCheckpointText();
    StandardDialog2 d = new StandardDialog2(comp, "Set Incremental Synthesis") {
      {
        init();
      }

      @Override
      protected String getTitleText() {
        return "Enable/disable incremental synthesis by choosing or clearing a checkpoint file.";
      }

      @Override
      protected Component createBodyComponent() {
        return SynthesisCheckpointPanel.this;
      }
    };
    d.setPreferredWidth(ComponentUtils.scaleFloat(600.0F));
    d.showCentered();
    // Changes are validated and stored only when the dialog finished and the incremental synthesis
    // DCP feature flag is off.
    if (d.isFinished() && !FeatureFlags.isIncrementalSynthesisDcpEnabled()) {
      String newCheckpointText = getCheckpointText();
      // Act only if a change was made without canceling the dialog
      if (StringUtils2.isNotEmpty(oldCheckpointText) ?
          !oldCheckpointText.equals(newCheckpointText) : StringUtils2.isNotEmpty(newCheckpointText)) {
        // New checkpoint path is not empty and doesn't exist
        if (StringUtils2.isNotEmpty(newCheckpointText)
            && !new File(newCheckpointText).exists()) {
          HOptionPane.showTranslated(comp, synthesisMissingFileMessage,
              couldNotFindTitle,
              JOptionPane.WARNING_MESSAGE);
          // Each failure reopens the dialog through recursion with the original arguments, and
          // this call returns once the nested one ends.
          chooseCheckpointFor(o, comp);
        } else if (isInSameDirectory(
            new File(newCheckpointText),
            runs)) {
          HOptionPane.showTranslated(comp, synthesisSameDirectoryMessage,
              invalidLocationTitle,
              JOptionPane.WARNING_MESSAGE);
          chooseCheckpointFor(o, comp);
        } else if (hasDeviceMismatch(newCheckpointText, runs)) {
          HOptionPane.showTranslated(comp, deviceMismatchMessage, deviceMismatchTitle,
              JOptionPane.WARNING_MESSAGE);
          chooseCheckpointFor(o, comp);
        } else { // New checkpoint looks sufficiently good
          // Only synthesis runs receive the new path; other runs in the selection are left
          // unchanged.
          for (Experiment run : runs) {
            if (run.isSynthesisRun()) {
              ExpRunCommands.setIncrementalDcp(run, newCheckpointText);
            }
          }
        }
      }
    }
  }

    @Override
    public void commitCheckpoint(String newCheckpointPath, boolean commit) {
      // The commit flag selects which of the two property names listeners receive.
      String propertyName = commit ? synthesisCommitTitle : synthesisTitle;
      // Fire the event only if a change was made
      if (StringUtils2.isNotEmpty(this.checkpointText) ?
          !this.checkpointText.equals(newCheckpointPath) : StringUtils2.isNotEmpty(newCheckpointPath)) {
        firePropertyChange(propertyName, this.checkpointText, newCheckpointPath);
        this.checkpointText = newCheckpointPath;
      }
    }
}
