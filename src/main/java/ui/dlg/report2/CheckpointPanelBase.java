/*
 * Provides a shared Swing panel for picking a reference checkpoint (DCP) path for a design run.
 * Subclasses supply the section panel, the file chooser, commit handling and the popup dialog
 * flow. The constructor calls rebuildLayout, which calls the createSectionPanel, createChooser and
 * buildChooserRow overrides before any subclass constructor body runs. Edits in the chooser are
 * committed on Enter, when focus leaves the panel, or when a browse ends, and all three go through
 * commitCheckpoint, whose contract is to compare the path against checkpointText, the last
 * committed value. Static helpers turn a run or a collection of runs into a set and check a
 * candidate file's directory and device against those runs.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.frmwork.Task;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.propertyeditor.TableCells.ChosenFile;

/**
 * Abstract base class for panels used to show the checkpoint in dialogs.
 */
public abstract class CheckpointPanelBase extends JPanel implements BrowsableTextField.BrowseListener {

  /**
   * These titles and messages are public, non-final statics, so any code can replace them before a
   * panel shows its dialogs.
   */
  public static String couldNotFindTitle = "Could Not Find Checkpoint";
  public static String invalidLocationTitle = "Invalid File Location";
  public static String unusedMismatchMessage =
      "Design Run and checkpoint have mismatched devices.";
  public static String deviceMismatchMessage = "Design Run and checkpoint have mismatched devices.";
  public static String deviceMismatchTitle = "Device Mismatch";
  public static String autoSelectedText = "Automatically selected checkpoint";
  public static String notSetText = "Not set";

  protected FilePathField checkpointChooser;
  protected String checkpointText; // persistent, updated on commits

  protected JPanel textFieldRow;
  protected ResourceTextField checkpointTextField;

  /**
   * Assigned by subclass constructors and by setRun, so it is still null while the base
   * constructor builds the first layout.
   */
  protected Experiment run;

  /**
   * The layout is built before the subclass constructor assigns run, so the overrides called from
   * rebuildLayout must not rely on run or on subclass instance fields at this point.
   */
  public CheckpointPanelBase() {
    rebuildLayout(true); // true -> showSectionPanel
  }

  /**
   * Builds the layout from scratch each time, so every call creates a new chooser and new
   * listeners, and any reference to the previous chooser or editor goes stale.
   */
  public void rebuildLayout(boolean showSectionPanel) {
    // The method is called again by showChooserOnly and chooseCheckpointFor, so old children are
    // cleared first to avoid stacking duplicate rows.
    removeAll();
    setLayout(new BorderLayout());
    if (showSectionPanel) {
      LabeledPanel section = createSectionPanel();
      JPanel contents = new JPanel();
      // The inner contents panel receives the border and the BoxLayout, which leaves the section
      // panel's own layout unchanged.
      buildChooserRow(contents);
      section.add(contents);
      add(section);
    } else {
      buildChooserRow(this);
    }
  }

  protected void buildChooserRow(JComponent container) {
    // The border and horizontal BoxLayout go on whatever container is passed. In the no-section
    // case that is this panel, so they replace the BorderLayout that rebuildLayout just set.
    container.setBorder(
        ComponentUtils.createEmptyInsetsBorder(5, 10, 5, 10));
    container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

    container.add(new RecordableLabel("Use checkpoint:"));
    container.add(Box.createHorizontalStrut(10));

    // checkpointText keeps the committed path apart from what the editor currently shows.
    checkpointChooser = createChooser();
    // Seeds the committed value from the new chooser, so a later commit fires only when the user's
    // text differs from what was shown at build time.
    checkpointText = getCheckpointText();
    // This panel is the browse listener, and onBrowseEnd commits the chooser's text with the
    // non-commit property name.
    checkpointChooser.setChangeListener(this);
    // One listener instance handles both focus loss and the Enter key on the chooser's editor.
    CommitKeyAndFocusListener kl = new CommitKeyAndFocusListener();
    checkpointChooser.getEditor().addFocusListener(kl);
    checkpointChooser.getEditor().addKeyListener(kl);
    container.add(checkpointChooser);
  }

  /**
   * Builds the alternative read-only row: a disabled text field showing the checkpoint state and a
   * square button that opens IncrementalRunDialog. Subclass overrides of buildChooserRow call it
   * instead of the chooser row when their flags are on.
   */
  protected void buildTextFieldRow() {
    textFieldRow = new JPanel(new BorderLayout(2, 0));
    String tooltip;

    // Construct the text field
    String name = "Text Field";
    checkpointTextField = new ResourceTextField(
        PAResource2.IncrementalRunPanel_TEXT_FIELD);
    // Disabled so the user cannot type a path directly. The black disabled color keeps the text as
    // readable as an enabled field.
    checkpointTextField.setEnabled(false);
    checkpointTextField.setDisabledTextColor(Color.black);
    textFieldRow.add(checkpointTextField, BorderLayout.CENTER);

    // Construct the browse button
    tooltip = "Turn Incremental Implementation ON or OFF, with manual or automated reference DCP selection";
    BrowseButton turnOnButton = new BrowseButton(PAResource2.IncrementalRunPanel_TURN_INCREMENTAL_IMPLEMENTATION_ON);
    turnOnButton.setToolTipText(tooltip);
    turnOnButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ProjectManager projMgr = GuiActions.getProjectModel();
        assert (projMgr != null);

        // listener that updates the text field when the dialog ends
        final ChosenFile chosenDcp = new ChosenFile();
        Task.TaskEndListener onDialogEnd = status -> {
          // The text field is updated only for STATUS_DONE; any other status leaves it unchanged.
          if (status == TaskStatus.STATUS_DONE) {
            String path = FileUtils3.getPathText(chosenDcp.getFile());
            // Auto mode takes priority over a chosen file. For example, with auto mode on and a
            // chosen path present, the field still shows autoSelectedText.
            if (run.isAutoIncremental()) {
              checkpointTextField.setText(autoSelectedText);
              checkpointTextField.setToolTipText(autoSelectedText);
            } else if (StringUtils2.hasText(path)) {
              checkpointTextField.setText(path.toString());
              checkpointTextField.setToolTipText(path.toString());
            } else {
              checkpointTextField.setText(notSetText);
            }
          }
        };

        // create and show the dialog
        IncrementalRunDialog incDlg = new IncrementalRunDialog(CheckpointPanelBase.this, projMgr,
            run, run.getIncrementalCheckpoint(), onDialogEnd, chosenDcp);
        incDlg.setEnabledState(run.isAutoIncremental()); // read from run property
        incDlg.showCentered();
      }
    });
    // Match the size of button and text field
    int textFieldHeight = checkpointTextField.getPreferredSize().height;
    turnOnButton.setPreferredSize(new Dimension(textFieldHeight, textFieldHeight));
    textFieldRow.add(turnOnButton, BorderLayout.EAST);
  }

  /**
   * Replaces the run and, when the text field exists and either incremental flag is on, shows auto
   * mode first, then the stored path, then notSetText. checkpointText is set to the stored path in
   * every case, even when the field shows the auto text.
   */
  public void setRun(Experiment r) {
    run = r;
    String existingCheckpointPath = run.getIncrementalCheckpoint();
    // If custom text box created, populate it
    if ((AppEnvironment.handleIncrementalDcp() || FeatureFlags.isIncrementalSynthesisDcpEnabled())
        && checkpointTextField != null) {
      if (run.isAutoIncremental()) {
        checkpointTextField.setText(autoSelectedText);
        checkpointTextField.setToolTipText(autoSelectedText);
      } else if (StringUtils2.isNotEmpty(existingCheckpointPath)) {
        checkpointTextField.setText(existingCheckpointPath);
        checkpointTextField.setToolTipText(existingCheckpointPath);
      } else {
        checkpointTextField.setText(notSetText);
      }
    }
    checkpointText = existingCheckpointPath;
  }

  /**
   * NOTE - Make sure to change checkpointText before firing any changes.
   */
  public void setCheckpointText(String existingCheckpointPath) {
    // Writes only the chooser's editor and leaves checkpointText as it was.
    checkpointChooser.getEditor().setText(existingCheckpointPath);
  }

  public String getCheckpointText() {
    // Reads the chooser's resolved text rather than the raw editor text.
    return checkpointChooser.getResolvedText();
  }

  public void focusCheckpointInput() {
    checkpointChooser.getEditor().requestFocusInWindow();
  }

  public abstract LabeledPanel createSectionPanel();

  public abstract FilePathField createChooser();

  @Override
  public void onBrowseStart(BrowsableTextField textField) { }

  @Override
  public void onBrowseEnd(BrowsableTextField textField) {
    // A finished browse commits with commit false, so subclasses fire their non-commit property
    // name.
    commitCheckpoint(getCheckpointText(), false);
  }

  /**
   * Fires a property change when the given path differs from checkpointText.
   */
  public abstract void commitCheckpoint(String newCheckpointPath, boolean commit);

  /**
   * Creates and displays the incremental DCP selection popup dialog.
   *
   * @param o ExpRun or list of ExpRuns for which the checkpoint is being chosen
   * @param comp component in which the dialog is shown. Used to set the dialog's parent, position,
   * etc.
   */
  public abstract void chooseCheckpointFor(Object o, Component comp);

  /**
   * Returns true when the file's parent directory equals the run directory of any given run. Runs
   * with an empty directory are skipped, and a null file gives false. File.equals compares path
   * names without resolving them, so a relative and an absolute form of the same directory do not
   * match.
   */
  public static boolean isInSameDirectory(File newDcp, Object runs) {
    if (newDcp != null) {
      for (Experiment run : toRunCollection(runs)) {
        String dcpText = run.getRunDirectory();
        File dcp = StringUtils2.isNotEmpty(dcpText) ? new File(dcpText) : null;
        // getParentFile is null for a bare file name, and equals(null) is false, so such a path
        // never counts as being in the same directory.
        if (dcp != null && dcp.equals(newDcp.getParentFile())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Rebuilds without a section to get a fresh chooser, then strips the label, strut and border so
   * only the chooser remains on this panel. The chooser's listeners stay attached.
   */
  public void showChooserOnly() {
    rebuildLayout(false);
    removeAll();
    setBorder(null);
    setLayout(new BorderLayout());
    add(checkpointChooser);
  }

  /**
   * Reads the device part from the checkpoint once. When no part is obtained (null), no mismatch
   * is reported. Otherwise the result is true as soon as any run's part differs, and false for an
   * empty run collection.
   */
  public static boolean hasDeviceMismatch(String checkpointText, Object o) {
    DeviceInfo newDevice = Design.getPartFromDcp(checkpointText);
    for (Experiment run : toRunCollection(o)) {
      if (newDevice != null && !run.getPart().equals(newDevice)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Normalizes the argument into a HashSet, which drops duplicate runs and does not keep their
   * order. A null or other type, or a collection with any non-Experiment element, throws
   * IllegalArgumentException; an empty collection yields an empty set.
   */
  protected static Collection<Experiment> toRunCollection(Object o) {
    Collection<Experiment> runs = new HashSet<>();
    if (o instanceof Experiment) {
      runs.add((Experiment) o);
    } else if (o instanceof Collection) {
      for (Object elem : (Collection<Object>) o) {
        if (elem instanceof Experiment) {
          runs.add((Experiment) elem);
        } else {
          throw new IllegalArgumentException("collection arg contains non-ExpRun object");
        }
      }
    } else {
      throw new IllegalArgumentException("Object arg must be either ExpRun or collection of ExpRuns");
    }
    return runs;
  }

  protected class CommitKeyAndFocusListener implements FocusListener, KeyListener {

    @Override
    public void focusGained(FocusEvent e) { }

    @Override
    public void focusLost(FocusEvent e) {
      Component opposite = e.getOppositeComponent();
      CheckpointPanelBase me = CheckpointPanelBase.this;
      // Commits only when focus moves to a known component outside this panel. A null opposite,
      // such as focus leaving the window, does not commit. Moving into a JFileChooser does not
      // commit either, so browsing is not interrupted, and onBrowseEnd commits afterward.
      if (opposite != null && opposite != me && !me.isAncestorOf(opposite)
          && SwingUtilities.getAncestorOfClass(JFileChooser.class, opposite) == null) {
        commitCheckpointFromField();
      }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
      // Enter commits immediately with commit true, without waiting for focus to leave.
      if (ComponentUtils.isEnterKeyCode(e)) {
        commitCheckpointFromField();
      }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    private void commitCheckpointFromField() {
      // The commit flag is true here, which makes subclasses fire their commit property name
      // rather than the one used after browsing.
      commitCheckpoint(getCheckpointText(), true);
    }
  }
}
