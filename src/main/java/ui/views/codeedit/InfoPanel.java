/*
 * Builds a transparent row with a fixed information icon on the left, an HTML message in the
 * center and a caller-supplied icon on the right. setText and getText pass through to the message
 * area, and setIcon swaps only the right-hand icon.
 */
package ui.views.codeedit;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.e.icon.Icons;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.HtmlTextPanel;

public class InfoPanel extends JPanel {

    private final HtmlTextPanel textArea;
    private final RecordableLabel iconLabel;

    public InfoPanel(String message, ImageIcon ic) {
        RecordableLabel label = new RecordableLabel(Icons.INFORMATION.getIcon());
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setOpaque(false);
        // The small top inset lines the icon up with the first text line, since the icon is
        // aligned to the top.
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 3));

        textArea = new HtmlTextPanel(message);
        // Transparency is applied to the whole component tree of the text panel, so the parent's
        // background shows through the HTML area.
        ComponentUtils.setOpaqueRecursiveComponent(textArea, false);
        textArea.applyLinkColor();

        iconLabel = new RecordableLabel(ic);
        iconLabel.setOpaque(false);

        this.setLayout(new BorderLayout(3, 5));
        this.add(label, BorderLayout.LINE_START);
        this.add(textArea, BorderLayout.CENTER);
        this.add(iconLabel, BorderLayout.LINE_END);
        this.setOpaque(false);
        this.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 3, 7, 5));
    }

    public void setText(String msg) {
        if (textArea != null) {
            textArea.setText(msg);
        }
    }

    public String getText() {
        return (textArea != null) ? textArea.getText() : null;
    }

    /**
     * Replaces only the right-hand icon; the information icon on the left is set once in the
     * constructor.
     */
    public void setIcon(Icon ic) {
        iconLabel.setIcon(ic);
    }
}
