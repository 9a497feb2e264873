package ui.data.coregen.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ui.customizerjni.HACGCJModel;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.TabTitleBar;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Split pane with the navigator tree on the left and the selected content on the right. Tree node
 * names key two maps, one of scroll pages and one of customizer panels. A name found in both
 * resolves to the scroll page.
 */
public class NavigatorPanel extends ProportionalSplitPane {
	private PageTree navigatorTree;
	private CustomizerPanel controller;
	private HACGCJModel model;
	private TextPanel navigatorPane;
	private TextPanel contentPane;

	/**
	 * Insertion order matters: getPage() returns the first page added for an empty name, and
	 * getPages() keeps add order.
	 */
	private LinkedHashMap<String, JScrollPane> pagesByName;
	
	private LinkedHashMap<String, CustomizerPanel> panelsByName;

	public NavigatorPanel(CustomizerPanel controller, HACGCJModel model) {
        super(1);
        this.setShowGripper(true);
		this.controller = controller;
		this.model = model;
		buildLayout();
	}

	
	private void buildLayout() {
		this.pagesByName = new LinkedHashMap<String, JScrollPane>();
		this.panelsByName = new LinkedHashMap<String, CustomizerPanel>();

		String title = "Navigator Tree";
		
		this.navigatorTree = new PageTree(PAResource.HACGCNavigatorPanel_NAVIGATOR_TREE);

		navigatorTree.addTreeSelectionListener(new TreeSelectionHandler());

		// notify the controller when a node is clicked
		navigatorTree.addMouseListener(new MouseAdapter(){
		    @Override
		    public void mouseReleased(MouseEvent e) {
		        super.mouseReleased(e);
		        Object obj = NavigatorPanel.this.navigatorTree.getNodeAt(e.getX(), e.getY());
		        if(obj!=null && obj instanceof CheckBoxTreeNode) {
		        	String vlnv = ((CheckBoxTreeNode)obj).toString();
		        	NavigatorPanel.this.controller.notifyListeners(vlnv);
		        }
		    }
		});

		TextPanel navigatorWrapper = new TextPanel(new BorderLayout());
		navigatorPane = new TextPanel(new BorderLayout());
		this.contentPane = new TextPanel(new BorderLayout());
		
	        TabTitleBar tabTitle = new TabTitleBar("Configuration Options");
	        TextPanel buffer = new TextPanel(new BorderLayout());
	        buffer.add(tabTitle, BorderLayout.NORTH);
	        
		navigatorWrapper.add(buffer, BorderLayout.NORTH);
		navigatorWrapper.add(navigatorTree, BorderLayout.CENTER);

		ScrollPane navScrollPane = new ScrollPane(navigatorWrapper);
		navigatorPane.add(navScrollPane);
		
		// The scroll pane has not been laid out yet, so only the width, scaled from 290, shapes
		// the navigator here.
		navigatorPane.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(290), navScrollPane.getHeight()));
		add(navigatorPane, "flexible");
		
		// A fixed content size is set only for components whose VLNV contains the checked
		// substring.
		if(model.getCustomizer().getComponent().getVlnv().contains("versal_cips")){
		contentPane.setPreferredSize(ComponentUtils.scaledDimension(900, 500));
		}
		add(contentPane);

		setProportionalLayout(true);
		// The navigator starts at 25% of the split.
		setProportions(new double[]{.25});
	}

	public void setContent(Component page) {
		contentPane.removeAll();
		contentPane.add(page);
		contentPane.revalidate();
		contentPane.repaint();
	}
	
	/**
	 * Adds a new page to the root of the navigator tree
	 * @param pageName
	 * @param pageContent
	 */
	public void addPage(String pageName, JScrollPane pageContent) {
		// An empty parent name adds the node at the root.
		addPageUnder(pageName, "", pageContent);
	}
	
	/**
	 * Adds a new panel to the root of the navigator tree
	 * @param pageName
	 * @param pageContent
	 */
	public void addPanel(String pageName, CustomizerPanel pageContent) {
		addPanelUnder(pageName, "", pageContent);
	}
	/**
	 * Add a new page under a given node in the navigator tree
	 * @param pageName name of the new page
	 * @param parent name of parent node
	 * @param pageContent the page component
	 */
	public void addPageUnder(String pageName, String parent, JScrollPane pageContent) {
		navigatorTree.addNode(pageName, parent);
		pagesByName.put(pageName, pageContent);
		// The first addition selects the root when nothing is selected yet, so some content is
		// shown.
		if(navigatorTree.getSelectionPath()==null)
			navigatorTree.selectRoot();
	}

	/**
	 * Insert a new page into the navigator tree
	 * @param pageName name of the new page
	 * @param pageContent the page component
	 * @param sibling position at which to insert the node
	 */
	
	public void insertPage(String pageName, JScrollPane pageContent, int sibling) {
		// sibling is the position at which the new node is inserted.
		navigatorTree.insertNode(pageName, sibling);
		pagesByName.put(pageName, pageContent);
		if(navigatorTree.getSelectionPath()==null)
			navigatorTree.selectRoot();
	}

	/**
	 * Add a new panel under a given node in the navigator tree
	 * @param pageName name of the new page
	 * @param parent name of parent node
	 * @param pageContent the page component
	 */
	public void addPanelUnder(String pageName, String parent, CustomizerPanel pageContent) {
		navigatorTree.addNode(pageName, parent);
		panelsByName.put(pageName, pageContent);
		if(navigatorTree.getSelectionPath()==null)
			navigatorTree.selectRoot();
	}

	/**
	 * Insert a new panel into the navigator tree
	 * @param pageName name of the new page
	 * @param pageContent the page component
	 * @param sibling position at which to insert the node
	 */
	
	public void insertPanel(String pageName, CustomizerPanel pageContent, int sibling) {
		navigatorTree.insertNode(pageName, sibling);
		panelsByName.put(pageName, pageContent);
		if(navigatorTree.getSelectionPath()==null)
			navigatorTree.selectRoot();
	}
	
	/**
	 * Removes a page from the navigator tree 
	 * @param page name of the page
	 */
	public void removePage(String page, String parent) {
		// The name may key either map, so it is removed from both.
		navigatorTree.removeNode(page, parent);
		pagesByName.remove(page);
		panelsByName.remove(page);
	}
	
	
	private void updateVisibility() {
		// hide navigator if only one or no pages
		navigatorPane.setVisible(pagesByName.size()>1);
	}
	
	/**
	 * Gets all document pages added to the navigator
	 * @return all document pages added to the navigator
	 */
	
	public ArrayList<JScrollPane> getPages() {
		return new ArrayList<JScrollPane>(pagesByName.values());
	}

	public JComponent getPage(String pageName) {
		// An empty or null name returns the first scroll page; panels are never returned this way.
		if(StringUtils2.isEmpty(pageName) && pagesByName.size()>0)
			return pagesByName.entrySet().iterator().next().getValue();
		if(pagesByName.containsKey(pageName))
			 return pagesByName.get(pageName);
		else if(panelsByName.containsKey(pageName))
			return panelsByName.get(pageName);
	
		return null;
	}
	
	public int getPageCount(){
		// Counts scroll pages only, not panels.
		return pagesByName.size();
	}
	
	/**
	 * Does this navigator have a page with this ID?
	 * @param pageName the page ID
	 * @return true if a page with this ID exists
	 */
	
	public boolean hasPage(String pageName) {
		return pagesByName.containsKey(pageName) || panelsByName.containsKey(pageName);
	}


	public void selectPage(String pageName) {
		navigatorTree.selectNode(pageName);
	}
	/**
	 * Rebuilds the navigator layout
	 */
	
	public void rebuild() {
			// buildLayout() recreates the tree and both maps, so every page and panel added
			// earlier is dropped; only the split proportions are kept.
			double[] p = getProportions();
			removeAll();
			buildLayout();
			setProportions(p);
	}

	private void onTreeClick(MouseEvent ev) {
		
		if(SwingUtilities.isLeftMouseButton(ev)) {
	        // The cast assumes every tree node is a CheckBoxTreeNode.
	        CheckBoxTreeNode obj = (CheckBoxTreeNode) navigatorTree.getNodeAt(ev.getX(), ev.getY());
	        if(obj!=null) {
	        	String vlnv = (obj).toString();
	        	controller.setNavName(vlnv);
	        }
		}
	}
	private	class TreeSelectionHandler implements TreeSelectionListener{
		@Override
		public void valueChanged(TreeSelectionEvent evt) {
			// Selecting a node always shows its content. The controller learns the new name only
			// when no GUI update is in progress, so selections made during an update are not
			// reported back.
			String pageName = ((CheckBoxTreeNode)evt.getPath().getLastPathComponent()).toString();
			if(pagesByName.containsKey(pageName)){
				JScrollPane page = pagesByName.get(pageName);
				page.setBorder(BorderFactory2.createDefaultBorder());
				setContent(page);
				if(!controller.getCustomizerModel().getCustomizer().isguiUpdateinProgress()) {
					controller.setNavName(pageName);
				}
			}
			else if(panelsByName.containsKey(pageName)){
				CustomizerPanel page = panelsByName.get(pageName);
				page.setBorder(BorderFactory2.createDefaultBorder());
				setContent(page);
				if(!controller.getCustomizerModel().getCustomizer().isguiUpdateinProgress()) {
					controller.setNavName(pageName);
				}
			}
		}
	}
}
