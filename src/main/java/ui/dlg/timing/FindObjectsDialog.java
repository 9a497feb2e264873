/*
 * A modal find dialog that, once it is given an object type, limits which related types can be
 * chosen. canSelectType and fillTypeList keep the same sets: NET relates to TIMING_CELL, PORT and
 * INSTANCE_PIN; TIMING_CELL to NET, INSTANCE_PIN and PBLOCK; PORT to NET; INSTANCE_PIN to
 * TIMING_CELL and NET. createPanel pairs the dialog with a FindObjectsContainer.
 */
package ui.dlg.timing;

import java.awt.Dialog;

import ui.dlg.findobjects.FindObjectsBaseDialog;
import ui.dlg.findobjects.FindObjectsContainerBase;
import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

public class FindObjectsDialog extends FindObjectsBaseDialog {
   public FindObjectsDialog(ProjectDesignWindow view, ObjectType type, String title, Dialog parent) {
      super(view, null, title, parent);
      this.view = view;
      this.setObjectType(type);
      setModal(true);
   }

   @Override
   protected boolean canSelectType(ObjectType type) {
      // With no type set the base class decides, and any type outside the four handled below
      // allows nothing.
      if (objectType == null) {
         return super.canSelectType(type);
      } else {
         switch (objectType) {
         case NET:
            return (type == ObjectType.TIMING_CELL) || (type == ObjectType.INSTANCE_PIN) || (type == ObjectType.PORT);
         case TIMING_CELL:
            return (type == ObjectType.NET) || (type == ObjectType.INSTANCE_PIN) || (type == ObjectType.PBLOCK);
         case PORT:
            return (type == ObjectType.NET);
         case INSTANCE_PIN:
            return (type == ObjectType.TIMING_CELL) || (type == ObjectType.NET);
         default:
            return false;
         }
      }
   }

   @Override
   protected boolean fillTypeList() {
      // Returns false without adding anything when no type is set or the type has no related
      // types. It returns true once the combo has been filled.
      if (objectType == null)
         return false;
      switch (objectType) {
      case NET:
         typeCombo.addItem(ObjectType.TIMING_CELL);
         typeCombo.addItem(ObjectType.PORT);
         typeCombo.addItem(ObjectType.INSTANCE_PIN);
         break;
      case TIMING_CELL:
         typeCombo.addItem(ObjectType.NET);
         typeCombo.addItem(ObjectType.INSTANCE_PIN);
         typeCombo.addItem(ObjectType.PBLOCK);
         break;
      case PORT:
         typeCombo.addItem(ObjectType.NET);
         break;
      case INSTANCE_PIN:
         typeCombo.addItem(ObjectType.TIMING_CELL);
         typeCombo.addItem(ObjectType.NET);
         break;
      default:
         return false;
      }
      return true;
   }

   @Override
   protected FindObjectsContainerBase createPanel(Dialog parent, Resource2 title, boolean mode) {
      return new FindObjectsContainer(view, parent, title, mode);
   }

}
