/*
 * Command that takes the IP behind the current project selection and opens its definition for
 * editing in a new project. It resolves an editable IP from the selected object and builds a
 * default project name from the IP name and version. A dialog then lets the user confirm the name
 * and location. On submit, a progress task opens the definition in the new project, unpacking a
 * source project archive when one exists. When that task's button is pressed, it selects a tab in
 * the last project's window if that project has a reserved name.
 */
package ui.views.c.ip;

import java.awt.Component;

import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.data.coregen.MiscCommands;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.businterface.EditIPProjectDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class EditInIPPackagerHandler extends ProjectAwareCommand
{

   /**
    * Constructor.
    */

   public EditInIPPackagerHandler(ProjectDesignWindow parent)
   {
      super(parent);
   }

   @Override
   protected boolean isAvailable()
   {
      // The command is unavailable while isSecondaryRunCe or isPrimaryRunCe holds, even when an
      // editable IP is selected.
      return (findSelectedIp() != null) && (!project.isSecondaryRunCe()) && (!project.isPrimaryRunCe());
   }

   @Override
   public String getHandlerName()
   {
      return "EditInIPPackagerHandler";
   }
   

   @Override
   /**
    * Command to handle the "Edit in IP Packager" feature
    *
    */
   protected void run()
   {
      IpCore ip = findSelectedIp();

      if (ip != null)
      {
         String projectName = ip.getName();

         // Core definitions are named by their display name rather than by getName.
         if (ip instanceof CoreDefinition)
         {
            projectName = ((CoreDefinition) ip).getDisplayName();
         }

         // Dots, spaces and slashes all become underscores. For example, display name "My IP" at
         // version "1.2" gives "My IP_v1.2", which becomes "My_IP_v1_2".
         final String ipName = String.format("%s_v%s", projectName, ip.getVersion()).replaceAll("\\.", "_").replaceAll("\\ ", "_").replaceAll("\\/", "_");

         final EditInIPPackagerDialog dlg = new EditInIPPackagerDialog(ip, ipName);

         dlg.showCentered();
      }
   }


   private IpCore findSelectedIp()
   {
      // The active object selected by the user within the main project window.
      final SelectableObject activeObject = projectView.getProjectDataJ().getSelectedObject();

      // Only anchor nodes, source files, design nodes and IP cores can lead to an IP.
      if (activeObject instanceof AnchorNode || activeObject instanceof SrcFile || activeObject instanceof Node2 || activeObject instanceof IpCore)
      {
         // Get a reference to the selected IpCore.
         IpCore ip = null;


         if (activeObject instanceof AnchorNode)
         {
            final AnchorNode an = (AnchorNode) activeObject;
           // An anchor node is looked up in the IP manager by its anchor key.
           ip = projectView.getProject().getIpMgr().findCore(an.getAnchorKey());
         }
         // The following else-if belongs to this IpCore test, so source files and design nodes are
         // tried only when the object is not itself an IP core.
         if (activeObject instanceof IpCore)
         {
            ip = (IpCore) activeObject;
         }
         else if (activeObject instanceof SrcFile || activeObject instanceof Node2)
         {
            // Only an IP file maps to an IP core.
            final SrcFile file = (activeObject instanceof SrcFile) ? (SrcFile) activeObject : ((Node2) activeObject).getSrcFile();
            // A design node is followed to its source file, which may be null. Only files whose
            // type is an IP file type are mapped to a core.
            if (file != null && file.getFileType().isIpFileType())
            {
               ip = projectView.getProject().getIpMgr().findCoreForFile(file);
            }
         }
         // Check that the ip was found, is not disabled, is editable and has a definition path.
         if (ip != null && !ip.isDisabled() && ip.isEditable() && StringUtils2.hasText(ip.getDefinitionPath()))
         {
            return ip;
         }

      }

      // This is reached for other selection types and for IPs that are missing, disabled, not
      // editable or lack a definition path.
      return null;
   }


   /**
    * Dialog class for the Edit In IP Packager Dialog
    *
    */
   private class EditInIPPackagerDialog extends StandardDialog2
   {
      IpCore ipDefinition;
      protected EditIPProjectDialog namePanel;
      private String sourcePath;
      private String projectName;

      private EditInIPPackagerDialog(IpCore ipDefinition, String projectName)
      {
         // The title is the command's label. The preferred size of 600 by 260, scaled for the
         // display, is set after init.
         super(projectView.getOwnerWindow(), CommandId.EDIT_IN_IP_PACKAGER.getLabel());

         this.ipDefinition = ipDefinition;
         this.sourcePath = ipDefinition.getDefinitionPath();
         this.projectName = projectName;

         init();
         setPreferredWidth(ComponentUtils.scaleFloat(600));
         setPreferredHeight(ComponentUtils.scaleFloat(260));
      }


      @Override
      protected String getTitleText()
      {
         return "Choose a project name and location for editing.";
      }


      @Override
      protected Component createBodyComponent()
      {
         FormPanel jPanel = createFormPanel();
         namePanel = new EditIPProjectDialog(this, sourcePath, projectName);
         jPanel.addComponent(namePanel);
         // The summary update runs later on the event thread, after this method has returned the
         // body.
         SwingUtilities.invokeLater( () -> namePanel.updateSummary() );
         return jPanel;
      }


      @Override
      public void submit()
      {
         // An invalid name or location keeps the dialog open and starts no work.
         if (!namePanel.validateSettings())
         {
            return;
         }
         super.submit();

         ProgressDialog dlg = new ProgressDialog(projectView.getHost2(), new Task()
         {

            @Override
            public String getDialogTitle()
            {
               return CommandId.EDIT_IN_IP_PACKAGER.getLabel();
            }


            @Override
            public String getProgressMessage()
            {
               return "Opening IP definition...";
            }


            @Override
            public boolean isCancellable()
            {
               // Once editIpInProject has started, the task cannot be cancelled.
               return false;
            }


            @Override
            public void onShown()
            {
               // Extract the source project archive if one exists.
               boolean extractZippedSourceProject = MiscCommands.hasSourceProjectArchive(sourcePath);

               // The project directory is location/name; for example, location "proj" and name
               // "my_ip" give "proj/my_ip". The name is also passed on its own.
               MiscCommands.editIpInProject(sourcePath, true, namePanel.getProjectName(), String.format("%s/%s", namePanel.getProjectLocation(), namePanel.getProjectName()),
                  extractZippedSourceProject);
            }


            @Override
            public void onButtonPressed(int button)
            {
               ProjectManager lastProject = PlanAhead.getInstance().getLastProject();
               // Only when the last project has a reserved name is its window switched to tab
               // index 1.
               if ((lastProject != null) && (lastProject.isReservedName()))
               {
                  PlanAhead.getInstance().findWindowFor(lastProject).selectTab(1);
               }
            }


            @Override
            public boolean isClosable()
            {
               return true;
            }


            @Override
            public boolean isModal()
            {
               return true;
            }
         }, true, false);
         dlg.start();

      }
   }
}
