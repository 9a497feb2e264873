/*
 * Looks up the constraint whose command text equals the original text, applies the updated text
 * with that constraint's source info and description, and only after that succeeds removes the old
 * constraint. When the apply throws, the old constraint is kept and execute throws. The restored
 * flag tells callers whether the apply went through.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;

/**
 * Replaces the text of a constraint: the constraint written as the original text is removed and
 * the updated text is applied in its place, from the same source. Once the update is applied the
 * constraints count as restored.
 */
public class ModifyCommand extends ConstraintTask
{
   private final String original;
   private final String updated;
   private Constraint failedConstraint;
   private boolean restored;

   public ModifyCommand(String original, String updated, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      this.original = original;
      this.updated = updated;
   }

   public boolean isRestored()
   {
      return restored;
   }

   @Override
   public boolean hasFailures()
   {
      return failedConstraint != null;
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      if (failedConstraint == null)
         return null;
      ArrayList<Constraint> cmds = new ArrayList<Constraint>(1);
      cmds.add(failedConstraint);
      return cmds;
   }

   @Override
   public String getTitle()
   {
      return "Modify Constraint";
   }

   @Override
   public String getProgressText()
   {
      return "Modifying constraint...";
   }

   @Override
   public boolean isInterruptible()
   {
      return false;
   }

   /**
    * Exact text match; with duplicate texts the first in the manager's order wins. Null when there
    * is no manager, no original text or no match.
    */
   private Constraint findOriginal(ConstraintManager manager)
   {
      if (manager == null || original == null)
         return null;
      for (Constraint c : manager.getConstraints())
      {
         if (original.equals(c.getCmdStr()))
            return c;
      }
      return null;
   }

   @Override
   public void execute()
   {
      failedConstraint = null;
      restored = false;
      // Blank updated text does nothing: no messages are collected and restored stays false.
      if (!StringUtils2.hasText(updated))
         return;
      prepareRun(false);
      CommandExecutor.beginSession(project);
      ConstraintManager manager = project != null ? project.getTimingModel() : null;
      Constraint old = findOriginal(manager);
      try
      {
         addPlainMessage(updated);
         // Without a matching original, the update is applied with null source info and an empty
         // description.
         CommandExecutor.applyConstraint(updated, old != null ? old.getSrcInfo() : null,
               old != null ? old.getDescription() : "", "", autoRun);
         // Removal comes after the apply so a failed apply leaves the old constraint in place; old
         // is only found when manager is non-null.
         if (old != null)
            manager.removeConstraint(old);
         restored = true;
      }
      catch (Exception exc)
      {
         // With no original found there is no constraint to report, so the failure is thrown here;
         // otherwise the check below throws.
         failedConstraint = old;
         if (old == null)
            throw new CommandFailedException(null);
      }
      if (hasFailures())
         throw new CommandFailedException(null);
   }
}
