/*
 * Closes a floorplan view's design off the caller's path: run wraps a CloseDesignCommand for that
 * view in a ProgressDialog over the view's host window and starts it.
 */
package ui.views;

import ui.dlg.base.ProgressDialog;

class CloseDesignJob implements Runnable {

  final FloorplanView floorplanView;

  CloseDesignJob( FloorplanView f) {
    floorplanView      = f;
  }

  @Override
  public void run() {
    // Runs the close design task inside a progress dialog.
    CloseDesignCommand closeDesignCommand = new CloseDesignCommand( this, floorplanView.getConsoleFrame() );
    ProgressDialog progressDialog = new ProgressDialog(floorplanView.getHost2(), closeDesignCommand, true, false);
    progressDialog.start();
  }
}
