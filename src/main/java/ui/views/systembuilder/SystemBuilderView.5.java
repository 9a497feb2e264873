/*
 * Shows a block design on an Nlview schematic canvas and keeps the canvas in step with the
 * project's selection and color highlights, which it sends to Nlview as text commands. It also
 * binds mouse strokes for area zoom or area select, scrolls on arrow and page keys, and starts a
 * drag export of selected items. It paints overlays (selection markers, highlight rings, pin
 * icons) at points it finds by passing an item's describeObject argument list to getSpotLocation
 * or getBodyBounds. Hierarchy checks and path names are all measured from the blockDesign
 * container. The temporary highlight set by addToHighlight stays in place until restoreHighlight
 * undoes it.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import ui.data.Highlighter2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.ReposBlock;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.resources.Strings2;
import ui.resources.Help;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.DockableView;
import ui.views.schematic.BusPathGroup;

public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener,
	GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable,
	CurrentLayoutProvider
{
	/**
	 * Container whose level is treated as the top of the hierarchy: items directly in it get short
	 * names, and isUnderRoot and touchesRoot measure depth from it.
	 */
	private BlockContainer blockDesign;
	private BlockDesign design;

	private Nlview nlview;
	private BlockDesignView context;

	/**
	 * Maps a pin to the endpoints it stands for; collectPins expands a pin into these endpoints,
	 * and pins without an entry are ignored.
	 */
	private HashMap<Port, List<Endpoint>> pinsByNet = new HashMap<Port, List<Endpoint>>();
	private DiagramMouseListener canvasListener;

	private ResourceToggleButton autoHideToggle;

	/**
	 * Highlighted item.
	 */
	private ArrayList<SelectableObject> highlightedItems = new ArrayList<SelectableObject>();

	/**
	 * Color of highlighted item.
	 */
	private ArrayList<Color> colorList = new ArrayList<Color>();

	/**
	 * Items that paintOutlinedItems marks with a pinned icon; only those visible on the current
	 * page are drawn.
	 */
	private ArrayList<SelectableObject> draggedObjects = new ArrayList<SelectableObject>();

	/**
	 * Start zoom area mode.
	 */
	@Override
	public void startZoomAreaMode()
	{
		beginAreaMode("Zoom area");
	}

	/**
	 * Start select area mode.
	 */
	public void startSelectAreaMode()
	{
		beginAreaMode("Select area");
	}

	@Override
	public boolean isActiveZoom()
	{
		// With no page or an empty view there is nothing to zoom, so zoom is reported inactive
		// whatever the zoom value is.
		if (getPageNumber() == 0 || isEmpty())
			return false;
		return getZoom() < 5;
	}

	@Override
	public boolean isZoomToLarge()
	{
		Dimension parent = getPageSize();

		// check NPE
		if (parent == null)
		{
			return false;
		}

		double topX = parent.getWidth(), topY = parent.getHeight();

		// True when either side of the page is more than half the canvas, e.g. a 900-wide page on
		// a 1600-wide canvas (900 > 800) counts as too large.
		return topX > nlview.getWidth() / 2.0 || topY > nlview.getHeight() / 2.0;
	}

	@Override
	public boolean canZoom()
	{
		return true;
	}

	private void beginAreaMode(String label)
	{
		// Zoom stroke bindings are dropped first so the stroke-1 bindings below decide what a drag
		// does.
		unbindZoomStrokes();

		// Plain and ctrl left drags both draw a labelled rubber-band rectangle and report it back
		// by callback; resetMouseBindings later restores the normal actions.
		runCommandLine("bind stroke-1" //
			+ " -action callback" //
			+ " -echo_type rectangle" //
			+ " -autoscroll" //
			+ " -echo_text " + "\"" + label + "\""//
			+ BusPathGroup.getBindOptions()//
		);

		runCommandLine("bind ctrl-stroke-1" //
			+ " -action callback" //
			+ " -echo_type rectangle" //
			+ " -autoscroll" //
			+ " -echo_text " + "\"" + label + "\""//
			+ BusPathGroup.getBindOptions()//
		);

		nlview.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Key handler.
	 *
	 */
	private class KeyHandler implements KeyListener
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
			// Empty, KeyHandler have interfaces to be implemented.
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_LEFT)
			{
				scrollLeftSmall();
			}
			else if (keyCode == KeyEvent.VK_RIGHT)
			{
				scrollRightSmall();
			}
			else if (keyCode == KeyEvent.VK_UP && e.getModifiers() == 0)
			{
				scrollUpSmall();
			}
			else if (keyCode == KeyEvent.VK_DOWN && e.getModifiers() == 0)
			{
				scrollDownSmall();
			}
			else if (keyCode == KeyEvent.VK_PAGE_UP)
			{
				// Ctrl turns page up and page down into page-wise horizontal scrolling.
				if (e.isControlDown())
				{
					scrollPageLeft();
				}
				else
				{
					scrollPageUp();
				}
			}
			else if (keyCode == KeyEvent.VK_PAGE_DOWN)
			{
				if (e.isControlDown())
				{
					scrollPageRight();
				}
				else
				{
					scrollPageDown();
				}
			}
			else if (ComponentUtils.isEscapeKey(e))
			{
				// Escape cancels a stroke binding in progress, such as an area rectangle being
				// drawn.
				runCommandWithArg("bind", "-cancel");
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			// Empty, KeyHandler have interfaces to be implemented.
		}
	}

	/**
	 * Starts a drag-and-drop export of selected items.
	 */
	private class DragHandler extends TransferHandler
	{

		public void startDrag(MouseEvent inEvent, DesignItem task)
		{
			// Shift drags never start an export, and an export starts only when the item under the
			// pointer is already selected.
			if (!inEvent.isShiftDown())
			{
				if (context.getProjectDataJ().isSelected((SelectableObject) task))
				{
					exportAsDrag(nlview, inEvent, TransferHandler.COPY);
				}
			}
		}

		@Override
		protected Transferable createTransferable(JComponent component)
		{
			// placeholder content: no data flavors are offered
			return new Transferable()
			{
				@Override
				public DataFlavor[] getTransferDataFlavors()
				{
					return new DataFlavor[0];
				}

				@Override
				public Object getTransferData(DataFlavor flavor)
				{
					return null;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor)
				{
					return true;
				}
			};
		}

		@Override
		public int getSourceActions(JComponent component)
		{
			return COPY;
		}
	}

	private class ShowInterfacesOnlyAction extends AbstractAction
	{
		private boolean interfacesOnly = false;

		public ShowInterfacesOnlyAction()
		{
			putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String shortDescr = "Show interface connections only";
			String longDesc = "Show interface connections only. This mode is turned off when you modify the block design";
			putValue(Action.SHORT_DESCRIPTION, shortDescr);
			putValue(Action.LONG_DESCRIPTION, Help.getText(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(Action.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setInterfacesOnly(boolean interfacesOnly)
		{
			this.interfacesOnly = interfacesOnly;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// While interfaces-only mode is set, the action does nothing; otherwise it clears
			// highlights and refreshes the view.
			if (interfacesOnly)
			{		
				return;
			}
			clearHighlights();
			refreshHelper();
		}
	}

	public void resetMouseBindings()
	{
		// With swapped mouse buttons, stroke-2 and ctrl-stroke-1 are set to no action; otherwise
		// ctrl plus left drag pans. Either way stroke-1 is reset, which ends the area mode started
		// by beginAreaMode.
		if (AppEnvironment.swapLeftMiddleButtons())
		{
			runCommandWithThreeArgs("bind", "stroke-2", "-action", "");
			runCommandWithThreeArgs("bind", "ctrl-stroke-1", "-action", "");
		}
		else
		{
			runCommandWithThreeArgs("bind", "ctrl-stroke-1", "-action", "pan");
		}
		runCommandWithThreeArgs("bind", "stroke-1", "-action", "");
		autoHideToggle.setSelected(false);
	}

	private Collection<BlockContainerData> collectNets(Collection<? extends SelectableObject> list)
	{
		Collection<BlockContainerData> nets = new ArrayList<BlockContainerData>();
		BlockContainerData o;
		// Builds an ordered list of folded blocks that hold the given items, each one preceded by
		// any folded ancestors it has below blockDesign. Items outside the design, blocks not
		// below blockDesign, unfolded blocks and blocks already listed are skipped.
		for (SelectableObject d : list)
		{

			if (!design.contains(d))
			{
				continue;
			}

			o = getOwningNet(d);
			if (o != null && isUnderRoot(o))
			{
				if (!isUnfolded(o) && !nets.contains(o))
				{
					BlockContainer container = o.getParent();
					// Ancestors are all inserted at this fixed index while walking upward, so the
					// outermost one ends up first. For C in B in A in blockDesign, B goes in at i,
					// then A goes in at i before it, and C is appended: ..., A, B, C.
					int i = nets.size();
					while (container != null && !container.equals(blockDesign))
					{
						BlockContainerData net = container.getBlock();
						// An unfolded ancestor stops the walk, so no block above it is added.
						if (isUnfolded(net))
						{
							break;
						}

						if (!nets.contains(net))
						{
							((ArrayList<BlockContainerData>) nets).add(i, container.getBlock());
						}

						container = container.getBlock().getParent();
					}
					nets.add(o);
				}
			}
		}

		return nets;
	}

	private Collection<Endpoint> collectPins(Collection<? extends SelectableObject> list)
	{
		Collection<Endpoint> pins = new ArrayList<Endpoint>();

		BlockContainerData o;

		for (SelectableObject d : list)
		{
			// Only pins that have a pinsByNet entry and belong to the design are expanded; pins of
			// the root block itself are accepted along with pins of blocks below it.
			if (d instanceof Pin && pinsByNet.get((Port) d) != null && design.contains(d))
			{
				o = getOwningNet(d);

				if (o != null && (o.equals(blockDesign.getBlock()) || isUnderRoot(o)))
				{
					pins.addAll(pinsByNet.get((Port) d));
				}
			}
		}

		return pins;
	}

	/**
	 * Returns the block that owns the given object, or null.
	 */
	private BlockContainerData getOwningNet(SelectableObject d)
	{
		if (!(d.getObjectType() instanceof RsbObjectType))
		{
			return null;
		}
		// Each object type is mapped to the block of the container that holds it; for ports and
		// interfaces on a block, that is the block's parent container.
		switch ((RsbObjectType) d.getObjectType())
		{
			case RSB_INTERFACE_CONN :
				return ((InterfaceConnection) d).getParent().getBlock();
			case RSB_NET :
				return ((Net) d).getParent().getBlock();
			case RSB_HIERBLOCK :
			case RSB_BLOCK :
				// A block whose parent is not a BlockContainer falls through the break and yields
				// null.
				if (((AnchorNode) d).getParent() instanceof BlockContainer)
				{
					return ((AnchorNode) d).getParent().getBlock();
				}
				break;
			case RSB_BLOCK_INTERFACE :
				return ((BifPort) d).getParentBlock().getParent().getBlock();
			case RSB_EXTERNAL_INTERFACE :
				return ((BusEndpoint) d).getParent().getBlock();
			case RSB_EXTERNAL_PORT :
				return ((BlockPort) d).getParent().getBlock();
			case RSB_BLOCK_PORT :
				return ((Pin) d).getParentBlock().getParent().getBlock();
			default :
				return null;
		}
		return null;
	}

	private boolean isUnderRoot(BlockContainerData container)
	{
		// The root block itself is not counted as under the root.
		if (blockDesign.getBlock().equals(container))
		{
			return false;
		}

		BlockContainer parent = container.getParent();
		// Walks up the container chain: reaching blockDesign means true, while reaching the
		// design's root container or running out of parents means false.
		while (parent != null)
		{
			if (parent.equals(blockDesign))
			{
				return true;
			}
			if (parent.equals(design.getRootContainer()))
			{
				break;
			}
			parent = parent.getBlock().getParent();
		}
		return false;
	}

	private void refreshSelectionBinding()
	{
		updateClick3Binding();
	}

	public void selectItemsInNlview()
	{
		// The listener is detached while selection commands run, so it is not notified of the
		// selection changes made here.
		removeNlviewListener();

		NlviewArgList argList = new NlviewArgList();
		for (Iterator<? extends SelectableObject> iter = context.getProjectDataJ().iterator(); iter.hasNext();)
		{
			final SelectableObject schematicItem = iter.next();
			appendItemArgs(schematicItem, argList);
		}
		// Clears the canvas selection, then adds each item in its own command; a failing item is
		// skipped so the rest are still selected.
		runCommandLine("selection {}");

		for (int i = 0; i < argList.length(); i++ )
		{
			final String cmd = "selection -append -itemized {" + argList.item(i) + "}";
			try
			{
				nlview.commandLine(cmd);
			}
			catch (NlviewException e)
			{
			}
		}

		// The listener is reattached even if some commands failed.
		reattachNlviewListener();
	}

	public void updateClick3Binding()
	{
		removeNlviewListener();

		NlviewArgList argList = new NlviewArgList();
		for (Iterator<? extends SelectableObject> iter = context.getProjectDataJ().iterator(); iter.hasNext();)
		{
			final SelectableObject schematicItem = iter.next();
			appendItemArgs(schematicItem, argList);
		}

		try
		{
			// Selects everything in one merged command; -ignore is passed along with the merged
			// item list.
			final String selectionArgs = "selection -ignore {" + argList.merge() + "}"; //$NON-NLS-1$
			nlview.commandLine(selectionArgs);
		}
		catch (NlviewException e)
		{
			// fall back to selecting all items one by one
			selectItemsInNlview();
		}

		final String selection = runCommandLine("selection"); //$NON-NLS-1$
		NlviewArgList selectedItems = new NlviewArgList();
		// An empty selection string leaves the click-3 binding as it was.
		if (selection.length() > 0)
		{
			try
			{
				selectedItems.split(selection);
			}
			catch (NlviewArgListException e)
			{
			}
			// With at most one item selected, or if the selection string could not be split,
			// click-3 performs a selection; with several items selected it is bound to no action.
			if (selectedItems.length() <= 1)
			{
				runCommandLine("bind click-3 -action selection"); //$NON-NLS-1$
			}
			else
			{
				runCommandLine("bind click-3 -action \"\""); //$NON-NLS-1$
			}
		}
		reattachNlviewListener();
	}

	public void highlightByColor()
	{
		// ensure 'old' highlighting is removed
		runCommandLine("highlight {}");

		// all items within one color group get the same color
		for (Iterator<Highlighter2.ColorGroup> iter = context.getProjectLite().colorGroups(); iter
			.hasNext();)
		{
			NlviewArgList argList = new NlviewArgList();
			Highlighter2.ColorGroup group = iter.next();
			// Groups are matched to Nlview colors by index, taken from the layout store's table
			// for the group's color.
			final int n = layoutStore.getColorIndex(group.getColor());
			for (SelectableObject schematicItem : group)
			{
				appendItemArgs(schematicItem, argList);
			}
			runCommandLine("highlight  -fill -append -width 4 -color " + n + " -ignore {" + argList.merge() + '}');
		}
	}

	@Override
	public boolean isActive()
	{
		if (getPageNumber() == 0)
		{
			return false;
		}

		Iterator<SelectableObject> it = context.getProjectDataJ().selectedIterator();

		while (it.hasNext())
		{
			// True as soon as one selected item has a description and a location on the current
			// page.
			NlviewArgList list = describeObject(it.next());
			if (list == null)
			{
				continue;
			}

			Point spot = getSpotLocation(list);
			if (spot != null)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void deactivate()
	{
		if (getPageNumber() == 0)
		{
			return;
		}

		Iterator<SelectableObject> it = context.getProjectDataJ().selectedIterator();

		List<NlviewArgList> largs = new ArrayList<NlviewArgList>();
		while (it.hasNext())
		{
			NlviewArgList list = describeObject(it.next());

			if (list.length() <= 0)
			{
				continue;
			}

			Point spot = getSpotLocation(list);
			if (spot != null)
			{
				largs.add(list);
			}
		}

		// Centers the view on every selected item that has a location on the page; false is passed
		// as the second argument.
		searchAndCenter(largs, false);
	}

	protected void paintRoutes(Graphics2D g)
	{
		if (getPageNumber() == 0)
		{
			return;
		}

		Stroke oldStroke = g.getStroke();
		// Markers are drawn with a 3-wide stroke in each item's project color; the old stroke is
		// restored afterwards.
		g.setStroke(StrokeFactory.createStroke(3));

		Iterator<SelectableObject> it = context.getProjectDataJ().selectedIterator();
		while (it.hasNext())
		{
			SelectableObject item = it.next();
			Color col = context.getProjectDataJ().getColor(item);

			ArrayList<Point> pts = new ArrayList<Point>();
			NlviewArgList list = describeObject(item);

			if (list.length() > 0)
			{
				Point p = getSpotLocation(list);
				if (p != null)
				{
					pts.add(p);
					StrokeFactory.drawMarkers(g, pts, col, col, col, 1.0, false);
				}
			}
		}
		g.setStroke(oldStroke);
	}

	/**
	 * Add to color highlight
	 */
	public void addToHighlight(ArrayList<SelectableObject> items)
	{
		// Does nothing while a temporary highlight is still active, so a second call cannot
		// overwrite the saved colors before restoreHighlight runs; an empty list also does
		// nothing.
		if (highlightedItems.size() > 0 || items.size() == 0)
		{
			return;
		}

		highlightedItems.clear();
		colorList.clear();

		ArrayList<SelectableObject> changedItems = new ArrayList<SelectableObject>();
		// The current selection is copied before highlighting and selected again afterwards with
		// this view as source.
		changedItems.addAll(context.getProjectDataJ().getSelectedItems());
		Highlighter2 hl = context.getProjectLite();

		for (SelectableObject item : items)
		{
			// Duplicate items in the input are highlighted once and keep one saved color.
			if (highlightedItems.contains(item))
			{
				continue;
			}
			highlightedItems.add(item);
			// findColor may return null for an item with no color; restoreHighlight then only
			// removes the item's highlight.
			colorList.add(hl.findColor(item));
			hl.addObject(item, ColorScheme.getInstance().getHighlightColor(10));
		}

		if (changedItems.size() > 0)
		{
			context.getProjectDataJ().select(changedItems.iterator(), this);
		}
		repaint();
	}

	/**
	 * Restore highlight color
	 */
	public void restoreHighlight()
	{
		Highlighter2 hl = context.getProjectLite();
		// Relies on both lists being index-aligned: each item loses its temporary color and gets
		// its saved color back, if it had one.
		for (int i = 0; i < highlightedItems.size(); i++)
		{
			hl.removeObject(highlightedItems.get(i));
			if (colorList.get(i) != null)
			{
				hl.addObject(highlightedItems.get(i), colorList.get(i));
			}
		}
		// Clearing and repainting happen only when something was highlighted, so calling this with
		// nothing highlighted does nothing.
		if (highlightedItems.size() > 0)
		{
			highlightedItems.clear();
			colorList.clear();
			repaint();
		}
	}

	/**
	 * Draw highlight rings
	 */
	private void paintHighlightRings(Graphics2D g)
	{
		if (highlightedItems.size() == 0 || getPageNumber() == 0)
		{
			return;
		}

		for (SelectableObject item : highlightedItems)
		{
			Stroke oldStroke = g.getStroke();
			Color oldColor = g.getColor();
			g.setStroke(StrokeFactory.createStroke(3));
			ArrayList<Point> pts = new ArrayList<Point>();

			NlviewArgList list = describeObject(item);

			if (list.length() > 0)
			{
				Point p = getSpotLocation(list);
				if (p != null)
				{
					pts.add(p);

					// Two circles of radius 4 and 8 around the item's point; for a point (100, 50)
					// they are the ellipses (96, 46, 8, 8) and (92, 42, 16, 16).
					int r = 4;
					Ellipse2D.Float circ = new Ellipse2D.Float(p.x - r, p.y - r, 2 * r, 2 * r);
					g.setColor(ColorScheme.getInstance().getHighlightColor(10));
					g.draw(circ);

					r = 8;
					circ = new Ellipse2D.Float(p.x - r, p.y - r, 2 * r, 2 * r);
					g.draw(circ);

				}
			}

			g.setStroke(oldStroke);
			g.setColor(oldColor);
		}
	}

	/**
	 * Draws a pin icon over each dragged item that is visible on the page.
	 */
	public void paintOutlinedItems(Graphics2D g)
	{
		if (draggedObjects.size() == 0 || getPageNumber() == 0)
		{
			return;
		}

		for (SelectableObject item : draggedObjects)
		{
			if (!isItemVisibleOnPage(item))
			{
				continue;
			}
			Stroke oldStroke = g.getStroke();
			Color oldColor = g.getColor();
			g.setStroke(StrokeFactory.createStroke(3));

			NlviewArgList list = describeObject(item);
			if (list.length() > 0)
			{
				Rectangle bodyBounds = getBodyBounds(list);

				Rectangle bounds;
				// Block-like items get a 16-unit icon area set 20 units in from the right edge and
				// 4 down from the top. Once converted to screen space it is capped at 48 wide and
				// centered: a width of 80 moves x by 16. A height over 48 shifts y by half the
				// excess, but the height is kept.
				if (item instanceof AnchorNode) 
				{
					int x = bodyBounds.x + bodyBounds.width - 20;
					int y = bodyBounds.y + 4;
					bounds = toScreenRectangle(x, y, x+16, y+16);
					if(bounds.width > 48) {
						bounds.x += (bounds.width - 48) >> 1;
						bounds.width = 48;
					}
					if(bounds.height > 48) {
						bounds.y += (bounds.height - 48) >> 1;
					}
				}
				else 
				{
					// Other items get a 5-unit area near the top right corner; bodies taller than
					// they are wide use the center x and a quarter of the height instead.
					int x = bodyBounds.x + bodyBounds.width - 12;
					int y = bodyBounds.y + 2;
					if(bodyBounds.width < bodyBounds.height) {
						x = bodyBounds.x + bodyBounds.width / 2;
						y = bodyBounds.y + bodyBounds.height / 4;
					}
					bounds = toScreenRectangle(x, y, x+5, y+5);
					if (bounds.width < 10) {
						bounds.x += 2;
					}
				}
				
				// The icon is square and at least 6 pixels; when the area is narrower it is
				// shifted left by the difference, e.g. width 4 gives a 6-pixel icon moved 2 pixels
				// left.
				int zoomlevel = Math.max(bounds.width, 6);
				java.awt.Point onScreen = new java.awt.Point(bounds.x, bounds.y);

				if (bounds.width < zoomlevel) { 
					onScreen.translate(bounds.width - zoomlevel, 0);
				}

				g.setColor(ColorScheme.getInstance().getHighlightColor(10));
				g.drawImage(Icons.getScaledImage(Icons.RSB_PINNED_ON_CANVAS.getName(), zoomlevel, zoomlevel
								),onScreen.x, onScreen.y,zoomlevel, zoomlevel, null);
			}
			g.setStroke(oldStroke);
			g.setColor(oldColor);
		}
	}

	private void removeNlviewListener()
	{
		nlview.removeNlviewListener(canvasListener);
	}

	private void reattachNlviewListener()
	{
		removeNlviewListener();
		nlview.addNlviewListener(canvasListener);
	}

	/** Returns the hierarchical path of the block that holds the item. */
	private String getElementPath(DesignItem data)
	{
		if (data instanceof BlockPort)
		{
			return getBlockPath(((BlockPort) data).getParent());
		}
		else if (data instanceof BusEndpoint)
		{
			return getBlockPath(((BusEndpoint) data).getParent());
		}
		else if (data instanceof Pin)
		{
			return getBlockPath(((Pin) data).getParentBlock().getParent());
		}
		else if (data instanceof BifPort)
		{
			return getBlockPath(((BifPort) data).getParentBlock().getParent());
		}
		else if (data instanceof AnchorNode)
		{
			// The root block itself has an empty path.
			if (((AnchorNode) data).equals(blockDesign.getBlock()))
			{
				return "";
			}
			return getBlockPath(((AnchorNode) data).getParent());
		}
		else if (data instanceof Net)
		{
			return getBlockPath(((Net) data).getParent());
		}
		else if (data instanceof InterfaceConnection)
		{
			return getBlockPath(((InterfaceConnection) data).getParent());
		}

		return "";
	}

	/**
	 * getBlockPath
	 *
	 * @param data
	 *            BlockContainer
	 * @return String
	 */
	private String getBlockPath(BlockContainer data)
	{
		// Containers equal to blockDesign give an empty path, so items at the top level get no
		// prefix.
		if (data.equals(blockDesign))
		{
			return "";
		}
		return getHierarchicalName(data.getBlock());
	}

	/**
	 * getHierarchicalName
	 *
	 * @param data
	 *            AnchorNode
	 * @return String
	 */
	public String getHierarchicalName(AnchorNode data)
	{
		// A block with no parent, or one directly in blockDesign, is named by its own name alone.
		if (data.getParent() == null)
		{
			return data.getName();
		}
		if (data.getParent().equals(blockDesign))
		{
			return data.getName();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(data.getName());

		AnchorNode parentBlockData = data.getParent().getBlock();

		// Adds ancestor names in front, each followed by the separator, until the root block is
		// reached. For C in B in A: "C", then B + sep + "C", then A + sep + B + sep + C. A block
		// with no parent ends the walk early and is logged.
		while (!parentBlockData.equals(blockDesign.getBlock()))
		{
			sb.insert(0, parentBlockData.getName() + getPathSeparator());
			BlockContainer parent = parentBlockData.getParent();
			if (parent == null)
			{
				AppEnvironment.log("Block name without parent : " + parentBlockData.getName());
				break;
			}
			parentBlockData = parent.getBlock();
		}

		return sb.toString();
	}

	private String getDisplayName(AnchorNode data)
	{
		// In system view mode, a repository block whose C_FUNC_NAME trims to more than one
		// character shows the text before its first '{' in parentheses: name u1 and property "add
		// {x}" give "u1 (add)". If the property has no '{', or starts with one, only the name is
		// shown.
		if (data instanceof ReposBlock && (AppEnvironment.isSystemViewMode()))
		{
			String function = data.getProperty("C_FUNC_NAME");
			if (function != null && function.trim().length() > 1)

			{
				int sepChar = function.indexOf('{');

				if (sepChar > 0)
				{
					function = function.substring(0, sepChar).trim();
					return data.getName() + " (" + function + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return data.getName();
	}

	/** Returns the hierarchical name of the net. */
	private String getNetPath(Net data)
	{
		BlockContainer parentBlock = data.getParent();

		// Nets directly in blockDesign use the bare name; deeper nets get the hierarchical name of
		// their block and the separator in front.
		if (parentBlock.equals(blockDesign))
		{
			return data.getName();
		}
		return getHierarchicalName(parentBlock.getBlock()) + getPathSeparator() + data.getName();
	}

	public String getPortPath(NetBundle data)
	{
		BlockContainer parentBlock = data.getScope();
		if (parentBlock.equals(blockDesign))
		{
			return data.getName();
		}

		return getHierarchicalName(parentBlock.getBlock()) + getPathSeparator() + data.getName();
	}

	private String getInterfaceConnPath(InterfaceConnection data)
	{
		BlockContainer parentBlock = data.getParent();
		if (parentBlock.equals(blockDesign))
		{
			return data.getName();
		}

		return getHierarchicalName(parentBlock.getBlock()) + getPathSeparator() + data.getName();
	}

	private void appendItemArgs(SelectableObject items, NlviewArgList list)
	{
		// Each item's description is merged into a single argument, so one list entry stands for
		// one item; empty descriptions are skipped.
		NlviewArgList itemList = describeObject(items);
		if (itemList.length() > 0)
		{
			// skip empty descriptions
			String ret = itemList.merge();

			if (ret != null && !ret.isEmpty())
			{
				list.append(ret);
			}
		}
	}

	private boolean touchesRoot(SelectableObject item)
	{
		BlockContainerData target = null;
		// Items that are blocks themselves are checked directly, so the root block counts as
		// false.
		if (item instanceof BlockContainerData)
		{
			return isUnderRoot((BlockContainerData) item);
		}
		if (item instanceof AnchorNode)
		{
			AnchorNode bd = ((AnchorNode) item);
			target = (bd.getParent() != null) ? bd.getParent().getBlock() : null;
		}
		else if (item instanceof Net)
		{
			target = ((Net) item).getParent().getBlock();
		}
		else if (item instanceof InterfaceConnection)
		{
			target = ((InterfaceConnection) item).getParent().getBlock();
		}
		else if (item instanceof BusEndpoint)
		{
			target = ((BusEndpoint) item).getParent().getBlock();
		}
		else if (item instanceof BlockPort)
		{
			target = ((BlockPort) item).getParent().getBlock();
		}
		else if (item instanceof Pin)
		{
			// Pins and interface ports on the root block count as on the root; for any other block
			// they belong to that block's parent.
			if (((Pin) item).getParentBlock().equals(blockDesign.getBlock()))
			{
				target = blockDesign.getBlock();
			}
			else
			{
				target = ((Pin) item).getParentBlock().getParent().getBlock();
			}
		}
		else if (item instanceof BifPort)
		{
			if (((BifPort) item).getParentBlock().equals(blockDesign.getBlock()))
			{
				target = blockDesign.getBlock();
			}
			else
			{
				target = ((BifPort) item).getParentBlock().getParent().getBlock();
			}
		}
		else if (item instanceof Bus)
		{
			Bus bus = (Bus) item;
			// A bus owned by the design's root block counts as on the root; otherwise it is placed
			// with its owner block's parent.
			if (bus.getOwnerBlock().equals(design.getRootBlock()))
			{
				target = blockDesign.getBlock();
			}
			else
			{
				target = bus.getOwnerBlock().getParent().getBlock();
			}
		}
		else if (item instanceof NetBundle)
		{
			target = ((NetBundle) item).getScope().getBlock();
		}

		// True when the enclosing block is the root block or lies below blockDesign; items of an
		// unlisted type leave target null and give false.
		return target != null && (target.equals(blockDesign.getBlock()) || isUnderRoot(target));
	}
}
