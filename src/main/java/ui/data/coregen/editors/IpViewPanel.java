/*
 * A CustomizerPanel for one view of the HACGC GUI data, used by IpTopPanel as both its main and
 * its left view. It sizes itself from its tabs or navigator, remembers the first size it is given
 * and restores that size after each model update. For hidden IPs in a view without a navigator,
 * onLeftCanvasUpdated rebuilds a Resources tab holding a resource estimation panel just after the
 * IP Symbol tab.
 */
package ui.data.coregen.editors;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCJModel;
import ui.data.common.FeatureFlags;
import ui.data.coregen.IpInstance;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.dlg.compatible.ResourceEstimationPanel;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;

public class IpViewPanel extends CustomizerPanel {
    
	/**
	 * First non-zero width and height passed to setPreferredSize; kept from then on and reapplied
	 * by update.
	 */
	int defaultWidth;
	int defaultHeight;
	/**
	 * Created on the first hidden-IP refresh and reused afterwards; cleanup releases it.
	 */
	private ResourceEstimationPanel resourcesPanel;
	/**
	 * Holds one listener; each addActionListener call replaces the previous one.
	 */
	ActionListener actionListener = null;
	
	public String getIpName() {
		return selectedTabName;
	}
	
	public IpViewPanel(HACGCJModel model, HACGCGuiData data) {
		super(model, data);
	}
	
	/**
	 * Requires the inherited GUI object to be an HACGCGuiData. It calls the superclass getter, so
	 * the getGuiCommon override below does not call back into itself.
	 */
	public HACGCGuiData getGuiData2() {
		return (HACGCGuiData)super.getGuiCommon();
	}
	
	public void addActionListener(ActionListener listener) {
		actionListener = listener;
	}
	
	@Override 
	protected void buildLayout() {
		// Set before the inherited layout is built so that the layout uses these constraints.
		layoutConstraints = "fill";
		super.buildLayout();
	}
	
	@Override
	public void onPageSelected(String name) {
		firstPageName = name;
    } 
	
	@Override
	public void setPreferredSize(Dimension dim) {
		// A zero width or height is ignored entirely, so update never overwrites sizes with the
		// zero defaults of a view that was never sized.
		if (dim.getWidth() == 0
			||
			dim.getHeight() == 0) return;			
		super.setPreferredSize(dim);
		if (defaultWidth == 0)	{	
			defaultWidth = (int)dim.getWidth();
		}
		if (defaultHeight == 0) {
			defaultHeight = (int)dim.getHeight();
		}
		if (getTabs() != null
			&&
			getTabs().getTabCount() != 0) {
			// Tabs and navigator get 10 less in width and 20 less in height: 960x540 gives
			// 950x520.
			getTabs().setPreferredSize(new Dimension((int)dim.getWidth() - 10, 
					                                 (int)dim.getHeight() - 20));
		}
		if (getNavigator() != null
			&&
			getNavigator().getPageCount() != 0) {
			getNavigator().setPreferredSize(new Dimension((int)dim.getWidth() - 10,
					                                      (int)dim.getHeight() - 20));
		}
		
		if (getWizardDialog() != null
			&&
			getWizardDialog().getContentPanel() != null
			&&
			getWizardDialog().getButtonPanel() != null) {
			
			// The wizard panels are removed and added back so the content panel lays them out
			// again with the new size; the content part gets 85 less in height.
			if (getWizardDialog().getContentPanel() != null)
		        contentPanel.remove(getWizardDialog().getContentPanel());
		    if (getWizardDialog().getButtonPanel() != null)
		        contentPanel.remove(getWizardDialog().getButtonPanel());
		    
		    getWizardDialog().getContentPanel().setPreferredSize(new Dimension((int)dim.getWidth() - 10, 
                    (int)dim.getHeight() - 85));
		    
		    contentPanel.add(getWizardDialog().getContentPanel(), "push, span, wrap, growx, growy");
	        contentPanel.add(getWizardDialog().getButtonPanel(), "span, growx, growy");
	        contentPanel.revalidate();
		    
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Tabs take precedence over the navigator, each padded by 5 in width and 20 in height:
		// tabs of 600x400 give 605x420.
		if (getTabs() != null
			&&
			getTabs().getTabCount() != 0) {
			int w = (int)getTabs().getPreferredSize().getWidth() + 5;
			int h = (int)getTabs().getPreferredSize().getHeight() + 20;
			return new Dimension(w, h);
		}
		else if (getNavigator() != null
			     &&
			     getNavigator().getPageCount() != 0) {
			int w = (int)getNavigator().getPreferredSize().getWidth() + 5;
			int h = (int)getNavigator().getPreferredSize().getHeight() + 20;
			return new Dimension(w, h);
		}
		// Without tabs or pages, the inherited size is raised to at least getMaxWidth() and
		// getMaxHeight(), which act as lower bounds here.
		int w = (int)super.getPreferredSize().getWidth();
		int h = (int)super.getPreferredSize().getHeight();
		if (w < getMaxWidth())
			w = getMaxWidth();
		if (h < getMaxHeight())
			h = getMaxHeight();
		return new Dimension(w, h);
	}
	
	@Override
	public void update(HACGCJModel model) {
		super.update(model);
		repaint();
		
		// Restores the remembered size; before any size was remembered both values are zero and
		// the call is ignored.
		setPreferredSize(new Dimension(defaultWidth, defaultHeight));
		updateTabTitles();
	}
	
	@Override
	public void onLeftCanvasUpdated() {
		// GUI data with a navigator never gets a resources tab.
		if (customizerModel.getCustomizer().getGuiData().isNavigator()) {
			return;
		}
		
		if (getCustomizerModel().getParentDialog() instanceof IpCustomizeDialog) {
			IpCustomizeDialog d = (IpCustomizeDialog)getCustomizerModel().getParentDialog();
	
			if (d != null && d.isHiddenIp()) {
				// Old resources tabs are removed first, so repeated refreshes leave a single
				// Resources tab.
				removeResourceTabs(d.getCoreCategories());
		 
				int symbol = tabbedView.indexOfTitle("IP Symbol");
				// Placed right after the IP Symbol tab, or first when no such tab is found and the
				// lookup yields -1.
				int index = symbol + 1;
					
				if (resourcesPanel != null) {
					resourcesPanel.setNoticeVisible(true);
					tabbedView.insertResourceTab("Resources", null, resourcesPanel, index, PAResource.HACGCViewPanel_RESOURCES);
					// A container holding only this tab was empty before, and so not yet in the
					// content panel.
					if (tabbedView.getTabCount() == 1) {
						contentPanel.revalidate();
						contentPanel.add(tabbedView, "span, growx, growy");
					}
				}
				else {
					resourcesPanel = new ResourceEstimationPanel(d.getIpInstance());
			    	resourcesPanel.setPreferredWidth(ComponentUtils.scaleFloat(500.0F));
					// A new panel starts its estimate on a later event, after the tab has been
					// inserted, and then hides its notice; a reused panel shows its notice
					// instead.
					SwingUtilities.invokeLater(() -> {
							resourcesPanel.scheduleUpdate();
							resourcesPanel.setNoticeVisible(false);
					});
					tabbedView.insertResourceTab("Resources", null, resourcesPanel, index, PAResource.HACGCViewPanel_RESOURCES);
					if (tabbedView.getTabCount() == 1) {
						contentPanel.revalidate();
						contentPanel.add(tabbedView, "span, growx, growy");
					}
				}
				if (!FeatureFlags.getInstance().isEnabled("project.enablePythonAPIFork")) {
					resourcesPanel.setEstimateData(resourcesPanel.getTargetName());
				}
			}
		}
	}

	/**
	 * Removes the first tab titled Resources, the first titled Resource, and the tab that
	 * coreCategories names for the IP instance's category, if any; each missing title is skipped.
	 */
	private void removeResourceTabs(HashMap<String, String> coreCategories) {
		IpInstance inst = getCustomizerModel().getIPInst();

		int i = tabbedView.indexOfTitle("Resources");
	    if (i != -1)
	    	tabbedView.removeTabAt(i);
	    i = tabbedView.indexOfTitle("Resource");
	    if (i != -1)
	    	tabbedView.removeTabAt(i);
		   
	    // check if there should be another hidden resources tab
	    if (inst != null) {
	    	String category = inst.getCategory().getName();
		    if (coreCategories.containsKey(category)) {
		    	String tabToRemove = coreCategories.get(category);
		    	i = tabbedView.indexOfTitle(tabToRemove);
		    	if (i != -1)
		    		tabbedView.removeTabAt(i);
		    	}
	    	}	
	    }
	
	/**
	 * Releases the resources panel, if one was created.
	 */
	public void cleanup() {
		if (resourcesPanel != null) {
			resourcesPanel.cleanup();
		}
	}

	@Override
	public HACGCGuiCommon getGuiCommon() {
		return getGuiData2();
	}
	
}
