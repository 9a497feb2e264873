// Stand-in for the vendor's window resize grip: a small working replacement on Swing.
package com.jidesoft.status;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The grip at the end of a status bar; dragging it resizes the window.
 */
public class ResizeStatusBarItem extends StatusBarItem {

    public ResizeStatusBarItem() {
        super("Resize");
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter drag = new MouseAdapter() {
            private Point start;
            private Dimension size;

            @Override
            public void mousePressed(MouseEvent e) {
                Window w = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                start = e.getLocationOnScreen();
                size = w == null ? null : w.getSize();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Window w = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                if (w != null && start != null && size != null) {
                    Point p = e.getLocationOnScreen();
                    w.setSize(Math.max(100, size.width + p.x - start.x), Math.max(100, size.height + p.y - start.y));
                    w.validate();
                }
            }
        };
        addMouseListener(drag);
        addMouseMotionListener(drag);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(14, 14);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color c = UIManager.getColor("controlShadow");
        g.setColor(c == null ? Color.GRAY : c);
        int w = getWidth();
        int h = getHeight();
        for (int i = 4; i <= 12; i += 4) {
            g.drawLine(w - i, h - 2, w - 2, h - i);
        }
    }
}
