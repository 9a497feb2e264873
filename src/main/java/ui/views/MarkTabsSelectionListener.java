/*
 * Tab pane for the mark view that keeps tab label fonts in step with the selection. On each
 * selection change it makes the selected tab's label bold and every other label plain, using the
 * view's shared tabLabels list.
 */
package ui.views;

import java.awt.Font;

import ui.frmwork.resource.Resource2;

class MarkTabsSelectionListener extends MarkView.MarkTabs {
    final MarkView view;

    MarkTabsSelectionListener(MarkView view, Resource2 resource) {
        super(resource);
        this.view = view;
    }

    /**
     * Shows the label of the selected tab in bold and all others in plain font.
     */
    @Override
    public void onSelectionChanged(int index) {
        // Skips work when no labels exist. Otherwise index must be a valid position in tabLabels,
        // because get(index) throws if it is out of range.
        if (view.tabLabels.size() > 0) {

            view.tabLabels.get(index).setFont(view.tabLabels.get(index).getFont().deriveFont(Font.BOLD));
            for (int i = 0; i < view.tabLabels.size(); i++) {
                if (i != index) {
                    view.tabLabels.get(i).setFont(view.tabLabels.get(i).getFont().deriveFont(Font.PLAIN));
                }
            }
        }
    }
}
