/*
 * Presents a clock network report as a report tab. The tree view over the results fills the
 * centre, with the inherited info bar above it, and the Tcl command that reproduces the report is
 * recorded. Reruns are passed to the owning networks view, and that owner's host serves as the
 * report model.
 */
package ui.views.clocknet;

import java.awt.BorderLayout;

import ui.data.timing.ClockNetworksResults;
import ui.utils.AppEnvironment;
import ui.utils.swing.navigation.BaseReportTab;
import ui.views.ActionItem;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;

public 
class ClockNetworkView2 
extends BaseReportTab { 

   
   
   //member variables
   
   /** 
    * The data backing this view.
    */

   private ClockNetworksResults clockNetwork;
   
   /**
    *  The tree presentation of the clock network.
    */
  
   private ClockNetworkView treeView;  
   
   /** 
    * For the call-backs.
    */
   
   private ClockNetworksView owner;
   
 //constructors
   
   /** 
    * Creates a new clock network report tab.
    */

   public
   ClockNetworkView2(FloorplanView flv, ClockNetworksResults clockNetwork, ClockNetworksView owner) {
      super(true);
      this.clockNetwork = clockNetwork;
      this.owner = owner;
      this.setLayout(new BorderLayout());
      this.add(this.treeView = new ClockNetworkView(flv, this, clockNetwork), BorderLayout.CENTER);
      this.initInfoBar();
      this.add(this.infoBar, BorderLayout.NORTH);
      // Braces keep a name that contains spaces as one Tcl word.
      this.sourcePath = "report_clock_networks -name {" + clockNetwork.getName() + "}";
   }

   // report methods
   
   /**
    * Refreshes the tree.
    */
   
   public void
   refreshTree() {
      this.treeView.refreshTree();
   }
   
   /**
    * Returns the clock  network.
    */
   
   public ClockNetworksResults
   getClockNetwork() {
      return this.clockNetwork;
   }
   
   @Override
   public String
   getReportName() {
      return this.clockNetwork.getName();

   }
   
   @Override
   public String
   getReportType() {
     return "Clock Networks";
   }
   
   @Override
   public PlanaheadTab
   getReportModel() {
      return this.owner.getHost();
   }

   @Override
   public boolean isEmpty() {
      return false;
   }
   
   @Override
   public void
   cleanup() {
      // The tree view is cleaned and detached before the base class cleanup runs.
      this.treeView.cleanup();
      this.remove(this.treeView);
      super.cleanup();
   }
   
   // additional methods

   /** 
    * Updates the out-of-date state from the clock network.
    */
   
   public void
   selectNetwork() {
      // Copies the results' stale flag into the tab's out-of-date state.
      this.setOutOfDate(this.clockNetwork.isStale());
   }
   
   // BaseReportTab overrides
   
   @Override
   protected ActionItem
   createRerunAction() {
      ActionItem rerun = super.createRerunAction();
      // The rerun action is marked unavailable, yet rerun() still forwards to the owner when it is
      // called.
      rerun.setAvailable(false);
      return rerun;
   }
   
   @Override
   public void
   rerun() {
      this.owner.rerunReport(this);
   }
   
   @Override
   public boolean
   canRerun() {
      // While a task runs, the base rule applies when isBqActive is true; otherwise a rerun is
      // allowed only in the timing wizard.
      if (AppEnvironment.isTaskRunning()) {
         return AppEnvironment.isBqActive() ? super.canRerun() : AppEnvironment.isTimingWizard();
      } else {
         return true;
      }
      
   }

   public ClockNetworkView
   getTreeView() {
      return this.treeView;
      
   }
}
