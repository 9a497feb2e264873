package ui.views.panel;

import java.util.ArrayList;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.ObjectReference;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.views.FindView;
import ui.views.ProjectDesignWindow;
import ui.views.browser.ViewSwitcherPanel;

/**
 * Find view that keeps result tabs across netlist updates. The NETLIST_UPDATE pre-event records
 * each tab's rows as references and cleans up the panels; the post-event resolves them against the
 * netlist and hands them back to the panels.
 */
public class NetlistListener extends FindView
   {
   transient private FloorplanSession netlist;
   private List<List<ObjectReference>> pendingRows;
   /** When the last NETLIST_UPDATE pre-event arrived, in nanoseconds, for the debug timing. */
   private long lastUpdateStamp;

   public NetlistListener(ProjectDesignWindow p) 
      {
      super(p);
      
      this.netlist = p.getProjectData();
      
      // With a null netlist nothing is registered here, and cleanup likewise skips removal.
      if (netlist != null)
         {
         netlist.addGuiEventListener(this);
         }
      
      if ( netlist != null )
         {
         EventBus eventBus = EventBus.getInstance();
         
         eventBus.subscribe(EventType.CONSTR_REFRESH, netlist, this);
         // RPM_DELETE is subscribed on the design-specific attributes, not on the netlist itself.
         eventBus.subscribe(EventType.RPM_DELETE, netlist.getDesignSpecificAttrs(), this);
         }
      }
   
   @Override
   public void cleanup() 
      {
      super.cleanup();
      
      if (netlist != null)
         netlist.removeGuiEventListener(this);
      }

   @Override
   public void handleTclEvent(TclEvent event)
      {
      // Every event reaching this listener must carry an EventType, or the cast throws
      // ClassCastException.
      EventType et = (EventType)event.getType();
      switch (et)
         {
         case RPM_DELETE:
            // RPM_DELETE triggers a refresh only once the deletion has completed.
            if ( event.isPostEvent() )
               refreshAll();
            break;
         
         case SIGNAL_HIERARCHY_CHANGED:
            refreshAll();
            break;
            
         case NETLIST_UPDATE:
            {
            long t0 = System.nanoTime();
            
            if ( event.isNotPostEvent() )
               {
               // Stamped at the pre-event so the post-event can log the time across the whole
               // update.
               lastUpdateStamp = System.nanoTime();
               
               // Entries are added in tab order: a table view is checked before a tree view, and a
               // tab with neither adds a null entry.
               pendingRows = new ArrayList<>(tabbedPane.countDocuments());
               
               for (int i = 0; i < tabbedPane.countDocuments(); ++i)
                  {
                  final FindTab t = (FindTab) tabbedPane.getDocumentComponent(i);
                  ViewSwitcherPanel vs = t.getView();
                  if (vs.hasTableView())
                     {
                     final TreeBackedPanel tp = vs.getCurrentView();
                     if (tp != null)
                        {
                        int n = tp.getTable2().getRowCount();
                        List<ObjectReference> row = new ArrayList<>(n);
                        for (int r = 0; r < n; ++r)
                           row.add( new ObjectReference(netlist, tp.getObjectAtView(r)) );
                        
                        // The rows are read on the calling thread before the panel's cleanup is
                        // queued on the event dispatch thread.
                        ToolUtils.runOnEdt(new Runnable()
                           {
                           @Override
                           public void run() { tp.onCleanup(); }
                           });
                        
                        pendingRows.add(row);
                        }
                     else
                        pendingRows.add(null);
                     }
                  else if (vs.hasTreeView())
                     {
                     final ScrollableTreePanel tp = vs.getCurrentTreeView();
                     if (tp != null)
                        {
                        int n = tp.getTable10().getRowCount();
                        List<ObjectReference> row = new ArrayList<>(n);
                        for (int r = 0; r < n; ++r)
                           row.add( new ObjectReference(netlist, tp.getObjectAtView(r)) );
                        
                        ToolUtils.runOnEdt(new Runnable()
                           {
                           @Override
                           public void run() { tp.onCleanup(); }
                           });
                        
                        pendingRows.add(row);
                        }
                     else
                        pendingRows.add(null);
                     }
                  else
                     pendingRows.add(null);
                  }
               // Milliseconds by integer division, e.g. 2,500,000 ns logs as 2.
               AppEnvironment.debugPrint("elapsed time at NETLIST_UPDATE start: " + (System.nanoTime()-t0)/1000000);
               }
            else
               {
               // A post-event without a recorded snapshot does nothing.
               if (pendingRows != null && !pendingRows.isEmpty())
                  {
                  for (int i = 0; i < tabbedPane.countDocuments(); ++i)
                     {
                     List<ObjectReference> row = pendingRows.get(i);
                     if (row != null)
                        {
                        final FindTab t = (FindTab) tabbedPane.getDocumentComponent(i);
                        ViewSwitcherPanel vs = ((FindTab) tabbedPane.getDocumentComponent(i)).getView();
                        if (vs.hasTableView())
                           {
                           final TreeBackedPanel tp = vs.getCurrentView();    
                           final List<SelectableObject> rows = new ArrayList<>(row.size());
                           for (ObjectReference r : row)
                              {
                              SelectableObject resolvedObject = r.resolve(netlist);
                              // References that no longer resolve after the update are dropped.
                              if (resolvedObject != null)
                                 rows.add(resolvedObject);
                              }
                           
                           ToolUtils.runOnEdt(new Runnable()
                              {
                              @Override
                              public void run() 
                                 { 
                                 tp.removeRows(rows.iterator()); 
                                 t.setOutOfDate(true);
                                 t.updateReportPanel();
                                 }
                              });
                           }
                        else if (vs.hasTreeView())
                           {
                           final ScrollableTreePanel tp = vs.getCurrentTreeView();    
                           final List<SelectableObject> rows = new ArrayList<>(row.size());
                           for (ObjectReference r : row)
                              {
                              SelectableObject resolvedObject = r.resolve(netlist);
                              if (resolvedObject != null)
                                 rows.add(resolvedObject);
                              }
                           
                           ToolUtils.runOnEdt(new Runnable()
                              {
                              @Override
                              public void run() 
                                 { 
                                 // Tree panels also need the netlist API to remove their rows.
                                 tp.removeRowsFrom(netlist.getNetlistApi(), rows.iterator()); 
                                 t.setOutOfDate(true);
                                 t.updateReportPanel();
                                 }
                              });
                           }
                        }
                     }
                  // Cleared so a repeated post-event does not reapply the same rows.
                  pendingRows.clear();
                  
                  AppEnvironment.debugPrint("elapsed time at NETLIST_UPDATE end: " + (System.nanoTime()-t0)/1000000);
                  AppEnvironment.debugPrint("TOTAL elapsed time at NETLIST_UPDATE end: " + (System.nanoTime()-lastUpdateStamp)/1000000);
                  }
               }
            break;
            }   
         default: break;
         }
      }
   }
