// Stand-in for the vendor's wizard look settings: a small working replacement on Swing.
package com.jidesoft.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The style of wizards (banner, left pane, buttons) and the defaults that go with it, under
 * "Wizard." keys that programs may overwrite.
 */
public final class WizardStyle {

    public static final int WIZARD97_STYLE = 0;
    public static final int JAVA_STYLE = 1;
    public static final int MACOSX_STYLE = 2;
    public static final int ECLIPSE_STYLE = 3;

    private static int style = WIZARD97_STYLE;
    private static UIDefaults defaults;

    private WizardStyle() {
    }

    public static int getStyle() {
        return style;
    }

    /** Selects a style and resets the defaults to that style's values. */
    public static void setStyle(int newStyle) {
        style = newStyle;
        defaults = null;
    }

    /** The defaults of the current style; changes made to them stay until the style is set. */
    public static synchronized UIDefaults getDefaults() {
        if (defaults == null) {
            defaults = new UIDefaults();
            Font label = UIManager.getFont("Label.font");
            Font title = label == null ? new Font(Font.DIALOG, Font.BOLD, 14) : label.deriveFont(Font.BOLD, label.getSize2D() + 2);
            Color background = UIManager.getColor("Panel.background");
            defaults.put("Wizard.bannerBackground", style == WIZARD97_STYLE ? Color.WHITE : background);
            defaults.put("Wizard.bannerTitleFont", title);
            defaults.put("Wizard.titleFont", title);
            defaults.put("Wizard.bannerBorder", BorderFactory.createEmptyBorder(8, 8, 8, 8));
            defaults.put("Wizard.buttonPanelBorder", BorderFactory.createEmptyBorder(10, 10, 10, 10));
            defaults.put("Wizard.pageBorder", BorderFactory.createEmptyBorder(10, 10, 10, 10));
            defaults.put("Wizard.bannerHeight", 60);
            defaults.put("Wizard.gap", 10);
            defaults.put("Wizard.buttonGap", 6);
            defaults.put("Wizard.buttonGroupGap", 12);
            defaults.put("Wizard.minButtonWidth", 75);
            defaults.put("Wizard.standardSize", new Dimension(600, 450));
            defaults.put("Wizard.standardLeftPaneWidth", 160);
        }
        return defaults;
    }

    public static int getInt(String key) {
        return getDefaults().getInt(key);
    }

    public static Font getFont(String key) {
        return getDefaults().getFont(key);
    }

    public static Color getColor(String key) {
        return getDefaults().getColor(key);
    }

    public static Border getBorder(String key) {
        return getDefaults().getBorder(key);
    }

    public static Dimension getDimension(String key) {
        return getDefaults().getDimension(key);
    }
}
