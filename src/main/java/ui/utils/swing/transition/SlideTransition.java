/*
 * Slides one component's snapshot horizontally across another's. pickComponent orders the two
 * components by the forward flag. It picks whether the angle runs 0 to 180 or 180 to 0 from the
 * right-to-left and left-to-right settings, falling back to forward when neither is set. The first
 * paint snapshots both components and starts a background thread that moves the angle by elapsed
 * time and requests repaints. Each paint draws the from image, then the to image shifted so that
 * angle 0 leaves it past the right edge and 180 lays it exactly over the panel. At the end angle,
 * the owner's finish fires the callback on the Swing event thread for the latest panel only.
 */
package ui.utils.swing.transition;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;
import ui.utils.time.Clock;

public class SlideTransition implements ComponentPicker {
    /**
     * Latest picked panel; finish only acts for this one.
     */
    SlidePanel panel = null;
    private Refreshable callback = null;
    boolean forward = true;
    /**
     * Copied into each new panel, so setRow affects only later picks.
     */
    int duration = 700;
    public SlideTransition() {
    }
    @Override
    public void setActive(boolean isActive) {
        forward = isActive;
    }
    private boolean rightToLeft;
    private boolean leftToRight;
    /**
     * The two direction settings exclude each other: enabling one clears the other, while
     * disabling one leaves the other unchanged.
     */
    public void setRightToLeft(boolean enabled) {
        rightToLeft = enabled;
        if (rightToLeft) {
            leftToRight = false;
        }
    }
    public void setLeftToRight(boolean enabled) {
        leftToRight = enabled;
        if (leftToRight) {
            rightToLeft = false;
        }
    }
    @Override
    public void setRow(int duration) {
        this.duration = duration;
    }
    @Override
    public Component pickComponent(Component current, Component next, Refreshable callback) {
        this.callback = callback;
        // With forward false the roles swap: next becomes the from image underneath, and current
        // becomes the to image on top.
        panel = new SlidePanel(this, (forward ? current : next),
                (forward ? next : current));
        panel.needsReset = true;
        // Explicit settings override forward for direction only, not for which component is on
        // top; for example, leftToRight runs 180 to 0, so the top image starts covering the panel
        // and slides out to the right.
        if (rightToLeft) {
            panel.startAngle = 0;
            panel.endAngle = 180;
        } else if (leftToRight) {
            panel.startAngle = 180;
            panel.endAngle = 0;
        } else {
            // With no explicit direction, forward slides the next view in (0 to 180); backward
            // slides the current view out (180 to 0) over next.
            panel.startAngle = (forward ? 0 : 180);
            panel.endAngle = (forward ? 180 : 0);
        }
        panel.setDuration(duration);
        return panel;
    }
    public Component getPanel() {
        return panel;
    }
    void finish() {
        // Uses the panel current at the time of the call; the check inside still compares it
        // against the panel again on the event thread.
        finish(panel);
    }
    private void finish(SlidePanel done) {
        // Posted to the event thread because the animator thread calls finish; a stale panel
        // returns early, and clearing callback fires it once.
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
     * Its angle is written by the animator thread and read by paint; component snapshots are
     * released under the panel's lock, which paint also holds.
     */
    static class SlidePanel extends JPanel {
        SlideTransition owner;
        BufferedImage fromImage;
        BufferedImage toImage;
        Component fromComponent;
        Component toComponent;
        float angle = 0.0f;
        public float startAngle = 0.0f;
        public float endAngle = 360.0f;
        /**
         * Units of travel per frameDelay of elapsed time; startAnimation sets the sign.
         */
        float step = .5f;
        float durationMs = 700;
        /**
         * Default before setDuration runs: round(700 * 0.5 / 180) = round(1.94) = 2.
         */
        long frameDelay = Math.round((durationMs * step) / 180);
        int frameCount = 0;
        long paintNanos = 0;
        public boolean needsReset = false;
        /**
         * Images given here are kept when the animation ends, because no components are set.
         */
        SlidePanel(SlideTransition owner, BufferedImage fromImage, BufferedImage toImage) {
            this.owner = owner;
            this.fromImage = fromImage;
            this.toImage = toImage;
            angle = startAngle;
            setOpaque(false);
        }
        SlidePanel(SlideTransition owner, Component from, Component to) {
            this.owner = owner;
            fromComponent = from;
            toComponent = to;
            angle = startAngle;
            setOpaque(false);
        }
        public void setDuration(int duration) {
            durationMs = duration;
            // For 700 ms this gives 2, so 360 half-unit steps take about 720 ms; the floor of 1
            // keeps the sleep and the divisor positive.
            frameDelay = Math.max(1, Math.round((durationMs * step) / 180));
        }
        void startAnimation(float start, float end) {
            frameCount = 0;
            paintNanos = 0;
            startAngle = start;
            endAngle = end;
            // A backward run, 180 to 0, makes step negative.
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
                    float eps = Math.abs(step);
                    long lastTime = Clock.now();
                    long now = Clock.now();
                    while (true) {
                        now = Clock.now();
                        // Movement follows elapsed Clock time in units of frameDelay rather than
                        // the number of loop passes.
                        angle += step * (now - lastTime) / frameDelay;
                        lastTime = now;
                        // Stops half a step early: running down from 180 with step -0.5, the loop
                        // ends once angle is at most 0.25, and the angle is then pinned to the
                        // end, 0.
                        if (angle >= endAngle - step / 2 && step > 0 ||
                                angle <= endAngle - step / 2 &&
                                        step < 0) {
                            angle = endAngle;
                            // An end near 360 is stored as 0 and one near 180 as exactly 180; the
                            // usual ends of 0 and 180 are kept as they are.
                            if (Math.abs(angle - 360) < eps / 2) {
                                angle = 0;
                            } else if (Math.abs(angle - 180) < eps / 2) {
                                angle = 180;
                            }
                            // The final repaint is requested before finish posts the callback.
                            repaint();
                            if (owner != null) {
                                owner.finish(SlidePanel.this);
                            }
                            // Drops only component snapshots; after this, paint returns without
                            // drawing.
                            synchronized (SlidePanel.this) {
                                if (fromComponent != null) {
                                    fromImage = null;
                                }
                                if (toComponent != null) {
                                    toImage = null;
                                }
                            }
                            break;
                        } else if (angle >= 360) {
                            angle = 0;
                        }
                        // Any throwable, an interrupt included, is swallowed, so the loop ends
                        // only at the end angle.
                        try {
                            Thread.sleep(frameDelay);
                            repaint();
                            getToolkit().sync();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            };
            final Thread mover = new Thread(animator);
            mover.start();
        }
        @Override
        public void update(Graphics g) {
            paint(g);
        }
        @Override
        public synchronized void paint(Graphics g) {
            if (needsReset) {
                paintNanos = 0;
                frameCount = 0;
                needsReset = false;
                // The thread starts before the snapshots are taken; the null check below keeps
                // paint idle until both images exist.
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
            Graphics2D g2 = (Graphics2D) g;
            BufferedImage from = null;
            BufferedImage to = null;
            from = fromImage;
            to = toImage;
            int w = from.getWidth(), h = from.getHeight();
            int rw = from.getWidth();
            // For an 800-wide image at angle 90, dx is 400, so the to image starts at x = 400 and
            // covers the right half; at 0 it starts at 800 and is fully off the panel.
            int dx = (int) ((rw * angle) / 180.0f);
            // Clamps the shift to 0 through the image width in case the angle leaves 0 to 180.
            if (dx < 0)
                dx = 0;
            else if (dx > rw) dx = rw;
            long startTime = Clock.now();
            g2.drawImage(from, null, 0, 0);
            // the new view slides in from the right edge
            g2.drawImage(to, null, rw - dx, 0);
            paintNanos += Clock.now() - startTime;
            ++frameCount;
        }
        /**
         * Null for a null component. The image follows the component's current size, and any
         * throwable is swallowed, returning whatever image exists, possibly null.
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
                // Uses a compatible image when the screen model has alpha; otherwise it uses an
                // ARGB image.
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
