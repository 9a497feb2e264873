/*
 * Tree cell renderer that lays out a severity icon, a fixed gap and a read-only HTML pane side by
 * side. For DisplayNode values it shows the node's HTML label and the icon for the node's
 * severity. For any other value it shows the text the tree itself would display. One instance
 * serves every row, so each call resets the pane's size, colors, border and text before sizing the
 * label to the pane's preferred height.
 */
package ui.views.messages2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ui.utils.text.TextFormatter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.RichEditorPane;
import ui.frmwork.resource.Resource2;

class HtmlTreeCellRenderer extends MessageRendererBase {

    private HtmlTreePane htmlPane;
    /**
     * Read once, when the class loads, from the look and feel's tree row height.
     */
    public static final int rowHeight = LookAndFeelFonts.getTreeRowHeight();

    public HtmlTreeCellRenderer(HyperlinkListener l) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        iconLabel = createIconLabel();
        add(iconLabel);
        add(Box.createHorizontalStrut(iconGap));
        htmlPane = new HtmlTreePane("", null);
        // Links clicked in the rendered HTML are reported to the listener the caller passes in.
        htmlPane.addHyperlinkListener(l);
        add(htmlPane);
    }

    @Override
    public RichEditorPane getTextComponent() {
        return htmlPane;
    }

    @Override
    public Component getTreeCellRendererComponent(
            JTree tree, Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        String stringValue = tree.convertValueToText(
                value, sel, expanded, leaf, row, hasFocus);
        this.setEnabled(tree.isEnabled());
        // The pane gets unlimited width and one row height before its text is set, so the
        // preferred height read below does not depend on its size from the previous row.
        htmlPane.setSize(new Dimension(Integer.MAX_VALUE, rowHeight));
        // The tree's background is set first, and applySelectionColors then overrides it for
        // selected rows.
        htmlPane.setBackground(tree.getBackground());
        htmlPane.applySelectionColors(sel);
        htmlPane.applySelectionBorder(hasFocus);

        if (value instanceof DisplayNode) {
            String text = ((DisplayNode) value).getHtmlLabel(sel, true);
            htmlPane.setText(text);
            ImageIcon icon = getIcon(value, expanded, ((DisplayNode) value).getIconSeverity());
            // When no icon is returned, the label keeps the icon from the last row this instance
            // rendered.
            if (icon != null) {
                iconLabel.setIcon(icon);
            }
        } else {
            htmlPane.setText(stringValue);
        }
        adjustLabelSize(htmlPane.getPreferredSize().height);
        return this;
    }

    @Override
    public int getLabelWidth() {
        // The text starts after the icon and the gap; a 16-pixel icon and a 4-pixel gap give 20.
        return iconLabel.getWidth() + iconGap;
    }

    @Override
    public void setBackground(Color color) {
        // Look-and-feel default colors are replaced by null, so the renderer falls back to its
        // parent's background.
        if (color instanceof ColorUIResource) {
            color = null;
        }
        super.setBackground(color);
    }

    private static class HtmlTreePane extends RichEditorPane {

        HtmlTreePane(String text, Resource2 messageInfo) {
            super(messageInfo);
            init();
            this.setText(text);
        }

        private void init() {
            setEditorKit(new HTMLEditorKit());
            setEditable(false);
            setOpaque(true);
            setBorder(ComponentUtils.createEmptyBorder());
            TextFormatter.configureDocument((HTMLDocument) getDocument());

            // Removes the document's undo listeners, so the repeated setText calls made while
            // rendering are not recorded as undoable edits.
            for (UndoableEditListener l
                    : ((HTMLDocument) getDocument()).getListeners(UndoableEditListener.class)) {
                getDocument().removeUndoableEditListener(l);
            }
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // Returning false here and for height keeps the pane at its own size instead of
            // stretching it to a viewport.
            return false;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        void applySelectionColors(boolean selected) {
            Color fg;
            if (selected) {
                Color bg = ThemeColors.getTreeDropCellBg();
                fg = ThemeColors.getTreeDropCellFg();
                setSelectedTextColor(fg);
                setBackground(bg);
            } else {
                // Copied into a plain Color, so the foreground set below is not a UI resource
                // value.
                fg = new Color(UIManager.getColor("Tree.textForeground").getRGB());
            }
            setForeground(fg);
        }

        void applySelectionBorder(boolean hasFocus) {
            if (hasFocus) {
                setBorder(selectedBorder);
            } else {
                setBorder(unselectedBorder);
            }
        }
    }
}
