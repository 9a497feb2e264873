/*
 * A tabbed pane whose tab placement and shape follow the customizer panel's common GUI settings.
 * It listens to a customizer model once registered. Each update reselects the last index recorded
 * by selectTab.
 */
package ui.data.coregen.editors;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCJModel;
import ui.resources.PAResource;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class ParamTabbedPane extends ResourceTabbedPane implements HACGCJModel.HACGCJCustomizerListener {

    private int tabIndex = 0;
    private CustomizerPanel owner;

    public ParamTabbedPane(CustomizerPanel customizerPanel) {
       super(1, 1, false, PAResource.HACGCTabbedPane_TABBED_PANE);

        String panelName = "Tabbed Pane";
        // Top placement with shape 0 is the default. Left and right placements switch to shape 3.
        setTabShape(0);

        if (getGuiCommon(customizerPanel).isTabPlacementBottom()) {
            setTabPlacement(BOTTOM);
            setTabShape(0);
        } 
        
        else if (getGuiCommon(customizerPanel).isTabPlacementLeft()) {
            setTabPlacement(LEFT);
            setTabShape(3);
        } 
        
        else if (getGuiCommon(customizerPanel).isTabPlacementRight()) {
            setTabPlacement(RIGHT);
            setTabShape(3);
        }

        setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled() ? true : false);
        setHideOneTab(true);
        
        this.owner = customizerPanel;
    }

    public HACGCGuiCommon getGuiCommon(CustomizerPanel customizerPanel) {
        return customizerPanel.getGuiCommon();
    }

    public void register(HACGCJModel model) {
        model.addListener(this);
    }

    public void unregister(HACGCJModel model) {
        model.removeListener(this);
    }

    public void updateToolTip(HACGCJModel model) {
     }

    public void update(HACGCJModel model) {

        if (getTabCount() == 0) {
            return;
        }

        // A stored index past the current tab count is ignored. For example, an index of 3 with 2
        // tabs leaves the selection as it is.
        if (tabIndex >= getTabCount()) {
            return;
        }

        setSelectedIndex(tabIndex);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void selectTab(int idx) {
        // The owner panel switches tabs first. The index is then recorded so later model updates
        // restore the same tab.
        owner.selectTab(idx);
        this.tabIndex = idx;
    }
}
