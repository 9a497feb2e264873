package ui.dlg.clock;

import java.awt.Component;

import ui.data.timing.constraint.TimingRowEditor;
import ui.dlg.timing.ObjectListDialog;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;

/**
 * The from, through and to targets of a path constraint editor: the start, through and end point
 * tables with the listener of the editor, and the moves of their values into and out of a
 * constraint. Editors name the same operations differently, so several names lead to one method.
 */
public class PathTargetsHelper extends CommandPanel.PointsPanel {

  private final CommandPanel.ListenerAdapter listener;

  public PathTargetsHelper(ProjectDesignWindow window, Component parent, CommandPanel.ListenerAdapter listener) {
    super(window, parent, listener, true);
    this.listener = listener;
  }

  /**
   * The listener that hears every change of the targets.
   */
  public CommandPanel.ListenerAdapter getListener() {
    return listener;
  }

  public CommandPanel.ListenerAdapter getChangeListener() {
    return listener;
  }

  /** The text field of the start point. */
  public ObjectListDialog getFromField() {
    return getStartField();
  }

  public ObjectListDialog getFromPanel() {
    return getStartField();
  }

  /** The text field of the end point. */
  public ObjectListDialog getToField() {
    return getEndField();
  }

  public ObjectListDialog getToPanel() {
    return getEndField();
  }

  /** The edge chooser of the start point; its item events tell a change of the start edge. */
  public ResourceComboBox getFromSelector() {
    return getStartCombo();
  }

  public ResourceComboBox getFromTypeCombo() {
    return getStartCombo();
  }

  /** The edge chooser of the end point. */
  public ResourceComboBox getToSelector() {
    return getEndCombo();
  }

  public ResourceComboBox getToTypeCombo() {
    return getEndCombo();
  }

  /** Writes the start point into the constraint. */
  public void applyFrom(TimingRowEditor constraint) {
    applyStartPoint(constraint);
  }

  public void applyFromTargets(TimingRowEditor constraint) {
    applyStartPoint(constraint);
  }

  /** Writes the through points into the constraint. */
  public void applyThrough(TimingRowEditor constraint) {
    applyThroughPoints(constraint);
  }

  public void applyThroughTargets(TimingRowEditor constraint) {
    applyThroughPoints(constraint);
  }

  public void applyOptions(TimingRowEditor constraint) {
    applyThroughPoints(constraint);
  }

  /** Writes the end point into the constraint. */
  public void applyTo(TimingRowEditor constraint) {
    applyEndPoint(constraint);
  }

  public void applyToTargets(TimingRowEditor constraint) {
    applyEndPoint(constraint);
  }

  /** Shows the start, through and end points of the constraint. */
  public void loadConstraint(TimingRowEditor constraint) {
    setPoints(constraint);
  }

  public void loadTargets(TimingRowEditor constraint) {
    setPoints(constraint);
  }

  public void loadFromCommand(TimingRowEditor constraint) {
    setPoints(constraint);
  }

  /** Empties the tables. */
  public void resetDefaults() {
    resetPoints();
  }

  public void resetTargets() {
    resetPoints();
  }

  /** True while the tables still hold no point, as after a reset. */
  public boolean hasChanges() {
    return hasNoPoints();
  }

  public boolean areTargetsDefault() {
    return hasNoPoints();
  }

  /** Puts the names in the start and end fields, the through points emptied when asked. */
  public void setFromTo(String from, String to, boolean resetThrough) {
    setPointNames(from, to, resetThrough);
  }

  public void selectFromTo(String from, String to, boolean resetThrough) {
    setPointNames(from, to, resetThrough);
  }

  /** Lays the tables out and paints them again. */
  public void refresh() {
    revalidate();
    repaint();
  }

  public void refreshTargets() {
    refresh();
  }
}
