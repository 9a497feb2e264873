/*
 * Drives a fixed mouse sequence with java.awt.Robot from a background thread. Every UI lookup and
 * Robot call is handed to the event dispatch thread through invokeAndWait, so each step finishes
 * before the next starts. The Runnable tasks are static, built once and reused, and the move and
 * release tasks are re-aimed through setTarget before each use. Screen points come from the named
 * port's row in the Ports table and from the visible part of the Package canvas. In interactive
 * mode the caller waits in a secondary event loop, which the script thread exits in its finally
 * block.
 */
package ui.views.packageview;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ui.data.signal.SignalTree;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.table.FilterableTreeTable;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.packageview.PackageView.PackageCanvas;
import ui.views.signals.SignalTreePanel;

/**
 * Scripts the mouse with a Robot. The run sequence shows the Package and
 * Ports views, scrolls to the wbClk port in the Ports tab, clicks and presses
 * the mouse on the wbClk row, then moves across the corners, center and
 * cardinal points of the visible part of the Package view before releasing.
 * The time taken to run the sequence is printed.
 */
public class ScriptedMouseDriver
{

    private final static Runnable showPortsTask = new ShowPortsTask();

    private final static Runnable showPackageViewTask = new ShowPackageViewTask();

    private final static Runnable showPackageTask = new ShowPackageTask();

    private final static Runnable expandAndScrollTask = new ExpandAndScrollTask("wbClk");
    
    private final static Runnable keyboardClickTask = new KeyboardClickTask("wbClk");
    
    private final static Runnable pressMouseTask = new PressMouseTask("wbClk");
    
    private final static MoveMouseTask moveMouseTask = new MoveMouseTask();
    
    private final static ReleaseMouseTask releaseMouseTask = new ReleaseMouseTask();
    
    /**
     * Written by the caller of runScriptedTest and cleared by the script thread, hence volatile.
     */
    private transient static volatile SecondaryLoop secondaryLoop;
    
    public static void runScriptedTest() {
    	new Thread() {
            public void run()
            {
    			// Holds the start time in nanoseconds. The finally block prints the elapsed time
    			// in milliseconds, so 3,250,000,000 ns prints as 3250 ms, even after an exception.
    			long timeout = 0;
    	        try {
    	        	timeout = System.nanoTime();
    				AppEnvironment.printLine("start test");
    				SwingUtilities.invokeAndWait(showPackageViewTask);
    	            SwingUtilities.invokeAndWait(showPortsTask);
    	            SwingUtilities.invokeAndWait(expandAndScrollTask);
    	            SwingUtilities.invokeAndWait(keyboardClickTask);
    	            // The two-second pause happens off the event thread, so the event thread keeps
    	            // handling events meanwhile.
    	            Thread.sleep(2000);
    	            SwingUtilities.invokeAndWait(showPackageTask);
    	            SwingUtilities.invokeAndWait(pressMouseTask);
    	            // One-element arrays carry the results out of the anonymous Runnable, which
    	            // can only capture final locals.
    	            final Point[] startHolder = new Point[1];
    	            final Rectangle[] rectHolder = new Rectangle[1];
    	            SwingUtilities.invokeAndWait(new Runnable() {
    	                public void run() {
    	                    startHolder[0] = ScriptedMouseDriver.portLocationOnScreen("wbClk");
    	                    rectHolder[0] = ScriptedMouseDriver.visibleRectOnScreen();
    	                }
    	            });
    	            Point startLocationMinus1 = startHolder[0];
    	            // The start is the cell's top-left corner plus (5, 5), close to the (7, 7)
    	            // offset where the button was pressed.
    	            startLocationMinus1.translate(5, 5);
    	            Rectangle r = rectHolder[0];
    	            // Right and bottom points use x + width and y + height. For r = (100, 200,
    	            // 400, 300) this gives topRight (500, 200), center (300, 350), n (300, 200), s
    	            // (300, 500), w (100, 350) and e (500, 350).
    	            Point topLeft = new Point(r.x, r.y);
    	            Point topRight = new Point(r.x + r.width, r.y);
    	            Point bottomRight = new Point(r.x + r.width, r.y + r.height);
    	            Point bottomLeft = new Point(r.x, r.y + r.height);
    	            Point center = new Point(r.x + r.width/2, r.y + r.height/2);
    	            Point s = new Point(center.x, center.y + r.height/2);
					Point n = new Point(center.x, center.y - r.height/2);
    	            Point w = new Point(center.x - r.width/2, center.y);
    	            Point e = new Point(center.x + r.width/2, center.y);
    	            ScriptedMouseDriver.moveMouseTo(startLocationMinus1, topLeft);
    	            ScriptedMouseDriver.moveMouseTo(topLeft, bottomRight);
    	            ScriptedMouseDriver.moveMouseTo(bottomRight, bottomLeft);
    	            ScriptedMouseDriver.moveMouseTo(bottomLeft, topRight);
    	            ScriptedMouseDriver.moveMouseTo(topRight, topLeft);
    	            ScriptedMouseDriver.moveMouseTo(topLeft, bottomLeft);
    	            ScriptedMouseDriver.moveMouseTo(bottomLeft, w);
    	            ScriptedMouseDriver.moveMouseTo(w, e);
    	            ScriptedMouseDriver.moveMouseTo(e, n);
    	            ScriptedMouseDriver.moveMouseTo(n, s);
    	            ScriptedMouseDriver.moveMouseTo(s, w);
    	            ScriptedMouseDriver.moveMouseTo(w, n);
    	            ScriptedMouseDriver.moveMouseTo(n, center);
					// The last move goes to screen origin (0, 0), where the button is then
					// released.
					ScriptedMouseDriver.moveMouseTo(center, new Point());
					SwingUtilities.invokeAndWait(releaseMouseTask.setTarget(new Point()));
    	        } catch (InvocationTargetException e) {
    	        	e.printStackTrace();
    			} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
    				AppEnvironment.printLine("done: elapsed time "
    	        			+ (System.nanoTime() - timeout) / 1000000
    	        			+ " ms");
    				if (secondaryLoop != null) {
    					secondaryLoop.exit();
    					secondaryLoop = null;
    				}
    			}
            }
    	}.start();
    	if (AppEnvironment.isInteractive()) {
			secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			// If enter returns false, no loop is running, so the field is cleared.
			if (!secondaryLoop.enter()) {
				secondaryLoop = null;
			}
    	}
	}
    
    private ScriptedMouseDriver() {
	}
    
    private static class ShowPackageViewTask implements Runnable
    {
        @Override
        public void run()
        {
            // Shows the Package view if it exists, and otherwise runs the command that opens it.
            DockableView packageView = mainFrame().getDockManager().findView(ViewType2.PACKAGE);
            if (packageView == null) {
                mainFrame().getCommand(CommandId.PACKAGE_VIEW).execute();
            } else {
            	mainFrame().getDockManager().showView(packageView);
            }
        }
    }
    
    private static class ShowPortsTask implements Runnable
    {
        @Override
        public void run()
        {
			// Selects the Ports view and then reapplies the layout so the selection takes effect
			// on screen.
			mainFrame().getWorkspace().getViewManager().select(ViewType2.PORTS);
			mainFrame().getViewLayout().apply();
        }
    }
    
    /**
     * Makes the ports visible on the displayed PackageCanvas. findDisplayedComponent throws
     * IllegalStateException if the Package view is not shown.
     */
    private static class ShowPackageTask implements Runnable
    {
        @Override
        public void run()
        {
            ((PackageCanvas) findDisplayedComponent(ViewType2.PACKAGE, PackageCanvas.class))
                    .setPortsVisible(true);
        }
    }
    
    private static class ExpandAndScrollTask implements Runnable
    {
        private String portName;

        public ExpandAndScrollTask(String portName)
        {
            this.portName = portName;
        }

        @Override
        public void run()
        {
            SignalTreePanel portsPanel = (SignalTreePanel) findDisplayedComponent(ViewType2.PORTS,
                        SignalTreePanel.class);
            // Expands all rows first, so the port's row exists when its index is looked up and
            // scrolled to.
            portsPanel.expandAll();
            SignalTree portsTree = mainFrame()
                        .getDesign()
                        .getNetlist().getSigTree();
            mainFrame().getViewActivator().activate(portsPanel);
            int row = portsPanel
                    .getObjectIndex(portsTree.findByName(portName));
            portsPanel
                    .getTable3()
                    .scrollRowToVisible(row);
        }
    }
    
    private static class KeyboardClickTask implements Runnable
    {
        private String portName;

        public KeyboardClickTask(String portName)
        {
            this.portName = portName;
        }

        @Override
        public void run()
        {
            Robot robot;
            try {
                robot = new Robot();
                // Releases Shift and Control first, so the click is not combined with those
                // modifiers.
                robot.keyRelease(KeyEvent.VK_SHIFT);
                robot.keyRelease(KeyEvent.VK_CONTROL);
                Point onScreen = portLocationOnScreen(portName);
                // Clicks 7 pixels right of and below the top-left corner of the row's first cell,
                // inside the cell.
                robot.mouseMove(onScreen.x+7, onScreen.y+7);
                robot.mousePress(InputEvent.BUTTON1_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_MASK);
            } catch (AWTException e) {
                e.printStackTrace();
            }
        }
    }
    
    private static class PressMouseTask implements Runnable
    {
        private String portName;

        public PressMouseTask(String portName)
        {
            this.portName = portName;
        }

        @Override
        public void run()
        {
            Robot robot;
            try {
                robot = new Robot();
                // Presses button 1 without releasing it. The button stays held through every later
                // move until ReleaseMouseTask runs.
                robot.setAutoDelay(1);
                Point onScreen = portLocationOnScreen(portName);
                robot.mouseMove(onScreen.x+7, onScreen.y+7);
                robot.mousePress(InputEvent.BUTTON1_MASK);
            } catch (AWTException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Moves the mouse from current toward destination in steps of 16 pixels,
     * then onto the destination.
     */
    private static void moveMouseTo(Point current, Point destination) throws
            InterruptedException, InvocationTargetException
    {
    	moveMouseSmoothly(current, destination, 16);
    }
    
    private static void moveMouseSmoothly(Point current, Point destination, int speed) throws
    		InterruptedException, InvocationTargetException
    {
    	// Each step moves speed pixels on each axis toward the destination, so steps are diagonal
    	// until one axis matches, and then that axis holds still. From (0, 0) to (40, 10) at speed
    	// 16 the steps are (16, 16), then (32, 0), where the distance 12.8 is below 16, and a
    	// final jump to (40, 10).
    	int b = speed;
    	Point pt = new Point(current);
        Point2D.Double destPt2D = new Point2D.Double(destination.x, destination.y);
        // The same Point is mutated and passed again each time. invokeAndWait returns only after
        // the move, so the next change cannot affect it.
        SwingUtilities.invokeAndWait(moveMouseTask.setTarget(pt));
        while (pt.distance(destPt2D) > b) {
            int dx = pt.x > destination.x ? -1 : pt.x < destination.x ? 1 : 0;
			int dy = pt.y > destination.y ? -1 : pt.y < destination.y ? 1 : 0;
            pt.move(pt.x + b * dx, pt.y + b * dy);
            SwingUtilities.invokeAndWait(moveMouseTask.setTarget(pt));
        }
        SwingUtilities.invokeAndWait(moveMouseTask.setTarget(destination));
	}
    
    private static class MoveMouseTask implements Runnable
    {
    	private Point m_location = new Point();

		public MoveMouseTask()
		{
		}
		
		/**
		 * Stores the reference rather than a copy and returns this, so the call can go straight
		 * into invokeAndWait.
		 */
		public MoveMouseTask setTarget(Point target) {
			m_location = target;
			return this;
		}

        public void run()
        {
            Robot robot;
            try {
				robot = new Robot();
				// Each run creates a new Robot, and the 10 ms auto delay follows every move.
				robot.setAutoDelay(10);
				robot.mouseMove(m_location.x, m_location.y);
			} catch (AWTException e) {
				e.printStackTrace();
			}
        }
    }
    
    private static class ReleaseMouseTask implements Runnable
    {
    	private Point m_location = new Point();
    	
    	public ReleaseMouseTask()
    	{
    	}
    	
		public ReleaseMouseTask setTarget(Point m_location) {
			this.m_location = m_location;
			return this;
		}
		
		@Override
		public void run() {
			Robot robot;
			try {
				robot = new Robot();
				robot.setAutoDelay(1);
				robot.mouseMove(m_location.x, m_location.y);
				// Moves to the target first, so the release happens at that point.
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
    }
    
	/**
	 * Looks in the host of the view item first and then in the dock manager. It throws
	 * IllegalStateException when the view is missing or hidden.
	 */
	private static Component findDisplayedComponent(ViewItem viewItem, Class cmpclass)
    {
        DockableView view = mainFrame().getHostFor(viewItem);
        if (view == null) {
            view = mainFrame().getDockManager().findView(viewItem);
        }
		if (view != null && view.isVisible()) {
			return findComponent(view, cmpclass);
		}
		throw new IllegalStateException(viewItem.getName() + " is not displayed");
	}
    
    /**
     * Searches depth-first in component order and returns the first instance of cmpclass, or null
     * when none is found.
     */
    private static Component findComponent(Container view, Class cmpclass)
    {
        Component[] components = view.getComponents();
		for (Component component : components) {
			if (cmpclass.isInstance(component)) {
				return component;
			}
			if (component instanceof Container) {
				Component result = findComponent((Container) component, cmpclass);
				if (result != null) {
					return result;
				}
			}
		}
        return null;
    }
    
    private static Rectangle visibleRectOnScreen() {
    	PackageCanvas canvas = (PackageCanvas) findDisplayedComponent(ViewType2.PACKAGE, PackageCanvas.class);
        Rectangle r = canvas.getVisibleRect();
        // Limits the area to the visible part of the draw bounds. An empty intersection falls back
        // to the whole visible rectangle.
        r = canvas.getDrawBounds().intersection(r);
		if (r.isEmpty()) {
			r = canvas.getVisibleRect();
		}
        Point p = new Point(r.x, r.y);
		// Only the corner is converted to screen coordinates, and the width and height stay the
		// same.
		SwingUtilities.convertPointToScreen(p, canvas);
        return new Rectangle(p, new Dimension(r.width, r.height));
    }
    
    private static Point portLocationOnScreen(String portName) {
    	SignalTreePanel portsPanel = (SignalTreePanel) findDisplayedComponent(ViewType2.PORTS, SignalTreePanel.class);
        SignalTree portsTree = mainFrame().getDesign().getNetlist().getSigTree();
		int row = portsPanel.getObjectIndex(portsTree.findByName(portName));
        FilterableTreeTable portsList = portsPanel.getTable3();
        // Uses the top-left corner of the row's first cell, spacing included, converted to screen
        // coordinates.
        Point startDragPoint = portsList.getCellRect(row, 0, true).getLocation();
		SwingUtilities.convertPointToScreen(startDragPoint, portsList);
		return startDragPoint;
    }
	
	private static FloorplanView mainFrame()
    {
        // Casts the current design view to FloorplanView for every lookup in this class.
        return (FloorplanView) GuiActions.getDesignView();
    }
    
    
}
