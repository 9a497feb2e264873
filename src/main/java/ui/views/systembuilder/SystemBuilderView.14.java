/*
 * Part of a Swing view that draws a block design on a canvas and drives that canvas through text
 * commands such as "attribute", "convertcoords", "bind" and "save", reading the replies back with
 * NlviewArgList. Keyboard scrolling, starting a drag, and an interfaces-only toolbar action act on
 * the canvas directly. Instance highlighting keeps one filled block in highlightedInstance, and
 * each new highlight first clears the old one. The context menu is rebuilt on every right click
 * from the first selected object, the filtered selection and the design's view-only state, and it
 * records its click point in dropPoint while it is open. The coordinate helpers and the net and
 * connection collectors serve other code in the view.
 */
package ui.views.systembuilder;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.TclCommandManager;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.coregen.IpCore;
import ui.data.coregen.Vlnv;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnIter;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetIter;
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
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.resources.Help;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.views.DockableView;

/**
 * The fields at the end of the class hold the state these methods share: the container being
 * shown, the whole design, the automation bar, the selection context, the connect-mode tool and
 * toggle, and the comment controller.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener,
        BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

    /** Scrolls the canvas with the arrow and page keys; the cancel key ends the current binding. */
    private class NavigationKeyListener implements KeyListener {
        @Override
        public void keyTyped(KeyEvent e) {}

        @Override
        public void keyPressed(KeyEvent e) {
            // Each key code is tested in turn and only the first match acts; a key that matches
            // none of them falls through to the cancel-key check.
            final int keyCode = e.getKeyCode();
            if (keyCode == 37) {
                scrollLeft();
            } else if (keyCode == 39) {
                scrollRight();
            } else if (keyCode == 38 && e.getModifiers() == 0) {
                scrollUp();
            } else if (keyCode == 40 && e.getModifiers() == 0) {
                scrollDown();
            } else if (keyCode == 33) {
                // With Control held, the two page keys page sideways instead of vertically.
                if (e.isControlDown()) {
                    pageLeft();
                } else {
                    pageUp();
                }
            } else if (keyCode == 34) {
                if (e.isControlDown()) {
                    pageRight();
                } else {
                    pageDown();
                }
            } else if (ComponentUtils.isCancelKey(e)) {
                // Sends "bind -cancel" to the canvas, which ends whatever binding is active there.
                runCommandWithArg("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {}
    }

    /** Starts a drag of a selected object; the transferred data itself is empty. */
    private class DragHandler extends TransferHandler {
        /**
         * A drag starts only on a plain press (Shift not held) over an object that is already
         * selected, so a press on an unselected object never exports anything. The item must be a
         * SelectableObject, or the cast fails.
         */
        public void startDrag(final MouseEvent e, final DesignItem item) {
            if (!e.isShiftDown() && context.getSelectionModel().isSelected((SelectableObject) item)) {
                // Action value 1 is the same value getSourceActions returns, so the export asks
                // for the one action this handler allows.
                exportAsDrag(canvas, e, 1);
            }
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // The transfer has no flavors, reports every flavor as supported and returns null for
            // all of them, so the drag carries no payload.
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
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
            return 1;
        }
    }

    /** Action that shows interface connections only. */
    private class ShowInterfacesOnlyAction extends AbstractAction {
        /** current state of the show interface only button */
        private boolean showInterfacesOnly = false;

        /**
         * Sets the command key, short description, long help text and icon that Swing buttons and
         * menu items built from this action will show.
         */
        public ShowInterfacesOnlyAction() {
            putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String tooltip = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(SHORT_DESCRIPTION, "Show interface connections only");
            // The long description comes from the help resources, not from the tooltip string
            // built above.
            putValue(LONG_DESCRIPTION, Help.getText(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        /** turn on or off the show interface ony button */
        public void setInterfacesOnly(boolean state) {
            // The only place the flag changes; actionPerformed reads it but never flips it.
            showInterfacesOnly = state;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // While the flag is true a click does nothing. Otherwise the current highlights are
            // cleared and the view is redrawn through refreshHelper.
            if (showInterfacesOnly) return;
            clearHighlights();
            refreshHelper();            
        }
    }

    /**
     * The block instance that highlightInstance last recorded, or null. clearInstanceHighlight
     * reads it to remove the fill, and it may hold the current container's own block, which is
     * recorded but never filled.
     */
    private BlockContainerData highlightedInstance;

    /**
     * Finds the block instance under the given point. Without a block there, the
     * block of the current container is used; a block outside the current
     * container is replaced by the block of its own container.
     */
    private BlockContainerData findContainerAt(final Point point) {
        // A null point yields null without touching the canvas.
        if (point == null) {
            return null;
        }
        // Asks the canvas which node lies under the point. When nothing is there, the current
        // container's owner node stands in, and that may itself be null.
        AnchorNode node = findNodeAt(point.x, point.y);
        if (node == null) {
            node = blockDesign.getOwnerNode();
        }
        // A node that is not a block and belongs to another container is replaced by that
        // container's owner node. A non-block node inside the current container is left as it is
        // and then fails the test below, so a click on it returns null.
        if (node != null && !(node instanceof BlockContainerData) && !node.getContainer().equals(blockDesign)) {
            node = node.getContainer().getOwnerNode();
        }
        // Only a BlockContainerData is returned; any other node, or none, gives null.
        if (node instanceof BlockContainerData) {
            return (BlockContainerData) node;
        }
        return null;
    }

    /** Fills the given instance with the move color, unless it is the current container's own block. */
    private void highlightInstance(final BlockContainerData instance) {
        // Highlighting the instance that is already highlighted sends no command. The instance
        // must not be null, because equals is called on it once it has been stored.
        if (highlightedInstance != null && highlightedInstance.equals(instance)) {
            return;
        }
        // The previous highlight is removed first, so at most one instance carries the move fill
        // at a time.
        clearInstanceHighlight();
        highlightedInstance = instance;
        // The current container's own block is recorded but never filled. A later call with the
        // same block returns early, and clearInstanceHighlight skips the removal command for it.
        if (!highlightedInstance.equals(blockDesign.getOwnerNode())) {
            final NlviewArgList args = describeObject(highlightedInstance);
            // With theme colors enabled the color follows the view's current color theme;
            // otherwise the scheme's default for the same key is used.
            final Color color = AppEnvironment.useThemeColors()
                    ? ColorScheme.getInstance().getColor(getColorTheme(), ColorScheme.ColorKey.RSB_MOVE_INSTANCE_COLOR)
                    : ColorScheme.getInstance().getDefaultColor(ColorScheme.ColorKey.RSB_MOVE_INSTANCE_COLOR);
            // Sends attribute "<merged object description>" -attr @fillcolor #rrggbb. The merged
            // description is quoted so that it reaches the canvas as one argument.
            runCommand("attribute \"" + args.merge() + "\" -attr @fillcolor " + toHexColor(color));
        }
    }

    /** Removes the fill color set by highlightInstance. */
    private void clearInstanceHighlight() {
        // With nothing highlighted there is no command to undo.
        if (highlightedInstance == null) {
            return;
        }
        // Uses the same owner-node test as highlightInstance, so a removal command is only sent
        // for an instance that was actually filled.
        if (!highlightedInstance.equals(blockDesign.getOwnerNode())) {
            runCommand("attribute \"" + describeObject(highlightedInstance).merge() + "\" -attr @fillcolor -remove");
        }
        // Cleared in every case, so the next highlightInstance call always starts fresh.
        highlightedInstance = null;
    }

    /** Parses a color written as "#rrggbb"; returns null for a null or empty string. */
    public static Color parseColor(final String hex) {
        // The first character is skipped without being checked, characters 1–2 give red, 3–4 give
        // green, and everything from index 5 gives blue. For example, "#1a2b3c" gives red 26,
        // green 43, blue 60. A string of 1 to 5 characters, a non-hex digit, or extra trailing
        // digits throw instead of returning.
        if (hex != null && hex.length() != 0) {
            return new Color(Integer.parseInt(hex.substring(1, 3), 16), Integer.parseInt(hex.substring(3, 5), 16),
                    Integer.parseInt(hex.substring(5), 16));
        }
        return null;
    }

    /** Writes a color as "#rrggbb". */
    public static String toHexColor(final Color color) {
        // Integer.toHexString drops leading zeros, so each component shorter than two digits is
        // padded with a zero. For example, Color(10, 200, 5) gives "a", "c8", "5", which become
        // "0a", "c8", "05".
        String red = Integer.toHexString(color.getRed());
        if (red.length() == 1) {
            red = "0" + red;
        }
        String green = Integer.toHexString(color.getGreen());
        if (green.length() == 1) {
            green = "0" + green;
        }
        String blue = Integer.toHexString(color.getBlue());
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        // The result is lowercase and ignores alpha; parseColor reads it back to the same red,
        // green and blue values.
        return "#" + red + green + blue;
    }

    /**
     * Convert a screen point to block design coordinates. If the result cannot be
     * read, the given point is returned unchanged.
     */
    public Point toDesignPoint(final int x, final int y) {
        // The canvas converts the point through "convertcoords x y" and answers with a list whose
        // first two items are the design coordinates.
        final String ret = this.runCommandWithTwoArgs("convertcoords", Integer.toString(x), Integer.toString(y));

        final NlviewArgList args = new NlviewArgList();
        // A split failure is only logged. The item reads below then fail and fall into the second
        // catch, which returns the input point.
        try {
            args.split(ret);
        } catch (final NlviewArgListException e) {
            AppEnvironment.log("convertCoord exception:" + e.getMessage());
            AppEnvironment.logException(e);
        }
        // Any exception while reading or parsing the first two items, including a reply that is
        // not numeric, returns the unchanged screen point instead of propagating.
        try {
            final int nx = Integer.valueOf(args.item(0));
            final int ny = Integer.valueOf(args.item(1));
            return new Point(nx, ny);
        } catch (final Exception e) {
            AppEnvironment.log("convertCoord exception:" + e.getMessage());
            return new Point(x, y);
        }
    }

    /**
     * Convert a rectangle, given by two corners in block design coordinates, back
     * to screen coordinates.
     *
     * @return a <code>Rectangle</code> relative to the screen space
     */
    public Rectangle toScreenRectangle(final int x1, final int y1, final int x2,
            final int y2) {
        // The four corners are passed as one space-separated argument after "-reverse -bbox", and
        // the reply is read as x1 y1 x2 y2 in screen space.
        final String ret = this.runCommandWithThreeArgs("convertcoords", "-reverse",
                "-bbox", Integer.toString(x1) + " " + Integer.toString(y1) + " "
                        + Integer.toString(x2) + " " + Integer.toString(y2));

        final NlviewArgList args = new NlviewArgList();
        try {
            args.split(ret);
        } catch (final NlviewArgListException e) {
            AppEnvironment.logException(e);
        }
        // Starts as a zero-size rectangle at the first corner, and adding the second corner grows
        // it to enclose both. For example, corners (10,20) and (40,60) give x 10, y 20, width 30,
        // height 40, and the same holds if the corners come in the opposite order.
        final Rectangle addr = new Rectangle(Integer.valueOf(args.item(0)),
                Integer.valueOf(args.item(1)), 0, 0);
        // Unlike toDesignPoint there is no fallback: a split failure is only logged, and parse
        // errors on the items reach the caller.
        addr.add(new Point(Integer.valueOf(args.item(2)), Integer.valueOf(args
                .item(3))));
        return addr;
    }

    /**
     * Convert a point in block design coordinates back to screen coordinates.
     *
     * @return a <code>Point</code> relative to the screen space
     */
    public Point toScreenPoint(final int x, final int y) {
        // The same conversion as toScreenRectangle but for a single point, answered as x y.
        final String ret = this.runCommandWithThreeArgs("convertcoords", "-reverse",
                Integer.toString(x), Integer.toString(y));

        final NlviewArgList args = new NlviewArgList();
        try {
            args.split(ret);
        } catch (final NlviewArgListException e) {
            AppEnvironment.logException(e);
        }
        // A reply that cannot be read as two integers throws to the caller; nothing is returned in
        // that case.
        final int nx = Integer.valueOf(args.item(0));
        final int ny = Integer.valueOf(args.item(1));
        return new Point(nx, ny);
    }

    /** The current right click context target */
    private SelectableObject contextTarget;

    /**
     * Builds the context menu for the current selection and shows it at the
     * mouse event.
     */
    private void showContextMenu(final MouseEvent e) {
        // A new popup is built on every call and nothing is reused between right clicks. Most
        // entries depend on the first selected object t, on the selection filtered to the block,
        // interface, port, connection and net types, and on whether the design is view-only.
        final JPopupMenu popup = new ResourcePopupMenu();
        final ObjectType2[] objectTypes = new ObjectType2[] {
                RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_BLOCK_INTERFACE, RsbObjectType.RSB_EXTERNAL_INTERFACE, RsbObjectType.RSB_BLOCK_PORT,
                RsbObjectType.RSB_EXTERNAL_PORT, RsbObjectType.RSB_INTERFACE_CONN, RsbObjectType.RSB_NET_BUNDLE, RsbObjectType.RSB_NET};
        SelectionModel2 selectionModel = context.getSelectionModel();
        // Without a selection model no menu is shown at all.
        if (selectionModel == null) {
            return;
        }
        final SelectableObject t = selectionModel.getFirstSelected();
        // True only when something is selected and that first object is either present on the
        // current page or touches the root. It is used only to switch off the delete and copy
        // items.
        boolean enablePaste = ((t != null) && ((isPresentOnPage(describeObject(t))) || (touchesRoot(t))));

        final Runnable connectAction = new Runnable() {
            @Override
            public void run() {
                // Set just for the duration of setSelected, so listeners that run during that call
                // can read the right-clicked object; it is null again straight afterwards.
                contextTarget = t; // Hold on to the target
                connectModeToggle.setSelected(true);
                contextTarget = null; // Clear the target
            }
        };

        final Runnable disconnectAction = new Runnable() {
            @Override
            public void run() {
                // Deselecting the toggle only happens if a connect tool is still active when the
                // item runs.
                if (connectModeHandler != null)
                    connectModeToggle.setSelected(false);
            }

        };

        final ActionListener localSearch = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                selectSearchResults();
            }

        };
        // The click point in view coordinates. It is captured once and used later by the add-IP,
        // add-comment and add-port actions, and it is stored in dropPoint.
        final Point location = e.getPoint();
        final Collection selected = selectionModel.getSelected(objectTypes);

        final SystemBuilderMenus menuBuilder = new SystemBuilderMenus(context, this, selected);

        // first section is always selection actions
        popup.add(menuBuilder.createSelectionTitle());

        // Selection-specific items and Properties are added only when the filtered selection is
        // non-empty; the selection title is always first.
        if (selected.size() > 0) {
            menuBuilder.addSelectionItems(popup, selected);
            popup.add(menuBuilder.createPropertiesItem());
        }
        
        if (FeatureFlags.isSelectionToolsEnabled()) {
            popup.add(menuBuilder.createSelectionToolsItem());
        }
        
        final boolean viewOnlyMode = design.isViewOnly();

        if (!viewOnlyMode) {
            final ResourceMenuItem deleteItem = menuBuilder.createDeleteItem();
            // enablePaste can only switch off an item the builder enabled; it never enables one
            // the builder disabled. The copy item below follows the same rule.
            if (deleteItem.isEnabled())
                deleteItem.setEnabled(enablePaste);
            popup.add(deleteItem);
        }
        final ResourceMenuItem copyToClipbrd = menuBuilder.createCopyItem();
        if (copyToClipbrd.isEnabled())
            copyToClipbrd.setEnabled(enablePaste);
        popup.add(copyToClipbrd);
        if (!viewOnlyMode)
            popup.add(menuBuilder.createPasteItem());
        popup.add(menuBuilder.createLocateItem(e.getLocationOnScreen(), this));

        popup.add(menuBuilder.createSearchItem(localSearch));
        
        final ResourceMenuItem hdlSrc = menuBuilder.createHdlSourceItem();
        if (hdlSrc.isVisible()) popup.add(hdlSrc);        
                
        popup.addSeparator();
        if (!viewOnlyMode) {
            // The callback reads the IPs chosen in the builder's submenu and adds them at the
            // click point, not at the pointer's position when the item is chosen.
            popup.add(menuBuilder.createAddIpItem(e.getLocationOnScreen(), this, new Runnable() {
                public void run() {                    
                    Collection selected = menuBuilder.getSelectedIps();                
                    appendDebugLog("INFO: Selected an IP to add at the right click location");
                    addIps(location, selected);
                }
            }));
            SystemBuilderView view = this;
            if (AppEnvironment.isModuleAddEnabled()) popup.add(menuBuilder.createAddModuleItem(this.design, location, this));
        }
        final ResourceMenuItem autoConnect = menuBuilder.createAutoConnectItem();
        if (autoConnect.isEnabled() && !viewOnlyMode) popup.add(autoConnect);
        if (AppEnvironment.isAdvancedConnectivityEnabled()) {
            final ResourceMenuItem mkIfacePort = menuBuilder.createMakeInterfacePortItem();
            if (mkIfacePort.isEnabled())
                popup.add(mkIfacePort);
            final ResourceMenuItem mkNets = menuBuilder.createMakeNetsItem();
            if (mkNets.isEnabled())
                popup.add(mkNets);
        }

        // Connection automation and the site item are exclusive branches: the site item is
        // considered only when no connection automation is offered, the session is not in batch
        // mode, the Tcl event loop is running and the design is editable.
        if (drawState.hasBlockAutomation()) {
            popup.add(menuBuilder.createRunBlockAutomationItem());
        }
        if (drawState.hasConnectionAutomation()) {
            popup.add(menuBuilder.createRunConnectionAutomationItem());
        } 
        else   if (AppEnvironment.isBatchMode() || !TclCommandManager.getEngine().isTclEventLoopRunning() || viewOnlyMode){
            // no site item in batch mode, without a running Tcl event loop or in view-only mode
        } 
        else if (t != null && ((t instanceof AnchorNode && !(t instanceof BlockContainerData)) 
                || t instanceof BifPort || t instanceof Port)) {
            ArrayList<String> sitesStr = new ArrayList<String>();
            ArrayList<String> sitetypeStr = new ArrayList<String>();
            // findSites fills the two lists. Only their first entries are used, so a true result
            // is taken to mean both lists hold at least one entry.
            if (design.getSiteLookup().findSites((DesignItem)t, sitesStr, sitetypeStr)) {
                popup.add(menuBuilder.createSiteItem((DesignItem)t, sitesStr.get(0), sitetypeStr.get(0)));
            }
        }

        // IP editing and orientation entries need an anchor node that touches the root and is
        // present on the current page.
        if (t != null && t instanceof AnchorNode && touchesRoot(t) && isPresentOnPage(describeObject(t))) {
            final AnchorNode node = (AnchorNode) t;
            if (node.isIpInstance() || ((AnchorNode)t).isHierarchical()) {
                popup.add(menuBuilder.createEditIpItem());
                if (!viewOnlyMode) {
                    final String vlnv = ((AnchorNode) t).getVlnv();
                    new Vlnv(vlnv);
                    final IpCore ipCore = getProject().getIpCatalog().findIp(vlnv);

                    // Customize is offered only for a catalog IP that is neither hierarchical nor
                    // a module reference.
                    if (ipCore != null && ! node.isHierarchical() && !node.isModuleReference() ) {
                        popup.add(menuBuilder.createCustomizeItem());
                    }
                    // Upgrade needs a catalog entry that is not deprecated and reports itself
                    // upgradable; a null lookup result skips it.
                    if ((ipCore != null) && (!ipCore.isDeprecated()) && (ipCore.isUpgradable())) {
                        popup.add(menuBuilder.createUpgradeItem());
                    }
                    if (FeatureFlags.isBlockInfoEnabled()){
                        popup.add(menuBuilder.createBlockInfoItem((AnchorNode) t));                                    
                    }                    
                    if (node.isHierarchical() || node.isModuleReference()) {
                        popup.add(menuBuilder.createOpenSourceItem());
                    }
                }
            }
            if (!viewOnlyMode) {
                final ResourceMenu rotate = new ResourceMenu("Orientation",Strings2.SystemBuilderView_ORIENTATION);
                rotate.add(menuBuilder.createRotateItem());
                rotate.add(menuBuilder.createFlipItem());
                popup.add(rotate);
            }
        }
        if (!viewOnlyMode) {
            final ResourceMenu pinMenu = new ResourceMenu("Pinning", Strings2.SystemBuilderView_PINNING);

            pinMenu.add(menuBuilder.createPinItem());
            pinMenu.add(menuBuilder.createUnpinItem());
            pinMenu.addSeparator();
            pinMenu.add(menuBuilder.createPinAllItem());
            pinMenu.add(menuBuilder.createUnpinAllItem());
            pinMenu.addSeparator();
            pinMenu.add(menuBuilder.createPinningOptionsItem());
            popup.add(pinMenu);
        }

        if (t != null){
            // The port debug item appears only in debug mode, and only for a port or endpoint that
            // the design does not lock.
            if ((t instanceof Port || t instanceof Endpoint) && !this.design.isLocked(t) && AppEnvironment.isDebugMode() ) {
               popup.add(menuBuilder.createPortDebugItem(t));                                            
            }        
        }
        if (!viewOnlyMode )
           popup.add(menuBuilder.createLayoutItem());


        popup.addSeparator();
        // The start and stop entries depend on whether connectModeHandler is null, so at most one
        // of them appears. Start also needs an editable design and a target that canConnect
        // accepts.
        if (!viewOnlyMode && connectModeHandler == null && canConnect(t))
            popup.add(menuBuilder.createStartConnectionItem(connectAction));
        if (connectModeHandler != null)
            popup.add(menuBuilder.createStopConnectionItem(disconnectAction));
        if (!viewOnlyMode && t != null && (t instanceof Port || t instanceof Endpoint || t instanceof Net)) {
            popup.add(menuBuilder.createMakeExternalItem());
            popup.add(menuBuilder.createSelectNetItem());
            // Nets get Make External and Select Net but no Disconnect Pin entry.
            if (!(t instanceof Net)) {
                popup.add(menuBuilder.createDisconnectPinItem());
            }
        }
        // The debug marking items need a selected net, interface connection or block port. When
        // advanced connectivity is on, the design must also not be restricted.
        if (!viewOnlyMode && ((selectionModel.hasSelected(RsbObjectType.RSB_NET) || selectionModel.hasSelected(RsbObjectType.RSB_INTERFACE_CONN)) || selectionModel.hasSelected(RsbObjectType.RSB_BLOCK_PORT))) {
          if ((!AppEnvironment.isAdvancedConnectivityEnabled() || !(this.design.isRestricted()))){
                popup.add(menuBuilder.createMarkDebugItem());
                popup.add(menuBuilder.createClearDebugItem());
            }
        }
        if (!viewOnlyMode && selectionModel.hasSelected(RsbObjectType.RSB_INTERFACE_CONN)) {
            if ((!AppEnvironment.isAdvancedConnectivityEnabled() || !(this.design.isRestricted()))){
                popup.add(menuBuilder.createMarkInterfaceDebugItem());   
                popup.add(menuBuilder.createClearInterfaceDebugItem());       
            }
        }
        if (t != null && (t instanceof Net || t instanceof InterfaceConnection)) {
            popup.add(menuBuilder.createHighlightConnectionItem());
        }

        if (AppEnvironment.isAdvancedConnectivityEnabled() && !viewOnlyMode && selectionModel.hasSelected(RsbObjectType.RSB_INTERFACE_CONN)) {
             popup.add(menuBuilder.createSplitConnectionItem());
             popup.add(menuBuilder.createMergeConnectionItem());
        } 
        if (t != null && t instanceof BlockContainerData && isPresentOnPage(describeObject(t)))
            popup.add(menuBuilder.createOpenHierarchyItem());        
        
        // Each child is added only if the builder enabled it, and the submenu is dropped when none
        // was added. The collapse item is shown without an icon.
        ResourceMenu expandCollapse = new ResourceMenu("Expand/Collapse", Strings2.SystemBuilderView_EXPAND_COLLAPSE);
        ResourceMenuItem mi = menuBuilder.createExpandItem();
        if (mi.isEnabled()) expandCollapse.add(mi);
        mi = menuBuilder.createCollapseItem();
        mi.setIcon(null);
        if (mi.isEnabled()) expandCollapse.add(mi);
        mi = menuBuilder.createExpandAllItem();
        if (mi.isEnabled()) expandCollapse.add(mi);
        mi = menuBuilder.createCollapseAllItem();
        if (mi.isEnabled()) expandCollapse.add(mi);
        if (expandCollapse.getItemCount() > 0) popup.add(expandCollapse);
        
        ReposBlock repos=null;
        if ((t != null) && (t instanceof ReposBlock)){
            repos = (ReposBlock)t;
        }
        // Refresh is offered only for a repository block that is outdated and present on the
        // current page.
        if ((repos != null) && repos.isOutdated() && isPresentOnPage(describeObject(repos))) {
              popup.add(menuBuilder.createRefreshBlockItem());            
        }
       if(!viewOnlyMode && t != null && t instanceof AnchorNode && (((AnchorNode)t).getVlnv()).contains(":microblaze"))
            popup.add(menuBuilder.createProcessorItem());

       if (t instanceof AnchorNode){
           ResourceMenuItem miOpenExamp = menuBuilder.createOpenExampleItem();
           if (miOpenExamp.isEnabled()) {
              popup.add(miOpenExamp);
           }
       }

        popup.addSeparator();
        // The two flags select exclusive branches. Instance settings and automation settings
        // appear only when automation is on and the assistant is off; with the assistant on,
        // design assistance replaces them.
        if (FeatureFlags.isAutomationEnabled() && !(FeatureFlags.isAssistantEnabled())) {
            ResourceMenuItem mps = menuBuilder.createInstanceSettingsItem();
            if (mps.isEnabled()) {                
                if (t != null && t instanceof BlockContainerData) {
                    popup.add(mps);
                }
            }
            if (t != null && t instanceof ReposBlock && ((ReposBlock)t).getBlockData().hasAutomation()) { 
                popup.add(menuBuilder.createApplyAutomationItem());
                popup.add(menuBuilder.createAutomationSettingsItem());
            }
        }
        else if (FeatureFlags.isAssistantEnabled()){
            if ( t != null && t instanceof BlockContainerData && ((BlockContainerData)t).isAutomationAvailable()){                                    
                if (((BlockContainerData)t).hasAutomation() ) {
                    popup.add(menuBuilder.createApplyAutomationItem());
                }
                popup.add(menuBuilder.createDesignAssistanceItem());
            }
        }
        
        final ResourceMenuItem pbd = menuBuilder.createPackageBlockItem();
        if (pbd.isEnabled()) {
            popup.add(pbd);
        }
        final ResourceMenuItem mi7 = menuBuilder.createReportItem();
        if (mi7.isEnabled())
            popup.add(mi7);
        // The hierarchy goes into the current container, or into the container of
        // a clicked block that lies inside the current container's block
        if (!viewOnlyMode) {
            // When the current container has no owner node, the hierarchy item always targets the
            // current container.
            BlockContainer parentBD = blockDesign;
            if ((t instanceof AnchorNode) && blockDesign.getOwnerNode() != null && (blockDesign.getOwnerNode().contains(t))) {
                parentBD = ((AnchorNode) t).getContainer();
            }
            popup.add(menuBuilder.createHierarchyItem(this.design, parentBD));
        }        
        if (!viewOnlyMode && t instanceof BlockContainerData ) popup.add(menuBuilder.createRemoveHierarchyItem());
        if (!viewOnlyMode && t instanceof BlockConnection) popup.addSeparator();     
        // The comment is created at the click point captured when the menu opened.
        final java.lang.Runnable createCommentAction1 = new Runnable() {
            public void run() {
                addComment(location);
            }
        };        
        if (!viewOnlyMode) popup.add(menuBuilder.createAddCommentItem(createCommentAction1));
                
        // Attach and detach are offered only while at least one comment block is selected.
        if (!viewOnlyMode && selectionModel.findSelected(RsbObjectType.RSB_COMMENT_BLOCK) != null) {
            final java.lang.Runnable attachCommentAction = new Runnable() {
                public void run() {
                    annotationController.attachCommentBlocks();
                }
            };

            final java.lang.Runnable detachCommentAction = new Runnable() {
                public void run() {
                    annotationController.detachCommentBlocks();
                }
            };

            popup.add(menuBuilder.createAttachCommentItem(attachCommentAction));
            popup.add(menuBuilder.createDetachCommentItem(detachCommentAction));
        }
        
        if (!viewOnlyMode &&  t instanceof BlockConnection) {
            ResourceMenuItem comment = menuBuilder.createEditCommentItem(new Runnable() {
                public void run() {
                    // The comment editor is opened by the connection's id.
                    annotationController.startEditing(((BlockConnection)t).getId());
                }
            });
            popup.add(comment);
            
            final java.lang.Runnable resizeUpAction = new Runnable() {
                public void run() {
                    annotationController.resizeComments(true);
                }
            };

            final java.lang.Runnable resizeDownAction = new Runnable() {
                public void run() {
                    annotationController.resizeComments(false);
                }
            };
            popup.add(menuBuilder.createEnlargeCommentItem(resizeUpAction));
            popup.add(menuBuilder.createShrinkCommentItem(resizeDownAction));
                        
            ResourceMenuItem mi2 = menuBuilder.createCommentStyleItem(this, (BlockConnection)t);
            popup.add(mi2);
            
            popup.addSeparator();
        }

        final java.lang.Runnable createPortAction = new Runnable() {
            public void run() {

                // Converts the click point to design coordinates, creates a port under the
                // builder's next free name and places it at that height. It then runs the port
                // through folding and selects it. Inside a non-top-level container the created
                // port is cast to BlockPort, and its port object is selected instead of the port
                // itself.
                final Point p = toDesignPoint(location.x, location.y);
                final Port port = blockDesign.createPort(menuBuilder.nextPortName());

                placePort(port, p.y);
                // Fold and display port when manually added

                updateFolding(Collections.singletonList((SelectableObject)port));

                SelectableObject selObj = port;
                if (!(blockDesign.isTopLevel()))
                    selObj = ((BlockPort) port).getPortObject();

                context.getSelectionModel().setSelection(selObj, SystemBuilderView.this);
            }
        };

        final java.lang.Runnable createIntfPortAction = new Runnable() {
            public void run() {
                // Does the same as the port action for an interface port. It selects the port
                // itself at top level and its interface object elsewhere.
                final Point p = toDesignPoint(location.x, location.y);
                final BusEndpoint busPort = blockDesign.createInterfacePort(menuBuilder.nextPortName());
                placePort(busPort, p.y);
                updateFolding(Collections.singletonList(busPort));

                context.getSelectionModel().setSelection(blockDesign.isTopLevel() ? busPort : busPort.getInterfaceObject(), SystemBuilderView.this);
            }
        };
        if (!viewOnlyMode) {
            // Add Port is hidden when the target is an Endpoint, and Add Interface Port is hidden
            // when it is a Port; with no target both appear.
            if (t == null || !(t instanceof Endpoint))
                popup.add(menuBuilder.createAddPortItem(this.design, this.blockDesign, createPortAction));
            if (t == null || !(t instanceof Port))
                popup.add(menuBuilder.createAddInterfacePortItem(this.design, this.blockDesign, createIntfPortAction));
            popup.add(menuBuilder.createAddSignalItem());
        }        
        popup.addSeparator();
        popup.add(menuBuilder.createViewOptionsItem(this));

        // Debug item that saves the design through the rsb.save callback
        if (AppEnvironment.isDebugMode() || FeatureFlags.isDeveloperBuild()) {
            ResourceMenuItem miSaveforCE = new ResourceMenuItem("Save for Concept Engineering (Debug)", Strings2.SystemBuilderView_SAVE_FOR_CONCEPT_ENGINEERING);
            miSaveforCE.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Sends "save rsb.save" to the canvas.
                    runCommandWithArg("save", "rsb.save");
                }
            });
            popup.add(miSaveforCE);
        }
        // Set before the menu is shown, so actions chosen from it can read the click point through
        // getPopupLocation.
        dropPoint = location;
        
        popup.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent arg0) {}

            public void popupMenuWillBecomeInvisible(final PopupMenuEvent arg0) {
                // The reset is deferred to a later event. Code that runs as the menu closes, such
                // as a chosen item's action, therefore still sees the click point.
                SwingUtilities.invokeLater(() -> dropPoint = null);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {}
        });
        
        // Shows the finished popup at the mouse event.
        ComponentUtils.showPopupAtEvent(popup, e);
    }

    /** Coordinates where the popup menu was invoked. */
    private Point dropPoint;
    
    /**
     * Get the point where the menu originated. 
     * @return X,Y coordinates in the view's coordinate system, or null once the menu is closed.
     */
    public Point getPopupLocation() {
        // Non-null only from the moment a context menu is built until shortly after it closes.
        return dropPoint;
    }
    
    /** 
     * Collect the nets of all connected containers in this design.
     */
    private Collection<Net> collectPorts()
    {
        // Walks every container that collectConnectedBlocks returns and appends each one's nets in
        // iteration order. The containers are collected afresh on each call, and the list is a new
        // one that is not deduplicated.
        ArrayList<Net> nets = new ArrayList<Net>();
        Collection<BlockContainer> blocks = collectConnectedBlocks();
        for(BlockContainer bc: blocks) {
            NetIter iter = bc.getNets();
            while(iter.hasNext()) {
                nets.add(iter.nextNet());
            }
        }
        return nets;
    }

    /** 
     * Collect the interface connections of all connected containers in this design.
     */
    private Collection<InterfaceConnection> collectConnections()
    {
        // Works like collectPorts but gathers interface connections through each container's
        // connection iterator.
        ArrayList<InterfaceConnection> ifaceNets = new ArrayList<InterfaceConnection>();
        Collection<BlockContainer> blocks = collectConnectedBlocks();
        for(BlockContainer bc: blocks) {
            InterfaceConnIter iter = bc.getInterfaceConnections();
            while(iter.hasNext()) {
                ifaceNets.add(iter.nextConnection());
            }
        }        
        return ifaceNets;
    }
    
    /**
     * The container the canvas is currently showing; ports, comments and highlights are created in
     * it or compared against its owner node.
     */
    private BlockContainer blockDesign;
    /**
     * The whole design; it is queried for view-only state, locks, restriction, site lookup and
     * module-add targets.
     */
    private BlockDesign design;

    /**
     * Answers whether block or connection automation entries belong in the context menu.
     */
    private ApplyAutomationBar drawState;
    
    /**
     * Supplies the selection model that the menu, dragging and new-port actions read and update.
     */
    private BlockDesignView context;
    /**
     * Non-null while connect mode is active; the menu offers Start or Stop Connection based on it.
     */
    private ConnectTool connectModeHandler;
    private ResourceToggleButton connectModeToggle;

    /**
     * Carries out attaching, detaching, editing and resizing of comment blocks for the context
     * menu.
     */
    private CommentBlockController annotationController;
    
}
