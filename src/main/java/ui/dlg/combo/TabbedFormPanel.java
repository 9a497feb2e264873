/*
 * Shows the top-level GUI data as a FormPanel whose pages appear as tabs. It tracks the name of
 * the selected page, which PageContainer reads back as the current page. The tabbed pane and the
 * content area are sized from the first preferred size the panel was given. update re-applies that
 * remembered size after the base refresh.
 */
package ui.dlg.combo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import ui.frmwork.GuiObject;
import ui.frmwork.HCEDGuiData;
import ui.frmwork.TemplateObject;
import ui.utils.swing.border.BorderFactory2;

public class TabbedFormPanel extends FormPanel {

	int preferredWidth;
	int preferredHeight;

	ActionListener actionListener = null;

	public String getSelectedName() {
		return selectedName;
	}

	public TabbedFormPanel(TemplateObject controller, HCEDGuiData myGuiData) {
		super(controller, myGuiData);
	}

	protected HCEDGuiData getGuiData() {
		return (HCEDGuiData) super.getGuiObject();
	}

	public void addActionListener(ActionListener l) {
		// Only one listener is kept; a later call replaces the earlier one.
		actionListener = l;
	}

	@Override
	protected void buildComponents() {
		// Assigned before super.buildComponents runs, so that build sees the fill constraints.
		layoutConstraints = "fill";
		super.buildComponents();
	}

	@Override
	public void onTabSelected(int selectedIndex) {

		Component component = getTabbedPane().getComponentAt(selectedIndex);
		if (component == null)
			return;
		// Only tabs wrapped in a scroll pane are followed; for any other tab, selectedName keeps
		// its previous value.
		if ( ! (component instanceof JScrollPane))
			return;
		JScrollPane scrollPane = (JScrollPane) component;
		scrollPane.setBorder(BorderFactory2.createEmptyBorder());
		// The chain from scroll pane to viewport view to first child is expected to end in the
		// page's FormPanel, and that panel's GUI object name becomes the selected name.
		JViewport vp = (JViewport) scrollPane.getComponent(0);
		JPanel panel = (JPanel)(vp.getView());
		FormPanel frombuttonPanel = (FormPanel)panel.getComponent(0);
		// get the name of the visible panel
		selectedName = frombuttonPanel.getGuiObject().getName();
	}

	@Override
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public void setPreferredSize(Dimension pd) {
		// A zero width or height is ignored. The first non-zero size is remembered once; later
		// calls still resize the panel but leave the remembered values unchanged.
		if (pd.getWidth() == 0  || pd.getHeight() == 0)
			return;
		super.setPreferredSize(pd);
		if (preferredWidth == 0)
			preferredWidth = (int) pd.getWidth();
		if (preferredHeight == 0)
			preferredHeight = (int) pd.getHeight();

		// For example, 800 by 600 gives the tabbed pane 790 by 580 and the content panel 790 by
		// 515. The content and button panels are then re-added, with the content growing above the
		// full-width button panel.
		if(getTabbedPane() != null && getTabbedPane().getTabCount() != 0)
			getTabbedPane().setPreferredSize(new Dimension((int) pd.getWidth()-10,(int) pd.getHeight()-20));
		if(getFormContent() != null && getFormContent().getContentPanel() != null && getFormContent().getButtonPanel() != null) {
			if(getFormContent().getContentPanel()!= null)
				mainPanel.remove(getFormContent().getContentPanel());
			if(getFormContent().getButtonPanel()!= null)
				mainPanel.remove(getFormContent().getButtonPanel());
			getFormContent().getContentPanel().setPreferredSize(new Dimension((int) pd.getWidth()-10,(int) pd.getHeight()-85));
			mainPanel.add(getFormContent().getContentPanel(), "push, span, wrap, growx, growy");
			mainPanel.add(getFormContent().getButtonPanel(), "span, growx, growy");
			mainPanel.revalidate();
		}
	}

	public void update() {
		super.update();
		this.repaint();
		// Re-applies the first remembered size, so a size set later is reverted on each update; if
		// no size was ever set, the zero size is ignored.
		setPreferredSize(new Dimension(preferredWidth, preferredHeight));
		refreshLayout();
	}

	@Override
	protected GuiObject getGuiObject() {
		return getGuiData();
	}

}
