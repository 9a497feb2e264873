/*
 * A tabbed pane that remembers a selected tab index apart from the Swing selection and applies it
 * again whenever an update event arrives. Subscription is explicit through registerUpdate and
 * unregisterUpdate. setSelectedIndex2 tells the owning form panel about the change before it
 * stores the new index.
 */
package ui.dlg.combo;

import javax.swing.JTabbedPane;

import com.jidesoft.swing.JideTabbedPane;

import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.resources.PAResource;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class ChoiceTabbedPane extends ResourceTabbedPane implements ParamComboView, TclEventListener {

	private int selectedIndex = 0;

	private FormPanel owner;

	public ChoiceTabbedPane(FormPanel owner) {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, false, PAResource.HCEDTabbedPane_TABBED_PANE);
		String title = "Tabbed Pane";
		this.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
		this.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
		// Hides the tab strip while there is only one tab.
		this.setHideOneTab(true);
		this.owner = owner;
	}
	
	public void registerUpdate() {
		EventBus.getBus().addSubscription(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
	}

	public void unregisterUpdate() {
		EventBus.getBus().removeSubscription(this);
	}
	
	@Override
	public void refreshTooltip() {
		
	}

	@Override
	public void layoutComponents(LayoutBlock layout, boolean isSmallFonts, boolean largeLabels, boolean indent,
			String cellConstraints, String indentedLabelConstraints, String controlsConstraints) {
		

	}

	@Override
	public String getParamName() {
		return null;
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		update();
	}

	@Override
	public void update() {
		if(getTabCount() == 0) {
			return;
		}
		// The stored index is applied only while it fits the current tabs, e.g. a stored 3 with
		// two tabs leaves the selection unchanged.
		if( selectedIndex < this.getTabCount()) {
			this.setSelectedIndex(selectedIndex);
		}	
	}

	public int getSelectedIndex2() {
		return selectedIndex;
	}

	public void setSelectedIndex2(int index) {
		// The owner is notified before the field changes, so during the callback getSelectedIndex2
		// still returns the previous index.
		owner.notifyIndexChanged(index);
		selectedIndex = index;
	}
	
}
