package ui.dlg.constraints;

import java.util.Vector;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Base class for pages of the clock wizard.
 */
public abstract class ClockDialogBase extends ConstraintsBasePanel {

   public ClockDialogBase(TimingConstraintsWizard wizard, TimingConstraintsWizard.WizardPage myPage, 
         ConstraintType2 cType, FloorplanView view) {
      super(wizard, myPage, cType, view);
   }
   

   /**
    *  Used for getting the dataSource
    * @return DataVector
    */
   public Vector<Object> getDataVector() {
      // Delegates to dataSource. No copy is made at this level; whatever dataSource.getSavedSelection
      // returns is passed through.
      return dataSource.getSavedSelection();
   }
}
