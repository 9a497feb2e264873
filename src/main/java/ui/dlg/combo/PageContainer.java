/*
 * Hosts a single TabbedFormPanel built from the controller's GUI data and forwards page selection
 * and panel lookups to it. The page panel is rebuilt whenever a new controller is set, and cleanup
 * releases it together with this panel's own children.
 */
package ui.dlg.combo;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.data.common.filter.StringList;
import ui.frmwork.TemplateObject;
import ui.utils.swing.components.TextPanel;

public class PageContainer
		extends TextPanel
{
	TemplateObject	controller;

	TabbedFormPanel	pagePanel;

	public PageContainer(TemplateObject controller)
	{
		this.controller = controller;
		buildComponents();
	}

	public TabbedFormPanel getPagePanel()
	{
		return pagePanel;
	}

	public void showInvalidPage()
	{
		if(controller.getGuiData() != null)
		{
			StringList sl = controller.getGuiData().getInvalidPageAndErrorMessage();
			// The first entry of the invalid-page list names the page to bring forward; an empty
			// list leaves the current page selected.
			if ( ! sl.isEmpty()) {
				pagePanel.showPage(sl.getFirstEntry());
			}
		}
	}

    /**
     * Selects the page named by themeName, and does nothing while no page panel exists.
     */
    public void setMessage(String themeName)
    {
        if(pagePanel != null) {
            pagePanel.showPage(themeName);
        }
    }

	/**
	 * Find the named panel
	 */
	public JPanel findPanel(String name)
	{
		if (pagePanel == null)
			return null;
		return pagePanel.findPanel(name);
	}

	public String getCurrentPage()
	{
		if(pagePanel != null)
		{
			return pagePanel.getSelectedName();
		}
		// An empty string, not null, stands for the case where no page panel exists.
		return "";
	}

	protected void buildComponents()
	{
		// page panel
		setLayout(new BorderLayout());
		pagePanel = new TabbedFormPanel(controller, controller.getGuiData());
		add(pagePanel, BorderLayout.CENTER);
	}

	public void setController(TemplateObject controller)
	{
		this.controller = controller;
		// The old panel is cleaned up before removeAll so that its listeners are released. A fresh
		// panel is then built from the new controller's GUI data.
		if (pagePanel != null)
			pagePanel.cleanup();
		this.removeAll();
		setLayout(new BorderLayout());
		pagePanel = new TabbedFormPanel(this.controller, this.controller.getGuiData());
		add(pagePanel, BorderLayout.CENTER);
	}

	@Override public void cleanup()
	{
		super.cleanup();
		// recursively remove listeners in the panel
		if (pagePanel != null)
			pagePanel.cleanup();
		removeAll();
	}


}
