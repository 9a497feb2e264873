/*
 * Names the keyboard and mouse icon paths in menu and toolbar variants and loads them through
 * JIDE's IconsFactory, relative to the Shortcut class; loadIcon returns null for a null name.
 */
package ui.frmwork.shortcut;

import com.jidesoft.icons.IconsFactory;
import com.jidesoft.shortcut.Shortcut;

import javax.swing.ImageIcon;

class ShortcutIcons {
  public static class MenuIcons {
    public static final String keyboardIcon = "icons/keyboard_menu.png";
    public static final String mouseIcon = "icons/mouse_menu.png";
  }

  public static class ToolbarIcons {
    public static final String keyboardIcon = "icons/keyboard.png";
    public static final String mouseIcon = "icons/mouse.png";
  }

  public static ImageIcon loadIcon(String fileName) {
    ImageIcon icon = null;
    if (fileName != null)
      icon = IconsFactory.getImageIcon(Shortcut.class, fileName);
    return icon;
  }

  /**
   * Writes an HTML listing of the icons through IconsFactory.
   */
  public static void main(String[] args) {
    IconsFactory.generateHTML(ShortcutIcons.class);
  }

}
