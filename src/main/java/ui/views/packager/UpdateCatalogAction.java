/*
 * Banner action for the stale-catalog Update entry. It runs a repository update for the view's
 * window, but only when the update reports itself available, and attaches a listener that hides
 * the banner on success.
 */
package ui.views.packager;

import java.awt.event.ActionEvent;

import ui.views.BannerAction;
import ui.views.ipcommands.UpdateIPRepositoryAction;

class UpdateCatalogAction extends BannerAction {
    final InterfacesView view;

    UpdateCatalogAction(InterfacesView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UpdateIPRepositoryAction action = new UpdateIPRepositoryAction(view.context, new CatalogUpdateListener(this));
        if (action.isAvailable()) {
            action.execute();
        }
    }
}
