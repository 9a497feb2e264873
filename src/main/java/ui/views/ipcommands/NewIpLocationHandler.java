/*
 * Opens the wizard for a new IP location, offered only when the tool is not busy and
 * AppEnvironment reports neither restricted mode nor lab mode. OpenIpCatalogTask is a separate
 * blocking, cancelable, single-instance task that loads the IP catalog for a project window. Its
 * onDone then refreshes the repository and core view of an IP-only project, or makes sure a core
 * view exists otherwise. A null window makes both steps do nothing.
 */
package ui.views.ipcommands;

import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.data.coregen.IpCatalogActions;
import ui.dlg.compatible.NewIpLocationWizard;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.messages.MessageDialogBase;

public class NewIpLocationHandler extends ViewCommand {

   public NewIpLocationHandler(PlanAheadTab context) {
      super(context);
   }

   @Override protected void run() {
      WizardDialogBase.showWizard(new NewIpLocationWizard());
   }

   @Override public boolean isVisibleDefault() {
      return !isBusy2() && !AppEnvironment.isRestrictedMode() && !AppEnvironment.isVivadoLab();
   }

   @Override protected boolean isAvailable() {
      return true;
   }

   @Override public String getHandlerName() {
      return "NewIPLocationHandler";
   }

   public static class OpenIpCatalogTask extends MessageDialogBase {
      private ProjectDesignWindow context;

      public OpenIpCatalogTask(ProjectDesignWindow context) {
         this.context = context;
      }

      @Override public String getButtonLabel() {
         return "Opening IP Catalog";
      }

      @Override public String getTitle() {
         return "Loading IP repository...";
      }

      @Override public boolean isCancelable() {
         return true;
      }

      @Override public void runTask() {
         if (context != null) {
            IpCatalogActions.openIpCatalog(context.getProject(), TclCommandManager.getCurrentStatus(), true);
         }
      }

      @Override public void onDone(int status_) {
         if (context == null) {
            return;
         }

         // In an IP-only project, the repository is refreshed and the window reactivated only when
         // repository files exist, and an existing core view is refreshed. Other projects get a
         // core view created if none exists.
         if (context.getProject().isIpOnlyProject()) {
            if (context.getProject().hasIpRepositoryFiles()) {
               context.getTopView().refreshRepository();
               context.onActivate();
            }
            if (context.getDesignPanel().getCoreView() != null)
               context.getDesignPanel().getCoreView().refreshContents();
         } else {
            context.getDesignPanel().getOrCreateCoreView();
         }
      }

      @Override public boolean isBlocking() {
         return true;
      }

      @Override public boolean isSingleInstance() {
         return true;
      }
   }

}
