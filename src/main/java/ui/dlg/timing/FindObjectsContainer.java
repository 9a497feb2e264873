/*
 * Supplies the find panel used by the timing dialogs. Each dialog it creates is a
 * FindObjectsDialog owned by the container's owner dialog and titled "Find Objects " followed by
 * the object type, and getFindDialog returns the current dialog cast to that class.
 */
package ui.dlg.timing;

import java.awt.Dialog;

import ui.dlg.findobjects.FindObjectsBaseDialog;
import ui.dlg.findobjects.FindObjectsContainerBase;
import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

public class FindObjectsContainer extends FindObjectsContainerBase {
   public FindObjectsContainer(ProjectDesignWindow view, Dialog ownerDialog, Resource2 resource, boolean iFlag) {
      super(view, ownerDialog, resource, iFlag);
   }

   @Override
   protected FindObjectsBaseDialog createDialog(ObjectType objectType) {
      return new FindObjectsDialog(view, objectType, "Find Objects " + objectType, ownerDialog);
   }

   public FindObjectsDialog getFindDialog() {
      return (FindObjectsDialog) getDialog();
   }

}
