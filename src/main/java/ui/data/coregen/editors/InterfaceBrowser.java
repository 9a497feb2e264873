/*
 * Shows a tree of interface components next to a panel holding the customizer for the selected
 * leaf, inside a horizontal split pane. The constructor builds the tree from the given map, sizes
 * both panes from the screen size, then selects the first item that has an instance, which fires
 * the selection listener. The listener first hides the previously selected leaf by detaching the
 * current customizer model from it. It then shows the new leaf by building a fresh model and
 * displaying either its editor panel or its initialization errors. The customizerModel field
 * carries the shown leaf's model between these two steps.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.ComponentInfo;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.PblockWizardDialog;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;

public class InterfaceBrowser extends TextPanel {
	
	private TextPanel customizerPanel;
	private DefaultMutableTreeNode rootNode;
	private FilterTree interfaceTree;
	private IpInstance interfaceBlock;
	private ScrollPane treeScrollPane;
	private ProjectManager project;
	/**
	 * Names of the initialization errors of the most recently shown instance; cleared on each
	 * showInterface call.
	 */
	private StringList errorList;
	private JideSplitPane splitPane = null;
	private PblockWizardDialog hostFrame;

	private Map<String, ComponentInfo> interfaceItems;
	/**
	 * Model of the leaf currently shown in the customizer panel, or null before any leaf with an
	 * instance has been shown; hideInterface detaches it from the old leaf's customizer.
	 */
	private HACGCJModel customizerModel = null;
	
	public InterfaceBrowser(PblockWizardDialog hostFrame, IpInstance interfaceBlock, ProjectManager project, 
			Map<String, ComponentInfo> interfaceItems) {
		
		super();
		
		setLayout(new BorderLayout());
		
		this.hostFrame = hostFrame;
		this.interfaceBlock = interfaceBlock;
		this.project = project;
		this.errorList = new StringList();
		this.interfaceItems = interfaceItems;
		// Created before buildTree because selecting a node later makes the listener fill this
		// panel.
		this.customizerPanel = new TextPanel(new BorderLayout());
		
		// Null when no item in the map has an instance; then nothing is selected and the
		// customizer panel stays empty.
		DefaultMutableTreeNode selection = buildTree();
		treeScrollPane = new ScrollPane(this.interfaceTree);
		
		splitPane = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
		splitPane.setProportionalLayout(true);
		
		splitPane.addPane(treeScrollPane);
		splitPane.add(customizerPanel);
		splitPane.setDragResizable(true);
		
		// Runs after both panes exist, since it reads their preferred sizes and sets the split
		// proportions.
		layoutPanes();
		
		add(splitPane);
		
		if (selection != null) {
			// The tree's model may be a filtering wrapper, so the underlying DefaultTreeModel is
			// fetched to build the path from the node up to the root.
			DefaultTreeModel model = (DefaultTreeModel) TreeModelWrapperUtils.getActualTreeModel(interfaceTree.getModel(), DefaultTreeModel.class);
			TreeNode[] nodes = model.getPathToRoot(selection);
			TreePath path = new TreePath(nodes);
			interfaceTree.scrollPathToVisible(path);
			// Selecting the path fires the selection listener, which shows this node's customizer.
			interfaceTree.setSelectionPath(path);
		}
		
		this.repaint();
	}
	
	// Picks the first of four screen-proportional sizes that fits the customizer panel.
	protected void layoutPanes() {
        
        ComponentUtils compUtils = null;
		Dimension screenSize = compUtils.getScreenSize3();
        int x = (int) screenSize.getWidth();
        int y = (int) screenSize.getHeight();

        // Each candidate keeps the screen's aspect ratio at 40, 50, 60 and 70 percent of its
        // height; for a 1920x1080 screen the pairs are 768x432, 960x540, 1152x648 and 1344x756.
        int heights[] = new int[4];
        int widths[] = new int[4];
        heights[0] = y * 40 / 100;
        widths[0] = x * heights[0] / y;
        heights[1] = y * 50 / 100;
        widths[1] = x * heights[1] / y;
        heights[2] = y * 60 / 100;
        widths[2] = x * heights[2] / y;
        heights[3] = y * 70 / 100;
        widths[3] = x * heights[3] / y;
        
        double totalWidth = treeScrollPane.getPreferredSize().getWidth()
        		+ customizerPanel.getPreferredSize().getWidth();
        // Tree share of the combined preferred width, capped at 0.3; the customizer takes the
        // rest.
        double treeRatio = treeScrollPane.getPreferredSize().getWidth()
        		/ totalWidth;
        if (treeRatio > 0.3) {
	        treeRatio = 0.3;
	    }
        double customizerRatio = 1.0 - treeRatio;
      
        // Set the dialog and pane sizes.
        Dimension prefSize = treeScrollPane.getPreferredSize();
		prefSize = customizerPanel.getPreferredSize();
        int prefWidth = (int) prefSize.getWidth();
        int prefHeight = (int) prefSize.getHeight();
        int i = 0;
        int width = widths[i];
        int height = heights[i];
        
        // Stops at the first candidate where the customizer's preferred size fits strictly inside
        // its share; if none fits, the loop runs out and width and height keep the largest
        // candidate. Example: ratio 0.8 and preferred size 700x500 on a 1920x1080 screen fail at
        // 768 wide (614 available) and break at 960x540 (768 available).
        for (i = 0; i != 4; i++) {
            
        	width = widths[i];
	        height = heights[i];
	        int tempWidth = (int) (widths[i] * customizerRatio);
	        
	        if (prefWidth < tempWidth && prefHeight < heights[i]) {
	            break;  
	        }
        }

        // With the example above, the customizer gets 768x540 and the tree 192x540; the casts
        // truncate toward zero.
        int customizerWidth = (int) (customizerRatio * width);
        int treeWidth = (int) (treeRatio * width);
        customizerPanel.setSize(new Dimension(customizerWidth, height));
        customizerPanel.setPreferredSize(new Dimension(customizerWidth, height));
		treeScrollPane.setSize(new Dimension(treeWidth, height));
		treeScrollPane.setPreferredSize(new Dimension(treeWidth, height));
		
		// The single proportion is the tree's share of the split, matching the sizes set above.
		splitPane.setProportions(new double [] {treeRatio});
		setSize(width, height);
		setPreferredSize(new Dimension(width, height));
	}
	
	private DefaultMutableTreeNode buildTree() {
		
		this.rootNode = new DefaultMutableTreeNode("Interfaces");
		final DefaultTreeModel model = new DefaultTreeModel(rootNode);
		String uid = "Tree";
		// Subclassed only to override where tooltips appear.
		this.interfaceTree = new FilterTree(model, PAResource.HIPTopPanel_TREE) {

			// Places the tooltip behind the node's icon.
			@Override
			public Point getToolTipLocation(MouseEvent event) {
				Point location = null;
				String text = getToolTipText(event);
				// Returning null when there is no text leaves placement to Swing's default.
				if (StringUtils2.hasText(text)) {
					int row = getRowForLocation(event.getX(), event.getY());
					if (row >= 0) {
						TreePath path = getPathForRow(row);
						if (path != null) {
							Rectangle bounds = getPathBounds(path);
							assert bounds != null;
							location = bounds.getLocation();
						
							Object node = path.getLastPathComponent();
							TreeCellRenderer renderer = getCellRenderer();
							if (renderer instanceof JLabel) {
								// Configures the shared renderer for this node first, so its
								// preferred size reflects this node's icon and text.
								renderer.getTreeCellRendererComponent(this, node, false, true, false, row, false);
								JLabel label = (JLabel) renderer;
								if (label.getIcon() != null) {
									// Shifts by the label's whole preferred width, icon and text
									// together, so the tooltip starts past the rendered cell.
									location.x += label.getPreferredSize().getWidth();
								}
							}
						}
					}
				}
				return location;
			}
		};
		// Single selection keeps one lead path, so the listener hides exactly one old leaf per
		// change.
		interfaceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		TreeSelectionListener listener = new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent evt) {
				// Detaches the old leaf first, while customizerModel still refers to the model
				// built for it, before showInterface replaces that model.
				if (evt.getOldLeadSelectionPath() != null) {
					TreePath path = evt.getOldLeadSelectionPath();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (node != null) {
						if (node.isLeaf()) {
							hideInterface(node);
						}
					}
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) interfaceTree.getLastSelectedPathComponent();
				// When the selection is cleared, the old leaf is hidden but the panel is left as
				// is; selecting a non-leaf node likewise leaves the panel unchanged.
				if (node == null) return;
				if (node.isLeaf()) {
					showInterface(node);
				}
			}		
		};
		interfaceTree.getSelectionModel().addTreeSelectionListener(listener);
		interfaceTree.setCellRenderer(new InterfaceTreeCellRenderer());
		interfaceTree.addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillExpand(TreeExpansionEvent evt) {
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
				// Vetoing the root's collapse keeps the interface items visible.
				if (evt.getPath().getLastPathComponent().equals(rootNode)) {
					throw new ExpandVetoException(evt);
				}
			}
		});
		
		int position = 0;
		DefaultMutableTreeNode selection = null;
		// Nodes follow the map's iteration order; the first item whose instance is not null
		// becomes the initial selection.
		for (ComponentInfo info : this.interfaceItems.values()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
			if (selection == null) {
				IpInstance interfaceBlock = info.getInstance();
				if (interfaceBlock != null) {
					selection = node;
				}
			}
			model.insertNodeInto(node, rootNode, position);
			position++;
			// Notifies the tree of the root's new children after each insertion.
			model.nodeStructureChanged(rootNode);
		}

		return selection;
	}
	
	private void disableHandleFocusOutEvents() {
		// Stops the outgoing model from handling focus-out events before it is dropped; does
		// nothing before the first model exists.
		if (customizerModel != null) {
			customizerModel.disableHandleFocusOutEvents();
		}
	}
	
	/**
	 * For a leaf with an instance, builds a new model. On initialization errors, the errors are
	 * collected and shown in the panel. For a leaf without an instance, the banner comes
	 * from the block given to the constructor and the panel is emptied.
	 */
	private void showInterface(DefaultMutableTreeNode node) {
		
		ComponentInfo info = (ComponentInfo) node.getUserObject();
		IpInstance interfaceInstance = info.getInstance();
		this.errorList.clear();
		if (interfaceInstance != null) {
			// Must run before customizerModel is replaced, since it acts on the old model.
			disableHandleFocusOutEvents();
			customizerModel = null;
			// A new model is built on every selection of this leaf, from the native pointers of
			// the instance and its customizer.
			customizerModel = new HACGCJModel(HACGCCustomizer.getCPtr(interfaceInstance.getCustomizer()),
					IpInstance.getCPtr(interfaceInstance));
			if (customizerModel.getInitializationErrors().size() > 0) {
				StringBuilder text = new StringBuilder();
				// Each error name goes on its own line of a read-only text area; the banner is not
				// updated on this path.
				NameIterator iter = customizerModel.getInitializationErrors().nameIterator();
				while (iter.hasNext()) {
					String name = iter.nextName();
					this.errorList.addName(name);
					text.append(name).append('\n');
				}
				JTextArea errorArea = new JTextArea(text.toString());
				errorArea.setEditable(false);
				customizerPanel.removeAll();
				customizerPanel.add(errorArea);
				customizerPanel.revalidate();
				customizerPanel.repaint();
			} else {
				customizerPanel.removeAll();
				customizerPanel.add(new IpTopPanel(customizerModel, false));
				
				// Update the dialog's banner.
				String banner = "";
				if (interfaceInstance.getDefinitionData() != null) {
					CoreDefinition def = new CoreDefinition(interfaceInstance.getDefinitionData());
					banner += def.getName() + " (" + def.getVersion() + ")";
				}
				hostFrame.setBannerText(banner);
				
				customizerPanel.revalidate();
				customizerPanel.repaint();
			}
		} else {
			// Update the dialog's banner.
			String banner = "";
			// Uses the block passed to the constructor rather than the node, since this node has
			// no instance.
			if (interfaceBlock.getDefinitionData() != null) {
				CoreDefinition def = new CoreDefinition(interfaceBlock.getDefinitionData());
				banner += def.getName() + " (" + def.getVersion() + ")";
			}
			hostFrame.setBannerText(banner);
			
			customizerPanel.removeAll();
			customizerPanel.revalidate();
			customizerPanel.repaint();
		}
	}
	
	private void hideInterface(DefaultMutableTreeNode node) {
		ComponentInfo info = (ComponentInfo) node.getUserObject();
		IpInstance instance = info.getInstance();
		if (instance != null) {
			// Removes the shown model as a listener of this leaf's customizer; leaves without an
			// instance are skipped.
			instance.getCustomizer().removeListener(customizerModel);
		}
	}
}
