/*
 * Builds the right-click popup menus of a design window: highlight and mark color submenus,
 * unhighlight and unmark, unselect, routing actions, and Select entries that run Tcl queries on
 * the objects of the menu. Factory methods create ResourceMenuItem objects and attach inner
 * ActionListener classes, which later act on the window's highlighter or selection model. A
 * listener may be given a collection of objects when it is built; if it gets null, it reads the
 * selection model when clicked. All instances share the cached dataModel and the m_excludeReused
 * flag. Static helpers turn a selection into objects a schematic can show, or classify object
 * types.
 */
package ui.menu;

import ui.TclCommandManager;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierIterator;
import ui.data.ahier.LineCollector;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.common.FeatureFlags;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.timing.TimingPath;
import ui.data.timing.XilinxClock;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ObjectHighlighter;
import ui.data.chipscope.ProbeBit;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.StandardCommand;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.views.schematic.BusPathGroup;
import ui.views.ProjectDesignWindow;
import ui.views.floorplan.Floorplan;
import ui.views.tclobject.TclObjectView;
import ui.e.icon.BorderIcon;
import ui.resources.Strings2;
import ui.e.icon.Icons;

/**
 * Builds the popup menu entries that are presented to a user when right
 * clicking on an object.
 */
public class HighlightMenuBuilder extends CommandMenuBuilder {
    //-----------------------------------------------------------------------------
    // Member variables and constructor
    //-----------------------------------------------------------------------------
    protected SelectionModel2 dataModel;
    /**
     * Set only by the three-argument constructor. When true, the highlight, mark and non-reused
     * actions first remove the menu's own objects (getSelection()) from the selection model, and
     * then act on what remains.
     */
    private boolean m_excludeReused = false;
    
    
    /** Constructor that assumes a window that contains design objects. */
    public HighlightMenuBuilder(ProjectDesignWindow i, final Collection<SelectableObject> objects, boolean b) {
        // The superclass keeps the window as view and the objects as the selection of this menu,
        // which getSelection() returns later.
        super(i, objects);
        m_excludeReused = b;
        // init must run after super(...), because it reads view, which the superclass sets.
        init();
    }

    /** Constructor that assumes a window that contains design objects. */
    public HighlightMenuBuilder(ProjectDesignWindow i, final Collection<? extends SelectableObject> objects) {
        super(i, objects);
        init();
    }

    /** Constructor that assumes a window that contains design objects. */
    public HighlightMenuBuilder(ProjectDesignWindow i) {
        super(i);
        init();
    }

    /** Any subclass initialization hook. */
    protected void onInit() {
    }

    /**
     * Every constructor calls this. It caches the window's selection model in dataModel before
     * onInit runs, so a subclass hook can already use dataModel.
     */
    private void init() {
        dataModel = view.getSelectionModel();
        onInit();
    }    
    
    /**
     * Used to put a type name in front of labels. It returns an empty string when nothing is
     * selected.
     */
    private String getSelectedTypeName() {
        SelectableObject obj = view.getSelectionModel().getFirstSelected();
        if (obj != null) {
            return obj.getTypeName();
        }
        return "";
    }    
    
    /**
     * The label gets the type of the first selected object as a prefix only when the Properties
     * command can run; for a selected net of type "Net" it becomes "Net Properties". If the
     * command can't run, the label stays as the superclass built it.
     */
    @Override
    public ResourceMenuItem propertiesItem() {
        ResourceMenuItem item = super.propertiesItem();
        if (view.getCommand(StandardCommand.PROPERTIES).isExecutable()) {
            String text = item.getText();
            item.setText(getSelectedTypeName() + " " + text);
        }
        return item;
    }    
    
    // ****************************************************************************
    //                           Public Methods
    // ****************************************************************************
    
    public ResourceMenuItem createUnhighlightSelectionItem() {
        return createItem(CommandId.UNHIGHLIGHT_SELECTION);
    }    
    
    /**
     * The submenu holds the default-color item, a separator, the cycle-colors command and one
     * "Color n" item per cycle color. It is enabled only when the window recognises at least one
     * data object in objs. The items act on objs as given.
     */
    public void addHighlightMenu(JPopupMenu menu, Collection<SelectableObject> objs) {
        ResourceMenu highlightMenu = new ResourceMenu("Highlight", Strings2.SelectMenu_HIGHLIGHT);
        highlightMenu.setIcon(iconFor(Icons.HIGHLIGHT));
        highlightMenu.setEnabled(view.containsDataObject(objs));
        addDefaultHighlightColor(highlightMenu);
        
        // Each item carries its own HighlightColorAction over objs. A null objs makes every item
        // read the selection when it is clicked.
        Iterator it = createHighlightCycleItems(objs);
        while (it.hasNext()) {
            highlightMenu.add((JMenuItem)it.next());
        }
        menu.add(highlightMenu);
    }
    
    /**
     * Passing null to both the highlight and mark cycle factories makes every color item act on
     * whatever is selected when it is clicked, not when the menu is built. Both submenus are
     * enabled only if the view has a data selection.
     */
    public void addSelectionMenus(JPopupMenu menu) {
        ResourceMenu highlightMenu = new ResourceMenu("Highlight", Strings2.SelectMenu_HIGHLIGHT);
        highlightMenu.setIcon(iconFor(Icons.HIGHLIGHT));
        highlightMenu.setEnabled(view.hasDataSelection());
        addDefaultHighlightColor(highlightMenu);
        
        Iterator it = createHighlightCycleItems(null);
        while (it.hasNext()) {
            highlightMenu.add((JMenuItem)it.next());
        }
        
        menu.add(highlightMenu);
        menu.add(createItem(CommandId.UNHIGHLIGHT_SELECTION));

        ResourceMenu markMenu = new ResourceMenu("Mark", Strings2.SelectMenu_MARK);
        markMenu.setIcon(iconFor(Icons.MARK));
        markMenu.setEnabled(view.hasDataSelection());
        addDefaultMarkColor(markMenu);
        
        Iterator menuIt = createMarkCycleItems(null);
        while (menuIt.hasNext()) {
            markMenu.add((JMenuItem)menuIt.next());
        }
        
        menu.add(markMenu);
        menu.add(unmarkSelectionItem());
    } 

    /**
     * The item's icon shows the highlighter's current default color. The separator keeps that item
     * apart from the numbered color items that callers add after it.
     */
    public void addDefaultHighlightColor(JMenu menu) {
        ResourceMenuItem item = createItem(CommandId.HIGHLIGHT_DEFAULT_COLOR);
        item.setIcon(new BorderIcon(view.getHighlighter().getDefaultColor()));
        menu.add(item);
        menu.addSeparator();
    }
    /**
     * Same layout as addDefaultHighlightColor, but the icon shows the selection model's default
     * mark color and the item runs the default mark command.
     */
    public void addDefaultMarkColor(JMenu menu) {
        ResourceMenuItem item = createItem(CommandId.MARK_DEFAULT_COLOR);
        item.setIcon(new BorderIcon(view.getSelectionModel().getDefaultMarkColor()));
        menu.add(item);
        menu.addSeparator();
    }
    /**
     * Same as addDefaultMarkColor, for callers that add straight to a popup and not to a submenu.
     */
    public void addDefaultMarkColorToPopup(JPopupMenu menu) {
        ResourceMenuItem item = createItem(CommandId.MARK_DEFAULT_COLOR);
        item.setIcon(new BorderIcon(view.getSelectionModel().getDefaultMarkColor()));
        menu.add(item);
        menu.addSeparator();
    }
    
    
    /**
     * A routing item is added only when it is enabled, so the popup lists only the routing actions
     * that apply now. Each factory runs twice: once to test the enabled state and once to make the
     * instance that is added.
     */
    public void addSelectionActions(JPopupMenu menu) {
        menu.addSeparator();        
             
        if (routeItem().isEnabled()) {
            menu.add(routeItem());
        }
        if (unrouteItem().isEnabled()) {
            menu.add(unrouteItem());
        }
        if (fixRoutingItem().isEnabled()) {
            menu.add(fixRoutingItem());
        }
        if (unfixRoutingItem().isEnabled()) {
            menu.add(unfixRoutingItem());
        }
        if (fedEnterAssignRoutingModeItem().isEnabled()) {
            menu.add(fedEnterAssignRoutingModeItem());
        }
        if (fedExitAssignRoutingModeItem().isEnabled()) {
            menu.add(fedExitAssignRoutingModeItem());
        }
    }
    
    public ResourceMenuItem createUnhighlightAllItem() {
        return createItem(CommandId.UNHIGHLIGHT_ALL);
    }    
    
    // Implementation of Unselect item.
    //
    
    public ResourceMenuItem createUnselectItem() {
        // The item unselects only the objects of this menu, and it is disabled when the menu has
        // none.
        ResourceMenuItem item = new ResourceMenuItem(decorateLabel("Unselect"),
                Strings2.SelectMenu_UNSELECT);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                unselectAll();
                
            }
        });
        item.setEnabled(getSelection().size() > 0);
        return item;
    }
    
    protected String decorateLabel(String str) {
        if (getSelectedTypeName() == null) {
            return str;
        }
        if (getSelection().size() == 0) {
            return str;
        }
        return str;
    }
    
    /**
     * Enabled only when the menu covers some of the selection but not all of it. With 5 objects
     * selected and a menu over 2 of them, the item is enabled, and clicking it unselects the other
     * 3.
     */
    public ResourceMenuItem createUnselectAllExceptItem() {
        ResourceMenuItem item = new ResourceMenuItem(decorateLabel("Unselect All Except"),
                Strings2.SelectMenu_UNSELECT_ALL_EXCEPT);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                unselectAllExcept();
                
            }
        });
        item.setEnabled(getSelection().size() > 0 
                && getSelection().size() < dataModel.getSelectedCount());
        return item;
    }
    
    /**
     * All unselect calls sit between beginUpdate and endUpdate, and one selection-changed event is
     * fired at the end, not one per object. Each call passes this builder as the source of the
     * change.
     */
    private void unselectAll() {
        Iterator it = getSelection().iterator();
        dataModel.prepareSelectionChange();
        dataModel.beginUpdate();
        while (it.hasNext()) { 
            SelectableObject obj = (SelectableObject)it.next();
            dataModel.unselect(obj, this);
        }
        dataModel.endUpdate();
        dataModel.fireSelectionChanged(this);
    }
    
    private void unselectAllExcept() {
        // Both collections are copied into ArrayLists before any unselect call, so the loop walks
        // a fixed list while the model changes. keepSelected.contains is a linear scan, so the
        // cost grows with the product of the two sizes.
        ArrayList allSelected = new ArrayList(dataModel.getSelectedObjects());
        ArrayList keepSelected = new ArrayList(getSelection());
        dataModel.prepareSelectionChange();
        dataModel.beginUpdate();
        Iterator it = allSelected.iterator();
        while (it.hasNext()) {
            SelectableObject obj = (SelectableObject) it.next();
            if (!keepSelected.contains(obj)) {
                dataModel.unselect(obj, this);
            }
        }
        dataModel.endUpdate();
        dataModel.fireSelectionChanged(this);
    }

    // ****************************************************************************
    //                         Methods for highlight
    // ****************************************************************************
    
    /**
     * Creates one menu item for each object type of the selection model.
     */
    public Iterator<ResourceMenuItem> createCycleItems() {
        // Each object type known to the selection model gets one item, labelled with the type
        // name. Clicking it runs selectByType for that type. Mnemonics start at '1' and go up one
        // character per type, in the order the model returns the types.
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);
        
        Collection cycles = dataModel.getObjectTypes();
        if (cycles.size() == 0) {
            // If the model has no object types, an empty iterator is returned and the caller adds
            // nothing.
            return items.iterator();
        }
        
        ResourceMenuItem item;
        String label;
        char mnemonic = '1';
        
        Iterator it = cycles.iterator();
        while (it.hasNext()) {
            ObjectType2 ot = (ObjectType2)it.next();
            label = ot.getName();
            item = new ResourceMenuItem(label, (Resource2)null);
            ToolTipUtils.setTipRecursive(item, label);     
            item.setMnemonic(mnemonic++);
            item.setEnabled(true);
            item.addActionListener(new NamedItemAction(ot));
            items.add(item);
        }
        
        return items.iterator();
    }
    
    /**
     * Selects every object of one type, with this action given as the source of the change.
     */
    class NamedItemAction implements ActionListener {
        private ObjectType2 objectType;
        public NamedItemAction(ObjectType2 objectType) {
            this.objectType = objectType;
        }
        @Override
        public void actionPerformed(ActionEvent ev) {
            dataModel.selectByType(this, objectType);
        }
    }
    
    
    /**
     * Get the menu items for the highlight colors currently in use.
     */
    public Iterator<ResourceMenuItem> createColorItems() {
        // Lists the highlight colors now in use, in this order: the default color as "Default"
        // with mnemonic 'd', then the predefined scheme colors that are in use, then any other
        // used colors. Each entry is removed from the used-color collection once it has an item,
        // so the last loop sees only colors that matched neither the default nor a predefined
        // color.
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);
        
        Collection colors = view.getHighlighter().getUsedColors();
        if (colors.size() == 0) {
            // No colors in use means an empty iterator and an empty submenu.
            return items.iterator();
        }
        
        ResourceMenuItem item;
        String label;
        char mnemonic = '1';
        int index = 0;
        Color c;
        
        ArrayList<Color> predefs = new ArrayList<Color>();
        predefs.addAll(ColorScheme.getInstance().getHighlightColors());
        
        c = ColorScheme.getInstance().getDefaultHighlightColor();
        if (colors.contains(c)) {
            colors.remove(c);
            label = "Default";
            item = new ResourceMenuItem(label, (Resource2)null);
            item.setToggled(false);
            ToolTipUtils.setTipRecursive(item, label);       
            item.setMnemonic('d');
            item.setEnabled(true);
            item.addActionListener(new ColorSelectAction(c));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }
        
        // Add in the predefined highlight colors
        Iterator it = predefs.iterator();
        // index and mnemonic move forward for every predefined color, even those skipped as
        // unused, so a label keeps the color's place in the scheme. With three predefined colors
        // of which only the third is in use, its item is "Color 3" with mnemonic '3'.
        while (it.hasNext()) {
            if (++index > 1) mnemonic++;
            c = (Color)it.next();
            if (!colors.contains(c)) {
                continue;
            }
            colors.remove(c);
            label = "Color " + index;
            item = new ResourceMenuItem(label, (Resource2)null);
            item.setToggled(false);
            ToolTipUtils.setTipRecursive(item, label);            
            item.setMnemonic(mnemonic);
            item.setEnabled(true);
            item.addActionListener(new ColorSelectAction(c));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }
        // After the loop, index equals the number of predefined colors. This increment makes the
        // first leftover color follow them: with three predefined colors it is labelled "Color 4".
        ++index;
        
        // Do remaining highlight colors
        it = colors.iterator();
        while (it.hasNext()) {
            c = (Color)it.next();
            label = "Color " + index++;
            item = new ResourceMenuItem(label, (Resource2)null);
            ToolTipUtils.setTipRecursive(item, label);   
            item.setMnemonic(mnemonic++);
            item.setEnabled(true);
            item.addActionListener(new ColorSelectAction(c));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }
        
        return items.iterator();
    }
    
    /**
     * Holds one color that is in use. Clicking removes that color from the highlighter.
     */
    class ColorSelectAction implements ActionListener {
        private Color color;
        public ColorSelectAction(Color c) {
            color = c;
        }
        @Override
        public void actionPerformed(ActionEvent ev) {
            // Removes this highlight color.
            view.getHighlighter().removeHighlightColor(color);
        }
    }
    
    
    /**
     * Maps each selected object to what a schematic can show, by object type, and adds them to a
     * new list. Objects that can't be shown are counted by cause: pins inside leaf cells, nets
     * inside leaf cells, nets with no pins or ports. Types not handled in the switch are dropped
     * without a count. When any count is non-zero, sentences go into sel_message, and the returned
     * list may be empty.
     */
    public static Collection<SelectableObject> collectSchematicObjects(Collection<SelectableObject> objs, 
            FloorplanSession session, ProjectManager projectManager, StringBuilder sel_message) {
        Collection schm_objs = new ArrayList(objs.size());
        Iterator it = objs.iterator();
        Object obj;
        SelectableObject selObj;
        CellInstance inst;
        CellInstance schmInst;
        ObjectType objectType;
        NetlistTreeView nltv = null;
        int instTermCount = 0;
        int netsInLeaf = 0;
        int unconnectedNets = 0;
        // These names are overwritten on every match, so they hold the last one seen. The messages
        // use them only when the matching count is exactly 1, when that last one is the only one.
        String firstNetInLeafName = "";
        String firstInstTermInLeafName = "";
        String firstUnconnectedNetName = "";

        while (it.hasNext()) {
            obj = it.next();
            selObj = (SelectableObject) obj;
            objectType = (ObjectType) selObj.getObjectType();
            switch (objectType) {
                case INSTANCE:
                    inst = (CellInstance) obj;
                    if (inst.isInsideLeaf()) {
                        // An instance inside a leaf cell is replaced by what getPrimitiveOrSelf
                        // gives for it. Other instances are added as they are.
                        schmInst = session.getNetlist().getPrimitiveOrSelf(inst);
                        schm_objs.add(schmInst);
                    } else {
                        schm_objs.add(inst);
                    }
                    break;
                case INST_TERM:
                    InstTerm instTerm = (InstTerm) obj;
                    inst = instTerm.getInstance();
                    // A pin is added only when its owning instance is outside a leaf cell.
                    // Otherwise it only raises instTermCount and is remembered by hierarchical
                    // name for the message.
                    if (!inst.isInsideLeaf()) {
                        schm_objs.add(instTerm);
                    } else {
                        firstInstTermInLeafName = session.getNetlist().getHierName(instTerm);
                        instTermCount++;
                    }
                    break;
                case XILINX_CLOCK:
                    XilinxClock xclock = (XilinxClock) obj;
                    // Only clock source 0 is looked up. A Terminal source is added directly, an
                    // InstTerm source follows the same leaf-cell rule as the INST_TERM case, and
                    // any other result, null included, adds nothing and counts nothing.
                    HierItem ipHierItem = session.getTiming().getClockMap().getClockSource(xclock, 0);

                    if (ipHierItem instanceof Terminal) {
                        schm_objs.add((Terminal) ipHierItem);
                    } else if (ipHierItem instanceof InstTerm) {
                        instTerm = (InstTerm) ipHierItem;
                        inst = instTerm.getInstance();
                        if (!inst.isInsideLeaf()) {
                            schm_objs.add(instTerm);
                        } else {
                            firstInstTermInLeafName = session.getNetlist().getHierName(instTerm);
                            instTermCount++;
                        }
                    }
                    break;
                case CLOCK_NETWORK:
                case PATH:
                case TERMINAL:
                case PHY_PIN:
                case PHY_PORT:
                case BUS_PORT:
                case BUS_PIN:
                case BUS_NET:
                case NETLIST:
                case PORT:
                case PORT_BUS:
                case FLOORPLAN:
                    schm_objs.add(selObj);
                    break;
                case BUS_PATHS:
                    BusPathGroup.BusPath paths = (BusPathGroup.BusPath) selObj;
                    schm_objs.addAll(paths.getPaths());
                    break;
                case NET:
                    Net net = (Net) obj;
                    inst = session.getNetlist().getParentInstance(net);
                    // A net whose parent instance is a leaf cell, or lies inside one, is counted
                    // as in a leaf. A net with no parent instance skips that test and is judged
                    // only by its pin and port counts.
                    if (inst != null && (inst.isInsideLeaf() || inst.isLeafCell())) {
                        firstNetInLeafName = session.getNetlist().getHierName(net);
                        netsInLeaf++;
                    } else if (net.getPinCount() > 0 || net.getPortCount() > 0) {
                        // only add non-empty nets to the schematic
                        schm_objs.add(net);
                    } else {
                        firstUnconnectedNetName = net.getName();
                        unconnectedNets++;
                    }
                    break;
                case NET_SEGMENT:
                    // The count is saved before the segment's net is checked. If it didn't grow,
                    // the segment is not in a leaf, so the segment itself is added. That also
                    // holds when it has no net or its net has no parent instance.
                    int netsInLeafBefore = netsInLeaf;
                    net = ((Floorplan) obj).getNet();
                    if (net != null) {
                        inst = session.getNetlist().getParentInstance(net);
                        if (inst != null && (inst.isInsideLeaf() || inst.isLeafCell())) {
                            firstNetInLeafName = session.getNetlist().getHierName(net);
                            netsInLeaf++;
                        }
                    }
                    if (netsInLeaf == netsInLeafBefore) {
                        schm_objs.add(selObj);
                    }
                    break;
                case DEBUG_CHANNEL:
                    ProbeBit probe = (ProbeBit) obj;
                    Net probeBitnet = probe.getNet();
                    InstTerm probeBitPin = probe.getPin();
                    // The probe's net is found in this order: the probe's own net, then the net of
                    // its pin, then the net of its source.
                    if (probeBitnet == null && probeBitPin != null) {
                        probeBitnet = probeBitPin.getNet();
                    }
                    if (probeBitnet == null) {
                        probeBitnet = probe.getSource().getNet();
                    }
                    if (probeBitnet != null) {
                        // The netlist view is looked up once, from the first probe net that is
                        // found, and is reused for every later probe in the same call.
                        if (nltv == null) {
                            nltv = projectManager.getNetlistForElem(probeBitnet);
                        }
                        schm_objs.add(probeBitnet);
                        
                        LineCollector c = new LineCollector();
                        // Next to the net itself, the items that the LineCollector gathers from
                        // the net's hierarchical element are added one by one.
                        probeBitnet.getHierElement(nltv).collectLines(probeBitnet, c);
                        HierIterator itr = c.getItems();
                        c.markVisited(probeBitnet);
                        
                        while (itr.hasNext()) {
                            schm_objs.add(itr.nextItem());
                        }
                    }
                    // The probe pin is added whether or not a net was found.
                    if (probeBitPin != null) {
                        schm_objs.add(probeBitPin);
                    }
                    break;
                default:
                    break;
            }
        }
        // Each cause adds one sentence: the single-object form with the name, or the plural form
        // with the count. A closing sentence then follows. It says the schematic could not be
        // generated when nothing was collected, names the leaf-cell limit when any leaf counts
        // exist, and otherwise names unconnected nets. For example, one unconnected net n1 next to
        // a shown instance gives "Net 'n1' does not have any connections to pins. Unconnected nets
        // cannot be displayed in the schematic."
        if (instTermCount > 0 || netsInLeaf > 0 || unconnectedNets > 0) {
            if (unconnectedNets > 0) {
                if (unconnectedNets == 1) {
                    sel_message.append("Net '" + firstUnconnectedNetName + "' does not have any connections to pins.");
                } else {
                    sel_message.append(unconnectedNets).append(" selected nets does not have any connections to pins.");
                }
            }

            if (instTermCount > 0) {
                if (instTermCount == 1) {
                    sel_message.append("Pin '" + firstInstTermInLeafName + "' is inside a leaf cell.");
                } else {
                    sel_message.append(instTermCount).append(" selected pins are inside leaf cells.");
                }
            }
            if (netsInLeaf > 0) {
                if (netsInLeaf == 1) {
                    sel_message.append("Net '" + firstNetInLeafName + "' is inside a leaf cell.");
                } else {
                    sel_message.append(netsInLeaf).append(" selected nets are inside leaf cells.");
                }
            }

            if (schm_objs.size() == 0) {
                sel_message.append(" Schematic could not be generated.");
            } else if (netsInLeaf > 0 || instTermCount > 0) {
                sel_message.append(" Nets and pins inside leaf cells cannot be displayed in the schematic.");
            } else {
                sel_message.append(" Unconnected nets cannot be displayed in the schematic.");
            }
        }
        return schm_objs;
    }

    /**
     * Checks objects in order and stops at the first one whose type is in the switch. A NETLIST
     * object decides the result by whether its tree view is empty; any other listed type returns
     * true. Unlisted types are skipped, so an empty collection, or one with only unlisted types,
     * returns false.
     */
    public static boolean containsSchematicObjects(Collection<SelectableObject> objs) {
        boolean result = false;
        Iterator it = objs.iterator();
        Object obj;
        SelectableObject selObj;
        ObjectType objectType;
        while (it.hasNext()) {
            obj = it.next();
            selObj = (SelectableObject) obj;
            objectType = (ObjectType) selObj.getObjectType();
            switch (objectType) {
                case NETLIST:
                    NetlistTreeView nltv = (NetlistTreeView) obj;
                    return !nltv.isEmpty();
                case INSTANCE:
                case INST_TERM:
                case CLOCK_NETWORK:
                case PATH:
                case TERMINAL:
                case BUS_PORT:
                case BUS_PIN:
                case BUS_NET:
                case NET:
                case PORT:
                case PORT_BUS:
                case NET_SEGMENT:
                    return true;
                default:
                    break;
            }
        }
        return result;
    }
    
    
    /**
     * Deferred with invokeLater, so the highlight runs after the current event has finished.
     * Inside the lambda, this is the action itself, and it is passed as the source when the menu's
     * objects are removed from the selection.
     */
    private class HighlightColorAction implements ActionListener {
        private Color c;
        private Collection<SelectableObject> objects;
        public HighlightColorAction(Color c, Collection<SelectableObject> object) {
            this.c = c;
            this.objects = object;
        }
        @Override
        public void actionPerformed(ActionEvent ev) {
            SwingUtilities.invokeLater(() -> {
                if (m_excludeReused && getSelection() != null) {
                    view.getSelectionModel().removeObjects(getSelection().iterator(), this);
                }
                
                // A null collection is replaced by the current selection and kept in the field.
                // Later clicks on the same item then reuse that collection rather than reading the
                // selection again.
                if (objects == null) {
                    objects = view.getSelectionModel().getSelectedObjects();
                }

                // Make this the current highlight color
                view.getHighlighter().setCurrentColor(c);
                // The schematic path is taken only when no background task is running and the
                // schematic feature is enabled. Otherwise the objects are highlighted in place and
                // the display is refreshed. The current color is set first so both paths use it.
                if (!AppEnvironment.isTaskRunning() && isSchematicEnabled()) {
                    view.getHighlighter().highlightInSchematic(view.getWindow(), 
                            view.getDesign(),
                            objects);
                } else {
                    view.getHighlighter().highlight(objects);
                    resources.refreshDisplay();
                }
            });
        }
    }
    
    /**
     * Unlike the highlight and mark actions, this one runs directly in the listener, without
     * invokeLater. Only TimingPath objects add anything: their cells, nets and floorplans whose
     * IS_REUSED property is false. Every other object type is ignored.
     */
    private class HighlightNonReusedAction implements ActionListener {
        private Color nonReusedColor;
        private Collection<SelectableObject> objects;
        public HighlightNonReusedAction(Color c, Collection<SelectableObject> objs) {
            this.nonReusedColor = c;
            this.objects = objs;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            final Collection<SelectableObject> nonReusedObjs = new ArrayList<>();

            if (m_excludeReused && getSelection() != null) {
                view.getSelectionModel().removeObjects(getSelection().iterator(), this);
            }
            if (objects == null) {
                objects = view.getSelectionModel().getSelectedObjects();
            }
            
            view.getHighlighter().setCurrentColor(nonReusedColor);
            TclObjectView tclObjectView = new TclObjectView(view.getSession().getProject());
            // The casts require IS_REUSED to come back as a Boolean for every cell, net and
            // floorplan of the path.
            for (SelectableObject obj : objects) {
                if (obj instanceof TimingPath) {
                    for (CellInstance pathCell : ((TimingPath)obj).getCells()) {
                        if (!(boolean)tclObjectView.getProperty(pathCell, "IS_REUSED")) {
                            nonReusedObjs.add(pathCell);
                        }
                    }
                    for (ui.data.ahier.Net pathNet : ((TimingPath)obj).getNets()) {
                        if (!(boolean)tclObjectView.getProperty(pathNet, "IS_REUSED")) {
                            nonReusedObjs.add(pathNet);
                        }
                    }
                    
                    for (Floorplan pathFp : ((TimingPath)obj).getFloorplans(view.getNetlist())) {
                        if (!(boolean)tclObjectView.getProperty(pathFp, "IS_REUSED")) {
                            nonReusedObjs.add(pathFp);
                        }
                    }
                }
            }
            // The non-reused color was made current before the filtering. Layout and then display
            // are refreshed after the highlight.
            view.highlightObjects(nonReusedObjs);
            resources.refreshLayout();
            resources.refreshDisplay();
        }
    }
    

    /**
     * Spreads the cycle colors across the objects selected in the given window, then refreshes
     * layout and display.
     */
    private class CycleColorAction implements ActionListener {
        private ProjectDesignWindow window;
        public CycleColorAction(ProjectDesignWindow window) {
            this.window = window;
        }
            
        @Override
        public void actionPerformed(ActionEvent ev) {
            applyCycleColors(window, 
            			     window.getSelectionModel().getSelection());
            resources.refreshLayout();
            resources.refreshDisplay();
        }
            
        /**
         * Apply highlight colors to the selected objects.
         */    
        public void applyCycleColors(ProjectDesignWindow dw, Collection<SelectableObject> objs) {
            // Objects that the highlighter can highlight take cycle colors in turn, and objects it
            // can't highlight don't use up a color. With three cycle colors and objects A, B (not
            // highlightable), C and D, A gets color 0, C color 1 and D color 2; a fifth object
            // would wrap back to color 0. Only timing paths put members into a color group: the
            // path's cells, nets and floorplans that are not reused.
            Color c;
            ArrayList<SelectableObject> objectList;
            
            TclObjectView tclObjectView = new TclObjectView(dw.getSession().getProject());
            
            ObjectHighlighter highlighter = dw.getHighlighter();
            ArrayList colors = highlighter.getCycleColors();
            // Group all the objects according to their highlight color
            int numSets = highlighter.getCycleColors().size();
            int currentColorId = 0;
            
            Map<Color, ArrayList<SelectableObject>> colorGroups = new HashMap();
            boolean validForHighlight = false;
            for (SelectableObject obj : objs) {
                if (!highlighter.canHighlight(obj)) {
                    continue;
                }
                
                // The modulo wraps the color index. It divides by numSets, so at least one cycle
                // color must exist once any object can be highlighted.
                currentColorId = (currentColorId % numSets);
                c = (Color)colors.get(currentColorId);
                
                objectList = colorGroups.get(c);
                if (objectList == null) {
                    objectList = new ArrayList<>();
                    colorGroups.put(c, objectList);
                }
                
                if (obj instanceof TimingPath) {
                    for (CellInstance pathCell : ((TimingPath)obj).getCells()) {
                        if (!(boolean)tclObjectView.getProperty(pathCell, "IS_REUSED")) {
                            objectList.add(pathCell);
                        }
                    }
                    for (ui.data.ahier.Net pathNet : ((TimingPath)obj).getNets()) {
                        if (!(boolean)tclObjectView.getProperty(pathNet, "IS_REUSED")) {
                            objectList.add(pathNet);
                        }
                    }
                    
                    for (Floorplan pathFp : ((TimingPath)obj).getFloorplans(dw.getNetlist())) {
                        if (!(boolean)tclObjectView.getProperty(pathFp, "IS_REUSED")) {
                            objectList.add(pathFp);
                        }
                    }
                }
                
                validForHighlight = true;
                ++currentColorId;
            }
            
            // If no object could be highlighted, the method returns before a transaction is
            // opened.
            if (!validForHighlight) {
                return;
            }
            
            // Now apply all the highlight operations in one transaction
            highlighter.beginTransaction();
            // Groups are applied in cycle-color order inside one highlighter transaction. Colors
            // whose group is missing or empty are skipped.
            Iterator<Color> it = highlighter.getCycleColors().iterator();
            while (it.hasNext()) {
                c = it.next();
                objectList = colorGroups.get(c);
                if (objectList == null || objectList.size() == 0) {
                    continue;
                }
                
                // Apply the color to this group of objects
                highlighter.highlightWithColor(objectList, c);
            }
            highlighter.endTransaction();
        }
    }
    
    

    /**
     * Get the available highlight cycle index selections.
     */
    public Iterator<ResourceMenuItem> createHighlightCycleItems(Collection<SelectableObject> objs) {
        // The list starts with the cycle-colors command, then one "Color n" item per cycle color,
        // numbered from 1 with mnemonics from '1'. Each color item gets its own
        // HighlightColorAction over objs, where null means the selection at click time.
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);
        
        Color c;
        ResourceMenuItem item;
        String label;
        int index = 1;
        char mnemonic = '1';
        
        Iterator it = view.getHighlighter().getCycleColors().iterator();
        
        items.add(createItem(CommandId.HIGHLIGHT_CYCLE_COLORS));

        while (it.hasNext()) {            
            c = (Color)it.next();
            label = "Color " + index++;
            item = new ResourceMenuItem(label, (Resource2)null);
            item.setToggled(false);
            ToolTipUtils.setTipRecursive(item, label);            
            item.setMnemonic(mnemonic++);
            item.setEnabled(true);
            item.addActionListener(new HighlightColorAction(c, objs));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }

        return items.iterator();
    }
    
    /**
     * Built like createHighlightCycleItems, but the first item runs CycleColorAction over this
     * window's selection, with its tooltip taken from the resource description. Each color item
     * runs HighlightNonReusedAction, which highlights only the non-reused parts of timing paths.
     */
    public Iterator<ResourceMenuItem> createNonReusedCycleItems(Collection<SelectableObject> objs) {
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);
        
        Color c;
        ResourceMenuItem item;
        String label;
        int index = 1;
        char mnemonic = '1';
        
        Iterator it = view.getHighlighter().getCycleColors().iterator();
        
        String nonReusedHighlightCycleLabel = "Highlight Non-Reused Cycle Colors";
        item = new ResourceMenuItem(nonReusedHighlightCycleLabel, Strings2.SelectMenu_HIGHLIGHT_NON_REUSED_CYCLE_COLORS);
        item.setToggled(false);
        ToolTipUtils.setTipRecursive(item, Strings2.SelectMenu_HIGHLIGHT_NON_REUSED_CYCLE_COLORS.getDescription());
        item.setEnabled(true);
        item.addActionListener(new CycleColorAction(view));
        items.add(item);

        while (it.hasNext()) {            
            c = (Color)it.next();
            label = "Color " + index++;
            item = new ResourceMenuItem(label, (Resource2)null);
            item.setToggled(false);
            ToolTipUtils.setTipRecursive(item, label);            
            item.setMnemonic(mnemonic++);
            item.setEnabled(true);
            item.addActionListener(new HighlightNonReusedAction(c, objs));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }

        return items.iterator();
    }
    
    
    //==========================================================================
    //  MARK
    //==========================================================================
    
    private class MarkColorAction implements ActionListener {
        /**
         * The mark color is kept here and passed straight to the mark calls. Unlike
         * HighlightColorAction, this action does not change a current color.
         */
        private Color c;
        private Collection<SelectableObject> objects;
        public MarkColorAction(Color c, Collection<SelectableObject> object) {
            this.c = c;
            this.objects = object;
        }
        @Override
        public void actionPerformed(ActionEvent ev) {
            // Same order as HighlightColorAction: removal of the excluded objects, then the null
            // fallback to the selection, then the schematic check. In the non-schematic path,
            // layout and display are refreshed after marking.
            SwingUtilities.invokeLater(() -> {
                if (m_excludeReused && getSelection() != null) {
                    view.getSelectionModel().removeObjects(getSelection().iterator(), this);
                }
                if (objects == null) {
                    objects = view.getSelectionModel().getSelectedObjects();
                }
                if (!AppEnvironment.isTaskRunning() && isSchematicEnabled()) {
                    view.getSelectionModel().markInSchematic(view.getWindow(), 
                            view.getDesign(),
                            objects,
                            c);
                } else {
                    view.getSelectionModel().mark(objects, c, view);
                    resources.refreshLayout();
                    resources.refreshDisplay();
                }
            });
        }
    }
    /**
     * Get the available mark cycle index selections.
     */
    public Iterator<ResourceMenuItem> createMarkCycleItems(Collection<SelectableObject> objs) {
        // Same layout as createHighlightCycleItems, but the colors come from the selection model's
        // mark colors and each item runs a MarkColorAction.
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);
        
        Color c;
        ResourceMenuItem item;
        String label;
        int index = 1;
        char mnemonic = '1';
        
        Iterator it = view.getSelectionModel().getMarkColors().iterator();
        
        items.add(createItem(CommandId.MARK_CYCLE_COLORS));

        while (it.hasNext()) {            
            c = (Color)it.next();
            label = "Color " + index++;
            item = new ResourceMenuItem(label, (Resource2)null);
            item.setToggled(false);
            ToolTipUtils.setTipRecursive(item, label);            
            item.setMnemonic(mnemonic++);
            item.setEnabled(true);
            item.addActionListener(new MarkColorAction(c, objs));
            item.setIcon(new BorderIcon(c));
            items.add(item);
        }

        return items.iterator();
    }
    
    
    /**
     * Return true if the given object is a VorPlex instance object.
     */
    public static boolean isVorplexInstance(SelectableObject obj) {
        // True only for the six instance object types listed. Every other type falls through to
        // false.
        ObjectType objectType = (ObjectType) obj.getObjectType();
        switch (objectType) {
            case VORPLEX_TILE_INSTANCE:
            case VORPLEX_BEL_INSTANCE:
            case VORPLEX_MEGATILE_INSTANCE:
            case VORPLEX_MUX_INSTANCE:
            case VORPLEX_SITE_INSTANCE:
            case VORPLEX_HIER_INSTANCE:
                return true;
        }
        return false;
    }
    
    
    /**
     * Return true if the given object is instance of the VorPlex pin object.
     */
    public static boolean isVorplexPin(SelectableObject obj) {
        // True only for the five pin object types listed. Every other type falls through to false.
        ObjectType objectType = (ObjectType) obj.getObjectType();
        switch(objectType) {
            case VORPLEX_MEGATILE_PIN:
            case VORPLEX_TILE_PIN:
            case VORPLEX_SITE_PIN:
            case VORPLEX_BEL_PIN:
            case VORPLEX_HIER_PIN:
                return true;
        }
        return false;        
    }

    /**
     * The highlight and mark actions call this to choose between the schematic path and the
     * in-place path. A subclass may override it.
     */
    protected boolean isSchematicEnabled() {
        return FeatureFlags.isSchematicEnabled();
    }

  /**
   * This method and createCommandItem both hand the window and command to createItemFor and return
   * its item unchanged.
   */
  public static ResourceMenuItem createMenuItem(ProjectDesignWindow view, CommandId command) {
    return createItemFor(view, command);
  }

  public static ResourceMenuItem createCommandItem(ProjectDesignWindow view, CommandId command) {
    return createItemFor(view, command);
  }

  /** Items after the standard ones: find and show in tree. */
  public void addExtraItems(JPopupMenu menu) {
    // The find item and the show-in-tree item are added in that order, below whatever the caller
    // has already added.
    addItem(menu, getFindItem());
    addItem(menu, getShowInTreeItem());
  }

  /** The menu for the objects: selection items and the highlight menu. */
  public JPopupMenu build() {
    // The routing actions come first, then the highlight submenu. The highlight submenu gets a
    // non-null copy of this menu's objects, so its items act on those objects and not on the
    // selection at click time.
    JPopupMenu menu = new ResourcePopupMenu();
    addSelectionActions(menu);
    addHighlightMenu(menu, new java.util.ArrayList<SelectableObject>(getSelection()));
    return menu;
  }

  /** The Select submenu: drivers, loads, nets, pins, cells, ports and the hierarchy relatives. */
  public ResourceMenu createSelectMenu() {
    // Holds nine query items: driver, loads, nets, pins, cells, ports, parent, children and leaf
    // cells. The site, BEL, tile, pblock, clock-region, bank and timing-path items are not
    // included here.
    ResourceMenu menu = new ResourceMenu("Select", (Resource2) null);
    for (JMenuItem item : new JMenuItem[] { getSelectDriverItem(), getSelectLoadsItem(), getSelectNetsItem(), getSelectPinsItem(),
        getSelectCellsItem(), getSelectPortsItem(), getSelectParentItem(), getSelectChildrenItem(), getSelectLeavesItem() }) {
      menu.add(item);
    }
    return menu;
  }

  /** The Highlight submenu with one item per highlight color. */
  public JMenu getHighlightMenu() {
    // The items come from createColorItems, so each entry is a color already in use, and clicking
    // it removes that color from the highlighter.
    ResourceMenu menu = new ResourceMenu("Highlight", (Resource2) null);
    java.util.Iterator<ResourceMenuItem> items = createColorItems();
    while (items.hasNext()) {
      menu.add(items.next());
    }
    return menu;
  }

  public ResourceMenuItem getSelectDriverItem() {
    // The query is built and sent through bracketItem, so the item is disabled when the menu's
    // objects give an empty query.
    return bracketItem("Select Driver", "show_objects -name driver [get_pins -leaf -filter {DIRECTION == OUT} -of_objects", "]");
  }

  public ResourceMenuItem getSelectLoadsItem() {
    return bracketItem("Select Loads", "show_objects -name loads [get_pins -leaf -filter {DIRECTION == IN} -of_objects", "]");
  }

  public ResourceMenuItem getSelectNetsItem() {
    return bracketItem("Select Nets", "select_objects [get_nets -of_objects", "]");
  }

  public ResourceMenuItem getSelectPinsItem() {
    return bracketItem("Select Pins", "select_objects [get_pins -of_objects", "]");
  }

  public ResourceMenuItem getSelectCellsItem() {
    return bracketItem("Select Cells", "select_objects [get_cells -of_objects", "]");
  }

  public ResourceMenuItem getSelectSitesItem() {
    return bracketItem("Select Sites", "select_objects [get_sites -of_objects", "]");
  }

  public ResourceMenuItem getSelectBelsItem() {
    return bracketItem("Select BELs", "select_objects [get_bels -of_objects", "]");
  }

  public ResourceMenuItem getSelectTilesItem() {
    return bracketItem("Select Tiles", "select_objects [get_tiles -of_objects", "]");
  }

  public ResourceMenuItem getSelectPortsItem() {
    return bracketItem("Select Ports", "select_objects [get_ports -of_objects", "]");
  }

  public ResourceMenuItem getSelectPblocksItem() {
    return bracketItem("Select Pblocks", "select_objects [get_pblocks -of_objects", "]");
  }

  public ResourceMenuItem getSelectClockRegionsItem() {
    return bracketItem("Select Clock Regions", "select_objects [get_clock_regions -of_objects", "]");
  }

  public ResourceMenuItem getSelectBanksItem() {
    return bracketItem("Select I/O Banks", "select_objects [get_iobanks -of_objects", "]");
  }

  public ResourceMenuItem getSelectPathsItem() {
    return bracketItem("Select Timing Paths", "select_objects [get_timing_paths -through", "]");
  }

  public ResourceMenuItem getSelectParentItem() {
    // The closing "]]" ends both nested brackets. With an object query Q, the command is
    // "select_objects [get_cells -of_objects [get_property PARENT Q]]".
    return bracketItem("Select Parent", "select_objects [get_cells -of_objects [get_property PARENT", "]]");
  }

  public ResourceMenuItem getSelectChildrenItem() {
    return bracketItem("Select Children", "select_objects [get_cells -hierarchical -filter {IS_PRIMITIVE} -of_objects", "]");
  }

  public ResourceMenuItem getSelectLeavesItem() {
    return bracketItem("Select Leaf Cells", "select_objects [get_cells -hierarchical -filter {IS_PRIMITIVE} -of_objects", "]");
  }

  /** An item that runs a Tcl command whose innermost query takes the objects of the menu. */
  protected ResourceMenuItem bracketItem(String label, final String open, final String close) {
    // The object query is computed once, when the item is built, so later changes to the selection
    // don't change what the item sends. The command is open, a space, the query and close; with
    // query Q, the nets item sends "select_objects [get_nets -of_objects Q]".
    final String targets = objectQuery(getSelection());
    ResourceMenuItem item = new ResourceMenuItem(label, (Resource2) null);
    item.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        TclCommandManager.getInstance().evalSafely(open + " " + targets + close);
      }
    });
    // An empty query leaves the item disabled, so the command never runs without objects.
    item.setEnabled(!targets.isEmpty());
    return item;
  }

  public ResourceMenuItem getFindItem() {
    return createItem(StandardCommand.FIND);
  }

  public ResourceMenuItem getShowInTreeItem() {
    return createItem(CommandId.SHOW_HIERARCHY);
  }

  public void addExportItems(JPopupMenu menu) {
    // Both export commands go through addItem and not menu.add.
    addItem(menu, createItem(CommandId.EXPORT_NETLIST));
    addItem(menu, createItem(CommandId.EXPORT_CONSTRAINTS));
  }

  public JMenuItem getHighlightRouteItem() {
    // A fixed Tcl command sent through tclItem that names cyan as the highlight color.
    return tclItem("Highlight Route", "highlight_objects -color cyan");
  }

  public JMenuItem getDeleteItem() {
    return deleteItem();
  }

  public void addSelectItems(JPopupMenu menu) {
    // Adds the whole Select submenu from createSelectMenu as a single entry.
    menu.add(createSelectMenu());
  }

  public ResourceMenuItem getHighlightItem() {
    return tclItem("Highlight", "highlight_objects");
  }

  /**
   * Gives the same item as getHighlightItem, so both names run the plain highlight_objects
   * command.
   */
  public ResourceMenuItem highlightItem() {
    return getHighlightItem();
  }

  /**
   * The remove entry is the unhighlight-selection command item.
   */
  public ResourceMenuItem getRemoveItem() {
    return createUnhighlightSelectionItem();
  }

}
