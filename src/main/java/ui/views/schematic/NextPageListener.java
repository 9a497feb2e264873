/*
 * Handles the next-page button. When the current page is below the page count, it disables the
 * button and generates the following page, and NextPageDone re-enables the button afterwards.
 */
package ui.views.schematic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
   final BusPathGroup owner;

   NextPageListener(BusPathGroup owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      int v = owner.view.getCurrentPage();
      if (v < owner.view.getPageCount()) {
         owner.nextPageButton.setEnabled(false);
         owner.view.runGenerate(v + 1, new NextPageDone(this));
      }
   }

}
