package ui.dlg.clock;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.ProjectDesignWindow;

/**
 * Base of the panels that edit one timing constraint. The editors are in the command panel made
 * by {@link #createConstraintTable()}; below them a read-only area shows the command the panel
 * will run, kept current by {@link #updateHint()}.
 */
public abstract class ConstraintPanel extends JPanel {

  /** The design window the constraint is for. */
  protected ProjectDesignWindow editorView;
  /** The same window, under the name some subclasses read it by. */
  protected ProjectDesignWindow projectWindow;
  /** The dialog holding this panel; may be null. */
  protected DelayItem parentDialog;
  /** Whether an existing constraint is edited rather than a new one created. */
  protected boolean editMode;
  /** The panel with the editors of the command. */
  protected CommandPanel constraintTable;

  private JTextArea hintArea;

  protected ConstraintPanel(ProjectDesignWindow editorView) {
    this(editorView, null, false);
  }

  protected ConstraintPanel(ProjectDesignWindow editorView, DelayItem parentDialog, boolean editMode) {
    super(new BorderLayout());
    this.editorView = editorView;
    this.projectWindow = editorView;
    this.parentDialog = parentDialog;
    this.editMode = editMode;

    constraintTable = createConstraintTable();
    JPanel tablePanel = createTablePanel();
    if (tablePanel != null) {
      add(tablePanel, BorderLayout.CENTER);
    }

    hintArea = new JTextArea(3, 40);
    hintArea.setEditable(false);
    hintArea.setLineWrap(true);
    add(new JScrollPane(hintArea), BorderLayout.SOUTH);
    updateHint();
  }

  /**
   * The help text of the constraint, shown as the title of the dialog.
   */
  protected abstract String getTitle();

  /**
   * The component that gets the focus when the dialog opens; by default the one
   * {@link #findInitialFocus()} names.
   */
  protected JComponent createInputPanel() {
    return findInitialFocus();
  }

  /**
   * The component that gets the focus when the dialog opens; none by default.
   */
  protected JComponent findInitialFocus() {
    return null;
  }

  /**
   * The panel shown above the command: by default the panel with the editors.
   */
  protected JPanel createTablePanel() {
    return constraintTable;
  }

  /**
   * Makes the panel with the editors of the command.
   */
  protected abstract CommandPanel createConstraintTable();

  public CommandPanel getConstraintTable() {
    return constraintTable;
  }

  /**
   * The type of the constraint the panel edits.
   */
  public ConstraintType2 getConstraintType() {
    return (constraintTable == null) ? null : constraintTable.getCommandType();
  }

  /**
   * The command the panel will run, as text.
   */
  public String getHintText() {
    return (constraintTable == null || constraintTable.getCommand() == null) ? "" : constraintTable.getCommandString();
  }

  /**
   * The constraint built from the editors.
   */
  public BaseConstraint getSelectedConstraint() {
    return (constraintTable == null) ? null : constraintTable.getCommand();
  }

  /**
   * Whether every editor holds its default value.
   */
  public boolean hasDefaultValues() {
    // The command panels answer hasChanges with true while their editors hold the defaults.
    return constraintTable == null || constraintTable.hasChanges();
  }

  /**
   * Shows the current command and tells the dialog whether reset applies.
   */
  public void updateHint() {
    if (hintArea != null) {
      hintArea.setText(getHintText());
    }
    if (parentDialog != null) {
      parentDialog.setResetEnabled(!hasDefaultValues());
    }
  }

  /**
   * Loads the editors from existing constraints.
   */
  public void setData(ArrayList<Constraint> constraints) {
    if (constraintTable != null && constraints != null) {
      constraintTable.loadFromCommands(constraints);
      updateHint();
    }
  }

  /**
   * Puts the default values back in the editors.
   */
  public void reset() {
    if (constraintTable != null) {
      constraintTable.resetDefaults();
      updateHint();
    }
  }

  /**
   * Releases the editors.
   */
  public void cleanup() {
    if (constraintTable != null) {
      constraintTable.cleanup();
      constraintTable = null;
    }
  }
}
