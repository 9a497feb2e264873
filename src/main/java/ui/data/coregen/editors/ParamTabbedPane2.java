/*
 * Tab pane for a page container that stores a chosen tab index and selects it again on every model
 * pre-update. setSelectedTab tells the owner before storing the index, and onPreUpdate applies it
 * only when such a tab exists.
 */
package ui.data.coregen.editors;

import ui.resources.PaResourceKey;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.xpeguajni.XPG_JModel;

public class ParamTabbedPane2 extends ResourceTabbedPane implements XPG_JModel.Listener {

	private int selectedTab = 0;
	private PageContainerPanel owner;

	public ParamTabbedPane2(PageContainerPanel owner) {
		super(1, 1, false, PaResourceKey.XPG_TabbedPane_TABBED_PANE);
		setTabShape(0);
		setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
		setHideOneTab(true);
		this.owner =owner;
	}

	public void addModelListener(XPG_JModel model) {
		model.addListener(this);
	}
	public void removeModelListener(XPG_JModel model) {
		model.removeListener(this);
	}

	@Override
	public void onUpdate(XPG_JModel model) {

	}

	@Override
	public void onPreUpdate(XPG_JModel model) {
		// Skipped when there are no tabs or the stored index is out of range; with 3 tabs, a
		// stored 3 is ignored.
		if (getTabCount() != 0 && (selectedTab < getTabCount())) {
			setSelectedIndex(selectedTab);
		}
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		// The owner is notified before the field changes, so during the callback getSelectedTab
		// still returns the previous index.
		owner.onTabSelected(selectedTab);
		this.selectedTab = selectedTab;
	}

}
