/*
 * Rebuilds the design's constraints by re-applying every constraint in the timing model, grouped
 * by source file and ordered by each file's processing order. execute disables project updates and
 * gathers the groups. If any groups exist, it saves constraints and resets timing, then applies
 * the groups one after another. Files are ranked early, normal and late by their PROCESSING_ORDER
 * property, and the timing flow's constraints file is placed into the normal list when
 * classification did not record it. Constraints with no file, or from files outside the order,
 * join that file's group. A non-entry constraint that fails to apply is kept as pendingCommand,
 * which drives hasFailures and getCommands.
 */
package ui.views.floorplan.command;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.model.ConstraintEntry;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.tclobject.TclObjectView;

public class RestoreConstraintsTask extends ConstraintTask
{
   /**
    * The constraint whose apply last failed; null means no failure is pending. A later successful
    * non-entry apply clears it again, and getCommands returns it as a one-element list.
    */
   private Constraint   pendingCommand;
   /**
    * Set once any non-blank, unlocked constraint is sent to be applied.
    */
   private boolean      anyProcessed;
   /**
    * True once the save and timing reset have run, which happens only when there is at least one
    * group.
    */
   private boolean      restored;
   private String       m_title;
   String               progressText;
   /**
    * Set by the constructors; getProcessingOrder needs it.
    */
   TclObjectView        processingOrder;

   public RestoreConstraintsTask(String title, String utilString, FloorplanDesign d, boolean autoRun)
   {
      this(d, autoRun);
      m_title = title;
      progressText = null;
      // Adds the ellipsis only when it is missing.
      if(utilString != null)
         progressText = utilString.endsWith("...") ? utilString : utilString + "...";
   }

   public RestoreConstraintsTask(FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      // Used to read each source file's PROCESSING_ORDER property.
      processingOrder = new TclObjectView(project.getProject());
      anyProcessed = false;
      restored = false;
      pendingCommand = null;
   }

   @Override
   public boolean hasFailures()
   {
      return pendingCommand != null;
   }

   public boolean isProcessed()
   {
      return anyProcessed;
   }

   public boolean isRestored()
   {
      return restored;
   }

   private DesignGraphManager getDesign()
   {
      return project.getDesign().getGraphManager();
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      ArrayList<Constraint> cmds = null;
      if(pendingCommand != null)
      {
         cmds = new ArrayList<Constraint>(1);
         cmds.add(pendingCommand);
      }
      return cmds;
   }

   @Override
   public boolean isRestore()
   {
      return true;
   }

   @Override
   public String getProgressText()
   {
      if (progressText != null && !progressText.isEmpty())
         return progressText;
      else
         return "Restoring XDC constraints...";
   }

   @Override
   public String getTitle()
   {
      if (m_title != null && !m_title.isEmpty())
         return m_title;
      else
         return CommandId.EXECUTE_XDC_REGISTER.getDisplayName(true);
   }

   @Override
   public boolean isInterruptible()
   {
      return false;
   }

   @Override
   public void execute()
   {
      // Updates are switched back on when the run ends, however it ends.
      project.getProject().setUpdatesEnabled(false);
      try
      {
         prepareRun(false);
         pendingCommand = null;
         anyProcessed = false;
         restored = false;
         // Null when no ordered files are found; then nothing is saved, reset or applied, and
         // restored stays false.
         Vector<ArrayList<Constraint>> files = groupCommandsByFile();
         if(files != null && files.size() != 0)
         {
            // These two commands run in this order before any group is applied; if either throws,
            // the finally block still re-enables updates.
            CommandExecutor.executeCommand("save_constraints -force");
            CommandExecutor.executeCommand("reset_timing");
            restored = true;
            executeGroups(files);
         }
      }
      finally
      {
         project.getProject().setUpdatesEnabled(true);
      }
      // Checked after updates are re-enabled, so the thrown exception never leaves updates
      // switched off.
      if(hasFailures())
         throw new CommandFailedException(null);
   }

   /**
    * Returns file paths, not commands: early files first, then normal, then late. Example: early
    * [e], normal [n1, n2] and late [l] give e, n1, n2, l, with the timing flow's file added to the
    * normal list when classifyFiles returned -1.
    */
   protected ArrayList<String> collectOrderedCommands()
   {
      ArrayList<String> commands = new ArrayList<String>();
      ArrayList<String> early = new ArrayList<String>();
      ArrayList<String> normal = new ArrayList<String>();
      ArrayList<String> late = new ArrayList<String>();
      int global = classifyFiles(early, normal, late);
      if(global == -1)
         addCurrentInOrder(normal);
      commands.addAll(early);
      commands.addAll(normal);
      commands.addAll(late);
      early.clear();
      normal.clear();
      late.clear();
      return commands;
   }

   /*
    * Inserts the timing flow's constraints file in front of the first listed
    * file that follows it in the file set, otherwise appends it.
    */
   protected void addCurrentInOrder(ArrayList<String> files)
   {
      FileSet fs = project.getProject().getTimingFlow();
      String targetFile = fs.getConstraintsFile().getFullPath();

      for(String file : files)
      {
         SrcFileIter iter = fs.getSrcFileIterator();
         // Walks the file set from its start for each listed file; reaching the listed file first
         // means the target does not come before it. Example: for file set a, t, b and list [a,
         // b], a breaks at once, then b meets t first, so t is inserted at b's index, giving [a,
         // t, b]. For list [a] the loop ends and t is appended, giving [a, t].
         while(iter.hasNext())
         {
            SrcFile sourceFile = iter.nextFile();
            if(sourceFile.getFullPath().equals(file))
               break;
            else if(sourceFile.getFullPath().equals(targetFile))
            {
               int index = files.indexOf(file);
               files.add(index, targetFile);
               return;
            }
         }
      }
      files.add(targetFile);
   }

   protected String getProcessingOrder(SrcFile file)
   {
      // A null result means no processing order; classifyFiles then leaves the file out of every
      // list.
      return (String) (processingOrder.getProperty(file, "PROCESSING_ORDER"));
   }

   /*
    * Sorts the source files of all constraints by their processing order and
    * returns the position of the timing flow's constraints file in the normal
    * list, or -1 if it was not found.
    */
   protected int classifyFiles(ArrayList<String> early, ArrayList<String> normal, ArrayList<String> late)
   {
      String targetFile = project.getProject().getTimingFlow().getConstraintsFile().getFullPath();
      ArrayList<Constraint> commands = new ArrayList<Constraint>();
      collectCommands(commands);
      int currentIndex = -1;
      String prevFile = "";

      for(Constraint cmd : commands)
      {
         // Constraints are visited in model order, and a file is only examined when it differs
         // from the previous constraint's file, so a run of constraints from one file is handled
         // once.
         String fileName = cmd.getSrcInfo().getFileName();
         if(!fileName.isEmpty())
         {
            if(!prevFile.equals(fileName))
            {
               // Records the normal-list position the target file would take, taken before the
               // file is added to any list.
               if(currentIndex == -1 && fileName.equals(targetFile))
                  currentIndex = normal.size();

               // Files not found in any file set count as normal and keep their given name,
               // without the duplicate check the other branches use.
               SrcFile srcFile = getDesign().findFileInSets(new File(fileName));
               if(srcFile == null)
                  normal.add(fileName);
               else
               {
                  String order = getProcessingOrder(srcFile);
                  // A file with no processing order joins no list; if it is the target, the
                  // recorded index is dropped so the caller adds the file itself. prevFile is not
                  // updated here, so the next constraint from the same file is checked again.
                  if(order == null)
                  {
                     if(fileName.equals(targetFile))
                        currentIndex = -1;
                     continue;
                  }
                  else if(order.equals("NORMAL"))
                  {
                     // The lists hold full paths from the file set, each path once; an order value
                     // other than the three names leaves the file in no list.
                     if(!normal.contains(srcFile.getFullPath()))
                        normal.add(srcFile.getFullPath());
                  }
                  else if(order.equals("EARLY"))
                  {
                     if(!early.contains(srcFile.getFullPath()))
                        early.add(srcFile.getFullPath());
                  }
                  else if(order.equals("LATE"))
                  {
                     if(!late.contains(srcFile.getFullPath()))
                        late.add(srcFile.getFullPath());
                  }
               }

               prevFile = fileName;
            }
         }
      }

      return currentIndex;
   }

   /**
    * Adds one empty group to commands per ordered path, so group i lines up with order entry i. It
    * returns the index of a path naming the same file as targetFile, or -1 when none does.
    */
   protected int locateCurrentIndex(String targetFile, ArrayList<String> order, Vector<ArrayList<Constraint>> commands)
   {
      int currentIndex = -1;
      for(String str : order)
      {
         commands.add(new ArrayList<Constraint>());
         boolean equal = FileUtils3.isSameFile(str, targetFile);
         if(equal)
            currentIndex = order.indexOf(str);
      }
      return currentIndex;
   }

   /**
    * Fills the list from the timing model; each run calls this once for classification and once
    * for grouping, so both passes see the same model order.
    */
   protected void collectCommands(ArrayList<Constraint> commands)
   {
      project.getTimingModel().collectInto(commands);
   }

   protected Vector<ArrayList<Constraint>> groupCommandsByFile()
   {
      ArrayList<String> order = collectOrderedCommands();
      // No ordered files means nothing to restore; execute treats null as an empty run.
      if(order.size() == 0)
         return null;
      Vector<ArrayList<Constraint>> commands = new Vector<ArrayList<Constraint>>(order.size());
      int currentIndex = locateCurrentIndex(project.getProject().getTimingFlow().getConstraintsFile().getFullPath(), order, commands);
      String prevFile = "";
      ArrayList<Constraint> constraints = new ArrayList<Constraint>();
      collectCommands(constraints);
      int index = -1;
      for(Constraint cmd : constraints)
      {
         String fileName = cmd.getSrcInfo().getFileName();
         // A constraint with no source file is marked committed unmodified and placed in the
         // timing flow file's group.
         if(fileName.isEmpty())
         {
            BaseConstraint constr =(BaseConstraint) cmd;
            if(constr.getEditState() != ConstraintChange.COMMITTED_UNMODIFIED)
               constr.setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
            commands.get(currentIndex).add(cmd);
            continue;
         }

         // The lookup runs only when the file changes, so index carries over to consecutive
         // constraints from the same file.
         if(!FileUtils3.isSameFile(prevFile, fileName))
         {
            index = -1;
            for(String str : order)
            {
               boolean equal = FileUtils3.isSameFile(str, fileName);
               if(equal)
               {
                  index = order.indexOf(str);
                  break;
               }
            }
            prevFile = fileName;
         }
         // Files missing from the order also fall back to the timing flow file's group.
         if(index == -1)
         {
            commands.get(currentIndex).add(cmd);
            continue;
         }
         commands.get(index).add(cmd);
      }
      return commands;
   }

   protected void executeGroups(Vector<ArrayList<Constraint>> files)
   {
      // total counts every constraint in every group, including locked or blank ones, and ind
      // advances for each constraint visited.
      int total = 0;
      for(ArrayList<Constraint> group : files)
         total += group.size();
      TaskStatus ts = TclCommandManager.getCurrentStatus();
      boolean isDet = ts.isDeterminate();
      ts.setDeterminate(true);
      ts.setPercentComplete(0);
      ts.setState(TaskStatus.STATUS_RUNNING);
      CommandExecutor.beginSession(project);
      int ind = 1;
      for(ArrayList<Constraint> group : files)
      {
         for(Constraint cmd : group)
         {
            // On cancel the previous determinate mode is restored before leaving; this method does
            // not undo constraints already applied.
            if(ts.getState() == TaskStatus.STATUS_CANCELED)
            {
               ts.setDeterminate(isDet);
               return;
            }
            String contr = cmd.getCmdStr();

            if(StringUtils2.hasText(contr) && !cmd.isLocked())
            {
               anyProcessed = true;
               ts.changeStatus("Processing \"" + contr + "\"...");
               // ConstraintEntry items are applied with their description and scoped instance
               // name, and an exception from them is not caught in this method, so it ends execute
               // after the finally block runs.
               if(cmd instanceof ConstraintEntry)
               {
                  ConstraintEntry second = (ConstraintEntry) cmd;
                  CommandExecutor.applyConstraint(contr, second.getSrcInfo(), second.getDescription(), second.getScopedInstanceName(), true);
               }
               else
               {
                  try
                  {
                     addPlainMessage(contr);
                     CommandExecutor.applyConstraint(contr, cmd.getSrcInfo(), cmd.getDescription(), "", false);
                     // A success clears pendingCommand and marks the constraint committed
                     // unmodified, so only a failure in a constraint run later stays recorded.
                     pendingCommand = null;
                     cmd.setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                  }
                  catch(Exception exc)
                  {
                     // The failing constraint is kept and marked as an uncommitted failure, and
                     // the rest of its group is skipped; later groups still run.
                     pendingCommand = cmd;
                     pendingCommand.setEditState(ConstraintChange.UNCOMMITTED_FAIL);
                     break;
                  }
               }
            }
            ts.setPercentComplete(100.0 * ind++ / total);
         }
      }
      ts.setDeterminate(isDet);
   }
}
