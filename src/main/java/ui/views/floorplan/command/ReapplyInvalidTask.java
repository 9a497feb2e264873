/*
 * Re-applies constraints that the constraint collection marks invalid. Only constraints whose file
 * name is among the files following the active constraints file in the design's populated file
 * list are re-applied. collectFiles builds that list from the synthesis or implementation view of
 * the design. execute walks the whole collection, re-applies each matching invalid constraint with
 * its original text, scope and source info, and ignores any exception so the walk continues.
 * hasFailures returns false, and notifyEnded only cleans up and notifies listeners, so this task
 * shows no failure dialog.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.design.DesignGraphManager;
import ui.data.design.DesignGraphManager.DesignUsage;
import ui.data.design.FileSet;
import ui.data.design.IpDesign;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.miscconstr.ConstraintCollection;
import ui.data.floorplan.FloorplanConstraint;
import ui.data.timing.constraints.ConstraintIterator;
import ui.data.timing.constraint.Constraint;
import ui.frmwork.Task.TaskEndListener;
import ui.sdc.objects.CommandExecutor;

public class ReapplyInvalidTask extends ConstraintTask
{
   public ReapplyInvalidTask(FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      return null;
   }

   @Override
   public boolean hasFailures()
   {
      return false;
   }

   /**
    * Counts as a restore only when run automatically.
    */
   @Override
   public boolean isRestore()
   {
      return autoRun;
   }

   @Override
   public String getProgressText()
   {
      return "Reapplying invalid XDC constraints...";
   }

   @Override
   public String getTitle()
   {
      return "Reapply Invalid XDC Constraints";
   }

   @Override
   public boolean isInterruptible()
   {
      return false;
   }

   private DesignGraphManager getDesign()
   {
      return project.getDesign().getGraphManager();
   }

   /**
    * First synthesis file set, or null when the design has none.
    */
   private FileSet getFirstSource()
   {
      ArrayList<FileSet> srcs = getDesign().getSynthSets();
      return (srcs.size() > 0) ? srcs.get(0) : null;
   }

   protected Vector<String> collectFiles()
   {
      // Stays UNKNOWN when the project is neither synthesis nor implementation; the method then
      // returns an empty list.
      DesignUsage usage = DesignGraphManager.DesignUsage.UNKNOWN;

      if(project.getProject().isSynthesis())
         usage = DesignGraphManager.DesignUsage.SYNTHESIS;
      else if(project.getProject().isImplementation())
         usage = DesignGraphManager.DesignUsage.IMPLEMENTATION;
      Vector<String> files = new Vector<String>();
      if(!usage.equals(DesignUsage.UNKNOWN))
      {
         IpDesign ipd = new IpDesign();
         FileSet srcFileSet = getFirstSource();
         FileSet constrFileSet = project.getDesign().getActiveFileSet();
         // ipd is filled here for the chosen usage, and the loop below relies on the order in
         // which ipd then yields its files.
         getDesign().populate(ipd, usage, srcFileSet, constrFileSet, true, false);
         SrcFile intrinsic = constrFileSet.getConstraintsFile();
         SrcFileIter files1 = ipd.iterateFiles();
         boolean globalFound = false;
         // only the files that follow the active constraints file are collected
         for(Iterator iter = files1.iterator(); iter.hasNext();)
         {
            SrcFile file = (SrcFile) iter.next();
            if(!globalFound)
            {
               // Skips files until the active set's constraints file is met, and that file itself
               // is not added. With order a, c, b, where c is the constraints file, only b is
               // collected. A null constraints file leaves the list empty.
               if(intrinsic == null || !intrinsic.equals(file))
                  continue;
               globalFound = true;
            }
            else
               files.add(file.getFullPath());
         }
      }
      return files;
   }

   @Override
   public void execute()
   {
      prepareRun(false);
      TaskStatus ts = TclCommandManager.getCurrentStatus();
      boolean oldState = ts.isDeterminate();
      ts.setDeterminate(true);
      ts.setPercentComplete(0);
      ts.setState(TaskStatus.STATUS_RUNNING);
      Vector<String> files = collectFiles();
      ConstraintCollection coll = project.getFloorplanConstraints().getConstraintCollection();
      coll.resetIdCounter();
      int ind = 1;
      // Progress is measured over all constraints in the collection, not only the invalid ones
      // that get re-applied.
      int total = coll.size();
      ConstraintIterator iter = coll.iterator();
      while(iter.hasNext())
      {
         if(ts.getState() == TaskStatus.STATUS_CANCELED)
            return;
         FloorplanConstraint cmd = (FloorplanConstraint) iter.nextConstraint();
         if(cmd != null && coll.isInvalidConstraint(cmd))
         {
            if(files.contains(cmd.getFileName()))
            {
               // Scope collections are passed only for single-scope constraints; any other
               // constraint gets an empty scope.
               String scope = coll.hasSingleScope(cmd) ? coll.getSingleScopeCollections(cmd) : "";
               String cmdStr = coll.getOriginalString(cmd);
               ts.changeStatus("Applying " + cmdStr + "...");
               try
               {
                  // Any exception is caught and dropped, so one constraint that cannot be applied
                  // does not stop the rest; this matches hasFailures returning false.
                  CommandExecutor.applyConstraint(cmdStr, cmd.getSrcInfo(), scope, cmd.getScopedInstanceName(), true);
               }
               catch(Exception e)
               {
               }
            }
         }
         ts.setPercentComplete(100.0 * ind++ / total);
      }
      ts.setDeterminate(oldState);
   }

   @Override
   public void notifyEnded(int status)
   {
      // Unlike the base version, no failure dialog is considered here; listeners are notified
      // straight after cleanup.
      cleanUp();

      for(TaskEndListener L : listeners)
      {
         if(L != null)
            L.taskEnded(status);
      }
   }
}
