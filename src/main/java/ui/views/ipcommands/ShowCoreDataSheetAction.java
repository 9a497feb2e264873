/*
 * Supplies the core-specific parts that CoreDataSheetActionBase is given for showing an IP data
 * sheet. These are whether a definition has a data sheet, how it is fetched through the project's
 * IP manager, and the title and progress texts.
 */
package ui.views.ipcommands;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

public class ShowCoreDataSheetAction extends CoreDataSheetActionBase
{
   /**
    * Constructor
    * @param designWindow - Project design window that the Show Core Data Sheet action is tied to.
    * @param externalBrowser - Flag passed on to the base action.
    */
   public ShowCoreDataSheetAction(ProjectDesignWindow designWindow, boolean externalBrowser)
   {
      super(designWindow, externalBrowser);
   }

   @Override
   public boolean isVisibleDefault()
   {
      CoreDefinition definition = getSelectedCore();
      // Visible only when a core is selected, that core is not hidden, and the base class also
      // allows it; the null check comes first, so isHidden is never called on null.
      return definition != null &&
            !definition.isHidden() &&
            super.isVisibleDefault();
   }

   @Override
   protected boolean isDataSheetAvailable(CoreDefinition coreDefinition)
   {
      return coreDefinition.hasDataSheet();
   }

   @Override
   public String getHandlerName()
   {
      return "ShowCoreDataSheet";
   }

   @Override
   protected boolean fetchDataSheet(CoreDefinition coreDefinition, StringList errors, TaskStatus status)
   {
      // Delegates to the project's IP manager, passing the errors list and task status straight
      // through.
      return project.getIpMgr().fetchDataSheet(coreDefinition, errors, status);
   }

   @Override
   protected String getProgressMessage()
   {
      return "Displaying IP Datasheet...";
   }

   @Override
   protected String getTitle()
   {
      return CommandId.SHOW_DATA_SHEET.getDisplayName(true);
   }
}
