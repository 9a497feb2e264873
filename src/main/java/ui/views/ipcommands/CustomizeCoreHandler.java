/*
 * Handles the customize command for selected IP. It either places selected cores as cells in the
 * project's block design or starts a migration or customization task for the first selected core
 * that needs one. isAvailable judges the first selected object of a recognized kind against a
 * block built from the project part. run applies its checks in a fixed order: read-only project,
 * block-design placement question, integrator-only warning and block-design support question, and
 * only then the customize loop. setCustomizeArgs supplies a name that the next
 * component-configuration launch consumes.
 */
package ui.views.ipcommands;

import java.awt.Point;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.coregen.CounterUtils;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpInstance;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.catalog.CoreTreeTable;
import ui.views.T.ipcustomize.ComponentConfigView;
import ui.views.T.ipcustomize.CustomizeProjectTask;
import ui.views.T.ipcustomize.MigCustomizeTask;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;
import ui.views.workspace.SystemBuilderViewManager;
import javax.swing.JOptionPane;

/**
 * Customizes the selected IP, or adds it to the block design.
 */
public class CustomizeCoreHandler extends IpCommandBase {
   // Customization parameters, set through setCustomizeArgs.
   private String customizeName = "";
   private String customizeDetail = "";

   public CustomizeCoreHandler(ProjectDesignWindow context) {
      super(context);
   }

   @Override
   public boolean isAvailable() {
      boolean available = false;

      // The command is offered only in an RTL design, and the block made from the project part is
      // what each core is checked against.
      if ((project != null) && project.isRtlDesign()) {
         CoregenBlock block = new CoregenBlock(projectView.getProject().getPart());
         CounterUtils counterUtils = project.getIpMgr().getCounterUtils();

         // The first selected object of a recognized kind decides the result. A source file with
         // no IP instance, or whose definition key yields no core, is skipped, so a selection of
         // such a file followed by a core definition is judged by that core.
         for (SelectableObject obj : projectView.getSelectionModel().getSelectedObjects()) {
            if (obj instanceof SrcFile) {
               IpInstance ip = project.getIpMgr().findInstance((SrcFile)obj);

               if (ip != null) {
                  CoreDefinition core = CoreDefinition.fromKey(ip.getDefinitionKey());

                  if (core != null) {
                     available = core.isAvailableIn(block, false) && isCustomizable(core, block);
                     break; // don't look through other files
                  }
               }
            } else if (obj instanceof CoreDefinition) {
               CoreDefinition core = (CoreDefinition)obj;
               available = core.isAvailableIn(block, false) && isCustomizable(core, block);
               break; // don't look through other cores
            } else if (obj instanceof IpInstance) {
               IpInstance ipInstance = (IpInstance)obj;
               // An IP instance is judged only by whether it is usable with the project's counter
               // utilities, without the customizable checks.
               available = ipInstance.isUsableWith(counterUtils);
               break; // don't look through other ipInstance
            }
         }
      }

      return available;
   }

   /*
    * A core is not customizable if it is:
    * - incompatible with the selected device.
    * - restricted.
    * - deprecated.
    * - not supported.
    */
   private boolean isCustomizable(CoreDefinition core_, CoregenBlock block_) {
      boolean res = true;
      boolean notCompatible = false;

      // A non-empty incompatibility reason from the catalog table counts as incompatible with the
      // block.
      notCompatible = StringUtils2.isNonEmpty(CoreTreeTable.getIncompatibilityReason(core_, block_));

      if (core_.isRestricted()) {
         notCompatible = true;
      }

      if (core_.isDeprecated()) {
         notCompatible = true;
      }

      if (notCompatible == true) {
         res = false;
      }

      // Support is consulted only when the earlier checks have all passed.
      if (res && !core_.isSupported()) {
         res = false;
      }

      return res;
   }

   @Override
   public void run() {
      // Each step below may end the command. A read-only project stops it, and addIpsToBlockDesign
      // returning true means the cores were placed in the block design or the user cancelled.
      if (!projectView.checkReadOnlyProject()) {
         return;
      }

      if (addIpsToBlockDesign()) {
         return;
      }
      
      if (!checkIpIntegratorUsable()) {
         return;
      }
      
      if (!checkBlockDesignSupport()) {
         return;
      }
      
      // Non-core objects are skipped. The first core that has no customizer, needs migration or
      // needs customization ends the loop, while a core with a customizer that needs neither lets
      // the loop move on to the next one.
      for (SelectableObject obj : projectView.getSelectionModel().getSelectedObjects()) {
         if ((obj == null) || !(obj instanceof CoreDefinition)) {
            continue;
         }

         CoreDefinition core = (CoreDefinition)obj;

         if (!core.hasCustomizer()) {
            break;
         }

         if (core.needsMigration()) {
            final MigCustomizeTask task = new MigCustomizeTask(projectView, core);
            // Cancelling from the progress dialog only posts a status message; the task itself is
            // registered as the cancel callback.
            ProgressDialog progressDialog = new ProgressDialog(projectView.getWindow(), task) {
               @Override public void cancel() {
                  TclCommandManager.getCurrentStatus().changeStatus("Cancelling please wait...");
               }
            };
            progressDialog.setCancelCallback(task);
            progressDialog.start();
            break;
         } else if (core.needsCustomization()) {
            launchCustomize(core);
            break;
         }
      }
   }
   
   // Check if the core can only be added to Block Design
   private boolean checkIpIntegratorUsable() {
      ArrayList<CoreDefinition> selectedCores = new ArrayList<>();
      for (SelectableObject obj : projectView.getSelectionModel().getSelectedObjects()) {
         if (obj instanceof CoreDefinition) {
            CoreDefinition core = (CoreDefinition) obj;
            if (core.isIpiOnly() || core.isIpiOnlyFlag()) {
               selectedCores.add(core);
            }
         }
      }
      // One core is named in the warning, and with more only the count is shown, for example "'3'
      // selected IPs ...". Any such core stops run.
      if (selectedCores.size() > 0) {
         String msg = "IP '" + selectedCores.get(0).getName() + "' can be used within IP Integrator only.";
         if (selectedCores.size() > 1) {
            msg = "'" + selectedCores.size() + "' selected IPs can be used within IP Integrator only.";
         }
         HOptionPane.showTranslated(projectView.getWindow(), msg, "Add IP", JOptionPane.WARNING_MESSAGE);
         return false;
      }
      return true;
   }
   
   // Check if the core is not supported in Block Design
   public boolean checkBlockDesignSupport() {
      // The question is asked only when the view is a block design view. A core is collected when
      // it is not marked unsupported in the integrator or is not found in the block design, and
      // any answer other than OK stops run.
      if (projectView instanceof BlockDesignView) {
         ArrayList<CoreDefinition> selectedCores = new ArrayList<>();
         for (SelectableObject obj : projectView.getSelectionModel().getSelectedObjects()) {
            if (obj instanceof CoreDefinition) {
               CoreDefinition core = (CoreDefinition) obj;
               if (!core.isNotSupportedInIpi() || !projectView.getProjectBase().getBlockDesign().containsCore(core)) {
                  selectedCores.add(core);
               }
            }
         }
         if (selectedCores.size() > 0) {
            String msg = "IP '" + selectedCores.get(0).getName() + "' is not supported in IP Integrator and therefore cannot be added to block design. " +
                         "Would you like to customize this IP and add it as RTL module to project?";
            if (HOptionPane.showMessageOfType(projectView.getWindow(), msg, "Add IP", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
               return false;
            }
         }
      }
      return true;
   }
   
   // Check if the IP needs to be added to BD or customized
   private boolean addIpsToBlockDesign() {
      final ArrayList<CoreDefinition> selectedCores = new ArrayList<>();
      ArrayList<CoreDefinition> ipiCoresList = new ArrayList<>();
      // get the list of selected IPs which are not supported in IPI  
      if (projectView.getProjectBase().hasBlockDesign()) {
         for (SelectableObject obj : projectView.getSelectionModel().getSelectedObjects()) {
            if (obj instanceof CoreDefinition) {
               CoreDefinition core = (CoreDefinition) obj;
               if (core.isNotSupportedInIpi() && projectView.getProjectBase().getBlockDesign().containsCore(core)) {
                  if (core.isIpiOnly() || core.isIpiOnlyFlag()) {
                     ipiCoresList.add(core);
                  }
                  selectedCores.add(core);
               }
            }
         }
      }
      // Returning false sends run on to the customize path, and returning true ends it.
      if (selectedCores.size() == 0) {
         return false;
      }
      else if (ipiCoresList.size() == 0) {
         String msg = "Would you like to add ";
         if (selectedCores.size() == 1) {
            msg += "'" + selectedCores.get(0).getName() + "' IP to your block design, or customize it and add it as an RTL module to your project?";
         }
         else {
            msg += selectedCores.size() + " selected IP to your block design, or customize them and add them as RTL modules " +
                           "to your project?";
         }
         String[] options = {"Add IP to Block Design", "Customize IP", "Cancel"};
         int ret = HOptionPane.showOptions(projectView.getWindow(), msg, "Add IP", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, options, options[1]);
         // Index 1 is the Customize IP choice and index 0 falls through to adding. Cancel or
         // closing the dialog returns true, so nothing else happens.
         if (ret == 1) {
            return false;
         }
         else if (ret != 0) {
            return true;
         }
      }
      // Filled by runTask and read by onDone, so the placed nodes pass from the task to its
      // completion handler.
      final ArrayList<AnchorNode> nodeList = new ArrayList<>();
      // implementation to add selected IP to block design
      Task task = new Task() {
         /**
          * @see ui.frmwork.Task#getButtonLabel()
          */
         public String getButtonLabel() {
            return "Add IP";
         }

         /**
          * @see ui.frmwork.Task#getTitle()
          */
         public String getTitle() {
            return "Adding IP...";
         }

         /**
          * @see ui.frmwork.Task#isCancelable()
          */
         public boolean isCancelable() {
            return false;
         }

         /**
          * @see ui.frmwork.Task#runTask()
          */
         public void runTask() {
            for (CoreDefinition core : selectedCores) {
               BlockDesign bd = projectView.getProjectBase().getBlockDesign();
               // Each cell gets a unique name derived from the core's base name, and its node is
               // looked up at the root path with that name. A cell whose node cannot be found is
               // neither moved nor selected.
               String coreName = bd.getNameGenerator().uniqueName(core.getBaseName());
               BlockDesignCommands.createCell(project, bd, bd.getRootAnchor(), core, coreName);
               AnchorNode node = bd.findNode("/" + coreName);
               if (node != null) {
                  nodeList.add(node);
               }
            }
         }

         /**
          * @see ui.frmwork.Task#onDone(int)
          */
         public void onDone(int status_) {
            // Only a completed task moves the new blocks to the center of the first loaded block
            // design view, selects them and opens the hierarchy view of the design root.
            if (status_ == TaskStatus.STATUS_DONE) {
               SystemBuilderViewManager designPanel = (SystemBuilderViewManager)projectView.getDesignPanel();
               if (nodeList.size() > 0) {
                  for (SystemBuilderView bdv : designPanel.getSystemBuilderViews()) {
                     if (bdv.getDesign().isLoaded()) {
                        for (AnchorNode node : nodeList) { // if IP or module added to project, block will be added at center of BD
                           bdv.moveBlockTo(node, new Point(bdv.getWidth()/2, bdv.getHeight()/2));
                        }
                        break;
                     }
                  }
                  projectView.getSelectionModel().select(nodeList.iterator(), this);
               }
               designPanel.getOrCreateHierarchyView(projectView.getProjectBase().getBlockDesign().getRootAnchor());
            }
         }

         /**
          * @see ui.frmwork.Task#isBlocking()
          */
         public boolean isBlocking() {
            return true;
         }

         /**
          * @see ui.frmwork.Task#isSingleInstance()
          */
         public boolean isSingleInstance() {
            return false;
         }
      };
      ProgressDialog progressDialog = new ProgressDialog(projectView.getWindow(), task);
      progressDialog.start();
      return true;
   }

   private void launchCustomize(CoreDefinition core_) {
      ProgressDialog progressDialog = null;

      if (AppEnvironment.useComponentConfigView()) {

         ComponentConfigView componentConfigView = new ComponentConfigView(projectView, core_, customizeName);
         progressDialog = new ProgressDialog(projectView.getWindow(), componentConfigView);

         // The name applies to one launch only, since it is cleared right after being handed to
         // the view.
         customizeName = "";

      } else {

         CustomizeProjectTask task = new CustomizeProjectTask(projectView, core_);
         progressDialog = new ProgressDialog(projectView.getWindow(), task) {
            @Override public void cancel() {
               TclCommandManager.getCurrentStatus().changeStatus("Cancelling please wait...");
            }
         };
         progressDialog.setCancelCallback(task);

      }

      progressDialog.start();
   }

   @Override public String getHandlerName() {
      return "CustomizeCore";
   }

   /**
    * The name stored here is consumed by the next launch through the component configuration view.
    */
   public void setCustomizeArgs(String customizeName_, String customizeDetail_) {
      customizeName = customizeName_;
      customizeDetail = customizeDetail_;
   }

}
