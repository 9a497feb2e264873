/*
 * Stand-in for the vendor's color combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A combo box that picks a color from a grid (or the full color chooser). It shows a swatch of the
 * color and its red, green and blue values; null stands for the default color when that is
 * allowed.
 */
public class ColorExComboBox extends ExComboBox {
    /**
     * The icon that shows the colors in place of the plain swatch, when a subclass sets one: it
     * gives the size and draws the frame, and the color of the item is filled inside it.
     */
    protected Icon _colorIcon;
    private boolean allowDefaultColor;
    private boolean allowMoreColors = true;
    private boolean colorIconVisible = true;
    private boolean colorValueVisible = true;
    private boolean invalidValueAllowed;

    public ColorExComboBox() {
        this(DROPDOWN);
    }

    public ColorExComboBox(int style) {
        super(style);
        setType(Color.class);
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
                if (c instanceof JLabel) {
                    JLabel label = (JLabel) c;
                    Color color = value instanceof Color ? (Color) value : null;
                    label.setIcon(!colorIconVisible ? null : _colorIcon != null ? new FilledIcon(_colorIcon, color) : new Swatch(color));
                    label.setText(convertElementToString(value));
                }
                customizeRendererComponent(c, value, index, isSelected, hasFocus);
                return c;
            }
        });
    }

    public Color getSelectedColor() {
        Object selected = getSelectedItem();
        return selected instanceof Color ? (Color) selected : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedItem(color);
    }

    public boolean isAllowDefaultColor() {
        return allowDefaultColor;
    }

    /**
     * @param allow true to offer a "Default" choice, which selects null
     */
    public void setAllowDefaultColor(boolean allow) {
        allowDefaultColor = allow;
    }

    public boolean isAllowMoreColors() {
        return allowMoreColors;
    }

    /**
     * @param allow true to offer a "More Colors..." choice that opens a color chooser
     */
    public void setAllowMoreColors(boolean allow) {
        allowMoreColors = allow;
    }

    public boolean isColorIconVisible() {
        return colorIconVisible;
    }

    public void setColorIconVisible(boolean visible) {
        colorIconVisible = visible;
        repaint();
    }

    public boolean isColorValueVisible() {
        return colorValueVisible;
    }

    public void setColorValueVisible(boolean visible) {
        colorValueVisible = visible;
        repaint();
    }

    public boolean isInvalidValueAllowed() {
        return invalidValueAllowed;
    }

    /**
     * @param allowed true to keep text that is not a color in the editor instead of dropping it
     */
    public void setInvalidValueAllowed(boolean allowed) {
        invalidValueAllowed = allowed;
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value == null) {
            return allowDefaultColor ? "Default" : "";
        }
        if (!(value instanceof Color)) {
            return value.toString();
        }
        if (!colorValueVisible) {
            return "";
        }
        Color c = (Color) value;
        return c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
    }

    @Override
    protected Object fromString(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length == 3) {
            try {
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public PopupPanel createPopupComponent() {
        ColorChooserPanel panel = new ColorChooserPanel(allowDefaultColor, allowMoreColors);
        // a color from More Colors... comes once its chooser has closed the popup
        panel.addPropertyChangeListener(PopupPanel.SELECTED_OBJECT, e -> {
            setSelectedItem(e.getNewValue());
            hidePopup();
        });
        return panel;
    }

    /**
     * Draws an icon and fills the inside of its frame with a color.
     */
    private static final class FilledIcon implements Icon {
        private final Icon frame;
        private final Color color;

        FilledIcon(Icon frame, Color color) {
            this.frame = frame;
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            frame.paintIcon(c, g, x, y);
            if (color != null && getIconWidth() > 2 && getIconHeight() > 2) {
                g.setColor(color);
                g.fillRect(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);
            }
        }

        @Override
        public int getIconWidth() {
            return frame.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return frame.getIconHeight();
        }
    }

    private static final class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
            }
            g.setColor(Color.GRAY);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        @Override
        public int getIconWidth() {
            return 20;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    }
}
