/*
 * Keeps a map of individual object colors next to the color-group highlighting inherited from
 * Highlighter2, and answers color, icon and "has highlights" queries from both. Once
 * registerListeners has attached it to the event bus, handleTclEvent drops highlights of objects
 * that deletions or result unloads make stale. The *ByEvent methods turn Tcl highlight data into
 * object lists, mapping objects from other designs of the project and adding nets of terminals and
 * children of pblocks. GUI highlight requests are recorded as Tcl commands in batches of 100 when
 * command recording is on, with a confirmation above 1000 objects. When recording is off or a
 * command fails, the objects are highlighted directly.
 */
package ui.data;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import ui.menu.LeafCellMenu;
import ui.data.addr.BlockDesign;
import ui.data.addr.ObjectSnapshot;
import ui.data.chipscope.DebugCoreIndex;
import ui.data.chipscope.DebugPortIndex;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.common.FeatureFlags;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.Terminal;
import ui.data.signal.BusBitSignal;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus2;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalIterator;
import ui.data.signal.SignalInterface;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frank2.FrankObjectType;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.selectioni;
import ui.e.icon.SelectionIcon;
import ui.project.Design;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.HighlightColor;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * A highlighter for SelectableObject objects that allows individual selectable
 * objects to be highlighted, in addition to the functions in Highlighter2
 */
public class ObjectHighlighter extends Highlighter2 implements TclEventListener
{

    /**
     * Color for SelectableObject
     */
    private HashMap<SelectableObject, Color> objectColors = new HashMap<>(128);

    /**
     * Register TclEvent listeners so this class can be notified,
     * when selected object is deleted so that highlight can be removed.
     *
     * @param design Design that contains the current selection
     */
    public void registerListeners(Design design)
    {
        // Each registration names an event type and the object whose events it concerns: the
        // design itself, its project's IP catalog handle, its floorplan handle or its IP block.
        // handleTclEvent then decides what each type removes.
        EventBus eventBus = EventBus.getInstance();

        // Signal, bus, bus bit, interface deletions and SIGNALS_UPDATE are registered against the
        // design; SIGNALS_UPDATE clears every highlight.
        eventBus.addListener(EventType.SIGNAL_DELETE, design, this);
        eventBus.addListener(EventType.SIGNAL_BUS_BIT_DELETE, design, this);
        eventBus.addListener(EventType.SIGNAL_BUS_DELETE, design, this);
        eventBus.addListener(EventType.SIGNAL_INTERFACE_DELETE, design, this);
        eventBus.addListener(EventType.SIGNALS_UPDATE, design, this);

        // RPM deletion and design mode changes remove highlights of RPM and run types; IP catalog
        // creation removes core-related types.
        eventBus.addListener(EventType.RPM_DELETE, design, this);
        eventBus.addListener(EventType.PROJ_DESIGN_MODE_SET, design, this);
        eventBus.addListener(EventType.CREATE_IP_CATALOG, design.getProject().getIpCatalogHandle(), this);

        // Analysis results are registered on the floorplan handle; each of these events drops the
        // object types its results produce, such as paths, net segments, congestion regions or
        // clock distributions.
        eventBus.addListener(EventType.TIMING_RESULTS_UNLOAD, design.getFloorplanHandle(), this);
        eventBus.addListener(EventType.DESIGN_ANALYSIS_RESULT_DELETED, design.getFloorplanHandle(), this);
        eventBus.addListener(EventType.QOR_SUGGESTIONS_RESULT_DELETED, design.getFloorplanHandle(), this);
        eventBus.addListener(EventType.CLOCK_UTILIZATION_RESULT_DELETED, design.getFloorplanHandle(), this);

        // Debug core and port deletions remove the nets their probes point to.
        eventBus.addListener(EventType.DEBUG_CORE_DELETE, design.getFloorplanHandle(), this);
        eventBus.addListener(EventType.DEBUG_PORT_DELETE, design.getFloorplanHandle(), this);
        // The RSB_REMOVE_OBJECT listener is only added when the design has an IP block, since that
        // block is the object it is registered against.
        Object ipBlock = design.getIpBlock();
        if (ipBlock != null)
        {
            eventBus.addListener(EventType.RSB_REMOVE_OBJECT, design.getIpBlock(), this);
        }
    }


    public void unregisterListeners()
    {
        // Only the listener is passed, with no event type or handle, so this single call is the
        // counterpart of all registrations made in registerListeners; cleanup makes the same call.
        EventBus.getInstance().removeListener(this);
    }

    /**
     * Removes the object from the color map.
     */
    public void removeObjectColor(SelectableObject selectableObject)
    {
        // Affects only the per-object map; a highlight the object has through the inherited color
        // groups is not touched here.
        objectColors.remove(selectableObject);
    }


    @Override
    public void removeHighlightColor(Color color)
    {
        // Remove Individually highlighted objects that are using this color.
        removeObjectsWithColor(color);
        // Per-object colors are purged first so that, once the superclass drops the color, no
        // individually colored object still carries it.
        super.removeHighlightColor(color);
    }

    /**
     * Returns color of an individually highlighted object
     */
    public Color getObjectColor(SelectableObject selectableObject)
    {
        // Null when the object was never given its own color or was removed since; the inherited
        // color groups are not consulted here.
        return objectColors.get(selectableObject);
    }

    /**
     * Same as {@link #getObjectColor(SelectableObject)}: the highlight color of the object, or null.
     */
    public Color getColorFor(SelectableObject selectableObject)
    {
        return getObjectColor(selectableObject);
    }

    /**
     * Returns the individually highlighted objects and their colors.
     *
     * @return the map of objects to colors
     */
    public HashMap<SelectableObject, Color> getObjectColors()
    {
        // The live map is returned, not a copy, so changes made by a caller act directly on what
        // hasHighlights and getHighlightIcon read.
        return objectColors;
    }

    /**
     * Object can be highlighted with its own color.
     */
    public void setObjectColor(SelectableObject selectableObject, Color color)
    {
        // The map holds one color per object, so this replaces any earlier color of the same
        // object.
        objectColors.put(selectableObject, color);
    }


    /**
     * Drops every map entry whose color equals the given one; used by removeHighlightColor.
     */
    private void removeObjectsWithColor(Color color)
    {
        // The loop runs over a copy of the key set so that entries can be removed from the map
        // inside it without a ConcurrentModificationException.
        for (SelectableObject so : new ArrayList<>(objectColors.keySet()))
        {
            // Color.equals compares the packed RGBA value, so a different Color instance with the
            // same components also matches.
            if (objectColors.get(so).equals(color))
            {
                objectColors.remove(so);
            }
        }
    }

    /**
     * Removes all highlights.
     */
    @Override
    public void removeAll()
    {
        // Also remove Individually highlighted objects.
        objectColors.clear();
        // Per-object colors go first, then the superclass clears its own highlights.
        super.removeAll();
    }
    /**
     * Get icon to be used for representing an object in the design tree or other trees. This icon will indicate how
     * the object is rendered in the designs: highlight, mark selected, and added to marked group.
     *
     * @return         the icon representing object, or null
     */
    public Icon getHighlightIcon(SelectableObject selectableObject, Icon baseIcon, boolean markIsActive, Color markActiveColor)
    {
        // Stays null unless a type branch below finds a color; null together with an inactive mark
        // means no decorated icon is returned.
        Color colorOfObject = null;

        // Without a base icon there is nothing to decorate, so null is returned before any color
        // lookup.
        if (baseIcon == null) return null;

        // The three instanceof tests are separate ifs, but the type is a value of exactly one of
        // the three enums, so at most one branch sets the color.
        if (selectableObject.getObjectType() instanceof ObjectType)
        {
            ObjectType type = (ObjectType) selectableObject.getObjectType();
            switch (type)
            {
                // Non-macro instances try findColor and then fall back to their own per-object
                // color; macro instances use findColor only, so a per-object color alone does not
                // mark a macro's icon.
                case INSTANCE:
                    // If not a macro, fall back to the object's own color:
                    if (!((CellInstance) selectableObject).isMacro())
                    {
                        colorOfObject = findColor(selectableObject);
                        if (colorOfObject == null)
                        {
                            colorOfObject = getObjectColor(selectableObject);
                        }
                        break;
                    }
                    colorOfObject = findColor(selectableObject);
                    break;

                case PBLOCK:
                {
                    // A pblock takes the first color found among its members, in iteration order;
                    // its own per-object color is used only when no member has one. Example:
                    // members A (none), B (red), C (blue) give red.
                    Iterator<SelectableObject> iter = ((Pblock) selectableObject).memberIterator();
                    while (iter.hasNext() && colorOfObject == null)
                    {
                        colorOfObject = findColor(iter.next());
                    }
                    if (colorOfObject == null)
                    {
                        colorOfObject = getObjectColor(selectableObject);
                    }
                    break;
                }

                case PRIMITIVES:
                    // Primitives are looked up only in the per-object map.
                    colorOfObject = getObjectColor(selectableObject);
                    break;

                default:
                    // Every other ObjectType value uses findColor alone.
                    colorOfObject = findColor(selectableObject);
                    break;
            } // end switch
        } // end if

        if (selectableObject.getObjectType() instanceof RsbObjectType)
        {
            RsbObjectType type = (RsbObjectType) selectableObject.getObjectType();
            switch (type)
            {
                // Block design systems never get a color, so their icon is decorated only when a
                // mark is active.
                case RSB_SYSTEM:
                    // Systems get no highlight color
                    break;

                default:
                    colorOfObject = findColor(selectableObject);
                    break;
            } // end switch
        } // end if

        if (selectableObject.getObjectType() instanceof FrankObjectType)
        {
            // Types of this enum take their color from getColorOf with true as its second
            // argument.
            colorOfObject = getColorOf(selectableObject, true);
        }

        // If the object is not mark selected or highlighted, don't do anything
        if ((colorOfObject == null) && !markIsActive)
        {
            // Neither highlighted nor marked: null tells the caller to keep its plain icon.
            return (null);
        }

        // The wrapper gets the color, which may be null when only the mark is active, plus the
        // mark state and mark color.
        return (new SelectionIcon(baseIcon, colorOfObject, markIsActive, markActiveColor));
    }

    /**
     * Also takes the individually highlighted objects into account.
     *
     * @return true if there are highlights, and false, otherwise
     */
    @Override
    public boolean hasHighlights()
    {
        // getCount2 covers the inherited highlights; the per-object map is counted as well, so an
        // object colored only through setObjectColor makes this true.
        return (getCount2() > 0) || (objectColors.size() > 0);
    }

    /**
     * Returns whether the object can be highlighted.
     */
    @Override
    public boolean canHighlight(SelectableObject highlighter)
    {
        // Delegates to the static check, so the answer depends only on the object's type, not on
        // this highlighter's state.
        return isHighlightableObject(highlighter);
    }

    /**
     * An object qualifies only if its type is one of the values listed below from ObjectType,
     * RsbObjectType or FrankObjectType; null and every other type give false.
     */
    public static boolean isHighlightableObject(SelectableObject so)
    {
        // Checked first so getObjectType is never called on null.
        if (so == null) return false;
        if (so.getObjectType() instanceof RsbObjectType)
        {
            RsbObjectType type = (RsbObjectType) so.getObjectType();
            // For this enum the default returns false at once, so unlisted block design types
            // never reach the later checks.
            switch (type)
            {
                case RSB_BLOCK:
                case RSB_HIERBLOCK:
                case RSB_BLOCK_PORT:
                case RSB_EXTERNAL_PORT:
                case RSB_BLOCK_INTERFACE:
                case RSB_EXTERNAL_INTERFACE:
                case RSB_INTERFACE_CONN:
                case RSB_NET:
                case RSB_ADDR_BLOCK:
                case RSB_ADDR_SEGMENT:
                case RSB_NET_BUNDLE:
                    return (true);

                default:
                    return (false);
            }
        }

        if (so.getObjectType() instanceof ObjectType)
        {
            ObjectType type = (ObjectType) so.getObjectType();
            // This switch has no default: unlisted values fall through to the final return false.
            // Example: PRIMITIVES is not listed, so it is not highlightable here, although
            // getHighlightIcon does look up a color for it.
            switch (type)
            {
                case INSTANCE:
                case PBLOCK:
                case TILE:
                case SITE:
                case SITE_PIN:
                case CLOCK_REGION:
                case CONGESTION_REGION:
                case CLOCK_DISTRIBUTION:
                case CHIP:
                case IOBANK:
                case PORT:
                case NET:
                case NET_SEGMENT:
                case NET_PROXY:
                case BUNDLE_NET:
                case PATH:
                case PBLOCK_RECT:
                case PLACE_LOC:
                case PLACE_LOC_PIN:
                case WIRE:
                case NODE:
                case ARC:
                case SWITCHBOX:
                case CONNBOX:
                case PIP_JUNCTION:
                case SITE_TYPE_NET:
                case INST_TERM:
                case TERMINAL:
                case PACKAGE_PIN:
                case BUS_NET:
                case PORT_BUS:
                case BUS_PIN:
                case NOC_COMPONENT:
                case NOC_PORT:
                case NOC_CHANNEL:
                case NOC_TRAFFIC_INST:
                case NOC_TRAFFIC_PATH:
                    return (true);
            }
        }

        if (so.getObjectType() instanceof FrankObjectType)
        {
            FrankObjectType type = (FrankObjectType) so.getObjectType();
            // Also without a default; unlisted values end at the final return false.
            switch (type)
            {
                case FRANK_AIE_BLOCK_INSTANCE:
                case FRANK_AIE_BLOCK_INSTANCE_PORT:
                case FRANK_AIE_BUFFER_INSTANCE:
                case FRANK_AIE_NET:
                case FRANK_AIE_ARRAY_TILE:
                case FRANK_AIE_SHIM_TILE:
                case FRANK_AIE_GRAPH_INSTANCE:
                case FRANK_AIE_METRICS_BAR:
                case FRANK_COMPUTE_UNIT:
                case FRANK_DEVICE_STATIC_REGION:
                case FRANK_DEVICE_DYNAMIC_REGION:
                case FRANK_KERNEL:
                case FRANK_KERNEL_PORT:
                case FRANK_ARGUMENT:
                case FRANK_COMPUTE_UNIT_ARG:
                case FRANK_COMPUTE_UNIT_PORT:
                case FRANK_MEMORY:
                case FRANK_DEVICE_TILE:
                case FRANK_FLEXML_LAYER:
                case FRANK_FLEXML_CONNECTION:
                case FRANK_FLEXML_OPERATOR:
                    return (true);
            }
        }

        return (false);
    }

    /**
     * Cleans up: removes listeners and individual highlights.
     */
    @Override
    public void cleanup()
    {
        // Superclass cleanup runs first; then the same listener removal as unregisterListeners,
        // then the per-object colors are dropped.
        super.cleanup();
        EventBus.getInstance().removeListener(this);
        objectColors.clear();
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent)
    {
        // The cast assumes every event delivered here carries an EventType; the branches compare
        // enum constants with ==.
        EventType type = (EventType) tclEvent.getType();

        // Both types are recognised and ignored here; their data is read by highlightByEvent and
        // updateHighlightByEvent.
        if ((type == EventType.HIGHLIGHT_ADD) || (type == EventType.HIGHLIGHT_REMOVE))
        {
            // Nothing to do for highlight events
        }
        else if (type == EventType.SIGNALS_UPDATE)
        {
            // Like most branches, this acts only when isNotPostEvent is true and ignores the post
            // notification of the same event.
            if (tclEvent.isNotPostEvent())
            {
                removeAll();
            }
        }
        else if (type == EventType.DEBUG_CORE_DELETE)
        {
            if (tclEvent.isNotPostEvent())
            {
                // Nets of every probe group of the deleted core are gathered and removed together
                // in one removeMembers call.
                List<SelectableObject> lst = new ArrayList<>();
                DebugCoreIndex dc = new DebugCoreIndex(tclEvent.getFirstDataPtr());
                ProbeGroupIterator iter = dc.probeGroupIterator();
                while (iter.hasNext())
                {
                    lst.addAll(iter.nextGroup().getNets());
                }
                removeMembers(lst);
            }
        }
        else if (type == EventType.DEBUG_PORT_DELETE)
        {
            if (tclEvent.isNotPostEvent())
            {
                // Same as for a core, but walking the port's probes instead of probe groups.
                List<SelectableObject> lst = new ArrayList<>();
                DebugPortIndex dp = new DebugPortIndex(tclEvent.getFirstDataPtr());
                ProbeIterator iter = dp.probeIterator();
                while (iter.hasNext())
                {
                    lst.addAll(iter.nextProbe().getNets());
                }
                removeMembers(lst);
            }
        }
        else if (type == EventType.SIGNAL_DELETE)
        {
            // Signal, bus, bus bit and interface deletions have no isNotPostEvent check, so they
            // act on every notification of these types.
            PortIterator pi = new PortIterator(tclEvent.getFirstDataPtr());
            SignalIterator iter = pi.signalIterator();
            List<SelectableObject> lst = new ArrayList<>();
            while (iter.hasNext())
            {
                // Each signal yielded for the port is removed as an object itself.
                lst.add(iter.nextObject());
            }
            removeMembers(lst);
        }
        else if (type == EventType.SIGNAL_BUS_DELETE)
        {
            SignalBus2 sb = new SignalBus2(tclEvent.getFirstDataPtr());
            SignalBusIter iter = sb.createIter();
            List<SelectableObject> lst = new ArrayList<>();
            while (iter.hasNext())
            {
                // For a deleted bus the members of each of its signals are removed, not the signal
                // objects.
                lst.addAll(iter.nextSignal().getMembers());
            }
            removeMembers(lst);
        }
        else if (type == EventType.SIGNAL_BUS_BIT_DELETE)
        {
            long ptr = tclEvent.getFirstDataPtr();
            // A zero pointer means no object was passed, so nothing is wrapped or removed.
            if (ptr != 0)
            {
                BusBitSignal bbs = new BusBitSignal(ptr);
                removeObject(bbs);
            }
        }
        else if (type == EventType.SIGNAL_INTERFACE_DELETE)
        {
            long ptr = tclEvent.getFirstDataPtr();
            if (ptr != 0)
            {
                SignalInterface si = new SignalInterface(ptr);
                removeObject(si);
            }
        }
        else if (type == EventType.RPM_DELETE)
        {
            if (tclEvent.isNotPostEvent())
            {
                // Highlights are removed by type, not by object, since this branch reads no
                // objects from the event; both RPM and RPM_GROUP go.
                removeByType(this, ObjectType.RPM);
                removeByType(this, ObjectType.RPM_GROUP);
            }
        }
        else if (type == EventType.RSB_REMOVE_OBJECT)
        {
            if (tclEvent.isNotPostEvent())
            {
                // The removed object is read as a snapshot; BlockDesign's selection filter then
                // tests every currently highlighted object, and only the matches are removed.
                ObjectSnapshot os = new ObjectSnapshot(tclEvent.getFirstDataPtr(), false);
                List<SelectableObject> lst = new ArrayList<>();
                BlockDesign.SelectionFilter sf = new BlockDesign.SelectionFilter(os);
                for (SelectableObject so : getAllHighlighted())
                {
                    if (sf.matches(so))
                    {
                        lst.add(so);
                    }
                }
                removeMembers(lst);
            }
        }
        else if (type == EventType.PROJ_DESIGN_MODE_SET)
        {
            // When the design mode is set, remove any runs from palette.
            if (tclEvent.isNotPostEvent())
            {
                // Both EXP_RUN and EXP_NODE highlights are removed.
                removeByType(this, ObjectType.EXP_RUN);
                removeByType(this, ObjectType.EXP_NODE);
            }
        }
        else if (type == EventType.CREATE_IP_CATALOG)
        {
            if (tclEvent.isNotPostEvent())
            {
                // Creating the IP catalog removes highlights of the three core-related types.
                removeByType(this, ObjectType.CORE);
                removeByType(this, ObjectType.CORE_INST);
                removeByType(this, ObjectType.CORE_IP_REPOSITORY);
            }
        }
        else if (type == EventType.TIMING_RESULTS_UNLOAD)
        {
            if (tclEvent.isNotPostEvent())
            {
                // Timing unload drops paths and net segments; the two analysis deletions below
                // drop paths and congestion regions; clock utilization drops clock distributions.
                removeByType(this, ObjectType.PATH);
                removeByType(this, ObjectType.NET_SEGMENT);
            }
        }
        else if (type == EventType.DESIGN_ANALYSIS_RESULT_DELETED)
        {
            if (tclEvent.isNotPostEvent())
            {
                removeByType(this, ObjectType.PATH);
                removeByType(this, ObjectType.CONGESTION_REGION);
            }
        }
        else if (type == EventType.QOR_SUGGESTIONS_RESULT_DELETED)
        {
            if (tclEvent.isNotPostEvent())
            {
                removeByType(this, ObjectType.PATH);
                removeByType(this, ObjectType.CONGESTION_REGION);
            }
        }
        else if (type == EventType.CLOCK_UTILIZATION_RESULT_DELETED)
        {
            if (tclEvent.isNotPostEvent())
            {
                removeByType(this, ObjectType.CLOCK_DISTRIBUTION);
            }
        }
    }

    /**
     * Removes all highlights when the netlist is updated.
     */
    public void onNetlistUpdate(TclEvent netlistUpdate)
    {
        EventType type = (EventType) netlistUpdate.getType();
        // Any other event type passed here is ignored.
        if (type == EventType.NETLIST_UPDATE)
        {
            // All highlights removed before the update
            if (netlistUpdate.isNotPostEvent())
            {
                removeAll();
            }
        }
    }

    // For highlighting via TCL events:

    /**
     * Process the HIGHLIGHT_ADD event (via Tcl highlight call).
     */
    public void highlightByEvent(TclEvent tclEvent, Design selectionDesign)
    {
        // Get the color
        long dptr = tclEvent.getDataPtr(1);
        // Data slot 1 holds the color handle and slot 0 the object list. A zero color handle
        // leaves clr null and the method returns before anything is highlighted.
        Color clr = null;
        if (dptr != 0)
        {
            HighlightColor highlightColor = new HighlightColor(dptr);
            clr = highlightColor.getColor();
        }

        // No color specified, nothing to do:
        if (clr == null)
        {
            return;
        }

        // Gather the objects so they can be highlighted by color.
        List<SelectableObject> listToHighlight = new ArrayList<>();
        // A zero object handle leaves the list empty; the color is still put in the palette below
        // and addAllWithColor gets an empty list.
        long cptr = tclEvent.getDataPtr(0);
        if (cptr != 0)
        {
            // The handle is wrapped as an ObjectDeleteEvent, used here for its object iterator and
            // its clear method.
            ObjectDeleteEvent cmd = new ObjectDeleteEvent(cptr);

            for (TclAnyIterator iter = cmd.getObjectIterator(); iter.hasNext(); )
            {
                // Each Tcl object is resolved against the selection design; objects that do not
                // resolve are skipped.
                SelectableObject so = iter.nextAny().toObject(selectionDesign);
                if (so == null)
                {
                    continue;
                }
                Design ownerDesign = selectionDesign.findOwningDesign(so);
                // An object is kept when its owning design has no IP block or is the selection
                // design itself; otherwise the loop stops in the last else.
                if ((ownerDesign.getIpBlock() == null) || ownerDesign.equals(selectionDesign))
                {
                    // The owning design must also belong to the same project as the selection
                    // design.
                    if (ownerDesign.getProject().equals(selectionDesign.getProject()))
                    {
                        if (!ownerDesign.equals(selectionDesign))
                        {
                            // An object of another design of the project is mapped into the
                            // selection design with mapObjects; for a terminal, the net it
                            // connects to in its own design is mapped too.
                            Collection<SelectableObject> mo = selectionDesign.mapObjects(ownerDesign, so);
                            listToHighlight.addAll(mo);
                            if (so instanceof Terminal)
                            {
                                Signal2 s = ownerDesign.getSigTree().getSignal((Terminal) so);
                                Collection<SelectableObject> mappedObjects = selectionDesign.mapObjects(ownerDesign, s);
                                listToHighlight.addAll(mappedObjects);
                            }
                        }
                        else
                        {
                            // An object of the selection design is added as is; a terminal also
                            // brings its signal when it has one, and a pblock its child objects.
                            listToHighlight.add(so);
                            if (so instanceof Terminal)
                            {
                                // Also highlight connected net of selected term:
                                Terminal term = (Terminal) so;
                                Signal2 s = selectionDesign.getSigTree().getSignal(term);
                                if (s != null)
                                {
                                    listToHighlight.add(s);
                                }
                            }
                            else if (so instanceof Pblock)
                            {
                                listToHighlight.addAll(((Pblock) so).getChildObjects());
                            }
                        }
                    }
                    else
                    {
                        // An object from a different project stops the command.
                        cmd.clear();
                        // The command's object list is cleared and the loop ends, but objects
                        // gathered before still get highlighted. Example: A accepted, B from
                        // another project, C: A is highlighted and C is never looked at.
                        break;
                    }
                }
                else
                {
                    // An object of another design with an IP block stops the command.
                    cmd.clear();
                    break;
                }

            }
        }

        // A color not yet in the palette is added through the color scheme before any object is
        // highlighted with it.
        Collection<Color> palette = getHighlightColors();
        if (!palette.contains(clr))
        {
            ColorScheme.getInstance().addHighlightColor(clr, palette);
        }
        // Everything gathered, including mapped objects, nets and pblock children, gets the
        // event's color.
        addAllWithColor(listToHighlight, clr);
    }


    /**
     * Process the HIGHLIGHT_ADD event (via Tcl highlight view call).
     */
    public void highlightInViewByEvent(ProjectDesignWindow fpv, TclEvent tclEvent, Design selectionDesign)
    {
        // Get the color
        long dptr = tclEvent.getDataPtr(1);
        // Color extraction and object gathering match highlightByEvent; only the last step
        // differs.
        Color clr = null;
        if (dptr != 0)
        {
            HighlightColor highlightColor = new HighlightColor(dptr);
            clr = highlightColor.getColor();
        }

        // No color specified, nothing to do:
        if (clr == null)
        {
            return;
        }

        // Gather the objects so they can be highlighted by color.
        List<SelectableObject> listToHighlight = new ArrayList<>();
        long cptr = tclEvent.getDataPtr(0);
        if (cptr != 0)
        {
            ObjectDeleteEvent cmd = new ObjectDeleteEvent(cptr);

            for (TclAnyIterator iter = cmd.getObjectIterator(); iter.hasNext(); )
            {
                SelectableObject so = iter.nextAny().toObject(selectionDesign);
                if (so == null)
                {
                    continue;
                }
                Design ownerDesign = selectionDesign.findOwningDesign(so);
                if ((ownerDesign.getIpBlock() == null) || ownerDesign.equals(selectionDesign))
                {
                    if (ownerDesign.getProject().equals(selectionDesign.getProject()))
                    {
                        if (!ownerDesign.equals(selectionDesign))
                        {
                            Collection<SelectableObject> mo = selectionDesign.mapObjects(ownerDesign, so);
                            listToHighlight.addAll(mo);
                            if (so instanceof Terminal)
                            {
                                Signal2 s = ownerDesign.getSigTree().getSignal((Terminal) so);
                                Collection<SelectableObject> mappedObjects = selectionDesign.mapObjects(ownerDesign, s);
                                listToHighlight.addAll(mappedObjects);
                            }
                        }
                        else
                        {
                            listToHighlight.add(so);
                            if (so instanceof Terminal)
                            {
                                // Also highlight the connected net
                                Terminal term = (Terminal) so;
                                Signal2 s = selectionDesign.getSigTree().getSignal(term);
                                if (s != null)
                                {
                                    listToHighlight.add(s);
                                }
                            }
                            else if (so instanceof Pblock)
                            {
                                listToHighlight.addAll(((Pblock) so).getChildObjects());
                            }
                        }
                    }
                    else
                    {
                        // An object from a different project stops the command.
                        cmd.clear();
                        break;
                    }
                }
                else
                {
                    // An object of another design with an IP block stops the command.
                    cmd.clear();
                    break;
                }
            }
        }

        Collection<Color> palette = getHighlightColors();
        if (!palette.contains(clr))
        {
            ColorScheme.getInstance().addHighlightColor(clr, palette);
        }
        // The objects are highlighted through the view's LeafCellMenu instead of addAllWithColor
        // on this highlighter.
        highlightInView(fpv, clr, listToHighlight);
    }


    /**
     * Highlight objects in the given color through the input view.
     */
    public void highlightInView(ProjectDesignWindow fpv, Color clr, List<SelectableObject> listToHighlight)
    {
        // A new LeafCellMenu is built for the window's design and the list on each call; the list
        // is passed again to highlightCellList with the color.
        new LeafCellMenu(fpv, fpv.getDesignHandle(), listToHighlight).highlightCellList(clr, listToHighlight);
    }

    /**
     * Unhighlight objects through the input view.
     */
    public void unhighlightInView(ProjectDesignWindow fpv, Color clr, List<SelectableObject> listToUnhighlight)
    {
        // runUnhighlight receives a fixed title, null and the list of objects.
        new LeafCellMenu(fpv, fpv.getDesignHandle(), listToUnhighlight).runUnhighlight("Unhighlight Leaf Cells", null, listToUnhighlight);
    }

    /**
     * Handles the remove side of Tcl highlight events: whether objects and a color were given
     * decides which removal method runs.
     */
    public void updateHighlightByEvent(TclEvent tclEvent, Design selectionProject)
    {
        // Get the color
        long dptr = tclEvent.getDataPtr(1);
        // Unlike the highlight methods, a missing color does not end the method; it only changes
        // the removal chosen below.
        Color clr = null;
        if (dptr != 0)
        {
            HighlightColor highlightColor = new HighlightColor(dptr);
            clr = highlightColor.getColor();
        }

        // Gather the objects to update
        List<SelectableObject> removeList = new ArrayList<>();
        long cptr = tclEvent.getDataPtr(0);
        if (cptr != 0)
        {
            ObjectDeleteEvent cmd = new ObjectDeleteEvent(cptr);

            for (TclAnyIterator iter = cmd.getObjectIterator(); iter.hasNext(); )
            {
                // Objects that resolve are listed; a terminal is then replaced by its signal, so
                // the terminal and its net both go into removeList.
                SelectableObject so = iter.nextAny().toObject(selectionProject);
                if (so != null)
                {
                    removeList.add(so);
                }
                if (so instanceof Terminal)
                {
                    Terminal term = (Terminal) so;
                    so = selectionProject.getSigTree().getSignal(term);
                }

                if (so != null)
                {
                    removeList.add(so);
                }
            }
        }

        // Remove by objects, by color, or both, depending on what was given
        if ((removeList.size() == 0) && (clr == null))
        {
            // Neither objects nor color given: every highlight, individual ones included, is
            // removed.
            removeAll();
        }
        else if ((removeList.size() > 0) && (clr != null))
        {
            // Objects and color: the objects are taken out of that color's highlight.
            removeFromHighlight(removeList, clr);
        }
        else if (removeList.size() > 0)
        {
            // Objects only: they lose their highlight whatever its color.
            removeMembers(removeList);
        }
        else // clr != null
        {
            // Color only: the overridden removeHighlightColor drops the color and every
            // individually colored object using it.
            removeHighlightColor(clr);
        }
    }

    public void updateHighlightInView(ProjectDesignWindow fpv, TclEvent tclEvent, Design selectionDesign)
    {
        // Get the color
        long dptr = tclEvent.getDataPtr(1);
        // The color is read but only passed on to unhighlightInView; with no objects given,
        // removeAll runs whatever the color.
        Color clr = null;
        if (dptr != 0)
        {
            HighlightColor highlightColor = new HighlightColor(dptr);
            clr = highlightColor.getColor();
        }

        // Gather the objects to update
        List<SelectableObject> removeList = new ArrayList<>();
        long cptr = tclEvent.getDataPtr(0);
        if (cptr != 0)
        {
            ObjectDeleteEvent cmd = new ObjectDeleteEvent(cptr);

            for (TclAnyIterator iter = cmd.getObjectIterator(); iter.hasNext(); )
            {
                // Objects are gathered exactly as in updateHighlightByEvent, terminals bringing
                // their signal.
                SelectableObject so = iter.nextAny().toObject(selectionDesign);
                if (so != null)
                {
                    removeList.add(so);
                }
                if (so instanceof Terminal)
                {
                    Terminal term = (Terminal) so;
                    so = selectionDesign.getSigTree().getSignal(term);
                }

                if (so != null)
                {
                    removeList.add(so);
                }
            }
        }

        // No objects given: remove everything, else unhighlight them in the view
        if (removeList.size() == 0)
        {
            removeAll();
        }
        else
        {
            unhighlightInView(fpv, clr, removeList);
        }
    }

    /**
     * Clear highlights based by event
     */
    public void clearHighlightsByEvent(TclEvent tclEvent, Design selectionDesign)
    {
        // Nothing is removed here: the command wrapped from slot 0 is filled with the highlighted
        // objects, all of them or only those of the given color.
        ObjectDeleteEvent cmd = new ObjectDeleteEvent(tclEvent.getFirstDataPtr());
        final Collection<SelectableObject> allObjects;

        // Remove the highlighting by color if specified:
        long color = tclEvent.getDataPtr(1);
        Color clr = null;
        if (color != 0)
        {
            HighlightColor hClr = new HighlightColor(color);
            clr = hClr.getColor();
        }
        if (clr == null)
        {
            // No color given: every highlighted object is added.
            allObjects = getAllHighlighted();
        }
        else
        {
            // A color given: only the objects highlighted with that color are added.
            allObjects = getHighlightedWith(clr);
        }

        // One set, sized to the object count, is passed to every addObject call.
        HashSet<SelectableObject> related = new HashSet<>(allObjects.size());
        for (SelectableObject so : allObjects)
        {
            cmd.addObject(so, selectionDesign, related);
        }
    }

    public void addObjectsToLeafCommand(Design project, Collection<SelectableObject> objects, String c)
    {
        // Only with command recording on: the objects become a command passed with the string c to
        // HTCSelectionCommands_highlightLeafObjects; otherwise nothing happens.
        if (FeatureFlags.isCommandRecordingEnabled())
        {
            ObjectDeleteEvent evt = new ObjectDeleteEvent();
            addObjectsToCommand(evt, objects, project);
            selectioni.HTCSelectionCommands_highlightLeafObjects(evt.getHandle(), c);
        }
    }

    public boolean unhighlightObjects(Design project, Collection<SelectableObject> objects)
    {
        // Returns the command's result, or false when recording is off and nothing is sent.
        if (FeatureFlags.isCommandRecordingEnabled())
        {
            ObjectDeleteEvent evt = new ObjectDeleteEvent();
            addObjectsToCommand(evt, objects, project);
            return selectioni.HTCSelectionCommands_unhighlightObjects(evt.getHandle());
        }
        return false;
    }

    public void unhighlightAll(Design project)
    {
        if (FeatureFlags.isCommandRecordingEnabled())
        {
            // The command object is filled from an empty list; HTCSelectionCommands_unhighlightAll
            // is called without its handle.
            Collection<SelectableObject> objects = new ArrayList<>();
            ObjectDeleteEvent evt = new ObjectDeleteEvent();
            addObjectsToCommand(evt, objects, project);
            selectioni.HTCSelectionCommands_unhighlightAll();
        }
    }

    public void unhighlightLeafObjects(Design project, Collection<SelectableObject> objects)
    {
        // Skipped as well while an application task is running.
        if (!AppEnvironment.isTaskRunning() && FeatureFlags.isCommandRecordingEnabled())
        {
            ObjectDeleteEvent evt = new ObjectDeleteEvent();
            addObjectsToCommand(evt, objects, project);
            selectioni.HTCSelectionCommands_unhighlightLeafObjects(evt.getHandle());
        }
    }

    /**
     * Highlight input objects with specified palette color.
     */
    public void highlightColoredObjects(Component component, Design project,
                                        HashMap<Color, ArrayList<SelectableObject>> objectColorMap)
    {
        // check for objects count
        int totalCnt = 0;
        // Objects are counted over all colors, null or empty lists adding nothing. Example: red
        // 600, blue 500, green null gives 1100.
        for (Color palette : objectColorMap.keySet())
        {
            ArrayList<SelectableObject> arr = objectColorMap.get(palette);
            if (arr != null && arr.size() != 0)
                totalCnt += arr.size();
        }

        // The confirmation is asked only with no task running, recording on and more than 1000
        // objects; exactly 1000 gets no dialog.
        if (!AppEnvironment.isTaskRunning() && FeatureFlags.isCommandRecordingEnabled() && totalCnt > 1000)
        {
            // Check user permission with highlight taking progress bar
            if (ColorScheme.getInstance().getBooleanPreference("CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS", true))
            {
                // Cancelled highlights directly without recording; idle returns with nothing done;
                // any other answer goes on to the progress task.
                PreferenceConfirmDialog dlg = createHighlightConfirmDialog(component, totalCnt);
                dlg.showCentered();
                if (dlg.isCancelled())
                {
                    // If user is not interested in command recording, we still want to execute highlight only from GUI
                    for (Color palette : getPalette())
                    {
                        // Only palette colors are visited, so a list keyed by a color not in the
                        // palette is not highlighted.
                        ArrayList<SelectableObject> arr = objectColorMap.get(palette);
                        if (arr != null && arr.size() != 0)
                        {
                            addAllWithColor(arr, palette);
                        }
                    }
                    return;
                }
                else if (dlg.isIdle())
                {
                    return;
                }
            }
        }

        // The task runs under the ProgressDialog started at the end of the method.
        MessageDialogBase highlightAction = new MessageDialogBase()
        {
            @Override
            public String getTitle()
            {
                return "Highlight Objects";
            }

            @Override
            public String getMessage()
            {
                return "Highlighting Objects...";
            }

            @Override
            public void runTask()
            {
                super.runTask();
                // The recording flag is read again when the task runs; with it off, lists are
                // highlighted directly in palette order.
                if (!FeatureFlags.isCommandRecordingEnabled())
                {
                    for (Color palette : getPalette())
                    {
                        ArrayList<SelectableObject> arr = objectColorMap.get(palette);
                        if (arr != null && arr.size() != 0)
                        {
                            addAllWithColor(arr, palette);
                        }
                    }
                    return;
                }
                for (Color palette : getPalette())
                {
                    ArrayList<SelectableObject> arr = objectColorMap.get(palette);
                    if (arr != null && arr.size() != 0)
                    {
                        // With recording on, each color's list is recorded in batches of 100,
                        // falling back to direct highlighting per batch.
                        highlightInBatches(arr, palette, project);
                    }
                }
            }
        };
        // Starts the progress dialog that runs the task above.
        new ProgressDialog(component, highlightAction).start();
    }

    /**
     * Highlight input objects with selected palette color.
     */
    public void highlightObjects(Component component, Design project, Collection<SelectableObject> objects)
    {
        // Same rules as highlightColoredObjects, with the threshold applied to objects.size().
        if (!AppEnvironment.isTaskRunning() && FeatureFlags.isCommandRecordingEnabled() && objects.size() > 1000)
        {
            // Check user permission with highlight taking progress bar
            if (ColorScheme.getInstance().getBooleanPreference("CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS", true))
            {
                PreferenceConfirmDialog dlg = createHighlightConfirmDialog(component, objects.size());
                dlg.showCentered();
                // Cancelled highlights in the selected color without recording; idle returns with
                // nothing done.
                if (dlg.isCancelled())
                {
                    // If user is not interested in command recording, we still want to execute highlight only from GUI
                    highlightWithSelectedColor(objects);
                    return;
                }
                else if (dlg.isIdle())
                {
                    return;
                }
            }
        }
        MessageDialogBase highlightAction = new MessageDialogBase()
        {
            @Override
            public String getTitle()
            {
                return "Highlight Objects";
            }

            @Override
            public String getMessage()
            {
                return "Highlighting Objects...";
            }

            @Override
            public void runTask()
            {
                super.runTask();
                // Recording off when the task runs: direct highlight in the selected color.
                if (!FeatureFlags.isCommandRecordingEnabled())
                {
                    highlightWithSelectedColor(objects);
                    return;
                }
                // The two-argument overload records in batches using getCurrentColor.
                highlightInBatches(objects, project);
            }
        };
        new ProgressDialog(component, highlightAction).start();
    }

    /**
     * Create highlight confirm dialog
     */
    private PreferenceConfirmDialog createHighlightConfirmDialog(Component component, int objectCnt)
    {
        // The message includes the object count; the same preference key the callers check is
        // passed to the dialog.
        String msg = "There are " + objectCnt + " objects. "
                + "Do you want to execute Tcl command for highlighting?" + "\n"
                + "Executing Tcl commands are time taking task. Please press No, if don't want to log Tcl commands.";
        String header = "Highlight Objects";
        String titleBar = "Highlight Objects";
        PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(component, 3, msg,
                "CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS", header, false,
                BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PAResource3.PAHighlight_HIGHLIGHT_OBJECTS);
        return dlg;
    }

    /**
     * Highlight objects in batches
     */
    private void highlightInBatches(Collection<SelectableObject> objects, Color paletteColor, Design project)
    {
        ArrayList<SelectableObject> listToHighlightObjects = new ArrayList<>(objects);
        // The color becomes a space-separated "R G B" string, alpha dropped: Color(255, 128, 0)
        // gives "255 128 0".
        final String rgb = paletteColor.getRed() + " " + paletteColor.getGreen() + " " + paletteColor.getBlue();
        ArrayList<SelectableObject> partionArr = new ArrayList<>();
        int cnt = 0;
        for (SelectableObject so : listToHighlightObjects)
        {
            partionArr.add(so);
            ++cnt;
            // A batch is flushed every 100 objects. Example: 250 objects give two batches of 100
            // in the loop and a last batch of 50 after it.
            if (cnt == 100)
            {
                // Call tcl command for 100 objects at a time
                cnt = 0;
                // A false result from recording, for example with recording off or no selection,
                // makes the same batch be highlighted directly so it is not skipped.
                if (!highlightObjectsInTcl(project, partionArr, rgb))
                {
                    // call from GUI if tcl return status is false
                    addAllWithColor(partionArr, paletteColor);
                }
                // The batch list is reused, so it is cleared only after both calls are done with
                // it.
                partionArr.clear();
            }
        }
        // Flushes the remainder under 100 with the same fallback.
        if (partionArr.size() > 0 && !highlightObjectsInTcl(project, partionArr, rgb))
            addAllWithColor(partionArr, paletteColor);
    }

    /**
     * Highlight objects in batches with the current color.
     */
    private void highlightInBatches(Collection<SelectableObject> objects, Design project)
    {
        // The color is read once, before batching starts.
        highlightInBatches(objects, getCurrentColor(), project);
    }

    /**
     * Highlight objects through a Tcl command.
     */
    public boolean highlightObjectsInTcl(Design project, Collection<SelectableObject> objects, String c)
    {
        if (FeatureFlags.isCommandRecordingEnabled())
        {
            // The command object is built before the selection check; false is returned when
            // recording is off or the design has no selection.
            ObjectDeleteEvent evt = new ObjectDeleteEvent();
            addObjectsToCommand(evt, objects, project);
            if (project.getSelection() == null)
            {
                return false;
            }
            // c is the "R G B" string built in highlightInBatches.
            return selectioni.HTCSelectionCommands_highlightObjects(evt.getHandle(), c);
        }
        return false;
    }

    /**
     * Unhighlight objects in Tcl
     */
    public boolean unhighlightByFilter(Design project, ObjectMarkHandler objectMarkHandler)
    {
        // Nothing is sent while an application task is running; false in that case.
        if (!AppEnvironment.isTaskRunning())
        {
            if (FeatureFlags.isCommandRecordingEnabled())
            {
                ObjectDeleteEvent evt = new ObjectDeleteEvent();
                // The mark handler fills the command itself, given true and the design.
                objectMarkHandler.addToCommand(evt, true, project);
                if (project.getSelection() == null)
                {
                    return false;
                }
                return selectioni.HTCSelectionCommands_unhighlightObjects(evt.getHandle());
            }
        }
        return false;
    }

    public void addObjectsToCommand(ObjectDeleteEvent evt, Collection<SelectableObject> objects, Design project)
    {
        // Objects already in the set are skipped before addObject is called; the set is the one
        // handed to every addObject call, so repeated objects are added once.
        HashSet<SelectableObject> objectSet = new HashSet<>(objects.size());
        for (SelectableObject so : objects)
        {
            if (!objectSet.contains(so))
            {
                evt.addObject(so, project, objectSet);
            }
        }
    }

    /** Highlights the objects in the next color and records the command with the message. */
    public void addColorGroup(Design project, Collection<SelectableObject> objects, String message)
    {
        // The color index moves first, so the group gets the next color; then the objects are
        // highlighted in it and the command is recorded.
        advanceColorIndex();
        addAllCurrent(objects);
        addObjectsToLeafCommand(project, objects, message);
    }

    /**
     * Shows the type and name of each object in a message dialog over the given window. An empty
     * collection shows nothing.
     */
    public void showObjectInfo(java.awt.Window parent, Design project, Collection<SelectableObject> objects)
    {
        // A null or empty collection shows nothing at all.
        if (objects == null || objects.isEmpty())
        {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (SelectableObject so : objects)
        {
            // A newline goes only between entries, giving one "type: name" line per object.
            if (text.length() > 0)
            {
                text.append('\n');
            }
            text.append(so.getTypeName()).append(": ").append(so.getName());
        }
        // A modal-style message dialog titled "Object Information" over the given window.
        ui.utils.swing.HOptionPane.showMessage(parent, text.toString(), "Object Information",
                javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows the objects in the debug panel: they are highlighted there as plain items. */
    public void addToDebugPanel(Design project, Collection<SelectableObject> objects)
    {
        // Delegates to addItems on the inherited highlighter.
        addItems(objects);
    }

    /** Makes the color the one that the next highlight uses. */
    public void setCurrentColor(Color color)
    {
        // Delegates to selectColor; the next addAllCurrent uses this color.
        selectColor(color);
    }

    /** Highlights the objects in the current color. */
    public void highlight(Collection<SelectableObject> objects)
    {
        addAllCurrent(objects);
    }

    /** Highlights the objects in the current color for the schematic of the window and the design. */
    public void highlightInSchematic(Component window, FloorplanDesign design, Collection<SelectableObject> objects)
    {
        // Goes through highlightObjects with the design's project, so the confirmation and Tcl
        // recording rules apply.
        highlightObjects(window, design.getProject(), objects);
    }

    /** The colors that highlights use now. */
    public Collection<Color> getUsedColors()
    {
        return getHighlightColors();
    }

    /** Tells the views again about the highlight of a changed object, when it has one. */
    public void refreshHighlight(SelectableObject selectableObject)
    {
        // Only objects with a per-object color fire; the event carries a one-element list.
        if (getObjectColor(selectableObject) != null)
        {
            ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
            objects.add(selectableObject);
            fireHighlightAdded(objects);
        }
    }

    /** The icon of the object with its highlight color and, when it is marked, its mark color. */
    public Icon decorateIcon(SelectableObject selectableObject, Icon baseIcon, Color highlightColor, Color markColor)
    {
        // The mark counts as active exactly when markColor is non-null; the highlight color comes
        // from getHighlightIcon's own lookup.
        return getHighlightIcon(selectableObject, baseIcon, markColor != null, markColor);
    }
}
