/*
 * Holds two inner JPanels as the cards "First" and "Second" of an AnimatedCardLayout and swaps
 * between them with a chosen transition effect. init builds both cards, optionally puts a
 * component into the first, and installs the transition for the AnimationType through
 * setAnimation. The field visiblePanel mirrors which card is shown and is updated right after each
 * layout call; the empty panel methods use it to clear a card for new content. Toggling runs on
 * the Swing event thread, either directly or through a chain of background threads that each wait
 * for the previous queued toggle.
 */
package ui.utils.swing.panels.transition;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.swing.components.TextPanel;
import ui.utils.swing.layout.AnimatedCardLayout;
import ui.utils.swing.transition.ArcRevealTransition;
import ui.utils.swing.transition.CubeTransition;
import ui.utils.swing.transition.FadeTransition;
import ui.utils.swing.transition.FlipTransition;
import ui.utils.swing.transition.RectRevealTransition;
import ui.utils.swing.transition.SlideTransition;
import ui.utils.swing.transition.ZoomTransition;
import ui.utils.swing.selection.ComponentPicker;

/**
 * <p>Title: AnimatedPanel</p>
 * <p>Description: Provides animation effects when swapping the first and second panel held by the panel</p>
 */
public class AnimatedPanel extends TextPanel
{
	public enum AnimationType {CUBE_ANIMATION, DASHBOARD_ANIMATION, FADE_ANIMATION, IRIS_ANIMATION, RADIAL_ANIMATION, SLIDE_ANIMATION, ZOOM_ANIMATION;
		public static AnimationType fromName(String name) {
			// Enum.valueOf needs the exact constant name, such as "FADE_ANIMATION"; any other
			// string, including a different case, throws IllegalArgumentException, and null throws
			// NullPointerException.
			return Enum.valueOf(AnimationType.class, name);
		}
	}

	/**
	 * Each value equals the ordinal of the matching AnimationType; fadeType 2 is the position of
	 * FADE_ANIMATION.
	 */
	private static final int cubeType = 0;
	private static final int dashboardType = 1;
	private static final int radialType = 4;
	private static final int fadeType = 2;
	private static final int slideType = 5;
	private static final int irisType = 3;
	private static final int zoomType = 6;

	private AnimatedCardLayout transitionLayout;
	/**
	 * Assigned in setAnimation together with the layout's transition; getTransition reads from the
	 * layout, not from this field.
	 */
	private ComponentPicker currentTransition;

	private AnimationType animation = AnimationType.FADE_ANIMATION;
	private JPanel visiblePanel;
	private JPanel firstPanel;
	private JPanel secondPanel;
	/**
	 * Latest thread started by toggleQueued; each new thread waits for the one stored here before
	 * it.
	 */
	private Thread animationThread;

	public AnimatedPanel()
	{
		// Field initializers run before this body, so this.animation is already FADE_ANIMATION.
		init(null, this.animation, -1);
	}

	public AnimatedPanel(AnimationType animation)
	{
		// The BorderLayout passed up is replaced by the AnimatedCardLayout that init installs.
		super(new BorderLayout());
		init(null, animation, -1);
	}

	public AnimatedPanel(AnimationType animation, int duration)
	{
		super(new BorderLayout());
		// A duration of 0 or less is not passed to the layout, which keeps its own default.
		init(null, animation, duration);
	}

	public AnimatedPanel(JComponent component)
	{
		init(component, this.animation, -1);
	}

	private void init(JComponent component, AnimationType animation, int duration)
	{
		setDoubleBuffered(true);
		// The cube transition is only a starting value; setAnimation at the end of init installs
		// the chosen one.
		transitionLayout = new AnimatedCardLayout(new CubeTransition());
		setLayout(transitionLayout);

		firstPanel = new JPanel(new BorderLayout());
		firstPanel.setDoubleBuffered(true);
		if (component != null)
		{
			firstPanel.add(component);
		}

		secondPanel = new JPanel(new BorderLayout());
		secondPanel.setDoubleBuffered(true);

		// The names First and Second must match the strings passed to showCard and show in the
		// methods below.
		super.add(firstPanel, "First");
		super.add(secondPanel, "Second");
		visiblePanel = firstPanel;

		// initialize animation settings
		if (duration > 0)
		{
			setAnimation(animation, duration);
		} else {
			setAnimation(animation);
		}
	}

	public ComponentPicker getTransition()
	{
		return transitionLayout.getTransition();
	}

	public AnimationType getAnimation()
	{
		return animation;
	}

	public AnimatedCardLayout getTransitionLayout()
	{
		return transitionLayout;
	}

	/**
	 * Clears and returns whichever card visiblePanel records as showing.
	 */
	public JPanel emptyVisiblePanel()
	{
		visiblePanel.removeAll();
		return visiblePanel;
	}

	public JPanel getFirstPanel()
	{
		return firstPanel;
	}

	/**
	 * Clears the card not recorded as visible, so content can be prepared there before switching
	 * to it.
	 */
	public JPanel emptyHiddenPanel()
	{
		if (visiblePanel == this.firstPanel)
		{
			secondPanel.removeAll();
			return secondPanel;
		}

		firstPanel.removeAll();
		return firstPanel;
	}

	public JPanel getSecondPanel()
	{
		return secondPanel;
	}

	public Thread getAnimationThread()
	{
		return this.animationThread;
	}

	public boolean isFirstShowing()
	{
		return visiblePanel == firstPanel;
	}

	public boolean isSecondShowing()
	{
		return visiblePanel == secondPanel;
	}

	public void setAnimation(AnimationType animation)
	{
		this.animation = animation;
		// A null animation makes this switch throw NullPointerException after the field has
		// already been assigned.
		switch (animation)
		{
			case CUBE_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new CubeTransition());
				break;
			case DASHBOARD_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new FlipTransition());
				break;
			case IRIS_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new RectRevealTransition());
				break;
			case SLIDE_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new SlideTransition());
				break;
			case FADE_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new FadeTransition());
				break;
			case RADIAL_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new ArcRevealTransition());
				break;
			case ZOOM_ANIMATION:
				this.transitionLayout.setTransition(this.currentTransition = new ZoomTransition());
				break;
			default:
				break;
		}
	}

	public void setAnimation(AnimationType animation, int duration)
	{
		setAnimation(animation);
		transitionLayout.setTransitionDuration(duration);
	}

	public void setDuration(int duration)
	{
		transitionLayout.setTransitionDuration(duration);
	}

	public void showFirst()
	{
		showFirstPanel(true);
	}

	public void showFirstPanel(boolean animate)
	{
		// Returns early when the first card is already recorded as visible, so the layout is not
		// asked to show the card it shows.
		if (visiblePanel == firstPanel)
		{
			return;
		}
		this.transitionLayout.showCard(this, "First", animate);
		visiblePanel = firstPanel;
	}

	public void toggle()
	{
		final AnimatedPanel panel = this;
		// During a running transition, the swap goes through showFirstPanel or showSecondPanel
		// without animation; otherwise the layout's show is called directly. In both branches the
		// visible card is read when the runnable runs, so two quick calls swap twice.
		if (transitionLayout.isTransitioning())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (visiblePanel == firstPanel)
					{
						showSecondPanel(false);
					}
					else
					{
						showFirstPanel(false);
					}
				}
			});
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (visiblePanel == firstPanel)
					{
						transitionLayout.show(panel, "Second");
						visiblePanel = secondPanel;
					}
					else
					{
						transitionLayout.show(panel, "First");
						visiblePanel = firstPanel;
					}
				}
			});
		}
	}

	/**
	 * Each call starts a thread that waits for the previously queued thread to end, then posts its
	 * swap to the event thread, so swaps are posted in call order. The thread ends right after
	 * posting and does not wait for the animation.
	 */
	public void toggleQueued()
	{
		final AnimatedPanel panel = this;
		final Thread previousThread = this.animationThread;
		this.animationThread = new Thread()
		{
			@Override
			public void run()
			{
				// An interruption during the wait is swallowed and this toggle is dropped.
				try
				{
					// wait until the previously queued toggle has finished
					if (previousThread != null && previousThread.isAlive())
					{

						while(previousThread.isAlive()) {
							// With three quick calls, the third thread waits on the second, which
							// waits on the first; each check repeats after 500 ms, so a queued
							// swap can trail the previous one by nearly half a second.
							sleep(500);
						}
					}
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Read on the event thread at run time, so the direction follows the
							// state left by earlier queued swaps.
							if (visiblePanel == firstPanel)
							{
								transitionLayout.show(panel, "Second");
								visiblePanel = secondPanel;
							} else {
								transitionLayout.show(panel, "First");
								visiblePanel = firstPanel;
							}
						}
					});
				} catch (Exception ex) {
					// ignored
				}
			}
		};
		this.animationThread.start();
	}

	public void showSecond()
	{
		showSecondPanel(true);
	}

	public void showSecondPanel(boolean animate)
	{
		if (visiblePanel == secondPanel)
		{
			return;
		}

		// visiblePanel changes only after the layout call returns, so an exception from showCard
		// leaves the recorded card unchanged.
		this.transitionLayout.showCard(this, "Second", animate);
		visiblePanel = secondPanel;
	}
}
