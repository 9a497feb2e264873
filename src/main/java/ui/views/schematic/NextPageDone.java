/*
 * Runs when the next page has been generated: re-enables the next-page button and refreshes the
 * page controls.
 */
package ui.views.schematic;

class NextPageDone implements Runnable {
   final NextPageListener listener;

   NextPageDone(NextPageListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      listener.owner.nextPageButton.setEnabled(true);
      listener.owner.updatePageControls();
   }
}
