/*
 * Keeps a component's Swing InputMaps in step with the strokes that the active JIDE shortcut
 * schema holds for one action key. The component is held weakly; once it is collected, no keys are
 * bound and containsComponent returns false. On each shortcutChanged call, the keyboard strokes
 * are fetched from ShortcutManager's active schema and a focus condition is chosen by component
 * type. bindKeys then rewrites only the entries mapped to actionKey, leaving other actions'
 * bindings alone. Menu items also have their accelerator updated.
 */
package ui.frmwork.shortcut;

import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.Component;
import java.awt.Container;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import ui.menu.ResourceMenuItem;
import ui.views.DockableView;

/**
 * Class for mapping a keyboard stroke to actions
 * Uses weak reference for the component
 */
public class ShortcutBinding implements ShortcutTarget {

  private String m_name;
  private String actionKey;
  private WeakReference<JComponent> componentRef;


  public ShortcutBinding(String name, String actionKey, JComponent component) {
    m_name = name;
    this.actionKey = actionKey;
    componentRef = new WeakReference<JComponent>(component);
  }

  @Override
  public String getName() {
    return m_name;
  }

  @Override
  public String getShortcutKey() {
    return actionKey;
  }

  @Override
  public JComponent getComponent() {
    return componentRef.get();
  }

  // Checks if the component is child of another component
  public boolean containsComponent(Component comp) {
    JComponent c = getComponent();
    if (c == null) {
      return false;
    }
    if (comp.equals(c)) {
      return true;
    }
    Container parent = c.getParent();
    while (parent != null) {
      if (parent.equals(comp)) {
        return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  // Associates a key stroke corresponding to a shortcut with an action
  @Override
  public void shortcutChanged(ShortcutEvent event) {
    
   KeyStroke[] keyStrokes = toKeyStrokes(getShortcuts());

    JComponent component = componentRef.get();
    if (component == null) {
      return;
    }

    // Panels, root panes and dockable views bind only under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
    // the shortcut fires while any descendant has focus. The other two conditions are cleared so
    // that no stale copy stays bound.
    if (component instanceof DockableView || component instanceof JRootPane || (component instanceof JPanel)) { // For
      // top-level
      // panels
      // key
      // bindings
      bindKeys(JComponent.WHEN_FOCUSED, null);
      bindKeys(JComponent.WHEN_IN_FOCUSED_WINDOW, null);
      bindKeys(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, keyStrokes);
    } else if (component instanceof ResourceMenuItem) { // For a menu item
      bindKeys(JComponent.WHEN_FOCUSED, null);
      bindKeys(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
      // A menu item shows one accelerator, so only the first stroke is kept: [Ctrl+C, Ctrl+Insert]
      // binds just Ctrl+C. No strokes gives null, which clears the window-level entries.
      KeyStroke[] newBoundKeyStrokes = keyStrokes.length > 0 ? new KeyStroke[] { keyStrokes[0] } : null;
      bindKeys(JComponent.WHEN_IN_FOCUSED_WINDOW, newBoundKeyStrokes);
      KeyStroke ks = newBoundKeyStrokes != null && newBoundKeyStrokes.length > 0 ? newBoundKeyStrokes[0] : null;
      KeyStroke currAcc = ((ResourceMenuItem)component).getAccelerator();
      // Calls setAccelerator only when the value differs, handling null on either side, so an
      // unchanged shortcut triggers no call.
      if (ks == null ? currAcc != null : !ks.equals(currAcc)) {
        ((ResourceMenuItem)component).setAccelerator(ks);
      }
    } else {
      if (componentRef != null) {
        // Other components respond only while they hold focus themselves.
        bindKeys(JComponent.WHEN_FOCUSED, keyStrokes);
        bindKeys(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
        bindKeys(JComponent.WHEN_IN_FOCUSED_WINDOW, null);
      }
    }
  }

  // Gets all the shortcuts (both keyboard and mouse shortcuts)
  private Shortcut[] getShortcuts() {
    Shortcut[] shortcuts;
    ShortcutSchema s = ShortcutManager.getInstance().getActiveShortcutSchema();
    // With no active schema the result is an empty array, and shortcutChanged then unbinds every
    // condition.
    shortcuts = s != null ? s.getShortcuts(getShortcutKey()) : new Shortcut[0];
    return shortcuts;
  }

  // Converts a shortcut (keyboard short cut) to keyStrokes
  private KeyStroke[] toKeyStrokes(Shortcut[] shortcuts) {
    List<KeyStroke> strokes = new Vector<KeyStroke>();
    for (Shortcut shortcut : shortcuts) {
      // Only keyboard shortcuts of exactly one stroke are kept. Mouse shortcuts and multi-stroke
      // sequences are dropped, because an InputMap entry holds a single stroke.
      if (shortcut instanceof KeyboardShortcut) {
        KeyStroke[] sks = ((KeyboardShortcut)shortcut).getKeyStrokes();
        if (sks != null && sks.length == 1) {
          strokes.add(sks[0]);
        }
      }
    }
    return strokes.toArray(new KeyStroke[strokes.size()]);
  }

  private void bindKeys(int type, KeyStroke[] keyStrokeBinding) {

    InputMap inputMap = getInputMap(type);
    if (inputMap != null) {
      // A null or empty list means every stroke currently mapped to actionKey under this condition
      // is removed.
      if (keyStrokeBinding == null || keyStrokeBinding.length == 0) {
        if (!findBoundKeys(inputMap).isEmpty()) {
          for (KeyStroke keyStroke : findBoundKeys(inputMap)) {
            inputMap.remove(keyStroke);
          }
        }
      } else {
        // we update input map only partially
        List<KeyStroke> correctKeyStrokes = Arrays.asList(keyStrokeBinding);
        // Example: bound [A, B] and wanted [B, C] removes A, puts C, and leaves B untouched.
        List<KeyStroke> boundKeyStrokes = findBoundKeys(inputMap);

        // remove obsolete key stroke mappings
        List<KeyStroke> removeKeyStrokes = new ArrayList<KeyStroke>(boundKeyStrokes);
        removeKeyStrokes.removeAll(correctKeyStrokes);
        for (KeyStroke keyStroke : removeKeyStrokes) {
          inputMap.remove(keyStroke);
        }

        // insert missing key stroke mappings
        List<KeyStroke> addKeyStrokes = new ArrayList<KeyStroke>(correctKeyStrokes);
        addKeyStrokes.removeAll(boundKeyStrokes);
        for (KeyStroke keyStroke : addKeyStrokes) {
          // The stored value is the action key, which the component's ActionMap then looks up to
          // find the action.
          inputMap.put(keyStroke, getShortcutKey());
        }
      }
    }
  }

  /**
   * Returns null when the component has been collected, or when getInputMap rejects the condition
   * with IllegalArgumentException; bindKeys then skips that condition.
   */
  private InputMap getInputMap(int type) {
    InputMap inputMap = null;
    try {
      JComponent component = getComponent();
      if (component != null) {
        inputMap = component.getInputMap(type);
      }
    } catch (IllegalArgumentException e) {
      // ignored: no input map is returned for this condition
    }
    return inputMap;
  }

  /**
   * allKeys and get also see parent InputMaps, so a stroke mapped to actionKey in a parent counts
   * as bound. Matching compares actionKey with the toString of the stored action id.
   */
  private List<KeyStroke> findBoundKeys(InputMap inputMap) {
    assert actionKey != null;
    Vector<KeyStroke> boundKeys = new Vector<KeyStroke>();

    KeyStroke[] allKeys = inputMap != null ? inputMap.allKeys() : null;
    if (allKeys != null) {
      for (KeyStroke keyStroke : allKeys) {
        Object actionId = inputMap.get(keyStroke);
        String actionIdString = actionId != null ? actionId.toString() : null;

        if (actionKey.equals(actionIdString)) {
          boundKeys.add(keyStroke);
        }
      }
    }
    return boundKeys;
  }
}
