// Stand-in for the vendor's status bar item: a small working replacement on Swing.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One cell of a {@link StatusBar}, with a name and an optional fixed preferred width.
 */
public class StatusBarItem extends JPanel {

    private int preferredWidth = -1;

    public StatusBarItem() {
        this("");
    }

    public StatusBarItem(String name) {
        super(new BorderLayout());
        setName(name);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    /** The width the item asks for; -1 for the width of its content. */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
        revalidate();
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (preferredWidth >= 0) {
            d.width = preferredWidth;
        }
        return d;
    }
}
