/*
 * Keeps one shared registry of blinkable tabs, each with a repeating ActionTimer and a color step
 * counter held in three lists at the same index. setBlinking starts or stops a target's timer;
 * while it runs, the timer repaints the enclosing JideTabbedPane and steps the counter from 0 to
 * 39 and back to 0, which TabBlinkUI reads through getCounter to pick a color. cleanup stops all
 * timers and drops the instance, so the next getInstance builds an empty one.
 */
package ui.utils.tabblink;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Container;
import java.util.ArrayList;

import ui.utils.timer.ActionTimer;

public class TabBlinkManager
{
	public static TabBlinkManager getInstance()
	{
		if (instance == null)
		{
			instance = new TabBlinkManager();
		}
		return instance;
	}
	
	private TabBlinkManager()
	{
	}
	
	public void addTarget(final TabBlinkable target)
	{
		blinkTargets.add(target);	
		// repaints the tab and advances its color counter
		blinkAnimations.add(new ActionTimer(60, true, "LookAtMeAnimation")
		{
			@Override
			public void timerActionPerformed()
			{
				final JideTabbedPane pane = getTabbedPane(target);
				if (pane != null)
				{
					pane.repaintTabAreaAndContentBorder();
					advanceCounter(target);
				}
			}
		});
		blinkCounters.add(0);
	}
	
	public void removeTarget(final TabBlinkable target)
	{
		assert(blinkTargets.size() == blinkAnimations.size() && blinkTargets.size() == blinkCounters.size());
		
		int index = blinkTargets.indexOf(target);
		if (index < 0)
		{
			return;
		}
		else
		{
			// remove(Object) drops the first equal entry, which is the one at index, so the other
			// two lists are cut at the same position with remove(int).
			blinkTargets.remove(target);

			blinkAnimations.get(index).stop();
			blinkAnimations.remove(index);
			blinkCounters.remove(index);
		}
	}
	
	public void setBlinking(final TabBlinkable target, final boolean on)
	{
		assert(blinkTargets.size() == blinkAnimations.size() && blinkTargets.size() == blinkCounters.size());
		
		int index = blinkTargets.indexOf(target);
		if (index < 0)
		{
			return;
		}
		else
		{
			target.setBlinking(on);
			final ActionTimer timer = blinkAnimations.get(index);
			if (on)
			{
				timer.start();
			}
			else
			{
				timer.stop();
			}

			// reset counter
			blinkCounters.remove(index);
			// Turning blinking on or off restarts the color sequence at step 0.
			blinkCounters.add(index, 0);
		}
	}
	
	public int getCounter(final TabBlinkable target)
	{
		assert(blinkTargets.size() == blinkAnimations.size() && blinkTargets.size() == blinkCounters.size());

		int index = blinkTargets.indexOf(target);
		if (index < 0)
		{
			// An unregistered target reports step 0.
			return 0;
		}
		else
		{
			return blinkCounters.get(index);
		}
	}

	private void advanceCounter(final TabBlinkable target)
	{
		assert(blinkTargets.size() == blinkAnimations.size() && blinkTargets.size() == blinkCounters.size());

		final int blinkingSteps = 40;
		
		int index = blinkTargets.indexOf(target);
		if (index < 0)
		{
			return;
		}
		else
		{
			final Integer currentCounter = blinkCounters.get(index);
			blinkCounters.remove(index);
			// increase and start from 0 again if reached end
			blinkCounters.add(index, currentCounter + 1 < blinkingSteps ? currentCounter + 1 : 0);
			return;
		}
	}
	
	public static JideTabbedPane getTabbedPane(final TabBlinkable target)
	{
		if (target == null)
		{
			return null;
		}
		else if (target instanceof JideTabbedPane)
		{
			return (JideTabbedPane)target;
		}
		else
		{
			// Walks up the container chain and returns the first JideTabbedPane, or null when the
			// target is not inside one.
			Container parent = target.getParent();
			while (parent != null)
			{
				if (parent instanceof JideTabbedPane)
				{ 
					return (JideTabbedPane)parent;
				}
				parent = parent.getParent();
			}
			// no parent found
			return null;
		}
	}
	
	// singleton
	private static TabBlinkManager instance = null;
	// all stored lists have to have the same size
	private ArrayList<TabBlinkable> blinkTargets = new ArrayList<TabBlinkable>();
	private ArrayList<ActionTimer> blinkAnimations = new ArrayList<ActionTimer>();
	private ArrayList<Integer> blinkCounters = new ArrayList<Integer>();
	
	public void cleanup()
	{
		if (blinkTargets != null)
		{
			blinkTargets.clear();
		}
		blinkTargets = null;
		
		if (blinkAnimations != null)
		{
			for (ActionTimer timer : blinkAnimations)
			{
				timer.stop();
			}
			blinkAnimations.clear();
		}
		blinkAnimations = null;
		
		if (blinkCounters != null)
		{
			blinkCounters.clear();
		}
		blinkCounters = null;
		
		instance = null;
	}
}
