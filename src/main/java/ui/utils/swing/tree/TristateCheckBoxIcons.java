/*
 * Builds the tristate check box icons and picks one for a given state. installIcons paints one
 * preconfigured TristateCheckBox per look (partial, selected, pressed/armed, rollover, enabled)
 * into an image and stores each under a string key in the given UIDefaults. getStateIcon maps a
 * CheckState and the interaction flags to one of those keys and looks it up through UIManager. It
 * finds them only after installIcons has filled the defaults that UIManager consults.
 */
package ui.utils.swing.tree;

import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import ui.utils.data.state.CheckState;
import ui.utils.lnf.LookAndFeelFonts;

public class TristateCheckBoxIcons {
  /**
   * Only static methods, so no instances are made.
   */
  private TristateCheckBoxIcons() {
  }

  /**
   * Disabled wins over pressed and rollover, and pressed wins over rollover. For example, True
   * with pressed, rollover and enabled all true gives "TristateCheckBox.selected.pressed.icon";
   * the same with enabled false gives "TristateCheckBox.selected.disabled.icon".
   */
  public static Icon getStateIcon(CheckState state, boolean pressedState, boolean rolloverState, boolean enabledState) {
    String iconName = null;
    switch (state) {
      case True:
        if (enabledState) {
          iconName = pressedState ? "TristateCheckBox.selected.pressed.icon"
                                  : rolloverState ? "TristateCheckBox.selected.rollover.icon"
                                                  : "TristateCheckBox.selected.icon";
        } else {
          iconName = "TristateCheckBox.selected.disabled.icon";
        }
        break;
      case False:
        if (enabledState) {
          iconName = pressedState ? "TristateCheckBox.pressed.icon"
                                  : rolloverState ? "TristateCheckBox.rollover.icon"
                                                  : "TristateCheckBox.plain.icon";
        } else {
          iconName = "TristateCheckBox.disabled.icon";
        }
        break;
      case Partial:
        if (enabledState) {
          iconName = pressedState ? "TristateCheckBox.meta.pressed.icon"
                                  : rolloverState ? "TristateCheckBox.meta.rollover.icon"
                                                  : "TristateCheckBox.meta.icon";
        } else {
          iconName = "TristateCheckBox.meta.disabled.icon";
        }
        break;
      default:
        assert false : "could not find icon";
    }

    return UIManager.getIcon(iconName);
  }

  /**
   * The keys here must match the strings chosen in getStateIcon. Each icon is painted once, here,
   * not on every lookup. Every pressed entry also passes armed as true.
   */
  public static void installIcons(UIDefaults table) {
    table.putDefaults(new Object[]{
                    "TristateCheckBox.disabled.icon", createIcon(false, false, false, false, false, false, "tristate.disabled"),
                    "TristateCheckBox.plain.icon", createIcon(false, false, false, false, false, true, "tristate"),
                    "TristateCheckBox.selected.disabled.icon",
                    createIcon(false, true, false, false, false, false, "tristate.selected.disabled"),
                    "TristateCheckBox.selected.icon", createIcon(false, true, false, false, false, true, "tristate.selected"),

                    "TristateCheckBox.rollover.icon", createIcon(false, false, false, false, true, true, "tristate.rollover"),
                    "TristateCheckBox.selected.rollover.icon",
                    createIcon(false, true, false, false, true, true, "tristate.selected.rollover"),

                    "TristateCheckBox.pressed.icon", createIcon(false, false, true, true, false, true, "tristate.pressed"),
                    "TristateCheckBox.selected.pressed.icon",
                    createIcon(false, true, true, true, false, true, "tristate.selected.pressed"),


                    "TristateCheckBox.meta.disabled.icon",
                    createIcon(true, false, false, false, false, false, "tristate.meta.disabled"),
                    "TristateCheckBox.meta.icon", createIcon(true, false, false, false, false, true, "tristate.meta"),
                    "TristateCheckBox.meta.rollover.icon",
                    createIcon(true, false, false, false, true, true, "tristate.meta.rollover"),
                    "TristateCheckBox.meta.pressed.icon",
                    createIcon(true, false, true, true, false, true, "tristate.meta.pressed"),
    });
  }

  /**
   * The boolean order is partial, selected, pressed, armed, rollover, enabled, which is the order
   * the entries in installIcons follow.
   */
  private static Icon createIcon(boolean partialState, boolean selectedState,
                                 boolean pressedState, boolean armedState, boolean rolloverState,
                                 boolean enabledState, String name) {

    JCheckBox checkBox = createCheckBox(partialState, selectedState, pressedState, armedState, rolloverState, enabledState);

    return renderIcon(checkBox, name);
  }

  private static Icon renderIcon(final Component component, String name) {
    // The size comes from setSize in newConfiguredCheckBox. A zero width or height falls back to
    // 16 in createImage.
    BufferedImage image = createImage(component.getWidth(), component.getHeight());
    Graphics2D g2 = image.createGraphics();
    component.paint(g2);
    g2.dispose();

    // The name becomes the icon's description.
    return new ImageIcon(image, name);
  }

  private static BufferedImage createImage(int width, int height) {
    if (width == 0) {
      width = 16;
    }
    if (height == 0) {
      height = 16;
    }
    // The alpha channel keeps pixels the check box does not paint transparent.
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
  }


  private static JCheckBox createCheckBox(boolean partialState, boolean selectedState,
                                          boolean pressedState, boolean armedState, boolean rolloverState, boolean enabledState) {
    TristateCheckBox checkbox = newConfiguredCheckBox();

    // the state of the check box icon
    checkbox.getModel().setSelected(selectedState);
    checkbox.getModel().setRollover(rolloverState);
    checkbox.getModel().setArmed(armedState);
    checkbox.getModel().setPressed(pressedState);
    checkbox.getModel().setEnabled(enabledState);

    // Partial icons get state 2 on top of the model flags. Every meta entry in installIcons passes
    // selected as false.
    if (partialState) {
      checkbox.setState(2);
    }
    return checkbox;
  }

  private static TristateCheckBox newConfiguredCheckBox() {
    TristateCheckBox checkbox = new TristateCheckBox();
    // Without a border or margin, the painted image is not padded around the box.
    checkbox.setBorder(null);
    checkbox.setMargin(null);
    checkbox.setIconTextGap(LookAndFeelFonts.getCheckBoxIndent());
    // A fresh component has zero size, so without this renderIcon would get 0 by 0 and fall back
    // to a 16 by 16 image.
    checkbox.setSize(checkbox.getPreferredSize());
    return checkbox;
  }
}
