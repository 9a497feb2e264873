/*
 * Callback after a page typed into the page field has been generated; it refreshes the page
 * controls.
 */
package ui.views.schematic;

class PageFieldDone implements Runnable {
   final PageFieldKeyListener listener;

   PageFieldDone(PageFieldKeyListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      listener.owner.updatePageControls();
   }
}
