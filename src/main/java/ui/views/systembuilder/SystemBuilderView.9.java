/*
 * Drives an Nlview schematic canvas for a block design, turning canvas picks and Tcl-style
 * reference lists into design objects and sending folding, pin-visibility and fill-colour commands
 * back to the canvas. Name lookups prepend the shown container's path prefix, with the drag cache
 * as a fallback for nets and buses. Expanding and collapsing hierarchical blocks follow one
 * sequence: "increment -const" first, then per-block loads or unloads, then "show", a refresh of
 * the helper and automation bar, and saving of the expanded blocks. Key presses map to scroll
 * calls, and drags start only for items the project data allows.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.ConnType;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.data.addr.Pin;
import ui.data.addr.PinIterator;
import ui.data.addr.Port;
import ui.data.addr.PortVec;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.images.Icons;
import ui.resources.Strings2;
import ui.strings.format.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

    /**
     * All name lookups and port searches in collectTargets resolve against this container. When it
     * is not the design root, its owner block's full name becomes the path prefix.
     */
    private BlockContainer blockDesign;  // The view can change over to a
    // child of the design
    private BlockDesign design;

    /**
     * Drag exports use it as their source, picks move focus to it, and isCanvasSmaller compares
     * its width and height with the page size.
     */
    private Nlview nlview;  // Quick reference to the canvas
    /**
     * Refreshed with true at the end of each expand, pin-unhide and collapse sequence.
     */
    private ApplyAutomationBar drawState;
    /**
     * Supplies the project selection, read-only state, the block design and command handlers by
     * id.
     */
    private BlockDesignView context;  // Access other elements of the application

    /**
     * Filled by indexPinByNet and keyed by the Port each pin cell resolves to. An endpoint with
     * several pins on the same port appears once per pin, so the lists can hold duplicates.
     */
    private HashMap<Port, List<Endpoint>> pinsByNet = new HashMap<>();
    /**
     * Resolves "cgraphic" and "text" references to BlockConnection comments, and starts editing by
     * id.
     */
    private CommentBlockController annotationController;
    /**
     * Decides whether debug-only blocks are skipped during expansion, and applies per-container
     * display values after each block is filled.
     */
    private DisplayAttributeTableModel configState;
    /**
     * Stripped from a port name when its interface-port lookup fails. For example, "port-id_X" is
     * retried as "X".
     */
    static private String portIdPrefix = "port-id_";
    /**
     * Fallback resolver for nets and buses the design lookups miss. Each expanded container's nets
     * are added to it before they are drawn.
     */
    private NlviewNetBundler dragCache;

    /** Basic key handler to manage the canvas **/
    private class KeyHandler implements KeyListener {

        /**
         * Only key presses are acted on. Typed and released events are ignored.
         */
        @Override
        public void keyTyped(KeyEvent e) {
        }

        /**
         * Provide basic commands like scrolling in response to keyboard
         * events.
         **/
        @Override
        public void keyPressed(KeyEvent e) {
            // Left and right scroll whatever modifiers are held. Up and down scroll only when
            // getModifiers() is 0, so a modified up or down press is not treated as scrolling.
            int c = e.getKeyCode();
            if (c == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            } else if (c == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            } else if (c == KeyEvent.VK_UP && e.getModifiers() == 0) {
                scrollUpSmall();
            } else if (c == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
                scrollDownSmall();
            } else if (c == KeyEvent.VK_PAGE_UP) {
                // Holding Control turns Page Up into a page scroll to the left instead of upward.
                if (e.isControlDown()) {
                    scrollPageLeft();
                } else {
                    scrollPageUp();
                }
            } else if (c == KeyEvent.VK_PAGE_DOWN) {
                // Holding Control turns Page Down into a page scroll to the right.
                if (e.isControlDown()) {
                    scrollPageRight();
                } else {
                    scrollPageDown();
                }
            } else if (ComponentUtils.isEscapeKey(e)) {
                // Escape passes "bind -cancel" to the canvas, which ends any binding in progress
                // there.
                runCommandWithArg("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

    }

    /** Manage drag and drop behavior **/
    private class DragHandler extends TransferHandler {
        /**
         * Drags held with Shift are ignored, as are items that canDragItem rejects. The item is
         * cast to SelectableObject, so it must be one.
         */
        public void startDrag(final MouseEvent me, final DesignItem x) {
            if (me.isShiftDown()) return;

            if (!context.getProjectDataJ().canDragItem((SelectableObject) x)) {
                return;
            }

            // The export is offered as a copy with the canvas as the source component, matching
            // getSourceActions.
            exportAsDrag(nlview, me, TransferHandler.COPY);
        }

        @Override
        protected Transferable createTransferable(JComponent comp) {
            // The transferable carries no payload. It lists no flavors, returns null data, and
            // reports every flavor as supported.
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
            return COPY;
        }

    }

    /**
     * While interfacesOnly is set, triggering the action does nothing. Otherwise it clears
     * highlights and refreshes the helper.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {
        /**
         * Set from outside through setInterfacesOnly and read only in actionPerformed.
         */
        private boolean interfacesOnly = false;

        public ShowInterfacesOnlyAction() {
            putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String longText = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(SHORT_DESCRIPTION, "Show interface connections only");
            putValue(LONG_DESCRIPTION, Descriptions.getDescription(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean val) {
            interfacesOnly = val;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            if (interfacesOnly) {
                return;     // Don't toggle
            }

            clearHighlights();
            refreshHelper();
        }
    }

    /** Process an expand event **/
    private void refreshAfterExpand(final Collection<BlockContainerData> blocks) {
        // Order matters here. The increment command comes first, then per-block loading and fill,
        // then hiding of unconnected ports and interfaces, all before "show". Selection binding,
        // colour highlights, helper and bar refresh follow, and the expanded set is saved last.
        runCommandWithArg("increment", "-const");
        applyExpandedFill(blocks);
        hideUnconnectedPorts();
        hideUnconnectedInterfaces();
        queryNlview("show");

        // Selection binding and highlights are reapplied only after "show", so they act on the
        // newly loaded contents.
        refreshSelectionBinding();
        highlightByColor();
        refreshHelper();
        drawState.refresh(true);
        saveExpandedBlocks();
    }

    private void hidePinsAndRefresh(final Collection<Endpoint> pins) {
        // Passes false to setPinsHidden, so every pin of each endpoint is unhidden, connected or
        // not. Each endpoint is cast to BifPort. The rest mirrors refreshAfterExpand without the
        // fill step or saving expanded blocks.
        runCommandWithArg("increment", "-const");
        for (Endpoint ep : pins) {
            setPinsHidden((BifPort) ep, false);  // Unhide pins here
        }

        hideUnconnectedPorts();
        hideUnconnectedInterfaces();
        queryNlview("show");

        refreshSelectionBinding();
        highlightByColor();
        refreshHelper();
        drawState.refresh(true);
    }

    /** Expand the selected HIER_BLOCKs that are shown on the page **/
    public void expandSelectedHierBlocks() {
        // Only selected objects of the hierarchical-block type are considered. An empty selection
        // returns before any canvas command runs.
        ObjectType2[] filt = {RsbObjectType.RSB_HIERBLOCK};
        Collection<SelectableObject> items = context.getProjectDataJ().getSelectionByTypes(filt);
        if (items.size() == 0) {
            return;
        }

        // Identify the selected hierarchy instances shown on the page.
        Collection<BlockContainerData> expanded = new ArrayList<>();
        for (SelectableObject ob: items) {
            // A block qualifies only if it touches the root and its inst reference is already
            // present on the page.
            if (touchesRoot(ob) && isPresentOnPage(describeObject(ob))) {
                expanded.add((BlockContainerData) ob);
            }
        }

        // Now proceed if we have something to do.
        if (expanded.size() > 0) {
            // Nothing is sent to the canvas when no selected block qualifies.
            refreshAfterExpand(expanded);
        }
    }

    private void applyExpandedFill(final Collection<BlockContainerData> blocks) {
        // With per-layout colours enabled, the fill comes from the current layout's scheme.
        // Otherwise the global expanded-hierarchy fill is used.
        Color c = AppEnvironment.hasPerLayoutColors() ? ColorScheme.getInstance().getLayoutColor(getCurrentName(), ColorScheme.ColorKey.RSB_EXPANDED_HIERARCHY_FILL) :
            ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_EXPANDED_HIERARCHY_FILL);

        for (BlockContainerData block : blocks) {
            // When debug logic is hidden, debug-only blocks are skipped entirely: no children,
            // nets, fill or display values.
            if (configState.isDebugLogicHidden() && block.isDebugOnly()) {
                continue;
            }
            // Children are refreshed before the container's nets are cached, drawn and written, so
            // the nets have their endpoints loaded.
            refreshBlockChildren(block.getContainer());
            dragCache.addNets(block.getContainer());
            drawNetsOf(block.getContainer());
            writeNets(block.getContainer());
            String val = colorToHex(c);
            // The merged inst reference is quoted inside the attribute command that sets
            // @fillcolor to the hex form of the chosen colour.
            runCommandLine("attribute \""+describeObject(block).merge()+"\" -attr @fillcolor "+val);
            // Display values are applied after the fill, once the container's contents are on the
            // canvas.
            configState.applyContainerValues(block.getContainer());
        }
    }

    /** set all pins in bus port (optionally) unconnected to hidden **/
    private void setPinsHidden(BifPort port, boolean enable) {
        // Each pin cell yields a command of the form "flag {pin <owner path> <port>.<pin>} -hide"
        // or "-unhide". For port S and pin d, the pin name is "S.d". When hiding, pins with a net
        // are skipped. When unhiding, every pin is flagged.
        PinIterator i = port.pinIterator();
        while (i.hasNext()) {
            Pin p = (Pin) i.nextCell().getPortVec().getPort();
            if (enable && p.getNet() != null) {
                continue;  // Skip connected pins when we are going to be hiding pins
            }
            NlviewArgList cmd = new NlviewArgList();
            cmd.append("flag");

            NlviewArgList path = new NlviewArgList();
            path.set("pin", getHierarchicalName(p.getOwner()), port.getName()+"."+p.getName());
            cmd.append(path.merge());
            cmd.append(enable ? "-hide" : "-unhide");
            runCommandList(cmd, false);
        }
    }

    /** Is the first unconnected pin of the port shown and not hidden? **/
    private boolean hasUnconnectedPin(BifPort port) {
        // Returns false when every pin has a net or the port has no pins. Otherwise the result
        // comes from the first net-less pin's reference, which must be both on the page and not
        // hidden.
        PinIterator i = port.pinIterator();
        while (i.hasNext()) {
            Pin p = (Pin) i.nextCell().getPortVec().getPort();
            if (p.getNet() == null) {
                NlviewArgList p2 = new NlviewArgList();
                p2.set("pin", getHierarchicalName(p.getOwner()), port.getName()+"."+p.getName());
                return isPresentOnPage(p2) && !isHidden(p2);
            }
        }
        return false;
    }

    /**
     * Direction label of a pin, with its GUI position appended
     */
    private String getPinDirectionLabel(Endpoint pc) {
        // Slave-like connections read as inputs. A MONITOR counts as an input unless its direction
        // is OUTPUT.
        boolean isIn = pc.getConnType().isSlaveLike();
        if (pc.getConnType().equals(ConnType.MONITOR)) {
            isIn = !pc.getDirection().equals(Direction.OUTPUT);
        }
        // A non-empty GUI.POSITION is lowercased and appended after a dot. For example, a master
        // with position "Left" gives "out.left", while a missing or empty position gives plain
        // "out".
        String pos = pc.getAttribute("GUI.POSITION");

        if (pos != null) {
            if (pos.length() > 0) {  // Ignore empty position strings
                pos = "." + pos.toLowerCase();
            } else {
                pos = "";
            }
        } else {
            pos = "";
        }

        if (isIn) {
            return "in" + pos;
        } else {
            return "out" + pos;
        }
    }

    private Icons getSystemInterfaceIcon(Endpoint x) {
        // The HDL_ATTRIBUTE.SYSTEM_INTF value falls back to the block design's default interface.
        // Four values map to icons, and any other value yields null.
        switch (x.getAttributeOr("HDL_ATTRIBUTE.SYSTEM_INTF", context.getBlockDesign().getDefaultIntf()))
        {
        case "PLATFORM_IN":
            return Icons.VSI_PLATFORM_INTERFACE_IN;
        case "PLATFORM_OUT":
            return Icons.VSI_PLATFORM_INTERFACE_OUT;
        case "SYSTEM_IN":
            return Icons.VSI_SYSTEM_INTERFACE_IN;
        case "SYSTEM_OUT":
            return Icons.VSI_SYSTEM_INTERFACE_OUT;
        default:
            return null;
        }
    }

    private Icons getPinIcon(Endpoint pc) {
        final Endpoint.BusType bus = pc.getBusType();
        final ConnType conn = pc.getConnType();
        // MONITOR endpoints get the monitor icon before the bus type is examined.
        if (pc.getConnType().equals(ConnType.MONITOR)) {
            return Icons.RSB_MONITOR_PIN;
        }
        switch (bus) {
        // AXI4MM and AXI3 share icons. System-level designs switch to VSI variants only for
        // memory-mapped and stream buses, not for Lite or generic ones.
        case AXI4MM:
        case AXI3:
            if (design.isSystemLevel()) {
                return conn.isSlaveLike() ? Icons.VSI_SYS_AXIMM_SLAVE : Icons.VSI_SYS_AXIMM_MASTER;
            }
            return conn.isSlaveLike() ? Icons.RSB_AXIMM_SLAVE : Icons.RSB_AXIMM_MASTER;
        case AXI4Stream:
            if (design.isSystemLevel()) {
                return conn.isSlaveLike() ? Icons.VSI_SYS_AXISTREAM_SLAVE : Icons.VSI_SYS_AXISTREAM_MASTER;
            }
            return conn.isSlaveLike() ? Icons.RSB_AXISTREAM_SLAVE : Icons.RSB_AXISTREAM_MASTER;
        case AXI4Lite:
            return conn.isSlaveLike() ? Icons.RSB_AXIMMLITE_SLAVE : Icons.RSB_AXIMMLITE_MASTER;
        default:
            // Any bus type not listed falls back to the generic master or slave icon.
            return conn.isSlaveLike() ? Icons.RSB_GENERIC_SLAVE : Icons.RSB_GENERIC_MASTER;
        }
    }

    /** map the net of each of the endpoint's pins to the endpoint **/
    private void indexPinByNet(Endpoint container) {
        // Each pin cell's Port is a key. The endpoint is appended to that key's list, and the list
        // is created on first sight.
        PinIterator i = container.pinIterator();
        while (i.hasNext()) {
            PortVec pv = i.nextCell().getPortVec();
            Port net = pv.getPort();
            if (pinsByNet.containsKey(net)) {
                List<Endpoint> pins = pinsByNet.get(net);
                pins.add(container);
            } else {
                ArrayList<Endpoint> pins = new ArrayList<>();
                pins.add(container);
                pinsByNet.put(pv.getPort(), pins);
            }
        }
    }

    /**
     * Select items based on a unique identifier.
     */
    private void selectByPath(String path) {
        // Only selects when the reference resolved to something, so an unknown path leaves the
        // current selection untouched. The view passes itself as the selection source.
        Collection<SelectableObject> objects = new ArrayList<>();
        collectTargets(path, objects);
        if (!objects.isEmpty()) {
            context.getProjectDataJ().selectItems(objects.iterator(), this);
        }
    }

    public String normalizePath(String str) {
        // Converts canvas separators to design separators. For example, "a|b" becomes "a/b".
        return str.replace('|', '/');
    }

    private String getBlockPathPrefix() {
        // Returns "/" when the shown container is the design root. Otherwise it returns the owner
        // block's full name plus "/", so an owner named F gives "F/".
        return (blockDesign.equals(design.getRootBlock()) ? "/" : (blockDesign.getOwnerBlock().getFullName() + "/"));
    }

    private AnchorNode findInstance(String name) {
        // At the root, the name "u|v" is looked up as "/u/v".
        String instName = normalizePath(name);
        return design.findBlockByPath(getBlockPathPrefix() + instName);
    }

    /**
     * Same prefixing as findInstance, but resolved as an interface connection.
     */
    private InterfaceConnection findNet(String name) {
        String netName = normalizePath(name);
        return design.findInterfaceConnection(getBlockPathPrefix() + netName);
    }

    /**
     * Same prefixing, resolved as a plain net.
     */
    private Net findBus(String name) {
        String netName = normalizePath(name);
        return design.findNetByPath(getBlockPathPrefix() + netName);
    }

    /** Collect element from a list **/
    private void collectFromList(final String input, Collection<SelectableObject> ret) {
        // Only split can throw here. A malformed list therefore adds nothing, and each element of
        // a well-formed list is resolved by collectTargets into the same collection.
        try {
            NlviewArgList l = new NlviewArgList();
            l.split(input);

            for (int i = 0, sz = l.length(); i < sz; i++) {
                collectTargets(l.item(i), ret);
            }

        } catch (NlviewArgListException e) {
            // No data! We don't care
        }
    }

    /** Process one command target **/
    public void collectTargets(final String ref, Collection<SelectableObject> ret) {
        // Ignore empty references
        if (ref.length() < 1) {
            // The reference must be non-null. An empty string or a malformed list adds nothing,
            // and this method only ever appends to ret.
            return;
        }

        // Parse a TCL list
        NlviewArgList l = new NlviewArgList();
        try {
            l.split(ref);
        } catch (NlviewArgListException e) {
            return;
        }

        // Choose how to handle it
        String etype = l.item(0);

        // The first list element picks the kind of object. Later elements carry names resolved
        // against the shown container.
        if (etype.equals("inst")) {
            AnchorNode b = findInstance(l.item(1));
            if (b != null) {
                ret.add(b);
            }
        } else if (etype.equals("net")) {
            // Tries an interface connection, then a net, then a bundle from the drag cache for the
            // shown container.
            final String netName = l.item(1);
            InterfaceConnection i2 = findNet(netName);
            if (i2 == null) {
                Net n = findBus(netName);
                if (n == null) {
                    // Fall back to drag cache on failure
                    NetBundle bundle = dragCache.findNet(blockDesign, netName);
                    if (bundle != null) {
                        ret.add(bundle);
                    }
                } else {
                    ret.add(n);
                }
            } else {
                ret.add(i2);
            }
        } else if (etype.equals("pin")) {
            final String blockName = l.item(1);
            final String pinName = l.item(2);
            AnchorNode b = findInstance(blockName);
            if (b != null) {
                // The full pin name is tried as a bus-interface port first.
                BifPort bf = b.findBifPort(pinName);
                if (bf != null) {
                    ret.add(bf);
                } else {
                    String pin = pinName;
                    // Strip off any prefix
                    if (pin.lastIndexOf(".") > 0) {
                        pin = pin.substring(pin.lastIndexOf(".")+1);
                    }

                    Pin p = b.findPin(pin);
                    // If the pin is still unknown and holds a bracket, the text before the first
                    // "[" is tried, so "d[0]" becomes "d".
                    if (p == null && pin.contains("[")) {
                        // Handle edge case where a var like bit is selected from port bundle, e.g. ABC[0]
                        p = b.findPin(pin.substring(0, pin.indexOf('[')));
                    }

                    if (p != null) {
                        ret.add(p);
                    }
                }
            }
        } else if (etype.equals("hierPin")) {
            final String blockName = l.item(1);
            final String pinName = l.item(2);
            AnchorNode p = findInstance(blockName);
            // Only hierarchical containers qualify. A named port is tried before an interface
            // port, and the inner port is added in both cases.
            if (p != null && p instanceof BlockContainerData) {
                BlockContainerData bc = (BlockContainerData) p;
                BusEndpoint bp = bc.getContainer().findPortByName(pinName);
                if (bp != null) {
                    ret.add(bp.getInnerPort());
                } else {
                    BlockPort bcp = bc.getContainer().findInterfacePort(pinName);
                    if (bcp != null) {
                        ret.add(bcp.getInnerPort());
                    }
                }
            }
        } else if (etype.equals("port")) {
            final String portName = l.item(1);
            BusEndpoint bp = blockDesign.findPortByName(portName);
            if (bp != null) {
                // At port level, the outer port object is selected. Otherwise its inner port is
                // selected.
                if (blockDesign.isPortLevel()) {
                    ret.add(bp);
                } else {
                    ret.add(bp.getInnerPort());
                }
            } else {
                BlockPort bcp = blockDesign.findInterfacePort(portName);
                if (bcp == null) {
                    // Handle support for intf port strings
                    bcp = blockDesign.findInterfacePort(portName.replaceFirst(portIdPrefix, ""));
                }

                if (bcp != null) {
                    if (blockDesign.isPortLevel()) {
                        ret.add(bcp);
                    } else {
                        ret.add(bcp.getInnerPort());
                    }
                } else {
                    // Fall back to drag cache on failure
                    Bus bus = dragCache.findBus(blockDesign.getOwnerBlock(), portName);
                    if (bus != null) {
                        ret.add(bus);
                    }
                }
            }
        } else if (etype.equals("netBundle")) {
            final String netName = l.item(1);
            InterfaceConnection i2 = findNet(netName);
            if (i2 == null) {
                Net n = findBus(netName);
                if (n == null) {
                    // Fall back to the individual nets of the bundle
                    for (int i = 1; i < l.length(); i++) {
                        n = findBus(l.item(i));
                        if (n != null) {
                            ret.add(n);
                        }
                    }
                } else {
                    ret.add(n);
                }
            } else {
                ret.add(i2);
            }
        } else if (etype.equals("pinBus")) {
            final String blockName = l.item(1);
            final String pinName = l.item(2);
            AnchorNode b = findInstance(blockName);
            if (b != null) {
                // Unlike "pin", the name is not stripped of prefixes or bit indexes before the
                // drag-cache fallback.
                Pin p = b.findPin(pinName);
                if (p != null) {
                    ret.add(p);
                } else {
                    Bus p2 = dragCache.findBus(b, pinName);
                    if (p2 != null) {
                        ret.add(p2);
                    }
                }
            }
        } else if (etype.equals("hierPinBus")) {
            final String blockName = l.item(1);
            final String pinName = l.item(2);
            AnchorNode p = findInstance(blockName);
            if (p != null && p instanceof BlockContainerData) {
                BlockContainerData bc = (BlockContainerData) p;
                // Only interface ports are considered here, not named ports.
                BlockPort bcp = bc.getContainer().findInterfacePort(pinName);
                if (bcp != null) {
                    ret.add(bcp.getInnerPort());
                }
            }
        } else if (etype.equals("portBus")) {
            final String portName = l.item(1);
            // Interface ports only, with no prefix retry and no drag-cache fallback.
            BlockPort bcp = blockDesign.findInterfacePort(portName);
            if (bcp != null) {
                if (blockDesign.isPortLevel()) {
                    ret.add(bcp);
                } else {
                    ret.add(bcp.getInnerPort());
                }
            }
        } else if (etype.equals("cgraphic")) {
            final String id = l.item(1);
            BlockConnection cc = annotationController.getComment(id);
            if (cc != null) {
                ret.add(cc);
            }
        } else if (etype.equals("text") && l.length() == 4) {
            final String id = l.item(3);
            BlockConnection cc = annotationController.getComment(id);
            if (cc != null) {
                ret.add(cc);
            }
        }
    }

    private void handleCanvasPick(final MouseEvent e) {

        // Picks are ignored while a task is running.
        if (AppEnvironment.isTaskRunning()) {
            return;
        }

        // Moves keyboard focus to the canvas before picking.
        nlview.requestFocusInWindow();

        String x = e.getX() + " " + e.getY();
        // The pick runs hierarchically at the mouse position, for example "pick -hier * 120 45".
        String r = runCommandLine("pick -hier * " + x);
        if (r.length() < 1) {
            // Pick will fail on empty space - we do nothing in this case
            return;
        }

        NlviewArgList l = new NlviewArgList();
        try {
            l.split(r);
        } catch (NlviewArgListException e1) {

            return;
        }

        // Starts editing the annotation, and processing then stops.
        if (l.item(0).equals("cgraphic")) {
            // Edit the annotation instead of select
            if (!context.isReadOnly()) {
                // Annotation editing starts only when the view is writable, but the method returns
                // either way.
                annotationController.startEditing(l.item(1));
            }
            return;
        }

        // This acts on the project's current selection, not on the pick result. A comment graphic
        // is handled above and does not reach the branches below.
        SelectableObject i = context.getProjectDataJ().getSelectedItem();
        if (i == null) {
            return;
        }

        if (i instanceof BlockConnection && !context.isReadOnly()) {
            annotationController.startEditing(((BlockConnection) i).getId());
        } else if (i instanceof AnchorNode) {
            final AnchorNode b = (AnchorNode) i;
            // Locked or read-only blocks open the block customization command and stop. No
            // bring-to-front or other action follows.
            if (b.isLocked() || b.isReadOnlyBlock()) {
                CommandHandler ch = context.findCommandById(CommandId.CUSTOMIZE_RSB_BLOCK);
                ch.execute();
                return;
            }
        }

        if (i instanceof BlockContainerData) {
            // A container that reached this point is raised to the front.
            bringToFront(i);
        } else if (i instanceof Port || i instanceof Endpoint) {
            CommandHandler ch = context.findCommandById(CommandId.CUSTOMIZE_RSB_PIN);
            // The pin customization command runs only when it exists and reports itself
            // executable.
            if (ch != null && ch.isExecutable()) {
                ch.execute();
            }
        } else if (i instanceof Net || i instanceof InterfaceConnection) {
            selectBusMembers(i);
        }
    }

    /**
     * Select all of the bus members when we pick an ambiguous net.
     */
    private void selectBusMembers(SelectableObject picked) {
        // Connected nets or interfaces are gathered. Fewer than two means the pick was not
        // ambiguous, and nothing changes.
        List<SelectableObject> connects = new ArrayList<>();
        if (picked instanceof Net) {
            connects.addAll(((Net) picked).getConnectedNets());
        } else if (picked instanceof InterfaceConnection) {
            connects.addAll(((InterfaceConnection) picked).getConnectedInterfaces());
        }
        // Don't bother if not ambiguous
        if (connects.size() < 2) {
            return;
        }

        Collection<BlockContainerData> expand = new ArrayList<>();
        Collection<SelectableObject> items = new ArrayList<>();
        for (SelectableObject que : connects) {
            // Outside port level, members that do not touch the root are neither selected nor
            // expanded.
            if (!blockDesign.isPortLevel() && !touchesRoot(que)) continue;
            items.add(que);
            BlockContainer parent = null;
            if (que instanceof Net) {
                Net net = (Net) que;
                parent = net.getParent();
            } else if (que instanceof InterfaceConnection) {
                InterfaceConnection iface = (InterfaceConnection) que;
                parent = iface.getParent();
            } else {
                continue;
            }

            // Handle the case of an interface or net that lives on a different canvas
            if (parent.equals(blockDesign) || isUnfolded(parent.getOwnerBlock())) {
                continue;
            }

            expand.add(parent.getOwnerBlock());
        }

        // Process hier nets
        if (expand.size() > 0) {
            // Expansion runs before selectItems, so hidden hierarchy is loaded first.
            refreshAfterExpand(expand);
        }

        // Do picks
        context.getProjectDataJ().selectItems(items.iterator(), this);
    }

    /**
     * See if the given hier block is unfolded
     */
    public boolean isUnfolded(BlockContainerData data) {
        // Empty containers and blocks absent from the page report false without querying the
        // canvas. Otherwise the "state -instfold" result must contain "unfold".
        String unfolded = "";
        if (!data.getContainer().isEmpty() && isPresentOnPage(describeObject(data))) {
            unfolded = runCommandWithTwoArgs("state", "-instfold", describeObject(data).merge());
        }

        return unfolded.length() > 0 && unfolded.contains("unfold");
    }

    /**
     * Expand the given object if it is a hierarchical block.
     */
    private void expandIfHierBlock(SelectableObject sel) {
        // Null and non-container selections are ignored. A container is expanded as a
        // single-element list.
        if (sel != null && sel instanceof BlockContainerData) {
            refreshAfterExpand(Collections.singletonList((BlockContainerData) sel));
        }
    }

    /**
     * Bring the given items into view, expanding hierarchy and pins as needed.
     */
    private void updateFolding(final Collection<? extends SelectableObject> items) {
        // Measured before any expansion, so the choice between zoomToFit and searchAndCenter uses
        // the page size as it was on entry.
        boolean smaller = isCanvasSmaller();
        // Attempt to ungroup hidden hierarchical instances
        Collection<BlockContainerData> hiddensubsys = collectNets(items);
        if (hiddensubsys.size() > 0) {
            refreshAfterExpand(hiddensubsys);
        }

        // Attempt to ungroup hidden masters
        ArrayList<NlviewArgList> missing = new ArrayList<>();
        // Endpoints returned here have all their pins unhidden before visibility is checked.
        Collection<Endpoint> hiddenmasters = collectPins(items);
        if (hiddenmasters.size() > 0) {
            hidePinsAndRefresh(hiddenmasters);
        }

        // See what else is missing
        for (SelectableObject y : items) {
            final NlviewArgList ref = describeObject(y);
            // Objects with an empty description cannot be located and are skipped.
            if (ref.length() > 0) {
                if (!isItemInView(ref)) {
                    missing.add(ref);
                }
            }
        }

        if (missing.size() > 0) {
            // If the page fits within the canvas, the view zooms to fit. Otherwise only the
            // missing references are searched for and centered.
            if (!smaller) {
                zoomToFit();
            } else {
                searchAndCenter(missing, false);
            }
        }

    }

    /**
     * @return true if the page is larger than the canvas current bounds
     */
    public boolean isCanvasSmaller() {
        // A null page size reports false. A page of 1200 by 600 on a 1000 by 800 canvas gives
        // true, because the width alone exceeds it.
        Dimension d = getPageSize();
        if (d == null) return false;
        return d.getWidth() > nlview.getWidth() || d.getHeight() > nlview.getHeight();
    }

    /**
     * @return true if the selected item on the canvas is a hierarchical block that can be expanded
     */
    private boolean canExpandSelected() {
        final SelectableObject o = context.getProjectDataJ().getSelectedItem();
        // Only hierarchical containers under the root qualify, and only while still folded.
        if (o instanceof BlockContainerData && design.isHierarchical(o)) {
            return isUnderRoot((BlockContainerData)o) && !isUnfolded((BlockContainerData) o);
        }
        return false;
    }

    /**
     * @return true if the selected item on the canvas is a hierarchical block that can be collapsed
     */
    private boolean canCollapseSelected() {
        final SelectableObject o = context.getProjectDataJ().getSelectedItem();
        // Mirror of canExpandSelected: the block must currently be unfolded.
        if (o instanceof BlockContainerData && design.isHierarchical(o)) {
            return isUnderRoot((BlockContainerData)o) && isUnfolded((BlockContainerData) o);
        }
        return false;
    }


    /** Look for HIER_BLOCKs currently in a selected set **/
    public void collapseSelectedHierBlocks() {
        // An empty selection returns without saving the expanded blocks.
        Collection<SelectableObject> items = context.getProjectDataJ().selectionOfType(RsbObjectType.RSB_HIERBLOCK);
        if (items.size() == 0) {
            return;
        }
        collapseHierBlocks(items);
    }

    public void collapseAll() {
        // Acts on the shown container's child blocks. With no children it still reaches
        // saveExpandedBlocks.
        collapseHierBlocks(blockDesign.getChildBlocks());
    }

    private void collapseHierBlocks(Collection<? extends SelectableObject> items) {
        // Tracks whether anything was unloaded, so "increment -const" is sent at most once and
        // only before the first unload.
        boolean started = false;

        // Unload the contents of each expanded hierarchical block
        for (SelectableObject obj : items) {
            if (!(obj instanceof BlockContainerData)) {
                continue;
            }

            // Determine the hierPath to the block in the canvas
            String name = getHierarchicalName((BlockContainerData) obj);
            NlviewArgList block = new NlviewArgList();
            block.set("inst", name);

            // Get a list of nodes below the removal point
            String paths = runCommandWithTwoArgs("search", "*", name + getPathSeparator() + "*");
            if (paths.length() == 0) {
                continue;
            }

            // Did we already unload something on this round? If not, set the suppression flag
            if (!started) {
                runCommandWithArg("increment", "-const");
                started = true;
            }

            NlviewArgList l = new NlviewArgList();
            NlviewArgList p = new NlviewArgList();
            try {
                // Each search result is a two-element list, a type and a name, handed to "unload".
                // The list p is re-split for each item.
                l.split(paths);
                for (int i = 0, sz = l.length(); i < sz; i++) {
                    p.split(l.item(i));
                    runCommandWithTwoArgs("unload", p.item(0), p.item(1));
                }

            } catch (NlviewArgListException e1) {
                // Should not get here
                e1.printStackTrace();
            }

            // Clear the background color
            runCommandLine("attribute \""+block.merge()+"\" -attr @fillcolor -remove");

        }

        // Clean up
        if (started) {
            // Force a refresh of the page contents for the RSB
            queryNlview("show");
            refreshHelper();
            drawState.refresh(true);
        }

        // Save the list
        saveExpandedBlocks();
    }


    public void expandAll() {
        Collection<BlockContainerData> blocks = new ArrayList<>();

        // Each listed container contributes its owner block.
        for (final BlockContainer c : blockDesign.listBlocks(false)) {
            blocks.add(c.getOwnerBlock());
        }

        // Expand everything
        if (blocks.size() > 0) {
            // An empty design skips the expansion entirely, including saving the expanded blocks.
            refreshAfterExpand(blocks);
        }
    }

}
