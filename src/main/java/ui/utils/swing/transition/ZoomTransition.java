/*
 * Plays a zoom between two components. The panel snapshots both components into opaque RGB images
 * at construction. A timer built with FRAME_INTERVAL_MS advances a frame counter and requests
 * repaints. paint uses the frame number to shrink the old image toward the top-left corner during
 * the first half of the frames and to grow the new image during the second half, over a gray fill.
 * After frameCount ticks the timer stops and the callback is refreshed.
 */
package ui.utils.swing.transition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;
import ui.utils.timer.ActionTimer;

public class ZoomTransition implements ComponentPicker {
    boolean forward = true;
    int duration = 2000;
    ZoomPanel panel;
    /**
     * An inner class, so it reads the owning transition's duration when it is constructed; a later
     * setRow does not change a running panel.
     */
    class ZoomPanel extends JPanel {
        static final int FRAME_INTERVAL_MS = 50;
        BufferedImage fromImage;
        BufferedImage toImage;
        double scaleStep;
        double scaleX;
        double scaleY;
        int frameCount;
        int frame;
        Timer timer;
        ZoomPanel(
                Component current,
                Component next,
                final Refreshable callback) {
            // Each snapshot takes its component's current size; a zero width or height makes the
            // BufferedImage constructor throw out of pickComponent.
            fromImage = new BufferedImage(current.getSize().width,
                    current.getSize().height, BufferedImage.TYPE_INT_RGB);
            Graphics g = fromImage.createGraphics();
            current.paint(g);
            g.dispose();
            toImage = new BufferedImage(next.getSize().width,
                    next.getSize().height, BufferedImage.TYPE_INT_RGB);
            Graphics g2 = toImage.createGraphics();
            next.paint(g2);
            g2.dispose();
            // For 2000 ms this gives 40 frames and a scaleStep of 1 / 20 = 0.05; below 100 ms the
            // half count is 0, and the double division yields infinity instead of throwing.
            frameCount = duration / FRAME_INTERVAL_MS;
            scaleStep = (1.0 / (frameCount >> 1));
            ActionListener clicker = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    repaint();
                    // Counts ticks; on the frameCount-th tick the timer stops and the callback
                    // fires, after the last repaint was already requested.
                    if (++frame >= frameCount) {
                        timer.stop();
                        callback.refresh();
                    }
                }
            };
            timer = new ActionTimer(FRAME_INTERVAL_MS, clicker, true, "ZoomAnimation Timer");
        }
        @Override
        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setColor(Color.gray);
            // The gray fill shows around the image, because scaling is about the top-left origin
            // rather than the center.
            g2d.fillRect(0, 0, getWidth(), getHeight());
            // first half shrinks the old view, second half grows the new one
            if (frame < (frameCount >> 1)) {
                // Scale is derived from the frame number. Over 40 frames it goes 1.0 down to 0.05 (frames
                // 0 to 19), then 0.05 back up to 1.0 (frames 20 to 39).
                if (frame == 0) {
                    scaleX = 1.0;
                    scaleY = 1.0;
                } else {
                    scaleX = 1.0 - frame * scaleStep;
                    scaleY = 1.0 - frame * scaleStep;
                }
                g2d.scale(scaleX, scaleY);
                g2d.drawImage(fromImage, 0, 0, null);
            } else {
                if (frame == (frameCount >> 1)) {
                    scaleX = scaleStep;
                    scaleY = scaleStep;
                } else {
                    scaleX = scaleStep + (frame - (frameCount >> 1)) * scaleStep;
                    scaleY = scaleStep + (frame - (frameCount >> 1)) * scaleStep;
                }
                g2d.scale(scaleX, scaleY);
                g2d.drawImage(toImage, 0, 0, null);
            }
        }
    }
    @Override
    public Component pickComponent(Component current, Component next, Refreshable callback) {
        return new ZoomPanel(current, next, callback);
    }
    @Override
    public void setRow(int duration) {
        this.duration = duration;
    }
    @Override
    public void setActive(boolean isActive) {
        forward = isActive;
    }
}
