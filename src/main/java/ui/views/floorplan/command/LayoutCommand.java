package ui.views.floorplan.command;

import ui.data.FloorplanDesign;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;

/**
 * Restores the constraints of a design in their processing order, after first applying one
 * named constraint with its value when one is given. Without a name it only restores.
 */
public class LayoutCommand extends RestoreConstraintsTask
{
   private final String constraintName;
   private final String constraintValue;

   public LayoutCommand(String constraintName, String constraintValue, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      this.constraintName = constraintName;
      this.constraintValue = constraintValue;
   }

   public String getConstraintName()
   {
      return constraintName;
   }

   public String getConstraintValue()
   {
      return constraintValue;
   }

   @Override
   public void execute()
   {
      if (StringUtils2.hasText(constraintName))
      {
         String text = constraintValue != null ? constraintName + " " + constraintValue : constraintName;
         CommandExecutor.beginSession(project);
         CommandExecutor.executeCommand(text);
      }
      super.execute();
   }
}
