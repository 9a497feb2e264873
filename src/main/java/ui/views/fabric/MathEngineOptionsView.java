/*
 * Builds the Math Engine options panel: a tabbed pane whose Layers tab holds a checkbox tree of
 * device layers, design features and channel-bandwidth bins. The tree nodes keep no check state of
 * their own. FeatureNode and NocNode read and write the shared ColorScheme singleton, and
 * BandwidthNode writes the shown flag of its MetricBin. When a box changes, the tree listener
 * pushes the new state into that backing object and refreshes the graphical view; syncCheckStates
 * copies the backing values into the tree once at construction. The constructor must build the
 * tabs before syncing, because the tree and its group nodes are created while the tabs are built.
 */
package ui.views.fabric;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.ObjectType;
import ui.data.common.NoneObject;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.MetricBin;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.NumberUtils;
import ui.utils.data.state.CheckState;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.FilterTree.TreeStateStore;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.FolderCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;

/**
 * Options panel for diagram view
 * 
 */
public class MathEngineOptionsView extends OptionsPanel {	

	/**
	 * Supplies the graphical view that is re-styled and redrawn whenever a layer box changes.
	 */
	private MathEngineView engine;
	
	private ResourceTabbedPane tabs;	
	
	private ComponentTreeModel layerTreeModel;
	
	private LayerTree layerTree;
	
	/**
	 * Group nodes are kept so syncCheckStates can walk their children. Each group holds only one
	 * node subclass, which the casts there rely on.
	 */
	private OptionNode deviceNode;
	
	private OptionNode designNode;		
	
	private OptionNode bandwidthRoot;
		
	public MathEngineOptionsView(OptionsSplitPane split, PlanaheadTab view, MathEngineView engine) {
		super(split, view, "Math Engine Options");
		this.engine = engine;
		buildTabs();
		syncCheckStates();
	}	
	
	private void buildTabs() {
		String name = "Tabbed Pane";
		tabs = new ResourceTabbedPane(SwingConstants.TOP, Messages.MathEngineOptionsView_TABBED_PANE);
		setHeaderVisible(false);
		setContent(tabs);
		tabs.addResourceTab("Layers", createLayerPanel(), Messages.MathEngineOptionsView_LAYERS);
		tabs.addResourceTab("General", new ScrollPane(createGeneralPanel()), Messages.MathEngineOptionsView_GENERAL);		
		tabs.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				onTabChanged();
			}				
		});
		tabs.setTabTrailingComponent(createDefaultHeader());
	}
	
	private void onTabChanged() {
	}	
		
	private Component createLayerPanel() {
		buildTreeModel();
		String name = "Layer Tree";
		layerTree = new LayerTree(Messages.MathEngineOptionsView_LAYER_TREE, layerTreeModel);
		layerTree.setCellRenderer(new LayerTreeCellRenderer(layerTree));
		ScrollPane scroller = new ScrollPane(layerTree);
		layerTree.addStateChangeListener(new VetoableChangeListener() {
			@Override
			public void vetoableChange(PropertyChangeEvent evt) {
				// Only the tristate property is applied to a node; any other property still ends
				// in the view refresh below.
				if (TristateTree.stateChangeProperty.equals(evt.getPropertyName())) {
					Deque<TreePath> todo = new ArrayDeque<TreePath>();
					// The propagation id is the path of the box that changed. Only that path is
					// handled, and its children are never pushed.
					todo.push((TreePath)evt.getPropagationId());
					while (!todo.isEmpty()) {
						TreePath path = todo.pop();
						Object userObject = path.getLastPathComponent();
						if (userObject instanceof NocNode) {
							CheckState state = layerTree.getState(path);
							// True enables the node's owner key in the color scheme, while false
							// or mixed disables it. The layer definitions are then reapplied to
							// the current design so the change shows.
							ColorScheme.getInstance().setEnabled(((NocNode)userObject).getEntry().getOwnerKey(), state == CheckState.True ? true : false, false);
							engine.getGraphicalView().applyLayerDefs(engine.getGraphicalView().getDesign());
						} else if (userObject instanceof FeatureNode) {
							// For a design feature the state goes straight to ColorScheme through
							// setActive.
							CheckState state = layerTree.getState(path);
							((FeatureNode)userObject).setActive(state == CheckState.True ? true : false);
						} else if (userObject instanceof BandwidthNode) {
							// For a bandwidth bin the state becomes the bin's shown flag.
							CheckState state = layerTree.getState(path);
							((BandwidthNode)userObject).setChecked(state == CheckState.True ? true : false);
						}
					}		
				}
				// Runs for every change the tree reports and never vetoes it.
				engine.getGraphicalView().refreshView();
			}
		});
		return scroller;
	}	
	
	/**
	 * Copies the backing state of every leaf into the tree, as True when checked and False
	 * otherwise. It needs the nodes from buildTreeModel, so it runs after buildTabs.
	 */
	private void syncCheckStates() {
		for (int i=0; i<designNode.getChildCount(); i++) {			
			FeatureNode n = (FeatureNode)designNode.getChildAt(i);
			layerTree.setState(n.getTreePath(), (n.isActive() ? CheckState.True : CheckState.False));
		}
		for (int i=0;i<deviceNode.getChildCount(); i++) {
			NocNode n = (NocNode)deviceNode.getChildAt(i);
			layerTree.setState(n.getTreePath(), (n.isChecked() ? CheckState.True : CheckState.False));
		}
		for (int i=0;i<bandwidthRoot.getChildCount(); i++) {
			BandwidthNode n = (BandwidthNode)bandwidthRoot.getChildAt(i);
			layerTree.setState(n.getTreePath(), (n.isChecked() ? CheckState.True : CheckState.False));
		}
	}
	
	private void buildTreeModel()

	{
		// The root is hidden by LayerTree, so its three children appear as top-level groups.
		OptionNode rootNode = new OptionNode("Device", null ); //$NON-NLS-1$
		String[] inputNames = { "XGD_NOC_TEXT", "NOC_DDRC", "NOC_MASTER", "NOC_SLAVE", "NOC_SWITCH", "NOC_PORT", "NOC_WIRE", "ME_CHANNEL", "ME_PLSHIM", "ME_NOCSHIM" };
		ArrayList<String> allowedDeviceElementNames = new ArrayList<>();
		Collections.addAll(allowedDeviceElementNames, inputNames);
		
		deviceNode = new OptionNode(new NoneObject(ObjectType.NONE, "Device"), null);
		rootNode.add(deviceNode);
		layerTreeModel = new ComponentTreeModel<>(rootNode);
		// Adds one NocNode per layer definition that has a name; definitions with a null name are
		// left out of the tree.
		for (DeviceElement defEntry : FabricView.loadLayerDefs()) {
			if (defEntry.getName() != null)
				deviceNode.add(new NocNode(defEntry));
		}

		designNode = new OptionNode(new NoneObject(ObjectType.NONE, "Design"), null);
		designNode.add(new FeatureNode(ColorKey.USED_ME_CORE));
		designNode.add(new FeatureNode(ColorKey.USED_ME_MEMORY_BANK));
		designNode.add(new FeatureNode(ColorKey.USED_ME_SWITCH));
		designNode.add(new FeatureNode(ColorKey.USED_ME_CHANNEL));
		designNode.add(new FeatureNode(ColorKey.USED_ME_PORT));

		rootNode.add(designNode);
		
		bandwidthRoot = new OptionNode(new NoneObject(ObjectType.NONE, "Channel Bandwidth (% used))"), null);
		rootNode.add(bandwidthRoot);
		// Bins come from the ColorScheme panel for channel bandwidth usage, one node per bin, in
		// the panel's order.
		for (MetricBin bin : ColorScheme.getInstance().getPanel("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE").getBins()) {
			bandwidthRoot.add(new BandwidthNode(bin));
		}		
	}
	
	private Component createGeneralPanel() {
		//tabbed pane has scroll panel
		return null;
	}
	
	/**
	 * Base tree node carrying an optional icon. A null icon makes the renderer fall back to the
	 * folder icon, which is what the three group nodes get.
	 */
	public class OptionNode extends CheckBoxTreeNode
	{
		protected Icon icon;

		public OptionNode( Object userObject, Icon icon )
		{
			super( userObject );
			this.icon = icon;
		}

		public Icon getIcon()
		{
			return icon;

		}

		public String getText()
		{
			// Group nodes display the string of their user object, such as the NoneObject built
			// with "Design".
			return getUserObject().toString();
		}

		public void collectInto( HashSet<SelectableObject> hashSet )
		{

		}

	}	
	
	public class FeatureNode extends OptionNode
	{
		ColorKey feature;

		public FeatureNode( ColorKey feature )
		{
			// The icon is a swatch of the feature's background color, taken once at construction.
			super( feature.getName(), PaintIcons.swatchIcon(ColorScheme.getInstance().getBackground(feature)) );
			this.feature = feature;
		}

		@Override
		public String getText()
		{
			return feature.getName();
		}

		public void setActive( boolean active )
		{
			ColorScheme.getInstance().setEnabled(feature, active, false);
		}
		
		public ColorKey getFeature() {
			return feature;
		}

		public boolean isActive()
		{
			// Read from ColorScheme on every call, so changes made elsewhere show up at the next
			// sync.
			return ColorScheme.getInstance().isEnabled(feature);
		}

	}
	
	public class NocNode extends OptionNode
	{
		private DeviceElement entry;

		public NocNode( DeviceElement entry )
		{
			super( entry, null );
			this.entry = entry;
			// Picks one of four colors. With alternate colors on, it uses colorC for an alternate
			// entry and colorA otherwise; with them off, colorD for an alternate entry and colorB
			// otherwise.
			this.icon = PaintIcons.swatchIcon(ColorScheme.getInstance().useAlternateColors() ? (entry.isAlternate() ? entry.colorC : entry.colorA) : (entry.isAlternate() ? entry.colorD : entry.colorB));						
		}

		@Override
		public String getText()
		{
			return entry.getName();
		}

		public DeviceElement getEntry()
		{
			return entry;
		}
		
		public boolean isChecked() {
			// An entry without an owner key always counts as checked.
			if (entry.getOwnerKey() != null) {
				return !entry.disabled;
			}
			return true;
		}
	}
	
	public class BandwidthNode extends OptionNode
	{
		String label;

		public BandwidthNode( MetricBin bin )
		{
			super( bin, null );
			// Bounds are truncated to int for the label. A bin from 20.7 to 40 reads "20 - 40",
			// and a bin from 80 with an unbounded upper end reads "> 80".
			label = Integer.toString((int)bin.getFromValue());			
			if (NumberUtils.isUnbounded(bin.getToValue())) {
				label = "> " + Integer.toString((int)bin.getFromValue());
			} else {
				label += " - " + Integer.toString((int)bin.getToValue());
			}
			icon = PaintIcons.swatchIcon(bin.getColor());
					
		}

		@Override
		public String getText()
		{
			return label;
		}
		
		public MetricBin getBin() {
			return (MetricBin) getUserObject();
		}
		
		public boolean isChecked() {			
			return getBin().isShown();
		}
		
		public void setChecked(boolean checked) {
			getBin().setShown(checked);	
		}
	}	
	
	/**
	 * Tristate checkbox tree that keeps its check states in its own map, keyed by TreePath.
	 */
	private class LayerTree extends TristateTree {
	
		private Map<TreePath, Object> stateMap = new HashMap<TreePath, Object>();
				
		private LayerTree(Resource2 resource, ComponentTreeModel model) {
			super(resource);
			// Boxes start out checked unless a state has been stored for their path.
			setDefaultState(CheckState.True);
			setStateStore(new TreeStateStore() {							
				@Override
				public Object getState(TreePath path) {
					return stateMap.get(path);
				}
				@Override
				public Object putState(TreePath path, Object state) {
					// Null states are refused, so the map never holds null for a path.
					if (state == null) {
						throw new NullPointerException("state is null");
					} else {
						return stateMap.put(path, state);
					}
				}				
				@Override
				public void clear() {
					stateMap.clear();				
				}
			});						
			setModel(model);			
			// The tree is expanded once after the model is set, and the root is hidden so the
			// groups look like top-level entries.
			expandAll();
			setRootVisible(false);
			setShowsRootHandles(true);				
		}	
		
		@Override
		protected JPopupMenu createBackgroundPopupMenu() {
			return new ResourcePopupMenu();
		}		
		
		private Collection<SelectableObject> getSelectedItems() {
			HashSet<SelectableObject> hashSet = new HashSet<SelectableObject>();
			TreePath[] paths = this.getSelectionPaths();
			if( paths != null )
			{
				for( TreePath path : paths )
				{
					Object obj = path.getLastPathComponent();
					if( obj instanceof OptionNode )
					{
						((OptionNode) obj).collectInto( hashSet );
					}
				}
			}
			return hashSet;
		}
		
	}
	
	private class LayerTreeCellRenderer extends FolderCellRenderer	{
		public LayerTreeCellRenderer( LayerTree tree )
		{
			super( tree );
		}

		@Override
		public Icon getFolderIcon( Object value, boolean expanded, boolean selected, int level )
		{
			// Every node in this tree is an OptionNode, so the cast holds. Nodes without an icon
			// get the default folder icon.
			Icon icon = ((OptionNode) value).getIcon();
			return icon != null ? icon : super.getFolderIcon( value, expanded, selected, level );
		}

		@Override
		public String getLabelText( Object value, boolean selected, boolean expanded, int level )
		{
			return ((OptionNode) value).getText();
		}
	}
}
