/*
 * Reveals the next component over the current one through a pie-shaped wedge that grows
 * counterclockwise from three o'clock until it covers the panel. pickComponent builds an
 * ArcRevealPanel and marks it for reset. The panel's first paint snapshots both components and
 * starts a background thread, which moves the angle from 0 toward 360 by elapsed time and requests
 * repaints. Each paint draws the old snapshot and then the new one clipped to the wedge. When the
 * angle reaches its end, the thread calls the owner's finish, which fires the callback on the
 * Swing event thread, but only if that panel is still the latest one.
 */
package ui.utils.swing.transition;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;
import ui.utils.time.Clock;

public class ArcRevealTransition implements ComponentPicker {
    /**
     * Panel from the most recent pickComponent call; finish compares against it so a panel
     * replaced by a later pick never fires the callback.
     */
    ArcRevealPanel panel = null;
    private Refreshable callback = null;
    boolean forward = true;
    /**
     * Handed to each new panel through setDuration, so setRow only affects panels picked after it.
     */
    int duration = 2000;
    public ArcRevealTransition() {
    }
    @Override
    public void setActive(boolean isActive) {
        forward = isActive;
    }
    @Override
    public void setRow(int duration) {
        this.duration = duration;
    }
    @Override
    public Component pickComponent(Component current, Component next, Refreshable callback) {
        this.callback = callback;
        panel = new ArcRevealPanel(this, current, next);
        // Defers the snapshots and the animation thread to the panel's first paint, so nothing
        // moves until the panel is actually painted.
        panel.needsReset = true;
        panel.startAngle = 0.0f;
        panel.endAngle = 360.0f;
        panel.setDuration(duration);
        return panel;
    }
    public Component getPanel() {
        return panel;
    }
    void finish(ArcRevealPanel done) {
        // The animator thread calls this, so the work is posted to the event thread; the identity
        // check makes the callback fire at most once per panel, and clearing both fields ends the
        // transition.
        SwingUtilities.invokeLater(() -> {
            if (done != panel) {
                return;
            }
            panel = null;
            callback.refresh();
            callback = null;
        });
    }
    /**
     * Shared between the painting thread and the animator thread: the animator writes angle and
     * paint reads it, and the snapshots are dropped under the panel's lock, the same lock the
     * synchronized paint holds.
     */
    static class ArcRevealPanel extends JPanel {
        ArcRevealTransition owner;
        BufferedImage fromImage;
        BufferedImage toImage;
        Component fromComponent;
        Component toComponent;
        float angle = 0.0f;
        public float startAngle = 0.0f;
        public float endAngle = 360.0f;
        /**
         * Degrees added per frameDelay of elapsed time; startAnimation sets its sign from the
         * direction of travel.
         */
        float step = .5f;
        float durationMs = 2000;
        /**
         * Default before setDuration runs: round(2000 * 0.5 / 360) = round(2.78) = 3.
         */
        long frameDelay = Math.round((durationMs * step) / 360.0f);
        int frameCount = 0;
        long paintNanos = 0;
        public boolean needsReset = false;
        /**
         * Used with prepared images and no components; since both component fields stay null, the
         * animator keeps these images when it ends.
         */
        ArcRevealPanel(ArcRevealTransition owner, BufferedImage fromImage, BufferedImage toImage) {
            this.owner = owner;
            this.fromImage = fromImage;
            this.toImage = toImage;
            angle = startAngle;
            setOpaque(false);
        }
        ArcRevealPanel(ArcRevealTransition owner, Component from, Component to) {
            this.owner = owner;
            fromComponent = from;
            toComponent = to;
            angle = startAngle;
            setOpaque(false);
        }
        public void setDuration(int duration) {
            durationMs = duration;
            // For 2000 ms this gives round(2.78) = 3 ms per half degree, so 720 steps take about
            // 2160 ms; the floor of 1 keeps both the sleep and the divisor in the animator
            // positive for very short durations.
            frameDelay = Math.max(1, Math.round((durationMs * step) / 360.0f));
        }
        void startAnimation(float start, float end) {
            frameCount = 0;
            paintNanos = 0;
            startAngle = start;
            endAngle = end;
            // Giving step a sign lets the same loop count either up or down.
            if (endAngle < startAngle) {
                step = -Math.abs(step);
            } else {
                step = Math.abs(step);
            }
            angle = startAngle;
            Runnable refresh = new Runnable() {
                @Override
                public void run() {
                    repaint();
                    getToolkit().sync();
                }
            };
            Runnable animator = new Runnable() {
                @Override
                public void run() {
                    // Unsigned step, used as the tolerance for snapping the final angle.
                    float eps = Math.abs(step);
                    long lastTime = Clock.now();
                    long now = Clock.now();
                    while (true) {
                        now = Clock.now();
                        // Growth follows elapsed Clock time in units of frameDelay, so the pace
                        // does not depend on how many loop passes ran.
                        angle += step * (now - lastTime) / frameDelay;
                        lastTime = now;
                        // Stops half a step early: with end 360 and step 0.5 the loop ends once
                        // angle reaches 359.75, and the angle is then pinned to the end.
                        if (angle >= endAngle - step / 2 && step > 0 ||
                                angle <= endAngle - step / 2 && step < 0) {
                            angle = endAngle;
                            // An end within half a step of 360 is stored as 360.
                            if (Math.abs(angle - 360.0f) < eps / 2) {
                                angle = 360.0f;
                            }
                            // The final repaint is requested before finish, so the full wedge is
                            // drawn while finish defers the callback.
                            repaint();
                            if (owner != null) {
                                owner.finish(ArcRevealPanel.this);
                            }
                            // Only snapshots taken from components are dropped; after that, paint
                            // returns early and draws nothing.
                            synchronized (ArcRevealPanel.this) {
                                if (fromComponent != null) {
                                    fromImage = null;
                                }
                                if (toComponent != null) {
                                    toImage = null;
                                }
                            }
                            break;
                        } else if (angle >= 360.0f) {
                            angle = 0.0f;
                        }
                        // An interrupt or any other throwable is swallowed, so the loop leaves
                        // only through the end-angle branch.
                        try {
                            Thread.sleep(frameDelay);
                            repaint();
                            getToolkit().sync();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            };
            // Each startAnimation call starts a new thread.
            final Thread mover = new Thread(animator);
            mover.start();
        }
        @Override
        public void update(Graphics g) {
            paint(g);
        }
        @Override
        public synchronized void paint(Graphics g) {
            // The animation starts here, before the snapshots exist; the null check below keeps
            // any paint that lacks either image from drawing.
            if (needsReset) {
                paintNanos = 0;
                frameCount = 0;
                needsReset = false;
                startAnimation(startAngle, endAngle);
                if (fromImage == null) {
                    fromImage = snapshot(fromComponent);
                }
                if (toImage == null) {
                    toImage = snapshot(toComponent);
                }
            }
            if (fromImage == null || toImage == null) {
                return;
            }
            Graphics2D g2 = (Graphics2D)g;
            BufferedImage from = fromImage;
            BufferedImage to = toImage;
            int width = from.getWidth();
            int height = from.getHeight();
            float sweep = this.angle;
            // Clamps the angle so a value outside 0 to 360 never draws a negative or oversized
            // wedge.
            if (sweep < 0) {
                sweep = 0;
            } else if (sweep > 360) {
                sweep = 360;
            }
            long startTime = Clock.now();
            g2.drawImage(from, null, 0, 0);
            Shape oldClip = g2.getClip();
            // pie slice large enough to cover the whole image at full sweep
            float r = (float)Math.sqrt(width * width + height * height) / 2;
            // For an 800 by 600 image r is 500, so the arc box is (-100, -200, 1000, 1000); a
            // sweep of 90 reveals the upper right quarter, between three and twelve o'clock.
            g2.setClip(new Arc2D.Float(width / 2 - r, height / 2 - r, 2 * r, 2 * r, 0, sweep, Arc2D.PIE));
            g2.drawImage(to, null, 0, 0);
            // Restores the caller's clip so later painting with this graphics object is not
            // confined to the wedge.
            g2.setClip(oldClip);
            paintNanos += Clock.now() - startTime;
            ++frameCount;
        }
        /**
         * Returns null for a null component. The image takes the component's current size. Any
         * throwable from creating or painting it is swallowed, and whatever image exists at that
         * point, possibly null, is returned.
         */
        BufferedImage snapshot(Component aComponent) {
            BufferedImage image = null;
            if (aComponent == null) {
                return image;
            }
            try {
                GraphicsConfiguration config =
                        GraphicsEnvironment.getLocalGraphicsEnvironment().
                                getDefaultScreenDevice().getDefaultConfiguration();
                boolean hasAlpha = config.getColorModel().hasAlpha();
                int w = aComponent.getSize().width;
                int h = aComponent.getSize().height;
                // Uses a screen-compatible image when the screen model has alpha; otherwise it
                // uses an ARGB image.
                if (hasAlpha) {
                    image = config.createCompatibleImage(w, h);
                } else {
                    image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                }
                if (image == null) {
                    return image;
                }
                Graphics g = image.getGraphics();
                aComponent.paint(g);
                g.dispose();
            } catch (Throwable ignored) {
            }
            return image;
        }
    }
}
