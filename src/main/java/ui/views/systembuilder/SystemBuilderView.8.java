/*
 * Drives a schematic widget through Nlview command lists to draw a block design and to style what
 * it draws. appendConnectionCommand, writeNets and writeNet issue "load net" commands, naming each
 * end as a top-level port, a hierarchical pin or a cell pin. writeNetAttributes,
 * writePortAttributes and writeExternalPorts then send "attribute" commands that set colours,
 * fills and labels, chosen by theme support, by whether the design is a system design, and by bus
 * or port type. The two attribute passes recurse into unfolded child containers, while writeNets
 * covers only the container it is given. pinsByNet, blockPortCache, dragCache and configState are
 * shared by these passes and decide which objects are skipped or renamed; the inner handlers add
 * drag export, keyboard scrolling and an interfaces-only toggle.
 */
package ui.views.systembuilder;
import de.concept.nlview.NlviewArgList;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockPortIter;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BusEndpointIter;
import ui.data.addr.CellIterator;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnIter;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetIter;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.CreforEventListener;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.resources.UiStrings;
import ui.resources.lookup.CreforTableModel;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

public class SystemBuilderView extends DockableView
        implements DropTargetListener, BlockDesign.BlockContainerListener, CreforEventListener, TclEventListener, ViewRefreshable,
        ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {
    /**
     * Top-level container: writeNet compares a connection's parent with it to choose "-port" over
     * "-hierPin", writeExternalPorts walks its bus endpoints and block ports, and
     * writeInterfacePort checks whether it is the root.
     */
    private ui.data.addr.BlockContainer blockDesign;

    /**
     * Used here only through isSystemDesign, which picks the VSI_SYS colour keys over the RSB ones
     * in both colour lookups.
     */
    private BlockDesign design;

    /**
     * Ports that have an entry here get the name of their first endpoint as a prefix in connection
     * commands ("m0.data" for port "data" whose first endpoint is "m0"), and are left out of the
     * external-port and port-fill passes.
     */
    private HashMap<Port, List<Endpoint>> pinsByNet =
            new HashMap<Port, List<Endpoint>>();

    /**
     * Supplies two switches: dotted styling of hardened connections, and hiding of debug-only
     * ports and interfaces.
     */
    private DisplayAttributeTableModel configState;

    /**
     * Prepended to a bare block-port name at system level when the port has no pinsByNet entry, so
     * a bare port "clk" is named "port-id_clk".
     */
    private static String portIdPrefix = "port-id_";

    /**
     * For each container, the anchor nodes whose BifPort ends writeNet leaves out of that
     * container's interface nets.
     */
    private HashMap<ui.data.addr.BlockContainer, ArrayList<AnchorNode>> blockPortCache =
            new HashMap<BlockContainer, ArrayList<AnchorNode>>();

    /**
     * Its isExposed answers decide which connections, bus endpoints and block ports every pass in
     * this class skips.
     */
    private NlviewNetBundler dragCache;

    /**
     * Starts drags from the schematic component as COPY. The transferable lists no flavours,
     * answers true to every flavour query and returns null data.
     */
    private class DragHandler extends TransferHandler {
        public void startDrag(MouseEvent e, DesignItem item) {
            // Holding Shift suppresses the drag. The item must be a SelectableObject, or the cast
            // fails before the selection manager is asked whether it may be dragged.
            if (!e.isShiftDown() &&
                    context.getSelectionManager().isDraggable((SelectableObject) item)) {
                exportAsDrag(nlview, e, COPY);
            }
        }

        protected Transferable createTransferable(JComponent c) {
            return new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }
            };
        }

        /**
         * COPY is the only source action offered, which matches the action passed to exportAsDrag.
         */
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }

    /**
     * Maps keys to scrolling. Left and Right scroll regardless of modifiers, while Up and Down
     * scroll only with no modifier held. Page Up and Page Down scroll a page vertically, or
     * horizontally when Ctrl is down. Escape sends "bind -cancel" to the widget.
     */
    private class KeyHandler implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            } else if (key == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            } else if (key == KeyEvent.VK_UP && e.getModifiers() == 0) {
                scrollUpSmall();
            } else if (key == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
                scrollDownSmall();
            } else if (key == KeyEvent.VK_PAGE_UP) {
                if (e.isControlDown()) {
                    scrollPageLeft();
                } else {
                    scrollPageUp();
                }
            } else if (key == KeyEvent.VK_PAGE_DOWN) {
                if (e.isControlDown()) {
                    scrollPageRight();
                } else {
                    scrollPageDown();
                }
            } else if (ComponentUtils.isEscapeKey(e)) {
                runCommandWithArg("bind", "-cancel");
            }
        }

        public void keyReleased(KeyEvent e) {
        }
    }

    /**
     * Builds one command of the form "load net <net> <kind> [owner] <source> <kind> [owner] <sink>
     * [attributes]". Each end is "-port" with no owner at system level, "-hierPin" with the parent
     * block's hierarchical name for a BlockPort elsewhere, or "-pin" with its anchor's
     * hierarchical name. Anything that is not a BlockPort is cast to Pin.
     */
    private void appendConnectionCommand(Net net, Port source, Port sink, boolean isSystemBlockDesign) {
        String netName = getNetPath(net);

        NlviewArgList cmdList = new NlviewArgList();
        cmdList.append("load");
        cmdList.append("net");
        cmdList.append(netName);

        if (source instanceof BlockPort) {
            if (isSystemBlockDesign) {
                cmdList.append("-port");
            } else {
                BlockPort bpSrc = (BlockPort) source;
                cmdList.append("-hierPin");
                String hierName = getHierarchicalName(bpSrc.getParent().getAnchor());
                cmdList.append(hierName);
            }
        } else {
            cmdList.append("-pin");
            String hierName = getHierarchicalName(((Pin) source).getAnchorNode());
            cmdList.append(hierName);
        }
        // End naming, in order of precedence: a pinsByNet entry gives "<first endpoint>.<port>", a
        // bare system-level block port gives portIdPrefix plus its name, a bare port gives its
        // plain name, and any other port gives "<name>:0", e.g. "addr" becomes "addr:0".
        String srcName;
        if (source.isBare()) {
            srcName = source.getName();
        } else {
            srcName = source.getName() + ":0";
        }
        if (pinsByNet.containsKey(source)) {
            srcName = pinsByNet.get(source).get(0).getName() + "." + source.getName();
        } else {
            if (isSystemBlockDesign && source instanceof BlockPort && source.isBare()) {
                srcName = portIdPrefix + source.getName();
            }
        }
        cmdList.append(srcName);

        // Same rules as for the source, applied to the sink.
        if (sink instanceof BlockPort) {
            if (isSystemBlockDesign) {
                cmdList.append("-port");
            } else {
                BlockPort bpSrc = (BlockPort) sink;
                cmdList.append("-hierPin");
                String hierName = getHierarchicalName(bpSrc.getParent().getAnchor());
                cmdList.append(hierName);
            }
        } else {
            cmdList.append("-pin");
            String hierName = getHierarchicalName(((Pin) sink).getAnchorNode());
            cmdList.append(hierName);
        }
        String sinkName;
        if (sink.isBare()) {
            sinkName = sink.getName();
        } else {
            sinkName = sink.getName() + ":0";
        }

        if (pinsByNet.containsKey(sink)) {
            sinkName = pinsByNet.get(sink).get(0).getName() + "." + sink.getName();
        } else {
            if (isSystemBlockDesign && sink instanceof BlockPort && sink.isBare()) {
                sinkName = portIdPrefix + sink.getName();
            }
        }
        cmdList.append(sinkName);

        // Width 3 is added only when both ends are non-bare; if either end is bare the widget's
        // default width applies.
        if (!sink.isBare() && !source.isBare()) {
            cmdList.append("-attr");
            cmdList.append("@width");
            cmdList.append("3");
        }

        // Dotted style needs both the global hardened-connections switch and the net's own
        // hardened flag.
        if (this.configState.isHardenedConnectionsEnabled() && net.isHardenedConnection()) {
            cmdList.append("-attr");
            cmdList.append("@style");
            cmdList.append("dotted");
        }
        runCommandList(cmdList, false);
    }

    /**
     * Loads an interface net for each connection in this container alone, without descending into
     * child cells. Connections that dragCache reports as exposed, and connections with no
     * endpoints, are skipped.
     */
    private void writeNets(BlockContainer blockDesign) {
        InterfaceConnIter connIter = blockDesign.getInterfaceConnIter();
        while (connIter.hasNext()) {
            InterfaceConnection conn = connIter.nextConn();
            if (dragCache.isExposed(conn)) {
                continue;
            }
            if (conn.getBifs().size() == 0) {
                continue;
            }
            writeNet(blockDesign, conn);
        }
    }

    /**
     * Gathers every endpoint of the connection into a single "load net" command. Bus endpoints are
     * named like block ports in appendConnectionCommand. Other endpoints are cast to BifPort and
     * written as "-pin"; null entries are dropped. The command is still sent when the loop skips
     * every endpoint.
     */
    private void writeNet(BlockContainer blockDesign, InterfaceConnection conn) {
        // Decides "-port" versus "-hierPin" for all bus endpoints of this connection, according to
        // whether it belongs to the top-level container.
        boolean isSystemBlockDesign = conn.getParent().equals(this.blockDesign);
        Color interfaceNetColor = getInterfaceNetColor(conn);
        String colorHex = colorToHex(interfaceNetColor);

        NlviewArgList cmdList = new NlviewArgList();
        cmdList.append("load");
        cmdList.append("net");
        String netName = getInterfaceConnPath(conn);
        cmdList.append(netName);

        for (Endpoint bif : conn.getBifs()) {
            if (bif == null) {
                continue;
            }
            if (bif instanceof BusEndpoint) {
                if (isSystemBlockDesign) {
                    cmdList.append("-port");
                } else {
                    BusEndpoint hierBus = (BusEndpoint) bif;
                    cmdList.append("-hierPin");
                    String hierName = getHierarchicalName(hierBus.getParent().getAnchor());
                    cmdList.append(hierName);
                }
                cmdList.append(bif.getName());
            } else {
                BifPort clkPin = (BifPort) bif;
                // Pins whose anchor is cached for this container are left out of the net. A
                // container with no cache entry keeps all of its pins.
                if (blockPortCache.containsKey(blockDesign)
                        && blockPortCache.get(blockDesign).contains(clkPin.getAnchorNode())) {
                    continue;
                }
                cmdList.append("-pin");

                String hierName = getHierarchicalName(clkPin.getAnchorNode());
                cmdList.append(hierName);

                cmdList.append(bif.getName());
            }
        }

        // Interface nets always get "-priority", a themed colour and width 4, which is wider than
        // the width 3 given to scalar nets in appendConnectionCommand.
        cmdList.append("-priority");

        cmdList.append("-attr");
        cmdList.append("@color");
        cmdList.append(colorHex);

        cmdList.append("-attr");
        cmdList.append("@width");
        cmdList.append("4");
        if (this.configState.isHardenedConnectionsEnabled() && conn.isHardenedConnection()) {
            cmdList.append("-attr");
            cmdList.append("@style");
            cmdList.append("dotted");
        }
        runCommandList(cmdList, false);
    }

    /**
     * Colour lookup over three choices: themed colour (keyed by the current theme name) or plain
     * colour, VSI_SYS or RSB key family, and the bus type found on the connection. Types other
     * than the five AXI kinds fall back to the generic interface-connection key. The bus type must
     * not be null, because equals is called on it.
     */
    public Color getInterfaceNetColor(InterfaceConnection conn) {
        if (AppEnvironment.isThemeSupported()) {
            String theme = getCurrentName();
            if (design.isSystemDesign()) {
                Endpoint.BusType busType = conn.findGenericBifType();
                if (busType.equals(Endpoint.BusType.AXI4MM)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_AXI4MM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Lite)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_AXI4LITE_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI3)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_AXI3_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Stream)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_AXI4STREAM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXIINI)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_AXIINI_CONNECTION);
                } else {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_INTERFACE_CONNECTION);
                }
            } else {
                Endpoint.BusType busType = conn.findGenericBifType();
                if (busType.equals(Endpoint.BusType.AXI4MM)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_AXI4MM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Lite)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_AXI4LITE_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI3)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_AXI3_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Stream)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_AXI4STREAM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXIINI)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_AXIINI_CONNECTION);
                } else {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_INTERFACE_CONNECTION);
                }
            }
        } else {
            if (design.isSystemDesign()) {
                Endpoint.BusType busType = conn.findGenericBifType();
                if (busType.equals(Endpoint.BusType.AXI4MM)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_AXI4MM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Lite)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_AXI4LITE_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI3)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_AXI3_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Stream)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_AXI4STREAM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXIINI)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_AXIINI_CONNECTION);
                } else {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_INTERFACE_CONNECTION);
                }
            } else {
                Endpoint.BusType busType = conn.findGenericBifType();
                if (busType.equals(Endpoint.BusType.AXI4MM)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_AXI4MM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Lite)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_AXI4LITE_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI3)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_AXI3_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXI4Stream)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_AXI4STREAM_CONNECTION);
                } else if (busType.equals(Endpoint.BusType.AXIINI)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_AXIINI_CONNECTION);
                } else {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_INTERFACE_CONNECTION);
                }
            }
        }
    }

    /**
     * Same three-way lookup as getInterfaceNetColor, keyed by the direction type of the net's
     * source. isClock is tested first, so any clock-like type takes the clock colour before the
     * RESET, INTERRUPT, CE and DATA checks. Other types get the plain net key.
     */
    private Color getNetColor(Net net) {
        if (AppEnvironment.isThemeSupported()) {
            String theme = getCurrentName();
            if (design.isSystemDesign()) {
                Port.PortType portType = net.getSrcDirection();
                if (portType.isClock()) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_CLOCK_NET);
                } else if (portType.equals(Port.PortType.RESET)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_RESET_NET);
                } else if (portType.equals(Port.PortType.INTERRUPT)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_INTERRUPT_NET);
                } else if (portType.equals(Port.PortType.CE)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_CLOCK_ENABLE_NET);
                } else if (portType.equals(Port.PortType.DATA)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_DATA_NET);
                } else {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.VSI_SYS_NET);
                }
            } else {
                Port.PortType portType = net.getSrcDirection();
                if (portType.isClock()) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_CLOCK_NET);
                } else if (portType.equals(Port.PortType.RESET)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_RESET_NET);
                } else if (portType.equals(Port.PortType.INTERRUPT)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_INTERRUPT_NET);
                } else if (portType.equals(Port.PortType.CE)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_CLOCK_ENABLE_NET);
                } else if (portType.equals(Port.PortType.DATA)) {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_DATA_NET);
                } else {
                    return ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_NET);
                }
            }
        } else {
            if (design.isSystemDesign()) {
                Port.PortType portType = net.getSrcDirection();
                if (portType.isClock()) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_CLOCK_NET);
                } else if (portType.equals(Port.PortType.RESET)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_RESET_NET);
                } else if (portType.equals(Port.PortType.INTERRUPT)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_INTERRUPT_NET);
                } else if (portType.equals(Port.PortType.CE)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_CLOCK_ENABLE_NET);
                } else if (portType.equals(Port.PortType.DATA)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_DATA_NET);
                } else {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.VSI_SYS_NET);
                }
            } else {
                Port.PortType portType = net.getSrcDirection();
                if (portType.isClock()) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_CLOCK_NET);
                } else if (portType.equals(Port.PortType.RESET)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_RESET_NET);
                } else if (portType.equals(Port.PortType.INTERRUPT)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_INTERRUPT_NET);
                } else if (portType.equals(Port.PortType.CE)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_CLOCK_ENABLE_NET);
                } else if (portType.equals(Port.PortType.DATA)) {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_DATA_NET);
                } else {
                    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_NET);
                }
            }
        }
    }

    private void writeNetAttributes(BlockContainer blockDesign) {
        InterfaceConnIter connIter = blockDesign.getInterfaceConnIter();
        while (connIter.hasNext()) {
            InterfaceConnection conn = connIter.nextConn();

            // The colour is worked out before the empty-endpoint check, so connections with no
            // endpoints still go through the colour lookup.
            Color interfaceNetColor = getInterfaceNetColor(conn);
            String colorHex = colorToHex(interfaceNetColor);

            if (conn.getBifs().size() == 0) {
                continue;
            }
            NlviewArgList objCmds = describeObject(conn);

            if (!isHidden(objCmds)) {
                runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @color " + colorHex);
            }
        }
        CellIterator cells = blockDesign.getCellIterator();
        while (cells.hasNext()) {
            AnchorNode cell = cells.nextCell();
            if (cell instanceof BlockContainerData) {
                if (isUnfolded((BlockContainerData) cell)) {
                    writeNetAttributes((((BlockContainerData) cell).getContainer()));
                }
            }
        }
    }

    /**
     * Colours nets, not ports: it uses the same command, hidden test and unfolded-child recursion
     * as writeNetAttributes, keyed by getNetColor. Nets with no ends are skipped.
     */
    private void writePortAttributes(BlockContainer blockDesign) {
        // Process nets
        NetIter netIter = blockDesign.getNetIter();
        while (netIter.hasNext()) {
            Net net = netIter.nextNet();
            Color netColor = getNetColor(net);
            String colorHex = colorToHex(netColor);

            if (net.getNumEnds() == 0) {
                continue;
            }
            NlviewArgList objCmds = describeObject(net);
            if (!isHidden(objCmds)) {
                runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @color " + colorHex);
            }
        }
        CellIterator cells = blockDesign.getCellIterator();
        while (cells.hasNext()) {
            AnchorNode cell = cells.nextCell();
            if (cell instanceof BlockContainerData) {
                if (isUnfolded((BlockContainerData) cell)) {
                    writePortAttributes((((BlockContainerData) cell).getContainer()));
                }
            }
        }
    }

    /**
     * Two passes over the top-level container: bus endpoints are styled by writeInterfacePort,
     * then block ports are filled by writePortFill. Each pass drops items exposed by dragCache and
     * debug-only items while debug logic is hidden.
     */
    private void writeExternalPorts() {
        // Process external ports
        BusEndpointIter busIter = blockDesign.getBusEndpointIter();
        ArrayList<String> visibleExternalInterface = new ArrayList<>();
        // Without theme support this list stays empty, but it is only read inside the
        // theme-support check, so unconnected interfaces are never filtered out in that case.
        if(AppEnvironment.isThemeSupported())
            visibleExternalInterface = findExposedNetNames();
        while (busIter.hasNext()) {
            BusEndpoint busEndpoint = busIter.nextBusEndpoint();
            if (!dragCache.isExposed(busEndpoint)) {
                if (configState.isDebugLogicHidden() && busEndpoint.isDebugOnly()) {
                    continue;
                }
                // Unconnected interfaces are skipped unless the setting shows them
                if(AppEnvironment.isThemeSupported()){
                    // With the setting off (it defaults to on), a bus endpoint is drawn only if
                    // its name is among the exposed net names.
                    if(!isSettingEnabled("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true) && !visibleExternalInterface.contains(busEndpoint.getName()))
                        continue;
                }
                writeInterfacePort(busEndpoint);
            }
        }


        ArrayList<String> visibleExternalPorts = new ArrayList<>();
        if(AppEnvironment.isThemeSupported())
            visibleExternalPorts = findExposedPortNames();
        BlockPortIter portIter = blockDesign.getBlockPortIter();
        // isShowInterfacesOnly is tested before hasNext, so in interfaces-only mode the iterator
        // is never advanced and no block port is filled.
        while (!isShowInterfacesOnly() && portIter.hasNext()) {
            BlockPort bif = portIter.nextBlockPort();
            // A port is also skipped when it is linked to an endpoint that dragCache reports as
            // exposed, or when pinsByNet already names it through its first endpoint.
            if (!dragCache.isExposed(bif) && !pinsByNet.containsKey(bif)) {
                if (bif.isLinked()) {
                    if (dragCache.isExposed(bif.getLinkedEndpoint())) {
                        continue;
                    }
                }
                if (configState.isDebugLogicHidden() && bif.isDebugOnly()) {
                    continue;
                }
                if(AppEnvironment.isThemeSupported()){
                    // Same filter as for interfaces, driven by the ports setting and the exposed
                    // port names.
                    if(!isSettingEnabled("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true) && !visibleExternalPorts.contains(bif.getName()))
                        continue;
                }

                writePortFill(bif);
            }
        }
    }

    /**
     * Sets the outline colour, fill colour and label format of an interface port.
     */
    private void writeInterfacePort(BusEndpoint busEndpoint) {
        String colorHex;
        String fillHex;
        String textHex;
        if (AppEnvironment.isThemeSupported()) {
            String theme = getCurrentName();
            Color interfacePortColor = ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_INTERFACE_PORT);
            colorHex = colorToHex(interfacePortColor);
            Color interfaceFillColor = ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_INTERFACE_PORT_FILL);
            fillHex = colorToHex(interfaceFillColor);
            Color portTextColor = ColorScheme.getInstance().getThemedColor(theme, ColorScheme.ColorKey.RSB_PORT_TEXT);
            textHex = colorToHex(portTextColor);
        } else {
            Color interfacePortColor = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_INTERFACE_PORT);
            colorHex = colorToHex(interfacePortColor);
            Color interfaceFillColor = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_INTERFACE_PORT_FILL);
            fillHex = colorToHex(interfaceFillColor);
            Color portTextColor = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_PORT_TEXT);
            textHex = colorToHex(portTextColor);
        }
        NlviewArgList objCmds;
        // At the root the endpoint itself is described. Inside a non-root container the endpoint
        // connected to it is styled instead.
        if (blockDesign.isRoot()) {
            objCmds = describeObject(busEndpoint);
        } else {
            objCmds = describeObject(busEndpoint.getConnectedEndpoint());
        }
        runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @color " + colorHex);
        runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @fillcolor " + fillHex);
        // The label text is the endpoint's string form, and the port-text colour fills the first
        // field of the format. The description is merged again for each of the three commands, and
        // no empty-description check guards them, unlike writePortFill.
        runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @name " + busEndpoint + " -format (" + textHex + ",,)");
    }

    /**
     * Uses the themed or plain RSB port-fill colour. It repeats the pinsByNet, exposure and
     * linked-endpoint checks from writeExternalPorts, so a direct call filters the same ports.
     */
    private void writePortFill(BlockPort bif) {
        String fillHex;
        if (AppEnvironment.isThemeSupported()) {
            Color portFillColor = ColorScheme.getInstance().getThemedColor(getCurrentName(), ColorScheme.ColorKey.RSB_PORT_FILL);
            fillHex = colorToHex(portFillColor);
        } else {
            Color portFillColor = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.RSB_PORT_FILL);
            fillHex = colorToHex(portFillColor);
        }

        if (!pinsByNet.containsKey(bif) && !dragCache.isExposed(bif) && !(bif.isLinked() && dragCache.isExposed(bif.getLinkedEndpoint()))) {
            NlviewArgList objCmds = describeObject(bif);
            // An empty description means there is no object to address, so no command is sent.
            if (objCmds.length() == 0) {
                return;
            }
            runCommandLine("attribute \"" + objCmds.merge() + "\" -attr @fillcolor " + fillHex);
        }
    }

    /**
     * Toolbar action carrying a command key, short and long descriptions and an icon. While
     * interfacesOnly is true, activating it does nothing. Otherwise it clears highlights and then
     * refreshes the view.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {

        private boolean interfacesOnly;

        public ShowInterfacesOnlyAction() {
            this.interfacesOnly = false;
            putValue(AbstractAction.ACTION_COMMAND_KEY,
                    "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String desc = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(AbstractAction.SHORT_DESCRIPTION, "Show interface connections only");
            putValue(AbstractAction.LONG_DESCRIPTION, CreforTableModel
                    .getDescription(UiStrings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());

        }

        /**
         * Only this setter changes the flag; the constructor starts it at false, which leaves the
         * action active.
         */
        public void setInterfacesOnly(boolean interfacesOnly) {
            this.interfacesOnly = interfacesOnly;
        }

        public void actionPerformed(ActionEvent e) {
            if (this.interfacesOnly) {
                return;
            }
            // Highlights are cleared before refreshHelper runs, so the refresh does not start with
            // stale highlights.
            clearHighlights();
            refreshHelper();
        }


    }

}
