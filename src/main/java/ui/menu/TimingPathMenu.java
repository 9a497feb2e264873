/*
 * Builds the context menu for selected timing paths and bus paths on top of LeafCellMenu, adding
 * items for timing reports, false path, multicycle, maximum delay and bus skew constraints, and
 * reuse highlighting. Each constraint item is created once, cached in a field and given a single
 * action listener, but every getter call recomputes its enabled state from the current selection.
 * When an item fires, its handler finds the command registered for the constraint type, checks its
 * class and turns the selection into two Tcl target strings. For pins, ports, cells and nets it
 * uses buildTargetStrings, and for source and destination clocks it uses getSelectionClockTargets,
 * then passes both strings to the handler's openDialog. Most of the remaining public methods are
 * thin wrappers over the inherited createItem, tclItem and item getters.
 */
package ui.menu;

import javax.swing.JMenu;
import ui.frmwork.resource.Resource2;
import java.util.ArrayList;
import com.jidesoft.utils.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.CellInstance;
import ui.data.ahier.Net;
import ui.data.timing.PathNode;
import ui.data.timing.PathReportSettings;
import ui.data.timing.TimingPath;
import ui.data.timing.constraint.ConstraintType2;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.floorplan.Floorplan;
import ui.views.schematic.BusPathGroup;
import ui.views.tclobject.TclObjectView;
import ui.views.timing.TimingActions;
import ui.views.timing2.ReportTimingCommand;
import ui.views.commands.constraints.xdc.SetBusSkewAction;
import ui.views.commands.constraints.xdc.SetFalsePathAction;
import ui.views.xdc.constraints.SetMaximumDelayAction;
import ui.views.xdc.constraints.SetMulticyclePathAction;
import ui.resources.help.Descriptions;

/**
 * The PopupMenu for the TimingPath menu items.
 */
public class TimingPathMenu extends LeafCellMenu {
    /**
     * Cached items, each created on the first call to its getter and returned again on later
     * calls, so callers share one instance per menu object.
     */
    private ResourceMenuItem reportTimingItem;
    private ResourceMenuItem startToEndFalsePathItem;
    private ResourceMenuItem clockToClockFalsePathItem;
    private ResourceMenuItem startToEndMulticycleItem;
    private ResourceMenuItem clockToClockMulticycleItem;
    private ResourceMenuItem startToEndMaxDelayItem;
    private ResourceMenuItem clockToClockMaxDelayItem;
    private ResourceMenuItem startToEndBusSkewItem;
    private ResourceMenuItem clockToClockBusSkewItem;

    public TimingPathMenu(ProjectDesignWindow projectWindow) {
        super(projectWindow, projectWindow.getNetlistApi(), projectWindow.getSelectionManager().getSelectedObjects());
    }

    public TimingPathMenu(FloorplanSession session, ProjectDesignWindow projectWindow, TimingPath selectedPath) {
        super(projectWindow, session.getNetlistApi(), selectedPath);
    }

    public TimingPathMenu(FloorplanSession session, ProjectDesignWindow projectWindow,
                          Collection selected) {
        super(projectWindow, session.getNetlistApi(), selected);
    }

    /**
     * @param selected The collection of selected objects, or null
     * @return whether the collection contains any non-reused elements
     */
    public boolean containsNonReusedElements(Collection<SelectableObject> selected) {
        // A null collection gives false; objects other than TimingPath are skipped, and the method
        // returns true at the first cell, net or floorplan of any path whose IS_REUSED property is
        // false.
        if (selected != null) {
            TclObjectView tclView = new TclObjectView(view.getProject().getDesign());
            for (SelectableObject object : selected) {
                if (object instanceof TimingPath) {
                    for (CellInstance cell : ((TimingPath) object).getCells()) {
                        // The IS_REUSED property is read through a TclObjectView of the open
                        // design and unboxed as a Boolean.
                        if (!((Boolean) tclView.getProperty(cell, "IS_REUSED")).booleanValue()) {
                            return true;
                        }
                    }
                    for (Net net : ((TimingPath) object).getNets()) {
                        if (!((Boolean) tclView.getProperty(net, "IS_REUSED")).booleanValue()) {
                            return true;
                        }
                    }
                    for (Floorplan floorplan : ((TimingPath) object).getFloorplans(view.getNetlistApi())) {
                        if (!((Boolean) tclView.getProperty(floorplan, "IS_REUSED")).booleanValue()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the "Highlight Non-Reused" menu item to the given menu.
     */
    public void addHighlightNonReusedItem(JPopupMenu menu) {
        ResourceMenu highlightNonReusedMenu =
                new ResourceMenu("Highlight Non-Reused", PAResource3.PathMenu_HIGHLIGHT_NON_REUSED);
        highlightNonReusedMenu.setIcon(iconFor(Icons.HIGHLIGHT));
        // The submenu is enabled only when a design is open, reuse is available and the current
        // selection has at least one non-reused element.
        highlightNonReusedMenu.setEnabled(view.getProject().isDesignOpen() && view.isReuseAvailable() &&
                containsNonReusedElements(view.getSelectionManager().getSelectedObjects()));
        // Passing null makes getHighlightItems use a copy of the current selection.
        Iterator itr = getHighlightItems(null);
        while (itr.hasNext()) {
            highlightNonReusedMenu.add((JMenuItem) itr.next());
        }
        menu.add(highlightNonReusedMenu);
    }

    public ResourceMenuItem getReportTimingItem(final PathReportSettings settings) {
        // The listener is attached only on first creation, so it keeps the settings passed to that
        // first call and later settings arguments do not reach it.
        if (reportTimingItem == null) {
            reportTimingItem = new ResourceMenuItem("Report Timing on Source to Destination...",
                    ui.resources.PAResource3.PathMenu_REPORT_TIMING_ON_SOURCE_TO_DESTINATION);
            reportTimingItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    reportTiming(settings);
                }
            });
        }
        // Enabled is refreshed on every call, so a cached item reflects the selection at the time
        // the menu is built: a null or empty selection disables it.
        Collection collection = getSelection();
        reportTimingItem.setEnabled(collection != null && collection.size() > 0);
        return reportTimingItem;
    }

    private void reportTiming(PathReportSettings settings) {
        CommandHandler handler = view.findCommand(CommandId.REPORT_TIMING);
        // Nothing happens if the REPORT_TIMING command is missing or is not a ReportTimingCommand.
        if (handler == null || !(handler instanceof ReportTimingCommand)) return;
        // getSelectionTargets always returns two entries, with an empty string for a side that has
        // no nodes, so indexing 0 and 1 is within bounds.
        String[] ends = getSelectionTargets();
        ((ReportTimingCommand) handler).runReport(false, ends[0], ends[1], settings);
    }

    /**
     * Creates the "Set False Path" menu.
     */
    public ResourceMenu createFalsePathMenu(boolean multicycle) {
        // The static description is assigned each time the submenu is built, just before the
        // ResourceMenu is constructed.
        Descriptions.nextDescription = "Set false path based on path startpoint/endpoint or source/destination clock";
        ResourceMenu setFalsePathMenu = new ResourceMenu("Set False Path", PAResource3.PathMenu_SET_FALSE_PATH);
        // When multicycle is true the submenu is disabled and left empty; otherwise it holds the
        // two false path items.
        setFalsePathMenu.setEnabled(!multicycle);
        if (!multicycle) {
            setFalsePathMenu.add(getStartToEndFalsePathItem());
            setFalsePathMenu.add(getClockToClockFalsePathItem());
        }
        return setFalsePathMenu;
    }

    public ResourceMenuItem getStartToEndFalsePathItem() {
        if (startToEndFalsePathItem == null) {
            // Like the other cached items, the description is assigned only on first creation,
            // right before the item is constructed.
            Descriptions.nextDescription = "Set false path from startpoint(s) to endpoint(s)";
            startToEndFalsePathItem = new ResourceMenuItem("Startpoint to Endpoint...",
                    ui.resources.PAResource3.PathMenu_STARTPOINT_TO_ENDPOINT);
            startToEndFalsePathItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setFalsePathStartToEnd();
                }
            });
        }
        Collection collection = getSelection();
        startToEndFalsePathItem.setEnabled(collection != null && collection.size() > 0);
        return startToEndFalsePathItem;
    }

    private void setFalsePathStartToEnd() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_FALSE_PATH);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetFalsePathAction)) return;
        String[] endpoints = getSelectionTargets();
        // The dialog opens only when exactly two target strings are available.
        if (endpoints == null || endpoints.length != 2) return;
        ((SetFalsePathAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    public ResourceMenuItem getClockToClockFalsePathItem() {
        if (clockToClockFalsePathItem == null) {
            Descriptions.nextDescription = "Set false path from source clock to destination clock";
            clockToClockFalsePathItem = new ResourceMenuItem("Source Clock to Destination Clock...",
                    ui.resources.PAResource3.PathMenu_SOURCE_CLOCK_TO_DESTINATION_CLOCK);
            clockToClockFalsePathItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setFalsePathClockToClock();
                }
            });
        }
        Collection collection = getSelection();
        clockToClockFalsePathItem.setEnabled(collection != null && collection.size() > 0);
        return clockToClockFalsePathItem;
    }

    private void setFalsePathClockToClock() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_FALSE_PATH);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetFalsePathAction)) return;
        String[] endpoints = getSelectionClockTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetFalsePathAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    /**
     * Creates the "Set Multicycle Path" menu.
     */
    public ResourceMenu createMulticycleMenu(boolean multicycle) {
        Descriptions.nextDescription = "Set multicycle path based on path startpoint/endpoint or source/destination clock";
        ResourceMenu setMulticycleMenu =
                new ResourceMenu("Set Multicycle Path", PAResource3.PathMenu_SET_MULTICYCLE_PATH);
        // Same rule as the false path menu: a true argument disables the submenu and adds no
        // items.
        setMulticycleMenu.setEnabled(!multicycle);
        if (!multicycle) {
            setMulticycleMenu.add(getStartToEndMulticycleItem());
            setMulticycleMenu.add(getClockToClockMulticycleItem());
        }
        return setMulticycleMenu;
    }

    public ResourceMenuItem getStartToEndMulticycleItem() {
        if (startToEndMulticycleItem == null) {
            Descriptions.nextDescription = "Set multicycle path from startpoint(s) to endpoint(s)";
            startToEndMulticycleItem = new ResourceMenuItem("Startpoint to Endpoint...",
                    ui.resources.PAResource3.PathMenu_STARTPOINT_TO_ENDPOINT);
            startToEndMulticycleItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setMulticycleStartToEnd();
                }
            });
        }
        Collection collection = getSelection();
        startToEndMulticycleItem.setEnabled(collection != null && collection.size() > 0);
        return startToEndMulticycleItem;
    }

    private void setMulticycleStartToEnd() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MULTICYCLE_PATH);
        CommandHandler handler = view.findCommand(commandId);
        // The handler is found by mapping the multicycle constraint type to its CommandId and must
        // be a SetMulticyclePathAction.
        if (handler == null || !(handler instanceof SetMulticyclePathAction)) return;
        String[] endpoints = getSelectionTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetMulticyclePathAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    public ResourceMenuItem getClockToClockMulticycleItem() {
        if (clockToClockMulticycleItem == null) {
            Descriptions.nextDescription = "Set multicycle path from source clock to destination clock";
            clockToClockMulticycleItem = new ResourceMenuItem("Source Clock to Destination Clock...",
                    ui.resources.PAResource3.PathMenu_SOURCE_CLOCK_TO_DESTINATION_CLOCK);
            clockToClockMulticycleItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setMulticycleClockToClock();
                }
            });
        }
        Collection collection = getSelection();
        clockToClockMulticycleItem.setEnabled(collection != null && collection.size() > 0);
        return clockToClockMulticycleItem;
    }

    private void setMulticycleClockToClock() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MULTICYCLE_PATH);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetMulticyclePathAction)) return;
        String[] endpoints = getSelectionClockTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetMulticyclePathAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    /**
     * Creates the "Set Maximum Delay" menu.
     */
    public ResourceMenu createMaxDelayMenu(boolean beyondRequirement) {
        Descriptions.nextDescription = "Set maximum delay based on path startpoint/endpoint or source/destination clock";
        ResourceMenu setMaxDelayMenu = new ResourceMenu("Set Maximum Delay", PAResource3.PathMenu_SET_MAXIMUM_DELAY);
        // When beyondRequirement is true the maximum delay submenu is disabled and has no items.
        setMaxDelayMenu.setEnabled(!beyondRequirement);
        if (!beyondRequirement) {
            setMaxDelayMenu.add(getStartToEndMaxDelayItem());
            setMaxDelayMenu.add(getClockToClockMaxDelayItem());
        }
        return setMaxDelayMenu;
    }

    public ResourceMenuItem getStartToEndMaxDelayItem() {
        if (startToEndMaxDelayItem == null) {
            Descriptions.nextDescription = "Set maximum delay from startpoint(s) to endpoint(s)";
            startToEndMaxDelayItem = new ResourceMenuItem("Startpoint to Endpoint...",
                    PAResource3.PathMenu_STARTPOINT_TO_ENDPOINT);
            startToEndMaxDelayItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setMaxDelayStartToEnd();
                }
            });
        }
        Collection collection = getSelection();
        startToEndMaxDelayItem.setEnabled(collection != null && collection.size() > 0);
        return startToEndMaxDelayItem;
    }

    protected void setMaxDelayStartToEnd() {

        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetMaximumDelayAction)) return;
        String[] stats = getSelectionTargets();
        // Unlike the sibling handlers this one nests the call inside the check, but the condition
        // is the same: two targets are required.
        if (stats != null && stats.length == 2) {
            ((SetMaximumDelayAction) handler).openDialog(stats[0], stats[1]);
        }

    }

    public ResourceMenuItem getClockToClockMaxDelayItem() {
        if (clockToClockMaxDelayItem == null) {
            Descriptions.nextDescription = "Set maximum delay from source clock to destination clock";
            clockToClockMaxDelayItem = new ResourceMenuItem("Source Clock to Destination Clock...",
                    PAResource3.PathMenu_SOURCE_CLOCK_TO_DESTINATION_CLOCK);
            clockToClockMaxDelayItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setMaxDelayClockToClock();
                }
            });
        }
        Collection collection = getSelection();
        clockToClockMaxDelayItem.setEnabled(collection != null && collection.size() > 0);
        return clockToClockMaxDelayItem;
    }

    protected void setMaxDelayClockToClock() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetMaximumDelayAction)) return;
        String[] endpoints = getSelectionClockTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetMaximumDelayAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    /**
     * Creates the "Set Bus Skew" menu.
     */
    public ResourceMenu createBusSkewMenu(boolean constrained) {
        Descriptions.nextDescription = "Set bus skew based on path startpoint/endpoint or source/destination clock";
        ResourceMenu setBusSkewMenu = new ResourceMenu("Set Bus Skew", PAResource3.PathMenu_SET_BUS_SKEW);
        // The sense is reversed here: the bus skew submenu is enabled and filled only when
        // constrained is true.
        setBusSkewMenu.setEnabled(constrained);
        if (constrained) {
            setBusSkewMenu.add(getStartToEndBusSkewItem());
            setBusSkewMenu.add(getClockToClockBusSkewItem());
        }
        return setBusSkewMenu;
    }

    public ResourceMenuItem getStartToEndBusSkewItem() {
        if (startToEndBusSkewItem == null) {
            Descriptions.nextDescription = "Set bus skew from startpoint(s) to endpoint(s)";
            startToEndBusSkewItem = new ResourceMenuItem("Startpoint to Endpoint...",
                    ui.resources.PAResource3.PathMenu_STARTPOINT_TO_ENDPOINT);
            startToEndBusSkewItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setBusSkewStartToEnd();
                }
            });
        }
        // This item is enabled by counting the TimingPath objects in the selection manager's
        // selection rather than by testing getSelection; BusPath objects are not counted.
        int singleBitPaths = 0;
        for (SelectableObject obj : view.getSelectionManager().getSelection()) {
            if (obj instanceof TimingPath) singleBitPaths++;
        }
        // Example: one selected timing path gives a count of 1 and disables the item; two give 2
        // and enable it.
        startToEndBusSkewItem.setEnabled(singleBitPaths > 1);
        return startToEndBusSkewItem;
    }

    private void setBusSkewStartToEnd() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_BUS_SKEW);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetBusSkewAction)) return;
        String[] endpoints = getSelectionTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetBusSkewAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    public ResourceMenuItem getClockToClockBusSkewItem() {
        if (clockToClockBusSkewItem == null) {
            Descriptions.nextDescription = "Set bus skew from source clock to destination clock";
            clockToClockBusSkewItem = new ResourceMenuItem("Source Clock to Destination Clock...",
                    ui.resources.PAResource3.PathMenu_SOURCE_CLOCK_TO_DESTINATION_CLOCK);
            clockToClockBusSkewItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setBusSkewClockToClock();
                }
            });
        }
        Collection collection = getSelection();
        clockToClockBusSkewItem.setEnabled(collection != null && collection.size() > 0);
        return clockToClockBusSkewItem;
    }

    private void setBusSkewClockToClock() {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_BUS_SKEW);
        CommandHandler handler = view.findCommand(commandId);
        if (handler == null || !(handler instanceof SetBusSkewAction)) return;
        String[] endpoints = getSelectionClockTargets();
        if (endpoints == null || endpoints.length != 2) return;
        ((SetBusSkewAction) handler).openDialog(endpoints[0], endpoints[1]);
    }

    /**
     * Returns two slots, source clock query then destination clock query; a null entry or an empty
     * string means that side has no clock.
     */
    protected String[] getSelectionClockTargets() {
        String[] endpoints = new String[2];
        int i = 0;
        Collection collection = getSelection();
        // With exactly one selected object, the clock names go through TimingActions filtering via
        // fillClockTargets instead of the get_clocks form used for several objects.
        if (getSelection().size() == 1) {
            SelectableObject obj = (SelectableObject) collection.iterator().next();
            TimingPath timingPath;

            if (obj instanceof TimingPath) {
                timingPath = (TimingPath) obj;
            } else if (obj instanceof BusPathGroup.BusPath) {
                // For a bus path only its first member path is used for the clocks.
                timingPath = ((BusPathGroup.BusPath) obj).getPaths().iterator().next();
            } else {
                // A single object that is neither kind leaves both slots null.
                return endpoints;
            }
            fillClockTargets(timingPath, endpoints);
        } else {
            Set srcClocks = new HashSet();
            Set dstClocks = new HashSet();
            // Objects other than TimingPath are skipped, and the sets drop repeated clock names
            // across paths.
            for (SelectableObject obj : (Collection<SelectableObject>) collection) {
                if (!(obj instanceof TimingPath)) {
                    continue;
                }
                TimingPath path = (TimingPath) obj;
                String src = path.getSrcClockName();
                // The no-clock marker is excluded only for source clocks; any non-empty
                // destination clock name is kept.
                if (StringUtils2.isNotEmpty(src) && !src.equals(TimingPath.NO_CLOCK)) {
                    srcClocks.add(src);
                }
                String dst = path.getDestClockName();
                if (StringUtils2.isNotEmpty(dst)) {
                    dstClocks.add(dst);
                }
            }
            // Example: source clocks clk_a and clk_b give "[get_clocks " plus the braced,
            // space-joined names plus "]". HashSet order decides the order of the names, and an
            // empty set gives "".
            endpoints[i++] = srcClocks.isEmpty() ? "" : "[get_clocks " + TclUtils
                    .brace(StringUtils.stringList("", "", " ", srcClocks.toArray())) + "]";
            endpoints[i] = dstClocks.isEmpty() ? "" : "[get_clocks " + TclUtils
                    .brace(StringUtils.stringList("", "", " ", dstClocks.toArray())) + "]";
        }
        return endpoints;
    }

    /**
     * Slot 0 is filled only when the source clock is present and not the no-clock marker. The
     * destination always goes to slot 1, so with no source slot 0 stays null.
     */
    private void fillClockTargets(TimingPath timingPath, String[] endpoints) {
        int i = 0;
        String src = timingPath.getSrcClockName();
        if (StringUtils2.isNotEmpty(src) && !src.equals(TimingPath.NO_CLOCK)) {
            // The clock name is checked with TimingActions.isClock and that result picks how
            // clockFilter writes the target.
            boolean isClock = TimingActions.isClock(view, src);
            String target = TimingActions.clockFilter(view, src, isClock);
            endpoints[i++] = target;
        }
        String dst = timingPath.getDestClockName();
        if (StringUtils2.isNotEmpty(dst)) {
            boolean isClock = TimingActions.isClock(view, dst);
            String target = TimingActions.clockFilter(view, dst, isClock);
            endpoints[1] = target;
        }
    }


    public String[] getSelectionTargets() {
        return buildTargetStrings(getSelection());
    }

    /**
     * Static so that other code can build the same startpoint and endpoint strings from any
     * collection; PathNode equality decides which duplicates the sets drop.
     */
    public static String[] buildTargetStrings(Collection<? extends SelectableObject> sos) {
        Set starts = new HashSet();
        Set ends = new HashSet();
        // Only TimingPath and BusPath objects add nodes; null startpoints or endpoints are
        // skipped.
        for (SelectableObject obj : sos) {
            if (obj instanceof TimingPath) {
                TimingPath each = (TimingPath) obj;
                PathNode startpoint = each.getStartpoint();
                if (startpoint != null)
                    starts.add(startpoint);
                PathNode endpoint = each.getEndpoint();
                if (endpoint != null)
                    ends.add(endpoint);
            }
            // A BusPath adds the startpoint and endpoint of each of its member paths.
            if (obj instanceof BusPathGroup.BusPath) {
                BusPathGroup.BusPath bp = (BusPathGroup.BusPath) obj;
                for (TimingPath each : bp.getPaths()) {
                    PathNode startpoint = each.getStartpoint();
                    if (startpoint != null)
                        starts.add(startpoint);
                    PathNode endpoint = each.getEndpoint();
                    if (endpoint != null)
                        ends.add(endpoint);
                }
            }
        }

        // The result always has two entries, startpoints then endpoints, and an empty string where
        // no node was found.
        String[] endpoints = new String[2];
        endpoints[0] = starts.isEmpty() ? "" : buildGetCommand(starts);
        endpoints[1] = ends.isEmpty() ? "" : buildGetCommand(ends);

        return endpoints;
    }

    /**
     * Groups the nodes by kind into get_pins, get_ports, get_cells and get_nets queries and wraps
     * them in a Tcl list when more than one kind is present.
     */
    private static String buildGetCommand(Set<PathNode> ends) {
        StringBuilder endpoint = new StringBuilder();
        Vector pins = new Vector();
        Vector ports = new Vector();
        Vector cells = new Vector();
        Vector nets = new Vector();
        for (PathNode each : ends) {
            // Each node goes into the first kind whose test passes and whose list does not already
            // hold its name; the Vector contains checks remove repeated names.
            if (each.isPin() && !pins.contains(each.getName())) {
                pins.add(each.getName());
            } else if (each.isPort() && !ports.contains(each.getName())) {
                ports.add(each.getName());
            } else if (each.isCell() && !cells.contains(each.getName())) {
                cells.add(each.getName());
            } else if (each.isNet() && !nets.contains(each.getName())) {
                nets.add(each.getName());
            }
        }
        // Example: two pins and one port give cntSets 2, so the result is "[list [get_pins {…}]
        // [get_ports {…}]  ]"; a single kind produces the bare query with no list wrapper.
        int cntSets = 0;
        if (pins.size() > 0) cntSets++;
        if (ports.size() > 0) cntSets++;
        if (cells.size() > 0) cntSets++;
        if (nets.size() > 0) cntSets++;
        if (cntSets > 1) {
            endpoint.append("[list ");
        }
        if (!pins.isEmpty()) {
            endpoint.append("[get_pins ");
            endpoint.append(TclUtils
                    .brace(StringUtils.stringList("", "", " ", pins.toArray()))).append("] ");
        }
        if (!ports.isEmpty()) {
            endpoint.append("[get_ports ");
            endpoint.append(TclUtils
                    .brace(StringUtils.stringList("", "", " ", ports.toArray()))).append("] ");
        }
        if (!cells.isEmpty()) {
            endpoint.append("[get_cells ");
            endpoint.append(TclUtils
                    .brace(StringUtils.stringList("", "", " ", cells.toArray()))).append("] ");
        }
        if (!nets.isEmpty()) {
            endpoint.append("[get_nets ");
            endpoint.append(TclUtils
                    .brace(StringUtils.stringList("", "", " ", nets.toArray()))).append("]");
        }
        if (cntSets > 1) {
            endpoint.append(" ]");
        }
        return endpoint.toString();
    }

    @Override
    protected boolean isSchematicEnabled() {
        // Schematic items are turned off for this menu.
        return false;
    }

    @Override
    public ResourceMenuItem unmarkSelectionItem() {
        return createItem(CommandId.UNMARK_PATH_SELECTION);
    }

  public ResourceMenuItem createStartPointsItem() {
    // The create and get methods from here on only delegate to inherited factories, either
    // createItem for a CommandId or tclItem for a label and Tcl command, and do not cache what
    // they return.
    return tclItem("Select Startpoints", "select_objects [get_timing_paths]");
  }

  public ResourceMenuItem createEndPointsItem() {
    return tclItem("Select Endpoints", "select_objects [get_timing_paths]");
  }

  public ResourceMenuItem createShowInFloorplanItem() {
    return tclItem("Show in Device", "show_objects");
  }

  public ResourceMenuItem createFitToViewItem() {
    return createItem(CommandId.FIT_SELECTION);
  }

  public ResourceMenuItem createClearHighlightItem() {
    return createItem(CommandId.UNHIGHLIGHT_ALL);
  }

  public ResourceMenuItem createPathSchematicItem() {
    return createItem(CommandId.SCHEMATIC);
  }

  public ResourceMenuItem createCopyItem() {
    return copyItem();
  }

  public ResourceMenuItem timingReportItem() {
    return createItem(CommandId.REPORT_TIMING);
  }

  public ResourceMenuItem timingSchematicItem() {
    return createItem(CommandId.SCHEMATIC);
  }

  public ResourceMenuItem createPropertiesItem() {
    return propertiesItem();
  }

  public ResourceMenuItem createSchematicItem() {
    return createItem(CommandId.SCHEMATIC);
  }

  public ResourceMenuItem createShowSourceItem() {
    return tclItem("Show Source", "show_objects -name source");
  }

  public ResourceMenuItem createShowDestinationItem() {
    return tclItem("Show Destination", "show_objects -name destination");
  }

  public ResourceMenuItem createShowPathItem() {
    return tclItem("Show Path", "show_objects -name path");
  }

  public ResourceMenuItem createHighlightPathItem() {
    return tclItem("Highlight Path", "highlight_objects");
  }

  public ResourceMenuItem createSelectCellsItem() {
    return getSelectCellsItem();
  }

  public ResourceMenuItem createHighlightItem() {
    return tclItem("Highlight", "highlight_objects");
  }

  public ResourceMenuItem createExportItem() {
    return tclItem("Export to Spreadsheet...", "report_timing -file timing_paths.csv -of_objects");
  }

  public ResourceMenuItem createFalsePathItem(boolean startToEnd) {
    // The flag picks the cached startpoint-to-endpoint item when true and the clock-to-clock item
    // otherwise; the same choice is made for multicycle and maximum delay below.
    return startToEnd ? getStartToEndFalsePathItem() : getClockToClockFalsePathItem();
  }

  public ResourceMenuItem createMulticycleItem(boolean startToEnd) {
    return startToEnd ? getStartToEndMulticycleItem() : getClockToClockMulticycleItem();
  }

  public ResourceMenuItem createMaxDelayItem(boolean startToEnd) {
    return startToEnd ? getStartToEndMaxDelayItem() : getClockToClockMaxDelayItem();
  }

  public ResourceMenuItem getReportPathsItem() {
    return createItem(CommandId.REPORT_TIMING);
  }

  public ResourceMenuItem getHighlightPathsItem() {
    return tclItem("Highlight Paths", "highlight_objects");
  }

  public ResourceMenuItem createSelectItem() {
    return tclItem("Select", "select_objects");
  }

  public ResourceMenuItem createUnhighlightItem() {
    return createUnhighlightSelectionItem();
  }

  public ResourceMenuItem createClearHighlightsItem() {
    return createUnhighlightAllItem();
  }

  public ResourceMenuItem createFloorplanShowItem() {
    return tclItem("Show in Device", "show_objects");
  }

  public ResourceMenuItem createFloorplanZoomItem() {
    return createItem(CommandId.FIT_SELECTION);
  }

  public ResourceMenuItem createFloorplanClearItem() {
    return createUnhighlightAllItem();
  }

  public ResourceMenuItem createCopyItem(boolean names) {
    // The boolean argument is not used; this returns the same item as createCopyItem().
    return copyItem();
  }

  public ResourceMenuItem createExportItem(boolean all) {
    return createExportItem();
  }

  public ResourceMenuItem createPrintItem(boolean all) {
    return createItem(CommandId.PRINT);
  }

  public ResourceMenuItem fixPlacementItem() {
    return getFixCellsItem();
  }

  public ResourceMenuItem unfixPlacementItem() {
    return getUnfixCellsItem();
  }

  public ResourceMenuItem assignToPblockItem() {
    return getAssignPblockItem();
  }

  public ResourceMenuItem highlightPathsItem(boolean cycle) {
    return tclItem("Highlight Paths", "highlight_objects");
  }

  public ResourceMenuItem markPathsItem(boolean cycle) {
    return tclItem("Mark Paths", "mark_objects");
  }

  public ResourceMenuItem comparePathsItem(boolean sameClock) {
    return createItem(CommandId.REPORT_TIMING);
  }

  public ResourceMenuItem createFloorplanItem() {
    return tclItem("Show in Device", "show_objects");
  }

  public ResourceMenuItem createSelectStartPointItem() {
    return tclItem("Select Startpoint", "select_objects");
  }

  public ResourceMenuItem createSelectEndPointItem() {
    return tclItem("Select Endpoint", "select_objects");
  }

  public ResourceMenuItem createPlaceItem() {
    return createItem(CommandId.ECO_PLACE_CELL);
  }

  public ResourceMenuItem createUnplaceItem() {
    return unplaceItem();
  }

  public ResourceMenuItem createFixItem() {
    return getFixCellsItem();
  }

  public ResourceMenuItem createSelectInstancesItem() {
    return getSelectLeafCellsItem();
  }

  /** The Show submenu: source, destination and path of the timing paths. */
  public ResourceMenu createShowMenu() {
    // The submenu has no resource, so no resource tooltip or key-based name is applied to it.
    ResourceMenu menu = new ResourceMenu("Show", (Resource2) null);
    menu.add(createShowSourceItem());
    menu.add(createShowDestinationItem());
    menu.add(createShowPathItem());
    return menu;
  }

  public JMenu createHighlightMenu() {
    return getHighlightMenu();
  }

  public void addAnalysisItems(JPopupMenu menu) {
    addItem(menu, timingReportItem());
    addItem(menu, timingSchematicItem());
  }

  public void addTimingItems(JPopupMenu menu) {
    addItem(menu, timingReportItem());
    // Passing false enables all three constraint submenus and fills them with their two items
    // each.
    menu.add(createFalsePathMenu(false));
    menu.add(createMulticycleMenu(false));
    menu.add(createMaxDelayMenu(false));
  }

  public void populate(JPopupMenu menu) {
    // Items are added in this order: properties, selection, report and constraint items, then
    // cross-probe items, with separators before the selection group and before the cross-probe
    // group.
    addItem(menu, createPropertiesItem());
    menu.addSeparator();
    addSelectionItems(menu);
    addTimingItems(menu);
    menu.addSeparator();
    addCrossProbeItems(menu);
  }

  public void addSelectionItems(JPopupMenu menu) {
    addItem(menu, createSelectItem());
    addItem(menu, createSelectStartPointItem());
    addItem(menu, createSelectEndPointItem());
  }

  public void addCrossProbeItems(JPopupMenu menu) {
    addItem(menu, createSchematicItem());
    addItem(menu, createFloorplanShowItem());
  }

  public void addCommonItems(JPopupMenu menu) {
    addItem(menu, createPropertiesItem());
    addItem(menu, createCopyItem());
  }

  public void addStandardItems(JPopupMenu menu) {
    addCommonItems(menu);
    addSelectionItems(menu);
    addTimingItems(menu);
  }

  public void addHighlightItem(JPopupMenu menu) {
    menu.add(createHighlightMenu());
  }

  /** The paths of the menu, from source to destination. */
  public Collection<?> getSourceToDestination() {
    return getSelection();
  }

  /** Highlight items for the objects, the objects of the menu for null. */
  public Iterator getHighlightItems(Collection<SelectableObject> objects) {
    // A null argument is replaced by a new ArrayList copied from the current selection before the
    // highlight items are built.
    return createHighlightCycleItems(objects != null ? objects : new ArrayList<SelectableObject>(getSelection()));
  }

  /** The clock queries of the paths: start clocks and end clocks. */
  public String[] getSelectionTargets2() {
    // Returns the clock query pair from getSelectionClockTargets, unlike getSelectionTargets,
    // which returns startpoint and endpoint queries.
    return getSelectionClockTargets();
  }

  public Collection getPaths() {
    return getSelection();
  }

}
