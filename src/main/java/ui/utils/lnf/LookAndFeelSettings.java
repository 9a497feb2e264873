package ui.utils.lnf;

import java.awt.Font;
import java.util.Locale;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.utils.AppEnvironment;

/**
 * The look and feel of the program: installing it at start-up and the settings that depend on it
 * (row heights, compact mode, alternative look).
 * <p>
 * Switches are system properties app.NAME or environment variables APP_NAME (upper case, dots
 * made underscores) reading true, yes, on or 1; all are off by default. The look and feel class
 * to install may be named by the property app.laf.
 */
public class LookAndFeelSettings {

    /** Extra height, in pixels, that tree rows get over the height of their text. */
    public static final int treeRowPadding = 4;

    private LookAndFeelSettings() {
    }

    private static boolean flag(String name) {
        String v = System.getProperty("app." + name);
        if (v == null) {
            v = System.getenv("APP_" + name.toUpperCase(Locale.ROOT).replace('.', '_'));
        }
        if (v == null) {
            return false;
        }
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1");
    }

    /**
     * Installs the look and feel named by the property app.laf, or else keeps the one in place,
     * and updates the component tree of the given window, if any. Nothing happens in headless
     * runs.
     */
    public static void install(Object application) {
        if (!AppEnvironment.isNotHeadless()) {
            return;
        }
        String name = System.getProperty("app.laf");
        if (name != null && !name.trim().isEmpty()) {
            try {
                UIManager.setLookAndFeel(name.trim());
            } catch (Exception e) {
                AppEnvironment.logExceptionDetails(e, true, false);
            }
        }
        // The program's combo editors take their insets from the combo's border, which the plain
        // looks of the JDK leave out.
        if (UIManager.getBorder("ComboBox.border") == null) {
            UIManager.put("ComboBox.border", new javax.swing.plaf.BorderUIResource.LineBorderUIResource(java.awt.Color.GRAY));
        }
        // The program's tool bar panels pad their buttons by the insets its look gives tool bars,
        // its trees (fixed on Linux, where a large tree model needs one) and filterable tables
        // take their row height from the look, and its task and navigator title bars their height.
        if (UIManager.getInsets("HToolBar.insets") == null) {
            UIManager.put("HToolBar.insets", new javax.swing.plaf.InsetsUIResource(1, 1, 1, 1));
        }
        if (UIManager.getInt("Tree.rowHeight") < 1) {
            UIManager.put("Tree.rowHeight", getTableRowHeight());
        }
        if (UIManager.getInt("JXTable.rowHeight") < 1) {
            UIManager.put("JXTable.rowHeight", getTableRowHeight());
        }
        // The report navigator's rows take their heights from the look: summaries (groups) a
        // little taller than their reports.
        if (UIManager.getInt("HNavigator.nodeHeight") < 1) {
            UIManager.put("HNavigator.nodeHeight", getTableRowHeight());
            UIManager.put("HNavigator.groupNodeHeight", getTableRowHeight() + 6);
        }
        if (UIManager.getInt("HTaskTitle.height") < 1) {
            UIManager.put("HTaskTitle.height", ui.utils.swing.ComponentUtils.scaleValue(24));
        }
        // The program's table renderers and editors, wizard style and document pane icons, once
        // the look is in place and before a window is built.
        ui.utils.hints.LayoutUtils.init();
        if (application instanceof java.awt.Component) {
            SwingUtilities.updateComponentTreeUI((java.awt.Component) application);
        }
    }

    /** Whether the look and feel in use is the one of the operating system. */
    public static boolean isSystemLookAndFeel() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        return laf != null && laf.getClass().getName().equals(UIManager.getSystemLookAndFeelClassName());
    }

    /**
     * Whether a themed look and feel paints the components (tabs, tables) itself, so the program
     * leaves their colours alone. Switch app.themed.laf.
     */
    public static boolean isThemedLaf() {
        return flag("themed.laf");
    }

    /** Whether the alternative colour set is used for highlights. Switch app.alternative.look. */
    public static boolean isAlternativeLook() {
        return flag("alternative.look");
    }

    /** Whether panels use less padding, to fit more on small screens. Switch app.compact.mode. */
    public static boolean isCompactMode() {
        return flag("compact.mode");
    }

    /**
     * The row height of tables: the "Table.rowHeight" default of the look and feel, at least the
     * height of the table font plus the tree row padding.
     */
    public static int getTableRowHeight() {
        int height = UIManager.getInt("Table.rowHeight");
        Font font = UIManager.getFont("Table.font");
        int fontHeight = font == null ? 12 : font.getSize();
        return Math.max(height, fontHeight + treeRowPadding + 4);
    }
}
