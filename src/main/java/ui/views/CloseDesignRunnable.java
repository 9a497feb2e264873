/*
 * Runnable given to the unsaved-changes check. When run, it closes the design window held by the
 * action it was built with.
 */
package ui.views;

class CloseDesignRunnable implements Runnable {
    final CloseDesignAction action;

    CloseDesignRunnable(CloseDesignAction closeDesignAction) {
        action = closeDesignAction;
    }

    @Override
    public void run() {
        action.designWindow.closeDesign();
    }
}
