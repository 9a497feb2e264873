// Stand-in for the vendor's label status bar item: a small working replacement on Swing.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A status bar item showing a text and an optional icon.
 */
public class LabelStatusBarItem extends StatusBarItem {

    private final JLabel label = new JLabel();

    private String text = "";

    public LabelStatusBarItem() {
        this("");
    }

    public LabelStatusBarItem(String name) {
        super(name);
        add(label, BorderLayout.CENTER);
    }

    /** A text with HTML tags but no leading html tag, as the program's objects give their info, shows as HTML. */
    public void setText(String text) {
        this.text = text;
        label.setText(text != null && !text.startsWith("<html>") && text.matches("(?s).*<[a-zA-Z/][^>]*>.*") ? "<html>" + text : text);
    }

    public String getText() {
        return text;
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    public Icon getIcon() {
        return label.getIcon();
    }

    /** A SwingConstants horizontal alignment of the text. */
    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    public JLabel getComponent() {
        return label;
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        label.setToolTipText(text);
    }
}
