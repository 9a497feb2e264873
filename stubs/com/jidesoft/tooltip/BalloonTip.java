// Stand-in for the vendor's balloon tip: a small working replacement on Swing.
package com.jidesoft.tooltip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A speech-bubble popup: the content inside a balloon outline whose arrow points at a spot of
 * an owner component. Shown in a window of its own, transparent around the outline where the
 * screen allows it.
 */
public class BalloonTip extends JPanel {

    private final Component content;
    private BalloonShape balloonShape;
    private ShadowStyle shadowStyle = new ShadowStyle(2, new Color(0, 0, 0, 60));
    private JWindow window;

    public BalloonTip(Component content) {
        super(new BorderLayout());
        this.content = content;
        setOpaque(false);
        setBackground(new Color(255, 255, 225));
        setForeground(Color.GRAY);
        add(content, BorderLayout.CENTER);
    }

    public Component getContent() {
        return content;
    }

    public BalloonShape getBalloonShape() {
        return balloonShape;
    }

    public void setBalloonShape(BalloonShape balloonShape) {
        this.balloonShape = balloonShape;
        revalidate();
        repaint();
    }

    /** The shadow under the balloon; null for none. */
    public void setShadowStyle(ShadowStyle shadowStyle) {
        this.shadowStyle = shadowStyle;
        repaint();
    }

    @Override
    public Insets getInsets() {
        if (balloonShape == null || content == null) {
            return new Insets(4, 4, 4, 4);
        }
        return balloonShape.getInsets(content.getPreferredSize());
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Dimension size = getSize();
        int shadow = shadowStyle == null ? 0 : shadowStyle.getOffset();
        Shape shape = balloonShape == null ? new java.awt.geom.RoundRectangle2D.Double(0, 0, size.width - 1 - shadow, size.height - 1 - shadow, 6, 6)
                : balloonShape.createShape(new Dimension(size.width - 1 - shadow, size.height - 1 - shadow));
        if (shadowStyle != null) {
            g2.setColor(shadowStyle.getColor());
            g2.fill(AffineTransform.getTranslateInstance(shadow, shadow).createTransformedShape(shape));
        }
        g2.setColor(getBackground());
        g2.fill(shape);
        g2.setColor(getForeground());
        g2.draw(shape);
        g2.dispose();
    }

    /**
     * Shows the balloon with its arrow at ({@code x}, {@code y}) of {@code owner}.
     */
    public void show(Component owner, int x, int y) {
        closeWindow();
        setVisible(true);
        Window ownerWindow = SwingUtilities.getWindowAncestor(owner);
        window = new JWindow(ownerWindow);
        window.setFocusableWindowState(false);
        GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
        if (device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
            window.setBackground(new Color(0, 0, 0, 0));
        }
        window.getContentPane().add(this);
        window.pack();
        Dimension size = window.getSize();
        Point vertex = balloonShape == null ? new Point(size.width / 2, 0) : balloonShape.getVertex(size);
        Point at = new Point(x, y);
        SwingUtilities.convertPointToScreen(at, owner);
        window.setLocation(at.x - vertex.x, at.y - vertex.y);
        window.setVisible(true);
    }

    /** Takes the balloon off the screen. */
    @Override
    @SuppressWarnings("deprecation")
    public void hide() {
        closeWindow();
        super.hide();
    }

    private void closeWindow() {
        if (window != null) {
            window.setVisible(false);
            window.getContentPane().remove(this);
            window.dispose();
            window = null;
        }
    }

}
