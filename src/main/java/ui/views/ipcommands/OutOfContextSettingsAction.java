package ui.views.ipcommands;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.dlg.compatible.OutOfContextDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

// Action that opens the out-of-context settings dialog for the selected files
public class OutOfContextSettingsAction extends ProjectAwareCommand
{
   /**
    * Constructor.
    * @param designView ProjectDesignWindow associated with this menu command.
    */
   public OutOfContextSettingsAction(ProjectDesignWindow designView)
   {
      super(designView);
   }

   @Override
   protected void run()
   {
      // Every qualifying file is collected, not just the first, and all of them go to one dialog.
      Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
      ArrayList<SrcFile> fileList = new ArrayList<SrcFile>();

      for (SelectableObject object : selected)
      {
         // These conditions match isAvailable. Keep both in step so the command is enabled exactly
         // when run finds at least one file.
         if (object != null &&
             object instanceof SrcFile &&
             ((SrcFile)object).hasCompositeExtension() &&
             ((SrcFile)object).isAvailable() && ((SrcFile)object).isEnabled() &&
             !((SrcFile)object).getCompositeFile().isLocked() &&
             supportsSettings((SrcFile)object) &&
             !isManagedElsewhere((SrcFile)object))
            fileList.add((SrcFile)object);
      }

      // If no file qualifies, no dialog opens.
      if (fileList.size()>0)
      {
         OutOfContextDialog dialog = new OutOfContextDialog(projectView, fileList);
         dialog.showCentered();
      }
   }

   // suppress warning about unchecked conversion to Collection<SelectableObject>
   @SuppressWarnings("unchecked")
   @Override
   protected boolean isAvailable()
   {
      boolean isAvailable = false;
      Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
      for (SelectableObject object : selected)
      {
         // One qualifying file is enough. Once isAvailable is true, the leading test skips the
         // checks for the remaining files.
         if (!isAvailable &&
             object != null &&
             object instanceof SrcFile &&
             ((SrcFile)object).hasCompositeExtension() &&
             ((SrcFile)object).isAvailable() && ((SrcFile)object).isEnabled() &&
             !((SrcFile)object).getCompositeFile().isLocked() &&
             supportsSettings((SrcFile)object) &&
             !isManagedElsewhere((SrcFile)object))
         {
            isAvailable = true;
         }
      }
      return isAvailable;
   }

   @Override
   public boolean isVisibleDefault()
   {
      Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
      for (SelectableObject object : selected)
      {
         // Visible for composite-extension files that are not container types, or container types
         // with no parent composite file.
         if (object != null &&
             object instanceof SrcFile &&
             ((SrcFile)object).hasCompositeExtension())
            if (!((SrcFile)object).getFileType().isContainerType() || ((SrcFile)object).getParentCompFile()==null)
               return true;
      }
      return false;
   }

   /**
    * Returns true if the IP core is read-only, generated or a block design cell.
    *
    * @param fileToCheck File to check
    * @return true if the IP core is read-only, generated or a block design cell
    */
   private boolean isManagedElsewhere(SrcFile fileToCheck)
   {
      // Non-core files are never managed elsewhere. A core with no instance found also returns
      // false.
      if (fileToCheck.getFileType().isCoreType())
      {
         IpInstance instance = project.getIpMgr().findIpInstance(fileToCheck);
         if (instance != null)
            return instance.isReadOnly() || instance.isGenerated() || instance.isBlockCell();
      }
      return false;
   }

   /**
    * Returns true if the file can have settings.
    *
    * @param fileToCheck File to check
    * @return true if the file can have settings.
    */
   private boolean supportsSettings(SrcFile fileToCheck)
   {
      // Files other than cores always support settings
      if (!fileToCheck.getFileType().isCoreType())
         return true;

      // A core supports settings only if it has a composite file and that file is managed.
      return fileToCheck.getCompositeFile() != null && fileToCheck.getCompositeFile().isManaged();
   }

   /**
    * Returns the handler name of this action.
    *
    * @return Handler for this command.
    */
   @Override
   public String getHandlerName()
   {
      return "OutOfContextSettings";
   }
}
