/*
 * Gives a text field a browse action that opens a timing-paths chooser and returns the chooser's
 * generated command text as the field's value. The chooser is built once in the constructor,
 * reused on every browse, and released by cleanup before the base class cleans up.
 */
package ui.dlg.cellchooser;

import ui.dlg.base.BrowsableTextField;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.timer.settings.TimerSettingsPanel;

public class TimingPathsChooserDialog extends BrowsableTextField {
    private TimingPathsChooserPanel chooserPanel;

    public TimingPathsChooserDialog(FloorplanView view, TimerSettingsPanel mainTimerSettings) {
        super(view.getOwnerFrame(), PAResource.GetTimingPathsPanel_CHOOSER_PANEL, true);
        String chooserPanelTitle = "Chooser Panel";
        chooserPanel = new TimingPathsChooserPanel(view, mainTimerSettings);
    }

    @Override
    protected boolean isBrowseAccepted() {
        if (chooserPanel != null) {
            chooserPanel.setPreferredWidth(ComponentUtils.scaleFloat(600.0F));
            chooserPanel.showCentered();
            // The browse counts as accepted only when the chooser, after being shown, reports that
            // it was finished.
            return chooserPanel.isFinished();
        }
        return false;
    }

    @Override
    protected String getObjectName() {
        // Returns the text currently in the chooser's command field, or null once cleanup has
        // dropped the chooser.
        return chooserPanel != null ? chooserPanel.getCommand() : null;
    }

    @Override
    public void cleanup() {
        if (chooserPanel != null) {
            chooserPanel.cleanup();
            chooserPanel = null;
        }
        super.cleanup();
    }
}
