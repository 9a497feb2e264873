// Stand-in for the vendor's popup animation: a small working replacement on Swing.
package com.jidesoft.animation;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Timer;

/**
 * How a popup window appears or disappears: it fades in or out (and, with a start or end
 * location, grows from or shrinks towards that point) over a number of steps.
 */
public class CustomAnimation {

    public static final int TYPE_ENTRANCE = 0;
    public static final int TYPE_EXIT = 1;

    public static final int EFFECT_FADE = 101;
    public static final int EFFECT_FLY = 201;

    /** Easing functions for the fade: linear, square root, square. */
    public static final int FUNC_LINEAR = 0;
    public static final int FUNC_POW_HALF = 1;
    public static final int FUNC_POW = 2;

    private int type;
    private int effect;
    private int smoothness;
    private int speed;
    private int initDelay;
    private int functionFade = FUNC_LINEAR;
    private Point startLocation;
    private Point endLocation;

    public CustomAnimation() {
        this(TYPE_ENTRANCE, EFFECT_FADE, 10, 20);
    }

    /**
     * @param type {@link #TYPE_ENTRANCE} or {@link #TYPE_EXIT}
     * @param effect {@link #EFFECT_FADE} or {@link #EFFECT_FLY}
     * @param smoothness number of steps
     * @param speed milliseconds between steps
     */
    public CustomAnimation(int type, int effect, int smoothness, int speed) {
        this.type = type;
        this.effect = effect;
        this.smoothness = smoothness;
        this.speed = speed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Milliseconds before the first step. */
    public void setInitDelay(int initDelay) {
        this.initDelay = initDelay;
    }

    public void setFunctionFade(int functionFade) {
        this.functionFade = functionFade;
    }

    /** The screen point an entrance grows from. */
    public void setStartLocation(Point startLocation) {
        this.startLocation = startLocation;
    }

    /** The screen point an exit shrinks towards. */
    public void setEndLocation(Point endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * Plays the animation on a window and runs {@code done} at the end. An entrance ends with
     * the window opaque at its bounds; an exit ends with it transparent.
     */
    public void play(Window window, Runnable done) {
        int steps = Math.max(1, smoothness);
        Rectangle target = window.getBounds();
        Point anchor = type == TYPE_ENTRANCE ? startLocation : endLocation;
        boolean canFade = window.getGraphicsConfiguration() != null
                && window.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(
                        java.awt.GraphicsDevice.WindowTranslucency.TRANSLUCENT);
        int[] step = {0};
        Timer timer = new Timer(Math.max(1, speed), null);
        timer.setInitialDelay(initDelay);
        timer.addActionListener(e -> {
            step[0]++;
            double t = Math.min(1.0, step[0] / (double) steps);
            double shown = type == TYPE_ENTRANCE ? ease(t) : 1.0 - ease(t);
            if (canFade && window.isDisplayable()) {
                try {
                    window.setOpacity((float) Math.max(0.05, Math.min(1.0, shown)));
                }
                catch (RuntimeException ignored) {
                    // the window cannot be translucent
                }
            }
            if (anchor != null) {
                int w = (int) Math.max(1, target.width * shown);
                int h = (int) Math.max(1, target.height * shown);
                int x = (int) (anchor.x + (target.x - anchor.x) * shown);
                int y = (int) (anchor.y + (target.y - anchor.y) * shown);
                window.setBounds(x, y, w, h);
            }
            if (t >= 1.0) {
                timer.stop();
                if (type == TYPE_ENTRANCE) {
                    window.setBounds(target);
                }
                if (done != null) {
                    done.run();
                }
            }
        });
        timer.start();
    }

    private double ease(double t) {
        switch (functionFade) {
            case FUNC_POW_HALF: return Math.sqrt(t);
            case FUNC_POW: return t * t;
            default: return t;
        }
    }
}
