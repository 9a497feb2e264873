/*
 * Handles the previous-page button. From any page above 1 it disables the button and generates the
 * page before, and PrevPageDone re-enables the button when done.
 */
package ui.views.schematic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {
   final BusPathGroup owner;

   PrevPageListener(BusPathGroup owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      int pv = owner.view.getCurrentPage();
      if (pv > 1) {
         owner.previousPageButton.setEnabled(false);
         owner.view.runGenerate(pv - 1, new PrevPageDone(this));
      }
   }

}
