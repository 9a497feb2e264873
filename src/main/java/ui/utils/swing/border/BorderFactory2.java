package ui.utils.swing.border;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import ui.utils.swing.borders.PanelBorder;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.theme.ThemeColors;

/**
 * Factory of the program's standard borders, all in the theme's colors.
 */
public final class BorderFactory2 {

    /** Padding inside content areas such as dialog pages. */
    private static final int CONTENT_PAD = 7;

    private BorderFactory2() {
    }

    /** Lines on the chosen sides. */
    public static Border createBorder(boolean top, boolean left, boolean bottom, boolean right) {
        return new SideLineBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
    }

    public static Border createBorderSides(boolean top, boolean left, boolean bottom, boolean right) {
        return createBorder(top, left, bottom, right);
    }

    public static Border createSideBorder(boolean top, boolean left, boolean bottom, boolean right) {
        return createBorder(top, left, bottom, right);
    }

    public static Border createEdgeBorder(boolean top, boolean left, boolean bottom, boolean right) {
        return createBorder(top, left, bottom, right);
    }

    /** The frame of panels without a gap: the same as createBorder(false). */
    public static Border createBorder() {
        return createBorder(false);
    }

    /**
     * A frame; with gap, a few pixels of space separate it from what sits above.
     */
    public static Border createBorder(boolean gap) {
        return gap ? BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0), createPanelBorder())
                : createPanelBorder();
    }

    /** The one-pixel frame of panels, tables and scroll panes. */
    public static Border createPanelBorder() {
        return new PanelBorder();
    }

    /** The panel frame; with padded, with a little space inside it. */
    public static Border createPanelBorder(boolean padded) {
        return padded ? BorderFactory.createCompoundBorder(createPanelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2))
                : createPanelBorder();
    }

    public static Border getPanelBorder() {
        return createPanelBorder();
    }

    public static Border getBorder() {
        return createPanelBorder();
    }

    public static Border createTableBorder() {
        return createPanelBorder();
    }

    public static Border createOutlineBorder() {
        return BorderFactory.createLineBorder(ThemeColors.getOutlineColor());
    }

    public static Border getFrameBorder() {
        return BorderFactory.createLineBorder(ThemeColors.getOutlineColor());
    }

    public static Border createPopupBorder() {
        return BorderFactory.createLineBorder(ThemeColors.POPUP_BORDER);
    }

    /** Padding around the content of a page. */
    public static Border createDefaultBorder() {
        return BorderFactory.createEmptyBorder(CONTENT_PAD, CONTENT_PAD, CONTENT_PAD, CONTENT_PAD);
    }

    public static Border createContentBorder() {
        return createDefaultBorder();
    }

    public static Border createEmptyBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /** Padding; with framed, inside the panel frame. */
    public static Border createEmptyCompoundBorder(boolean framed) {
        Border padding = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        return framed ? BorderFactory.createCompoundBorder(createPanelBorder(), padding) : padding;
    }

    /** A line below a header; with padded, with space under the text. */
    public static Border createHeaderBorder(boolean padded) {
        Border line = createBorder(false, false, true, false);
        return padded ? BorderFactory.createCompoundBorder(line, BorderFactory.createEmptyBorder(0, 0, 3, 0)) : line;
    }

    /** A separator line above; with padded, with space below it. */
    public static Border createSeparatorBorder(boolean padded) {
        Border line = createBorder(true, false, false, false);
        return padded ? BorderFactory.createCompoundBorder(line, BorderFactory.createEmptyBorder(3, 0, 0, 0)) : line;
    }

    public static Border createSeparatorBorder() {
        return createSeparatorBorder(false);
    }

    /** The frame around a group of views; with top, only the top line is drawn. */
    public static Border createOuterBorder(boolean top) {
        return top ? createBorder(true, false, false, false) : createPanelBorder();
    }

    /** The panel frame; with accent, in the theme accent color. */
    public static Border createThemedBorder(boolean accent) {
        return accent ? BorderFactory.createLineBorder(ThemeColors.getAccentColor()) : createPanelBorder();
    }

    /** The line that closes a toolbar; vertical toolbars get it on the right, others below. */
    public static Border createToolBarBorder(boolean vertical) {
        return vertical ? createBorder(false, false, false, true) : createBorder(false, false, true, false);
    }

    public static Border createToolBarBorder() {
        return createToolBarBorder(true);
    }

    public static Border createToolbarBorder(boolean vertical) {
        return createToolBarBorder(vertical);
    }
}
