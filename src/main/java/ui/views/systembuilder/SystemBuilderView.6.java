/*
 * Drives an Nlview schematic widget from the block-design database by turning design objects into
 * Nlview argument lists and rebuilding the drawing of one container. describeObject and its image
 * and button variants find the Nlview name of a database object, choosing port, pin, net or
 * instance forms by where the object sits relative to blockDesign. redraw clears the net bundler,
 * sets Nlview options from preferences, starts a new module, loads child blocks (using the
 * filtered-out list from computeVisibleChildren), draws ports and nets, then restores saved
 * layout, highlights and scroll state. pinsByNet, blockPortCache and dragCache hold state that the
 * drawing and lookup steps share. Nested classes map keys to scrolling, start drags and toggle the
 * interfaces-only mode.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewException;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import ui.data.SelectableObject;
import ui.data.addr.AddressPathData;
import ui.data.addr.AddressSegment;
import ui.data.addr.AddressTarget;
import ui.data.addr.AnchorIterator;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockPortIterator;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BusEndpointIterator;
import ui.data.addr.CellIterator;
import ui.data.addr.ConnType;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnIter;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.data.addr.NetIter;
import ui.data.addr.PinIterator;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.icons.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

public class SystemBuilderView extends DockableView
implements DropTargetListener, BlockDesign.Listener, GuiEventListener,
           TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker,
           Resettable, CurrentLayoutProvider
{
	/**
	 * The container whose contents are drawn; describeObject compares an object's parent with it
	 * to choose between top-level port forms and hierarchical pin forms.
	 */
	private BlockContainer blockDesign;
	/**
	 * The whole design, used for lookup of objects and to find the top container.
	 */
	private BlockDesign design;
	private Nlview nlview;
	private ApplyAutomationBar drawState;
	/**
	 * When a pin is a key here, describeObject names it as "<first endpoint name>.<pin name>"
	 * under its cell, and drawPorts skips any block port that is a key.
	 */
	private HashMap<Port, List<Endpoint>> pinsByNet = new HashMap<Port, List<Endpoint>>();
	/**
	 * Saved layout name for a single redraw: when non-null, redraw reloads comments, restores
	 * names, replays it with grestore and calls restoreLayout, then sets it back to null.
	 */
	private String displayName;
	/**
	 * Zoom applied by redraw only when pendingScrollPoint is set.
	 */
	private float savedZoom;
	/**
	 * Scroll point applied once by redraw in place of fitting the view; redraw clears it
	 * afterwards, so the next redraw fits again unless a new point is set.
	 */
	private Point pendingScrollPoint;
	private AnnotationController annotationController;

	private DisplayAttributeTableModel configState;

	/**
	 * Scalar ports of the drawn container are loaded into Nlview under this prefix plus the port
	 * name, so describeObject must add the same prefix to address them again; a scalar port "clk"
	 * becomes "port-id_clk".
	 */
	private static String portIdPrefix = "port-id_";

	// Filtered-out child blocks of each container, as computed by computeVisibleChildren.
	private HashMap<BlockContainer, ArrayList<AnchorNode>> blockPortCache = new HashMap<BlockContainer, ArrayList<AnchorNode>>();

	/**
	 * Net bundler cleared at the start of every redraw; drawPorts asks it which ports are bundled
	 * and skips those, and redraw later asks it to hide covered nets.
	 */
	private NlviewNetBundler dragCache;

	/** Keyboard event handler for scrolling and for cancelling a bind. */
	private class KeyHandler implements KeyListener
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			// Up and Down scroll only when no modifier is held; Page Up and Page Down scroll
			// sideways when Ctrl is held.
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
				// Escape sends "bind -cancel" to Nlview, ending any bind in progress.
				runCommandWithArg("bind", "-cancel");
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
		}
	};

	/** Transfer handler that starts drag & drop from the schematic. */
	private class DragHandler extends TransferHandler
	{
		/** Starts drag & drop unless shift is down or the item is not accepted by the selection model. */
		public void startDrag(MouseEvent e, DesignItem item)
		{
			// A drag begins only for an item the selection model reports as selected, and never
			// while Shift is held.
			if (e.isShiftDown() || !context.getSelectionModel().isSelected((SelectableObject) item))
			{
				return;
			}
			// The Nlview widget is the drag source and COPY is the only action offered.
			exportAsDrag(nlview, e, COPY);
		}

		@Override
		protected Transferable createTransferable(JComponent c)
		{
			// The transferable offers no data flavors and returns null for any flavor, so a drop
			// target gets no data from it.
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
					return false;
				}
			};
		}

		@Override
		public int getSourceActions(JComponent c)
		{
			return COPY;
		}
	};

	/** Action associated with action button "Show Interfaces Only". */
	private class ShowInterfacesOnlyAction extends AbstractAction
	{
		/**
		 * While true, actionPerformed returns at once and neither clears highlights nor refreshes.
		 */
		private boolean interfacesOnly;

		public ShowInterfacesOnlyAction()
		{
			interfacesOnly = false;
			putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String longDescr = "Show interface connections only. This mode is turned off when you modify the block design";
			putValue(SHORT_DESCRIPTION, "Show interface connections only");
			putValue(LONG_DESCRIPTION,
					 Descriptions.getText(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		/** Sets the interfacesOnly variable to true or false. */
		public void setInterfacesOnly(boolean flag)
		{
			interfacesOnly = flag;
		}

		/** Clears highlights and refreshes, unless interfacesOnly is set. */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (interfacesOnly) return;
			clearHighlights();
			refreshHelper();
		}
	}

	/** Convert a DB object from the RSB DB to an argument list used for NLView commands. */
	public NlviewArgList describeObject(SelectableObject o)
	{
		// An empty list is the result whenever the object cannot be named in the current drawing;
		// describeWithImage and describeWithButton rely on this.
		NlviewArgList cmd = new NlviewArgList();
		// When the object itself is not in the design, its owner is looked up instead: the cell of
		// a BifPort or Pin, the parent cell of a Bus, the scope's owner cell of a NetBundle, or,
		// outside the top container, the external interface or external port of an endpoint or
		// block port.
		if (design.lookup(o) == null)
		{
			// Not found directly: check the object's owner instead.
			if (o instanceof BifPort)
			{
				if (design.lookup(((BifPort) o).getCell()) == null)
				{
					return cmd;
				}
			}
			else if (o instanceof Pin)
			{
				if (design.lookup(((Pin) o).getCell()) == null)
				{
					return cmd;
				}
			}
			else if (o instanceof Bus)
			{
				if (design.lookup(((Bus) o).getParentCell()) == null)
				{
					return cmd;
				}
			}
			else if (o instanceof NetBundle)
			{
				if (design.lookup((SelectableObject) ((NetBundle) o).getScope().getOwnerCell()) == null)
				{
					return cmd;
				}
			}
			else if (o instanceof BlockConnection)
			{
				// An unfound BlockConnection is addressed by its id as a "cgraphic" and returned
				// at once, skipping the touchesRoot check below.
				cmd.set("cgraphic", ((BlockConnection) o).getId());
				return cmd;
			}
			else if (o instanceof BusEndpoint)
			{
				// A BusEndpoint or BlockPort of the top container that is not found passes on
				// without any owner check.
				if (!((BusEndpoint) o).getParentContainer().equals(design.getTopContainer()))
				{
					if (design.lookup(((BusEndpoint) o).getExternalInterface()) == null) return cmd;
				}
			}
			else if (o instanceof BlockPort)
			{
				if (!((BlockPort) o).getParentContainer().equals(design.getTopContainer()))
				{
					if (design.lookup(((BlockPort) o).getExternalPort()) == null) return cmd;
				}
			}
			else
			{
				// Any other type that the design does not know yields the empty list.
				return cmd;
			}
		}

		// An object for which touchesRoot is false also yields the empty list.
		if (!touchesRoot(o)) return cmd;

		if (o instanceof AnchorNode)
		{
			cmd.set("inst", getHierarchicalName((AnchorNode) o));
		}
		else if (o instanceof Net)
		{
			cmd.set("net", getNetPath((Net) o));
		}
		else if (o instanceof InterfaceConnection)
		{
			cmd.set("net", getInterfaceConnPath((InterfaceConnection) o));
		}
		else if (o instanceof BusEndpoint)
		{
			BusEndpoint busEndpoint = (BusEndpoint) o;
			// An endpoint of the drawn container is a top-level "port"; otherwise it is a
			// "hierPin" made of its owning cell's hierarchical name and the endpoint name.
			if (busEndpoint.getParentContainer().equals(blockDesign))
			{
				cmd.set("port", busEndpoint.getName());
			}
			else
			{
				cmd.set("hierPin", getHierarchicalName(busEndpoint.getParentContainer().getOwnerCell()), busEndpoint.getName());
			}
		}
		else if (o instanceof BlockPort)
		{
			BlockPort blockPort = (BlockPort) o;
			if (blockPort.getParentContainer().equals(blockDesign))
			{
				// A scalar port gets the prefix, a vector port keeps its plain name, and a port
				// with a parent port takes the parent's name with no prefix; scalar "clk" gives
				// "port-id_clk", while a bit of parent "data" gives "data".
				String portName = blockPort.isScalar() ? portIdPrefix + blockPort.getName() : blockPort.getName();
				if (blockPort.hasParentPort())
				{
					portName = blockPort.getParentPort().getName();
				}
				// The kind follows the port's own scalar flag even when the parent port's name is
				// used.
				if (blockPort.isScalar())
				{
					cmd.set("port", portName);
				}
				else
				{
					cmd.set("portBus", portName);
				}
			}
			else
			{
				if (blockPort.isScalar())
				{
					cmd.set("hierPin", getHierarchicalName(blockPort.getParentContainer().getOwnerCell()), blockPort.getName());
				}
				else
				{
					cmd.set("hierPinBus", getHierarchicalName(blockPort.getParentContainer().getOwnerCell()), blockPort.getName());
				}
			}
		}
		else if (o instanceof Pin)
		{
			Pin pin = (Pin) o;
			// A pin of the drawn container's own cell appears in the schematic as a top-level
			// port.
			if (pin.getCell().equals(blockDesign.getOwnerCell()))
			{
				if (pin.isScalar())
				{
					// The prefix is added only when the container is not marked non-empty and the
					// pin has a linked port; otherwise the plain pin name is used.
					boolean nonEmpty = blockDesign.isNonEmpty();
					if (!nonEmpty && pin.getLinkedPort() != null)
					{
						cmd.set("port", portIdPrefix + pin.getName());
					}
					else
					{
						cmd.set("port", pin.getName());
					}
				}
				else
				{
					cmd.set("portBus", pin.getName());
				}
			}
			else if (pinsByNet.containsKey(pin))
			{
				// Only the first endpoint stored for the pin is used; a pin "a" whose first
				// endpoint is named "ep" gives "ep.a".
				cmd.set("pin", getHierarchicalName(pin.getCell()), pinsByNet.get(pin).get(0).getName() + "." + pin.getName());
			}
			else
			{
				// Pins of other cells are addressed by the cell's hierarchical name, as "pin" when
				// scalar and "pinBus" otherwise.
				if (pin.isScalar())
				{
					cmd.set("pin", getHierarchicalName(pin.getCell()), pin.getName());
				}
				else
				{
					cmd.set("pinBus", getHierarchicalName(pin.getCell()), pin.getName());
				}
			}
		}
		else if (o instanceof BifPort)
		{
			BifPort bif = (BifPort) o;
			if (bif.getCell().equals(blockDesign.getOwnerCell()))
			{
				cmd.set("port", bif.getName());
			}
			else
			{
				cmd.set("pin", getHierarchicalName(bif.getCell()), bif.getName());
			}
		}
		else if (o instanceof Bus)
		{
			Bus bus = (Bus) o;
			if (bus.getParentCell().equals(blockDesign.getOwnerCell()))
			{
				cmd.set("port", bus.getName());
			}
			else
			{
				cmd.set("pinBus", getHierarchicalName(bus.getParentCell()), bus.getName());
			}
		}
		else if (o instanceof NetBundle)
		{
			// A bundle is addressed as a net through its port path.
			cmd.set("net", getPortPath((NetBundle) o));
		}
		return cmd;
	}

	/** Convert a DB object from the RSB DB to an argument list used for NLView commands to show an image.
	 * If the DB object cannot be translated into an NLView command, an empty list is returned. */
	public NlviewArgList describeWithImage(SelectableObject o, String image)
	{
		NlviewArgList cmd = describeObject(o);
		if (cmd.length() > 0)
		{
			NlviewArgList res = new NlviewArgList();
			res.set("image", image);
			for (int j = 0; j < cmd.length(); j++)
			{
				res.append(cmd.item(j));
			}
			return res;
		}
		else
		{
			return cmd;
		}
	}

	/** Convert a DB object from the RSB DB to an argument list used for NLView commands with a button.
	 * If the DB object cannot be translated into an NLView command, an empty list is returned.
	 * @param buttonColor value of the button argument */
	public NlviewArgList describeWithButton(SelectableObject o, String buttonColor)
	{
		NlviewArgList cmd = describeObject(o);
		if (cmd.length() > 0)
		{
			// Built like describeWithImage but with "button <color>" at the front.
			NlviewArgList res = new NlviewArgList();
			res.set("button", buttonColor);
			for (int j = 0; j < cmd.length(); j++)
			{
				res.append(cmd.item(j));
			}
			return res;
		}
		else
		{
			return cmd;
		}
	}

	/** Is the exception caused by NLView being busy or having no current page?
	 * @param exc The NlviewException.
	 * @return True if exception is caused by one of these, otherwise false.
	 */
	private boolean isBusyError(NlviewException exc)
	{
		// The match is a case-sensitive substring test on the message text.
		String message = exc.getMessage();
		return message.contains("Busy") || message.contains("no current page");
	}

	/** Adds a component to a panel with the given grid bag constraints. */
	private void addConstrained(JPanel panel, Component c, GridBagLayout gbl, GridBagConstraints gbc, int fill, double wx, double wy, int x, int y)
	{
		// The same constraints object can be passed for each component, because
		// GridBagLayout.setConstraints stores a copy of it.
		gbc.fill = fill;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.gridx = x;
		gbc.gridy = y;
		gbl.setConstraints(c, gbc);
		panel.add(c);
	}

	/** Redraw the content of the current block container. A saved layout and scroll position
	 * are restored if present; otherwise the view is fitted. */
	public void redraw()
	{
		// Cleared first so that bundling from an earlier drawing does not affect which ports
		// drawPorts skips.
		dragCache.clear();

		// Each option comes from RSB preferences when they are in use and from the color scheme
		// otherwise; flexible pin gaps also choose "dbg -netnet" value 20 instead of 10.
		boolean flexGap = AppEnvironment.usesRsbPreferences()?
				isSettingEnabled("RSB_FLEXIBLE_PIN_GAPS",false) :
				ColorScheme.isFlexiblePinGaps();
		nlview.setPinpermute(flexGap);

		boolean avoidLoops = AppEnvironment.usesRsbPreferences()?
				isSettingEnabled("RSB_AVOID_LOOPS",false) :
				ColorScheme.isAvoidLoops();
		nlview.setNetindicators(avoidLoops ? 23 : 0);
		runCommandWithTwoArgs("dbg", "-netnet",
				flexGap ? "20" : "10");

		// A new module named after the design replaces the previous drawing; blocks, ports and
		// nets below are loaded into it.
		runCommandWithThreeArgs("module", "new", getDesign().getName(), "-nosplit");
		refreshBlockChildren(blockDesign);
		drawPorts();
		// Nets are handed to the bundler only after ports are drawn, so drawPorts sees only the
		// interface ports loaded by loadInterfacePorts.
		dragCache.addNets(blockDesign);
		drawNetsOf(blockDesign);

		writeNets(blockDesign);
		// With a saved name, comments and names are restored and the saved string is replayed
		// before ports are hidden and the view is shown; restoreLayout runs only after "show".
		if (displayName != null)
		{
			annotationController.reloadComments();
			restoreNames();
			runCommand("grestore", "-string", displayName, null, null, null, false);
		}

		hideUnconnectedPorts();
		hideUnconnectedInterfaces();
		dragCache.hideCoveredNets();

		queryNlview("show");
		if (displayName != null)
		{
			restoreLayout(displayName);
		}

		refreshSelectionBinding();
		highlightByColor();
		writeExternalPorts();
		configState.refreshAllMarkers();

		// No saved name or no scroll point means fit; a scroll point means zoom and scroll. With a
		// point but no name, the view is fitted and then overridden by the saved zoom and scroll.
		if (displayName == null || pendingScrollPoint == null)
		{
			fitToView();
		}
		if (pendingScrollPoint != null)
		{
			setZoom(savedZoom);
			setScrollPositionInDb(pendingScrollPoint);
		}
		// Both are one-shot values and are cleared so the next redraw does not reuse them.
		displayName = null;
		pendingScrollPoint = null;
		drawState.refresh(false);
		refreshSelectedItems();
	}

	/** Returns the title of the diagram, with the block name when not showing the top level. */
	public String getDiagramTitle()
	{
		// At the top level the title is "Diagram"; inside a block it is "Diagram - <block cell
		// name>".
		String name = "Diagram";
		if (!blockDesign.equals(design.getTopContainer()))
		{
			name += " - " + blockDesign.getOwnerCell().getName();
		}
		return name;
	}

	/** Create ports of blockDesign. */
	private void drawPorts()
	{
		dragCache.loadInterfacePorts();
		String portColor;
		String portInterfaceFillColor;
		String portFillColor;
		// Colors come from the current named scheme when RSB preferences are in use and from the
		// scheme's default otherwise.
		if (AppEnvironment.usesRsbPreferences()) {
			final String schemeName = getCurrentName();
			portColor = colorToHex(
					ColorScheme.getInstance().getColor3(schemeName, ColorScheme.ColorKey.RSB_INTERFACE_PORT));
			portInterfaceFillColor = colorToHex(
					ColorScheme.getInstance().getColor3(schemeName, ColorScheme.ColorKey.RSB_INTERFACE_PORT_FILL));
			portFillColor = colorToHex(
					ColorScheme.getInstance().getColor3(schemeName, ColorScheme.ColorKey.RSB_PORT_FILL));
		} else {
			portColor = colorToHex(
					ColorScheme.getInstance().getColor2(
							ColorScheme.ColorKey.RSB_INTERFACE_PORT));
			portInterfaceFillColor = colorToHex(
					ColorScheme.getInstance().getColor2(
							ColorScheme.ColorKey.RSB_INTERFACE_PORT_FILL));
			portFillColor = colorToHex(
					ColorScheme.getInstance().getColor2(
							ColorScheme.ColorKey.RSB_PORT_FILL));
		}
		// Exposed names are computed only in RSB preference mode; the check that reads them is
		// guarded by the same flag, so the empty list is never consulted otherwise.
		ArrayList<String> exposedInterfaceNetNames = new ArrayList<String>();
		if (AppEnvironment.usesRsbPreferences()) {
			exposedInterfaceNetNames = findExposedNetNames();
		}
		BusEndpointIterator i = blockDesign.getBusEndpoints();
		while (i.hasNext())
		{
			BusEndpoint port = i.nextBusEndpoint();
			// Every endpoint is indexed before the skip checks, so pinsByNet also covers endpoints
			// that are not drawn.
			indexPinByNet(port);
			if (dragCache.isBundled(port)) continue;
			if (configState.hidesInternalPorts() && port.isInternal()) continue;
			if (AppEnvironment.usesRsbPreferences()) {
				if (!isSettingEnabled("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true) &&
						!exposedInterfaceNetNames.contains(port.getName())) continue;
			}

			// In system view mode, the two symbols extportin and extportout are loaded again for
			// each port that has an icon, with that icon drawn in them.
			if (AppEnvironment.isSystemViewMode()) {
				Icons icon = getSystemInterfaceIcon(port);
				if (icon != null) {
					runCommandLine("load symbol extportin extport"
							+ " DEF pin {} in.left" + " -loc 0 0 0 0" + " imagedsp "
							+ icon.getName() + " -cc 15 0 30 20"
							+ " attrdsp @name -cl 26 0 12"
							+ " place port ");
					runCommandLine("load symbol extportout extport"
							+ " DEF pin {} out" + " -loc 0 0 0 0" + " imagedsp "
							+ icon.getName() + " -cc -15 0 30 20"
							+ " attrdsp @name -cr -26 0 12"
							+ " place port ");
				}
			}

			// The command reads "load port <name> <direction>", then optionally "-symbol
			// extportin|extportout extport", then color, width 3 and fill color attributes, then
			// optionally a debug mark.
			NlviewArgList args = new NlviewArgList();
			args.append("load");
			args.append("port");
			args.append(port.getName());
			args.append(getPinDirectionLabel(port));
			if (AppEnvironment.isSystemViewMode() && getSystemInterfaceIcon(port) != null)
			{
				args.append("-symbol");
				// Slave-like ports use extportout; a MONITOR port counts as slave unless its
				// direction is OUTPUT.
				boolean isSlave = port.getConnType().isSlaveLike();
				if (port.getConnType().equals(ConnType.MONITOR))
				{
					isSlave = !port.getDirection().equals(Direction.OUTPUT);
				}
				if (isSlave)
				{
					args.append("extportout");
				}
				else
				{
					args.append("extportin");
				}
				args.append("extport");
			}
			args.append("-attr");
			args.append("@color");
			args.append(portColor);
			args.append("-attr");
			args.append("@width");
			args.append("3");
			args.append("-attr");
			args.append("@fillcolor");
			args.append(portInterfaceFillColor);
			// A debug mark is added only when marks are shown, the port is not MONITOR, and its
			// debug info is marked in either mode.
			if (configState.showsDebugMarks() && !port.getConnType().equals(ConnType.MONITOR) && port.getDebugInfo() != null &&
					(port.getDebugInfo().isDebugMarked(false) || port.getDebugInfo().isDebugMarked(true)))
			{
				args.append("-attr");
				args.append("@marks");
				if (port.getDebugInfo().isDebugMarked(false) || port.getDebugInfo().isDebugMarked(true))
				{
					args.append("img:" + Icons.DEBUG_GREEN.getName());
				}
			}
			runCommandList(args, false);
		}
		// In interfaces-only mode no block ports are drawn.
		if (isShowInterfacesOnly())
		{
			return;
		}
		BlockPortIterator j = blockDesign.getBlockPorts();
		// The two port symbols are loaded only when the container has at least one block port.
		if (j.hasNext())
		{
			runCommandLine("load symbol neginport neg DEF fpath -21 -7  -11 -7  -5 0  -11 7  -21 7 -21 -7 path 0 0  -5a 0a  0 0 attrdsp @name -cr -26 0 12 pin {} out -loc 0 0 0 0  place port");
			runCommandLine("load symbol negoutport neg DEF fpath 0 -7  10 -7  17 0  10 7  0 7 0 -7 path 17 0  22a 0a 17 0 attrdsp @name -cl 20 0 12 pin {} in.left -loc 0 0 0 0 place port");
		}
		ArrayList<String> exposedPortNames = new ArrayList<String>();
		if (AppEnvironment.usesRsbPreferences()) {
			exposedPortNames = findExposedPortNames();
		}
		while (j.hasNext())
		{
			BlockPort port = j.nextBlockPort();
			if (dragCache.isBundled(port)) continue;
			// Ports indexed in pinsByNet are skipped, as are ports whose parent port is bundled.
			if (pinsByNet.containsKey(port)) continue;
			if (port.hasParentPort() && dragCache.isBundled(port.getParentPort()))
			{
				continue;
			}
			if (configState.hidesInternalPorts() && port.isInternal()) continue;
			if (AppEnvironment.usesRsbPreferences()) {
				if (!isSettingEnabled("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true) &&
						!exposedPortNames.contains(port.getName())) continue;
			}
			NlviewArgList args = new NlviewArgList();
			args.append("load");
			// A scalar port loads as "port port-id_<name>", a vector port as "portBus <name>".
			if (port.isScalar())
			{
				args.append("port");
				args.append(portIdPrefix + port.getName());
			}
			else
			{
				args.append("portBus");
				args.append(port.getName());
			}
			// A GUI.POSITIONON value is lowercased and appended to the direction; "LEFT" on an
			// input gives "in.left", while a missing or empty value gives just "in".
			String posSufx = port.getProperty("GUI.POSITIONON");
			if (posSufx != null && posSufx.length() > 0)
			{
				posSufx = "." + posSufx.toLowerCase();
			}
			else
			{
				posSufx = "";
			}
			Direction dir = port.getPortDirection();
			if (dir.equals(Direction.INPUT))
			{
				args.append("in" + posSufx);
			}
			else if (dir.equals(Direction.OUTPUT))
			{
				args.append("out" + posSufx);
			}
			else
			{
				// Any direction other than INPUT or OUTPUT is loaded as "inout".
				args.append("inout" + posSufx);
			}
			if (!port.isScalar())
			{
				args.append("1");
				args.append(port.getName() + ":0");
			}
			args.append("-attr");
			args.append("@fillcolor");
			args.append(portFillColor);
			// Only input ports can get a debug mark.
			if (configState.showsDebugMarks() && port.getPortDirection().equals(Direction.INPUT) && port.getPortDebugInfo() != null &&
					(port.getPortDebugInfo().isDebugMarked(false) || port.getPortDebugInfo().isDebugMarked(true)))
			{
				args.append("-attr");
				args.append("@marks");
				if (port.getPortDebugInfo().isDebugMarked(false) || port.getPortDebugInfo().isDebugMarked(true))
				{
					args.append("img:" + Icons.DEBUG_VIEW.getName());
				}
			}
			if (!port.isScalar())
			{
				// A vector port is labelled with its range; port "data" with left 7 and right 0
				// shows as "data[7:0]".
				String portName = port.getName() + "[" + port.getRange().getLeft() + ":" + port.getRange().getRight() + "]";
				args.append("-attr");
				args.append("@name");
				args.append(portName);
			}
			else
			{
				args.append("-attr");
				args.append("@name");
				args.append(port.getName());
			}
			runCommandList(args, false);
		}
	}

	/** Computes the filtered-out children of a container, caches them and loads every child block.
	 * @param parentBlock Parent block data. */
	private void refreshBlockChildren(BlockContainer parentBlock)
	{
		// The filtered-out list is cached per container and passed to loadBlock for each child
		// cell.
		ArrayList<AnchorNode> blocks = computeVisibleChildren(parentBlock);
		blockPortCache.put(parentBlock, blocks);
		CellIterator j = parentBlock.getCells();
		while (j.hasNext())
		{
			loadBlock(parentBlock, j.nextCell(), blocks);
		}
	}

	/** Find the child of block child that is contained inside block parent. For convenience, child itself is returned
	 * if it is contained in parent. */
	private AnchorNode findChildOfBlock(BlockContainer parent, AnchorNode child)
	{
		// The walk climbs owner cells until it reaches a container equal to parent. If parent P
		// holds cell A and B sits inside A, then for B the loop moves to A, finds A's container is
		// P and returns A. If parent is never met, the walk stops at the first ancestor with no
		// container and returns that.
		BlockContainer childParent = child.getParentContainer();
		while (childParent != null)
		{
			if (childParent.equals(parent))
			{
				break;
			}
			child = childParent.getOwnerCell();
			childParent = child.getParentContainer();
		}
		return child;
	}

	/** Collect the children of blockData that are filtered out by the current settings:
	 *  <ul>
	 *  <li>In interfaces-only mode, blocks (not sub-blocks) without interfaces.</li>
	 *  <li>RSB_SHOW_BLOCKS_WITHOUT_INTERFACES: blocks without interfaces.</li>
	 *  <li>RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING: blocks that do not take part in the address map.</li>
	 *  <li>RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS (blocks) / RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS (sub-blocks):
	 *       blocks that are not connected.</li>
	 *  </ul>
	 * @param blockData Parent block.
	 * @return The list of filtered-out child blocks.
	 */
	private ArrayList<AnchorNode> computeVisibleChildren(BlockContainer blockData)
	{
		ArrayList<AnchorNode> blockPortCells = new ArrayList<AnchorNode>();
		ArrayList<AnchorNode> blocksInsideAddressMap = new ArrayList<AnchorNode>();
		// Address-map membership is gathered only when blocks without addressing are hidden;
		// otherwise the list stays empty and is never consulted.
		boolean showIslands = isSettingEnabled("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", true);
		if (!showIslands)
		{
			Iterator<?> segments = design.getAddressMap().getSegments(true).iterator();
			while (segments.hasNext())
			{
				for (AddressPathData thisPath : ((AddressSegment) segments.next()).getPaths())
				{
					if (thisPath.getInitiatorCell() != null)
					{
						// Each initiator, target and end cell is mapped to its ancestor directly
						// under blockData, so nested blocks mark their enclosing child; the same
						// block may be added more than once.
						AnchorNode blockChild = findChildOfBlock(blockData, thisPath.getInitiatorCell());
						blocksInsideAddressMap.add(blockChild);
					}
					for (AddressTarget target : thisPath.getTargets())
					{
						AnchorNode blockChild = findChildOfBlock(blockData, target.getCell());
						blocksInsideAddressMap.add(blockChild);
					}
					if (thisPath.getEndCell() != null)
					{
						AnchorNode blockChild = findChildOfBlock(blockData, thisPath.getEndCell());
						blocksInsideAddressMap.add(blockChild);
					}
				}
			}
		}
		CellIterator j = blockData.getCells();
		while (j.hasNext())
		{
			AnchorNode anc = j.nextCell();
			AnchorIterator i = anc.getInterfaces();
			// In interfaces-only mode, a plain block (not a sub-block container) with no
			// interfaces is filtered out whatever the preferences say.
			if (!(anc instanceof BlockContainerData) && !i.hasNext() && isShowInterfacesOnly())
			{
				blockPortCells.add(anc);
			}
			else if (AppEnvironment.usesRsbPreferences()) {
				boolean showNoInterfaces = isSettingEnabled("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", true);
				if (!i.hasNext() && !showNoInterfaces)
				{
					// This block has no interfaces, and showing blocks without interfaces is disabled.
					blockPortCells.add(anc);
				}
				else if (!showIslands && !blocksInsideAddressMap.contains(anc))
				{
					// Blocks without addressing are hidden and this block is not used inside the address map.
					blockPortCells.add(anc);
				}
				else
				{
					// Sub-block containers and plain blocks are governed by separate settings.
					boolean showIsolated = anc instanceof BlockContainerData ?
							isSettingEnabled("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", true) :
							isSettingEnabled("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", true);
					if (!showIsolated)
					{
						// A block is connected internally when any of its pins without a parent
						// port is an end of some net of blockData.
						boolean hasIntraConn = false;
						ArrayList<Endpoint> netEnds = new ArrayList<Endpoint>();
						NetIter k = blockData.getNets();
						while (k.hasNext())
						{
							Net net = k.nextNet();
							netEnds.addAll(net.getEnds());
						}
						PinIterator pinIter = anc.getPins();
						while (pinIter.hasNext())
						{
							Pin pin = pinIter.nextPin();
							if (pin.hasParentPort())
							{
								continue;
							}
							if (netEnds.contains(pin))
							{
								hasIntraConn = true;
								break;
							}
						}
						boolean hasInterfaceConn = false;
						// Compute interface connections and interface nets that are drawn inside this block.
						ArrayList<?> intraConnEnds = blockDesign.getOwnerCell().getInternalConnectionEnds(design);
						ArrayList<InterfaceConnection> internallyDrawnConnections = new ArrayList<InterfaceConnection>();
						ArrayList<?> hidePortIfaces = blockDesign.getOwnerCell().getHiddenInterfaceTypes(design);
						for (InterfaceConnection iface : blockDesign.getOwnerCell().getInternalInterfaceNets(design))
						{
							internallyDrawnConnections.addAll(iface.getChildConnections());
						}
						InterfaceConnIter l = blockData.getInterfaceConnections();
						while (l.hasNext())
						{
							InterfaceConnection conn = l.nextConnection();
							// A connection is ignored when its initiator is an internal connection
							// end, when it is drawn inside the block, or when its interface type
							// is hidden.
							if (intraConnEnds.contains(conn.getInitiator())) continue;
							if (internallyDrawnConnections.contains(conn)) continue;
							if (hidePortIfaces.contains(conn.getVlnv())) continue;
							for (Endpoint e : conn.getEndpoints())
							{
								if (e instanceof BifPort)
								{
									BifPort bif = (BifPort) e;
									// Endpoints are matched to the block by cell name, not by
									// object identity.
									if (anc.getName().equals(bif.getCell().getName()))
									{
										hasInterfaceConn = true;
										break;
									}
								}
							}
							if (hasInterfaceConn)
							{
								break;
							}
						}
						// A block with either kind of connection stays visible; only a block with
						// neither is added.
						if (hasIntraConn || hasInterfaceConn)
						{
							continue;
						}
						else
						{
							// This block is not connected and showing unconnected blocks is disabled.
							blockPortCells.add(anc);
						}
					}
				}
			}
		}
		return blockPortCells;
	}

}
