/*
 * Runs when the previous page has been generated: re-enables the previous-page button and
 * refreshes the page controls.
 */
package ui.views.schematic;

class PrevPageDone implements Runnable {
   final PrevPageListener listener;

   PrevPageDone(PrevPageListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      listener.owner.previousPageButton.setEnabled(true);
      listener.owner.updatePageControls();
   }
}
