/*
 * Shows and edits the properties of one cell instance as a set of tabs: a general form, nets, cell
 * pins, children, a truth table or INIT-value table, statistics, power, timing arcs, and debug
 * core options and ports. initContent builds every panel once, before any instance is set.
 * onObjectSet then takes a new instance, renumbers the tab indices held in fields (tabs not shown
 * get -1) and refills each panel, while statistics load through showWhenReady and appear only if
 * the same instance is still current. The base dialog asks getItemCount, createItemPanel,
 * getItemTitle and getItemLabelKey about those indices, so onObjectSet must run before their
 * values mean anything. Edits are applied in onItemSelected (fixed placement, debug core options,
 * power), and onItemClosed reloads the instance to drop them.
 */
package ui.dlg.instprop;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ui.bdcmd.CellUnplacer;
import ui.bdcmd.DebugCoreManager;
import ui.bdcmd.ProjectAttrCommands;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugCoreInst;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.FeatureFlags;
import ui.data.common.SourceInfo;
import ui.data.common.XmlNode;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.InstTerm;
import ui.data.netlist.iter.SinkIterator;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.clockdomain.DebugPortTablePanel;
import ui.dlg.k.editors.ConnectorEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dlg.instterm.PowerPropPanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.dlg.instterm2.RouteTreeFlatPanel;
import ui.dlg.popup.FloorplanLabel;
import ui.dlg.popup.GroupLabel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.tclobject.TclObjectView;
import ui.e.icon.Icons;

/**
 * Displays properties of a CellInstance in tabbed form
 */
public class InstancePropPanel extends PropertyPanelsDialog {

   /**
    * The general form is always tab 0, and every dispatch method tests it before any of the
    * dynamic indices.
    */
   private final static int GENERAL_TAB = 0;
      
   /**
    * Passed to createPanel in initContent. onObjectSet counts on from this value, so no dynamic
    * tab ever gets index 1.
    */
   private final static int NO_TAB = 1;

   //------------------------------------
   // Tab indices, -1 if the tab is not shown
   private int statisticsTab = 2, 
               cellPinsTab   = 3,
               childrenTab   = 4,
               truthTableTab = 4,
               netsTab       = 5,
               timingArcsTab = 6,
               powerTab      = -1;

   // Two debug core tabs
   private int debugCoreOptionsTab = -1,
               debugPortsTab       = -1;

   // Initial tab count depends on the feature flag
   private int pageIdWithoutFeature = 7;
   private int pageIdWithFeature    = 8;

   /**
    * The starting count is 8 with the feature flag on and 7 with it off; onObjectSet replaces it
    * with the count it computes.
    */
   private int tabCount = isFeatureEnabled() ? pageIdWithFeature : pageIdWithoutFeature;

   /**
    * Set by onObjectSet and read by almost every fill, refresh and apply method; many of them
    * dereference it with no null check, so they can run only after an instance has been set.
    */
   private CellInstance   currentObject;  // object being edited on the property sheet

   //------------------------------------
   // Top level container
   private StatisticsTablePanel   generalPanel;
   
   //------------------------------------
   private ResourceTextField  nameField;        // full name    <-> hierarchical name
   /**
    * Shows the master name, or "<hidden>" when the hierarchy hides the instance.
    */
   private ResourceTextField  referenceNameField;
      
   private JLabel          parentLabel;
   /**
    * Shows the visible parent taken from the hierarchy; with no hierarchy it is given the instance
    * itself.
    */
   private GroupLabel      parentField;      // parent       <-> visible parent
   
   private JLabel          pblockLabel;
   /**
    * Built only when panelContext was non-null when the form was built; refreshGeneralFields tests
    * it for null before use.
    */
   private FloorplanLabel  pblockField;
   
   private JLabel          typeLabel;   
   private ResourceTextField       typeField;         // instance type
   
   // Debug core attributes
   private JLabel          debugCoreTypeLabel;
   /**
    * Filled with the debug core type name and shown only when findDebugCore finds a core.
    */
   private ResourceTextField       debugCoreTypeField;
   
   private JLabel          tileLabel;
   private FamilyEditor    tileField;
   
   private RecordableLabel   ioBankLabel;
   /**
    * Shown only when the place service returns an I/O bank for the instance.
    */
   private PackageInfoEditor ioBankField;
   
   private JLabel          clockRegionLabel;   
   /**
    * Shown only when the instance has a site and that site has a clock region.
    */
   private ResourceEditor  clockRegionField;
   
   private JLabel          siteLabel;
   private SiteEditor      siteField;         
   
   private JPanel          sitePanel;
   
   /**
    * Its own visible flag is set to the opposite of the site row's, and isFixedSelected reads that
    * flag first to choose which Fixed box holds the user's choice.
    */
   private CheckBox        siteFixedCheck;
   
   private JLabel          belLabel;
   private ConnectorEditor belField;         
   
   private JPanel          belPanel;
   
   /**
    * Shown with the BEL row; when the site box's flag is cleared, isFixedSelected reads this box
    * instead.
    */
   private CheckBox        belFixedCheck;
   
   // Tab panels
   private InstTermPinsPanel  cellPinsPanel;

   private InstanceTablePanel childrenPanel;
   
   private JPanel           truthTablePanel;
   /**
    * Shared by the truth table and the INIT-value table. fillInitTable runs after fillTruthTable,
    * so when both apply the INIT model wins. In truth mode the last column header holds the
    * equation that Copy and editLutEquation read.
    */
   FilterableTable2         lutTable;
   private ResourceJButton  editLutButton;
    
   private NetTable           netsPanel;
    
   //----------
   private ResourceTextField netCountField;
   private ResourceTextField pinCountField;
   /**
    * Visible only in a read-only context.
    */
   private ResourceTextField reusedStatusField;

   //---------
   // Boundary optimization option
   private CheckBox        boundaryOptCheck;
   // Import tag
   private ResourceTextField       importTagField;
   
   /**
    * Baselines for isBoundaryOptModified, isImportTagModified and the apply methods; a value is
    * sent only when the field differs from its baseline.
    */
   private boolean         boundaryOptInitial;
   private String          importTagInitial;
   
   // Debug core options
   private OptionPanel       debugCoreOptionsPanel;
   /**
    * Option set of the core found for the instance, kept so that hasOptionsChanged checks the same
    * set that fillDebugCoreOptions loaded.
    */
   private CommonOptionSet   debugCoreOption;
   
   private DebugPortTablePanel debugPortsPanel;

   // Timing Arcs
   private RouteTreeFlatPanel timingArcsPanel;

   // Power Table
   private PowerPropPanel powerPanel;
   
   // Statistics
   private XmlNode  loadedContent;
   
    public InstancePropPanel(FloorplanView frame, Component parent){
        super(frame, parent);
    }
    @Override
    public void initContent(){
        buildGeneralPanel();
        createCellPinsPanel();
        createChildrenPanel();
        createTruthTablePanel();
        createNetsPanel();
        
        initStatisticsPanel();
        createPanel(NO_TAB);
        
        createDebugCoreOptionsPanel();
        createDebugPortsPanel();
        
        createPowerPanel();
        
        createTimingArcsPanel();
    
    }

    @Override
    public void onObjectSet(SelectableObject obj){
    
        // Starts at 1 and each shown tab takes a pre-incremented value, so numbering begins at 2
        // and index ends on the last tab used.
        int index = 1;
        
        currentObject = (CellInstance)obj;

        updateHierarchy(currentObject);
        
        ensureInitialized();

        refreshPower();

        // The timing arcs panel is refreshed before the timing arcs tab is decided.
        refreshTimingArcs();
        
        // The power tab needs a power panel (made only for synthesized or implemented projects)
        // and an object the panel can edit.
        boolean isPowerEdit = powerPanel != null && powerPanel.isEditable(obj);

        // Truth table and INIT values share one tab, so either one is enough to show it.
        boolean hasTT = isTruthTableMode() || hasInitValues();

        // Primitive layout: power (if editable), nets, timing arcs (if there is a panel), cell
        // pins, then truth table. For example, with power off, the feature off and a truth table:
        // nets 2, pins 3, truth table 4.
        if(currentObject.isPrimitive()){
            // Primitives get no statistics or children tab, and findDebugCore returns null for
            // them, so those tabs and both debug tabs are set to -1 and match no real index in the
            // dispatch methods.
            statisticsTab = -1;
            childrenTab   = -1;
            
            powerTab = isPowerEdit ? ++index : -1;
            
            netsTab = ++index;
            
            timingArcsTab = timingArcsPanel != null ? ++index : -1;

            cellPinsTab = ++index;
            
            debugCoreOptionsTab = -1;
            debugPortsTab = -1;

            truthTableTab = hasTT ? ++index : -1;
        }
        else{
            // Non-primitive layout: debug options and ports (if a core is found), statistics,
            // power, nets, timing arcs, cell pins, children, truth table. For example, with a
            // core, editable power, no timing panel and no truth table: debug 2 and 3, statistics
            // 4, power 5, nets 6, pins 7, children 8, giving tabCount 9.
            DebugCoreInst e = findDebugCore();
            
            if(e != null){
                debugCoreOptionsTab = ++index;
                debugPortsTab       = ++index;
            }
            else{
                debugCoreOptionsTab = -1;
                debugPortsTab       = -1;
            }
            
            statisticsTab = ++index;

            powerTab = isPowerEdit ? ++index : -1;
            
            netsTab = ++index;
            
            timingArcsTab = timingArcsPanel != null ? ++index : -1;

            cellPinsTab   = ++index;
            childrenTab   = ++index;
            
            truthTableTab = hasTT ? ++index : -1;
        }
        
        // Indices run from 0 to index, so the count is index + 1; a last tab of 4 gives 5. No tab
        // is ever given index 1 here, so the dispatch methods hand index 1 to the base class.
        tabCount = index + 1;

        // The fills run after renumbering. fillCellPins and fillNets also write the pin and net
        // counts on the general form.
        refreshGeneralFields();
        
        fillCellPins();
        
        refreshChildren();
                
        fillTruthTable();
        
        // Runs after fillTruthTable and replaces the lutTable model whenever INIT values parse to
        // at least one pair.
        fillInitTable();
        
        fillNets();
        
        // This code changes the statistics panel only in showLoader, when the loaded result
        // arrives.
        startSiteLoad();
        
        updatePanelContent(currentObject);
        
        fillDebugCoreOptions();
        fillDebugPorts();
        
        // The button follows truth mode, the same test that adds the edit item to the header
        // popup.
        editLutButton.setVisible(isEditLutVisible());
    }

    /**
     * Lays out the general form one row at a time, bumping row after each row so the fields stack
     * in order. Name, parent and reference name are always built. Pblock and everything from Type
     * down are built only when panelContext is non-null, so those fields stay null otherwise.
     */
    private void buildGeneralPanel(){
        
        String title;
        
        generalPanel = new StatisticsTablePanel();
        FormPanel kit = generalPanel.getTable();
        
        int row = 0;

        title = "Name: ";
        nameField = kit.addTextFieldWithLabel(0, row++, title, "", false);
   
        title = "Parent: ";
        parentLabel = kit.addLabel(0, row, title);
        parentField = new GroupLabel(context2, parentComponent); 
        kit.addComponentRow(1, row++, parentField, false);
        parentLabel.setLabelFor(parentField);
   
        if(panelContext != null){
            title = "Pblock: ";
            pblockLabel = kit.addLabel(0, row, title);
            pblockField = new FloorplanLabel(context2, parentComponent); 
            kit.addComponentRow(1, row++, pblockField, false);
            pblockLabel.setLabelFor(pblockField);
        }
        
        title = "Reference name: ";   
        referenceNameField = kit.addTextFieldWithLabel(0, row++, title, "", false);

        if(panelContext != null){
        
            title = "Type: ";
            typeLabel = kit.addLabel(0, row, title);
            title = "Type";
            // Type and debug core type add their label in column 0 themselves and put the field in
            // column 1 with a null title.
            typeField = kit.addTextFieldWithLabel(1, row++, null, "", false);
            typeLabel.setLabelFor(typeField);
       
            title = "Debug core type";
            debugCoreTypeLabel = kit.addLabel(0, row, title + ": ");
            debugCoreTypeField = kit.addTextFieldWithLabel(1, row++, null, "", false);
            debugCoreTypeLabel.setLabelFor(debugCoreTypeField);
   
            // Toggling either Fixed box only marks the dialog modified; the fixed state is written
            // when the general tab's edits are applied, through showInstanceDialog.
            ActionListener listener = new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent ae){notifyParentModified();}
            };
   
            title = "BEL: ";
            belLabel  = kit.addLabel(0, row, title);
            belField  = new ConnectorEditor(context2, parentComponent);
            belPanel  = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            belFixedCheck = new CheckBox("Fixed", false, PAResource2.InstancePropPanels_FIXED);
            
            belPanel.add(belField);
            belPanel.add(Box.createHorizontalStrut(5));
            belPanel.add(belFixedCheck);
   
            kit.addComponentRow(1, row++, belPanel, false);
            belLabel.setLabelFor(belField);

            title = "Site: ";
            siteLabel = kit.addLabel(0, row, title);
            siteField = new SiteEditor(context2, parentComponent);
            sitePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            siteFixedCheck = new CheckBox("Fixed", false, PAResource2.InstancePropPanels_FIXED);
            siteFixedCheck.setFocusable(false);
            
            sitePanel.add(siteField);
            sitePanel.add(Box.createHorizontalStrut(5));
            sitePanel.add(siteFixedCheck);
            kit.addComponentRow(1, row++, sitePanel, false);
            siteLabel.setLabelFor(siteField);

            title = "Tile: ";   
            tileLabel = kit.addLabel(0, row, title);
            tileField = new FamilyEditor(context2, parentComponent);
            kit.addComponentRow(1, row++, tileField, false);
            tileLabel.setLabelFor(tileField);

            title = "I/O bank: ";   
            ioBankLabel = kit.addLabel(0, row, title);
            ioBankField = new PackageInfoEditor(getProjectContext(), parentComponent);
            kit.addComponentRow(1, row++, ioBankField, false);   
            ioBankLabel.setLabelFor(ioBankField);   

            title = "Clock region: ";   
            clockRegionLabel = kit.addLabel(0, row, title);
            clockRegionField = new ResourceEditor(context2, parentComponent);
            kit.addComponentRow(1, row++, clockRegionField, false);   
            clockRegionLabel.setLabelFor(clockRegionField);   
            
            belFixedCheck.addActionListener(listener);
            siteFixedCheck.addActionListener(listener);
   
            //-------------------------------
            title = "Number of cell pins: ";   
            pinCountField = kit.addTextFieldWithLabel(0, row++, title, "", false);

            title = "Number of nets: ";   
            netCountField = kit.addTextFieldWithLabel(0, row++, title, "", false);

            title = "Reused Status: ";   
            // The last row does not bump row, because nothing follows it.
            reusedStatusField = kit.addTextFieldWithLabel(0, row, title, "", false);
        }
    }

    /**
     * Set field values (based on context changes)
     */
    private void refreshGeneralFields(){
        TclObjectView objectview = new TclObjectView(panelContext.getProject());
        
        // update the name field for the hierarchy
        String hierName;
        // With no hierarchy the plain instance name is shown instead of the hierarchical display
        // name.
        if(hierarchy != null)
        {
            hierName = hierarchy.getDisplayName(currentObject);
        }else
            hierName = currentObject.getName();

        nameField.setText(hierName);

        // IS_REUSED is read through the Tcl object view. The field is cleared first so an earlier
        // instance's status is not kept when the property is null; a non-null value is cast to
        // Boolean.
        Object isreused = objectview.getProperty(currentObject, "IS_REUSED");
        reusedStatusField.setText("");
        if(isreused != null)
           reusedStatusField.setText(((Boolean)isreused).booleanValue() ? "Reused" : "Non-Reused");

        reusedStatusField.setVisible(panelContext.isReadOnly());
       // update the parent field for the hierarchy
       CellInstance p = hierarchy != null ? (CellInstance)hierarchy.getVisibleParent(currentObject) : currentObject;
       // With no hierarchy, p is the instance itself, so the parent row shows the instance.
       parentField.setParentAndNode(hierarchy, p);
       parentField.setVisible(p != null);
       parentLabel.setVisible(p != null);

       // the reference name is hidden if the instance is hidden
       if(hierarchy != null && hierarchy.isHidden(currentObject))
         referenceNameField.setText("<hidden>");
       else 
           referenceNameField.setText(currentObject.getMasterName());

       if(pblockField != null){
          // The pblock row hides when findPblock (called with true) returns null.
          Pblock pblock = panelContext.findPblock(currentObject, true);
          pblockField.setFloor(pblock);
          pblockField.setVisible(pblock != null);
          pblockLabel.setVisible(pblock != null);
       }

       if(panelContext != null){

           // Visibility rules
           typeField.setText(panelContext.getPrimitiveGroupName(currentObject));
           
           // The type row hides when the primitive group name has no text.
           String type = typeField.getText();
           typeField.setVisible(StringUtils2.hasText(type));
           typeLabel.setVisible(StringUtils2.hasText(type));
           
           DebugCoreInst e = findDebugCore();
           // The text is set only when a core exists; otherwise the row is hidden and may still
           // hold the previous instance's text.
           if(e != null){
               debugCoreTypeField.setText(e.getType().getName());
           }
           debugCoreTypeLabel.setVisible(e != null);
           debugCoreTypeField.setVisible(e != null);
   
           Floorplan f = panelContext.getFloorplanConstraints();
           
           Bel bel = f.getBelFor(currentObject);
           CellInstance j = currentObject;
           
           // Without a site, use the BEL of the paired cell
           if(bel.getSite() == null){
               // When the BEL has no site, the floorplan pair is looked up and its key cell's
               // location from the place service becomes the BEL. With no pair, bel stays without
               // a site and every placement row hides.
               Pair2 pair = f.lookupPair(currentObject);
               
               if(pair != null){
                   j = (CellInstance)pair.getKey();
                   
                   bel = f.getPlaceService().getInstLoc(j);
               }
           }

           // Having a site drives the tile, site and BEL rows; the clock region row also needs a
           // region to be found.
           boolean connectorBoolean = bel.getSite() != null;
   
           // An instance with its own fixed placement gets both Fixed boxes disabled, as does a
           // dialog that is not editable.
           boolean isFixedDcp = currentObject.isFixedPlacement();
   
           // Both boxes start from the floorplan's fixed state for this instance, even when the
           // BEL came from the paired cell.
           siteFixedCheck.setSelected(f.isFixed(currentObject));
           belFixedCheck.setSelected(f.isFixed(currentObject));
   
           siteFixedCheck.setEnabled(!isFixedDcp && isEditable());
           belFixedCheck.setEnabled(!isFixedDcp && isEditable());
   
           boolean siteBoolean = false;
           
           if(connectorBoolean){
               Site site = bel.getSite();
               // Site and tile are resolved through panelContext before they are shown.
               site = (Site)panelContext.resolveObject(site);
               siteField.setSite(site);
   
               Tile tile = site.getTile();
               tile = (Tile)panelContext.resolveObject(tile);
               tileField.setFamily(tile);
   
               FloorplanView view = getProjectContext();
   
               // The device and, when a project view exists, its getFedForObject result for the
               // site pick the clock region.
               ClockRegion region = site.getClockRegion(context2.getDevice(), view != null ? view.getFedForObject(site) : null);
   
               if(region != null){
                   clockRegionField.setResource(region);
                   siteBoolean = true;
               }
   
           }

           belField.setConnector(bel);
           
           IOBank ioBank = currentObject != null ? getPlaceService().getIOBankForInstance(currentObject) : null;
           if(ioBank != null)ioBankField.setPackageInfo(ioBank); 

           boolean ioBankBoolean = ioBank != null; 
   
           ioBankLabel.setVisible(ioBankBoolean);
           ioBankField.setVisible(ioBankBoolean);   
           
           clockRegionLabel.setVisible(siteBoolean);
           clockRegionField.setVisible(siteBoolean);
           tileField.setVisible(connectorBoolean);
           tileLabel.setVisible(connectorBoolean);
           siteField.setVisible(connectorBoolean);
           siteLabel.setVisible(connectorBoolean);
           // Unlike the other rows, siteFixedCheck's own flag is set to the opposite of
           // connectorBoolean while its panel follows connectorBoolean; isFixedSelected reads
           // these flags to choose which box to read.
           siteFixedCheck.setVisible(connectorBoolean == false);
           sitePanel.setVisible(connectorBoolean);
           belField.setVisible(connectorBoolean);
           belLabel.setVisible(connectorBoolean);
           belFixedCheck.setVisible(connectorBoolean);
           belPanel.setVisible(connectorBoolean);         
       }
    }
    /**
     * Looks up the debug core only for a synthesized project and an instance that is neither
     * primitive nor a placeholder; otherwise returns null. Each caller calls it again instead of
     * keeping a copy, so each gets the core of the current instance.
     */
    private DebugCoreInst findDebugCore(){
    
        DebugCoreInst e;
        
        if(currentObject != null && context2.getProjectBase().isSynthesized()
            && !currentObject.isPrimitive()
            && !currentObject.isPlaceholder()){
        
            e = project.getDebugCores(context2.getProjectState()).findCore(currentObject);
        }
        else{
            e = null;
        }
        
        return e;
    }
    private void createCellPinsPanel(){
    
        // The last flag follows whether the context is read-only.
        cellPinsPanel = new InstTermPinsPanel(context2, true, true, false, true, panelContext.isReadOnly());

        cellPinsPanel.setParentComponent(parentComponent);
    }
    private void fillCellPins(){
    
        Iterator it;

        // Under 5000 pins only placed terms are listed; at 5000 or more the plain term iterator is
        // used. The count field shows the full pin count either way.
        if(currentObject.getPinCount() < 5000)
            it = currentObject.getPlacedTermsIterator();
        else        
        	it = currentObject.getTermIter();

        cellPinsPanel.loadPartitionPins(hierarchy, it, currentObject);
        
        pinCountField.setIntValueFormatted(Integer.valueOf(currentObject.getPinCount()), true);
    }

    private void createChildrenPanel(){

        boolean isChangeable = true;

    // Fill the instance children table
        childrenPanel = new InstanceTablePanel(context2, true, false, false, isChangeable);

        childrenPanel.setName("Children");
        // Filled here and again by refreshChildren on each object change; primitives get an empty
        // list.
        childrenPanel.setInstances(hierarchy, null, getChildrenIterator());

        childrenPanel.setParentComponent(parentComponent);
    }
    private void refreshChildren(){
    
        childrenPanel.setInstances(hierarchy, null, getChildrenIterator() );
    }

    /**
     * Builds the truth table tab: lutTable in a scroll pane with a right-click popup on the header
     * (edit equation, copy) and one on the body (export), and an Edit LUT Equation button below.
     * The panel name is picked from the mode at build time, while getItemTitle decides the title
     * anew on each call.
     */
    private void createTruthTablePanel(){
    
        truthTablePanel = new JPanel(new BorderLayout());

        String title   = "LUT Or ROM Table";
        lutTable = new FilterableTable2(PAResource2.InstancePropPanels_LUT_OR_ROM_TABLE);

        MouseListener popupListener = new MouseListener() {

           @Override
           public void mouseClicked(MouseEvent e) {}
           @Override
           public void mousePressed(MouseEvent e) {

              // Items are added by mode and the popup is shown only if at least one was added; in
              // truth mode both items appear.
              if(SwingUtilities.isRightMouseButton(e)){

                 JPopupMenu popup = new ResourcePopupMenu();

                 boolean show = false;

                 if(isEditLutVisible()){

                    show = true;

                    String title = "Edit LUT Equation...";
                    ResourceMenuItem menuItem = new ResourceMenuItem(title, PAResource2.InstancePropPanels_EDIT_LUT_EQUATION);

                    menuItem.addActionListener(new ActionListener() {
                       @Override
                       public void actionPerformed(ActionEvent e) {editLutEquation();}
                    });

                    popup.add(menuItem);
                 }

                 if(isTruthTableMode()){

                    show = true;

                    String title = "Copy";

                    ResourceMenuItem menuItem = new ResourceMenuItem(title, Icons.COPY, PAResource2.InstancePropPanels_COPY);

                    menuItem.addActionListener(new ActionListener() {
                       @Override
                       public void actionPerformed(ActionEvent e) {
                          // Copies the last column's header, which fillTruthTable sets to "O="
                          // followed by the equation.
                          String exportStr = lutTable.getColumnName(lutTable.getColumnCount()-1);
                          StringSelection contents = new StringSelection(exportStr);
                          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
                       }
                    });

                    popup.add(menuItem);
                 }

                 if(show){
                    ComponentUtils.showPopupAtEvent(popup, e);
                 }
              }
           }
           @Override
           public void mouseReleased(MouseEvent e) {}
           @Override
           public void mouseEntered(MouseEvent e) {}
           @Override
           public void mouseExited(MouseEvent e) {}
       };
       lutTable.getTableHeader().addMouseListener(popupListener);
       ScrollPane scroller = new ScrollPane(lutTable);

       truthTablePanel.add(scroller, BorderLayout.CENTER);

       MouseAdapter listener = new MouseAdapter(){
          @Override
          public void mousePressed(MouseEvent me){
             if(SwingUtilities.isRightMouseButton(me)){
                JPopupMenu popup = new ResourcePopupMenu();

                String title = "Export to Spreadsheet";

                // Export is offered on any right press in the table body, whichever model the
                // table holds.
                ResourceMenuItem exportItem = new ResourceMenuItem(JTableUtils.createExportAction((Component)parentComponent, (SortableTable)lutTable), PAResource2.InstancePropPanels_EXPORT_TO_SPREADSHEET);
                popup.add(exportItem);
                ComponentUtils.showPopupAtEvent(popup, me);
             }
          }       
       };
       lutTable.addMouseListener(listener);

       editLutButton = new ResourceJButton("Edit LUT Equation...", PAResource2.InstancePropPanels_EDIT_LUT_EQUATION);
       editLutButton.addActionListener(new ActionListener(){
          @Override
          public void actionPerformed(ActionEvent ae){
             editLutEquation();
          }
       });

       editLutButton.setMnemonic('U');
       JPanel btnPanel = new JPanel(new FlowLayout());
       btnPanel.add(editLutButton);

       truthTablePanel.add(btnPanel, BorderLayout.SOUTH);
       if(isTruthTableMode())
        truthTablePanel.setName("Truth Table");
       else
        truthTablePanel.setName("ROM values");
       
    }
    
    /**
     * Rebuilds the truth table from the LUT value: one row per input combination, one column per
     * input plus an output column, with the output equation in the last header. Returns at once
     * outside truth mode.
     */
    private void fillTruthTable(){
    
        if(isTruthTableMode() == false)return;

        long n   = getLutValue();

        // len becomes the input count plus one: pin count minus output pins, plus one for the
        // output column. A LUT with 2 inputs and 1 output has 3 pins, giving len 3.
        int len  = currentObject.getPinCount();

        // remove the out pins
        for(InstTerm term : currentObject.getNetlistTerms()){

            if(term.isOutput())--len;
        }

        ++len;

        // Two to the power of the input count; 2 inputs give cnt 4 rows.
        int cnt = 1 << (len - 1);

        Integer[][] data = new Integer[cnt][len];

        ArrayList truevals = new ArrayList();
        ArrayList falsevals = new ArrayList();

        for(int i = 0; i < cnt; i++){
           int temp = 0;

           // Column 0 holds the most significant input bit. With len 3, row 2 (binary 10) gets
           // column 0 = 1 and column 1 = 0, and temp rebuilds the same bits, so temp equals i.
           for(int j = 0; j < len - 1; j++){
        	   long  mask = 1 << (len - 2 - j);

              if((mask & i) == mask){
                 data[i][j] = 1;
                 int k = len - 2 - j;

                 temp |= 1 << k;
              }
              else{
                 data[i][j] = 0;
              }
           }
           // The output of row i is bit i of the LUT value; n = 0x8 makes only row 3 true. Each
           // row code goes into the true or false list, stored as a byte.
           long outfield = (n >>> i) & 0x1;
           if(outfield > 0){
              data[i][len - 1] = 1;
              truevals.add(Integer.valueOf(temp).byteValue());
           }
           else{
              data[i][len - 1] = 0;
              falsevals.add(Integer.valueOf(temp).byteValue());
           }
       }

        LutEquationBuilder builder = new LutEquationBuilder();

        String finaleq = "";

        // With exactly one true row, or exactly one false row, that single row code is formatted
        // directly, with the flag telling whether it is the false row. For n = 0x8 and 2 inputs,
        // truevals is [3], so formatExpression(3, false, 2) is called. Otherwise the true rows are
        // minimized.
        if(truevals.size() == 1 || falsevals.size() == 1){
           finaleq =  builder.formatExpression(truevals.size() == 1 ? (Byte)truevals.get(0) : (Byte)falsevals.get(0), truevals.size() != 1, len - 1);
        }
        else{
           finaleq =  builder.minimize(truevals, len - 1);
        }

        LutEquationBuilder.verifyEquation(finaleq, len - 1, n);

        String[] names = new String[len];

        InstTerm term;
        SinkIterator sinkIter = currentObject.getTermIter();

        // Inputs are named from the right: the first input term in iteration order takes column
        // len - 2, the next len - 3. With inputs I0 then I1 and len 3, the headers read I1, I0,
        // then the output header with the equation.
        int j = 0;
        while(sinkIter.hasNext()){
           term = sinkIter.nextTerm();
           if(term.isOutput()){
              names[len - 1] = "O=" + finaleq;
           }
           else{
              names[len - 2 - j] = term.getName();
              j++;
           }
       }
        // Cells are read-only; the table only displays the rows.
        DefaultTableModel model = new DefaultTableModel(data, names){
           @Override
           public boolean isCellEditable(int row, int col){
              return false;
           }
        };
        lutTable.setModel(model);
        lutTable.reloadRows();

        // Only the input columns are narrowed to a scaled width of 25; the output column, which
        // carries the equation header, keeps the default width.
        for(int k = 0; k < len - 1; k++){
           lutTable.getTableColumn(k).setPreferredWidth(ComponentUtils.scaleFloat((float)25));
        }
        
    }

    /**
     * Shows INIT values as a two-column INIT/Value table in lutTable, replacing the truth-table
     * model. Returns without touching the table when the place service reports no LUT init or
     * parsing yields no pairs, so the previous model stays.
     */
    private void fillInitTable(){

        if(!hasInitValues()) return;

        ArrayList initdata = parseInitValues();

        if(initdata.size() == 0) return;

        // One row per parsed pair, key in column 0 and value in column 1.
        String[][] data = new String[initdata.size()][2];

        Iterator iter = initdata.iterator();
        int i = 0;
        while(iter.hasNext()){

           Pair2 pair = (Pair2)iter.next();
           data[i][0] = (String)pair.getKey();
           data[i++][1] = (String)pair.getValue();
        }

        String[] headers = new String[]{ "INIT", "Value" };

        DefaultTableModel model = new DefaultTableModel(data, headers){
           @Override
           public boolean isCellEditable(int row, int col){
              return false;
           }
        };

        lutTable.setModel(model);

        lutTable.getTableColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(100.0F));

        lutTable.getTableColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
    }

    /**
     * Comes from the place service and is false while no instance is set; it chooses truth table
     * over ROM values in titles, labels and popups.
     */
    final boolean isTruthTableMode(){
    
        return currentObject != null ? getPlaceService().isTruthMode(currentObject) : false;
    }
    
    /**
     * Same test as truth mode, so the edit button and edit menu item appear only in truth mode.
     */
    final boolean isEditLutVisible(){
    	return isTruthTableMode();
    }
    
    /**
     * False while no instance is set.
     */
    private boolean hasInitValues(){
    
        return currentObject != null ? getPlaceService().hasLutInit(currentObject) : false;
    
    }
    
    /**
     * No null check here; its only caller, fillTruthTable, runs it after the truth-mode test,
     * which is false with no instance.
     */
    private long getLutValue(){
    
        return getPlaceService().getLutValue(currentObject);
    
    }
    
    /**
     * Splits the INIT_VAL attribute on commas, then each token on colons, keeping only tokens that
     * give exactly two parts. For "A:1,B:2,C" it returns (A,1) and (B,2); "C" is dropped, and so
     * is "D:" since split drops the trailing empty part. No attribute gives an empty list.
     */
    private ArrayList<Pair2<String, String>> parseInitValues(){
    
        ArrayList list = new ArrayList();
        
        DataValue val = ProjectAttrCommands.getAttrs(context2.getProjectBase(), currentObject).getAttribute("INIT_VAL");
        
        if(val != null){
        
            String str = val.getStringVal();
            
            // comma-separated list of key:value pairs
            String[] tokens = str.split(",");
            
            for(String token : tokens){
                String[] pair = token.split(":");
                
                if(pair.length == 2){
                    list.add(new Pair2(pair[0], pair[1]));
                }
            }
        }
        
        return list;    
    }


    private void createNetsPanel(){
    
        netsPanel = new NetTable(context2, true, false, true, true);
        netsPanel.setName("Nets");
        netsPanel.setParentComponent(parentComponent);
    }
    private void fillNets(){
    
        ArrayList terms = new ArrayList();
        // collectTerms fills terms and returns the nets; the net count on the general form is the
        // size of that list.
        ArrayList nets  = currentObject.collectTerms(terms);
        
        netsPanel.setNetlist(hierarchy, terms, nets.iterator());
        
        netCountField.setIntValueFormatted(Integer.valueOf(nets.size()), true);
    }
    
    //--------------------
    // Statistics
    
    @Override
    protected void initStatisticsPanel(){
    
        super.initStatisticsPanel();
    }


    /**
     * Loads statistics for the current instance through showWhenReady: loader computes the XML
     * into a one-slot array and showLoader applies it to statisticsPanel. The array carries the
     * result between the two runnables, since locals captured by anonymous classes must be final.
     */
    protected void startSiteLoad() {
        final CellInstance obj = currentObject;
        final XmlNode[] result = new XmlNode[1];
        Runnable loader = new Runnable() {
           @Override
           public void run() {
              if(obj != null) {

                  // With DFV enabled and an active design named with the "dfv_" prefix, stats come
                  // from the alternate design when there is one, looked up by hierarchical display
                  // name; without one they come from the instance's netlist tree using the active
                  // design's floorplan handle.
                  boolean dfvEnabled = AppEnvironment.isDfvEnabled();
                  
                  Design design = project.getActiveDesign();
              
                  boolean isDFVDesign = design != null && design.getName() != null && design.getName().startsWith("dfv_") ? true: false;
                 
                 if(dfvEnabled && isDFVDesign){
                    Design altDes = project.getAltDesign();
                    if(altDes == null) {  
                      NetlistTreeView planner  = project.getNetlistTreeFor(obj);
                      result[0] = planner != null ? planner.getStatsForInstance(design.getFloorplanHandle(), obj) : null;
                    } else {
                      NetlistTreeView planner = altDes.getPlanner();
                      result[0] = planner.getStatsForName(altDes.getFloorplanHandle(), obj, hierarchy.getDisplayName(obj));
                    }
                 } else {
                   NetlistTreeView planner  = project.getNetlistTreeFor(obj);
                   // A null planner leaves the result null, and showLoader then keeps the
                   // statistics panel as it was.
                   result[0] = planner != null ? planner.getStatsForInstance(getDialogContext(), obj) : null;
                 }
              }
           }
        };
    
        // obj captures the instance at scheduling time, and loader writes only its own result.
        // A late result for an earlier selection is therefore dropped by showLoader.
        
        Runnable showLoader = new Runnable(){
            @Override
            public void run() {
                // A non-null result for the still-current instance clears the panel, rebuilds it
                // from the XML, then revalidates and repaints so the new layout shows.
                if(obj.equals(currentObject) && result[0] != null) {
                    loadedContent = result[0];
                    statisticsPanel.removeAll();
                    rebuildStatistics(loadedContent);
                    
                    statisticsPanel.revalidate();
                    statisticsPanel.repaint();
                }
            }
        };
    
        showWhenReady(statisticsPanel, null, loader, showLoader);
    }
    

    
    
    /**
     * The general tab is modified when the floorplan's fixed state differs from the selected Fixed
     * box, debug options when the option panel reports changes for the loaded set, and power when
     * the panel exists and says so. Other tabs defer to the base class.
     */
    @Override
    public boolean isItemModified(int tab){
        boolean b;
        
        if(tab == GENERAL_TAB){
            b = isFixedModified();
        }
        else if(tab == debugCoreOptionsTab){
            b = hasOptionsChanged();
        }
        else if(tab == powerTab && powerPanel != null){
            b = powerPanel.isModified();
        }
        else{
            b = super.isItemModified(tab);
        }
        
        return b;
    }
    /**
     * Delete children, connectors hierarchy etc.
     */
    @Override
    public void clear(){
        
        // Only the nets and timing arcs panels get onCleanup here; timing arcs is null-checked
        // since it may not exist.
        if(netsPanel != null){    
            netsPanel.onCleanup();
        }
        
        if(timingArcsPanel != null){
            timingArcsPanel.onCleanup();
        }
        
        super.clear();
    }
    private boolean isFixedModified(){
        
        return panelContext.getFloorplanConstraints().isFixed(currentObject) != isFixedSelected();
    }
    /**
     * Chooses the Fixed box by each box's own visible flag: siteFixedCheck when its flag is set
     * (no site), else belFixedCheck, else the floorplan's current state, which makes
     * isFixedModified false.
     */
    private boolean isFixedSelected(){
    
        boolean b;
        
        if(siteFixedCheck.isVisible()){
            b = siteFixedCheck.isSelected();
        }
        else if(belFixedCheck.isVisible()){
            b = belFixedCheck.isSelected();
        }
        else{
            b = panelContext.getFloorplanConstraints().isFixed(currentObject);
        }
        
        return b;
    }
    private boolean isBoundaryOptModified(){
    
        // False while the check box is absent, so nothing is reported modified without it.
        return boundaryOptCheck != null
            && boundaryOptInitial != boundaryOptCheck.isSelected();
    }
    private boolean hasOptionsChanged(){
    
        // The option panel works on an iterator of option sets, so a one-element list wraps the
        // loaded set.
        Iterator config = Collections.singletonList(debugCoreOption).iterator();
    
        return debugCoreOptionsPanel.hasModifications(config);
    }
    private boolean isImportTagModified(){
    
        // Whenever the field exists, importTagInitial must be non-null, since equals is called on
        // it.
        return importTagField != null && !importTagInitial.equals(importTagField.getText());
    }
    //
   // Debug core options tab
   //
   private void createDebugCoreOptionsPanel(){
   
      // Each property change in the option panel only marks the dialog modified; the options are
      // sent in applyDebugCoreOptions.
      final PropertyChangeListener changeNotifier = new PropertyChangeListener(){
         @Override
         public void propertyChange(PropertyChangeEvent pce){
            notifyParentModified();
         }
      };
      
      final String title   = "Options Table";
      
      debugCoreOptionsPanel = new OptionPanel(changeNotifier, null, PAResource2.InstancePropPanels_OPTIONS_TABLE);
      
      debugCoreOptionsPanel.setName("Debug Core Options");
   }
   /**
    * Loads the core's option set into the panel when both a core and a set exist; editing is
    * allowed unless the project or the core is read-only. With no core, the panel and
    * debugCoreOption keep what they held.
    */
   private void fillDebugCoreOptions(){
   
     DebugCoreInst e = findDebugCore();
     
     if(e != null){
         debugCoreOption = e.getOptionSet();

         if(debugCoreOption != null){
             Iterator config = Collections.singletonList(debugCoreOption).iterator();
             
             debugCoreOptionsPanel.loadSettings(config, project.isReadOnlyProject() ? false
                                                        : !e.isReadOnlyCore()) ;
         }
     }
   }
   
   private void createDebugPortsPanel(){
   
       debugPortsPanel = new DebugPortTablePanel(context2);
       
       debugPortsPanel.setParentComponent(parentComponent);
   }
   /**
    * With no core the ports panel keeps its previous ports, but debugPortsTab is -1 then, so the
    * panel is not handed out.
    */
   private void fillDebugPorts(){
   
       DebugCoreInst e = findDebugCore();
           
       if(e != null){
           debugPortsPanel.setPorts(e.getPorts().iterator());
       }
   }
   
   
    //--------------------
    // Power
    private void createPowerPanel(){
        
        // Without a synthesized or implemented project the panel stays null and powerTab stays -1.
        if(context2.getProjectBase().isSynthesized() || context2.getProjectBase().isImplemented()){
            powerPanel = new PowerPropPanel(context2, actionBar, true);
        }
    }
    private void refreshPower(){
        
        if(powerPanel != null){
            powerPanel.setObject(currentObject);
        }
    }

    //------------------
    // Timing Arcs
    // Creates the Timing Arcs Panel
    private void createTimingArcsPanel(){
        
        // Same condition as refreshTimingArcs; without the feature flag or a route API the panel
        // stays null and no timing arcs tab is made.
        if(isFeatureEnabled() && panelContext.hasRouteApi()){
        	final String title   = "Timing Arcs Table";
        
        	timingArcsPanel = new RouteTreeFlatPanel(context2, PAResource2.InstancePropPanels_TIMING_ARCS_TABLE);
        	timingArcsPanel.setParentComponent(parentComponent);
        	return;
        }
    }
    /**
     * Cleaning up and nulling the panel makes the next onObjectSet leave out the timing arcs tab.
     */
    private void disposeTimingArcs(){
    
        if(timingArcsPanel != null){
        
            timingArcsPanel.cleanup();
            timingArcsPanel = null;
        }
    }
    /**
     * Fetches timing arc data for the instance: no data disposes the panel, data creates it if
     * needed and loads the config. onObjectSet decides the tab from timingArcsPanel != null, so
     * this must run before the indices are computed.
     */
    private void refreshTimingArcs(){

        if(isFeatureEnabled() && panelContext.hasRouteApi()){
            TableConfig tableConfig = panelContext.getRouteApiOrCreate().getTimingArcDataForCell(currentObject);
            
            if(tableConfig == null){
                disposeTimingArcs();
            }
            else{
            
                if(timingArcsPanel == null){
                    createTimingArcsPanel();
                }
                
                timingArcsPanel.setConfig(tableConfig);
            }
        }
        else{
            disposeTimingArcs();
        }
    }

    /**
     * Applies the tab's edits: general writes the fixed state through CellUnplacer, debug options
     * validates and sends changes, power applies its edits. The base class is called afterwards in
     * every case.
     */
    @Override
    public void onItemSelected(int tab){
        
        if(tab == GENERAL_TAB){
            showInstanceDialog();
            onGeneralTabShown();
        }
        else if(tab == debugCoreOptionsTab){
            applyDebugCoreOptions();
        }
        else if(tab == powerTab && powerPanel != null){
            powerPanel.applyEdits();
        }
        
    	super.onItemSelected(tab);
    }
    
    /**
     * Closing general or debug options drops edits by reloading the same instance through
     * onObjectSet, which resets every field and recomputes the tabs; power cancels its own edits.
     */
    @Override
    public void onItemClosed(int tab){
        
        if(tab == GENERAL_TAB || tab == debugCoreOptionsTab){
            onObjectSet(currentObject);
        }
        else if(tab == powerTab && powerPanel != null){
            powerPanel.cancel();
        }
    
    	super.onItemClosed(tab);
    }
    
    /**
     * The statistics tab registers the save action and the power tab rereads its spinner.
     */
    @Override
    public void onItemChanged(int tab){
        
        if(tab == GENERAL_TAB){
            onGeneralTabShown();
        }
        else if(tab == statisticsTab){
            registerSaveAction();
        }
        else if(tab == powerTab){
            refreshPowerTab();
        }
    
        super.onItemChanged(tab);
    }
 
    private void onGeneralTabShown(){
    }
    private void unusedHook(){
    }
    
    private void refreshPowerTab(){
    
        if(powerPanel != null){
            powerPanel.onSpinnerChanged();
        }
    }
    /**
     * Primitives get an empty iterator so the children table is emptied.
     */
    private Iterator getChildrenIterator(){
        
        Iterator i;
        
        if(currentObject.isPrimitive()){
            i = new ArrayList().iterator();
        }
        else{
            i = currentObject.getInstanceIter();
        }
        
        return i;
    }

    @Override
    public int getItemCount(){
        // Computed by onObjectSet; before the first call it is the flag-based default.
        return tabCount;
    }
    /**
     * Maps an index to its panel by testing the tab fields in order, and the first match wins;
     * before onObjectSet, childrenTab and truthTableTab are both 4 and the children panel is
     * returned. Unmatched indices, including 1, go to the base class.
     */
    @Override
    public JPanel createItemPanel(int tab){
        JPanel panel;
        
        if(tab == GENERAL_TAB){
            panel =  generalPanel;
        }
        else if(tab == cellPinsTab){
            panel = cellPinsPanel;
        }
        else if(tab == childrenTab){
            panel = childrenPanel;
        }
        else if(tab == truthTableTab){
            panel = truthTablePanel;
        }
        else if(tab == statisticsTab){
            panel = statisticsPanel;
        }
        else if(tab == netsTab){
            panel = netsPanel;
        }
        else if(tab == debugCoreOptionsTab){
            panel = debugCoreOptionsPanel;
        }
        else if(tab == debugPortsTab){
            panel = debugPortsPanel;
        }
        else if(tab == powerTab){
            panel = powerPanel;
        }
        else if(tab == timingArcsTab){
            panel = timingArcsPanel;
        }
        else{
            panel = super.createItemPanel(tab);
        }
    
        return panel;
    }


    @Override
    public Resource2 getItemLabelKey(int tab){
        // The truth table key depends on the mode; a null key falls back to the base class.
        PAResource2 key = null;
        String name = "";
    
        if(tab == GENERAL_TAB){
            name = "General";
            key = PAResource2.InstancePropPanels_GENERAL;
        }
        else if(tab == cellPinsTab){
            name = "Cell Pins";
            key = PAResource2.InstancePropPanels_CELL_PINS;
        }
        else if(tab == childrenTab){
            name = "Children";
            key = PAResource2.InstancePropPanels_CHILDREN;
        }
        else if(tab == truthTableTab){
            name = "Truth Table";
            key = isTruthTableMode() ? PAResource2.InstancePropPanels_TRUTH_TABLE : PAResource2.InstancePropPanels_ROM_VALUES;
        }
        else if(tab == statisticsTab){
            name = "Statistics";
            key = PAResource2.InstancePropPanels_STATISTICS;
        }
        else if(tab == netsTab){
            name = "Nets";
            key = PAResource2.InstancePropPanels_NETS;
        }
        else if(tab == timingArcsTab){
            name = "Timing Arcs";
            key = PAResource2.InstancePropPanels_TIMING_ARCS;
        }
        else if(tab == debugCoreOptionsTab){
            name = "Debug Core Options";
            key = PAResource2.InstancePropPanels_DEBUG_CORE_OPTIONS;
        }
        else if(tab == debugPortsTab){
            name = "Debug Ports";
            key = PAResource2.InstancePropPanels_DEBUG_PORTS;
        }
        else if(tab == powerTab){
          name = "Power";
          key = PAResource2.InstancePropPanels_POWER;
        }
    
        return key == null ? super.getItemLabelKey(tab) : key;
    }
    /** gets the item titles displayed on the tabs */
    @Override
    public String getItemTitle(int tab){
        // Titles mostly come from panel names; truth table and timing arcs use fixed text, the
        // truth table text chosen by the current mode.
        String title = "";
        if(tab == GENERAL_TAB){
            title = generalPanel.getName();
        }
        else if(tab == cellPinsTab){
            title = cellPinsPanel.getName();
        }
        else if(tab == childrenTab){
            title = childrenPanel.getName();
        }
        else if(tab == truthTableTab){
            title = isTruthTableMode() ? "Truth Table" : "ROM values";
        }
        else if(tab == statisticsTab){
            title = statisticsPanel.getName();
        }
        else if(tab == netsTab){
            title = netsPanel.getName();
        }
        else if(tab == debugCoreOptionsTab){
            title = debugCoreOptionsPanel.getName();
        }
        else if(tab == debugPortsTab){
            title = debugPortsPanel.getName();
        }
        else if(tab == powerTab){
            title = powerPanel.getName();
        }
        else if(tab == timingArcsTab){
            title = "Timing Arcs";
        }
        else{
            title = super.getItemTitle(tab);
        }
    
        return title;
    }
    /**
     * Applies the selected Fixed state to this one instance through CellUnplacer.fixInstances.
     */
    private void showInstanceDialog(){
      CellUnplacer unplacer = new CellUnplacer();
      boolean fixed = isFixedSelected();

      unplacer.fixInstances(panelContext, null, Collections.singletonList(currentObject), null, fixed);
    }
    private void applyOptions(){
        // Absent fields count as false and empty; each apply method sends only a value that
        // differs from its baseline.
        boolean boundaryOpt = boundaryOptCheck != null && boundaryOptCheck.isSelected();
        String tag = importTagField != null ? importTagField.getText() : "";
    
        applyBoundaryOpt(boundaryOpt);
        applyImportTag(tag);
    }
    /**
     * Validates the panel against the core type's option list and stops without applying if that
     * fails; otherwise collects commands for the changed options of the instance's set and sends
     * them only if there is at least one.
     */
    private void applyDebugCoreOptions(){
    
        DebugCoreInst e = findDebugCore();
        Iterator config;
        
        // Validate the option values of the debug core type first
        config = Collections.singletonList(e.getType().getOptionList()).iterator();
    
        if(debugCoreOptionsPanel.validateRanges(config) == false){
            return;
        }
        
        // Collect the changed options and apply them to the debug core
        config = Collections.singletonList(e.getOptionSet()).iterator();
        
        ArrayList cmds = debugCoreOptionsPanel.collectChanges(config);
        
        if(cmds.size() > 0){
            DebugCoreManager manager = new DebugCoreManager();
            manager.configDebugCore(context2.getProject(), context2.getProjectBase(), e, cmds);
        }
    
    }
    private void applyBoundaryOpt(boolean boundaryOpt){
        if(boundaryOptCheck != null && boundaryOpt != boundaryOptInitial){

            // Existing source info of the attribute is kept and a new SE_INPUT source is used when
            // there is none. Checked sends ALL, cleared NONE; a failure is shown in an error
            // dialog rather than thrown.
            DataValue val = ProjectAttrCommands.getAttrs(context2.getProjectBase(), currentObject).getAttribute("HD_BOUNDARY_OPT");
            SourceInfo info = new SourceInfo(SourceInfo.SE_INPUT);
            if(val != null){
                info = val.getSourceInfo();   // need original source info
            }
            try{
                ProjectAttrCommands.setEnumAttr(context2.getProjectBase(), currentObject, 
                   "HD_BOUNDARY_OPT", boundaryOptCheck.isSelected() ? "ALL" : "NONE", info);
            }
            catch(Exception e){
                String title   = "Boundary Optimization";
    
                HOptionPane.showException(context2.getWindow(), e, title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    private void applyImportTag(String tag){
        if(importTagField != null){
            if(!tag.equals(importTagInitial)){
                // Same steps as the boundary option: the original source info is kept when the
                // attribute exists, and failures are shown in an error dialog.
                DataValue val = ProjectAttrCommands.getAttrs(context2.getProjectBase(), currentObject).getAttribute("HD_IMPORT_TAG");
                
                SourceInfo info = new SourceInfo(SourceInfo.SE_INPUT);
                
                if(val != null){
                    info = val.getSourceInfo();         // need original source info
                }
                
                try{
                    ProjectAttrCommands.setStrAttr(context2.getProjectBase(), currentObject, "HD_IMPORT_TAG", tag, info);
                }
                catch(Exception e){
                    String title   = "Import Tag";
        
                    HOptionPane.showException(context2.getWindow(), e, title, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    @Override
    protected boolean isSaveEnabled(){
        // Saving is offered only for non-primitive instances.
        return !currentObject.isPrimitive();
    }
    @Override
    public void cleanup(){  
        // Releases the tab panels and drops the boundary and import tag references, so the
        // modified checks and apply methods skip them afterwards.
        cellPinsPanel.cleanup();
        childrenPanel.cleanup();
        netsPanel.cleanup();
        boundaryOptCheck = null;
        importTagField = null; 
    
        if(powerPanel != null){
            powerPanel.cleanup();
        }
        
        if(timingArcsPanel != null){
            timingArcsPanel.cleanup();
        }
        
        super.cleanup();
    }   
    @Override
    protected boolean supportsEditing(){
        return true;
    }
    public void refreshLutTable(){
    
        // Recomputes rows and equation from the current LUT value; outside truth mode it does
        // nothing.
        fillTruthTable();
    }   
    final void editLutEquation(){
    
        // The output column header, "O=" plus the equation in truth mode, becomes the dialog
        // title, and this panel is passed along with it.
        String title = lutTable.getColumnName(lutTable.getColumnCount() - 1);
    
        LutEquationDialog dialog = new LutEquationDialog(context2, currentObject, title, this);    
        dialog.showCentered();
    }
    private static boolean isFeatureEnabled(){
        
        // Read for the timing arcs checks and for the initial tab count.
        return FeatureFlags.isEnabled();
    }
    
} // class InstancePropPanel
