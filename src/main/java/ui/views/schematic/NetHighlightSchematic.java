/*
 * A schematic view that groups nets by their integer dfv_common_bus property. Within a group, nets
 * whose resolved hierarchical name differs from the first net's count as drivers; they are
 * recorded and removed from the view. Nets matching the first net count as sinks and are colored.
 * The maps are keyed by the group's first net resolved in the current hierarchy, and they let an
 * off pass add the removed drivers back. refreshNetHighlight runs an off pass and then an on pass,
 * and refreshView does this before sending show.
 */
package ui.views.schematic;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.data.dbcontext.DbContext;
import ui.project.Design;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;

/**
 * Schematic view that highlights nets sharing a dfv_common_bus id.
 */
public class NetHighlightSchematic extends MainSchematicView {

   /**
    * Drivers per group as found by the search, before resolving; the off pass re-adds exactly
    * these nets.
    */
   private HashMap<Net, ArrayList<Net>> highlightedNetsByGroup;
   /**
    * Drivers per group resolved in the hierarchy, read through getHighlightedObjects.
    */
   private HashMap<Net, HashSet<ui.data.ahier.Net>> highlightedObjectsByNet;
   /**
    * Parent names of hierarchical drivers with '|' turned into '/', so u1|u2 becomes u1/u2.
    */
   private HashMap<Net, HashSet<String>> highlightedAttributesByNet;
   /**
    * Sink nets per group, the ones colored in the on pass.
    */
   private HashMap<Net, ArrayList<Net>> highlightedSinkNets;

   public NetHighlightSchematic(ProjectDesignWindow schematic, int width,
         int height, BusPathGroup busPathGroup, int logMode, String logFile,
         boolean autoload, SchematicView.PaintHook paintHook) {
      super(schematic, width, height, busPathGroup, logMode, logFile, autoload,
            paintHook);
      highlightedAttributesByNet = new HashMap<>();
      highlightedNetsByGroup = new HashMap<>();
      highlightedObjectsByNet = new HashMap<>();
      highlightedSinkNets = new HashMap<>();
   }

   @Override
   protected DbContext createDbContext() {
      // currentCp stays null when the project has no checkpoint, and the DbContext is built with
      // that null.
      Design designBase = ((ProjectDesignWindow)window).getProjectBase();
      FloorplanDesign currentCp = null;
      if (((ProjectDesignWindow)window).getProject().getCheckpoint() != null)
         currentCp = ((ProjectDesignWindow)window).getProject().getCheckpoint().getProjectData();
      return new DbContext(designBase.getFloorplanHandle(), 
            currentCp, designBase.getNetlistDesign());
   }
   
   @Override
   public void refreshView() {
      refreshNetHighlight();
      sendCommand("show");
   }

   @Override
   protected SchematicMouseHandler createInputHandler(PlanaheadTab topWindow) {
      return new SchematicSelectionMenu(this, (ProjectDesignWindow)topWindow);
   }

   public void refreshNetHighlight() {
      // Does nothing unless the owner has both highlight and dfv enabled. The off pass first
      // restores removed nets and clears the records, so the on pass groups the full netlist with
      // empty maps instead of an already reduced view.
      if (owner.isHighlightEnabled() && 
            owner.isDfvEnabled()) {
         updateHighlights(false, false);
         updateHighlights(true, false);
      }
   }

   /**
    * With highlightOn true, all nets are searched and grouped; with false, previously removed
    * drivers are re-added. bRefresh only decides whether a final show is sent. Returns early when
    * there is no hierarchy or root module.
    */
   public void updateHighlights(boolean highlightOn, boolean bRefresh) {
      Hierarchy hier = getHierarchy();
      CellDefinition curCell = getRootModule();
      if (hier == null || curCell == null)
         return;
      // Attribute, highlight and selection state and the owner's highlight cache are reset before
      // either pass.
      runCommandLine("ictrl update -attr");
      refreshHighlight();
      refreshSelection();
      owner.clearHighlightCache();

      if (highlightOn) {
         // Each item of the search reply is resolved by the owner into objects. A split failure
         // only prints a message, and the loop uses whatever the list holds.
         String result = sendCommandArgs2("search", "net", "*");
         runCommandLine("increment");
         NlviewArgList nlArgList = new NlviewArgList();
         ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
         try {
            nlArgList.split(result);
         }
         catch (NlviewArgListException nlex) {
            System.out.println("Exception ");
         }
         for (int j = 0; j < nlArgList.length(); j++) {
            // Grab net object
            owner.resolveInto(nlArgList.item(j), objects);
            NlviewArgList subNlArgList = new NlviewArgList();
            try {
               subNlArgList.split(nlArgList.item(j));
            }
            catch (NlviewArgListException nlex) {
               System.out.println("Exception ");
            }
         }

         // Group the found nets by their dfv_common_bus id.
         if (objects.size() > 0) {
            TclObjectView tclView = new TclObjectView(((ProjectDesignWindow)window).getProjectBase());
            HashMap<Integer, ArrayList<Net>> busNetGroups = new HashMap<Integer, ArrayList<Net>>();
            for (SelectableObject obj : objects) {
               ui.data.ahier.Net net = (ui.data.ahier.Net) obj;
               Object dfvAttr = tclView.getProperty(net, "dfv_common_bus");
               // Nets without the property, or with the value -1, are left out, and the property
               // must be an Integer to pass the cast. Example: ids 7, 7 and -1 give one group, 7,
               // of two nets.
               if (dfvAttr != null) {
                  int dfvNetId = ((Integer) dfvAttr).intValue();
                  if (dfvNetId != -1) {
                     String netStr = owner != null ? owner.hierNameIn(hier, curCell, net) : null;

                     ArrayList<Net> netList = busNetGroups.get(dfvNetId);
                     if (busNetGroups.get(dfvNetId) == null) {
                        ArrayList<Net> initNetList = new ArrayList<Net>();
                        initNetList.add(net);
                        busNetGroups.put(dfvNetId, initNetList);
                     } else {
                        netList = busNetGroups.get(dfvNetId);
                        netList.add(net);
                     }
                  }
               }
            }

            for (Map.Entry<Integer, ArrayList<Net>> objElement : busNetGroups.entrySet()) {      
               Integer netId = objElement.getKey();
               ArrayList<Net> netList = objElement.getValue();
               // The first net of a group is the reference: resolved, it becomes the map key, and
               // its name is compared with every member's.
               Net firstNet = netList.get(0).resolveIn(hier);
               Net firstHierNet = netList.get(0);
               String firstHierNetStr = owner.hierNameIn(hier, curCell, (HierItem) (firstHierNet));
               String firstNetStr = owner.hierNameIn(hier, curCell, firstNet);
               String firstNetAttr = "";
               if (Net.isHierarchical(firstNet)) {
                  firstNetAttr = owner.hierNameIn(hier, curCell, Net.parentOf(firstNet));
               }
               ArrayList<Net> sinks = new ArrayList<Net>();
               ArrayList<Net> drivers = new ArrayList<Net>();

               for (int i = 0; i < netList.size(); i++) {
                  Net nextNet = netList.get(i);
                  Net nextHierNet = netList.get(i).resolveIn(hier);
                  String nextHierNetStr = owner.hierNameIn(hier, curCell, (HierItem) (nextNet));
                  String nextNetStr = owner.hierNameIn(hier, curCell, nextHierNet);
                  String nextNetAttr = "";
                  if (Net.isHierarchical(nextHierNet)) {
                     nextNetAttr = owner.hierNameIn(hier, curCell, Net.parentOf(nextHierNet));
                  }
                  // Example: if the reference resolves to top/x, a member resolving to top/x is a
                  // sink and one resolving to top/y is a driver.
                  if (nextNetStr.equals(firstNetStr))
                     sinks.add(nextNet);
                  else
                     drivers.add(nextNet);
               }
               if (sinks.size() == 0) {
                 System.out.println("Found Null");
                 continue;
               }
               
               // Only groups with at least one driver change anything. All four maps get their
               // entry together the first time a key is seen.
               if (drivers.size() != 0) {
                  if (highlightedNetsByGroup.get(firstNet) == null) {
                     highlightedNetsByGroup.put(firstNet, new ArrayList<Net>() );
                     highlightedObjectsByNet.put(firstNet, new HashSet<>());
                     highlightedAttributesByNet.put(firstNet, new HashSet<>());
                     highlightedSinkNets.put(firstNet, new ArrayList<>());
                  }                

                  for (Net net : drivers) {
                     highlightedNetsByGroup.get(firstNet).add(net);

                     Net curNet = net.resolveIn(hier);                   
                     highlightedObjectsByNet.get(firstNet).add(curNet);

                     if (Net.isHierarchical(curNet)) {
                        String curNetAttr = owner.hierNameIn(hier, curCell, Net.parentOf(curNet));
                        // Replace '|' with '/'
                        curNetAttr =  curNetAttr.replaceAll("\\|","\\/");
                        highlightedAttributesByNet.get(firstNet).add(curNetAttr);
                     }
                     // The driver is removed only after being recorded, so the off pass can add it
                     // back with ictrl add.
                     removeObject(net);
                  }
                  for (Net net : sinks) {
                     highlightedSinkNets.get(firstNet).add(net);
                     String sinkName = owner.hierNameIn(hier, curCell, net);
                     // Each sink, addressed by its hierarchical name, gets a color attribute.
                     runCommandLine("attribute " + "\"net " + sinkName + "\" -attr " + "@color #3df70a");
                  }
               }
            }
         }

         if (bRefresh) {
            sendCommand("show");
         }
      } else if (highlightedNetsByGroup.size() > 0) {
         runCommandLine("increment");
         for (Map.Entry<Net, ArrayList<Net>> objElement: highlightedNetsByGroup.entrySet()) {      
            ArrayList<Net> curNetList = objElement.getValue();
            for (Net netObj : curNetList) {
               NlviewArgList idsList = new NlviewArgList();
               appendNet(netObj, curCell, hier, idsList);
               sendCommandFull("ictrl", "add", idsList.item(0), 
                     null, null, null, false);
            }
         }
         highlightedNetsByGroup.clear();
         highlightedObjectsByNet.clear();
         highlightedSinkNets.clear();

         if (bRefresh) {
            sendCommand("show");
         }
      }
   }

   public HashSet<Net> getHighlightedObjects(Net key) {
      HashSet<Net> retVal = new HashSet<Net>();
      // The key is resolved first, so callers may pass an unresolved net. An unknown key yields a
      // new empty set, while a known one yields the stored set itself.
      Net keyNet = key.resolveIn(getHierarchy());
      if (highlightedObjectsByNet.containsKey(keyNet)) {
         retVal = highlightedObjectsByNet.get(keyNet);
      }
      return retVal;
   }

   public HashSet<String> getHighlightedAttributes(Net key) {
      HashSet<String> retVal = new HashSet<String>();
      Net keyNet = key.resolveIn(getHierarchy());
      // Presence is checked in highlightedObjectsByNet, whose keys are created together with those
      // of highlightedAttributesByNet.
      if (highlightedObjectsByNet.containsKey(keyNet)) {
         retVal = highlightedAttributesByNet.get(keyNet);
      }
      return retVal;
   }
}
