/*
 * Abstract base for commands that run a wizard on the IP shown in the packager view. Subclasses
 * supply the wizard through createWizard. run passes it the current IP, tells the user when the
 * wizard has no IP, and otherwise shows it. The object createWizard returns must also be a
 * WizardDialogBase, because run casts it.
 */
package ui.views.c.ip;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import ui.data.coregen.Component2;
import ui.dlg.ipwizard.WizardContext;
import ui.utils.swing.HOptionPane;
import ui.utils.wizard.WizardDialogBase;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.project.ProjectAwareCommand;

public abstract class IPPackagerWizardCommand extends ProjectAwareCommand
{

   protected IPPackagerWizardCommand(ProjectDesignWindow topView)
   {
      super(topView);
   }

   @Override
   protected boolean isAvailable()
   {
      // Available only while the detail view is an IP packager view.
      return getPackagerView() != null;
   }


   private IpPackagerView getPackagerView()
   {
      assert (projectView != null);
      DockableView detailView = getDetailView();
      return (detailView instanceof IpPackagerView) ? (IpPackagerView) detailView : null;
   }


   private Component2 getIpCore()
   {
      // Returns null when no packager view is shown, so createWizard must accept a null IP.
      return (getPackagerView() != null) ? getPackagerView().getCurrentIp() : null;
   }


   @Override
   protected void run()
   {
      WizardContext wizard = createWizard(getIpCore());

      // A null wizard ends the command without any message.
      if (wizard == null)
      {
         return;
      }

      if (!wizard.hasIp())
      {
         HOptionPane.showTranslated(projectView.getOwnerWindow(), wizard.getNoIpMessage(), "Wizard is not available to be run", JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The wizard window does nothing by itself when closed.
      ((WizardDialogBase) wizard).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      WizardDialogBase.showWizard((WizardDialogBase) wizard);
   }


   @Override
   public String getHandlerName()
   {
      return "IPPackagerWizardCommand";
   }


   /**
    * @param ip the IP core being packaged, may be null
    * @return the wizard to run, or null
    */
   abstract WizardContext createWizard(Component2 ip);
}
