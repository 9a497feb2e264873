package ui.utils.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A Swing timer that runs {@link #timerActionPerformed()} (and an optional listener) on the event
 * thread. All timers can be switched off at once for tests with {@link #setDisableAllTimers}.
 */
public class ActionTimer extends Timer {

    private static volatile boolean disableAllTimers;

    private final String name;
    private final int maxTicks;
    private int ticks;
    private long startTime = System.currentTimeMillis();

    /** A timer that repeats and is not started yet. */
    public ActionTimer(int delay, String name) {
        this(delay, null, false, true, name);
    }

    /**
     * @param periodic true for a repeating timer that starts at once; false for a single-shot
     *            timer that is not started yet
     */
    public ActionTimer(int delay, boolean periodic, String name) {
        this(delay, null, periodic, periodic, name);
    }

    /**
     * @param start whether the timer starts at once
     * @param repeats whether it fires repeatedly
     */
    public ActionTimer(int delay, boolean start, boolean repeats, String name) {
        this(delay, null, start, repeats, name);
    }

    /**
     * A repeating timer that fires at most maxTicks times (any number for 0 or less).
     *
     * @param start whether the timer starts at once
     */
    public ActionTimer(int delay, boolean start, int maxTicks, String name) {
        this(delay, null, start, true, maxTicks, name);
    }

    /**
     * @param periodic true for a repeating timer that starts at once; false for a single-shot
     *            timer that is not started yet
     */
    public ActionTimer(int delay, ActionListener listener, boolean periodic, String name) {
        this(delay, listener, periodic, periodic, name);
    }

    /**
     * @param start whether the timer starts at once
     * @param repeats whether it fires repeatedly
     */
    public ActionTimer(int delay, ActionListener listener, boolean start, boolean repeats, String name) {
        this(delay, listener, start, repeats, 0, name);
    }

    private ActionTimer(int delay, ActionListener listener, boolean start, boolean repeats, int maxTicks,
        String name) {
        super(delay, null);
        this.name = name;
        this.maxTicks = maxTicks;
        setRepeats(repeats);
        addActionListener(this::fire);
        if (listener != null) {
            addActionListener(e -> {
                if (!disableAllTimers) {
                    listener.actionPerformed(e);
                }
            });
        }
        if (start) {
            start();
        }
    }

    private void fire(ActionEvent e) {
        if (disableAllTimers) {
            return;
        }
        ticks++;
        if (maxTicks > 0 && ticks >= maxTicks) {
            stop();
        }
        timerActionPerformed();
    }

    /** Runs on the event thread each time the timer fires; does nothing unless overridden. */
    public void timerActionPerformed() {
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        ticks = 0;
        super.start();
    }

    @Override
    public void restart() {
        startTime = System.currentTimeMillis();
        ticks = 0;
        super.restart();
    }

    /** Stops the timer. */
    public void cancel() {
        stop();
    }

    /** The milliseconds since the timer was last started. */
    public int getElapsedTime() {
        return (int) (System.currentTimeMillis() - startTime);
    }

    public String getName() {
        return name;
    }

    /** Whether all timers are switched off: they keep running but do nothing when they fire. */
    public static boolean isDisableAllTimers() {
        return disableAllTimers;
    }

    public static void setDisableAllTimers(boolean disable) {
        disableAllTimers = disable;
    }

    @Override
    public String toString() {
        return name == null ? super.toString() : name;
    }
}
