/*
 * Builds the top IP view, with one IpTabPanel for the main IP view and a second IpTabPanel for its
 * left sub-view. When the left panel has tabs, the two sit in a proportional split pane; otherwise
 * the main panel fills the centre alone. buildLayout registers this panel as the model's top
 * panel, adds an IP Symbol page to the left panel when the main view asks for one, and sizes
 * everything from four screen fractions, choosing the smallest that fits the main panel. The
 * remaining methods pass selection, view switches, pin hiding and cleanup on to these panels.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import ui.data.common.filter.StringList;
import ui.resources.PaResourceKey;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.xpeguajni.XPG_IpView;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpgData;

public class IpViewPanel2 extends TextPanel
{

    private XPG_JModel model;
    private IpSymbolPanel2 ipSymbolPanel = null;
    IpTabPanel mainPanel;
    IpTabPanel ipPanel;
    private JTextArea infoArea;
    final public static String LINE_SEPARATOR = System.lineSeparator();
    
    public IpViewPanel2(XPG_JModel model, boolean onlyInfoView)
    {
        this.model = model;
        // Registers this panel with the model before the layout is built from that model's data.
        this.model.setTopPanel(this);
        buildLayout(onlyInfoView);
    }

    protected XpgData getDataModel()
    {
        return this.model.getData();
    }

    protected XPG_JModel getModel()
    {
        return this.model;
    }

    public void selectFirstIp()
    {
        // Selects the tab of the first IP name in the main panel; an empty name list leaves the
        // selection unchanged.
        StringList names = this.model.getData().getIpNames();
        if (!names.isEmpty()) {
            String name = names.getFirst();
            mainPanel.selectTab(name);
        }

    }

    public JPanel getIpPanel(String name)
    {
        // Looks the name up in the main panel only, never in the left one.
        JPanel panel = mainPanel.getRegisteredChild(name);

        return panel;
    }

    protected void buildLayout(boolean onlyInfoView)
    {
        setLayout(new BorderLayout());

        Dimension d = ComponentUtils.getScreenSize3();

        int w = (int)d.getWidth();
        int h = (int)d.getHeight();

        int[] widths = new int[4];
        int[] heights = new int[4];
        
        // The height is capped at the width; each width below is then about the same percentage of
        // the screen width as its height is of the height. Example: a 1920x1080 screen gives
        // heights 432, 540, 648, 756 and widths 768, 960, 1152, 1344.
        if (h > w) 
            h = w;

        heights[0] = 40 * h / 100;
        widths[0] = w * heights[0] / h;

        heights[1] = 50 * h / 100;
        widths[1] = w * heights[1] / h;

        heights[2] = 60 * h / 100;
        widths[2] = w * heights[2] / h;

        heights[3] = 70 * h / 100;
        widths[3] = w * heights[3] / h;

        // The main panel shows the main IP view; the left panel shows its left sub-view.
        mainPanel = new IpTabPanel(getModel(), getDataModel().getMainIpView());
        ipPanel = new IpTabPanel(getModel(), getDataModel().getMainIpView().getLeftIpView());
        
        if (this.getDataModel().getMainIpView().isIpSymbolVisible()) {
            // The IP Symbol page is added as a model listener and pre-updated once, so it starts
            // with current data before it goes in at tab index 0.
            ipSymbolPanel = new IpSymbolPanel2(this.getModel());
            this.getModel().addListener(ipSymbolPanel);
            ipSymbolPanel.onPreUpdate(this.getModel());

            // The tab pane is added to the inner panel only while it still has no tabs, matching
            // the one-tab check in IpTabPanel.refreshResourcesTab.
            if (ipPanel.getTabPane().getTabCount() == 0) {
                ipPanel.getInnerPanel().add(ipPanel.getTabPane(), "span, growx, growy");
            }
            ipPanel.getTabPane().insertResourceTab("IP Symbol", null, ipSymbolPanel, 0, PaResourceKey.XPG_TopPanel_IP_SYMBOL);
            // Selects the left view's default page when it has one, otherwise the IP Symbol tab at
            // index 0.
            if (this.getDataModel().getMainIpView().getLeftIpView().getDefaultPage() != null) {
                ipPanel.selectTab(this.getDataModel().getMainIpView().getLeftIpView().getDefaultPage().getName());
            } else {
                ipPanel.getTabPane().setSelectedIndex(0);
            }
        }

        double wTotal = ipPanel.getPreferredSize().getWidth() + mainPanel.getPreferredSize().getWidth();

        double diffWidthMain = 0.0;
        double diffWidthLeft = 0.0;

        // widthProportionMain holds the left panel's share of the two preferred widths, capped at
        // 0.30. Example: 400 and 600 give 0.40, which is cut to 0.30 and leaves 0.70 for
        // widthProportionLeft.
        double widthProportionMain = ipPanel.getPreferredSize().getWidth() / wTotal;

        if (widthProportionMain > 0.30) {
            widthProportionMain = 0.30;
        }
        double widthProportionLeft = 1.0 - widthProportionMain;

        Dimension d3 = ipPanel.getPreferredSize();
        Dimension d4 = mainPanel.getPreferredSize();

        int mainW = (int)d4.getWidth();
        int mainH = (int)d4.getHeight();

        int index = 0;
        int linWidth = widths[index];
        int linHeight = heights[index];

        // pick the smallest screen fraction that fits the main panel
        while (index != 4) {
            // A fraction fits when the main panel is strictly narrower than its share of that
            // width and strictly shorter than that height. If none of the four fits, the loop ends
            // at index 4 with the 70 percent sizes still in use. Example: main 700x500 with share
            // 0.70 on a 1920x1080 screen fails at 537 and at 672, then fits at 806x648, so
            // 1152x648 is chosen.
            int linWidth2 = (int)(widths[index] * widthProportionLeft);
            linHeight = heights[index];

            linWidth = widths[index];
            linHeight = heights[index];

            if (!((mainW < linWidth2) && (mainH < linHeight))) {
                diffWidthMain = linWidth2 - mainW;
            } else {
                break;
            }
            index++;
        }

        Dimension d2 = ipPanel.getPreferredSize();

        // Splits the chosen width by the two proportions. Example: 1152 gives 806 to the main
        // panel and 345 (+2) to the left one.
        int mainW2 = (int)(widthProportionLeft * linWidth);
        int leftW = (int)(widthProportionMain * linWidth);

        mainPanel.setSize(new Dimension(mainW2, linHeight));
        // IpTabPanel.setPreferredSize records this first nonzero size, and its onPreUpdate
        // restores it later.
        mainPanel.setPreferredSize(new Dimension(mainW2, linHeight));

        ipPanel.setSize(new Dimension(leftW + 2, linHeight));
        ipPanel.setPreferredSize(new Dimension(leftW + 2, linHeight));

        JideSplitPane splitPane = null;
        Dimension dd1 = mainPanel.getSize();

        // The split pane is used only when the left panel has tabs.
        if (ipPanel.getTabPane().getTabCount() != 0) {
            Dimension dd2 = ipPanel.getSize();
            splitPane = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setProportionalLayout(true);
            splitPane.addPane(ipPanel);
            splitPane.addPane(mainPanel);
        }

        if (splitPane != null) {
            // One proportion for two panes: the left pane's share, with the rest going to the main
            // pane.
            splitPane.setProportions(new double[] {widthProportionMain});
            this.add(splitPane, BorderLayout.CENTER);
        } else {
            this.add(mainPanel, BorderLayout.CENTER);
        }
        
        // The whole panel takes the chosen screen-fraction size.
        this.setSize(linWidth, linHeight);
        this.setPreferredSize(new Dimension(linWidth, linHeight));
        this.getModel().triggerUpdateTooltip();
    }

    /**
     * Applies an edit still pending in a field of this panel: the field with the focus gives it
     * up, and its focus-lost handler writes the value to the model.
     */
    public void commitEdits() {
        java.awt.KeyboardFocusManager focusManager = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        java.awt.Component owner = focusManager.getFocusOwner();
        // Only a focus owner inside this panel loses focus; focus elsewhere is untouched.
        if (owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, this)) {
            focusManager.clearGlobalFocusOwner();
        }
    }

    public void setHidingDisabledPins(boolean hiding) {
        // Has no effect unless buildLayout created the IP Symbol page.
        if (ipSymbolPanel != null) {
            ipSymbolPanel.setHidingDisabledPins(hiding);
        }
    }

    public void onViewChanged(XPG_IpView.ViewType viewType) {
        // Ignored until buildLayout has created the main panel. Otherwise the view type is stored,
        // the model's switch function is evaluated, and then the main panel reselects its current
        // tab, in that order.
        if (mainPanel != null) {
            this.getModel().getData().getMainIpView().setViewType(viewType);
            model.getData().evalViewSwitchFunction();
            mainPanel.selectCurrentTab();
        }
    }

    public void cleanupPanels() {
        // Calls cleanup on the left panel only.
        if (ipPanel != null)
            ipPanel.cleanup();
    }

}
