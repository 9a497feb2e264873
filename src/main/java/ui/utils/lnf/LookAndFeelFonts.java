package ui.utils.lnf;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.e.icon.Icons;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;

/**
 * Helper for font settings.
 * <p>
 * Serves as a central point for fonts and some other UI-related statics.
 */
public class LookAndFeelFonts {
    public static final String FONT_LIGHT_NAME = "Open Sans Light";

    public static final String FONT_NAME = "Open Sans";
    
    public static final String MONOSPACED_FONT_NAME = "Monospaced";
    
    public static final int DEFAULT_FONT_SIZE = 12;
    
    public static int getHeaderHeight() {
        // The header height follows the default icon size, so headers grow with the icons.
        return Icons.getDefaultIconSize();
    }
    
    public static boolean isCustomFontEnabled() {
        // Always true, so any check against this method never takes its false branch.
        return true;
    }
    
    /**
     * @return The border of a {@link JLabel}.
     */
    public static Border getLabelBorder() {
        // A fresh JLabel is created on each call, so the border reflects whichever Look And Feel
        // is active at that moment.
        JComponent c = new JLabel();
        return c.getBorder();
    }
    
    /**
     * @return The Tree Row height of the currently active Look And Feel.
     */
    public static int getTreeRowHeight() {
        // The cast unboxes the UI default. It fails if "Tree.rowHeight" is missing or not an
        // Integer.
        return (int) UIManager.get("Tree.rowHeight");
    }
    
    /**
     * @return The default label font of the currently active Look And Feel.
     */
    public static Font getLabelFont() {
        return UIManager.getFont("Label.font");
    }
    
    /**
     * @return The label font of the currently active Look And Feel in the default font size.
     */
    public static Font getDefaultLabelFont() {
        // Keeps the label font's style but resets its size to DEFAULT_FONT_SIZE, which createFont
        // then scales.
        return deriveLabelFontStyle(getLabelFont().getStyle());
    }
    
    /**
     * 
     * @param style
     *            the new style
     * @return The label font in the default font size with the font style applied.
     */
    public static Font deriveLabelFontStyle(int style) {
        return getFontBySize(getLabelFont().getFontName(), DEFAULT_FONT_SIZE).deriveFont(style);
    }
    
    /**
     * @param name
     *            the name of the font
     * @return The font with the passed name.
     */
    public static Font getFontByName(String name) {
        return getFontBySize(name, DEFAULT_FONT_SIZE);
    }
    
    /**
     * 
     * @param name
     *            the name of the font
     * @param size
     *            the font size
     * @return The font with the passed name in passed size.
     */
    /** The same as {@link #getFontBySize(String, int)}. */
    public static Font getFont(String name, int size) {
        return getFontBySize(name, size);
    }

    public static Font getFontBySize(String name, int size) {
        return createFont(name, Font.PLAIN, size);
    }
    
    /**
     * 
     * @param fontName
     *            the name of the font
     * @param style
     *            the font style
     * @param size
     *            the font size
     * @return The font with the passed name in passed size and style applied.
     */
    public static Font createFont(String fontName, int style, int size) {
        // The size is passed through ComponentUtils.scaleFloat, so every font built here follows the
        // application's scaling. AWT substitutes a default family when the name is not installed.
        return new Font(fontName, style, ComponentUtils.scaleFloat(size));
    }
    
    /**
     * 
     * @param size
     *            the new font size
     * @return the default label font in the provided font size.
     */
    public static Font deriveLabelFontSize(float size) {
        return deriveFontSize(getLabelFont(), size);
    }
    
    /**
     * Sets size and style of the default label font.
     * 
     * @param style
     *            the new font style
     * @param size
     *            the new font size
     * @return The default label font with the style and size applied.
     */
    public static Font deriveLabelFontStyleSize(int style, float size) {
        return deriveFontStyleSize(getLabelFont(), style, size);
    }
    
    /**
     * 
     * @param font
     *            the font to be derived from
     * @param size
     *            the new font size
     * @return the provided font in provided font size.
     */
    public static Font deriveFontSize(Font font, float size) {
        return deriveFontStyleSize(font, font.getStyle(), size);
    }
    
    /**
     * Sets size and style of the provided font.
     * 
     * @param font
     *            the font to be derived from
     * @param style
     *            the new font style
     * @param size
     *            the new font size
     * @return The font with the style and size applied.
     */
    public static Font deriveFontStyleSize(Font font, int style, float size) {
        // The size is scaled here. Callers must pass unscaled sizes, or the scaling is applied
        // twice.
        return font.deriveFont(style, ComponentUtils.scaleFloat(size));
    }
    
    /**
     * 
     * @param font
     *            the font to be derived
     * @return The font with its own style in the size of the default label font.
     */
    public static Font deriveLabelSizeFont(Font font) {
        return deriveFontStyle(font, font.getStyle());
    }
    
    /**
     * 
     * @param font
     *            the font to be derived from
     * @param style
     *            the new font style
     * @return The font with default size and changed style.
     */
    public static Font deriveFontStyle(Font font, int style) {
        // The label font's size is taken as it stands, without ComponentUtils scaling, unlike
        // deriveFontStyleSize.
        return font.deriveFont(style, getLabelFont().getSize2D());
    }
    
    /**
     * Makes the container opaque with the default background color and sets its child components as not opaque.
     * 
     * @param container
     *            the container to be initialized
     */
    public static void initContainer(Container container) {
        // Only JComponents can be made opaque. The background color is still set on any Container.
        if (container instanceof JComponent) {
            ((JComponent) container).setOpaque(true);
        }
        container.setBackground(ThemeColors.getBackgroundColor());
        Component[] components = container.getComponents();
        // Only direct children are passed to setOpaquePanels, so they show the container's
        // background.
        for (Component c : components) {
            ComponentUtils.setOpaquePanels(c, false);
        }
    }
    
    /**
     * Sets anti-Alias for the currently active Look And Feel (if available/supported).
     * 
     * @param g
     *            the {@link Graphics} to be adapted
     * @param on
     *            if anti-Alias should be activated
     */
    public static void setAntiAlias(Graphics g, boolean on) {
        // Does nothing when Synthetica has anti-aliasing disabled, whatever the value of on.
        if (SyntheticaLookAndFeel.getAntiAliasEnabled()) {
            StrokeFactory.setAntiAliasing(g, on);
        }
    }
    
    /**
     * Sets text anti-Alias for the currently active Look And Feel (if available/supported).
     * <p>
     * In addition to {@link #setAntiAlias(Graphics, boolean) setAntiAlias} it also sets the text anti alias rendering hint if
     * anti-Alias is enabled in the currently active Look And Feel.
     * 
     * @param g
     *            the {@link Graphics} to be adapted
     * @param on
     *            if anti-Alias should be activated
     */
    public static void setTextAntiAlias(Graphics g, boolean on) {
        setAntiAlias(g, on);
        if (SyntheticaLookAndFeel.getAntiAliasEnabled()) {
            StrokeFactory.setTextAntiAliasing(g, on);
        }
    }
    
    /**
     * 
     * @return The UI indent of check boxes.
     */
    public static int getCheckBoxIndent() {
        // In headless mode there is no Look And Feel icon to measure, so the indent is 0. Example:
        // a 20-pixel icon gives 4, and an icon 16 pixels wide or narrower gives 0.
        if (AppEnvironment.isNotHeadless())
            return Math.max(0, UIManager.getIcon("CheckBox.icon").getIconWidth() - 16);
        return 0;
    }
    
    /**
     * 
     * @return The preferred size of a button showing the search icon.
     */
    public static Dimension getSearchFieldSize() {
        // A throwaway button is built on each call only to measure its preferred size.
        return new ResourceJideButton(Icons.SEARCH.getIcon(), "", null).getPreferredSize();
    }
}
