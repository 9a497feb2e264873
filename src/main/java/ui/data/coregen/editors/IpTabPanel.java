/*
 * Hosts the tabbed pages of one IP view node inside a PageContainerPanel. It keeps its preferred
 * size tied either to the tab pane or to a wizard dialog's content and button panels. The first
 * nonzero size given to setPreferredSize is recorded, and onPreUpdate re-applies it before
 * reselecting the current tab. For a hidden IP in an IpCustomizeDialog, refreshResourcesTab drops
 * the old Resources tab and the core's category tab, then inserts a ResourceEstimationPanel right
 * after the IP Symbol tab; that panel is built once, reused on later calls and released by
 * cleanup.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.coregen.IpInstance;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.dlg.compatible.ResourceEstimationPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.XPG_IpView;
import ui.xpeguajni.XPG_JModel;

public class IpTabPanel extends PageContainerPanel
{
    /**
     * Size taken from the first setPreferredSize call whose width and height are both nonzero, and
     * restored by onPreUpdate; zero means nothing has been recorded yet.
     */
    int preferredWidth, preferredHeight;

    /**
     * Created by the first refreshResourcesTab call for a hidden IP, reused on later calls, and
     * released in cleanup.
     */
    private ResourceEstimationPanel resourcesPanel;

    ActionListener actionListener = null;

    public IpTabPanel(XPG_JModel jModel, XPG_IpView viewBase)
    {
        super(jModel, viewBase);
    }

    protected XPG_IpView getIpView()
    {
        // Reads the node through the base class getNode, not through the override at the end of
        // this class, which calls back into this method and would recurse.
        return (XPG_IpView)super.getNode();
    }

    /**
     * Holds one listener only; each call replaces the one stored before.
     */
    public void addActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void initLayout()
    {
        // Assigned before the base initLayout runs, so that call sees the fill constraint.
        layoutConstraints = "fill";
        super.initLayout();
    }

    @Override
    public void onTabSelected(int selectedIndex)
    {
        // Only tabs nested as JScrollPane, then viewport, then wrap panel, then a
        // PageContainerPanel at index 0 update tabName. Other tabs leave it unchanged.
        final Component component = getTabPane().getComponentAt(selectedIndex);
        if ( component != null && component instanceof JScrollPane ) {
            JScrollPane sp = (JScrollPane)component;
            // Each cast assumes the nesting described above; a scroll pane holding anything else
            // would throw ClassCastException here.
            JViewport vp = (JViewport)sp.getComponent(0);
            JPanel wrapPanel = (JPanel)vp.getView();
            PageContainerPanel pp = (PageContainerPanel)wrapPanel.getComponent(0);
            tabName = pp.getNode().getName();
        }
    }

    /**
     * Set IP Name
     */
    @Override
    public void setIpName(String name) {
        // Only pageName changes; tab titles are left as they are.
        pageName = name;
    }

    @Override
    public void setPreferredSize(Dimension size)
    {

        // A zero width or height is ignored entirely, so an onPreUpdate that runs before any size
        // was recorded (both fields still 0) changes nothing.
        if ((size.getWidth() == 0) || (size.getHeight() == 0))
        {
            return;
        }
        super.setPreferredSize(size);
        
        // Only the first accepted size is kept. Later calls resize the panel but not these fields:
        // calls with 800x600 and then 1000x700 leave 800x600 for onPreUpdate to restore.
        if (preferredWidth == 0)
        {
            preferredWidth = (int)size.getWidth();
        }
        if (preferredHeight == 0)
        {
            preferredHeight = (int)size.getHeight();
        }

        if (getTabPane() != null && getTabPane().getTabCount() != 0)
        {
            // The tab pane is kept 10 narrower and 20 shorter than the panel, and getPreferredSize
            // adds 5 and 20 back: 800x600 gives a 790x580 tab pane, which reports 795x600.
            getTabPane().setPreferredSize(new Dimension((int)size.getWidth() - 10, (int)size.getHeight() - 20));
        }
        // Content and button panels are removed before being re-added, so repeated resizes don't
        // add them twice and the content always comes back above the buttons. The content gets the
        // panel size less 10 wide and 85 high.
        if( getWizardDialog() != null && getWizardDialog().getContentPanel() != null && getWizardDialog().getButtonPanel() != null ) {
            if( getWizardDialog().getContentPanel() != null )
                innerPanel.remove(getWizardDialog().getContentPanel());
            if( getWizardDialog().getButtonPanel() != null )
                innerPanel.remove(getWizardDialog().getButtonPanel());
            getWizardDialog().getContentPanel().setPreferredSize(new Dimension((int)size.getWidth() - 10, (int)size.getHeight() -85));
            innerPanel.add(getWizardDialog().getContentPanel(), "push, span, wrap, growx, growy");
            innerPanel.add(getWizardDialog().getButtonPanel(), "span, growx, growy");
            innerPanel.revalidate();
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // With any tabs, the size comes from the tab pane alone; the base size and the max bounds
        // are not consulted.
        if (getTabPane().getTabCount() != 0)
        {
            int width = (int)getTabPane().getPreferredSize().getWidth() + 5;
            int height = (int)getTabPane().getPreferredSize().getHeight() + 20;
            return new Dimension(width, height);
        }
        
        // Without tabs, the base preferred size is raised on each axis to at least getMaxWidth and
        // getMaxHeight.
        int width = (int)super.getPreferredSize().getWidth();
        int height = (int)super.getPreferredSize().getHeight();

        if (width < getMaxWidth())
        {
            width = getMaxWidth();
        }
        if (height < getMaxHeight())
        {
            height = getMaxHeight();
        }

        return new Dimension(width, height);
    }

    @Override
    public void onPreUpdate(XPG_JModel amodel)
    {
        // The base update runs first, then the recorded size is re-applied (which also re-lays the
        // wizard panels), and the current tab is reselected last.
        super.onPreUpdate(amodel);
        repaint();
        
        setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        selectCurrentTab();
    }

    @Override
    public void refreshResourcesTab() {
        // Only an IpCustomizeDialog parent showing a hidden IP gets a Resources tab; in every
        // other case the tabs stay as they are.
        if (getXpgModel().getParentDialog() instanceof IpCustomizeDialog) {
            final IpCustomizeDialog ipCustomizeDialog = (IpCustomizeDialog)getXpgModel().getParentDialog();
            if (ipCustomizeDialog != null && ipCustomizeDialog.isHiddenIp()) {
                // The old Resources and category tabs are removed before the title lookup, so the
                // insert position is computed on the reduced tab list.
                removeTabs(ipCustomizeDialog.getIpInstance(), ipCustomizeDialog.getCoreCategories());
                // indexOfTitle gives -1 when there is no IP Symbol tab, so location becomes 0 and
                // Resources goes first.
                int location = tabPane.indexOfTitle("IP Symbol") + 1;
                if (resourcesPanel != null) {
                    // Reuse path: the existing panel comes back with its notice shown.
                    resourcesPanel.setNoticeVisible(true);
                    tabPane.insertResourceTab("Resources", null, resourcesPanel, location, (Resource2)null);
                    // A count of 1 means Resources is the only tab, so the tabbed pane is added to
                    // innerPanel now.
                    if (tabPane.getTabCount() == 1) {
                        innerPanel.revalidate();
                        innerPanel.add(tabPane, "span, growx, growy");
                    }
                } else {
                    // First-call path: the panel is built at a scaled width of 500, and its first
                    // update is queued on the event thread, which also hides the notice
                    // afterwards.
                    resourcesPanel = new ResourceEstimationPanel(ipCustomizeDialog.getIpInstance());
                    resourcesPanel.setPreferredWidth(ComponentUtils.scaleFloat(500f));
                    SwingUtilities.invokeLater(() -> {
                        resourcesPanel.scheduleUpdate();
                        resourcesPanel.setNoticeVisible(false);
                    });
                    tabPane.insertResourceTab("Resources", null, resourcesPanel, location, (Resource2)null);
                    if (tabPane.getTabCount() == 1) {
                        innerPanel.revalidate();
                        innerPanel.add(tabPane, "span, growx, growy");
                    }
                }
                // Reached on both paths, so resourcesPanel is set here; estimate data is loaded
                // for its target name only while the Python API fork flag is off.
                if(!(FeatureFlags.getInstance().getBoolean("project.enablePythonAPIFork"))) {
			resourcesPanel.setEstimateData(resourcesPanel.getTargetName());
                }
            }
        }
    }

    private void removeTabs(IpInstance ipInstance, HashMap<String, String> coreCategories) {
        // Removes the Resources tab if present, then the tab whose title coreCategories gives for
        // this IP's core name; coreCategories must be non-null whenever ipInstance is non-null.
        int index = tabPane.indexOfTitle("Resources");
        if (index != -1) {
            tabPane.removeTabAt(index);
        }
        if (ipInstance != null) {
            String coreName = ipInstance.getCore().getName();
            if (coreCategories.containsKey(coreName)) {
                int categoryIndex = tabPane.indexOfTitle(coreCategories.get(coreName));
                if (categoryIndex != -1) {
                    tabPane.removeTabAt(categoryIndex);
                }
            }
        }
    }

    @Override
    public void cleanup() {
        // Does nothing until refreshResourcesTab has created the resources panel.
        if (resourcesPanel != null)
            resourcesPanel.cleanup();
    }

    @Override
    protected GraphNode getNode()
    {
        // Callers of getNode get the same node as getIpView.
        return getIpView();
    }

}
