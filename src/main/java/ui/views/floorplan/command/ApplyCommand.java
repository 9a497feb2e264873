package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;

/**
 * Applies the constraints of a design: the uncommitted ones, or with all set every constraint.
 * The constraints are read when the command runs, so edits made while it waits in the queue
 * count.
 */
public class ApplyCommand extends OperationCommand
{
   private final boolean all;

   public ApplyCommand(FloorplanDesign d, boolean all, boolean autoRun)
   {
      super(new ArrayList<Constraint>(), d, false, autoRun);
      this.all = all;
   }

   public boolean isAll()
   {
      return all;
   }

   @Override
   public void execute()
   {
      ArrayList<Constraint> selected = getConstraints();
      selected.clear();
      ConstraintManager manager = project != null ? project.getTimingModel() : null;
      if (manager != null)
      {
         for (Constraint c : manager.getConstraints())
         {
            ConstraintChange state = c.getEditState();
            if (all || state == ConstraintChange.UNCOMMITTED_NEW || state == ConstraintChange.UNCOMMITTED_MODIFIED
                  || state == ConstraintChange.UNCOMMITTED_FAIL)
               selected.add(c);
         }
      }
      super.execute();
   }
}
