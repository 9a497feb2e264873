/*
 * Shows a banner that offers block or connection automation for the host's design, and opens the
 * matching chooser when the user picks an action. refresh shows the banner at once while the GUI
 * and Tcl side are idle; otherwise it starts updateTimer, which retries later and is stopped again
 * by showAutomationMenu or cleanup. showAutomationMenu caches the two availability flags until the
 * next forced refresh. The two chooser methods either hand the list to the host context, when
 * context automation is enabled, or build a popup whose items call runAutomation, which opens
 * AutomationDialog.
 */
package ui.views.systembuilder;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.addr.Automation;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcltasksi;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.BannerPanel2.BannerStyleKind;

public class ApplyAutomationBar extends BannerPanel2
{
	private BlockDesign block;
	private SystemBuilderView host;
	
	/**
	 * Created with 2000 and a name; started by refresh only while it is not already running, and
	 * stopped by showAutomationMenu and cleanup.
	 */
	private ActionTimer updateTimer;
	private boolean blockAutomationAvailable = false;
	private boolean connectionAutomationAvailable = false;
	/**
	 * Starts true so the first showAutomationMenu call computes both flags; afterwards they are
	 * recomputed only after refresh(true).
	 */
	private boolean needsRefresh = true;
	
	public ApplyAutomationBar(SystemBuilderView host)
	{
		super(false);
		
		this.host = host;
		this.block = host.getModel11();
		
		updateTimer = new ActionTimer(2000, "RSBApplyAutomationBar Update Bar Timer")
		{
			@Override
			public void timerActionPerformed()
			{
				// Same idle test as refresh minus the Tcl GUI-event check; while any condition
				// fails, this tick does nothing and the banner keeps its old state.
				if ((AppEnvironment.isGuiBusy() == false) && 
						(AppEnvironment.isTaskRunning() == false) && 
						(TclCommandManager.getInstance().isTclEventLoopRunning()) &&
						(ApplyAutomationBar.this.host.hasSelectionListener() == false))
				{	
					showAutomationMenu();
				}
			}
		};		
	}
	
	/**
	 * Stops the timer so a pending tick cannot call showAutomationMenu after host and block have
	 * been cleared.
	 */
	public void cleanup()
	{
		// clean up temporary fields
		this.host = null;
		this.block = null;
		
		updateTimer.stop();
	}

	
	public boolean isBlockAutomationAvailable()
	{
		return this.blockAutomationAvailable;
	}
	
	public boolean isConnectionAutomationAvailable()
	{
		return this.connectionAutomationAvailable;
	}
	
	/**
	 * refresh(false) reuses the cached availability flags and only redraws; refresh(true) makes
	 * the next showAutomationMenu query the automation rules again, whether that happens now or on
	 * a timer tick.
	 */
	public void refresh(boolean forceRefresh)
	{
		if (forceRefresh)
		{
			needsRefresh = true;
		}
		
		if((tcltasksi.task_manager_isGUIEventActive() == 0) && 
				(AppEnvironment.isGuiBusy() == false) && 
				(AppEnvironment.isTaskRunning() == false) &&
				(TclCommandManager.getInstance().isTclEventLoopRunning()) &&
				(host.hasSelectionListener() == false))
		{
			showAutomationMenu();
		}
		else
		{
			if (updateTimer.isRunning() == false)
			{
				updateTimer.start();
			}
		}
	}
	
	/**
	 * The overlay is hidden first and is shown again only when nothing can be automated and the
	 * host is empty.
	 */
	private void showAutomationMenu()
	{
		host.setOverlayVisible(false);
		
		ArrayList<AnchorNode> blocks;
	
		if(FeatureFlags.isContextAutomationEnabled())
		{
			blocks = host.getDesign().getSubBlocks(true);
		}
		else
		{
			blocks = host.collectSubBlocks();
		}
		
		// The design itself goes at index 0 so the availability checks cover the top design as
		// well as its sub-blocks.
		blocks.add(0, host.getDesign());
		
		if (needsRefresh)
		{
			Automation automation = ConnectionFinder.forBlock(block).getRules().getAutomation();
			
			this.blockAutomationAvailable = automation.isBlockAutomatable(block, blocks, false);
			this.connectionAutomationAvailable = automation.isConnectionAutomatable(block, blocks, false);
			
			needsRefresh = false;
		}
		
		// With neither kind available the banner hides; an empty host also gets its overlay back.
		if ((blockAutomationAvailable == false) && (connectionAutomationAvailable == false))
		{
			if (host.isEmpty())
			{
				setVisible(false);
				host.setOverlayVisible(true);
			}
			else
			{
				setVisible(false);
			}
		}
		else
		{
			ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
			
			setStyle(BannerStyleKind.INFO);
			setIcon(Icons.RSB_AUTOMATE_RSB_BLOCK);
			
			// The first item is plain text with no action; each button after it is added only for
			// an available kind.
			actions.add(new ActionItem("Designer Assistance available.", Strings2.RSBApplyAutomationBar_DESIGNER_ASSISTANCE_AVAILABLE));
			
			if (blockAutomationAvailable)
			{
				actions.add(new ActionItem("Run Block Automation",
						new BannerAction()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						showBlockMenu();
					}

					@Override
					public boolean isEnabled()
					{
						// Actions stay disabled while the GUI is busy or a task runs, matching the
						// idle test used before showing the banner.
						return (AppEnvironment.isGuiBusy() == false) && (AppEnvironment.isTaskRunning() == false);
					}
				}, Strings2.RSBApplyAutomationBar_RUN_BLOCK_AUTOMATION) );
			}
			
			if (connectionAutomationAvailable)
			{
				actions.add(new ActionItem("Run Connection Automation",
						new BannerAction()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						showConnectionMenu();
					}

					@Override
					public boolean isEnabled()
					{
						return (AppEnvironment.isGuiBusy() == false) && (AppEnvironment.isTaskRunning() == false);
					}
				}, Strings2.RSBApplyAutomationBar_RUN_CONNECTION_AUTOMATION) );
				
			}
			
			setActions(actions);
			setVisible(true);
		}
		
		updateTimer.stop();
	}

	
	/**
	 * Does nothing while the host context is busy, so a second chooser or run cannot start during
	 * one in progress.
	 */
	private void showBlockMenu()
	{
		if (host.getContext().isBusy())
		{
			return;
		}
	
		Automation automation = ConnectionFinder.forBlock(block).getRules().getAutomation();
		
		// create popup menu based on the items
		JPopupMenu menu = new ResourcePopupMenu();
		ArrayList<AnchorNode> items;
	
		if(FeatureFlags.isContextAutomationEnabled())
		{
			items = host.getDesign().getSubBlocks(true);
		}
		else
		{
			items = host.collectSubBlocks(); 
		}
		
		items.add(0, host.getDesign());
		
		if(FeatureFlags.isContextAutomationEnabled())
		{
			// The true argument selects block items here; showConnectionMenu passes false for the
			// same list.
			host.getContext().showItems(items, true, host.getWindow());
		}
		else
		{
			for (DesignItem item : automation.getItems(items))
			{
				ResourceMenuItem menuItem = new ResourceMenuItem(item.getFullName(), Icons.RSB_BLOCK, (Resource2) null);
				// Every item returned by getItems must be an AnchorNode, or this cast throws
				// ClassCastException.
				final AnchorNode anchor = (AnchorNode) item;
	
				menuItem.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						runAutomation(anchor);
					}
				});
	
				addHoverListener(menuItem, anchor);
	
				menu.add(menuItem);
			}
	
			// resolve position in the local space and show
			Point p = MouseInfo.getPointerInfo().getLocation();
	
			// Converts the screen pointer into this bar's space; e.g. pointer at screen (500,300)
			// with the bar at (100,250) gives (400,50), and the offset below shows the menu at
			// (410,60), just beside the cursor.
			SwingUtilities.convertPointFromScreen(p, this);
	
			p.x += 10;
			p.y += 10;
	
			menu.show(this, p.x, p.y);
		}
	}
	
	/**
	 * Highlights the single object while the pointer is over its menu item; leaving or releasing
	 * the item restores the host highlight, so it does not stay after a click.
	 */
	private void addHoverListener(final ResourceMenuItem menuItem, final SelectableObject object)
	{
		menuItem.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				ArrayList<SelectableObject> objs = new ArrayList<SelectableObject>();
				objs.add(object);
				host.addToHighlight(objs);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				host.restoreHighlight();
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				host.restoreHighlight();
			}
		});
	}
	
	private void showConnectionMenu()
	{
		if (host.getContext().isBusy())
		{
			return;
		}
		
		Automation automation = ConnectionFinder.forBlock(block).getRules().getAutomation();
	
		// create popup menu based on the items
		JPopupMenu menu = new ResourcePopupMenu();
		ArrayList<AnchorNode> items;
		
		if(FeatureFlags.isContextAutomationEnabled())
		{
			items = host.getDesign().getSubBlocks(true);
		}
		else
		{
			items = host.collectSubBlocks(); 
		}
	
		items.add(0, host.getDesign());
		
		if(FeatureFlags.isContextAutomationEnabled())
		{
			host.getContext().showItems(items, false, host.getWindow());
		}
		else
		{
			for (DesignItem child : automation.getConnections(items))
			{
				String name = child.getName();
	
				// Endpoint is tested first, so an item that is both an Endpoint and a Port is
				// listed with the interface icon; items that are neither are skipped.
				if (child instanceof Endpoint)
				{
					final Endpoint endpoint = (Endpoint) child;
	
					if (endpoint instanceof BifPort)
					{
						// Bus-interface ports show their full name, other endpoints only their
						// short name; Pin ports below follow the same rule.
						name = child.getFullName();
					}
	
					ResourceMenuItem menuItem = new ResourceMenuItem(name, Icons.RSB_BLOCK_INTERFACE, (Resource2) null);
	
					menuItem.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent event)
						{
							runAutomation(endpoint);
						}
					});
	
					addHoverListener(menuItem, (SelectableObject) endpoint);
					menu.add(menuItem);
				}
				else if (child instanceof Port)
				{
					if (child instanceof Pin)
					{
						name = child.getFullName();
					}
	
					ResourceMenuItem menuItem = new ResourceMenuItem(name, Icons.RSB_BLOCK_PORT, (Resource2) null);
					final DesignItem port = child;
	
					menuItem.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent event)
						{
							runAutomation(port);
						}
					});
	
					addHoverListener(menuItem, (SelectableObject) port);
					menu.add(menuItem);
				}
			}
	
			// resolve position in the local space and show
			Point p = MouseInfo.getPointerInfo().getLocation();
	
			SwingUtilities.convertPointFromScreen(p, this);
	
			p.x += 10;
			p.y += 10;
	
			menu.show(this, p.x, p.y);
		}
	}
	
	private void runAutomation(DesignItem item)
	{
		if (host.getContext().isBusy())
		{
			return;
		}
		
		// The title follows the item type: anchor nodes are blocks, and anything else came from
		// the connection menu.
		String title = (item instanceof AnchorNode) ? "Run Block Automation" : "Run Connection Automation";
		Automation automation = ConnectionFinder.forBlock(block).getRules().getAutomation();
		ArrayList<String> argNames = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();
		
		// fillArgs must add at least one entry to args, since only args.get(0) is passed to the
		// dialog and an empty list would throw there.
		automation.fillArgs(item, argNames, args);
		
		AutomationDialog automationDlg = new AutomationDialog(host.getWindow(), host.getProject(), title, block, args.get(0), item);
		automationDlg.showCentered();
	}
}
