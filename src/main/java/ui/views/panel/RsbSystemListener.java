/*
 * Keeps the find view's result tables in step with a block design across a change. When the design
 * announces a change as new, each tab's visible table rows are captured as object references and
 * the tables are cleaned up. On the next notification the references are resolved in the block
 * design view, the resolved objects are passed to removeRows, and the tab is marked out of date.
 * Only table views are handled, and Tcl events are ignored.
 */
package ui.views.panel;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.ObjectReference;
import ui.data.addr.BlockDesign;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.events.TclEvent;
import ui.utils.ToolUtils;
import ui.views.FindView;
import ui.views.browser.ViewSwitcherPanel;
import ui.views.systembuilder.BlockDesignView;

public class RsbSystemListener extends FindView implements BlockDesign.BlockDesignListener 
   {
   private BlockDesignView systemView;
   private List<List<ObjectReference>> savedRows;
   
   public RsbSystemListener(BlockDesignView view)
      {
      super(view);
      this.systemView = view;
      // Registers with the block design; cleanup removes the listener before the base cleanup
      // runs.
      view.getBlockDesign().addListener(this);
      }
   
   @Override
   public void handleTclEvent(TclEvent event) {}

   @Override
   public void notifyRSBSystemChange(boolean asNew)
      {
      if (asNew)
         {
         // Entries are added in tab order, one per tab: a row list, or null when the tab has no
         // table view or the current view is null.
         savedRows = new ArrayList<>(tabbedPane.countDocuments());
         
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
                     row.add( new ObjectReference(null, tp.getObjectAtView(r)) );
                  
                  // onCleanup is posted to the event thread, while the rows are captured on the
                  // calling thread.
                  ToolUtils.runOnEdt(new Runnable()
                     {
                     @Override
                     public void run() { tp.onCleanup(); }
                     });
                  
                  savedRows.add(row);
                  }
               else
                  savedRows.add(null);
               }
            else
               savedRows.add(null);
            }
         }
      else if (savedRows != null && !savedRows.isEmpty())
         {
         for (int i = 0; i < tabbedPane.countDocuments(); ++i)
            {
            // Index i relies on tab i being the same tab whose rows were saved at index i.
            List<ObjectReference> row = savedRows.get(i);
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
                     SelectableObject resolvedObject = r.resolveInDesign(systemView);
                     // References that no longer resolve are dropped, so only objects still
                     // present reach removeRows.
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
               }
            }
         // Cleared after use, so a second non-new notification without a fresh capture does
         // nothing.
         savedRows.clear();
         }
      }

   @Override
   public void cleanup()
      {
      systemView.getBlockDesign().removeListener(this);
      
      super.cleanup();
      }
   }
