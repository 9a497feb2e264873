/*
 * Defines the diagram canvas that edits a block design through Nlview, with helpers for toggling,
 * key scrolling, interactive connecting and dragging. ConnectTool holds the connection session:
 * with an anchor set, each mouse move gathers nearby objects, asks the design for legal targets,
 * marks them green in Nlview and picks the nearest as the hover target. paintOverlay then draws
 * rubber lines and a status callout from that state, and finishConnection issues the connect
 * commands. The inner classes share the outer nlview, design, context and blockDesign fields, and
 * clearSelection resets the session state.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.CellValue;
import ui.data.Corner;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifCollector;
import ui.data.addr.BifIter;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.EndPortIter;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.ObjectCollector;
import ui.data.addr.ObjectIter;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.PortVec;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.painting.CalloutPainter;
import ui.icons.Icons;
import ui.resources.Strings;
import ui.resources.descriptions.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.DockableView;

/**
 * The main canvas of the View wrapped inside the SystemBuilder panel. Hence, the most manipulation of the
 * {@link ui.data.addr.BlockDesign BlockDesign} data as well as the SystemBuilder diagram in Nlview happens
 * here.
 */
public class SystemBuilderView extends DockableView
                            implements DropTargetListener,
                                       BlockDesign.BlockDesignListener,
                                       GuiEventListener,
                                       TclEventListener,
                                       ViewRefreshable,
                                       ZoomableComponent,
                                       EmptyMarker,
                                       Resettable,
                                       CurrentLayoutProvider {

    /**
     * The main {@link Nlview} instance
     */
    private Nlview nlview;

    /**
     * The {@link ui.data.addr.BlockDesign} backing up the {@link Nlview}
     */
    private BlockDesign design;

    /**
     * The parent {@link BlockDesignView}
     */
    private BlockDesignView context;

    /**
     * The root BlockContainer of {@link #design}
     */
    private BlockContainer blockDesign;

    /**
     * Toggle action whose handler clears highlights and calls refreshHelper, unless its
     * interfacesOnly flag is set, in which case it does nothing.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {

        /**
         * Set only through setInterfacesOnly; while true, actionPerformed returns at once.
         */
        private boolean interfacesOnly = false;
        public ShowInterfacesOnlyAction() {

            // The action command key identifies this action; the long description is looked up
            // from the shared descriptions table rather than built here.
            putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String desc = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(Action.SHORT_DESCRIPTION, "Show interface connections only");
            putValue(Action.LONG_DESCRIPTION,
            Descriptions.lookup(Strings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean flag) {
            interfacesOnly = flag;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Early exit means no highlight clearing or refresh happens while the flag is set.
            if (interfacesOnly) return;
            // Highlights are cleared before refreshHelper runs, so the refreshed diagram is drawn
            // without the old marks.
            clearHighlights();
            refreshHelper();
        }
    }

    /**
     * Keyhandler for quick and dirty arrow scrolling.
     *
     */
    private class KeyHandler implements KeyListener {

        public void keyTyped(KeyEvent e) {
        }

        /**
         * Left and right scroll regardless of modifiers, but up and down scroll only with no
         * modifier held. Ctrl turns Page Up and Page Down into page-left and page-right scrolls.
         */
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
                // Escape sends "bind -cancel" to the canvas, ending an active binding.
                runCommandWithArg("bind", "-cancel");
            }
        }

        public void keyReleased(KeyEvent e) {
        }
    }


    /**
     * State and logic for one interactive connection: an anchor, the targets that can legally
     * connect to it, the one under the mouse, and the overlay painted for them.
     */
    private class ConnectTool {
        /**
         * Object the connection starts from. connect, updateCandidates and onMouseMove handle a
         * Net, an Endpoint or a Port here; null means no connection is in progress.
         */
        private CellValue anchor;
        /**
         * Read by connect as the extra pins of a bulk connect and by matchingPins.
         */
        private ArrayList<CellValue> candidates = new ArrayList<CellValue>(); // Port/bifport/pin candidates
        /**
         * Objects currently carrying green marks in Nlview. updateCandidates replaces the list as
         * a whole, so clearMarks can still unmark the old set first.
         */
        private ArrayList<CellValue> highlighted = new ArrayList<CellValue>(); // current candidates
        /**
         * Compared with each new mouse position so that candidates are recomputed only when the
         * mouse has moved.
         */
        private Point lastPoint; // last known point of mouse in view
        /**
         * Highlighted object, or net or interface connection, nearest the mouse; null when nothing
         * is within reach.
         */
        private CellValue hoverTarget; // current target
        /**
         * True while connect is issuing commands; reset to false before connect returns.
         */
        private boolean busy = false;
        /**
         * Start points of the rubber lines; every one is drawn to endPoint.
         */
        private ArrayList<Point> candidatePoints = new ArrayList<Point>(); // points to draw
        /**
         * Shared end of all rubber lines; while null, no lines are painted.
         */
        private Point endPoint;

        /**
         * Chooses a width-4 stroke instead of a width-0 stroke for the rubber lines.
         */
        private boolean bold = false;

        /**
         * Callout message shown at the mouse; null hides the callout.
         */
        private String text;

        /**
         * Returns true when a connection was attempted on a highlighted target, and false
         * otherwise. In every case it schedules registration of the old anchor's owner and clears
         * busy.
         */
        private boolean connect(CellValue newtarget) {
            boolean didconnect = false;
            if (newtarget instanceof Net) {
                // A net stands for its first source port, so the highlighted check below compares
                // against a port.
                newtarget = (CellValue)((Net)newtarget).getFirstSrcPort();
            } else if (newtarget instanceof ui.data.addr.InterfaceConnection) {
                // clicking on an interface connection picks its highlighted bifport
                ui.data.addr.InterfaceConnection icon = (ui.data.addr.InterfaceConnection)newtarget;
                // The loop does not break, so if several bifs of the connection are highlighted,
                // the last one wins. If none is, the target stays the connection itself.
                for (Endpoint e : icon.getBifs()) {
                    if (highlighted.contains(e)) {
                        newtarget = (CellValue)e;
                    }
                }
            }
            // Only targets offered as candidates are connected; anything else falls through
            // without issuing a command.
            if (highlighted.contains(newtarget)) {
                clearHoverHighlight();

                if (newtarget instanceof Endpoint) {
                    // If connectPins returns true, the connectIntfNets path is skipped. didconnect
                    // is still set to true either way.
                    if (!ConnectPinsDialog.connectPins(context, (Endpoint)anchor, (Endpoint)newtarget, null)) {
                        busy = ((Endpoint)newtarget).isBusy();
                        BlockDesignCommands.connectIntfNets(context.getProject(), design, (Endpoint)anchor, (Endpoint)newtarget);
                        // Pending host work is flushed only when running on the Swing event
                        // thread.
                        if (SwingUtilities.isEventDispatchThread())  {
                            context.getHost2().flushPending();
                        }
                    }
                    didconnect = true;
                } else if (newtarget instanceof Port) {
                    didconnect = true;
                    // The bulk pins are copied before the field is cleared, so the loop below
                    // still sees them.
                    ArrayList<CellValue> subpins = new ArrayList<CellValue>(candidates);

                    candidates.clear();
                    candidatePoints.clear();
                    // Groups the primary connection and the bulk connections together when there
                    // are extra pins.
                    if (subpins.size() > 0) {
                        TclCommandManager.getInstance().beginCommandGroup();
                    }
                    busy = true;
                    Port anchor2;
                    // For a net anchor, the connection starts from the net's source port.
                    // Afterwards, anchor is set to the child found under the same name, and that
                    // child is selected.
                    if (anchor instanceof Net) {
                        anchor2 = ((Net)anchor).getSrcPortVec().getPort();
                        String n = anchor.getName();

                        BlockDesignCommands.connectNets(context.getProject(), design, blockDesign, ((Net)anchor).getSrcPortVec().getPort(), (Port)newtarget);
                        anchor = blockDesign.findChild(n);
                        selectItem(anchor);

                    } else {
                        // The full name is saved so the port can be fetched again after
                        // connectNets, because later steps use the object returned by
                        // getPortByFullName.
                        String fullName = ((ui.data.addr.Port)anchor).getFullName();
                        if (subpins.size() > 0 && anchor instanceof ui.data.addr.BlockPort) {
                            // The anchor's own parent object is dropped from the bulk list so that
                            // it is not connected in the loop below.
                            subpins.remove(((BlockPort)anchor).getParentObject());
                        }

                        BlockDesignCommands.connectNets(context.getProject(), design, blockDesign, (Port)anchor, (Port)newtarget);
                        anchor2 = design.getPortByFullName(fullName);
                        // If the re-fetched port sits on a net with a driver, bulk pins are
                        // connected from that driver port instead.
                        if (anchor2 != null && anchor2.getNet() != null && anchor2.getNet().getSrcPortVec() != null) {
                            anchor2 = anchor2.getNet().getSrcPortVec().getPort();
                        }
                    }
                    // Each remaining pin is cast to Port. It is skipped if it is already connected
                    // to anchor2 or if canConnect refuses it. After each connection, anchor2 is
                    // fetched again by name.
                    for (CellValue pin : subpins) {
                        if (anchor2 != null && ! design.isConnected(anchor2, (Port)pin)) {
                            if (design.canConnect(anchor2, (Port)pin, null)) {
                                String fullName = anchor2.getFullName();
                                BlockDesignCommands.connectNets(context.getProject(), design, blockDesign, anchor2, (Port)pin);
                                anchor2 = design.getPortByFullName(fullName);
                            }
                        }
                    }
                    if (subpins.size() > 0) {
                        TclCommandManager.getInstance().endCommandGroup();
                    }
                }
            }
            // Whatever the outcome, the owner of the old anchor is registered with project data
            // for this view on a later event-thread turn. For an Endpoint that is its interface
            // connection, for a Port its net, and for a Net the net itself.
            final CellValue oldanchor = anchor;
            if (oldanchor != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CellValue owner = null;
                        if (oldanchor instanceof Endpoint) {
                            owner = ((Endpoint)oldanchor).getInterfaceConn();
                        } else if (oldanchor instanceof Port) {
                            owner = ((Port)oldanchor).getNet();
                        } else if (oldanchor instanceof Net) {
                            owner = oldanchor;
                        }
                        if (owner != null) {

                            context.getProjectDataJ().register(owner, SystemBuilderView.this);
                        }
                    }
                });
            }
            busy = false;
            return didconnect;
        }

        /**
         * Completes the session on the current hover target. Returns false without acting if
         * either the anchor or the hover target is missing.
         */
        public boolean finishConnection() {
            if (anchor == null || hoverTarget == null) {
                return false;
            }
            return connect(hoverTarget);
        }

        private void highlightMatches() {
            // highlight matching interface pins
            NlviewArgList args = new NlviewArgList();
            for (CellValue p : highlighted) {
                appendItemArgs(p, args);
            }
            // Green (0,255,0) becomes "#00ff00" through toHexColor, giving the mark "cm,+#00ff00".
            Color color = Color.green;
            for (int i = 0; i < args.length(); i++) {
                String result = runCommandLine("search " + args.item(i));
                if (result.length() > 1) {
                    runCommandLine("attribute \"" + args.item(i) + "\" -attr @marks cm,+" + toHexColor(color));
                }
            }
        }

        /**
         * clearMarks must run while highlighted still holds the old set. clearHoverHighlight needs
         * a non-null anchor, so both calls come before the reset below.
         */
        public void clearSelection() {
            clearMarks();
            this.clearHoverHighlight();

            anchor = null;
            candidates.clear();
            highlighted = new ArrayList<CellValue>();
            hoverTarget = null;
            candidatePoints.clear();
            endPoint = null;
            text = null;

            if (nlview != null) {
                nlview.repaint();
            }
        }

        /**
         * Builds a #rrggbb string with each channel padded to two hex digits. For example,
         * (10,200,5) gives "0a", "c8", "05", so the result is "#0ac805". Alpha is ignored.
         */
        private String toHexColor(Color color) {
            String r = Integer.toHexString(color.getRed());
            if (r.length() == 1) r = "0" + r;
            String g = Integer.toHexString(color.getGreen());
            if (g.length() == 1) g = "0" + g;
            String b = Integer.toHexString(color.getBlue());
            if (b.length() == 1) b = "0" + b;
            return "#" + r + g + b;
        }

        /**
         * Undoes the width-8 bolding applied in onMouseMove. A narrow net goes back to width 3, a
         * wide net loses its width attribute, and an interface connection goes back to 4. Other
         * targets only clear hoverTarget.
         */
        public void clearHoverHighlight() {
            if (anchor == null || hoverTarget == null) {
                return;
            }
            if (hoverTarget instanceof Net) {
                NlviewArgList args = describeObject(hoverTarget);
                if (! ((Net)hoverTarget).getFirstSrcPort().isWide()) {
                    runCommandLine("attribute \"" + args.merge() + "\" -attr @width 3");
                } else {
                    runCommandLine("attribute \"" + args.merge() + "\" -attr @width -remove");
                }
            } else if (hoverTarget instanceof ui.data.addr.InterfaceConnection) {
                NlviewArgList args = describeObject(hoverTarget);
                runCommandLine("attribute \"" + args.merge() + "\" -attr @width 4");
            }
            hoverTarget = null;
        }

        public void clearMarks() {
            NlviewArgList args = new NlviewArgList();
            for (CellValue p : highlighted) {
                appendItemArgs(p, args);
            }

            // clear highlighted matches
            for (int i = 0; i < args.length(); i++) {
                String result = runCommandLine("search " + args.item(i));
                if (result.length() > 1) {
                    runCommandLine("attribute \"" + args.item(i) + "\" -attr" + " @marks -remove");
                }
            }

        }

        /**
         * Recomputes which objects are legal targets for the anchor and re-marks them when that
         * set changes. vis selects the whole visible area instead of a neighbourhood of p.
         */
        public void updateCandidates(Point p, boolean vis) {
            Collection<CellValue> pins;
            if (vis) {
                // The two view corners are turned into design coordinates, so the search covers
                // everything currently on screen.
                Point p1 = toDesignPoint(0, 0);
                Point p2 = toDesignPoint(nlview.getWidth(), nlview.getHeight());
                pins = getObjectsInRect(p1.x, p1.y, p2.x, p2.y);
            } else {
                // Searches a 200-by-200 square centred on p, for example x 400..600 and y 200..400
                // for p = (500,300).
                pins = getObjectsInRect(p.x - 100, p.y - 100, p.x + 100, p.y + 100);
            }
            HashSet<AnchorNode> anchors = new HashSet<AnchorNode>();
            HashSet<BusEndpoint> bifports = new HashSet<BusEndpoint>();
            HashSet<BlockPort> blockports = new HashSet<BlockPort>();
            HashSet<Pin> pinpins = new HashSet<Pin>();
            // ports connected to nets
            HashSet<BlockPort> blockportnets = new HashSet<BlockPort>();

            // interface connections
            HashSet<Endpoint> endpoints = new HashSet<Endpoint>();

            // Sorts each found object into sets by type; the first matching instanceof branch
            // decides. Pins and bif ports contribute their anchor unless it is the root. They
            // contribute their own port only when the anchor is the root or an unfolded container.
            for (CellValue c : pins) {
                if (c instanceof AnchorNode) {
                    anchors.add((AnchorNode)c);
                } else if (c instanceof BusEndpoint) {
                    bifports.add((BusEndpoint)c);
                } else if (c instanceof BifPort) {
                    BifPort bifport = (BifPort)c;
                    if (! bifport.getAnchor().equals(blockDesign.getRoot())) {
                        anchors.add(bifport.getAnchor());
                    }

                    if ((bifport.getAnchor() instanceof BlockContainerData)
                            && (bifport.getAnchor().equals(blockDesign.getRoot())
                                    || isUnfolded((BlockContainerData)bifport.getAnchor())) ) {
                        bifports.add(bifport.getBusPort());
                    }
                } else if (c instanceof BlockPort) {
                    blockports.add((BlockPort)c);
                } else if (c instanceof Pin) {
                    Pin pin = (Pin)c;
                    if (! pin.getAnchor().equals(blockDesign.getRoot())) {
                        anchors.add(pin.getAnchor());
                    }

                    if ((pin.getAnchor() instanceof BlockContainerData)
                            && (pin.getAnchor().equals(blockDesign.getRoot())
                                    || isUnfolded((BlockContainerData)pin.getAnchor())) ) {
                        blockports.add(pin.getBlockPort());
                    }
                } else if (c instanceof ui.data.addr.InterfaceConnection) {
                    ui.data.addr.InterfaceConnection iconn = (ui.data.addr.InterfaceConnection)c;
                    for (Endpoint ep : iconn.getBifs()) {
                        endpoints.add(ep);
                        if (ep instanceof BifPort) {
                            anchors.add(((BifPort)ep).getAnchor());
                        } else {
                            bifports.add((BusEndpoint)ep);
                        }
                    }
                } else if (c instanceof Net) {

                    // Selected net
                    if (((Net)c).getSrcPortVec() != null) {
                        // A net with a driver contributes its source port. Ports that are not
                        // block ports are cast to Pin.
                        ui.data.addr.Port port = ((Net)c).getSrcPortVec().getPort();
                        if (port instanceof BlockPort) {
                            blockports.add((BlockPort)port);
                            blockportnets.add((BlockPort)port);
                        } else {
                            pinpins.add((Pin)port);
                        }
                    } else {
                        // Without a source port vector, every destination port of the net is
                        // collected instead.
                        ui.data.addr.EndPortIter iter = ((Net)c).createDstPortVecIter();
                        while (iter.hasNext()) {
                            ui.data.addr.Port port = iter.nextPortVec().getPort();
                            if (port instanceof BlockPort) {
                                blockports.add((BlockPort)port);
                                blockportnets.add((BlockPort)port);
                            } else {
                                pinpins.add((Pin)port);
                            }
                        }
                    }
                }
            }
            // The design's collectors turn the sorted sets into legal targets for the anchor. A
            // Net uses its source port and yields nothing when it has none; an Endpoint uses the
            // bus sets; a Port uses the port sets.
            ArrayList<CellValue> candidates = new ArrayList<CellValue>();
            if (anchor instanceof Net) {
                Net net = (Net)anchor;

                // source port vec is null for inout
                if (net.getSrcPortVec() != null) {
                    ObjectCollector c1 = new ObjectCollector();
                    design.collectPortTargets(net.getSrcPortVec().getPort(), anchors, pinpins, blockports, c1);
                    ObjectIter iter1 = c1.getObjectIter();
                    while (iter1.hasNext()) {
                        candidates.add((CellValue)iter1.next());
                    }
                }
            } else if (anchor instanceof Endpoint) {
                BifCollector c1 = new BifCollector();
                design.collectEndpointTargets((Endpoint)anchor, anchors, bifports, c1);
                BifIter iter1 = c1.getBifIter();
                while (iter1.hasNext()) {
                    candidates.add((CellValue)iter1.next());
                }
            } else if (anchor instanceof Port) {

                ObjectCollector c1 = new ObjectCollector();
                design.collectPortTargets((Port)anchor, anchors, pinpins, blockports, c1);
                ObjectIter iter1 = c1.getObjectIter();
                while (iter1.hasNext()) {
                    candidates.add((CellValue)iter1.next());
                }
            }
            // A target is kept if it has a description and is an interface endpoint, a net pin, or
            // visible in the view. Pins are also dropped when hidden.
            ArrayList<CellValue> others = new ArrayList<CellValue>();
            for (CellValue pin : candidates) {
                NlviewArgList args = describeObject(pin);
                if (args != null && (endpoints.contains(pin)
                            || pinpins.contains(pin) || blockportnets.contains(pin)
                            || isItemInView(args))) {
                    if ( !(pin instanceof Pin) || !isHidden(args)) {
                        others.add(pin);
                    }
                }
            }

            // Marks are redrawn only when the set changed. differs ignores order, so [a,b] against
            // [b,a] leaves the current marks in place.
            if (differs(others, highlighted)) {
                clearCandidateHighlights();
                highlighted = others;
                highlightMatches();
            }
        }

        /*
         *  True if objects in list 'others' differ from objects in 'highlighted'
         */
        private boolean differs(Collection<CellValue> others, Collection<CellValue> highlighted) {
            // A size mismatch already proves a difference; otherwise each element of others is
            // looked up in highlighted.
            if (others.size() != highlighted.size()) return true;
            for (CellValue p : others) {
                if (! highlighted.contains(p)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Handles one mouse move: resets the overlay, recomputes candidates and the hover target,
         * adjusts line widths, and builds the status text and rubber lines before repainting.
         */
        public void onMouseMove(MouseEvent e) {
            text = null;
            candidatePoints.clear();
            endPoint = null;
            // While a task is running, the overlay stays cleared and the method returns without
            // repainting.
            if (AppEnvironment.isTaskRunning()) return;
            // An unmoved mouse skips all recomputation and only repaints.
            if (lastPoint == null || !lastPoint.equals(e.getPoint())) {
                lastPoint = e.getPoint();
                updateCandidates(lastPoint, false);

                final CellValue last = hoverTarget;
                hoverTarget = findTargetAt(lastPoint);
                boolean widthChanged = false;
                if (hoverTarget == null) {
                    // If nothing near the mouse is a target, the search widens to the whole
                    // visible area and the hover target is picked again.
                    updateCandidates(lastPoint, true);
                    hoverTarget = findTargetAt(lastPoint);
                }
                // remove bolding
                if (last != null && !last.equals(hoverTarget) && (last instanceof Net || last instanceof ui.data.addr.InterfaceConnection)) { // unhighlight
                    NlviewArgList args = describeObject(last);
                    if (last instanceof Net) {
                        if (! ((Net)last).getFirstSrcPort().isWide()) {
                            runCommandLine("attribute \"" + args.merge() + "\" -attr @width 3");
                        } else {
                            runCommandLine("attribute \"" + args.merge() + "\" -attr @width -remove");
                        }
                    } else {
                        runCommandLine("attribute \"" + args.merge() + "\" -attr @width 4");
                    }
                    widthChanged = true;
                }
                context.getHost2().notifyListeners("Press any key to cancel connection mode");
                // bold hit if it is a net or an interface connection
                if (hoverTarget != null && ((hoverTarget instanceof Net) || (hoverTarget instanceof ui.data.addr.InterfaceConnection))) {
                    NlviewArgList args = describeObject(hoverTarget);
                    runCommandLine("attribute \"" + args.merge() + "\" -attr @width 8");
                    widthChanged = true;
                }
                nlview.setCursor(createConnectionCursor());
                // status message
                String msg = "Select Interface/Port/Net to connect ";

                // what names the hover target's kind and what2 the anchor's kind in the messages
                // below. Both default to "interface" for an Endpoint anchor and "port" otherwise.
                String what = (anchor instanceof Endpoint) ? "interface" : "port";
                if (hoverTarget != null && hoverTarget instanceof Net) {
                    what = "net";
                }
                if (hoverTarget != null && hoverTarget instanceof ui.data.addr.InterfaceConnection) {
                    what = "interface connection";
                }
                String what2 = (anchor instanceof Endpoint) ? "interface" : "port";
                if (anchor instanceof Net) {
                    what2 = "net";
                }

                // handle bulk connect
                ArrayList<CellValue> others = new ArrayList<CellValue>();
                // Example: a Port anchor with a port hover target named clk and two matching bulk
                // pins gives "Connect 3 pins to 'clk' port". With no hover target and three
                // highlights, it gives "Found 3 ports".
                if (highlighted.size() > 0 && anchor != null) {
                    if (hoverTarget != null) {
                        others = matchingPins(hoverTarget);
                        if (others.size() > 0) {
                            msg = "Connect " + (others.size() + 1) + " pins to"  + " '" + hoverTarget.getName() + "' " + what;
                        } else {
                            msg = "Connect from '" + anchor.getName() + "' " + what2 + " to '" + hoverTarget.getName() + "' " + what;
                        }
                    } else {
                        msg = "Found " + highlighted.size() + " " + what + ((highlighted.size() > 1) ? "s" : "");
                    }
                } else if (hoverTarget == null && anchor != null) {
                    msg = "No matching connections found for '" + anchor.getName() + "' " + what2;
                }
                text = msg;
                // Without a hover target, a thin line runs from the anchor to the mouse, plus
                // lines from the bulk candidates. With a target, bold lines are drawn.
                if (anchor != null) {
                    if (hoverTarget == null) {
                        candidatePoints.add(getLocation4(describeObject(anchor)));
                        others.addAll(candidates);
                        endPoint = lastPoint;
                        bold = false;
                    } else {
                        ui.data.addr.Net net;
                        NlviewArgList args = describeObject(anchor);
                        // A net anchor that is not drawn on the page is represented by its source
                        // port, or else by the first destination port that is present on the page.
                        if (anchor instanceof Net && ! isPresentOnPage(args)) {
                            // anchor is a Net that has no representation in canvas
                            // Have to use src pin of net instead as the endpoint
                            net = (ui.data.addr.Net)anchor;
                            PortVec vec = net.getSrcPortVec();
                            if (vec != null) {
                                args = describeObject((CellValue)vec.getPort());
                            }
                            if (vec == null || ! isPresentOnPage(args)) {
                                // -- select first dst pin instead
                                for (ui.data.addr.EndPortIter iter = net.createDstPortVecIter(); iter.hasNext(); ) {
                                    vec = iter.nextPortVec();
                                    args = describeObject((CellValue)vec.getPort());
                                    if (isPresentOnPage(args)) {
                                        break;
                                    }
                                }
                            }
                        }
                        // For a net or interface connection target, the line starts at the
                        // anchor's own location and ends at the mouse. For other targets, it
                        // starts at the resolved anchor location and ends at the target.
                        if (hoverTarget instanceof Net || (hoverTarget instanceof InterfaceConnection)) {
                            candidatePoints.add(getLocation4(describeObject(anchor)));
                            endPoint = lastPoint;
                            bold = true;
                        } else {
                            candidatePoints.add(getLocation4(args));
                            endPoint = getLocation4(describeObject(hoverTarget));
                            bold = true;
                        }
                    }
                }
                // add bulk pins
                for (CellValue p : others) {
                    // Objects with no Nlview description get no rubber line.
                    NlviewArgList args = describeObject(p);
                    if (args.length() == 0) {
                        continue;
                    }
                    Point origin = getLocation4(args);
                    candidatePoints.add(origin);
                }
            }
            nlview.repaint();
        }

        /**
         * Draws a line from every candidate point to endPoint, then the status callout anchored at
         * the mouse towards the south-east and kept inside the visible rectangle.
         */
        public void paintOverlay(Graphics2D g2) {
            if (candidatePoints.size() > 0 && endPoint != null) {
                for (Point p : candidatePoints) {
                    drawRubberLine(g2, p, endPoint, bold);
                }
            }

            if (text != null && lastPoint != null) {
               CalloutPainter.drawCallout(g2, text, Corner.SE, lastPoint, false, 1.0, nlview.getVisibleRect(), true);
            }
        }

        /**
         * Draws one black line and does nothing if either end is null. The previous stroke and
         * colour are restored afterwards, so later painting is unaffected.
         */
        public void drawRubberLine(Graphics2D g2, Point a, Point b, boolean bold) {
            if (a == null || b == null) {
                return;
            }
            Stroke old = g2.getStroke();
            final Color oldColor = g2.getColor();
            g2.setColor(Color.BLACK);
            if (bold) {
                g2.setStroke(StrokeFactory.createStroke(4));
            } else {
                g2.setStroke(StrokeFactory.createStroke(0));
            }
            g2.drawLine(a.x, a.y, b.x, b.y);

            g2.setStroke(old);
            g2.setColor(oldColor);
        }

        /**
         * Returns the bulk candidates that canConnect accepts against r when r is a Port, and an
         * empty list otherwise. Each candidate is cast to Port.
         */
        private ArrayList<CellValue> matchingPins(CellValue r) {
            ArrayList<CellValue> matches = new ArrayList<CellValue>();
            if (candidates.size() > 0 && r instanceof Port) {
                for (CellValue p : candidates) {
                    if (design.canConnect((Port)p, (Port)r, null)) {
                        matches.add(p);
                    }
                }
            }
            return matches;
        }


        /**
         * Picks the highlighted object nearest p, but a net or interface connection under the
         * pointer replaces it when the nearest item lies over 10 pixels away. The result is null
         * if the best distance exceeds 40.
         */
        private CellValue findTargetAt(Point p) {
            // Hit thresholds
            double hit = 0;
            // With no highlighted objects the loop never sets target, so null is returned.
            CellValue target = null;
            // Net or interface connection under the pointer; it can win over a pin that belongs to
            // it.
            CellValue net = pickNet(p.x, p.y);
            // Go thru highlighted and find the nearest one
            for (CellValue pin : highlighted) {
                NlviewArgList args = describeObject(pin);
                if (args != null) {
                    Point p2 = getLocation4(args);
                    if (p2 == null) continue;
                    double marginError = p2.distance(p);
                    if (marginError < 0) marginError *= -1;
                    if (target == null || marginError < hit) {
                        target = pin;
                        hit = marginError;
                    }
                    // Override nearby pin if mouse pointer hits a net or interface connection which it belongs to
                    if (pin instanceof BlockPort) {
                        // Example: the nearest block port is 25 pixels away and the pointer lies
                        // on that port's net. The net then becomes the target and hit drops to 10,
                        // so later pins win only if they are closer than 10 pixels.
                        ui.data.addr.Net pinnet = ((BlockPort)pin).getNet();
                        if (pinnet != null && net != null && pinnet.equals(net)) {
                            if (hit > 10) {
                                hit = 10;
                                target = net;
                            }
                        }
                    }
                    if (pin instanceof BusEndpoint) {
                        ui.data.addr.InterfaceConnection iconn = ((BusEndpoint)pin).getInterfaceConn();
                        if (iconn != null && net != null && iconn.equals(net)) {
                            if (hit > 10) {
                                hit = 10;
                                target = net;
                            }
                        }
                    } else if (pin instanceof Pin) {
                        ui.data.addr.Net pinnet = ((Pin)pin).getNet();
                        if (pinnet != null && net != null && pinnet.equals(net)) {
                            if (hit > 10) {
                                hit = 10;
                                target = net;
                            }
                        }
                    } else if (pin instanceof BifPort) {
                        ui.data.addr.InterfaceConnection iconn = ((BifPort)pin).getInterfaceConn();
                        if (iconn != null && net != null && iconn.equals(net)) {
                            if (hit > 10) {
                                hit = 10;
                                target = net;
                            }
                        }
                    }

                }
            }
            // Exactly 40 pixels still counts as a hit. Example: a nearest pin at 50 pixels with no
            // owning net under the pointer gives null.
            if (hit > 40) {
                return null;
            }
            return target;
        }

    } // END ConnectTool


    /**
     * Starts copy drags from the canvas. The transferable it creates offers no data flavors and
     * returns null data.
     */
    private class DragHandler extends TransferHandler {

        public void startDrag(MouseEvent e, DesignItem source) {
            // A drag starts only without Shift and only when project data allows dragging the
            // source object.
            if (!e.isShiftDown() && context.getProjectDataJ().canDrag((CellValue)source)) {
                exportAsDrag(nlview, e, TransferHandler.COPY);
            }
        }

        protected Transferable createTransferable(JComponent component) {
            return new Transferable() {

                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                // Reports support for any flavor, even though no flavors are listed and
                // getTransferData returns null.
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }

            };
        }

        /**
         * Only copy drags are offered.
         */
        public int getSourceActions(JComponent component) {
            return COPY;
        }

    }

}
