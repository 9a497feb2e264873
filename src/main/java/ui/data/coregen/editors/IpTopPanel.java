/*
 * Builds the top-level panel of an IP customizer dialog in one of two layouts. One is a left and a
 * main IpViewPanel side by side in a proportional split. The other is a bill-of-materials layout
 * with an XciBomView canvas beside a ComponentTablePanel. Both constructors register the panel
 * with the model before any layout is built. Each layout picks its size from a table of four
 * screen-relative sizes, taking the first in which the main content's preferred size fits. Later
 * calls such as page selection and view-type switching go through mainView and leftView, which
 * only the split layout creates.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCJModel;
import ui.data.common.filter.StringList;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.catalog.XciBomView;

public class IpTopPanel extends TextPanel {
	
	public static final String lineSeparator = System.lineSeparator();
	
    /**
     * Set only by initLayout, so a panel built with the one-argument constructor keeps both null;
     * that is why several methods below check mainView first.
     */
    IpViewPanel mainView;
    IpViewPanel leftView;
    /**
     * Set only by initBomLayout, the counterpart of the two views above.
     */
    ComponentTablePanel bomView;
    XciBomView xciBomView;
    
    private HACGCJModel model;
    /**
     * Stays null until initIpSymbolTab runs, which happens only when the GUI data marks the IP
     * symbol visible.
     */
    private PinoutPanel ipSymbolPanel = null;
   
    /**
     * Plain list: a listener added twice is notified twice, and each remove drops one occurrence.
     */
    private ArrayList<VisibilityListener> listeners = new ArrayList<>();
    
    /**
     * Registers the panel with the model, then builds the bill-of-materials layout.
     */
    public IpTopPanel(HACGCJModel model) {
    	this.model = model;
    	model.setTopPanel(this);
    	initBomLayout();
    }

    /**
     * Builds the split layout of left and main views, passing the flag on to initLayout.
     */
    public IpTopPanel(HACGCJModel model, boolean initLayout) {
    	this.model = model;
    	model.setTopPanel(this);
    	initLayout(initLayout);
    }
    
    public IpViewPanel getMainView() {
    	return mainView;
    }
    
    public IpViewPanel getLeftView() {
    	return leftView;
    }
    
    protected HACGCCustomizer getCustomizer() {
        return model.getCustomizer();
    }
    
    public HACGCJModel getModel() {
    	return model;
    }
    
    /**
     * Takes the first entry of the invalid-page list as a page name and selects it in the main
     * view; nothing happens when the GUI data is absent or reports no errors.
     */
    public void showValidationErrors() {
    	if (model.getCustomizer().getGuiData() != null) {
	    	StringList errors = model.getCustomizer().getGuiData().getInvalidPageAndErrorMessage();
	    	if (!errors.isEmpty()) {
	    		mainView.selectPage(errors.getFirst());	    
	    	}
    	}
    }
    
    /**
     * The message is used as the name of the page to select.
     */
    public void showMessage(String message) {
    	if (mainView != null) {
    		mainView.selectPage(message);
    	}
    }
    
    /**
     * Returns null on the bill-of-materials layout, where there is no main view to search.
     */
    public CustomizerPanel findPage(String pageName) {
    	if (mainView == null) return null;
    	return mainView.getComponent3(pageName);
    }
    
    /**
     * Applies an edit still pending in a field of this panel: the field with the focus gives it
     * up, and its focus-lost handler writes the value to the model.
     */
    public void commitEdits() {
        java.awt.KeyboardFocusManager focusManager = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        java.awt.Component owner = focusManager.getFocusOwner();
        // Focus is cleared only when it lies inside this panel, so a field elsewhere in the window
        // keeps its focus and its pending edit.
        if (owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, this)) {
            focusManager.clearGlobalFocusOwner();
        }
    }

    /**
     * Yields the main view's selected tab name, or an empty string when there is no main view.
     */
    public String getSelectedPageName() {
    	if (mainView != null) 
    		return mainView.getIpName();
    	return "";
    }
    
    /**
     * Sizes and places the two views. On a 1920x1080 screen the candidate heights are 432, 540,
     * 648 and 756, and the matching widths are 768, 960, 1152 and 1344; integer arithmetic keeps
     * each width in the screen's aspect ratio.
     */
    protected void initLayout(boolean single) {
    	setLayout(new BorderLayout());
        
        Dimension screen_dim = ComponentUtils.getScreenSize3();
        int w = (int)screen_dim.getWidth();
        int h = (int)screen_dim.getHeight();
        
        int[] allWidths = new int[4];
        int[] allHeights = new int[4];
        
        // On a portrait screen the height is clamped to the width, so each candidate width equals
        // its height, for example 432x432 at 40 percent on a 1080x1920 screen.
        if (h > w)
        	h = w;
        
        allHeights[0] = h * 40 / 100;
        allWidths[0] = w * allHeights[0] / h;
        
        allHeights[1] = h * 50 / 100;
        allWidths[1] = w * allHeights[1] / h;
        
        allHeights[2] = h * 60 / 100;
        allWidths[2] = w * allHeights[2] / h;
        
        allHeights[3] = h * 70 / 100;
        allWidths[3] = w * allHeights[3] / h;

        // The main view shows the whole GUI data, the left view only its left-view part.
        mainView = new IpViewPanel(getModel(), getCustomizer().getGuiData());        
        leftView = new IpViewPanel(getModel(), getCustomizer().getGuiData().getLeftIpView());
        
        // Runs before the preferred sizes are read below, so an added symbol tab counts toward the
        // left view's width.
        if (getCustomizer().getGuiData().isIpSymbolVisible())
        	initIpSymbolTab();
        
        refreshNavigator();
        
        double total = leftView.getPreferredSize().getWidth() + mainView.getPreferredSize().getWidth();
        double rightPercent = 0;
        double leftPercent = 0;
        
        // The left share follows the views' preferred widths and is capped at 30 percent. Left 300
        // and main 900 give 0.25 and 0.75, while left 600 and main 600 give 0.5, cut to 0.3 with
        // 0.7 on the right.
        leftPercent = leftView.getPreferredSize().getWidth()/total;
        double max_leftW = 0.30;  // max left width in proportion to dialog width
        if (leftPercent > max_leftW)
        	leftPercent = max_leftW;
        rightPercent = 1.0 - leftPercent;
        int suggestedWidth = 0;
        int suggestedHeight = 0;
        
        Dimension dim = leftView.getPreferredSize();
        dim = mainView.getPreferredSize();
        
        int mainW = (int)dim.getWidth();
        int mainH = (int)dim.getHeight();
        
        // These defaults are overwritten by the first loop pass; if no candidate fits, the loop
        // ends on the largest, 70 percent size.
        int i = 0;
        suggestedWidth = allWidths[i]; 
	    suggestedHeight = allHeights[i];
        
        // take the first screen-relative size in which the main view fits
        for (i = 0; i != allWidths.length; i++) {
        	int desiredMainW = (int)(allWidths[i] * rightPercent);
        	int desiredMainH = allHeights[i];
        	
        	suggestedWidth = allWidths[i]; 
    	    suggestedHeight = allHeights[i];
        	
        	// Both dimensions must fit strictly. On 1920x1080 with rightPercent 0.75 and a main
        	// view of 800x500, 576x432 and 720x540 fail on width and 864x648 fits, so the panel
        	// takes 1152x648.
        	if (mainW < desiredMainW
        	    &&
        	    mainH < desiredMainH)
        		break;
        	
        	double widthDiff = desiredMainW - mainW;
        }
        
        dim = leftView.getPreferredSize();
        // The chosen width is split between the views by the same shares;
        // IpViewPanel.setPreferredSize keeps the first non-zero size it gets as the default that
        // its update method restores.
        int desiredMainW = (int)(rightPercent * suggestedWidth);
        int desiredLeftW = (int)(leftPercent * suggestedWidth);
        mainView.setSize(new Dimension(desiredMainW, 
        		                       suggestedHeight));
        mainView.setPreferredSize(new Dimension(desiredMainW, 
        		                                suggestedHeight));
        
        leftView.setSize(new Dimension(desiredLeftW, 
        		                       suggestedHeight));
        leftView.setPreferredSize(new Dimension(desiredLeftW, 
        		                                suggestedHeight));    
        
        JideSplitPane split = null;
        
        dim = mainView.getSize();
        // A split is built only when the left view has at least one tab or navigator page;
        // otherwise the main view fills the panel alone and leftPercent goes unused.
        if ((leftView.getTabs() != null
        	 &&
        	 leftView.getTabs().getTabCount() != 0)
        	||
        	(leftView.getNavigator() != null
        	 &&
        	 leftView.getNavigator().getPageCount() != 0)) {
            dim = leftView.getSize();
            split = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            split.setProportionalLayout(true);
            split.addPane(leftView);
            split.addPane(mainView);
        }
        
        
        
        if (split != null) {
            // One proportion for two panes: the left pane's share of the width.
            split.setProportions(new double[] {leftPercent});
            add(split, BorderLayout.CENTER);
        }
    	else {
    		add(mainView, BorderLayout.CENTER);
    	}
        
        setSize(suggestedWidth, suggestedHeight);
        setPreferredSize(new Dimension(suggestedWidth, suggestedHeight));
        
        getModel().triggerUpdateTooltip();
    }
    
    /**
     * Lets the left view add its resources tab, but only for GUI data without a navigator;
     * onLeftCanvasUpdated checks the same flag itself.
     */
    protected void refreshNavigator() {
    	if (!getCustomizer().getGuiData().isNavigator()) {
	    	leftView.onLeftCanvasUpdated();	 
    	}
    }
    
      
    /**
     * Same candidate-size table as initLayout, here tested against the component table's preferred
     * size.
     */
    private void initBomLayout() {
    	setLayout(new BorderLayout());
        
        Dimension screen_dim = ComponentUtils.getScreenSize3();
        int w = (int)screen_dim.getWidth();
        int h = (int)screen_dim.getHeight();
        
        int[] allWidths = new int[4];
        int[] allHeights = new int[4];
        
        if (h > w)
        	h = w;
        
        allHeights[0] = h * 40 / 100;
        allWidths[0] = w * allHeights[0] / h;
        
        allHeights[1] = h * 50 / 100;
        allWidths[1] = w * allHeights[1] / h;
        
        allHeights[2] = h * 60 / 100;
        allWidths[2] = w * allHeights[2] / h;
        
        allHeights[3] = h * 70 / 100;
        allWidths[3] = w * allHeights[3] / h;

        IpCustomizeDialog d = null;
        // The IP instance is read below without a further check, so this layout needs the parent
        // dialog to be an IpCustomizeDialog.
        if (model.getParentDialog() instanceof IpCustomizeDialog) {
        	
        	d = (IpCustomizeDialog)model.getParentDialog();
        }
        
        // Component names gathered from the IP instance become the table's rows, converted to
        // pairs by PackagerUtils.
        StringList list = new StringList();
        d.getIpInstance().collectComponents(list);
        
        bomView = new ComponentTablePanel(PackagerUtils.toPairList(list));        
    	
    	// A share of 1.0 makes each desired width the full candidate width.
    	double rightPercent = 1.0;

        int suggestedWidth = 0;
        int suggestedHeight = 0;
        
        Dimension dim = bomView.getPreferredSize();
        
        int mainW = (int)dim.getWidth();
        int mainH = (int)dim.getHeight();
        
        int i = 0;
        suggestedWidth = allWidths[i]; 
	    suggestedHeight = allHeights[i];
        
        for (i = 0; i != allWidths.length; i++) {
        	int desiredMainW = (int)(allWidths[i] * rightPercent);
        	int desiredMainH = allHeights[i];
        	
        	suggestedWidth = allWidths[i]; 
    	    suggestedHeight = allHeights[i];
        	
        	if (mainW < desiredMainW
        	    &&
        	    mainH < desiredMainH)
        		break;
        }
        
        int desiredMainW = (int)(rightPercent * suggestedWidth);
        bomView.setSize(new Dimension(desiredMainW, 
        		                       suggestedHeight));
        bomView.setPreferredSize(new Dimension(desiredMainW, 
        		                                suggestedHeight));  
    	
    	
    	JPanel t = new JPanel();
    	// Created before layoutBomPanel, which places this view's canvas and wires its scroll
    	// bars.
    	xciBomView = new XciBomView(model.getSimpleCustomizer().getXciBom(), "");
    	layoutBomPanel(t);
    	
    	t.setBorder(ComponentUtils.createEmptyBorder());
    	ProportionalSplitPane split = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setProportionalLayout(true);
    	
        split.addPane(t);
        split.addPane(bomView);
        // The canvas panel takes 30 percent of the width and the table the rest.
        split.setProportions(new double[] {0.3});
        
        add(split, BorderLayout.CENTER);
        
        setSize(suggestedWidth, suggestedHeight);
        setPreferredSize(new Dimension(suggestedWidth, suggestedHeight));
        
        getModel().triggerUpdateTooltip();
    }

    /**
     * Places the canvas at cell (0,0), growing both ways, with a vertical scroll bar to its right
     * at (1,0) and a horizontal one below it at (0,1). Both bars are then handed to the canvas and
     * its viewer.
     */
    private void layoutBomPanel(JPanel c) {
    	GridBagLayout l = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        c.setLayout(l);

        addToGrid(c, xciBomView.getViewer().getCanvas(), l, constraints, 
                GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);

        // getName is overridden to return a fixed name, so the bar reports that name whatever
        // setName was given.
        JScrollBar vscrollBar = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0, 255) { 
            @Override 
            public String getName() { 
                return "_vscrollBar"; 
            } 
        }; 
  
        JScrollBar hscrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0, 255) { 
            @Override 
            public String getName() { 
                return "_hscrollBar"; 
            } 
        };
        
        addToGrid(c, vscrollBar, l, constraints, 
                GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 
                0); 
           
            // The canvas takes each bar as an adjustable, and the viewer below gets both, with
            // null as its third argument.
            xciBomView.getViewer().getCanvas().addAdjustable( 
                vscrollBar); 
  
            addToGrid(c, hscrollBar, l, constraints, 
                GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0,
                1); 
           
            xciBomView.getViewer().getCanvas().addAdjustable( 
                hscrollBar);
            
            xciBomView.getViewer().setScrollBars(
                vscrollBar, hscrollBar, null);
    }
    
    /**
     * One constraints object serves every call; GridBagLayout.setConstraints stores a copy, so
     * later changes leave earlier components alone. Despite their names, _xspan and _yspan set the
     * cell's column and row.
     */
    private void addToGrid(JPanel _panel, Component _component, 
            GridBagLayout _layout, GridBagConstraints _constraints, int _fill, 
            double _weightx, double _weighty, int _xspan, int _yspan) { 
  
        _constraints.fill = _fill; 
        _constraints.weightx = _weightx; 
        _constraints.weighty = _weighty; 
        _constraints.gridx = _xspan; 
        _constraints.gridy = _yspan; 
           
        _layout.setConstraints( 
            _component, _constraints); 
         
        _panel.add( 
            _component); 
    }
    
    /**
     * Builds the pinout panel and keeps it current as a model listener. It goes first in the left
     * view as an IP Symbol page, in the tabs if the view has them and otherwise in its navigator.
     */
    protected void initIpSymbolTab() {
    	ipSymbolPanel = new PinoutPanel(getModel());
    	getModel().addListener(ipSymbolPanel);
    	ipSymbolPanel.update(getModel());
    	if (leftView.getTabs() != null) {
    		// An empty tab container is not yet in the content panel, so it is added before the
    		// first tab goes in.
    		if (leftView.getTabs().getTabCount() == 0)
            	leftView.getContentPanel2().add(leftView.getTabs(), "span, growx, growy");            
        	leftView.getTabs().insertTab("IP Symbol", null, ipSymbolPanel, PAResource.HACGCTopPanel_IP_SYMBOL.toString(), 0);
        	// With tabs on the left or right edge, the tab gets a custom header.
        	if (leftView.getGuiData2().getParentGuiData(true).isTabPlacementLeft()
    			||
    			leftView.getGuiData2().getParentGuiData(true).isTabPlacementRight())
    		    leftView.getTabs().setTabComponentAt(0, leftView.createTabHeader(leftView.getTabs(), false, "IP Symbol", 0));
    		// A default page from the left-view GUI data wins; otherwise the symbol tab is
    		// selected and, for side tabs, its header is rebuilt with the flag set to true.
    		if (getCustomizer().getGuiData().getLeftIpView().getDefaultPagetoDisplay() != null)
                leftView.selectPage(getCustomizer().getGuiData().getLeftIpView().getDefaultPagetoDisplay().getName());
    		else {
    			leftView.getTabs().setSelectedIndex(0);
    			if (leftView.getGuiData2().getParentGuiData(true).isTabPlacementLeft()
            			||
            			leftView.getGuiData2().getParentGuiData(true).isTabPlacementRight())
            		leftView.getTabs().setTabComponentAt(0, leftView.createTabHeader(leftView.getTabs(), true, "IP Symbol", 0));
    		}
    	}
        else if (leftView.getNavigator() != null) {
        	// Same rule for the navigator: it is added to the content panel when empty, the symbol
        	// page is wrapped in a scroll pane, and an empty name is selected when there is no
        	// default page.
        	if (leftView.getNavigator().getPageCount() == 0)
        	    leftView.getContentPanel2().add(leftView.getNavigator(), "span, growx, growy");       	
        	leftView.getNavigator().insertPage("IP Symbol", new JScrollPane(ipSymbolPanel), 0);
        	if (getCustomizer().getGuiData().getLeftIpView().getDefaultPagetoDisplay() != null)
                leftView.selectPage(getCustomizer().getGuiData().getLeftIpView().getDefaultPagetoDisplay().getName());
        	else 
        		leftView.getNavigator().selectPage("");
        }
    }
    
    /**
     * Has no effect until the symbol tab exists.
     */
    public void setHidingDisabledPins(boolean hide) {
    	if (ipSymbolPanel != null) {
    		ipSymbolPanel.setHidingDisabledPins(hide);
    	}
    }
    
    /**
     * Does nothing on the bill-of-materials layout. The view type is stored before the
     * customizer's view-switch function runs, and tab titles are refreshed last so they reflect
     * its result.
     */
    public void setIpViewType(HACGCGuiData.HACGCIpViewType type)
    {
        if(mainView != null)
        {         
            getCustomizer().getGuiData().setViewType(type);
            getCustomizer().evalViewSwitchFunction();
            
            mainView.updateTabTitles();
        }
    }
    
    /**
     * Null listeners are ignored here and on removal.
     */
    public void addVisibilityListener(VisibilityListener listener) {
    	if (listener != null) {
    		listeners.add(listener);
    	}
    }
    
    public void removeVisibilityListener(VisibilityListener listener) {
    	if (listener != null) {
    		listeners.remove(listener);
    	}
    }
    
    /**
     * Listeners run in registration order, then the left view releases its resources panel; the
     * cleanup happens on every call, whether the panel is shown or hidden.
     */
    public void notifyVisibilityChanged(boolean visible, boolean closeTransparent) {
    	for (VisibilityListener l: listeners) {
    		l.onChanged(visible, closeTransparent);
    	}
    	if (leftView != null) {
    		leftView.cleanup();
    	}
    }
    
    /**
     * Receives the new visibility and the closeTransparent flag passed to notifyVisibilityChanged.
     */
    public interface VisibilityListener {
    	public void onChanged(boolean visible, boolean closeTransparent);
    }
    
}
