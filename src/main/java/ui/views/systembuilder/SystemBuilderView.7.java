/*
 * Turns a block design into the text commands a netlist canvas understands and sends each one
 * through runCommandList or runCommand. loadBlock emits a symbol command for one block, then its
 * instance command, then attribute commands for its pins and interface ports. drawNetsOf, drawNet
 * and appendNetLoad then wire the placed pins together. Throughout, dragCache says which items are
 * already exposed and pinsByNet which ports are drawn as flags. findExposedNetNames and
 * findExposedPortNames collect top-level names whose connections reach a block that is not on the
 * container's entry in blockPortCache. Loop avoidance and similar options come from view settings
 * when AppEnvironment.useViewSettings() is true, and from ColorScheme otherwise.
 */
package ui.views.systembuilder;

import de.concept.nlview.NlviewArgList;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BifPortIterator;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockPortIterator;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.EndPortIter;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnIter;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.InterfacePortIterator;
import ui.data.addr.Net;
import ui.data.addr.NetIter;
import ui.data.addr.Pin;
import ui.data.addr.PinIterator;
import ui.data.addr.Port;
import ui.data.addr.PortVec;
import ui.data.addr.PortVecIterator;
import ui.data.addr.ReposBlock;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpInstance;
import ui.data.design.DesignType;
import ui.data.partition.PartitionDefinition;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.i18n.Strings;
import ui.i18n.format.Descriptions;
import ui.icons.Icons;
import ui.e.icon.ImageCache;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

/**
 * View that draws a block design on the netlist canvas.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener,
    ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

    /**
     * Container being drawn. loadBlock compares each block's parent with it to decide on -hier,
     * and drawNet compares each net's parent with it to decide whether the net is local.
     */
    private BlockContainer blockDesign;
    /**
     * Queried for interface connections and nets inside the container's block node, and for the IP
     * instance behind a block when its logo is registered.
     */
    private BlockDesign design;
    /**
     * Registers block and IP images and appends the image references to symbol commands.
     */
    private NlviewController canvasController;
    private SystemBuilderContext context;

    /**
     * Ports drawn as flags, keyed to their endpoints. loadBlock leaves these pins off symbols,
     * drawNet unhides their flags, and appendNetLoad names them after the first endpoint.
     */
    private HashMap<Port, List<Endpoint>> pinsByNet = new HashMap<Port, List<Endpoint>>();

    /**
     * Decides whether filtered blocks are hidden and hardened nets are dotted, and receives
     * refreshObject for every pin and interface port that loadBlock registers.
     */
    private DisplayAttributeTableModel configState;

    /**
     * A local top-level port clk is loaded as port-id_clk, and a bus port data as port-id_data:0.
     */
    private static String portIdPrefix = "port-id_";

    /**
     * Per container, the child blocks to leave out. Their endpoints and ports never count as
     * selected in the findExposed methods.
     */
    private HashMap<BlockContainer, ArrayList<AnchorNode>> blockPortCache = new HashMap<BlockContainer, ArrayList<AnchorNode>>();

    /**
     * Reports which pins, interface ports and nets are exposed or fully exposed, and adds bus pins
     * to a symbol command before its interface pins.
     */
    private NlviewNetBundler dragCache;

    /**
     * Arrow keys scroll a small step and page keys scroll a page; Ctrl turns Page Up/Down into
     * page left/right, and Escape sends "bind -cancel" to the canvas.
     */
    private class KeyHandler implements KeyListener {
        @Override
        public void keyTyped(KeyEvent e) {
            // do....nothing
        }

        @Override
        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            // Up and Down only scroll when getModifiers() is 0, so a modified vertical arrow
            // matches none of the scroll branches.
            if (key == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            }
            else if (key == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            }
            else if (key == KeyEvent.VK_UP && e.getModifiers() == 0) {
                scrollUpSmall();
            }
            else if (key == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
                scrollDownSmall();
            }
            else if (key == KeyEvent.VK_PAGE_UP) {
                if (e.isControlDown()) {
                    scrollPageLeft();
                }
                else {
                    scrollPageUp();
                }
            }
            else if (key == KeyEvent.VK_PAGE_DOWN) {
                if (e.isControlDown()) {
                    scrollPageRight();
                }
                else {
                    scrollPageDown();
                }
            }
            else if (ComponentUtils.isEscapeKey(e)) {
                runCommandWithArg("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // do...nothing
        }
    }

    /**
     * Drag handler for design items.
     */
    private class DragHandler extends TransferHandler {
        /**
         * Starts a drag opeartion.
         *
         * @param e    the mouse event
         * @param item the drag item
         */
        public void startDrag(MouseEvent e, DesignItem item) {
            // hold down the shift key to prevent dragging
            if (e.isShiftDown()) {
                return;
            }
            // Only items the project data contains start a drag, and it is always exported as a
            // COPY from the canvas component.
            if (context.getProjectData().containsItem((SelectableObject) item)) {
                exportAsDrag(nlview, e, COPY);
            }
        }

        /**
         * Creates a placeholder transferable.
         *
         * @param c the JComponent
         * @return a transferable without data flavors
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            // The drag carries no payload: no flavors are listed, every flavor is reported as
            // supported, and getTransferData returns null for any flavor.
            Transferable transferable = new Transferable() {
                /**
                 * Gets the data flavors.
                 *
                 * @return an empty DataFlavor array
                 */
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                /**
                 * Gets the transfer data.
                 *
                 * @param flavor the DataFlavor
                 *
                 * @return null
                 */
                @Override
                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                /**
                 * Checks if the DataFlavor is supported.
                 *
                 * @param flavor the DataFlavor
                 *
                 * @return true always
                 */
                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }
            };
            return transferable;
        }

        /**
         * Gets the source actions.  We always support COPY for now.
         *
         * @return COPY always
         */
        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }

    /**
     * Action that toggles the "show interface connections only" mode.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {
        /**
         * Set through setInterfacesOnly. While true, actionPerformed does nothing; while false, it
         * clears highlights and redraws.
         */
        private boolean interfacesOnly = false;

        public ShowInterfacesOnlyAction() {
            putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String tooltip = Strings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY;
            String shortDesc = "Show interface connections only";
            String description = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(SHORT_DESCRIPTION, shortDesc);
            // The long description is built from the localized tooltip string, while the short
            // description is a fixed English literal.
            putValue(LONG_DESCRIPTION, Descriptions.describe(tooltip));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean selected) {
            interfacesOnly = selected;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (interfacesOnly) {
                // do nothing
            }
            else {
                clearHighlights();
                refreshHelper();
            }
        }
    }

    // sends the symbol and instance load commands for one block to the canvas controller
    private void loadBlock(BlockContainer blockDesign, AnchorNode block, ArrayList<AnchorNode> ignoredBlocks) {
        // Filtered blocks are dropped only when the configuration hides them; otherwise they are
        // drawn like any other block.
        if (configState.hidesFilteredBlocks() && block.isFiltered()) {
            return;
        }
        // only render the block if it's not on the ignore list
        if (ignoredBlocks.contains(block)) {
            return;
        }
        // Read once here and reused for each interface pin's direction suffix and for the trailing
        // "block" flag.
        boolean avoidLoops = AppEnvironment.useViewSettings() ? isSettingEnabled("RSB_AVOID_LOOPS", false) :
            ColorScheme.getAvoidLoops();
        boolean partitionDef = block.getDesignType().isPartitionDef();
        NlviewArgList loadSymCmd1 = new NlviewArgList();
        loadSymCmd1.append("load");
        loadSymCmd1.append("symbol");
        loadSymCmd1.append(block.getSymbol());
        loadSymCmd1.append("v");
        // Block-container data, hierarchical blocks and partition definitions get the HIERIGEN
        // symbol type; every other block gets IGEN.
        if (block instanceof BlockContainerData || block.isHierarchical() || (partitionDef == true)) {
            loadSymCmd1.append("HIERIGEN");
        }
        else {
            loadSymCmd1.append("IGEN");
        }

        // Bus pins from the drag cache go into the command before any interface or single pin.
        dragCache.addBusPins(block, loadSymCmd1);
        // first add the block interface ports of the block
        BifPortIterator bifIter = block.getBifPorts();
        // True only when the block's core name contains "axi_noc". A null core name yields false
        // without calling contains.
        boolean bp = (block.getCoreName() != null) && (block.getCoreName().contains("axi_noc"));
        while (bifIter.hasNext()) {
            BifPort port = bifIter.nextBifPort();
            // Called for every interface port, including the exposed ones that the next check
            // skips.
            indexBifPin(port);

            // skip block interface ports that are already exposed
            if ((((block instanceof BlockContainerData) && dragCache.isFullyExposed(port)) ||
                ((!(block instanceof BlockContainerData)) && dragCache.isExposed(port)))) {
                continue;
            }
            // emit the pin: name, position
            loadSymCmd1.append("pin");
            loadSymCmd1.append(port.getName());
            String bifDir = getBifDirection(port);
            if (avoidLoops) {
                // Example: "in" becomes "in.mleft", "out" becomes "out.mright", and any other
                // direction gets ".movable".
                bifDir += bifDir.equals("in") ? ".mleft" : bifDir.equals("out") ? ".mright" : ".movable";
            }
            loadSymCmd1.append(bifDir);
            loadSymCmd1.append("pinprop");
            loadSymCmd1.append("iface");

            boolean isDdr4 = port.getName().contains("DDR4");
            boolean ddrHardened = context.getBlockDesign().hasDdrHardened();
            // DDR4 interfaces of an axi_noc block are listed without member pins unless DDR is hardened
            boolean byPassPort = false;
            // Example: on a block whose core name contains axi_noc, a port named DDR4_0 in a
            // design without hardened DDR lists no member pins, so both member loops below are
            // skipped.
            if (bp && isDdr4 && !ddrHardened) {
                byPassPort = true;
            }
            // Collects names such as "S_AXI.awaddr" for each non-internal member pin and merges
            // them into one argument. A bypassed port, or one with no members, gets an empty
            // merged list.
            NlviewArgList per = new NlviewArgList();
            PortVecIterator it = port.getPortVecs();
            if (!byPassPort) {
                while (it.hasNext()) {
                    Pin p = (Pin) it.nextVec().getEnd().getPort();
                    if (p.isInternal()) {
                        continue;
                    }
                    per.append(port.getName() + "." + p.getName());
                }
            }
            String byPassedNets;
            byPassedNets = per.merge();
            loadSymCmd1.append(byPassedNets);
            // Fixed pin styling for the interface pin itself, emitted before its member pins.
            loadSymCmd1.append("pinfillcolor");
            loadSymCmd1.append("5");
            loadSymCmd1.append("pinimagedsp");
            loadSymCmd1.append("if");
            loadSymCmd1.append("-cc");
            loadSymCmd1.append("0");
            loadSymCmd1.append("0");
            loadSymCmd1.append("10");
            loadSymCmd1.append("18");
            // A fresh iterator is needed because the first member loop consumed the previous one.
            it = port.getPortVecs();
            if (!byPassPort) {
                while (it.hasNext()) {
                    Pin p = (Pin) it.nextVec().getEnd().getPort();
                    if (p.isInternal()) {
                        continue;
                    }
                    // Passing the interface port makes appendPinSpec prefix the name and omit its
                    // own line width. Members therefore get width 2 for a single bit and 3 for a
                    // bus here.
                    appendPinSpec(port, p, loadSymCmd1);
                    loadSymCmd1.append("pinlinewidth");
                    if (p.isSingleBit()) {
                        loadSymCmd1.append("2");
                    }
                    else {
                        loadSymCmd1.append("3");
                    }
                }
            }
        }
        // append the remaining single pins
        ArrayList<Port> ignoredBlockPorts = new ArrayList<Port>();
        // Ports of ignored blocks act as the selected set for isConnectedOutside: a pin whose
        // other end is one of them is treated as not connected outside.
        for (AnchorNode node : ignoredBlocks) {
            ignoredBlockPorts.addAll(node.getPorts());
        }
        PinIterator pinIter = block.getPins();
        // In interfaces-only mode no single pins are added. Otherwise a pin is skipped when fully
        // exposed, drawn as a flag, or internal.
        while (!isShowInterfacesOnly() && pinIter.hasNext()) {
            Pin pin = pinIter.nextPin();
            if (dragCache.isFullyExposed(pin)) {
                continue;
            }
            if (pinsByNet.containsKey(pin)) {
                continue;
            }
            if (pin.isInternal()) {
                continue;
            }
            // This filter applies only with view settings, and only when showing unconnected block
            // pins is switched off.
            if (AppEnvironment.useViewSettings() && !isSettingEnabled("RSB_SHOW_UNCONNECTED_BLOCK_PINS", true) &&
                !isConnectedOutside(blockDesign, ignoredBlockPorts, pin)) {
                continue;
            }
            appendPinSpec(null, pin, loadSymCmd1);
        }

        // An empty block container is drawn with fill color 4 and a thin border; every other block
        // gets fill color 5.
        if ((block instanceof BlockContainerData) && (!block.hasContents())) {
            loadSymCmd1.append("fillcolor");
            loadSymCmd1.append("4");
            loadSymCmd1.append("linewidth");
            loadSymCmd1.append("1");
        }
        else {
            loadSymCmd1.append("fillcolor");
            loadSymCmd1.append("5");
        }
        // display the block image - Block Container image is not displayed when is empty
        appendBlockImage(block, loadSymCmd1);
        // finish up
        loadSymCmd1.append("centered");
        if (AppEnvironment.useViewSettings() ? isSettingEnabled("RSB_FLEXIBLE_PIN_GAPS", false) : ColorScheme.getFlexiblePinGaps()) {
            loadSymCmd1.append("flexible");
        }
        if (avoidLoops) {
            loadSymCmd1.append("block");
        }
        // The instance command below names the same symbol, so the symbol command is sent first.
        runCommandList(loadSymCmd1, false);

        // now emit the instance
        NlviewArgList loadInstCmd2 = new NlviewArgList();
        loadInstCmd2.append("load");
        loadInstCmd2.append("inst");
        loadInstCmd2.append(getHierarchicalName(block));
        loadInstCmd2.append(block.getSymbol());
        loadInstCmd2.append("v");
        // A block nested below the drawn container is placed with -hier under its parent's block
        // node.
        if (!block.getParent().equals(blockDesign)) {
            loadInstCmd2.append("-hier");
            loadInstCmd2.append(getHierarchicalName(block.getParent().getBlockNode()));
        }
        loadInstCmd2.append("-attr");
        loadInstCmd2.append("@name");
        loadInstCmd2.append(getDisplayName(block));
        appendResizeAttr(block, loadInstCmd2);
        // Hierarchical blocks and partition definitions get an unfold icon attribute; plain blocks
        // get none.
        if (block.isHierarchical() || (partitionDef == true)) {
            loadInstCmd2.append("-attr");
            loadInstCmd2.append("@hier_unfold");
            loadInstCmd2.append(Icons.RSB_VIEW_BLOCK_DESIGN.getName());
        }

        loadInstCmd2.append("-attr");
        loadInstCmd2.append("@cell");

        // cell label: container name, IP name with variant, or partition definition
        String hierCellName = "";
        // Example: IP core "FIFO" with variant "Production" is labeled "FIFO", and with variant
        // "Beta" it is labeled "FIFO (Beta)". If no IP core is found, a ReposBlock uses its
        // partition definition or its label text, and anything else keeps an empty label.
        if ((block.isContainer() == true)) {
            hierCellName += block.getCellName(context.getProject().getIpMgr());
        }
        else if (block.getCoreName().length() > 0) {
            IpCore ip = context.getProject().getIpMgr().findIpCore(block.getCoreName());
            if (ip != null) {
                CoreDefinition cd = new CoreDefinition(ip);
                hierCellName = cd.getName();
                String vn = cd.getVariantName(new CoregenBlock(context.getProject().getPart()));
                if (!vn.equals("Production")) {
                    hierCellName += " (" + vn + ")";
                }
            }
            else if (block instanceof ReposBlock) {
                ReposBlock reposBlock = (ReposBlock) block;
                if (partitionDef == true) {
                    String defName = reposBlock.getPartitionDef();
                    // Example: definition name "pd1" whose partition definition is named "rp"
                    // gives "pd1 (rp)". A missing definition leaves just "pd1", and a null or
                    // empty name leaves the label empty.
                    if ((defName != null) && (defName.length() > 0)) {
                        hierCellName += defName;
                        PartitionDefinition partDef =
                            context.getProject().getPartitionMgr()
                            .findPartitionDef(defName);
                        if (partDef != null) {
                            hierCellName += " (" + partDef.getDefinition().getName() +
                                ")";
                        }
                    }
                }
                else {
                    hierCellName += reposBlock.getLabelText();
                }
            }
        }

        loadInstCmd2.append(hierCellName);
        // emit the load instance struct into the canvas controller
        runCommandList(loadInstCmd2, false);

        NlviewArgList e;
        // register each pin with the configuration model
        pinIter = block.getPins();
        // This second pass uses the same pinsByNet rule as the symbol pass, but skips pins that
        // are exposed rather than only fully exposed. It also runs in interfaces-only mode.
        while (pinIter.hasNext()) {
            Pin pin = pinIter.nextPin();
            if (pinsByNet.containsKey(pin)) {
                continue;
            }
            if (dragCache.isExposed(pin)) {
                continue;
            }
            // if the pin is a bus, set the original range, using the attributed command
            if (!pin.isSingleBit()) {
                // Example: bus pin data with range 7 to 0 gets the displayed name "data[7:0]".
                String range = pin.getName() + "[" + pin.getRange().getLeft() + ":" + pin.getRange().getRight() + "]";
                e = new NlviewArgList();
                e.append("attribute");
                e.append(describeObject(pin).merge());
                e.append("-attr");
                e.append("@name");
                e.append(range);
                runCommandList(e, false);
            }

            configState.refreshObject(pin);
        }

        BifPortIterator bifPortIter = block.getBifPorts();
        while (bifPortIter.hasNext()) {
            BifPort port = bifPortIter.nextBifPort();
            if (dragCache.isExposed(port)) {
                continue;
            }
            // set the displayed name if it differs from the internal name
            String displayedName = port.getDisplayName();
            // A name attribute is sent only when the display name differs, but the interface icon
            // attribute below is sent for every non-exposed interface port.
            if (!port.getName().equals(displayedName)) {
                e = new NlviewArgList();
                e.append("attribute");
                NlviewArgList pin = new NlviewArgList();
                pin.set("pin", getHierarchicalName(port.getOwner()), port.getName());
                e.append(pin.merge());
                e.append("-attr");
                e.append("@name");
                e.append(displayedName);
                runCommandList(e, false);
            }

            // set the interface icon of the pin
            e = new NlviewArgList();
            e.append("attribute");
            NlviewArgList pin = new NlviewArgList();
            pin.set("pin", getHierarchicalName(port.getOwner()), port.getName());
            e.append(pin.merge());
            e.append("-attr");
            e.append("if");

            e.append(getBifIcon(port).getName());
            runCommandList(e, false);

            configState.refreshObject(port);

            // Each member pin is named by the key "PORT.member" and displayed with its range, for
            // example "awaddr[31:0]". Unlike the symbol pass, internal members are not skipped
            // here.
            PortVecIterator vecIter = port.getPortVecs();
            while (vecIter.hasNext()) {
                Pin vecPin = (Pin) vecIter.nextVec().getEnd().getPort();
                // name
                String displayName = vecPin.getName();
                if (!vecPin.isSingleBit()) {
                    displayName += "[" + vecPin.getLeft() + ":" + vecPin.getRight() + "]";
                }
                e = new NlviewArgList();
                e.append("attribute");
                NlviewArgList pinName = new NlviewArgList();
                pinName.set("pin", getHierarchicalName(port.getOwner()), port.getName() + "." +
                    vecPin.getName());
                e.append(pinName.merge());
                e.append("-attr");
                e.append("@name");
                e.append(displayName);
                runCommandList(e, false);
            }
        }
    }

    private ArrayList<String> findExposedNetNames() {
        // Returns, for the drawn container, the names of block ports that sit on an interface
        // connection touching an endpoint of a non-ignored child block. With no cached ignore list
        // no endpoint is collected, so the result is empty.
        ArrayList<Endpoint> ends = new ArrayList<Endpoint>();
        ArrayList<AnchorNode> ignoreBlocks = blockPortCache.get(blockDesign);
        if (ignoreBlocks != null) {
            for (AnchorNode node : blockDesign.getChildren()) {
                if (ignoreBlocks.contains(node)) {
                    continue;
                }
                ends.addAll(node.getEndpoints());
            }
        }

        ArrayList<String> bifNames = new ArrayList<String>();
        BlockPortIterator bpIt = blockDesign.getBlockPortIterator();
        while (bpIt.hasNext()) {
            bifNames.add(bpIt.nextBlockPort().getName());
        }

        // collect names of block ports on connections that touch a visible block
        ArrayList<InterfaceConnection> hiddenConns = new ArrayList<InterfaceConnection>();
        // Connections reported for the container's own block node in the design are set aside and
        // never contribute names.
        for (InterfaceConnection conn : blockDesign.getBlockNode().getInterfaceConnsIn(design)) {
            hiddenConns.add(conn);
        }
        ArrayList<String> exposedNetNames = new ArrayList<String>();
        InterfaceConnIter icIt = blockDesign.interfaceConnIterator();
        while (icIt.hasNext()) {
            InterfaceConnection ic = icIt.nextConn();
            if (hiddenConns.contains(ic)) {
                continue;
            }
            boolean isSelected = false;
            for (Endpoint ep : ic.getBifs()) {
                if (ends.contains(ep)) {
                    isSelected = true;
                    break;
                }
            }
            // A connection with several matching endpoints, or a name found on several
            // connections, adds that name more than once.
            if (isSelected) {
                for (Endpoint ep : ic.getBifs()) {
                    if (bifNames.contains(ep.getName())) {
                        exposedNetNames.add(ep.getName());
                    }
                }
            }

        }
        return exposedNetNames;
    }

    private ArrayList<String> findExposedPortNames() {
        // The net counterpart of findExposedNetNames: it collects interface port names found on
        // nets that reach a port of a non-ignored child block. It is empty when no ignore list is
        // cached.
        ArrayList<Port> ports = new ArrayList<Port>();

        ArrayList<AnchorNode> ignoreBlocks = blockPortCache.get(blockDesign);
        if (ignoreBlocks != null) {
            for (AnchorNode node : blockDesign.getChildren()) {
                if (ignoreBlocks.contains(node)) {
                    continue;
                }
                ports.addAll(node.getPorts());
            }
        }
        ArrayList<String> portNames = new ArrayList<String>();
        InterfacePortIterator ipi = blockDesign.getInterfacePortIterator();
        while (ipi.hasNext()) {
            portNames.add(ipi.nextInterfacePort().getName());
        }
        ArrayList<Net> hiddenNets = new ArrayList<Net>();
        // Every net connected to a net of the container's block node is set aside, not just those
        // nets themselves.
        for (Net net : blockDesign.getBlockNode().getNetsIn(design)) {
            hiddenNets.addAll(net.getConnectedNets());
        }

        ArrayList<String> exposedPortNames = new ArrayList<String>();
        NetIter niter = blockDesign.getNetIter();
        while (niter.hasNext()) {
            Net n = niter.nextNet();
            if (hiddenNets.contains(n)) {
                continue;
            }
            boolean isSelected = false;
            for (Port p : n.getEnds()) {
                if (ports.contains(p)) {
                    isSelected = true;
                    break;
                }
            }
            if (isSelected) {
                for (Port p : n.getEnds()) {
                    if (portNames.contains(p.getName())) {
                        exposedPortNames.add(p.getName());
                    }
                }
            }
        }
        return exposedPortNames;
    }

    private boolean isConnectedOutside(BlockContainer blockDesign, ArrayList<Port> selectedPorts, Pin pin) {
        // Checks only the first net of the container whose ends contain the pin, and returns false
        // when no net contains it.
        Port other = null;

        NetIter it = blockDesign.getNetIter();
        while (it.hasNext()) {
            Net n = it.nextNet();
            Collection<Port> ends = n.getEnds();
            if (!ends.contains(pin)) {
                continue;
            }
            // if single bit net, get the other end
            if (ends.size() == 2) {
                for (Port p : ends) {
                    if (p.equals(pin)) {
                        continue;
                    }
                    other = p;
                }
            }
            else {
                // since its a multiload, other is the driver
                other = n.getDriverEnd();
            }
            if (other != null) {
                // The result is false only when the other end is one of the selected ports. It is
                // true otherwise, including when no other end was found.
                if (selectedPorts.contains(other)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Appends the block icon.
     *
     * @param rb  the block
     * @param cmd the command to append to
     */
    private void appendBlockImage(AnchorNode rb, NlviewArgList cmd) {

        // an empty block container gets no image
        if ((rb instanceof BlockContainerData) && (!rb.hasContents())) {
            // The checks run in order: block design, partition definition, container, RTL, then IP
            // instance. The first match decides the image.
            return;
        }

        if (rb.getDesignType().equals(DesignType.BLOCK_DESIGN)) {
            BufferedImage bi = Icons.toBufferedImage(Icons.RSB_SYSTEM.getImageIcon().getImage());

            // Images for block designs, partition definitions and RTL blocks are keyed by core
            // name, container images by full name.
            canvasController.registerImage(rb.getCoreName(), bi, cmd);
        }
        else if (rb.getDesignType().equals(DesignType.PARTITION_DEF)) {
            BufferedImage bi = Icons.PARTITION_BLOCK.getBufferedImage();
            canvasController.registerImage(rb.getCoreName(), bi, cmd);
        }
        else if (rb.isContainer()) {
            // Container icons are scaled to 32 by 32; DFX containers use their own icon.
            if (rb.isDfx()) {
                Image dfxImg = Icons.DFX_BLOCK.getScaled(32, 32).getImage();
                canvasController.registerImage(rb.getFullName(), dfxImg, cmd);
            }
            else {
                Image containerImg = Icons.BLOCK_CONTAINER.getScaled(32, 32).getImage();
                canvasController.registerImage(rb.getFullName(), containerImg, cmd);
            }
        }
        else if (rb.isRtl()) {
            BufferedImage rtlImg = Icons.RTL.getBufferedImage();
            canvasController.registerImage(rb.getCoreName(), rtlImg, cmd);
        }
        else {
            IpInstance inst = design.findInstance(rb);
            // Without a matching IP instance nothing is appended, so the block shows no image. The
            // instance name and logo are read before detachInstance is called.
            if (inst != null) {
                ImageCache imgCache = ImageCache.getInstance();
                Image logoImg = imgCache.getLogo(inst);
                String instName = inst.getInstanceName();
                design.detachInstance(rb);
                canvasController.registerIpImage(instName, rb.getCoreName(), logoImg, cmd);
            }
        }
    }

    /**
     * Appends resize attributes when needed.
     *
     * @param block the Block
     * @param cmd   the command to append to
     */
    private void appendResizeAttr(AnchorNode block, NlviewArgList cmd) {
        // Blocks that do not need resizing get no resize arguments.
        if (block.needsResize()) {
            cmd.append("-resize");
            cmd.append("80");
            cmd.append("200");
        }
    }

    /**
     * Appends pin specifications.
     *
     * @param bifPort the interface port the pin belongs to, or null for a single pin
     * @param pin     the pin
     * @param cmd     the command to append to
     */
    private void appendPinSpec(BifPort bifPort, Pin pin, NlviewArgList cmd) {
        // A null interface port means a standalone pin: a bus gets the pinBus type, a label preset
        // and its own line width. An interface member gets none of these and has its name prefixed
        // with the port name.
        boolean interfaceGroup = bifPort != null;
        // pintype
        if ((pin.isSingleBit() == false) && (interfaceGroup == false)) {
            cmd.append("pinBus");
        }
        else {
            cmd.append("pin");
        }

        // name
        String pinName = "";
        if (interfaceGroup) {
            pinName += bifPort.getName() + ".";
        }
        pinName += pin.getName();
        cmd.append(pinName);

        // position
        Direction dir = pin.getDirection();

        String negatedSpec = "";
        // The ".neg" suffix is added only for standalone pins owned by a ReposBlock whose pin is
        // negated.
        if (!interfaceGroup) {
            if (!(pin.getOwner() instanceof ReposBlock)) {
                // ignore polarity markers for pins of normal blocks
            }
            else if (pin.isNegated()) {
                negatedSpec = ".neg";
            }
        }

        boolean avoidLoops = AppEnvironment.useViewSettings() ? isSettingEnabled("RSB_AVOID_LOOPS", false) :
            ColorScheme.getAvoidLoops();
        String SE_POS = "";
        String SW_POS = "";
        String NE_POS = "";

        // With loop avoidance on, inputs take ".mleft", outputs ".mright" and everything else
        // ".movable"; with it off, all three suffixes are empty.
        if (avoidLoops) {
            SE_POS = ".mleft";
            SW_POS = ".mright";
            NE_POS = ".movable";
        }
        // if the pin has position set, use it
        String direction = "";
        String pos = pin.getProperty("GUI.POSITION");
        // Example: a GUI.POSITION of "Left" contributes ".left". A missing or empty property
        // contributes nothing.
        if ((pos != null) && (pos.length() > 0)) {
            direction = "." + pos.toLowerCase();
        }

        if (dir.equals(Direction.INPUT)) {
            // Example: a negated input rst on a ReposBlock, positioned Left, with loop avoidance
            // on, becomes "in.left.neg.mleft".
            cmd.append("in" + direction + negatedSpec + SE_POS);
        }
        else if (dir.equals(Direction.OUTPUT)) {
            cmd.append("out" + direction + negatedSpec + SW_POS);
        }
        else {
            cmd.append("inout" + direction + negatedSpec + NE_POS);
        }
        // set up preset labels
        if (!pin.isSingleBit() && (interfaceGroup == false)) {
            // Example: standalone bus pin data gets the label count "1" and the label "data:0",
            // then "pinlinewidth 5". A standalone single-bit pin gets width 3.
            cmd.append("1"); // label count
            cmd.append(pin.getName() + ":0");
        }
        if (interfaceGroup == false) {
            cmd.append("pinlinewidth");
            cmd.append(pin.isSingleBit() ? "3" : "5");
        }
    }

    /**
     * Draws the nets for a container
     *
     * @param container the container
     */
    private void drawNetsOf(BlockContainer container) {
        // In interfaces-only mode no nets are drawn. Otherwise only nets the drag cache reports as
        // exposed are skipped.
        if (isShowInterfacesOnly()) {
            return;
        }
        NetIter i = container.getNetIter();
        while (i.hasNext()) {
            Net net = i.nextNet();

            // skip nets that are already exposed
            if (dragCache.isExposed(net)) {
                continue;
            }
            drawNet(net);
        }
    }

    /**
     * Draws a single net.  Each connection in the net is emitted separately.
     *
     * @param net the net
     */
    private void drawNet(Net net) {
        // without a source, an inout load serves as the driver
        PortVec driverPort = net.getSrcPortVec();
        // A net with no source and no destinations sends nothing. If destinations exist but none
        // is INOUT, the driver stays null and every destination is loaded on its own.
        if (driverPort == null) {
            EndPortIter i = net.createDstPortVecIter();
            if (i.hasNext()) {
                while (i.hasNext()) {
                    PortVec pv = i.nextPortVec();
                    if (pv.getPort().getDirection().equals(Direction.INOUT)) {
                        driverPort = pv;
                        break;
                    }
                }
            }
            else {
                // if there are no source and dest pins, just return.
                return;
            }
        }
        // process driver
        boolean isLocalNet = net.getParent().equals(blockDesign);
        Port sPin = null;
        if (driverPort != null) {
            sPin = driverPort.getPort();
        }
        // A driver drawn as a flag has that flag unhidden before any load or connection is sent.
        if ((sPin != null) && pinsByNet.containsKey(sPin)) {
            // show the flag
            NlviewArgList hideCmd = new NlviewArgList();
            hideCmd.append("flag");
            hideCmd.append(describeObject((SelectableObject) sPin).merge());
            hideCmd.append("-unhide");
            runCommandList(hideCmd, false);
        }

        // iterate through all the loads
        EndPortIter i = net.createDstPortVecIter();
        // The driver is loaded once, then each destination is connected to it. An INOUT
        // destination chosen as driver is visited again by the loop.
        if (driverPort != null) {
            appendNetLoad(net, sPin, isLocalNet);
        }
        // process destinations
        while (i.hasNext()) {
            PortVec v = i.nextPortVec();
            Port port = v.getPort();
            // show the flag
            if ((pinsByNet.containsKey(port) == true) && !((port instanceof BlockPort) &&
                ((BlockPort) port).getParent().equals(blockDesign))) {
                NlviewArgList hideCmd = new NlviewArgList();
                hideCmd.append("flag");
                hideCmd.append(describeObject((SelectableObject) port).merge());
                hideCmd.append("-unhide");
                runCommandList(hideCmd, false);
            }
            // if we don't have a driver, then just append the load and move on.
            if (sPin == null) {
                appendNetLoad(net, port, isLocalNet);
            }
            else {
                appendConnectionCommand(net, sPin, port, isLocalNet);
            }
        }
        // The net's color attribute is sent last, after all its loads and connections.
        String cmd = colorToHex(getNetColor(net));
        runCommand("attribute \"" + describeObject(net).merge() + "\" -attr @color " + cmd);
    }

    /**
     * Appends a single net load command.  the load command ensures there's
     * a connection between the net and the load.
     *
     * @param net     the net
     * @param pin     the pin
     * @param isLocal true if the net is part of the toplevel
     */
    private void appendNetLoad(Net net, Port pin, boolean isLocal) {
        // add loads command
        String netName = getNetPath(net);

        // The command is "load net <path>", then the target kind and owner, the pin name, and
        // optional width and style attributes.
        NlviewArgList cmd = new NlviewArgList();
        cmd.append("load");
        cmd.append("net");
        cmd.append(netName);
        // A BlockPort of a local net gets -port with no owner. A BlockPort elsewhere gets -hierPin
        // and its container's block node name. Any other port is cast to Pin and addressed by its
        // owner.
        if (pin instanceof BlockPort) {
            if (isLocal) {
                cmd.append("-port");
            }
            else {
                BlockPort blockPort = ((BlockPort) pin);
                cmd.append("-hierPin");
                cmd.append(getHierarchicalName(blockPort.getParent().getBlockNode()));
            }
        }
        else {
            cmd.append("-pin");
            cmd.append(getHierarchicalName(((Pin) pin).getOwner()));
        }
        String portSpec = "";
        if (!pin.isSingleBit()) {
            portSpec = ":0";
        }
        // Example: a flagged port x whose first endpoint is named f becomes "f.x" without any
        // ":0". A bus pin dout on a block becomes "dout:0".
        if (pinsByNet.containsKey(pin)) {
            cmd.append(pinsByNet.get(pin).get(0).getName() + "." + pin.getName());
        }
        else if (isLocal && (pin instanceof BlockPort)) {
            // pin is a top level port, prepend prefix. this makes sure
            // that the pin does not collide with a block name
            cmd.append(portIdPrefix + pin.getName() + portSpec);
        }
        else {
            cmd.append(pin.getName() + portSpec);
        }
        // Bus loads are drawn with width 3, including flagged and top-level bus ports.
        if (!pin.isSingleBit()) {
            cmd.append("-attr");
            cmd.append("@width");
            cmd.append("3");
        }
        // emit dotted style for hardened connections
        if (configState.isDottedHardenedNets()) {
            // The dotted style applies only when the configuration asks for it and the net is a
            // hardened connection.
            if (net.isHardenedConnection()) {
                cmd.append("-attr");
                cmd.append("@style");
                cmd.append("dotted");
            }
        }
        runCommandList(cmd, false);
    }

}
