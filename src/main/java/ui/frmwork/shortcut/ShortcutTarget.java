/*
 * Contract for a named action key bound to a component and notified when its shortcuts change.
 */
package ui.frmwork.shortcut;

import com.jidesoft.shortcut.ShortcutEvent;

import javax.swing.JComponent;

public interface ShortcutTarget {

  public String getName();

  public String getShortcutKey();

  public JComponent getComponent();

  public void shortcutChanged(ShortcutEvent event);
}
