/*
 * Displays one level of a block design on an Nlview canvas and keeps that canvas in step with the
 * design model. Design objects are turned into Nlview descriptor strings through
 * describeObject(...).merge(), and layout changes are sent as text commands. Most edits are
 * wrapped as an "increment" command, then the edits, then "show". Fields shared across methods
 * carry state between calls: colorCache holds a pending rename that commitRename applies, and
 * snapshotNames must run before restoreNames. Nested classes handle keyboard scrolling, drag start
 * and the interfaces-only toggle, and refreshHelper sets which toolbar and helper items are
 * enabled.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.CellIterator;
import ui.data.addr.ContainerIterator;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnIter;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetIter;
import ui.data.addr.PinIterator;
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
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.views.DockableView;
import ui.views.panel.PanelController;

/** RSB block design canvas panel. */
public class SystemBuilderView extends DockableView
    implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener,
        TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable,
        CurrentLayoutProvider {

    /**
     * blockDesign is the container drawn on this canvas and the root of every traversal here.
     * design is the whole design; restoreNames uses it to resolve saved names back to objects.
     */
    private BlockContainer blockDesign;
    private BlockDesign design;

    private Nlview nlview;
    private NlviewController canvasController;
    public PanelController canvasView;
    private ApplyAutomationBar drawState;
    private AbstractButton modeButton;
    private SystemBuilderLayersView contentView;
    private BlockDesignView context;

    /**
     * Full names of the unfolded sub-blocks recorded by snapshotNames. null means no snapshot is
     * pending; restoreNames uses the list and then sets it back to null.
     */
    private ArrayList<String> hierarchyNodes;
    private ResourceToggleButton autoHideToggle;
    /**
     * Full names of pins that passed hasUnconnectedPin when the snapshot was taken; restoreNames
     * un-hides each pin it can still find.
     */
    private ArrayList<String> pendingPinNames;
    /**
     * Pending rename read by commitRename. The first element is the renamed item, the second is
     * its former Nlview descriptor, and the third says whether a hierarchical block must be
     * re-expanded. commitRename sets it to null, so it must be filled before each call.
     */
    private Triple<DesignItem, String, Boolean> colorCache;
    private ResourceToggleButton showInterfacesOnlyButton;

    private CommentBlockController annotationController;

    /**
     * These action keys are the items that refreshHelper enables or disables by task state and
     * page state.
     */
    public static String OPTIMIZE_LAYOUT_ACTION = "RSB_OPTIMIZE_LAYOUT";
    public static String ADD_IP_ACTION = "RSB_ADD_IP";
    public static String SYSTEM_TREE_POPUP_ACTION = "RSB_SYSTEM_TREE_POPUP";

    /**
     * Arrow keys scroll by a small step and Page Up/Down by a page. Ctrl turns Page Up/Down into
     * page-left and page-right. Escape sends "bind -cancel" to the canvas.
     */
    private class KeyHandler implements KeyListener {
        /** Does nothing. */
        @Override
        public void keyTyped(KeyEvent e) {}

        /** Handles key presses and scrolls canvas. */
        @Override
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            } else if (keyCode == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            } else if (keyCode == KeyEvent.VK_UP && (e.getModifiers() == 0)) {
                scrollUpSmall();
            } else if (keyCode == KeyEvent.VK_DOWN && (e.getModifiers() == 0)) {
                scrollDownSmall();
            } else if (keyCode == KeyEvent.VK_PAGE_UP) {
                if (e.isControlDown()) {
                    scrollPageLeft();
                } else {
                    scrollPageUp();
                }
            } else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
                if (e.isControlDown()) {
                    scrollPageRight();
                } else {
                    scrollPageDown();
                }
            } else if (ComponentUtils.isEscapeKey(e)) {
                runCommandWithArg("bind", "-cancel");
            }
        }

        /** Does nothing. */
        @Override
        public void keyReleased(KeyEvent e) {}
    }

    /**
     * Starts a COPY drag from the canvas component. Nothing is exported when Shift is held, or
     * when the design data does not allow dragging the object.
     */
    private class DragHandler extends TransferHandler {
        /**
         * Starts a drag operation.
         * @param e triggering mouse event
         * @param obj design object to drag
         */
        public void startDrag(MouseEvent e, DesignItem obj) {
            if (e.isShiftDown()) {
                return;
            }
            if (context.getDesignData().isDragEnabledFor((SelectableObject) obj)) {
                exportAsDrag(nlview, e, TransferHandler.COPY);
            }
        }

        /**
         * Creates a Transferable for the given component.
         * @param c source component
         * @return Transferable object
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            // The exported Transferable has an empty flavor list, reports every flavor as
            // supported and returns null for any flavor.
            return new Transferable() {

                /**
                 * Returns supported flavors.
                 * @return data flavor array
                 */
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                /**
                 * Returns data for the given flavor.
                 * @param flavor requested data flavor
                 * @return transfer object (always null)
                 */
                @Override
                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                /**
                 * Checks if the flavor is supported.
                 * @param flavor data flavor to test
                 * @return true
                 */
                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }
            };
        }

        /** Returns supported drag actions. */
        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }

    /**
     * Toggle action for showing interface connections only. Once setInterfacesOnly(true) is
     * called, actionPerformed returns without doing anything.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {
        private boolean interfacesOnly = false;

        /** Constructor. */
        public ShowInterfacesOnlyAction() {
            putValue(AbstractAction.ACTION_COMMAND_KEY,
                "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String fullDesc = "Show interface connections only. This mode is turned off when you modify the block design";
            String shortDesc = "Show interface connections only"; // Hardcoded in English
            // The long description comes from the help resource for this setting; the short one is
            // a literal string.
            String longDesc =
                Descriptions.describe(
                    Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY);
            putValue(AbstractAction.SHORT_DESCRIPTION, shortDesc);
            putValue(AbstractAction.LONG_DESCRIPTION, longDesc);
            putValue(AbstractAction.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        /**
         * Sets the interfaces-only state.
         * @param interfacesOnly true to show interfaces only
         */
        public void setInterfacesOnly(boolean interfacesOnly) {
            this.interfacesOnly = interfacesOnly;
        }

        /**
         * Toggles the show-interfaces-only mode.
         * @param e triggering action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (interfacesOnly) {
                return;
            }
            // Reloads the schematic and its layers first, then refreshHelper recomputes which
            // buttons are enabled for the reloaded page.
            clearHighlights();
            refreshHelper();
        }
    }

    /**
     * Clears preplaced cell positions.
     * @param keepPositions true to clear all preplace data, false to clear level preplace data only
     */
    private void clearPreplaces(boolean keepPositions) {
        // Each preplaced list comes from the name-aware lookup when hasNameChanged() is true, and
        // from the plain lookup otherwise.
        runCommandWithArg("dbg", "-xilinx");
        ArrayList preplaced = hasNameChanged() ?
            blockDesign.getAnchor().getPreplacedNamed(getCurrentName(), design) :
            blockDesign.getAnchor().getPreplaced(design);
        ArrayList preplacedPorts = hasNameChanged() ?
            blockDesign.getAnchor().getPreplacedPortNamed(getCurrentName(), design) :
            blockDesign.getAnchor().getPreplacedPorts(design);

        // Gathers descriptors of the visible child anchors, non-internal ports and bus endpoints
        // that are not preplaced. Anchors are checked against the preplaced list as objects, but
        // ports and endpoints are checked against the port list by name.
        ArrayList cellsToClear = new ArrayList();
        for (AnchorNode anchor : blockDesign.getChildAnchors()) {
            if (!preplaced.contains(anchor) && isItemVisibleOnPage(anchor)) {
                cellsToClear.add(describeObject(anchor).merge());
            }
        }
        for (BlockPort port : blockDesign.getPorts()) {
            if (!preplacedPorts.contains(port.getName()) && !port.isInternal() &&
                isItemVisibleOnPage(port)) {
                cellsToClear.add(describeObject(port).merge());
            }
        }
        for (BusEndpoint endpoint : blockDesign.getBusEndpoints()) {
            if (!preplacedPorts.contains(endpoint.getName()) && isItemVisibleOnPage(endpoint)) {
                cellsToClear.add(describeObject(endpoint).merge());
            }
        }

        // With nothing to clear, the method returns before "increment", so no command batch is
        // opened and no "show" is sent.
        if (cellsToClear.size() <= 0) {
            return;
        }
        runCommandWithArg("increment", "-optimnopre");
        for (String position : (ArrayList<String>)cellsToClear) {
            // keepPositions true sends -clearpre for each descriptor, and false sends
            // -clearlvlpre. Net preplaces are then cleared once, and "show" closes the batch.
            if (keepPositions) {
                runCommandWithTwoArgs("preplace", "-clearpre", position);
            } else {
                runCommandWithTwoArgs("preplace", "-clearlvlpre", position);
            }
        }
        runCommandWithArg("preplace", "-clearpre_nets");
        queryNlview("show");
    }

    /**
     * Recalculates preplaced positions for all instances.
     * @param update whether to force update
     */
    private void redecidePreplaces(boolean update) {
        // When AppEnvironment.isAlwaysTrueQ2() is true, both flags come from named settings that
        // default to false; otherwise they come from ColorScheme.
        boolean flexiblePins = AppEnvironment.isAlwaysTrueQ2() ?
            isSettingEnabled("RSB_FLEXIBLE_PIN_GAPS", false) :
            ColorScheme.isFlexiblePinGaps();
        boolean avoidLoops = AppEnvironment.isAlwaysTrueQ2() ?
            isSettingEnabled("RSB_AVOID_LOOPS", false) :
            ColorScheme.isAvoidLoops();
        // The method runs only when update is true or at least one of the two flags is set.
        if (!update && !flexiblePins&& !avoidLoops) {
            return;
        }

        String instancesList = runCommandWithTwoArgs(
            "search", "inst", "*");
        runCommandLine("increment");
        NlviewArgList args = new NlviewArgList();
        try {
            // Splits the list of instance names returned by "search inst *". A parse exception is
            // caught and ignored, and the loop then runs over whatever items args holds.
            args.split(instancesList);
        } catch (NlviewArgListException e) {
            // Invalid instances list from Nlview induced exception.
        }
        for (int idx = 0; idx < args.length(); ++idx) {
            // Each instance name is wrapped in braces again so it reaches the command as a single
            // argument.
            runCommandLine("preplace -redecide {" + args.item(idx) + "}");
        }
        runCommandLine("show");
    }

    public void regenerate(boolean update) {
        // When the name has changed, the layout counts as fresh if the root block matches neither
        // the current name nor its alternate name. Otherwise it counts as fresh if the root has no
        // preplaces and no flagged pins.
        boolean fresh = hasNameChanged() ?
            !(getRootBlock().matchesName(getCurrentName(), design) || 
                getRootBlock().matchesAltName(getCurrentName(), design)) :
            !getRootBlock().hasPreplaces(design) && !getRootBlock().hasFlaggedPins(design);
        // A layout that is not fresh only has its preplaces cleared; regeneration is skipped
        // entirely.
        if (!fresh) {
            clearPreplaces(update);
            return;
        }
        // Trace with update false: "-curpage", then "-optimize" twice, then refreshView. With
        // update true the page step is skipped and redecidePreplaces(false) runs after optimizing.
        // That call returns at once unless flexible pin gaps or loop avoidance is enabled.
        if (update == false) {
            runCommandWithArg("regenerate", "-curpage");
        }
        runCommandWithArg("regenerate", "-optimize");
        runCommandWithArg("regenerate", "-optimize");
        if (update == true) {
            redecidePreplaces(false);
        }
        refreshView();
    }

    private void reroute(String title) {
        // Collects the nets and interface connections drawn on this page; when there are none, no
        // reroute batch is opened.
        ArrayList visibleObjects = new ArrayList();
        NetIter netIter = blockDesign.getNetIter();
        while (netIter.hasNext()) {
            Net net = netIter.nextNet();
            if (isPresentOnPage(describeObject(net))) {
                visibleObjects.add(net);
            }
        }
        InterfaceConnIter connIter = blockDesign.getIntfConnIter();
        while (connIter.hasNext()) {
            InterfaceConnection conn = connIter.nextConn();
            if (isPresentOnPage(describeObject(conn))) {
                visibleObjects.add(conn);
            }
        }
        if (visibleObjects.size() == 0) {
            return;
        }
        runCommandWithArg("increment", "-reroute");
        // A non-null title clears port preplaces and then restores the graphic state saved under
        // that title through "grestore".
        if (title != null) {
            runCommandWithArg("preplace", "-clearpre_ports");
            runCommand("grestore", "-string", title, null, null, null, false);
        }
        boolean flexiblePins = AppEnvironment.isAlwaysTrueQ2() ?
            isSettingEnabled("RSB_FLEXIBLE_PIN_GAPS", false) :
            ColorScheme.isFlexiblePinGaps();
        // redecidePreplaces sends its own "increment" and "show" inside this reroute batch;
        // without flexible pin gaps, only the net preplaces are cleared.
        if (flexiblePins) {
            redecidePreplaces(false);
        } else {
            runCommandWithArg("preplace", "-clearpre_nets");
        }
        queryNlview("show");
    }

    private void commitRename() {
        // Anchors are renamed from their old descriptor to their hierarchical name, and their
        // @name attribute is set to the display name. If the third flag is set, the block is
        // expanded again.
        if (colorCache.getFirst() instanceof AnchorNode) {           
            runCommandLine("rename {" + colorCache.getSecond() + "} " +
                getHierarchicalName((AnchorNode)colorCache.getFirst()));
            runCommandLine(
                "attribute \"" + describeObject((AnchorNode)colorCache.getFirst()).merge() +
                    "\" -attr @name " + getDisplayName((AnchorNode)colorCache.getFirst()));
            if(colorCache.getThird()) {
                expandHierBlocks(Collections.singletonList((BlockContainerData)colorCache.getFirst()));
            }
        } else {
            // Other items are renamed to their plain name.
            runCommandLine("rename {" + colorCache.getSecond() + "} " + colorCache.getFirst().getName());
            if (colorCache.getFirst() instanceof BlockPort) {
                BlockPort port = (BlockPort)colorCache.getFirst();
                if (port.isVector()) {
                    // A vector port gets a label that includes its range. For example, a port
                    // "data" with msb 7 and lsb 0 gets the label "data[7:0]".
                    String newLabel = port.getName() + "[" +
                        port.getRange().getMsb() + ":" + port.getRange().getLsb() + "]";
                    String oldObject = describeObject(port).merge();
                    runCommandLine("attribute \"" + oldObject +
                        "\" -attr @name " + newLabel);
                    // The label is written to the descriptor as given and again under its "pinBus"
                    // form, so a "hierPinBus" port updates both.
                    if (oldObject.startsWith("hierPinBus ")) {
                        oldObject = oldObject.replace("hierPinBus ", "pinBus ");
                    }
                    runCommandLine("attribute \"" + oldObject + "\" -attr @name " + newLabel);
                    // Bit 0 is renamed separately. The old reference is built from the text after
                    // the first space of the old descriptor plus ":0", using "pin" for
                    // hierarchical bus pins and "port" otherwise.
                    if (colorCache.getSecond().startsWith("hierPinBus")) {
                        runCommandLine("rename {pin " +
                            colorCache.getSecond().substring(colorCache.getSecond().indexOf(" ")) + ":0} " +
                            colorCache.getFirst().getName() + ":0");
                    } else {
                        runCommandLine("rename {port " +
                            colorCache.getSecond().substring(colorCache.getSecond().indexOf(" ")) + ":0} " +
                            colorCache.getFirst().getName() + ":0");
                    }
                }
            }
            if (colorCache.getFirst() instanceof BusEndpoint) {
                writeInterfacePort((BusEndpoint)colorCache.getFirst());
            }
            if (colorCache.getFirst() instanceof BlockPort) {
                // The schematic reload is queued on the event thread, so it runs after this rename
                // finishes.
                SwingUtilities.invokeLater(() -> reloadSchematic());
            }
        }
        // Linked comments are refreshed after every rename branch, and colorCache is then cleared.
        annotationController.refreshLinkedComments();
        colorCache = null;
    }

    private void showAddIpPopup() {
        // The point (50,50) is taken relative to the canvas and converted to screen coordinates to
        // place the popup. The menu is created with an empty object list.
        Point locStartPt = new Point(50, 50);
        SwingUtilities.convertPointToScreen(locStartPt, nlview);
        SystemBuilderMenus menu = new SystemBuilderMenus(context, this, new ArrayList());
        menu.showSearchPopup(locStartPt, this);
    }

    private void clearHighlights() {
        appendDebugLog("INFO: Pressed Show Interface based connections only button");

        reloadSchematic();
        contentView.reloadLayers();
    }

    public boolean isShowInterfacesOnly() {
        return showInterfacesOnlyButton.isSelected();
    }

    public void addIpAtPoint() {
        Point locStartPt = new Point(50, 50);
        SwingUtilities.convertPointToScreen(locStartPt, nlview);
        final SystemBuilderMenus menu = new SystemBuilderMenus(context, this, new ArrayList());
        // The dialog is placed at the screen point. The callback adds the selected IPs at the
        // canvas-relative point (50,50).
        menu.showAddIpDialog(locStartPt, this, new Runnable() {
            @Override
            public void run() {
                Collection libCellTypes = menu.getSelectedIps();
                appendDebugLog("INFO: add IP at 50x50 window location on screen");
                SystemBuilderView.this.addIps(new Point(50, 50), libCellTypes);
            }
        });
    }

    /**
     * The width change is applied once and the height change twice, and each result is held to at
     * least 10. For example, a 100x60 block with deltas -95 and 10 becomes 10x80.
     */
    private void resizeBlock(AnchorNode anchor, int widthDelta, int heightDelta) {
        Point origSize = queryFlagSize(anchor);
        int newWidth = origSize.x + widthDelta;
        int newHeight = origSize.y + heightDelta * 2;
        if (newWidth < 10) {
            newWidth = 10;
        }
        if (newHeight < 10) {
            newHeight = 10;
        }
        // Cells directly inside the shown container are resized through a project command. Cells
        // nested deeper are resized directly on the canvas.
        if (anchor.getParent().equals(blockDesign)) {
            BlockDesignCommands.setCellScreenSize(context.getProject(), design, anchor,
                Integer.toString(newWidth) + " " + Integer.toString(newHeight));
        } else {
            applyFlagSize(newWidth + " " + newHeight, anchor);
        }
    }

    /**
     * Sends the resize with the "w h" string as a single batch on the canvas.
     */
    private void applyFlagSize(String sizeStr, AnchorNode anchor) {
        queryNlview("increment");
        runCommandLine("flag  {" + describeObject(anchor).merge() + "} -resize " + sizeStr);
        queryNlview("show");
    }

    private Point queryFlagSize(AnchorNode anchor) {
        // Expects the reply to "flag -getsize" to be a two-item list, width then height. It
        // returns null if the reply cannot be split as a list.
        String sizeStr = runCommandWithTwoArgs("flag",
            "-getsize", describeObject(anchor).merge());
        try {
            NlviewArgList args = new NlviewArgList();
            args.split(sizeStr);
            int width = Integer.parseInt(args.item(0));
            int height = Integer.parseInt(args.item(1));
            return new Point(width, height);
        } catch (NlviewArgListException ex) {
            return null;
        }
    }

    public void bringToFront(SelectableObject obj) {
        // Only block containers have their own panel. The window holding that panel is raised if
        // it has one.
        if (obj != null && obj instanceof BlockContainerData) {
            BlockContainerData container = (BlockContainerData)obj;
            Frame frame = ComponentUtils.getFrameAncestor(
                context.getDesignPanel2().getPanelFor(container));
            if (frame != null) {
                frame.toFront();
            }
        }
    }

    public void rotateSelectedBlocks(boolean clockwise) {
        // Takes the objects of the hierarchical-block and block types that the design data
        // returns. Only those that pass touchesRoot and are drawn on this page are rotated.
        ObjectType2[] types = { RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_BLOCK };
        Collection blocks = context.getDesignData().getObjectsOfTypes(types);
        if (blocks.size() == 0) {
            return;
        }
        ArrayList valid = new ArrayList();
        for (SelectableObject obj : (Collection<SelectableObject>)blocks) {
            if (touchesRoot(obj) && isPresentOnPage(describeObject(obj))) {
                valid.add((AnchorNode)obj);
            }
        }
        if (valid.size() == 0) {
            return;
        }
        // All rotations are sent in one batch, and the design is saved after "show".
        queryNlview("increment");
        for (SelectableObject obj : (Collection<SelectableObject>)valid) {
            rotateBlock((AnchorNode)obj, clockwise);
        }
        queryNlview("show");
        saveDesign();
    }

    private void rotateBlock(AnchorNode anchor, boolean clockwise) {
        NlviewArgList cmd = new NlviewArgList();
        cmd.append("flag");
        cmd.append(describeObject(anchor).merge());
        cmd.append("-orient");
        // The orientation argument is "+R90" when clockwise is true and "+R270" otherwise. It is
        // sent as one "flag ... -orient" argument list.
        if (clockwise) {
            cmd.append("+R90");
        } else {
            cmd.append("+R270");
        }
        runCommandList(cmd, false);
    }

    private void openParentDesign() {
        // At the root container there is no parent to open. Otherwise the design panel is asked
        // for the panel of the parent block.
        if (!blockDesign.equals(design.getRootContainer())) {
            context.getDesignPanel2().getPanelFor(
                blockDesign.getAnchor().getParent().getAnchor());
        }
    }

    private void snapshotNames() {
        // Returns early if a snapshot already exists, so repeated calls keep the first snapshot
        // until restoreNames clears it.
        if (hierarchyNodes != null) {
            return;
        }
        hierarchyNodes = new ArrayList<String>();
        pendingPinNames = new ArrayList<String>();
        // Pin names come from the shown container itself and from every unfolded sub-block, but
        // only the sub-blocks' own names are recorded.
        pendingPinNames.addAll(collectPinNames(blockDesign));
        for (BlockContainer child : collectSubBlocks()) {
            AnchorNode childAnchor = child.getAnchor();
            hierarchyNodes.add(childAnchor.getFullName());
            pendingPinNames.addAll(collectPinNames(child));
        }
    }

/**
     * Collects all sub-block containers via BFS.
     * @return list of sub-block containers
     */
    public ArrayList<BlockContainer> collectSubBlocks() {
        // Breadth-first walk that descends only into unfolded child containers. The first element,
        // which is the start container, is removed at the end. For example, a root with an
        // unfolded A that holds an unfolded B, plus a folded C, gives [A, B].
        ArrayList<BlockContainer> result = new ArrayList<BlockContainer>();
        Deque<BlockContainer> queue = new ArrayDeque<BlockContainer>();
        queue.add(blockDesign);
        while (queue.size() > 0) {
            BlockContainer current = queue.remove();
            result.add(current);
            ContainerIterator containers = current.getContainerIter();
            while (containers.hasNext()) {
                BlockContainerData child = containers.nextContainer();
                if (isUnfolded(child)) {
                    queue.add(child.getBlockContainer());
                }
            }
        }
        result.remove(0);
        return result;
    }

    /**
     * Collects names of the matching pins on cells shown on the page that are not unfolded blocks.
     * @param container block container to scan
     * @return list of pin names
     */
    private ArrayList<String> collectPinNames(BlockContainer container) {
        ArrayList<String> result = new ArrayList<String>();
        CellIterator cells = container.getCellIter();
        while (cells.hasNext()) {
            AnchorNode cell = cells.nextCell();
            // && binds tighter than ||, so a cell is skipped when it is an unfolded container or
            // when it is not drawn on the page.
            if (cell instanceof BlockContainerData &&
                isUnfolded((BlockContainerData)cell) ||
                !isPresentOnPage(describeObject(cell))) {
                continue;
            }
            PinIterator pins = cell.getPinIter();
            while (pins.hasNext()) {
                BifPort pin = pins.nextPin();
                if (hasUnconnectedPin(pin)) {
                    result.add(pin.getFullName());
                }
            }
        }
        return result;
    }

    private void restoreNames() {
        if (hierarchyNodes == null) {
            return;
        }
        ArrayList<BlockContainerData> blocks = new ArrayList<BlockContainerData>();
        // Names that no longer resolve to a block container are dropped, and the expanded fill is
        // applied only if at least one block is left.
        for (String name : hierarchyNodes) {
            AnchorNode cell = design.findCell(name);
            if (cell != null && cell instanceof BlockContainerData) {
                blocks.add((BlockContainerData)cell);
            }
        }
        if (blocks.size() > 0) {
            applyExpandedFill(blocks);
        }
        hierarchyNodes = null;
        if (pendingPinNames != null) {
            // Pins that can no longer be found are skipped, and each pin found is made visible
            // again.
            for (String pinName : pendingPinNames) {
                BifPort pin = design.findBifPort(pinName);
                if (pin != null) {
                    setPinsHidden(pin, false);
                }
            }
        }
        pendingPinNames = null;
    }

    /**
     * Refreshes canvas only if component is showing.
     * @param refreshObjects whether to refresh the view panel instead of the whole panel
     */
    public void refreshIfShowing(boolean refreshObjects) {
        // Nothing is done when no canvas exists or it is not on screen. refreshObjects true
        // refreshes only the view panel inside the scroll area.
        if (canvasView == null || !canvasView.getScrollable().isShowing()) {
            return;
        }
        if (refreshObjects) {
            canvasView.getScrollable().getViewPanel().refreshView();
        } else {
            canvasView.refresh();
        }
    }

    @Override
    public void refresh() {
        // Skipped for an empty view or while a task runs; otherwise colors are reapplied and the
        // canvas is redrawn.
        if (isEmpty()) {
            return;
        }
        if (AppEnvironment.isTaskRunning()) {
            return;
        }
        if (AppEnvironment.isAlwaysTrueQ2()) {
            canvasController.applyColorScheme(getCurrentName());
        } else {
            canvasController.refreshColors();
        }
        redrawView();
    }

    public void rebuildView() {
        // Colors are always reapplied. Net, port and external-port attributes are rewritten only
        // when the GUI is not busy and no task is running.
        if (AppEnvironment.isAlwaysTrueQ2()) {
            canvasController.applyColorScheme(getCurrentName());
        } else {
            canvasController.refreshColors();
        }
        if (!AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning()) {
            writeNetAttributes(blockDesign);
            writePortAttributes(blockDesign);
            writeExternalPorts();
        }
        redrawView();
    }

    public void redrawView() {
        queryNlviewReporting("redraw", false);
    }

    /**
     * Returns the Printable for this view.
     * @return Printable instance
     */
    @Override
    public Printable getPrintable() {
        // The canvas is configured for printing and returned as its own Printable, so these
        // settings stay on it after the call.
        nlview.setPrintMode(1);
        nlview.setPrintScale(2);
        nlview.setPrintHi(true);
        return nlview;
    }

    /**
     * Prints the canvas diagram.
     * @param job PrinterJob instance
     */
    public void printDiagram(PrinterJob job) {
        // The zoom and the design point at the view origin are saved first. They are restored
        // afterward even when printing fails, because the exception is caught and not rethrown.
        float zoom = getZoom();
        Point location = toDesignPoint(0, 0);
        try {
            job.print();
        } catch (PrinterException e) {
            // The printer message is flattened into a single line before it is shown in an error
            // dialog.
            String errorMsg = "Printer job failed: " +
                StringUtils2.flattenText(e.getMessage(), " ");
            HOptionPane.showTranslated(context.getWindow(), errorMsg,
                AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
        }
        setZoom(zoom);
        runCommandWithThreeArgs(
                "scrollpos", "-db", Integer.toString(location.x), Integer.toString(location.y));
    }

    @Override
    public void refreshHelper() {
        // Nothing is updated without a helper or on page 0.
        if (viewHelper == null) {
            return;
        }
        if (getPageNumber() == 0) {
            return;
        }
        boolean noPage = isEmpty();
        viewHelper.setItemEnabled("expandinside", canExpandSelected());
        viewHelper.setItemEnabled("collapseinside", canCollapseSelected());
        viewHelper.setItemEnabled("Push into block", isSelectedEditableBlock());
        viewHelper.setItemEnabled("Pop to parent block", isDesignChanged());
        // While a task is running, every action listed here and the mode button are disabled. Most
        // of them also need a non-empty page.
        viewHelper.setItemEnabled(ADD_IP_ACTION, !AppEnvironment.isTaskRunning());
        viewHelper.setItemEnabled(SYSTEM_TREE_POPUP_ACTION, !AppEnvironment.isTaskRunning() && !noPage);
        viewHelper.setItemEnabled("refresh", !AppEnvironment.isTaskRunning() && !noPage);
        viewHelper.setItemEnabled(OPTIMIZE_LAYOUT_ACTION, !AppEnvironment.isTaskRunning() && !noPage);
        modeButton.setEnabled(!AppEnvironment.isTaskRunning());
        // The interfaces-only toggle also needs a container that holds at least one item.
        showInterfacesOnlyButton.setEnabled(
            !AppEnvironment.isTaskRunning() && !noPage && blockDesign != null &&
                blockDesign.getItemCount() > 0);
        viewHelper.refreshHelper();
        // The canvas refresh is deferred to the event thread and skipped if the canvas is gone by
        // the time it runs.
        SwingUtilities.invokeLater(() -> {
            if (nlview == null) {
                return;
            }
            refreshIfShowing(false);
        });
        drawState.refreshState();
        super.refreshHelper();
    }

    /**
     * Sets whether the auto-hide toggle is enabled.
     * @param enabled true to enable the toggle
     */
    private void setAutoHideEnabled(boolean enabled) {
        // Disabling also unselects the toggle. Enabling depends on the design: the toggle stays
        // disabled while the design is empty.
        if (enabled == false) {
            autoHideToggle.setSelected(false);
            autoHideToggle.setEnabled(false);
        } else {
            autoHideToggle.setEnabled(!design.isEmpty());
        }
    }
}
