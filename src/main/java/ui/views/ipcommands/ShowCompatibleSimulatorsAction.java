/*
 * Opens CompatibleSimulatorsDialog for exactly one selected core definition. isAvailable applies
 * the same single-definition rule for RTL projects as the families command. run re-queries
 * definitions by type and shows the dialog directly, without a background task.
 */
package ui.views.ipcommands;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.BaseDialog;
import ui.dlg.compatible.CompatibleSimulatorsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

// Action that displays the compatible simulators dialog box
public class ShowCompatibleSimulatorsAction extends ProjectAwareCommand
{
   /**
    * Constructor.
    * @param designWindow Project design window to be linked to this command.
    */
   public ShowCompatibleSimulatorsAction(ProjectDesignWindow designWindow)
   {
      super(designWindow);
   }

   /**
    * Returns true if exactly one core definition is selected.
    */
   @SuppressWarnings("unchecked") @Override
   protected boolean isAvailable()
   {
      boolean result = false;
      if (project.isRtlDesign())
      {
         CoreDefinition candidate = null;
         Collection <SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
         for (SelectableObject selection : selected)
         {
            if (selection != null && selection instanceof CoreDefinition)
            {
               CoreDefinition core = (CoreDefinition)selection;
               // Returns false as soon as a second definition is found; selected objects of other
               // types do not count.
               if (candidate != null)
                  return false;
               candidate = core;
               result = true;
            }
         }
      }
      return result;
   }

    @Override
   public String getHandlerName()
   {
      return "ShowCompatibleSimulators";
   }

   /**
    * Displays the compatible simulators dialog box for selected core.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void run()
   {
      Collection <SelectableObject> selected = projectView.getProjectDataJ().getObjectsOfType(CoreDefinition.class);
      CoreDefinition core = null;
      // core stays null for zero or several definitions, and then run does nothing.
      if (selected.size() == 1)
         core = (CoreDefinition)selected.iterator().next();

      if (core != null)
      {
         BaseDialog dialog = new CompatibleSimulatorsDialog(projectView, core);
         // pack sizes the dialog before showCentered places it.
         dialog.pack();
         dialog.showCentered();
      }
   }
}
