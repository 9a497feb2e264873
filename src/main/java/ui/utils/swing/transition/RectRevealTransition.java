/*
 * Reveals the next component through a centered rectangle that grows from nothing to the full
 * panel, on top of the current one. pickComponent builds a RectRevealPanel whose angle runs from 0
 * to 180. Its first paint snapshots both components and starts a background thread that moves the
 * angle by elapsed time and requests repaints. Each paint scales the rectangle's width and height
 * by angle / 180, draws the old image, and then draws the new image clipped to that rectangle. At
 * the end angle, the owner's finish posts the callback to the Swing event thread and fires it only
 * for the latest panel.
 */
package ui.utils.swing.transition;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;
import ui.utils.time.Clock;

public class RectRevealTransition implements ComponentPicker {
    /**
     * Latest picked panel; finish ignores any panel that is not this one, so only the newest
     * transition fires the callback.
     */
    RectRevealPanel panel = null;
    private Refreshable callback = null;
    boolean forward = true;
    /**
     * Copied into each panel at pick time; setRow changes only later picks.
     */
    int duration = 1000;
    public RectRevealTransition() {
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
        panel = new RectRevealPanel(this, current, next);
        // The first paint of the panel takes the snapshots and starts the animation, so nothing
        // runs before the panel is painted.
        panel.needsReset = true;
        panel.startAngle = 0.0f;
        // 180 is the angle at which the rectangle reaches full width and height in paint.
        panel.endAngle = 180.0f;
        panel.setDuration(duration);
        return panel;
    }
    public Component getPanel() {
        return panel;
    }
    void finish(RectRevealPanel done) {
        // Runs on the event thread because the animator thread calls finish; a panel superseded by
        // a later pick returns early, and clearing callback makes the current one fire once.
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
     * Its angle is written by the animator thread and read by paint; snapshots are dropped under
     * the panel's lock, which paint also holds.
     */
    static class RectRevealPanel extends JPanel {
        RectRevealTransition owner;
        BufferedImage fromImage;
        BufferedImage toImage;
        Component fromComponent;
        Component toComponent;
        float angle = 0.0f;
        public float startAngle = 0.0f;
        /**
         * Overwritten by pickComponent with 180; the default applies only to panels built by other
         * code.
         */
        public float endAngle = 360.0f;
        /**
         * Angle change per frameDelay of elapsed time; its sign is set in startAnimation.
         */
        float step = .5f;
        float durationMs = 1000;
        /**
         * Default before setDuration runs: round(1000 * 0.5 / 180) = round(2.78) = 3.
         */
        long frameDelay = Math.round((durationMs * step) / 180.0f);
        int frameCount = 0;
        long paintNanos = 0;
        public boolean needsReset = false;
        /**
         * With images supplied and no components, the animator never drops these images at the
         * end.
         */
        RectRevealPanel(RectRevealTransition owner, BufferedImage fromImage, BufferedImage toImage) {
            this.owner = owner;
            this.fromImage = fromImage;
            this.toImage = toImage;
            angle = startAngle;
            setOpaque(false);
        }
        RectRevealPanel(RectRevealTransition owner, Component from, Component to) {
            this.owner = owner;
            fromComponent = from;
            toComponent = to;
            angle = startAngle;
            setOpaque(false);
        }
        public void setDuration(int duration) {
            durationMs = duration;
            // For 1000 ms this gives 3 ms per half unit, so the 360 steps from 0 to 180 take about
            // 1080 ms; the minimum of 1 keeps the sleep and the divisor positive.
            frameDelay = Math.max(1, Math.round((durationMs * step) / 180.0f));
        }
        void startAnimation(float start, float end) {
            frameCount = 0;
            paintNanos = 0;
            startAngle = start;
            endAngle = end;
            // A reversed range makes step negative, so the same loop can shrink the rectangle
            // instead of growing it.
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
                    // Unsigned step, used as the snapping tolerance.
                    float eps = Math.abs(step);
                    long lastTime = Clock.now();
                    long now = Clock.now();
                    while (true) {
                        now = Clock.now();
                        // Progress depends on elapsed Clock time divided by frameDelay, not on how
                        // many passes ran.
                        angle += step * (now - lastTime) / frameDelay;
                        lastTime = now;
                        // Ends half a step early: growing toward 180 by 0.5, the loop stops once
                        // angle is at least 179.75, then pins the angle to the end.
                        if (angle >= endAngle - step / 2 && step > 0 ||
                                angle <= endAngle - step / 2 && step < 0) {
                            angle = endAngle;
                            // An end near 360 becomes 0 and an end near 180 becomes exactly 180,
                            // so the usual end of 180 leaves the rectangle covering the whole
                            // image.
                            if (Math.abs(angle - 360.0f) < eps / 2) {
                                angle = 0.0f;
                            } else if (Math.abs(angle - 180.0f) < eps / 2) {
                                angle = 180.0f;
                            }
                            // The last repaint is requested before finish posts the callback.
                            repaint();
                            if (owner != null) {
                                owner.finish(RectRevealPanel.this);
                            }
                            // Only component snapshots are released; afterwards paint finds a null
                            // image and draws nothing.
                            synchronized (RectRevealPanel.this) {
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
                        // Interrupts and other throwables are swallowed, so only reaching the end
                        // stops the thread.
                        try {
                            Thread.sleep(frameDelay);
                            repaint();
                            getToolkit().sync();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            };
            // A fresh thread for every startAnimation call.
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
                // The animation starts before the snapshots are taken; until both images exist,
                // the check below returns without drawing.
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
            BufferedImage from = null;
            BufferedImage to = null;
            from = fromImage;
            to = toImage;
            int w = from.getWidth(), h = from.getHeight();
            int rw = from.getWidth();
            int rh = from.getHeight();
            // For an 800 by 600 image at angle 90, this gives a 400 by 300 rectangle, and the clip
            // becomes (200, 150, 400, 300); at 180 it is the whole image.
            int rectWidth = (int)((rw * this.angle) / 180.0f);
            int rectHeight = (int)((rh * this.angle) / 180.0f);
            // Clamps each side to 0 through the image size, in case the angle strays outside 0 to
            // 180.
            if (rectWidth < 0) {
                rectWidth = 0;
            } else if (rectWidth > rw) {
                rectWidth = rw;
            }
            if (rectHeight < 0) {
                rectHeight = 0;
            } else if (rectHeight > rh) {
                rectHeight = rh;
            }
            long startTime = Clock.now();
            g2.drawImage(from, null, 0, 0);
            Shape oldClip = g2.getClip();
            // the new view shows through a centered rectangle that grows with the angle
            g2.setClip(new Rectangle(fromImage.getWidth()/2 - rectWidth/2,
                    fromImage.getHeight()/2 - rectHeight/2,
                    rectWidth, rectHeight));
            g2.drawImage(to, null, 0, 0);
            // Restores the caller's clip so the rectangle does not limit later painting.
            g2.setClip(oldClip);
            paintNanos += Clock.now() - startTime;
            ++frameCount;
        }
        /**
         * Null for a null component. The image uses the component's current size, and any
         * throwable during creation or painting is swallowed, returning whatever image exists,
         * possibly null.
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
                // With an alpha-capable screen model, a compatible image is used; otherwise an
                // ARGB image is created.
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
