/*
 * Shows the device families that a single selected core definition is compatible with. isAvailable
 * requires an RTL project and exactly one CoreDefinition among the selected objects. run re-reads
 * the definitions of that type and proceeds only if there is exactly one. showFamilies wraps the
 * fetch in a task run by a ProgressDialog, and the dialog is opened from onComplete, after execute
 * has fetched the families.
 */
package ui.views.ipcommands;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.CompatibleFamiliesDialog;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

// Action that displays the compatible families dialog box
public class ShowCompatibleFamiliesAction extends ProjectAwareCommand
{
   /**
    * Constructor.
    * @param designView ProjectDesignWindow associated with this menu command.
    */
   public ShowCompatibleFamiliesAction(ProjectDesignWindow designView)
   {
      super(designView);
   }

   /**
    * Returns true if exactly one core definition is selected.
    */
   @SuppressWarnings("unchecked") @Override
   public boolean isAvailable()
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
               // A second definition makes the choice ambiguous and disables the action; other
               // selected object types are ignored.
               if (candidate != null)
                  return false;
               candidate = core;
               result = true;
            }
         }
      }
      return result;
   }

   @SuppressWarnings("unchecked")
   @Override
   public void run()
   {
      // Definitions are queried again by type rather than reusing isAvailable's scan; zero or
      // several definitions leave core null, and then nothing is shown.
      Collection <SelectableObject> selected = projectView.getProjectDataJ().getObjectsOfType(CoreDefinition.class);
      CoreDefinition core = null;
      if (selected.size() == 1)
         core = (CoreDefinition)selected.iterator().next();

      if (core != null)
         showFamilies(core);
   }

   @Override
   public String getHandlerName()
   {
      return "ShowCompatibleFamilies";
   }

   /**
    * Displays the compatible families dialog box for the specified core.
    *
    * @param core Core to view.
    */
   private void showFamilies(final CoreDefinition core)
   {
      // Fetch the families in a task, then show the dialog
      Task task = new Task()
      {
         @Override
         public String getTitle()
         {
            return "Show Compatible Families";
         }


         @Override
         public String getStartMessage()
         {
            return getTitle() + "...";
         }


         @Override
         public boolean isEnabledWhenBusy()
         {
            return false;
         }


         @Override
         public void execute()
         {
            StringList errors = new StringList();
            // Errors are gathered into a local list, and onComplete does not check resultCode, so
            // the dialog opens however the fetch ended.
            core.fetchFamilies(errors);
         }


         @Override
         public void onComplete(int resultCode)
         {
            BaseDialog dialog = new CompatibleFamiliesDialog(projectView.getWindow(), core, projectView);
            // pack sizes the dialog before showCentered places it.
            dialog.pack();
            dialog.showCentered();
         }


         @Override
         public boolean isShowingProgress()
         {
            // No progress display is requested for this task.
            return false;
         }


         @Override
         public boolean isCancelable()
         {
            return false;
         }
      };
      new ProgressDialog(projectView.getWindow(), task, 200, true);
   }
}
