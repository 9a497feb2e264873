package ui.views.analysis;

/**
 * Builds the congestion colour key pane of a congestion panel once the panel's pending Swing events
 * have run; the toggle of the pane then shows and hides it.
 */
class CongestionPaneInitializer implements Runnable {

    final CongestionPanel panel;

    CongestionPaneInitializer(CongestionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.initCongestionPane();
    }
}
