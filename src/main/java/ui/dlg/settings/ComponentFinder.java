/*
 * Builds a proportional split panel and searches Swing component trees for controls of a given
 * type. The typed finders all delegate to collectComponents, which walks the hierarchy depth first
 * and gathers matches into a HashSet. findFontPopupListener instead inspects a combo box's popup
 * listeners by their class names.
 */
package ui.dlg.settings;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.PopupMenuListener;

import ui.utils.hints.ProportionalSplitPane;

/**
 * Finds various components within a hierarchy of components
 */

public class ComponentFinder {

  public static JPanel createSplitPanel(JPanel top, JPanel bottom, int orientation, double dividerProportion) {
    JideSplitPane splitPane = new ProportionalSplitPane(orientation);
    splitPane.add(top);
    splitPane.add(bottom);
    splitPane.setShowGripper(true);
    splitPane.setProportionalLayout(true);
    // A single proportion is enough because two panes have one divider.
    splitPane.setProportions(new double[] { dividerProportion });

    // Wraps the split pane so callers get a plain JPanel that fills with it.
    JPanel outer = new JPanel(new BorderLayout());
    outer.add(splitPane, BorderLayout.CENTER);
    return outer;
  }

  /**
   * @return the popup listener declared inside FontPanel, otherwise null
   */
  public static PopupMenuListener findFontPopupListener(JComboBox combo) {
    for (PopupMenuListener pml : combo.getPopupMenuListeners()) {
      // Matches nested or anonymous classes of FontPanel: for "a.b.FontPanel$1" the text between
      // the last dot and the last '$' is "FontPanel". A name without '$' gives dollar -1, below
      // dot, and is skipped.
      String name = pml.getClass().getName();
      int dollar = name.lastIndexOf('$');
      int dot = name.lastIndexOf('.');

      if (dot > -1 && dollar > dot && dollar < name.length() && "FontPanel".equals(name.substring(dot + 1, dollar))) {
        return pml;
      }
    }

    // Null when no listener matches, including when the combo has no listeners.
    return null;
  }

  public static Collection<ColorComboBox> findColorComboBoxes(Container container) {
    // HashSet keeps each component once and does not keep discovery order.
    Collection<ColorComboBox> result = new HashSet<ColorComboBox>();
    collectComponents(ColorComboBox.class, result, container);
    return result;
  }

  public static Collection<JComboBox> findComboBoxes(Container container) {
    Collection<JComboBox> result = new HashSet<JComboBox>();
    collectComponents(JComboBox.class, result, container);
    return result;
  }

  public static Collection<JSpinner> findSpinners(Container container) {
    Collection<JSpinner> result = new HashSet<JSpinner>();
    collectComponents(JSpinner.class, result, container);
    return result;
  }

  public static Collection<JCheckBox> findCheckBoxes(Container container) {
    Collection<JCheckBox> result = new HashSet<JCheckBox>();
    collectComponents(JCheckBox.class, result, container);
    return result;
  }

  /**
   * Collects matching components; a matching container is added without searching its children
   */
  public static <T> void collectComponents(Class<T> componentType, Collection<T> childComponents, Container container) {
    // A matching container is taken whole, so matches nested inside it are not collected; a null
    // container fails isInstance and the null check, adding nothing.
    if (componentType.isInstance(container)) {
      childComponents.add(componentType.cast(container));
    } else if (container != null) {
      Component[] components = container.getComponents();

      for (Component component : components) {
        // Only Container children are followed; AWT components that are not containers are never
        // checked.
        if (component instanceof Container) {
          collectComponents(componentType, childComponents, (Container) component);
        }
      }
    }
  }

}
