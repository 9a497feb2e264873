/*
 * Serves the program's light-theme colors, painters and composites through static accessors, many
 * of them aliases that delegate to one another. Look-and-feel values are read from UIManager at
 * each call through ui(), each with a fixed fallback, so nothing from the look and feel is cached.
 * Three private pieces of shared mutable state (remembered named colors, the hatch pattern cache
 * and the palette cursor) are touched only inside synchronized static methods. The rest converts
 * colors to and from hex text, derives shades and contrast, builds color menu items with swatches
 * and makes hatch texture paints.
 */
package ui.utils.swing.theme;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.utils.collections.tuples.Triple;

/**
 * The colors, composites and painters of the program's light theme, in one place. Most values
 * follow the look and feel defaults where it defines them, else fall back to fixed colors.
 */
public class ThemeColors {

    /** Instance for callers that reach the static accessors through an object. */
    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Returned by getBorderColor, borderColor(), getLineBorderColor and getLineColor, and used to
     * build SCROLL_PANE_BORDER once at class load.
     */
    public static final Color BORDER_COLOR = new Color(0xB5B5B5);
    public static final Color LINE_BORDER_COLOR = BORDER_COLOR;
    public static final Color PANE_COLOR = new Color(0xF2F2F2);
    public static final Color POPUP_BORDER = new Color(0x8C8C8C);
    public static final Color PROMPT_TEXT_COLOR = Color.GRAY;
    public static final Color DEFAULT_HIGHLIGHT = new Color(0xFFFF96);
    public static final Color WARNING_TEXT_HIGHLIGHT = new Color(0xFFE3A0);
    public static final Border SCROLL_PANE_BORDER = BorderFactory.createLineBorder(BORDER_COLOR);

    /**
     * Public and not final, so any caller may reassign these; of the accessors below only
     * getSeparatorColor, getHintForeground and getSelectionColor read one of them, at each call,
     * while getBorderColor returns the constant BORDER_COLOR, not borderColor.
     */
    public static Color borderColor = BORDER_COLOR;
    public static Color separatorColor = new Color(0xD0D0D0);
    public static Color buttonBorderColor = new Color(0x9A9A9A);
    public static Color hintTextColor = Color.GRAY;
    /**
     * Same value as getAccentColor returns, but this field can be reassigned while that accessor
     * always builds 0xFD862B.
     */
    public static Color selectionColor = new Color(0xFD862B);
    public static Color defaultColor = new Color(0xE8E8E8);
    public static Color primaryHighlight = new Color(0xD6E8FA);
    public static Color secondaryHighlight = new Color(0xEAF3FC);
    public static Color defaultHighlight = new Color(0xF4F4F4);

    /** Base colors handed out in turn by {@link #getPaletteColor()} and by index. */
    private static final Color[] PALETTE = {
        new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
        new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A),
        new Color(0x5F7530), new Color(0x4D3B62), new Color(0x276A7C), new Color(0xB65708)
    };

    /** The named colors offered by {@link #createColorItems}; a separator follows some of them. */
    private static final Object[][] NAMED_COLORS = {
        {"White", Color.WHITE}, {"Light Gray", Color.LIGHT_GRAY}, {"Gray", Color.GRAY},
        {"Dark Gray", Color.DARK_GRAY}, {"Black", Color.BLACK},
        {"Light Blue", new Color(0xADD8E6)}, {"Blue", Color.BLUE}, {"Dark Blue", new Color(0x00008B)},
        {"Cyan", Color.CYAN}, {"Green", Color.GREEN}, {"Olive", new Color(0x808000)},
        {"Yellow", Color.YELLOW}, {"Orange", Color.ORANGE}, {"Red", Color.RED},
        {"Pink", Color.PINK}, {"Magenta", Color.MAGENTA}, {"Purple", new Color(0x800080)},
        {"Brown", new Color(0xA52A2A)}
    };

    /**
     * Name to palette color, filled only by getColor(String, int, boolean) with remember set;
     * entries are never removed.
     */
    private static final Map<String, Color> namedColors = new HashMap<String, Color>();
    /**
     * Two-level cache, style then color, filled by createPattern; a paint, once made, stays for
     * the life of the class.
     */
    private static final Map<PatternStyle, Map<Color, Paint>> patterns = new HashMap<PatternStyle, Map<Color, Paint>>();
    /**
     * Starts at 0 and advances by one on each getPaletteColor call.
     */
    private static int paletteIndex;

    /** Hatch patterns drawn by {@link #createPattern}. */
    public enum PatternStyle {
        DIAGONAL_CROSS_PATTERN,
        CRISS_CROSS_PATTERN
    }

    /**
     * The colors of a list or tree row in its normal and selected states.
     */
    public static class ColorScheme {
        /**
         * Each getter delegates to the static accessors at call time, so a scheme instance holds
         * no colors of its own.
         */
        public Color getNormalForeground() {
            return getDefaultForeground();
        }

        public Color getSelectedForeground() {
            // Qualified with the class name because an unqualified call would resolve to this
            // instance method itself and recurse.
            return ThemeColors.getSelectedForeground();
        }

        public Color getNormalBackground() {
            // Qualified for the same reason: the bare name would call this method again.
            return ThemeColors.getNormalBackground();
        }

        public Color getSelectedBackground() {
            return getSelectionBackground();
        }
    }

    /**
     * A background color that alternates between two tones on each call.
     */
    public static class Palette {
        /**
         * Starts false, so the first call flips it to true and returns the panel background, the
         * second the lighter tone, and so on; the flag belongs to each instance and is not
         * synchronized.
         */
        private boolean alternate;

        public Color getBackgroundColor() {
            alternate = !alternate;
            return alternate ? getPanelBackground() : getBackgroundColor2();
        }

        private static Color getBackgroundColor2() {
            // With the fallback panel color 0xF0F0F0, each channel becomes round(255 - 15 * 0.95)
            // = 241, a shade lighter.
            return blendToWhite(getPanelBackground(), 0.95f);
        }
    }

    /**
     * UIManager.getColor gives null when the key is absent or not a Color, and then the fallback
     * is used; nothing is cached, so a later look-and-feel change shows up on the next call.
     */
    private static Color ui(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }

    // ---- general backgrounds ----

    public static Color getPanelBackground() {
        // Most background aliases below end here, so this key and fallback decide them all.
        return ui("Panel.background", new Color(0xF0F0F0));
    }

    public static Color getBackgroundColor() {
        return getPanelBackground();
    }

    public static Color getBackground() {
        return getPanelBackground();
    }

    public static Color backgroundColor() {
        return getPanelBackground();
    }

    public static Color getDefaultBackground() {
        return getPanelBackground();
    }

    public static Color getDialogBackground() {
        return getPanelBackground();
    }

    public static Color getContentBackground() {
        return Color.WHITE;
    }

    public static Color getViewBackground() {
        return Color.WHITE;
    }

    public static Color viewBackground() {
        return getViewBackground();
    }

    public static Color getPanelColor() {
        return getPanelBackground();
    }

    public static Color getBaseColor() {
        return Color.WHITE;
    }

    public static Color getListBackground() {
        return ui("List.background", Color.WHITE);
    }

    public static Color getTreeBackground() {
        return ui("Tree.background", Color.WHITE);
    }

    public static Color getTableBackground() {
        return ui("Table.background", Color.WHITE);
    }

    public static Color getNormalBackground() {
        return getListBackground();
    }

    public static Color getTabBackground() {
        // Two lookups deep: TabbedPane.background, else Panel.background, else 0xF0F0F0.
        return ui("TabbedPane.background", getPanelBackground());
    }

    public static Color panelBackground() {
        return getPanelBackground();
    }

    public static Color getTitleBackground() {
        return getHeaderBackground();
    }

    public static Color getHighlightColor() {
        return getLinkColor();
    }

    public static Color getHeaderBackground() {
        return new Color(0xE4E4E4);
    }

    public static Color getBannerBackground() {
        return new Color(0xF7F7F7);
    }

    public static Color getBannerColor() {
        return new Color(0xFFF6D5);
    }

    public static Color getStatusBackground() {
        return new Color(0xE6EEF7);
    }

    public static Color getAlternateStatusBackground() {
        return new Color(0xF3F6FA);
    }

    public static Color getChartBackground() {
        return Color.WHITE;
    }

    public static Color getOverlayColor() {
        // White with alpha 220 of 255, mostly opaque, so content behind shows faintly.
        return new Color(255, 255, 255, 220);
    }

    public static Color getDefaultCellBackground() {
        return getTableBackground();
    }

    public static Color getSelectedCellBackground() {
        return getSelectionBackground();
    }

    public static Color getLockedBackground() {
        return new Color(0xEDEDED);
    }

    public static Color getInactiveBackground() {
        return new Color(0xEBEBEB);
    }

    public static Color getDisabledBackground() {
        return ui("TextField.inactiveBackground", new Color(0xEBEBEB));
    }

    public static Color getInvalidBackground() {
        return new Color(0xFFD6D6);
    }

    public static Color getRolloverBackground() {
        return new Color(0xE5F1FB);
    }

    public static Color getButtonBackground() {
        return ui("Button.background", getPanelBackground());
    }

    public static Color buttonBackground() {
        return getButtonBackground();
    }

    public static Color getSelectionBackground() {
        // Also reached through getSelectedCellBackground and ColorScheme.getSelectedBackground, so
        // this key sets the selection of rows and cells alike.
        return ui("Tree.selectionBackground", new Color(0x3875D7));
    }

    public static Color getTreeDropCellBg() {
        return new Color(0xCDE3F7);
    }

    public static Color gradientColor() {
        return getBannerBackground();
    }

    // ---- foregrounds and text ----

    public static Color getDefaultForeground() {
        return ui("Label.foreground", Color.BLACK);
    }

    public static Color getNormalForeground() {
        return getDefaultForeground();
    }

    public static Color getTextColor() {
        return getDefaultForeground();
    }

    public static Color getDefaultTextColor() {
        return getDefaultForeground();
    }

    public static Color getLabelForeground() {
        return getDefaultForeground();
    }

    public static Color getLabelColor() {
        return new Color(0x505050);
    }

    public static Color getTitleForeground() {
        return new Color(0x1F3F6F);
    }

    public static Color getTitleColor() {
        return getTitleForeground();
    }

    public static Color getSelectedForeground() {
        // Paired with getSelectionBackground; both read Tree keys, so the two stay consistent
        // under one look and feel.
        return ui("Tree.selectionForeground", Color.WHITE);
    }

    public static Color getSelectionForeground() {
        return getSelectedForeground();
    }

    public static Color getUnselectedForeground() {
        return getDefaultForeground();
    }

    public static Color getRolloverForeground() {
        return getLinkColor();
    }

    public static Color activeTabForeground() {
        return getDefaultForeground();
    }

    public static Color getAccentForeground() {
        return getAccentColor();
    }

    public static Color getDisabledForeground() {
        return ui("Label.disabledForeground", Color.GRAY);
    }

    public static Color getReadOnlyTextColor() {
        return new Color(0x606060);
    }

    public static Color getReadOnlyLabelColor() {
        return new Color(0x808080);
    }

    public static Color getHintForeground() {
        return hintTextColor;
    }

    public static Color getTreeDropCellFg() {
        return getDefaultForeground();
    }

    public static Color getLinkColor() {
        return new Color(0x0066CC);
    }

    public static Color linkColor() {
        return getLinkColor();
    }

    public static Color getLinkHoverColor() {
        return new Color(0x0099FF);
    }

    public static Color linkHoverColor() {
        return getLinkHoverColor();
    }

    public static Color getArrowColor(JMenuItem item) {
        // A null item counts as enabled and gets the default foreground.
        return item != null && !item.isEnabled() ? getDisabledForeground() : getDefaultForeground();
    }

    // ---- lines and accents ----

    public static Color getBorderColor() {
        return BORDER_COLOR;
    }

    public static Color borderColor() {
        return BORDER_COLOR;
    }

    public static Color getLineBorderColor() {
        return BORDER_COLOR;
    }

    public static Color getLineColor() {
        return BORDER_COLOR;
    }

    public static Color getOutlineColor() {
        return new Color(0x7A7A7A);
    }

    public static Color getSeparatorColor() {
        return separatorColor;
    }

    public static Color getGridColor() {
        return new Color(0xE0E0E0);
    }

    public static Color getMarginColor() {
        return new Color(0xE9E9E9);
    }

    public static Color getCategoryMarginColor() {
        return new Color(0xDCDCDC);
    }

    public static Color readOnlyBorderColor() {
        return new Color(0xC8C8C8);
    }

    public static Color readOnlyInnerBorderColor() {
        return new Color(0xE4E4E4);
    }

    public static Color getAccentColor() {
        return new Color(0xFD862B);
    }

    public static Color getSelectionColor() {
        return selectionColor;
    }

    public static Color getHoverColor() {
        return new Color(0xBEE6FD);
    }

    public static Color hoverColor() {
        return getHoverColor();
    }

    public static Color getActiveColor() {
        return new Color(0x2E9E3E);
    }

    public static Color getInactiveColor() {
        return new Color(0xC4C4C4);
    }

    public static Color getModifiedColor() {
        return new Color(0x1F5FBF);
    }

    public static Color getStaleColor() {
        return new Color(0xB07000);
    }

    public static Color getNoteColor() {
        return new Color(0x2F7F2F);
    }

    public static Color getBarColor() {
        return PALETTE[0];
    }

    public static Color getChartColor() {
        return PALETTE[0];
    }

    public static Color getDefaultColor() {
        return PALETTE[0];
    }

    // ---- status ----

    public static Color getErrorColor() {
        return new Color(0xD00000);
    }

    public static Color getWarningColor() {
        return new Color(0xE08000);
    }

    public static Color getDarkWarningColor() {
        return new Color(0xA05A00);
    }

    public static Color getOkColor() {
        return new Color(0x2E9E3E);
    }

    public static Color getTrueColor() {
        return getOkColor();
    }

    public static Color getFalseColor() {
        return getErrorColor();
    }

    /**
     * The theme's version of a color: a plain color comes back darkened a little so that it reads
     * on the light background.
     */
    public static Color getThemedColor(Color color) {
        // Color.darker scales each channel by 0.7 and truncates, so 0xFD862B (253, 134, 43)
        // becomes (177, 93, 30); a null color gives the default foreground instead.
        return color == null ? getDefaultForeground() : color.darker();
    }

    // ---- painters ----

    public static Painter getBackgroundPainter() {
        // Every painter accessor builds a new MattePainter per call; none is shared or cached.
        return new MattePainter(getPanelBackground());
    }

    public static Painter createBackgroundPainter() {
        return getBackgroundPainter();
    }

    public static Painter getPanelPainter() {
        return new MattePainter(getPanelBackground());
    }

    public static Painter getTitlePainter() {
        return new MattePainter(getHeaderBackground());
    }

    public static Painter createTitlePainter() {
        return getTitlePainter();
    }

    public static Painter getActivePainter() {
        return new MattePainter(new Color(0xD6E8FA));
    }

    public static Painter getInactivePainter() {
        return new MattePainter(getHeaderBackground());
    }

    public static Painter getErrorPainter() {
        return new MattePainter(new Color(0xF9D6D6));
    }

    // ---- composites ----

    /**
     * A source-over composite of the given opacity in tenths: 10 is opaque, 0 transparent.
     */
    public static AlphaComposite alphaComposite(int tenths) {
        // The tenths are clamped to 0..10 first: 7 gives 0.7, 15 gives 1.0 and -3 gives 0.0.
        float alpha = Math.max(0, Math.min(10, tenths)) / 10f;
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }

    public static AlphaComposite getAlphaComposite(int tenths) {
        return alphaComposite(tenths);
    }

    public static AlphaComposite getComposite(int tenths) {
        return alphaComposite(tenths);
    }

    public static AlphaComposite makeAlpha(int tenths) {
        return alphaComposite(tenths);
    }

    // ---- color arithmetic ----

    /**
     * A darker shade of the color: a factor of 0 keeps it, 1 gives black.
     */
    public static Color deriveColor(Color color, float factor) {
        float f = Math.max(0f, Math.min(1f, factor));
        // Each channel is scaled by 1 - f and rounded; with factor 0.25 a red of 200 becomes 150.
        // The result is opaque whatever the input alpha, and a null color throws
        // NullPointerException.
        return new Color(Math.round(color.getRed() * (1 - f)), Math.round(color.getGreen() * (1 - f)), Math.round(color.getBlue() * (1 - f)));
    }

    /**
     * Blends the color toward white: a factor of 1 keeps it, 0 gives white.
     */
    private static Color blendToWhite(Color color, float factor) {
        float f = Math.max(0f, Math.min(1f, factor));
        // Moves each channel toward 255 by the factor: red 100 with f 0.5 gives round(255 - 155 *
        // 0.5) = round(177.5) = 178. Alpha is dropped.
        int r = Math.round(255 - (255 - color.getRed()) * f);
        int g = Math.round(255 - (255 - color.getGreen()) * f);
        int b = Math.round(255 - (255 - color.getBlue()) * f);
        return new Color(r, g, b);
    }

    /**
     * The color with the given opacity, from 0 to 1.
     */
    public static Color withAlpha(Color color, float alpha) {
        // Alpha is clamped to 0..1 then scaled to 0..255; 0.5 gives round(127.5) = 128.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
    }

    /**
     * Blends the color toward white by the given amount, from 0 (unchanged) to 1 (white).
     */
    public static Color fadeColor(Color color, double amount) {
        // The amount is turned into blendToWhite's keep-factor, so 0.25 keeps 75 percent of the
        // color; amounts past 1 clamp to white and below 0 to the color unchanged.
        return blendToWhite(color, (float) (1.0 - amount));
    }

    /**
     * A nearby color, for telling apart items that would otherwise share one.
     */
    public static Color varyColor(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Brightness above 0.5 drops by 0.15, else rises by 0.15, so the result stays within
        // 0.15..0.85 and never leaves the HSB range; hue and saturation are kept and alpha is
        // lost.
        float brightness = hsb[2] > 0.5f ? hsb[2] - 0.15f : hsb[2] + 0.15f;
        return Color.getHSBColor(hsb[0], hsb[1], brightness);
    }

    /**
     * Black or white, whichever reads better on the given background.
     */
    public static Color contrastingColor(Color background) {
        if (background == null) {
            return Color.BLACK;
        }
        // Weighted sum of the channels on a 0..255 scale; for the fallback selection 0x3875D7 (56,
        // 117, 215) it is about 109.9, under 140, so white is returned.
        double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
        return luminance > 140 ? Color.BLACK : Color.WHITE;
    }

    // ---- palette ----

    public static Color getColor(int index) {
        // floorMod keeps the index in 0..11 for any int: -1 gives the last color and 12 wraps to
        // the first.
        return PALETTE[Math.floorMod(index, PALETTE.length)];
    }

    /**
     * The color stored under the name, else the palette color at the index. With remember set
     * the palette color is kept under the name for later calls.
     */
    public static synchronized Color getColor(String name, int index, boolean remember) {
        // A remembered name wins over the index: after ("a", 2, true), a call ("a", 5, false)
        // still returns PALETTE[2]. A null name or remember false stores nothing.
        Color color = name != null ? namedColors.get(name) : null;
        if (color == null) {
            color = getColor(index);
            if (remember && name != null) {
                namedColors.put(name, color);
            }
        }
        return color;
    }

    /** The next palette color, in turn. */
    public static synchronized Color getPaletteColor() {
        // Wraps after all twelve colors, so the thirteenth call returns the first again; the
        // cursor is shared by all callers.
        return PALETTE[paletteIndex++ % PALETTE.length];
    }

    // ---- parsing and formatting ----

    /**
     * Parses a hex color such as "fd862b", "#fd862b" or "0xfd862b"; eight digits carry alpha
     * first. Returns null when the text is not a color.
     */
    public static Color fromHex(String hex) {
        if (hex == null) {
            return null;
        }
        // Only one prefix is stripped, after trimming; "#0xff" keeps "0xff" and then fails to
        // parse.
        String s = hex.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        } else if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        try {
            // Empty text, non-hex characters or more than sixteen digits throw
            // NumberFormatException and end in null.
            long value = Long.parseLong(s, 16);
            // Over six digits the top byte is taken as alpha: "80ff0000" is red at alpha 128. The
            // int cast keeps only the low eight digits, and texts of six digits or fewer such as
            // "fff" are read as a plain number, giving (0, 15, 255), opaque.
            if (s.length() > 6) {
                return new Color((int) value, true);
            }
            return new Color((int) value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Color parseHex(String hex) {
        return fromHex(hex);
    }

    public static Color parseColor(String hex) {
        return fromHex(hex);
    }

    /**
     * Parses a hex color; when the text is not a color, returns black, or null if nullIfInvalid.
     */
    public static Color parseColor(String hex, boolean nullIfInvalid) {
        Color color = fromHex(hex);
        // Invalid text gives black unless nullIfInvalid is set, in which case the null from
        // fromHex passes through.
        return color != null || nullIfInvalid ? color : Color.BLACK;
    }

    /** The color as six hex digits, "rrggbb". */
    public static String toHex(Color color) {
        return toHex(color, true);
    }

    /** The color as "rrggbb", or with rgbOnly false as "aarrggbb". */
    public static String toHex(Color color, boolean rgbOnly) {
        if (color == null) {
            // A null color formats as zeros, so callers always get a string of the requested
            // length.
            return rgbOnly ? "000000" : "00000000";
        }
        // The mask drops alpha for the six-digit form; in the eight-digit form %08x prints the int
        // as unsigned hex, so opaque red gives "ffff0000".
        return rgbOnly ? String.format("%06x", color.getRGB() & 0xFFFFFF) : String.format("%08x", color.getRGB());
    }

    // ---- menus and patterns ----

    /**
     * One check box item per named color, each named after its color and holding a triple of
     * (name, "0x" + rrggbb, color) as user object; the item of the current color is selected.
     */
    public static ArrayList<JMenuItem> createColorItems(boolean includeAll, Color current, boolean withIcons) {
        ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
        for (Object[] entry : NAMED_COLORS) {
            String name = (String) entry[0];
            Color color = (Color) entry[1];
            // Without includeAll, white and black are skipped, leaving sixteen of the eighteen
            // named colors.
            if (!includeAll && (Color.WHITE.equals(color) || Color.BLACK.equals(color))) {
                continue;
            }
            // Color.equals compares the full RGB value including alpha, so only an exact match is
            // checked, and a null current checks none.
            ResourceCheckBoxMenuItem item = new ResourceCheckBoxMenuItem(name, color.equals(current), (Resource2) null);
            item.setName(name);
            // The hex part carries six digits, so Red gives "0xff0000".
            item.setUserObject(new Triple<String, String, Color>(name, "0x" + toHex(color), color));
            if (withIcons) {
                // Each item gets its own freshly drawn swatch image.
                item.setIcon(new javax.swing.ImageIcon(swatch(color)));
            }
            items.add(item);
        }
        return items;
    }

    private static BufferedImage swatch(Color color) {
        // 12 by 12 with the frame drawn at width and height 11, so the one-pixel gray border lies
        // inside the image, matching the swatches of the options trees.
        BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 12, 12);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, 11, 11);
        g.dispose();
        return image;
    }

    /**
     * A cached hatch paint of the given style in the given color.
     */
    public static synchronized Paint createPattern(PatternStyle style, Color color) {
        // The style map is created on first use of a style; the whole lookup and fill run under
        // the class lock, so two callers never build the same paint twice.
        Map<Color, Paint> byColor = patterns.get(style);
        if (byColor == null) {
            byColor = new HashMap<Color, Paint>();
            patterns.put(style, byColor);
        }
        Paint paint = byColor.get(color);
        if (paint == null) {
            // An 8-pixel tile: the diagonal style draws both diagonals as an X, any other style a
            // plus through pixel 4 in each direction.
            int size = 8;
            BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = tile.createGraphics();
            g.setColor(color);
            if (style == PatternStyle.DIAGONAL_CROSS_PATTERN) {
                g.drawLine(0, 0, size - 1, size - 1);
                g.drawLine(0, size - 1, size - 1, 0);
            } else {
                g.drawLine(size / 2, 0, size / 2, size - 1);
                g.drawLine(0, size / 2, size - 1, size / 2);
            }
            g.dispose();
            // Anchored at the user-space origin with the tile's own size, so the hatch repeats
            // every 8 pixels and lines up across shapes filled with the same paint.
            paint = new TexturePaint(tile, new Rectangle(0, 0, size, size));
            byColor.put(color, paint);
        }
        return paint;
    }
}
