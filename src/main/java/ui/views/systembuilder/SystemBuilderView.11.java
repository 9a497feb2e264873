/*
 * Drives a block-design canvas drawn by an Nlview widget and keeps it in step with Tcl commands.
 * handleTclEvent reads the argument lists passed in by each event, checks them, and writes replies
 * or error text back into the same StringList. An empty list asks for a value, and a list that
 * already has a value sets it. Layout state moves as strings: gsave captures it, grestore applies
 * it, and it is stored per node name on the top block. notifyRSBSystemChange brackets each design
 * change, clearing state first and rebuilding through reloadSchematic afterwards. While colorCache
 * holds a pending rename, that bracket is skipped.
 */
package ui.views.systembuilder;

import com.jidesoft.navigation.BreadcrumbBar;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.addr.AddrBase;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.e.icon.ImageCache;
import ui.resources.Strings2;
import ui.resources.text.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.views.DockableView;

public class SystemBuilderView extends DockableView implements DropTargetListener, BlockContainer.BlockDesignListener,
	GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

	/**
	 * When true, saveStateBeforeChange stores the captured gsave string in displayName before a
	 * reload.
	 */
	private boolean hasViewName = false;
	private BlockContainer design;
	private Nlview nlview;
	private BreadcrumbBar breadcrumbBar;
	private DrawState drawState;
	private ContentView contentView;
	private GuiEngine context;
	/**
	 * Cleared on every reloadSchematic before the design is loaded again.
	 */
	private HashMap<Port, List<Endpoint>> pinsByNet = new HashMap<>();
	/**
	 * Set by saveStateBeforeChange, together with pendingScrollPoint, only when isCanvasSmaller
	 * holds.
	 */
	private float savedZoom;
	private ConnectModeHandler connectModeHandler;
	private ResourceToggleButton connectModeToggle;
	/**
	 * Both drag fields are reset to null when notifyRSBSystemChange reports a finished change.
	 */
	private AnchorNode draggedBlock;
	private DesignItem draggedConnector;
	private DragCache dragCache;
	/**
	 * saveLayout ignores a node with this name, so the reset entry is never written as a layout.
	 */
	private static String resetViewLabel = "Reset View";
	/**
	 * Appended to a node name to form the stored layout key, e.g. node "top" is saved under
	 * "top_Layout" and its default under "top_Layout_Default".
	 */
	private static String layoutSuffix = "_Layout";
	private static String defaultLayoutSuffix = "_Layout_Default";
	private String designFullName;
	private CommentBlockController annotationController;
	/**
	 * Returned as is by getSelectedItems; refreshSelectedItems rebuilds it and a finished system
	 * change empties it.
	 */
	private ArrayList<SelectableObject> draggedObjects = new ArrayList<>();
	private BlockDesign blockDesign;
	private HierarchyCursor currentNode;
	private JLabel emptyLabel;
	/**
	 * Item being renamed, its merged Nlview description, and whether it was collapsed first. It is
	 * set by prepareRename, and while non-null notifyRSBSystemChange does nothing.
	 */
	private Triple<DesignItem, String, Boolean> colorCache;
	private DisplayAttributeTableModel configState;
	/**
	 * Both set by reloadLayout; reloadSchematic later replays displayName as the state to reroute
	 * against.
	 */
	private ArrayList<String> hierarchyNodes;
	private String displayName;
	private Point pendingScrollPoint;

	private BlockContainerData getRootBlock() {
		return getDesign().getTopBlock();
	}

	private String findSavedLayout(String currentNodeName) {
		// The lookup key comes from the current node's layout name, not from the argument, e.g.
		// layout name "sub" looks up "sub_Layout"; the argument is only the fallback when nothing
		// non-empty is stored.
		String layoutName = this.currentNode.getLayoutName();
		String rootNodeName = layoutName + SystemBuilderView.layoutSuffix;
		String savedLayout = design.getNamedLayout(blockDesign.getTopBlock(), rootNodeName);
		if (StringUtils2.isNotEmpty(savedLayout)) {
			return savedLayout;
		} else {
			return currentNodeName;
		}
	}

	private void saveLayout(String nodename) {
		if (nodename.equals(resetViewLabel)) {
			return;
		}
		// The stored value is the full gsave state string, not a name.
		String layout = captureViewState();
		String name = nodename + SystemBuilderView.layoutSuffix;

		design.putNamedLayout(blockDesign.getTopBlock(), name, layout);
	}

	public void saveDefaultLayout(String nodename) {
		String layout = captureViewState();
		String name = nodename + SystemBuilderView.defaultLayoutSuffix;
		design.putNamedLayout(blockDesign.getTopBlock(), name, layout);
	}

	public String captureViewState() {
		// The returned string is what saveLayout and saveDefaultLayout store and what
		// RSB_LAYOUT_STATE sends back to a caller that asks for the layout.
		return runCommandWithTwoArgs("gsave", "-string", "-flagsOSRD");
	}

	public void restoreLayout(String nodename) {
		// The argument goes to grestore as its -string value, so it must be a state string. The
		// restore is wrapped between an "increment" query before and a "show" query after.
		queryNlview("increment");
		runCommand("grestore", "-string", nodename, null, null, null, false);
		queryNlview("show");
	}

	private boolean isSelectedEditableBlock() {
		SelectableObject selected = context.getProjectDataJ().getSelectedObject();
		// True only when the selection is a BlockContainerData that also passes touchesRoot.
		return selected instanceof BlockContainerData && touchesRoot(selected);
	}

	public boolean hasSelectionListener() {
		// Connect mode counts as listening once its handler exists.
		return connectModeHandler != null;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		acceptDrop(getTransferredItems(dtde.getTransferable()), dtde, dtde.getLocation());
	}

	@Override
	public boolean isSelectable() {
		// Outside restricted mode the view is always selectable; in restricted mode only when
		// designFullName is non-empty.
		return !AppEnvironment.isRestrictedMode() || StringUtils2.isNotEmpty(designFullName);
	}

	/**
	 * Scroll keys for the canvas. Up and Down act only with no modifiers, while Left and Right act
	 * with any. Ctrl turns Page Up/Down into page-left/right, and Escape sends "bind -cancel".
	 */
	private class KeyHandler implements KeyListener {
		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			if (code == KeyEvent.VK_LEFT) {
				scrollLeftSmall();
			} else if (code == KeyEvent.VK_RIGHT) {
				scrollRightSmall();
			} else if (code == KeyEvent.VK_UP && e.getModifiers() == 0) {
				scrollUpSmall();
			} else if (code == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
				scrollDownSmall();
			} else if (code == KeyEvent.VK_PAGE_UP) {
				if (e.isControlDown()) {
					scrollPageLeft();
				} else {
					scrollPageUp();
				}
			} else if (code == KeyEvent.VK_PAGE_DOWN) {
				if (e.isControlDown()) {
					scrollPageRight();
				} else {
					scrollPageDown();
				}
			} else if (ComponentUtils.isEscapeKey(e)) {
				runCommandWithArg("bind", "-cancel");
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}
	}

	private class DragHandler extends TransferHandler {
		public void startDrag(MouseEvent e, DesignItem port) {
			// A drag starts only for an item that is already selected, and never while Shift is
			// held.
			if (e.isShiftDown() || !context.getProjectDataJ().isSelected((SelectableObject) port)) {
				return;
			}
			exportAsDrag(nlview, e, TransferHandler.COPY);
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// The exported transferable has no data flavors and returns null data, yet claims to
			// support any flavor.
			return new Transferable() {
				@Override
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] {};
				}

				@Override
				public Object getTransferData(DataFlavor flavor) {
					return null;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return true;
				}
			};
		}

		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.COPY;
		}
	}

	private class ShowInterfacesOnlyAction extends AbstractAction {
		private boolean interfacesOnly = false;
		public ShowInterfacesOnlyAction() {
			this.putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String desc = "Show interface connections only. This mode is turned off when you modify the block design";
			
			this.putValue(Action.SHORT_DESCRIPTION, "Show interface connections only");
			this.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			this.putValue(Action.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setInterfacesOnly(boolean flag) {
			this.interfacesOnly = flag;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// With interfacesOnly set the action returns without touching highlights or the view.
			if (interfacesOnly) {

				return;
			}
			clearHighlights();
			refreshView();
		}
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// Every event except object removal invalidates the design cache, and this happens before
		// the switch so each case reads fresh data.
		if (!event.getType().equals(EventType.RSB_REMOVE_OBJECT)) {
			design.invalidateCache();
		}
		EventType type = (EventType) event.getType();
		switch (type) {
			case RSB_LAYOUT_STATE:
				// Data pointer 1 holds the layout list. A value restores and saves that state; an
				// empty list gets the current state appended as the reply.
				StringList layout = new StringList(event.getDataPtr(1), false);

				// Only events aimed at this view's top block are handled; others leave the list
				// untouched.
				if (AddrBase.fromPointer(event.getFirstDataPtr()).equals(this.blockDesign.getTopBlock())) {
					// restore a given layout state, otherwise report the current one
					if (layout.size() > 0) {
						restoreLayout(layout.first().stringValue());
						saveDesign();
					} else {
						layout.append(captureViewState());
					}
					design.notifyLayoutStateChanged();
				}
				break;
			case RSB_CANVAS_LOCATION:
				// Data pointer 2 holds the location list. Empty means a query, answered with the
				// placement string plus a "getplacement" marker. A list already holding that
				// marker is left alone.
				StringList slist = new StringList(event.getDataPtr(2), false);

				DesignItem item = AddrBase.fromPointer(event.getDataPtr(1));
				if ((item instanceof AnchorNode) || item instanceof Port || item instanceof Endpoint) {
					SelectableObject object = (SelectableObject) item;

					// Ports of hierarchical blocks are redirected to their linked interface or
					// port. Items owned by another design end the handler early, which also skips
					// the cleanup call after this block.
					if (object instanceof BifPort) {

						BifPort bport = (BifPort) object;

						BusEndpoint bifPin = bport.getLinkedInterface();
						if (!bifPin.getOwnerDesign().equals(blockDesign)) {
							return;
						}
						object = bifPin;
					} else if (object instanceof Pin) {
						Pin pin = (Pin) object;
						if (pin.getLinkedPort().getOwnerDesign().equals(this.blockDesign)) {
							object = pin.getLinkedPort();
						} else {
							return;
						}
					} else if (object instanceof AnchorNode) {
						AnchorNode cell = (AnchorNode) object;
						if (!cell.getOwnerDesign().equals(blockDesign)) {
							return;
						}
					}

					NlviewArgList itemData = describeObject(object);

					if (isPresentOnPage(itemData)) {
						if (slist.size() == 0) {
							slist.append(getPlacementString(object));
							slist.append("getplacement");
						} else if (!slist.toStringList().contains("getplacement")) {
							// Level, x and y are read before the move so the level can be
							// corrected against the level count after it.
							int level = getLevel(object);

							int y = getY(object);
							int x = getX(object);

							int oldCount = getLevelCount();

							String requestedLevel = slist.first().stringValue();

							if (validateLocationArgs(slist)) {
								// A ".5" in the requested level marks a position between two
								// existing levels.
								boolean isY5 = requestedLevel.contains(".5");
								int increased = 0;
								String newLocation = slist.first().stringValue();

								if (item instanceof AnchorNode) {
									appendDebugLog("INFO:Moving instance location");
									moveTo(object, newLocation);

								} else {
									appendDebugLog("INFO:Moving port location");
									moveInHierarchy(object, newLocation);
								}

								int newLevel = getLevel(object);
								int newCount = getLevelCount();

								// Example: level 3 with 5 levels, and the move makes 6 levels and
								// puts the item at level 2, so level becomes 3+1=4. If the count
								// drops, or stays equal with a ".5" request, level drops by one
								// and ".5" is added to the reply.
								if ((newCount > oldCount) && (level >= newLevel)) {
									level = level + (newCount - oldCount);
								} else if ((newCount < oldCount) || ((newCount == oldCount) && isY5)) {
									level -= 1;
									increased = 1;
								}

								// A negative last token moves y down by its size, e.g. "2 10 -5"
								// adds 5 to y. A non-numeric last token leaves val at 0 and y
								// unchanged.
								String[] tokens = StringUtils2.split(newLocation, " ");
								if (tokens.length > 0) {
									int val = 0;
									try {
										val = Integer.parseInt(tokens[tokens.length - 1]);
									} catch (NumberFormatException ex) {
										// do nothing
									}
									if (val < 0) {
										y = y + (val * -1);
									}
								}
								// Example for a block: level 2, increased set, x=10, y=40 replies
								// "2.5 10 40"; a port replies only "10 40".
								String location = x + " " + y;// for port, only x & y info is needed, level is not required
								if (item instanceof AnchorNode) {
									location = Integer.toString(level) + (increased != 0 ? ".5" : "") + " " + x + " " + y;
								}

								slist.append(location);
								saveDesign();// save Design automatically
							}
						}
					}
				}

				context.getProjectTree().cleanShownObjectsUnused();
				break;

			case RSB_BLOCK_SIZE:
				// Block size uses the same query/set protocol with a "getblocksize" marker, and
				// only for cells of this view's design.
				slist = new StringList(event.getDataPtr(2), false);

				item = AddrBase.fromPointer(event.getDataPtr(1));
				if (item instanceof AnchorNode) {

					AnchorNode cell = (AnchorNode) item;
					if (!cell.getOwnerDesign().equals(blockDesign)) {
						return;
					}

					NlviewArgList itemData = describeObject(cell);

					if (isPresentOnPage(itemData)) {
						// The size is read before applyFlagSize runs, so the reply appended after
						// a set holds this earlier value.
						String size = getSizeFlag(cell);

						if (slist.size() == 0) {
							slist.append(size);
							slist.append("getblocksize");
						} else if (!slist.toStringList().contains("getblocksize") && validateScreenSizeArgs(slist)) {
							applyFlagSize(slist.first().stringValue(), cell);
							saveDesign();// save Design automatically
							slist.append(size);
						}
					}

					context.getProjectTree().cleanShownObjectsUnused();
				}
				break;
			case RSB_REGENERATE_LAYOUT:
				DesignItem tclel = AddrBase.fromPointer(event.getFirstDataPtr());
				slist = new StringList(event.getDataPtr(1));

				if (tclel.equals(this.blockDesign.getTopBlock())) {
					// A lone "layout_file" value reloads the stored layout. Otherwise "optimize"
					// anywhere in the list chooses regenerate(true). Either way the design is then
					// saved.
					if (slist.size() == 1 && slist.asString().equals("layout_file")) {
						reloadLayout();
					} else {

						if (slist.toStringList().contains("optimize")) {
							appendDebugLog("INFO: Optimize layout for better routing");
							regenerate(true);
						} else {
							appendDebugLog("INFO: Regenerate layout");
							regenerate(false);
						}
					}
					saveDesign();
				}
				break;
			case RSB_ROUTE_LAYOUT:
				tclel = AddrBase.fromPointer(event.getFirstDataPtr());

				if (tclel.equals(this.blockDesign.getTopBlock())) {
					regenerate(true);//force reroute
				}
				break;
			case RSB_RENAME_OBJECT:
				// Before a rename the item is recorded in colorCache; after it, commitRename runs
				// only if something was recorded.
				if (event.isNotPostEvent()) {
					prepareRename(AddrBase.fromPointer(event.getFirstDataPtr()));
				} else {
					if (colorCache != null) {
						commitRename();
					}
				}
				break;
			case RSB_ANNOTATE_OBJECT:
				annotateObject(new StringList(event.getFirstDataPtr()));
				break;
			case RSB_REMOVE_OBJECT:
				// On the pre-removal event, connect mode drops items tied to the removed object,
				// and both caches are emptied.
				if (event.isNotPostEvent()) {
					if (connectModeHandler != null) {
						ObjectSnapshot ignore = new ObjectSnapshot(event.getFirstDataPtr(), false);
						connectModeHandler.dropItemsFor(ignore);
					}
					dragCache.clear();
					configState.clear();
				}
				break;
			case BDCELL_LOCK_CHANGE:
			// Lock changes refresh the draw state with true; IP summary results refresh it with
			// false.
			case RSB_LOCK_CHANGE:
				drawState.refresh(true);
				break;
			case IP_SUMMARY_RESULTS:
				drawState.refresh(false);
				break;
			case PROJECT_RENAME:
				// Only a finished rename of this view's own project updates the empty label,
				// showing it when the view is read-only.
				if (event.getFirstDataPtr() == getProject().getPointer() && event.isPostEvent()) {
					if (emptyLabel != null) {
						emptyLabel.setVisible(isReadOnly());
					}
				}
			default:
				break;
		}
	}

	private void reloadLayout() {
		// The layout is updated with null arguments and comments cleared before displayName and
		// the node list are recomputed. loadDesign then runs before restoreLayout applies
		// displayName.
		design.updateLayout(blockDesign.getTopBlock(), null, null);
		annotationController.clearComments();
		// With a changed name, displayName is the saved layout for the current node's layout name,
		// falling back to the design's layout; otherwise it is the design's layout as is.
		if (hasNameChanged()) {
			this.displayName = findSavedLayout(design.getLayout(blockDesign.getTopBlock()));
			this.hierarchyNodes = blockDesign.getTopBlock().collectNodeNames(currentNode.getLayoutName(), design);
		} else {
			this.displayName = design.getLayout(blockDesign.getTopBlock());
			this.hierarchyNodes = blockDesign.getTopBlock().collectAllNodeNames(design);
		}
		loadDesign();
		restoreLayout(displayName);
	}

	private void prepareRename(DesignItem item) {
		// a port of a hierarchical block is renamed through its linked port
		if (item instanceof Pin || item instanceof BifPort) {
			AnchorNode owner;
			if (item instanceof Pin) {
				Pin pin = (Pin) item;
				owner = pin.getOwner();
			} else {
				BifPort bpin = (BifPort) item;
				owner = bpin.getOwner();
			}

			if (owner instanceof BlockContainerData) {
				if (item instanceof Pin) {
					Pin pin = (Pin) item;
					item = pin.getLinkedPort();
				} else {
					BifPort bpin = (BifPort) item;
					item = bpin.getLinkedInterface();
				}
			}
		}

		// Only anchor nodes shown on the page and owned by this design are recorded. An unfolded
		// hierarchical block is collapsed first, and the flag notes this.
		if (item instanceof AnchorNode && isPresentOnPage(describeObject((SelectableObject) item))
			&& ((AnchorNode) item).getOwnerDesign().equals(blockDesign)) {
			boolean sawFolded = false;

			if (item instanceof BlockContainerData && isUnfolded((BlockContainerData) item)) {
				collapseHierBlocks(Collections.singletonList((SelectableObject) item));
				sawFolded = true;
			}

			colorCache = new Triple<>(item, describeObject((SelectableObject) item).merge(), sawFolded);
		}

		// Bus endpoints and block ports shown on the page are recorded without collapsing. Items
		// matching neither branch leave colorCache unchanged.
		if ((item instanceof BusEndpoint || item instanceof BlockPort)
			&& isPresentOnPage(describeObject((SelectableObject) item))) {
			colorCache = new Triple<>(item, describeObject((SelectableObject) item).merge(), false);
		}
	}

	/**
	 * Verifies the requested location; on failure the list is replaced by an error message.
	 */
	private boolean validateLocationArgs(StringList slist) {
		// An empty list fails without writing any message.
		if (slist.size() == 0) {
			return false;
		}
		String requestedLocation = slist.first().stringValue();

		String[] locationVals = StringUtils2.split(requestedLocation, " ");

		// check for number of args
		if (locationVals.length != 2 && locationVals.length != 3) {
			slist.clear();
			slist.append("Invalid location: " + requestedLocation + ". location property requires X level and Y " +
				"position");
			return false;
		}

		// check for valid location X
		String xVal = locationVals[0];
		// Two or three tokens are accepted, and a trailing ".5" on the first is stripped before
		// parsing. Example: "3.5 10 -4" passes, ".5 10" passes with no level to check, and "a 10"
		// fails with "Invalid X level : a".
		if (xVal.equals(".5")) {
			xVal = "";
		} else if (xVal.endsWith(".5")) {
			xVal = xVal.substring(0, xVal.length() - 2);  // strip off .5
		}

		if (xVal.length() > 0) {
			try {
				int level = Integer.parseInt(xVal);
			} catch (NumberFormatException ex) {
				slist.clear();
				slist.append("Invalid X level : " + locationVals[0]);
				return false;
			}
		}

		// check for valid location Y
		try {
			int position = Integer.parseInt(locationVals[1]);
		} catch (NumberFormatException ex) {
			slist.clear();
			slist.append("Invalid position : " + locationVals[1]);
			return false;
		}

		if (locationVals.length == 3) {
			try {
				int position = Integer.parseInt(locationVals[2]);
			} catch (NumberFormatException ex) {
				slist.clear();
				slist.append("Invalid position : " + locationVals[2]);
				return false;
			}
		}
		return true;
	}

	private boolean validateScreenSizeArgs(StringList propertyArgs) {
		if (propertyArgs.size() == 0) {
			return false;
		}
		String screenSize = propertyArgs.first().stringValue();

		String[] screenSizes = StringUtils2.split(screenSize, " ");

		// check for number of args
		if (screenSizes.length != 2) {
			propertyArgs.clear();
			propertyArgs.append("Invalid screensize: " + screenSize + ". screensize property requires width and " +
				"height values");
			return false;
		}

		// check width
		try {
			int width = Integer.parseInt(screenSizes[0]);
		} catch (NumberFormatException ex) {
			propertyArgs.clear();
			propertyArgs.append("Invalid width value : " + screenSizes[0]);
			return false;
		}

		// check height
		try {
			int height = Integer.parseInt(screenSizes[1]);
		} catch (NumberFormatException ex) {
			propertyArgs.clear();
			propertyArgs.append("Invalid height value : " + screenSizes[1]);
			return false;
		}
		return true;
	}

	private void annotateObject(StringList slist) {
		ArrayList<String> values = slist.toStringList();
		// The list is emptied first, so each exit leaves either nothing or one warning as the
		// reply.
		slist.clear();

		String name;
		String color = null;
		String scale = "1.0";
		String fontSize = null;

		// The default scale shrinks as zoom grows: at zoom 1.0, 4.9*ln2/ln22 is about 1.099, so
		// scale is about 0.91.
		double defaultZoom = 1 / (4.9 * Math.log(getZoom() + 1.0) / Math.log(22));
		scale = Double.toString(defaultZoom);

		// With fewer than two tokens there is no name to read, and no reply is given.
		if (values.size() < 2) {
			return;
		}

		int tokensConsumed = 0;
		// check if we have a color (i.e., starts with #)
		if (values.get(0).startsWith("#")) {
			color = values.get(0);
			tokensConsumed++;
		}

		// check if we have a scale (i.e., starts with x)
		if (values.get(0).startsWith("x")) {
			scale = values.get(0).substring(1);
			tokensConsumed++;
		}

		if (values.get(1).startsWith("#")) {
			color = values.get(1);
			tokensConsumed++;
		}

		// check if we have a scale (i.e., starts with x)
		if (values.get(1).startsWith("x")) {
			scale = values.get(1).substring(1);
			tokensConsumed++;
		}

		if (tokensConsumed >= values.size()) {
			// return warning that no object name was given
			slist.append("Cannot find any matching interface/port");
			return;
		}
		name = values.get(tokensConsumed);
		tokensConsumed++;

		// All tokens after the name are joined with single spaces into the text placed in the
		// attribute braces.
		for (; tokensConsumed < values.size(); tokensConsumed++) {
			if (fontSize != null) {
				fontSize += (" " + values.get(tokensConsumed));
			} else {
				fontSize = values.get(tokensConsumed);
			}
		}

		if (tokensConsumed < values.size()) {
			fontSize = values.get(tokensConsumed);
		}
		// Lookups try interface, port, bus interface and block port in that order, and the first
		// match is used.
		DesignItem item = design.findInterface(name);

		if (item == null) {
			item = design.findPort(name);
		}

		if (item == null) {
			item = design.findBusInterface(name);
		}

		if (item == null) {
			item = design.findBlockPort(name);
		}

		if (item == null) {
			// return warning that the object has not been found
			slist.append("Cannot find any matching interface/port " + name);
			return;
		}

		NlviewArgList itemData = describeObject((SelectableObject) item);

		// Without a colour token the text is drawn in black.
		if (color == null) {
			color = "#000000";
		}

		// Nothing is drawn unless text follows the name; the command then reads: attribute
		// "<item>" -attr @attr {text} -format (colour,,scale).
		if ((fontSize != null)) {
			runCommandLine("attribute \"" + itemData.merge() + "\" -attr @attr {" + fontSize + "} "
				+ "-format (" + color + ",," + scale + ")");
		}
	}

	@Override
	public void notifyRSBSystemChange(boolean finished) {
		// While a rename is pending, the whole change bracket is skipped.
		if (colorCache != null) {
			return;
		}

		// When finished is true: caches and drag state are cleared, the view state is captured,
		// and all bindings are deleted. Connect mode is switched off unless its handler is
		// mid-update, and auto-hide is disabled.
		if (finished) {

			dragCache.clear();
			configState.clear();
			saveStateBeforeChange();
			runCommandWithArg("bind", "-delete_all");
			if (connectModeHandler != null && !connectModeHandler.isUpdating()) {
				connectModeToggle.setSelected(false);
			}

			setAutoHideEnabled(false);
			draggedBlock = null;
			draggedConnector = null;
			draggedObjects.clear();
		} else {
			// When finished is false: bindings and images are reset, the current design is
			// re-read, and its layout is bound, by name if the name changed.
			runCommandWithArg("bind", "-reset");
			ImageCache.getInstance().clear();
			bindDefaultStrokes();
			this.blockDesign = design.getCurrentDesign();
			if (hasNameChanged()) {
				blockDesign.getTopBlock().bindLayout(getCurrentName(), design);
			} else {
				blockDesign.getTopBlock().bindDefaultLayout(design);
			}

			// A view opened on a named hierarchical cell moves to that cell's inner design. If the
			// name no longer resolves to one, the view closes and nothing is reloaded.
			if (designFullName != null) {
				AnchorNode cellToFind = design.findCell(designFullName);

				if (cellToFind instanceof BlockContainerData) {
					BlockContainerData data = (BlockContainerData) cellToFind;
					this.blockDesign = data.getInnerDesign();
				} else {
					context.getViewManager().closeView(this);
					return;
				}

			}
			appendDebugLog("INFO: Reload in response to Tcl command");
			reloadSchematic();
			annotationController.refreshLinkedComments();
			contentView.reloadLayers();

			drawState.refresh(true);
			setAutoHideEnabled(true);
		}
	}

	private void saveStateBeforeChange() {
		// Nothing is captured for an empty view or a design still awaiting layout; names are
		// always snapshotted otherwise.
		if (isEmpty() || design.needsLayout()) {
			return;
		}
		snapshotNames();
		if (hasViewName) {
			displayName = captureViewState();

			if (isCanvasSmaller()) {
				savedZoom = getZoom();
				// The design point under canvas pixel (0,0) is kept together with the zoom so the
				// viewport can be put back.
				pendingScrollPoint = toDesignPoint(0, 0);
			}
		}
	}

	private void restoreViewState() {
		if (nlview != null) {

			// The selection is copied before the save/restore round-trip and reapplied afterwards
			// only if it was non-empty.
			ArrayList widgets = new ArrayList<>();
			widgets.addAll(context.getProjectDataJ().getSelectedObjects());
			runCommandWithTwoArgs("restore", "-string", runCommandWithArg("save", "-string"));

			if (widgets.size() > 0) {
				context.getProjectDataJ().setSelection(widgets.iterator(), this);
			}
			boolean initRoute = true;
			// With stored views enabled, the initial layout is routed only when the design name is
			// empty; otherwise it is always routed.
			if (AppEnvironment.isStoredViewsEnabled()) {
				initRoute = !StringUtils2.isNotEmpty(getDesignName());
				selectStoredView();
			}
			if (initRoute) {
				// initial state of layout is none
				routeInitialLayout();
			}
		}
	}

	public void reloadSchematic() {
		// In debug mode the schematic is left as it is.
		if (isDebugEnabled()) {
			return;
		}
		saveStateBeforeChange();

		appendDebugLog("INFO: reload schematic Window Width: " + nlview.getWidth() + " Height: " + nlview.getHeight());

		queryNlview("clear");
		pinsByNet.clear();

		// The breadcrumb path is set from the hierarchy before the canvas is rebuilt.
		breadcrumbBar.setSelectedPath(new TreePath(getHierarchyPath().toArray()));

		// Read after saveStateBeforeChange so it holds the freshly captured state that reroute
		// replays when no new layout is needed.
		String restoredState = this.displayName;

		// load the new design
		loadDesign();

		if (design.needsLayout()) {
			regenerate(false);
		} else {
			appendDebugLog("INFO: reroute after reload so grestore routes are discarded");
			reroute(restoredState);
		}

		// if connections existed before, re-highlight them
		if (connectModeHandler != null) {
			connectModeHandler.refreshSelection();
		}
		revalidateTabGroup();
		// The overlay is shown exactly when the view ends up empty.
		setOverlayVisible(isEmpty());
	}

	public ArrayList<SelectableObject> getSelectedItems() {
		return draggedObjects;
	}

	public void refreshSelectedItems() {
		draggedObjects.clear();
		// With a changed name, only blocks and items visible under the current name are listed;
		// otherwise every block and item of the root block is listed, with each item cast to
		// SelectableObject.
		if (hasNameChanged()) {

			String newName = getCurrentName();
			draggedObjects.addAll(getRootBlock().getVisibleBlocks(newName, design));
			for (DesignItem item : getRootBlock().getVisibleItems(newName, design)) {
				draggedObjects.add((SelectableObject) item);
			}

		} else {
			draggedObjects.addAll(getRootBlock().getAllBlocks(design));
			for (DesignItem item : getRootBlock().getAllItems(design)) {
				draggedObjects.add((SelectableObject) item);
			}
		}
	}

}
