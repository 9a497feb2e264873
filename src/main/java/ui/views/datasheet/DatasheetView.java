/*
 * Builds the datasheet report tab: a navigation tree whose nodes name sections, and a details view
 * holding one SectionPanel per section. buildTree runs only for datasheet results. It adds general
 * info, the input and output I/O sections, the combinational and inter-clock sections, then the
 * input, output and group bus subtrees. Each static helper adds nodes only when the matching table
 * or bus exists. Every panel is collected in the sections map keyed by name and then registered
 * with the details view, and the first I/O section found is kept in mainModel.
 */
package ui.views.datasheet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import ui.data.timing.HastBusTable;
import ui.data.timing.TimingData;
import ui.data.timing.TimingReport2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingResultsView;
import javax.swing.SwingConstants;

public class DatasheetView extends AbstractTimingReportTab
{
   /**
    * Tree node selected when the tab opens: the input section, or else the output section, or null
    * when neither exists.
    */
   private ReportSectionNode mainModel;

   
   public DatasheetView( Object pOwner, TimingResultsView pView, boolean standAlone )
   {
      super( pOwner, pView, standAlone );
      // mainModel has no field initializer, so a value set while the superclass constructor runs
      // stays in place here. When present, that section's node is selected first.
      if( mainModel != null )
         navigationTree.selectNode( mainModel );
   }


   /**
    * To be implemented by derived classes. Provides the type of the report
    */
   @Override
   protected String getReportType()
   {
      return "Datasheet";
   }

   /**
    * To be implemented by derived classes. Provides the tree label (type label) 
    * for each report
    */
   @Override
   protected String getTypeLabel()
   {
      return "_datasheet_view";
   }


   /**
    * Implemented by derived classes. Navigable report tab can have a tree view of its content, 
    * in which case it can return the reference to that tree view container (which bears the 
    * navigation info.)
    */
   @Override
   protected ReportNavigationHolder createNavigationInfo( ReportSectionNavigationTree pTree )
   {
      return new DatasheetViewTab( this, pTree ); 
   }


   /**
    * Gives the navigation tree width ratio (0.2 means 20% of the total width)
    */
   @Override
   protected double getSplitRatio()
   {
      return 0.2;
   }

   @Override
   public void writeReportTo( String pReportPath )
   {
      // Writing is skipped when the report holds no timing data.
      final TimingData pData = getTimingReport().getTimingData();
      if( pData != null )
         pData.writeReport( pReportPath );
   }

   protected OptionsPanel buildTree()
   {
      final TimingReport2 report = getTimingReport();
      // Only datasheet results produce a tree; no report, or any other result type, yields null.
      if( report != null && report.getResultType() == TimingReport2.TimingResultType.DATA_SHEET_RESULTS )
      {
         final TimingData pData = report.getTimingData();
         if( pData == null )
            return null;
         this.sourcePath = pData.getCmdStr();
         // The map is created once and then reused, so panels from an earlier build stay in it.
         if( sections == null )
            sections = new HashMap<String, SectionPanel>();

         // Invisible-style root labelled "Root" with no index; every section node hangs beneath
         // it.
         final OptionsPanel root = new OptionsPanel( new ReportSectionInfo( "Root", (Integer)null ), true, false, true );

         addGeneralInfo( root, pData );
         // The input section is preferred for initial selection, and the output section is used
         // only when there is no input table.
         mainModel = addInputSection( root, pData, true, sections, getProject() );
         final ReportSectionNode tmp = addInputSection( root, pData, false, sections, getProject() );
         if( mainModel == null )
            mainModel = tmp;
         addCombinationalSection( root, pData, sections, getProject()  );
         addInterClockSection( root, pData, sections, getProject() );
         addPortSection( root, pData, HastBusTable.BusType.INPUT, sections, getProject() );
         addPortSection( root, pData, HastBusTable.BusType.OUTPUT, sections, getProject() );
         addPortSection( root, pData, HastBusTable.BusType.GROUP, sections, getProject() );

         // HashMap iteration order is unspecified, so the details view receives sections in an
         // order unrelated to the tree order.
         Set<Entry<String, SectionPanel>> s = sections.entrySet();
         Iterator<Entry<String, SectionPanel>> it = s.iterator();
         while( it.hasNext() )
         {
            Map.Entry<String, SectionPanel> m = it.next();
            detailsView.addSection( m.getValue() );
         }

         return root;
      }
      return null;
   }

   /**
    * Adds the input or output section when the matching table exists and returns its node, or
    * returns null when the table is absent. The panel is stored under its section name, replacing
    * any earlier entry with that name.
    */
   public static ReportSectionNode addInputSection( OptionsPanel pRoot, TimingData pData, boolean pInput,
         HashMap<String, SectionPanel> pSections, FloorplanView pView )
   {
      OptionsPanel node = null;
      if( ( pInput && pData.hasInputTable() ) || ( !pInput && pData.hasOutputTable() ) )
      {
         final SectionPanel panel = new DatasheetIoDialog( pView, pInput ? "Input Ports Setup/Hold"
               : "Output Ports Clock-to-out", pData, pInput );
         pSections.put( panel.getSectionName(), panel );
         node = new OptionsPanel( new ReportSectionInfo( panel.getSectionName(), (Integer)null ), false );
         pRoot.add( node );
      }
      return node;
   }

   public static void addCombinationalSection( OptionsPanel root, TimingData pData,
         HashMap<String, SectionPanel> pSections, FloorplanView pView )
   {
      // Only data with a port-to-port table gets a combinational delays section.
      if( pData.hasPortToPortTable() )
      {
         final SectionPanel panel = new P2pDatasheetView( pView, "Combinational Delays", pData );
         pSections.put( panel.getSectionName(), panel );
         final OptionsPanel node = new OptionsPanel( new ReportSectionInfo( panel.getSectionName(), (Integer)null ), false );
         root.add( node );
      }
   }

   public static void addInterClockSection( OptionsPanel root, TimingData pData,
         HashMap<String, SectionPanel> pSections, FloorplanView pView )
   {
      // Only data with an inter-clock table gets a clock-to-clock setup section.
      if( pData.hasInterClockTable() )
      {
         final SectionPanel panel = new IctDatasheetView( pView, "Setup between Clocks", pData );
         pSections.put( panel.getSectionName(), panel );
         final OptionsPanel node = new OptionsPanel( new ReportSectionInfo( panel.getSectionName(), (Integer)null ), false );
         root.add( node );
      }
   }

   /**
    * Builds a three-level subtree: one bus-set node under pRoot, one node per distinct clock
    * label, and one leaf per bus. Each leaf is tied to a DatasheetBusDialog stored in pSections
    * under a unique name.
    */
   public static void addPortSection( OptionsPanel pRoot, TimingData pData, HastBusTable.BusType pBusType,
         HashMap<String, SectionPanel> pSections, FloorplanView pView )
   {
      int count = 0;
      switch( pBusType )
      {
         case INPUT:
            count = pData.getInputBusCount();
            break;
         case OUTPUT:
            count = pData.getOutputBusCount();
            break;
         case GROUP:
            count = pData.getGroupCount();
            break;
      }
      // A count of zero or less adds nothing, not even the bus-set node.
      if( count <= 0 )
         return;

      String busSetName = "";
      switch( pBusType )
      {
         case INPUT:
            busSetName = "Setup/Hold for Input Buses";
            break;
         case OUTPUT:
            busSetName = "Max/Min Delays for Output Buses";
            break;
         case GROUP:
            busSetName = "Max/Min Delays for Groups";
            break;
      }

      final OptionsPanel busSetNode = new OptionsPanel( new ReportSectionInfo( busSetName, (Integer)null ), true );
      pRoot.add( busSetNode );

      // Buses with the same clock label share one clock node, in the order each label first
      // appears.
      final HashMap<String, OptionsPanel> clockedByMap = new HashMap<>();
      ReportSectionNode root = null;
      for( int ic = 0; ic < count; ++ic )
      {
         HastBusTable busData = null;
         switch( pBusType )
         {

            case INPUT:
               busData = pData.getInputBus( ic );
               break;
            case OUTPUT:
               busData = pData.getOutputBus( ic );
               break;
            case GROUP:
               busData = pData.getGroup( ic );
               break;
         }
         // Null entries are skipped without adding a leaf.
         if( busData != null )
         {
            // Tags the bus table with the kind it was fetched as.
            busData.setKind( pBusType );
            final String clockLabel = "Clocked by " + busData.getClockedBy();
            OptionsPanel clockNode = clockedByMap.get( clockLabel );
            // A cached node is reused only while its display name still equals the label;
            // otherwise a new node is added and replaces it in the map.
            if( clockNode == null || !clockNode.getDisplayName().equals( clockLabel ) )
            {
               clockNode = new OptionsPanel( new ReportSectionInfo( clockLabel, (Integer)null ), true );
               busSetNode.add( clockNode );
               clockedByMap.put( clockLabel, clockNode );
            }
            // For an input bus D clocked by clk, the key is "Setup/Hold for Input Buses - Clocked
            // by clk - D". uniqueSectionName derives the stored name from that key and pSections.
            String pathkey = buildPathKey( busSetNode.getDisplayName(), clockLabel, busData );
            String unique = AbstractTimingReportTab.uniqueSectionName( pathkey, pSections );
            final SectionPanel panel = new DatasheetBusDialog( pView, unique, pData, busData );
            pSections.put( unique, panel );
            // The leaf label is the tail of the unique name from the last occurrence of the bus
            // name, so for the key above it shows "D" plus whatever follows it.
            final String shortName = unique.substring( unique.lastIndexOf( busData.getBusName(), unique.length() ) );
            final OptionsPanel node = new OptionsPanel( new ReportSectionInfo( unique, shortName, null ),
                  false );
            clockNode.add( node );
         }
      }

   }

   /**
    * Joins the three parts with " - " separators.
    */
   private static String buildPathKey( String busSetName, String clockedBy, HastBusTable busData )
   {
      return busSetName + " - " + clockedBy + " - " + busData.getBusName();
   }

   /**
    * Creates the root node of the navigation tree
    */
   @Override
   protected ReportSectionNode createTreeRoot()
   {
      return buildTree();
   }

   /**
    * Navigation holder whose toolbar is horizontal and carries the standard and save buttons, both
    * keyed by this view's type label.
    */
   class DatasheetViewTab extends ReportNavigationHolder
   {
      public DatasheetViewTab( NavigableReportTab pOwner, ReportSectionNavigationTree pTree )
      {
         super( pOwner, pTree );
      }

      @Override
      protected ToolBarPanel createToolBar()
      {
         toolBar = new ToolBarPanel( ViewType2.TIMING_RESULTS, getReport().getReportModel() );
         toolBar.setOrientation( SwingConstants.HORIZONTAL );
         addStandardButtons( DatasheetView.this.getTypeLabel() );
         addSaveButton( DatasheetView.this.getTypeLabel() );
         return toolBar;
      }
   }
}
