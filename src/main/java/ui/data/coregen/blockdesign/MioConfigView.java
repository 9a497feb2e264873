/*
 * Shows a dialog with the MIO bank voltage-standard widgets above a pin tree, and fills that tree
 * from model parameters. buildPage creates the inner content view once. setVisible builds it if
 * needed, rebuilds the pin rows and reruns update before showing, so the tree reflects current
 * model values each time the dialog opens. setContext reaches into the content view, so buildPage
 * must have run first. The content view registers itself as a model listener and writes
 * '#'-separated parameter values into each pin node, indexed by the node's numeric name.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class MioConfigView extends AddNetsDialog
{
  private MioContentView contentView = null;
  HACGCJModel model;

  public MioConfigView(HACGCJModel model, String module)
  {
    super(module); 
    this.model = model;
  }
  
  /**
   * Initialize the panel
   */
  @Override
  protected void buildPage()
  {
    // The null check means only the first call creates components, adds the center view and
    // registers the model listener; setVisible and initLazily can both call this repeatedly.
    if (contentView == null)
    {
      initComponents();
      contentView = new MioConfigView.MioContentView(model);
      addCenter(contentView);
    }
  }

  @Override
  public void setVisible(boolean bool){
  buildPage();
  if(contentView.getPinView()!=null)
  {
	  contentView.getPinView().rebuildRows();
	  contentView.update(model);
  }
    super.setVisible(bool);
  }
  /**
   * Builds the page only when bool is true and nothing is built yet, with the wait cursor shown
   * around the build.
   */
  public void initLazily(boolean bool){
	setCursor(ComponentUtils.WAIT_CURSOR);
    if (contentView == null && bool)
    {
      buildPage();
    }
	setCursor(ComponentUtils.DEFAULT_CURSOR);
  }
  
  
  /**
   * Returns the "name" attribute of the descriptor cached under the system parameter name, or null
   * when the cache has no entry for it.
   */
  private String lookupPropertyName(String systemParamName)
  {
    PageParamCache paramCache = PageParamCache.getInstance(model);
    Map cache = paramCache.getCache();
    ParamDescriptor desc = (ParamDescriptor) cache.get(systemParamName);
    if (desc != null)
    {
      return desc.getAttribute("name");
    }
    else return null;
  }
  
  @Override
  public void setContext(String context)
  {
    // Dereferences contentView, which is null until buildPage has run.
    contentView.setContext(context);
  }

  /**
   * Lays out the bank panel, a separator, the view helper and the pin tree, and keeps the tree's
   * values in step with the model through update.
   */
  private class MioContentView extends DockableView implements HACGCJModel.HACGCJCustomizerListener, GuiEventListener, TclEventListener
  {
    ParamTreePanel pinView = null;
    private static final String BROWSER_VIEW_KEY = "_mio_browser_view";
    private static final String GROUP_VIEW_KEY = "groupView";

    private boolean initialized = false;
    private JComponent headerComponent;

    public MioContentView(HACGCJModel model)
    {
      super(ViewType2.CORE_VIEW, null);

      pinView = ConfigTreeFactory.getInstance(model).createPanel("I/O Configuration");
      System.currentTimeMillis();
      initialized = true;
      viewHelper = PageViewFactory.createWithModel("I/O Configuration", pinView, this,model);

			JPanel headerPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			// gridy starts at GridBagConstraints.RELATIVE (-1), so this first increment puts the
			// bank row at 0; later increments give the separator 1, the helper 2 and the split
			// pane 3.
			gbc.gridy++;
			TextPanel tPanel = new TextPanel(new BorderLayout());
			tPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(14, 14, 7, 7));
			tPanel.add(createBankPanel(), BorderLayout.WEST);
			headerPanel.add(tPanel, gbc);
			gbc.gridx = 0;
			gbc.gridy++;
			JideSplitPane aPanel = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
			TextPanel tPanel2 = new TextPanel();
			tPanel2.setBorder(BorderFactory2.createSeparatorBorder(false));
			headerPanel.add(tPanel2, gbc);
			gbc.gridy++;
			headerPanel.add(viewHelper, gbc);
			
			gbc.gridy++;
			// Weights and BOTH fill are set just before the last add, so only the split pane row
			// takes up extra space.
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			
			aPanel.add(pinView);
			aPanel.setShowGripper(true);
			aPanel.setProportionalLayout(true);
			headerPanel.add(aPanel, gbc);
			
			// Registering lets the model call update on this view; the explicit update below fills
			// the tree once at construction.
			MioConfigView.this.model.addListener(this);
			this.add(headerPanel, BorderLayout.CENTER);
			
      update(MioConfigView.this.model);
    }
    
    /**
     * Builds a 4-column by 2-row grid: bank i's label sits at gridx i, gridy 0 and its voltage
     * widget at gridx i, gridy 1. getWidget is called on each descriptor without a null check, so
     * pinView must expose all four bank parameters.
     */
    private TextPanel createBankPanel()
    {
    	TextPanel bankPanel = new TextPanel(new GridBagLayout());
    	bankPanel.setOpaque(false);
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	
    	RecordableLabel bank0 = createBankLabel(" Bank0 [MIO 0:25]");
    	RecordableLabel bank1 = createBankLabel(" Bank1 [MIO 26:51]");
    	RecordableLabel bank2 = createBankLabel(" Bank2 [MIO 52:77]");
			RecordableLabel bank3 = createBankLabel(" Bank3 [Dedicated]");
    
           		
    	ParamDescriptor bank0Desc = pinView.getParameter(PsuParameters.bank0IoStandard);
    	ParamDescriptor bank1Desc = pinView.getParameter(PsuParameters.bank1IoStandard);
    	ParamDescriptor bank2Desc = pinView.getParameter(PsuParameters.bank2IoStandard);
    	ParamDescriptor bank3Desc = pinView.getParameter(PsuParameters.bank3IoStandard);	
    	
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = new Insets(3,3,3,3);
    	     
    	placeComponent(gbc, 0, 0, bankPanel, bank0);
    	placeComponent(gbc, 0, 1, bankPanel, bank0Desc.getWidget());
    	placeComponent(gbc, 1, 0, bankPanel, bank1);
    	placeComponent(gbc, 1, 1, bankPanel, bank1Desc.getWidget());
    	placeComponent(gbc, 2, 0, bankPanel, bank2);
    	placeComponent(gbc, 2, 1, bankPanel, bank2Desc.getWidget());
    	placeComponent(gbc, 3, 0, bankPanel, bank3);
    	placeComponent(gbc, 3, 1, bankPanel, bank3Desc.getWidget());
    	          
      return ComponentUtils.createLinkedLabel("MIO Voltage Standard", bankPanel);
    }
    
    private RecordableLabel createBankLabel(String name)
    {
    	RecordableLabel bankLabel = new RecordableLabel(name); 
      bankLabel.setBorder(BorderFactory.createEtchedBorder());
      return bankLabel;
    }
    
    /**
     * Mutating the shared constraints is fine because GridBagLayout copies the constraints when a
     * component is added.
     */
    private void placeComponent(GridBagConstraints gbc, int x, int y, JPanel panel, JComponent widget)
   {
    		gbc.gridx = x;
    		gbc.gridy = y;
    		panel.add(widget, gbc);
    	
    }
    
    
    @Override
    public void update(HACGCJModel model)
    {
    	
    	// Ignores the parameter and asks the factory for a fresh tree from the outer model; a null
    	// tree leaves the view as it was.
    	LayoutNode pinTree = ConfigTreeFactory.getInstance(MioConfigView.this.model).createPinTree("MIO Pin Tree");
    	
    	if(pinTree != null)
    	{
    		refreshPinTree(pinTree);
    		pinView.buildNodes(pinTree);
    	}
    	
    }
    @Override
    public void updateToolTip(HACGCJModel model)
    {
    	
    }
    public ParamTreePanel getPinView()
    {
    	return pinView;
    }
    
    /**
     * Writes values only into direct children of node. Each child's name must parse as an integer
     * or Integer.valueOf throws. Example: PSU_MIO_TREE_PERIPHERALS "a#b#c" splits to three
     * entries, so node "1" gets "b" in column 0 and node "5" is left unchanged. Trailing empty
     * fields are dropped by split, so "a##" gives one entry.
     */
    private void refreshPinTree(LayoutNode node)
    {
    	String peripherals[] = MioConfigView.this.model.getParamValue("PSU_MIO_TREE_PERIPHERALS").split("#");
    	String signals[] = MioConfigView.this.model.getParamValue("PSU_MIO_TREE_SIGNALS").split("#");
    	
    	Vector nodeList = node.children;
    	
    	for(int i = 0; i < nodeList.size();i++)
    	{
    		LayoutNode currentNode = (LayoutNode) nodeList.get(i);
    		int mioIndex = Integer.valueOf(currentNode.m_name);
    		
    		if(mioIndex < peripherals.length)
    			 currentNode.colParams.get(0).setValue(peripherals[mioIndex]);
    		 
    		if(mioIndex < signals.length)
    			currentNode.colParams.get(2).setValue(signals[mioIndex]);
    	} 
    }

    @Override
    public void handleGuiEvent(GuiEvent event)
    {
      // Only type 7 refreshes the helper; every other event type is ignored.
      switch (event.getType())
      {
        case 7:
          refreshHelper();
          break;
      }
    }

    @Override
    public void handleTclEvent(TclEvent e)
    {
    }
    
    /**
     * Adds the listener as a change handler on the pin tree panel; no model is replaced.
     */
    public void setModel(EnableListener listener)
    {
      pinView.addChangeHandler(listener);
    }

    public void setContext(String context)
    {
      // Selects the pin tree row whose name matches context.
      pinView.selectRowByName(context);
    }
  }
}
