/*
 * List UI that, while a fade animation is active, limits painting to the visible viewport area and
 * repaints the list on every timer tick. The timer listener multiplies a shared level by decayRate
 * on each tick, and once isAnimationDone holds it marks the phase done and stops the timer.
 */
package ui.utils.animation;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicListUI;

import ui.utils.timer.ActionTimer;

public class AnimatedListUI extends BasicListUI {

	private ActionTimer timer;
	private ActionListener listener;
	private final static int PHASE_START = 0;
	private final static int PHASE_FADING = 1;
	private final static int PHASE_DONE = 2;
	private int phase;
	private float level = 0;
	private float decayRate = 0.8f;

	/**
	 * No arg ctor.
	 */
	public AnimatedListUI() {
		super();
		// Starts in the done phase, so update sets no clip until the phase changes.
		phase = PHASE_DONE;
		listener = new AnimationTimerListener();
		timer = new ActionTimer(11, listener, false, "HAnimatedListUI Timer");
	}

	/**
	 * Overridden to ensure clip mask is set properly.
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		// While animating, the clip is narrowed to the viewport's view rectangle so paint only
		// covers the visible part of the list.
		if (phase != PHASE_DONE) {
			if (c.getParent() instanceof JViewport) {
				Rectangle clip = ((JViewport) c.getParent()).getViewRect();
				g.setClip(clip.x, clip.y, clip.width, clip.height);
			}
		}
		paint(g, c);
	}

	private boolean isAnimationDone() {
		switch (phase) {
		case PHASE_START:
		case PHASE_FADING:
			return level < 1.3f;
		}
		return true;
	}

	/**
	 * Animation timer listener to handle triggered timer ticks.
	 */
	private class AnimationTimerListener implements ActionListener {
		@SuppressWarnings("synthetic-access")
		@Override
		public void actionPerformed(ActionEvent e) {
			// With decayRate 0.8, a level of 2.0 becomes 1.6 and then 1.28, and that second tick
			// ends the animation because 1.28 is below 1.3.
			level *= decayRate;

			if (isAnimationDone()) {
				phase = PHASE_DONE;
				timer.stop();
			}
			list.repaint();
		}
	}

	/**
	 * @param decayRate
	 *            The decayRate to set.
	 */
	public void setDecayRate(float decayRate) {
		this.decayRate = decayRate;
	}

}
