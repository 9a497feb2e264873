/*
 * Banner action that, when fired, runs a LocationUpdateTask for its panel under a progress dialog.
 * The task reaches the panel through the hardIpsPanel field.
 */
package ui.views.hardips;

import java.awt.event.ActionEvent;

import ui.dlg.base.ProgressDialog;
import ui.views.BannerAction;

class LocationRefreshAction extends BannerAction {
    final HardIpsPanel hardIpsPanel;

    LocationRefreshAction(HardIpsPanel panel) {
        super();
        hardIpsPanel = panel;
    }

    @Override public void actionPerformed(ActionEvent e) {
        LocationUpdateTask task = new LocationUpdateTask(this);
        new ProgressDialog(task).start();
    }
}
