/*
 * Animates a swap between two components with a panel that paints stretched snapshots of both side
 * by side. pickComponent returns a CubePanel; its first paint takes the snapshots, records the
 * start time and starts a Swing timer, and each tick updates the progress and repaints. The
 * direction and duration set through setActive and setRow are outer fields, read on every tick and
 * paint of any panel this object made. At full progress the timer stops, the snapshots are dropped
 * and the callback is refreshed.
 */
package ui.utils.swing.transition;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;
import ui.utils.time.Clock;

/**
 * Turns from one view to the next as if they were two faces of a cube: the current view narrows
 * toward one edge while the next one widens from the other.
 */
public class CubeTransition implements ComponentPicker {

    /** Milliseconds between frames. */
    private static final int FRAME_DELAY = 15;

    /**
     * True makes the current view shrink toward the left edge; false mirrors it toward the right.
     */
    private boolean forward = true;
    /**
     * Length of the animation, in the same units as the difference of two Clock.now readings.
     */
    private int duration = 600;

    @Override
    public void setActive(boolean forward) {
        this.forward = forward;
    }

    @Override
    public void setRow(int duration) {
        this.duration = duration;
    }

    @Override
    public Component pickComponent(Component current, Component next, Refreshable callback) {
        return new CubePanel(current, next, callback);
    }

    /**
     * Each side is raised to at least 1, because BufferedImage rejects a zero width or height, as
     * on a component not yet laid out.
     */
    private static BufferedImage snapshot(Component c) {
        int w = Math.max(1, c.getWidth());
        int h = Math.max(1, c.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        try {
            c.paint(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    private class CubePanel extends JPanel implements ActionListener {
        private final Component from;
        private final Component to;
        private final Refreshable callback;
        private BufferedImage fromImage;
        private BufferedImage toImage;
        private Timer timer;
        private long start;
        private float progress;

        CubePanel(Component from, Component to, Refreshable callback) {
            this.from = from;
            this.to = to;
            this.callback = callback;
            setOpaque(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Dividing by at least 1 keeps a zero duration from dividing by zero; that case jumps
            // straight to full progress.
            progress = Math.min(1f, (Clock.now() - start) / (float) Math.max(1, duration));
            repaint();
            if (progress >= 1f) {
                timer.stop();
                // With the images gone, paint draws nothing from here on, and the timer already
                // exists, so nothing restarts.
                fromImage = null;
                toImage = null;
                if (callback != null) {
                    callback.refresh();
                }
            }
        }

        @Override
        public void paint(Graphics g) {
            // Snapshots are taken on the first paint, not at construction, so the clock starts
            // once the panel is shown.
            if (timer == null) {
                fromImage = snapshot(from);
                toImage = snapshot(to);
                start = Clock.now();
                timer = new Timer(FRAME_DELAY, this);
                timer.start();
            }
            if (fromImage == null || toImage == null) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            int w = getWidth();
            int h = getHeight();
            // Forward with width 400 and progress 0.25 gives split 300: the current view fills 0
            // to 300, the next 300 to 400.
            int split = Math.round(w * (forward ? 1f - progress : progress));
            if (forward) {
                // The current face shrinks to the left, the next grows in from the right.
                g2.drawImage(fromImage, 0, 0, split, h, null);
                g2.drawImage(toImage, split, 0, w - split, h, null);
            } else {
                g2.drawImage(toImage, 0, 0, split, h, null);
                g2.drawImage(fromImage, split, 0, w - split, h, null);
            }
        }
    }
}
