/*
 * A JIDE command bar whose preferred width carries a fixed scaled margin and which can insert
 * separators at a chosen position as well as append them. Each constructor hands its arguments
 * straight to the matching superclass constructor.
 */
package ui.utils;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;

import java.awt.Dimension;

import ui.utils.swing.ComponentUtils;

public class CommandToolBar extends CommandBar {
  public CommandToolBar() {
  }

  public CommandToolBar(int style) {
    super(style);
  }

  public CommandToolBar(String title) {
    super(title);
  }

  public CommandToolBar(String title, String key) {
    super(title, key);
  }

  public CommandToolBar(String title, String key, int style) {
    super(title, key, style);
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension ps = super.getPreferredSize();
    // Adds 11, passed through ComponentUtils.scaleFloat, to the width only; the height stays as
    // the superclass computes it.
    return new Dimension( ps.width + ComponentUtils.scaleFloat(11), ps.height);
  }

  public void addSeparatorAt(int index) {
    // Goes through addImpl so the separator lands at index instead of at the end; null means no
    // layout constraint.
    addImpl(createSeparator(), null, index);
  }

  @Override
  public void addSeparator() {
    add(createSeparator());
  }

  /**
   * Creates the separator.
   *
   * @return the separator component.
   */
  private CommandBarSeparator createSeparator() {
    // A fresh separator is built on each call because a Swing component can sit in only one parent
    // at a time.
    final CommandBarSeparator separator = new CommandBarSeparator();
    return separator;
  }
}
