/*
 * A BasicComboBoxUI that paints the combo's value area and arrow button with gradients from the
 * JIDE theme painter. initColors reads pressed, rollover and control colors when the UI is
 * constructed, falling back pair by pair to JIDE defaults or fixed colors. The control pair feeds
 * paintCurrentValue and is copied into the arrow button when createArrowButton runs. The popup is
 * replaced by one that widens itself to the widest item text measured by getMaxItemWidth, up to
 * the screen width. ThemedArrowButton draws its own gradient, a divider for editable combos and a
 * downward triangle sized to the button.
 */
package ui.utils.swing.combo;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import sun.swing.DefaultLookup;

import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;

public class ThemedComboBoxUI extends BasicComboBoxUI {

    private Color pressedLight, pressedDark, rolloverLight, rolloverDark;
    private Color controlLight, controlDark;

    /**
     * Swing obtains UI delegates through this factory, so each combo gets its own instance and
     * color fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ThemedComboBoxUI();
    }

    public ThemedComboBoxUI() {
        super();
        initColors();
    }

    private void initColors() {
        // Expects the look and feel to define "Theme.painter" as a ThemePainter.
        ThemePainter painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
        pressedDark = painter.getColor("selection.PressedDk");
        pressedLight = painter.getColor("selection.PressedLt");

        // Each pair falls back together: if either color is missing, both take the one fallback
        // color, which makes that gradient flat.
        if (pressedDark == null || pressedLight == null) {
            pressedDark = UIDefaultsLookup.getColor("JideButton.selectedAndFocusedBackground");
            pressedLight = pressedDark;
        }

        rolloverDark = painter.getColor("selection.RolloverDk");
        rolloverLight = painter.getColor("selection.RolloverLt");

        if (rolloverDark == null || rolloverLight == null) {
            rolloverDark = UIDefaultsLookup.getColor("JideButton.focusedBackground");
            rolloverLight = rolloverDark;
        }

        controlLight = painter.getColor("controlLt");
        controlDark = painter.getColor("controlDk");

        // The control fallback is a real gradient, from white to light gray.
        if (controlLight == null || controlDark == null) {
            controlLight = Color.WHITE;
            controlDark = new Color(220, 220, 220);
        }
    }

    /**
     * Affects only later painting of the value area; an arrow button already created keeps the
     * colors it was given.
     */
    public void setControlColors(Color control1, Color control2) {
        controlLight = control1;
        controlDark = control2;
    }

    @Override
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
        Color oldColor = g.getColor();
        int width = bounds.width;
        int height = bounds.height;
        Color control1 = controlLight, control2 = controlDark;
        Color fgColor = comboBox.getForeground();
        // Disabled combos take ComboBox.disabledForeground from the look and feel defaults, with
        // null as the default.
        if (!comboBox.isEnabled()) {
            fgColor = DefaultLookup.getColor(comboBox, this, "ComboBox.disabledForeground", null);
        }

        Rectangle fillRect = new Rectangle(bounds.x, bounds.y, width, height);
        // Paints the whole value area with the controlLight to controlDark gradient before the
        // value is drawn on top.
        JideSwingUtilities.fillGradient((Graphics2D) g, fillRect, control1, control2, true);

        g.setColor(oldColor);

        Component c;
        ListCellRenderer renderer = comboBox.getRenderer();
        // With focus and the popup closed, the value is rendered as selected at index -1, so the
        // renderer's selection colors mark focus. Otherwise it is rendered unselected.
        if (hasFocus && !isPopupVisible(comboBox)) {
            c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);
        } else {
            c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
        }

        // Turning opacity off lets the gradient show through the renderer's component. It is
        // turned back on below because the same renderer also paints the popup rows.
        c.setForeground(fgColor);
        if (c instanceof JLabel)
            ((JLabel) c).setOpaque(false);
        else if (c instanceof JPanel)
            ((JPanel) c).setOpaque(false);

        // On Windows the value is shifted 3 pixels right and 1 up within bounds; elsewhere it is
        // painted exactly at bounds.
        final int xOffset = AppEnvironment.isWindows() ? 3 : 0;

        final int yOffset = AppEnvironment.isWindows() ? -1 : 0;
        // Any exception while painting the value is swallowed, so the opacity reset below still
        // runs.
        try {
            // The last argument asks for validation before painting only when the component is a
            // JPanel.
            currentValuePane.paintComponent(g, c, comboBox, bounds.x + xOffset, bounds.y + yOffset, bounds.width, bounds.height, c instanceof JPanel);
        }
        catch (Exception e) {
        }
        // Opacity is set back to true whatever it was before painting.
        if (c instanceof JLabel)
            ((JLabel) c).setOpaque(true);
        else if (c instanceof JPanel)
            ((JPanel) c).setOpaque(true);
    }

    @Override
    protected JButton createArrowButton() {
        // Copies the current control colors into the new button.
        return new ThemedArrowButton(controlLight,
                controlDark,
                this);
    }

    @Override
    protected ComboPopup createPopup() {
        BasicComboPopup popup = new BasicComboPopup(comboBox) {

            @Override
            // Makes the popup wider if the contents need more room
            // than the combo box offers.
            public void show() {

                // Set the scroll pane size and the location...
                Dimension boxSize = comboBox.getSize();
                Dimension popupSize = comboBox.getPreferredSize(); // this is the desired popup size
                // Example: a 120 px combo with preferred width 130 and a widest item of 200 px
                // gives popupWidth 225, which exceeds both, so the popup becomes 225 px wide
                // unless the screen is narrower.
                int popupWidth = getMaxItemWidth() + 25;
                // When both the combo's width and its preferred width already fit the widest text,
                // the default show is used unchanged.
                if (boxSize.width >= popupWidth && popupSize.width >= popupWidth) {
                    super.show();
                    return;
                }
                popupSize.width = Math.max(boxSize.width, popupSize.width); // minimum is the comboBox width
                popupSize.width = Math.max(popupSize.width, popupWidth);
                popupSize.width = Math.min(popupSize.width, ComponentUtils.getScreenSize3().width);

                // The height comes from getMaximumRowCount, and the bounds start at the combo's
                // bottom edge, relative to the combo.
                popupSize.height = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
                Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
                // All three sizes are set so the scroll pane takes exactly the computed size.
                scroller.setMaximumSize(popupBounds.getSize());
                scroller.setPreferredSize(popupBounds.getSize());
                scroller.setMinimumSize(popupBounds.getSize());

                // The list's selection is synced with the combo's selected index, or cleared when
                // nothing is selected, then scrolled into view before the popup is shown.
                list.invalidate();
                int selectedIndex = comboBox.getSelectedIndex();
                if (selectedIndex == -1) {
                    list.clearSelection();
                } else {
                    list.setSelectedIndex(selectedIndex);
                }
                list.ensureIndexIsVisible(list.getSelectedIndex());
                setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

                show(comboBox, popupBounds.x, popupBounds.y);
            }
        };
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }


    /**
     * Finds the width of the widest item text. Can be overridden if there is need in some specific classes/situations.
     *
     * @return the width in pixels of the widest item text
     */
    protected int getMaxItemWidth() {
        // Returns 0 for an empty combo and skips null items. A ResourceComboBox is measured by its
        // getItemText, other combos by toString, in pixels of the combo's font.
        int maxWidth = 0;
        int itemsCount = comboBox.getItemCount();
        Font font = comboBox.getFont();
        FontMetrics fontMetrics = comboBox.getFontMetrics(font);
        for (int i = 0; i < itemsCount; i++) {
            Object object = comboBox.getItemAt(i);
            if (object != null) {
                String itemText =object.toString();
                if(comboBox instanceof ResourceComboBox)
                    itemText=((ResourceComboBox )comboBox).getItemText(object);
                maxWidth = Math.max(maxWidth, fontMetrics.stringWidth(itemText));
            }
        }
        return maxWidth;
    }

    public ThemedArrowButton getArrowButton() {
        // The cast holds as long as the button came from createArrowButton.
        return (ThemedArrowButton) arrowButton;
    }
    public static class ThemedArrowButton extends BasicArrowButton {
           /**
            * Colors captured at construction. shadowColor and darkShadowColor color the triangle
            * when disabled and enabled; lightColor and darkColor form the background gradient.
            */
           private Color shadowColor;
           private Color darkShadowColor;
           private Color highlightColor;
           private Color lightColor;
           private Color darkColor;
           private ThemedComboBoxUI owner;

           /**
            * The first color and the three shadow colors go to BasicArrowButton with SOUTH as the
            * direction. Focus requests are disabled so that clicking the button does not move
            * focus to it.
            */
           public ThemedArrowButton(Color control, Color control2, Color controlDkShadow, Color darkShadow, Color controlLtHighlight, ThemedComboBoxUI owner) {
               super(SOUTH, control, controlDkShadow, darkShadow, controlLtHighlight);
               setRequestFocusEnabled(false);
               shadowColor = controlDkShadow;
               darkShadowColor = darkShadow;
               highlightColor = controlLtHighlight;
               lightColor = control;
               darkColor = control2;
               this.owner = owner;
           }

           /**
            * Shadow and highlight come from UIManager, while the enabled triangle uses a fixed
            * mid-gray.
            */
           public ThemedArrowButton(Color control, Color control2, ThemedComboBoxUI owner) {
               this(control, control2,
                       UIManager.getColor("controlShadow"),
                       new Color(100, 100, 100),
                       UIManager.getColor("controlLtHighlight"), owner);
           }

           /**
            * Paints the button
            *
            * @param g the Graphics object
            */
           @Override
           public void paint(Graphics g) {
               int w = getSize().width;
               int h = getSize().height;
               Color origColor = g.getColor();
               boolean isPressed = getModel().isPressed();
               boolean isEnabled = isEnabled();

               Rectangle rect = new Rectangle(0, 0, w, h);
               // Pressing swaps the gradient's ends, so the button looks inverted while held.
               if (isPressed) {
                   JideSwingUtilities.fillGradient((Graphics2D) g, rect, darkColor, lightColor, true);
               } else {
                   JideSwingUtilities.fillGradient((Graphics2D) g, rect, lightColor, darkColor, true);
               }

               // For an editable combo, a one-pixel line in darkColor on the left edge separates
               // the button from the editor.
               if (owner.comboBox.isEditable()) {
                   g.setColor(darkColor);
                   g.drawLine(0, 0, 0, h - 1);
               }


               // Paint the icon
               if (h >= 5 && w >= 5) {
                   // The arrow size is a third of the smaller dimension minus 4, at least 2.
                   // Example: w 18 and h 24 give min(6, 4) = 4, so x = round(14 / 2.0) = 7 and y =
                   // 10. Buttons under 5 pixels in either direction get no arrow.
                   int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
                   int x = (int) Math.round((w - size) / 2.0);
                   int y = (h - size) / 2;
                   paintTriangle(g, x, y, size, direction, isEnabled);
                   g.setColor(origColor);
               } else {
                   g.setColor(origColor);
               }
           }

           /**
            * Draws a downward arrow with its top left corner at x, y,
            * whatever the given direction.
            */
           @Override
           public void paintTriangle(Graphics g, int x, int y,
                                     int size, int direction,
                                     boolean isEnabled) {
               Color oldColor = g.getColor();
               int mid, i, j;

               j = 0;
               // Rows are drawn top down, from 2 * size - 1 pixels wide to a single pixel, centred
               // on mid. Example: size 4 gives mid 1, so row 0 spans x-2 to x+4 and the tip is at
               // x+1, y+3.
               size = Math.max(size, 2);
               mid = (size / 2) - 1;

               // Translating lets the loop use coordinates relative to (x, y). The translation and
               // color are undone afterwards, leaving the caller's Graphics as it was.
               g.translate(x, y);
               // Enabled arrows use darkShadowColor and disabled ones use shadowColor.
               if (isEnabled) {
                   g.setColor(darkShadowColor);
               } else {
                   g.setColor(shadowColor);
               }

               for (i = size - 1; i >= 0; i--) {
                   g.drawLine(mid - i, j, mid + i, j);
                   j++;
               }

               g.translate(-x, -y);
               g.setColor(oldColor);
           }
       }

}
