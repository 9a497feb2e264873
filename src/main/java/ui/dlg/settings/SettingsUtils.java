package ui.dlg.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsUtils {

  private SettingsUtils() {
  }

  /**
   * A panel holding the two components split in the given orientation (a JSplitPane constant);
   * the first gets the given share of the extra space.
   */
  public static JPanel createSplitPanel(Component first, Component second, int orientation, double weight) {
    JSplitPane split = new JSplitPane(orientation, first, second);
    split.setResizeWeight(weight);
    split.setBorder(null);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(split, BorderLayout.CENTER);
    return panel;
  }

  /** The components of the given type inside the container, in depth-first order. */
  public static <T> List<T> findAll(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    collect(container, type, found);
    return found;
  }

  private static <T> void collect(Container container, Class<T> type, List<T> found) {
    if (container == null) {
      return;
    }
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        collect((Container) child, type, found);
      }
    }
  }

  /** The combo boxes of the font panel (the family selector). */
  public static java.util.Collection<javax.swing.JComboBox> findComboBoxes(com.jidesoft.editor.settings.FontPanel fontPanel) {
    return findAll(fontPanel, javax.swing.JComboBox.class);
  }

  /** The spinners of the font panel (the size selector). */
  public static List<javax.swing.JSpinner> findSpinners(com.jidesoft.editor.settings.FontPanel fontPanel) {
    return findAll(fontPanel, javax.swing.JSpinner.class);
  }

  /** The listener that fills the combo's popup (the first popup listener installed), or null. */
  public static javax.swing.event.PopupMenuListener findFontPopupListener(javax.swing.JComboBox comboBox) {
    javax.swing.event.PopupMenuListener[] listeners = comboBox != null ? comboBox.getPopupMenuListeners()
        : new javax.swing.event.PopupMenuListener[0];
    return listeners.length > 0 ? listeners[0] : null;
  }
}
