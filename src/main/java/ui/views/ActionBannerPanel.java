package ui.views;

import java.awt.Component;

/**
 * A banner of links that sits in a tool bar. While the search field of the tool bar is shown the
 * links are greyed out, and they come back when the search field closes.
 */
public class ActionBannerPanel extends BannerPanel2 {

    private boolean searchShown;

    public ActionBannerPanel() {
        super(false);
        setStyle(BannerStyleKind.STATUS);
        setOpaque(false);
        setBorder(null);
        iconLabel.setIcon(null);
    }

    public void onSearchShown() {
        searchShown = true;
        refreshLayout();
    }

    public void onSearchHidden() {
        searchShown = false;
        refreshLayout();
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    @Override
    protected Component createItemComponent(ActionItem item) {
        Component component = super.createItemComponent(item);
        if (searchShown) {
            component.setEnabled(false);
        }
        return component;
    }
}
