/*
 * Builds the Swing panel for one GUI graph node: initLayout walks the node's children through
 * WidgetFactory2 into a RowLayoutModel, and layoutPanel turns that model into a MigLayout with
 * fixed column widths inside innerPanel. Child panels marked as tabbed are not laid out in place;
 * addChildPanel puts them either into this panel's own tab pane or, in wizard mode, into a JIDE
 * WizardDialog page list, and setWizardMode and onPreUpdate move them between the two when the
 * model's mode setting changes. Model notifications reach onPreUpdate, which syncs visibility,
 * enablement and tab or wizard membership with the node, then relays out. innerPanel is shared
 * state: it holds either tabPane or the wizard's content and button panels, and nextTabIndex fixes
 * each child's order. The static guiUpdateEnabled flag stops relayout in every instance at once.
 */
package ui.data.coregen.editors;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import ui.data.common.filter.StringList;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.wizard.WizardPage2;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.XpgData;
import ui.xpeguajni.XpgGuiSequence;
import ui.xpeguajni.XpgGuiIterator;
import ui.xpeguajni.XPG_GuiGroup;
import ui.xpeguajni.XPG_GuiIndent;
import ui.xpeguajni.XPG_GuiPage;
import ui.xpeguajni.XPG_GuiPanel;
import ui.xpeguajni.XPG_GuiRow;
import ui.xpeguajni.XPG_IpView;
import ui.xpeguajni.XPG_JModel;

/**
 * Determines how and if to layout children of a GuiPage or GuiGroup in the ParamScreen
 */
@SuppressWarnings("serial")
public class PageContainerPanel extends TextPanel implements XPG_JModel.Listener {

	/**
	 * Shared by all instances; while false, onPreUpdate returns at once, so no panel relayouts or
	 * syncs with its node. It is written through the synchronized setGuiUpdateEnabled.
	 */
	private static boolean guiUpdateEnabled = true; // this flag will enable/disable gui updates

	// Widget framework
	protected XPG_JModel model;
	/**
	 * Scroll pane that wraps layoutPanel for an IpTabPanel without tabs or wizard pages; each
	 * layout creates a new one, so the previous one is removed first.
	 */
	private JScrollPane contentScroll;
	private GraphNode node;
	/**
	 * Position this panel was given by its parent when first added; -1 means it was never added,
	 * and then enableTab, disableTab, removeFromTabPane, addToTabPane and addToWizard do nothing.
	 */
	private int tabIndex = -1;
	/**
	 * Next position this panel hands to a child; it also caps the index at which addChildPanel
	 * inserts a new tab.
	 */
	private int nextTabIndex = 0;
	
	/**
	 * Name selectCurrentTab tries first in wizard mode; if no page matches, the first page is
	 * selected instead.
	 */
	protected String pageName;
	/**
	 * Name selectCurrentTab tries first in tab mode; if no tab matches, tab 0 is selected.
	 */
	protected String tabName;
	/**
	 * MigLayout constraints used only when this is an IpTabPanel; "hidemode 3" lets invisible
	 * components take no space, and a root node switches this to "fillx".
	 */
	protected String layoutConstraints = "hidemode 3,fillx,insets 0";
	
	/**
	 * The parent's tab pane in which this panel sits as a tab, set by the parent's addChildPanel;
	 * not the same as tabPane, which holds this panel's own children.
	 */
	private JideTabbedPane tabbedPane = null;
	/**
	 * This panel's own tab pane for tabbed children; initTabPane creates it in the constructor,
	 * before initLayout, so later code can use it without a null check.
	 */
	protected ParamTabbedPane2 tabPane = null;
	/**
	 * Scroll pane that wraps this panel as a tab or wizard page; it is reused to keep the scroll
	 * position and to find this panel's tab in the parent pane.
	 */
	private JScrollPane tabScrollPane = null;
	/**
	 * Wizard that shows this panel's children as pages; null while the children are shown as tabs.
	 */
	private WizardDialog wizardDialog = null;
	/**
	 * Wizard this panel is a page of; addChildPanel sets it to null in tab mode, and
	 * removeFromWizard and addToWizard return early while it is null.
	 */
	private WizardDialog parentWizard = null;
	/**
	 * Adapter that stands for this panel in its parent's wizard; addChildPanel creates it in both
	 * modes so a later switch to wizard mode has a page ready.
	 */
	private WizardPageAdapter wizardPage = null;
	protected boolean wizardMode = false;
	/**
	 * Rows of layout builders and cells filled by initLayout and read by each layoutPanel call.
	 */
	protected RowLayoutModel layoutModel = new RowLayoutModel();
	/**
	 * Largest preferred width and height recorded so far; updateMaxWidth and updateMaxHeight only
	 * ever raise them.
	 */
	protected int maxWidth = 0;
	protected int maxHeight = 0;
	
	/**
	 * Container given to layoutPanel; it holds the laid-out widgets plus either tabPane or the
	 * wizard's content and button panels.
	 */
	TextPanel innerPanel = new TextPanel();

	/**
	 * West, east, north and south 5-pixel margins; the same four struts are re-added on every
	 * layout, so repeated layouts do not pile up new ones.
	 */
	private final Component[] marginStruts = { Box.createHorizontalStrut(5), Box.createHorizontalStrut(5),
			Box.createVerticalStrut(5), Box.createVerticalStrut(5) };

	/**
	 * Tabbed child panels by name; only an IpTabPanel fills it, in tab mode, and each layoutPanel
	 * call clears it before addChildPanel fills it again.
	 */
	Map<String, PageContainerPanel> registeredChildren;

	/**
	 * Constructor
	 * @param model
	 * @param node
	 */
	public PageContainerPanel(XPG_JModel model, GraphNode node) {
		super();
		this.model = model;
		this.node = node;
		this.setName(node.getName());
		// Starting mode comes from the IP view when there is one; addChildPanel and onPreUpdate
		// overwrite it later.
		if (node.getIpView() != null) wizardMode = node.getIpView().isWizardMode();
		registeredChildren = new HashMap<String, PageContainerPanel>();
		// The tab pane must exist before initLayout, because initLayout's first onPreUpdate and
		// layoutPanel read and clear it.
		initTabPane(innerPanel);
		
		// Initialize the layout model
		initLayout();
		// by this point the children widgets will all be created

		model.addListener(this);
		
		// The tab pane gets the model as a listener; setWizardMode removes this listener when
		// entering wizard mode and adds it back on return.
		getTabPane().addModelListener(model);
	}


	/**
	 * @return the model
	 */
	protected XPG_JModel getXpgModel() {
		return model;
	}

	/**
	 * @return the model data
	 */
	protected XpgData getXpgData() {
		return model.getData();
	}

	/**
	 * @return the node
	 */
	protected GraphNode getNode() {
		return node;
	}

	/**
	 * @return the tabPane
	 */
	protected ParamTabbedPane2 getTabPane() {
		return tabPane;
	}

	/**
	 * @return the wizardDialog
	 */
	protected WizardDialog getWizardDialog() {
		return wizardDialog;
	}

	/**
	 * @return the layoutModel
	 */
	protected RowLayoutModel getLayoutModel() {
		return layoutModel;
	}

	/**
	 * @return true if the node is an IP view or a page
	 */
	protected boolean isNodeIpOrPage() {
		// True for an IP view or a page node; false for groups and any other node type.
		if ((getNode() instanceof XPG_IpView) || (getNode() instanceof XPG_GuiPage)) {
			return true;
		}
		return false;
	}


	/**
	 * setWizardMode
	 * 
	 * @param wizardMode   the wizardMode to set
	 */
	public void setWizardMode(boolean wizardMode) {
		// Only the mode flag changes when entering wizard mode with no tabs, or when leaving it
		// with an empty wizard.
		this.wizardMode = wizardMode;

		// Entering wizard mode moves every existing tab into a new wizard; with no tabs there is
		// nothing to convert.
		if (this.wizardMode && tabPane.getTabCount() != 0) {
			// we are switching from TABBED mode to WIZARD mode
			innerPanel.remove(tabPane);

			// A RecordableLabel sits at index 0 of the button panel; updateWizardPageTitle casts
			// component 0 to RecordableLabel, so it must stay there.
			wizardDialog = new WizardDialog() {
				public ButtonPanel createButtonPanel() {
					ButtonPanel panel = super.createButtonPanel();
					// add a label for the page counter at index 0 of the button panel
					
					panel.add(new RecordableLabel(), 0);
					return panel;
				}
			};

			// Any pages already in the new dialog's list are dropped so that only the converted
			// tabs remain.
			PageList pageList = wizardDialog.getPageList();
			if (pageList != null) {
				pageList.clear();
				wizardDialog.setPageList(pageList);				
			}
			Component cmp;
			TextPanel innerpane;
			PageContainerPanel panel;

			// Each tab is a JScrollPane whose viewport view is the TextPanel from createTabPanel,
			// and that panel's component 0 is the child, since the child is added to it first.
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				cmp = tabPane.getComponentAt(i);

				if (cmp != null && cmp instanceof JScrollPane) {

					innerpane = (TextPanel)((JViewport) ((JScrollPane) cmp).getComponent(0)).getView();
					panel = (PageContainerPanel) innerpane.getComponent(0);

					// addChildPanel reads the mode again from the node's IP view, so the branch it
					// takes follows that setting and not this method's argument.
					addChildPanel(innerpane, panel.getNode().getName(), panel);
				}
			}
			// The tabs are cleared only after the loop, because the loop reads them by index.
			tabPane.removeAll();

			// remove current modelListener from tabPane
			getTabPane().removeModelListener(model);
			
		} else if (!this.wizardMode) {

			// Leaving wizard mode: each page's child is added back as a tab, then the wizard's
			// panels are swapped out for tabPane.
			if (wizardDialog.getPageList() != null && wizardDialog.getPageList().getPageCount() > 0) {
				PageList pageList = wizardDialog.getPageList();
				if (pageList != null) {
					WizardPage2 page;
					PageContainerPanel panel = null;
					for (int i=0; i<pageList.getPageCount(); i++) {
						page = (WizardPage2) pageList.getPage(i);
						panel = ((WizardPageAdapter)page).getChildPanel();

						addChildPanel(innerPanel, panel.getNode().getName(), panel);					
					}

					if (wizardDialog.getContentPanel() != null) {
						innerPanel.remove(wizardDialog.getContentPanel());
					}
					if (wizardDialog.getButtonPanel() != null) {
						innerPanel.remove(wizardDialog.getButtonPanel());
					}
					innerPanel.add(tabPane, "span, growx, growy");

					repaint();
					super.repaint();
					// clean up the wizard dialog
					pageList.clear();
					wizardDialog.setPageList(pageList);
					panel = null;
					// With the dialog dropped, later null checks treat this panel as tabbed again.
					wizardDialog = null;
				}
				// add current modelListener to tabPane
				getTabPane().addModelListener(model);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////


	/**
	 * Factory method for creating a TitledBorder for this panel type
	 * @param title
	 * 
	 * @return the border
	 */
	protected Border createTitledBorder(String title) {
		// Overridable factory for the border that titles a non-collapsible group.
		return new TitledBorder2(title);
	}

	/**
	 * Builds the layout model from the children of the node
	 */
	protected void initLayout() {
		// Only non-collapsible groups get a titled border here.
		if ((getNode() instanceof XPG_GuiGroup) && !((XPG_GuiGroup) getNode()).isCollapsible()) {
			this.setBorder(createTitledBorder(getNode().getDisplayName()));
		}

		// horizontal is true only when the orientation reads "vertical", ignoring case; it goes to
		// the factory, and while it is true every widget starts a new row.
		boolean horizontal = getNode().getOrientation().equalsIgnoreCase("vertical") ? true : false;
		WidgetFactory2 factory = WidgetFactory2.getInstance();

		// The loop looks one item ahead: node is placed now, nextNode decides end of line, and
		// lastNode decides indent.
		XpgGuiSequence children = getNode().getChildren();
		XpgGuiIterator iterator = children.getIterator();
		int iCount = 0;
		
		// initialize last XPG entry
		GraphNode lastNode = null;
		GraphNode nextNode = null;
		GraphNode node = null;

		// The first row is added before any widget, so the model always has at least one row, even
		// for a node with no children.
		WidgetRow widgetRow = new WidgetRow();
		getLayoutModel().addRow(widgetRow);
		if (iterator.hasNext()) {
			node = (GraphNode) XPG_JModel.downcastGuiCommon(iterator.nextItem());
		}

		int iColumn = 1;
		while (node != null) {
			boolean bIndent = false;
			boolean eol = false;
			if (iterator.hasNext()) {
				nextNode = (GraphNode) XPG_JModel.downcastGuiCommon(iterator.nextItem());
			} else {
				nextNode = null;
			}

			// rows and indents are markers only, they are not added as widgets
			if (! (node instanceof XPG_GuiRow) && ! (node instanceof XPG_GuiIndent)) {
				if (nextNode != null && ((nextNode instanceof XPG_GuiRow)) ) {
					eol = true;
				}

				if (lastNode != null && (lastNode instanceof XPG_GuiIndent)) {
					bIndent = true;
				}

				// The last child always ends a line, so a row with only the last widget is closed
				// too.
				if (nextNode == null) eol = true;

				factory.addComponent(getXpgModel(),node, widgetRow, horizontal, eol, bIndent, iColumn);
			}

			// prepare for next iteration
			lastNode = node;
			node = nextNode;
			iCount++;
			
			if (!eol){
				iColumn++;
			} else {
				iColumn = 1;
			}
			
			// A new row after every line end leaves an empty trailing row once the last widget is
			// placed.
			if (eol || horizontal) {
				widgetRow = new WidgetRow();
				getLayoutModel().addRow(widgetRow);
			}

		}
		
		// The first layout happens here through onPreUpdate, so the recorded sizes stay 0 if
		// guiUpdateEnabled is false.
		onPreUpdate(model);
		updateMaxWidth((int) getPreferredSize().getWidth());
		updateMaxHeight((int) getPreferredSize().getHeight());

		children.size();
	}

	public TextPanel getInnerPanel() {
		return innerPanel;
	}


	/**
	 * Keeps the largest width seen; smaller values are ignored.
	 */
	protected void updateMaxWidth(int w) {
		if (w > maxWidth) {
			maxWidth = w;
		}
	}

	protected int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * Keeps the largest height seen; smaller values are ignored.
	 */
	protected void updateMaxHeight(int h) {
		if (h > maxHeight) {
			maxHeight = h;
		}
	}

	protected int getMaxHeight() {
		return maxHeight;
	}
	/**
	 * MigLayout column spec built by layoutPanel and kept between calls; when no row has a visible
	 * cell, the previous spec is reused.
	 */
	String colWidths = "";
	
	/**
	 * Updates layout containing children components specified in getLayoutModel()
	 * 
	 * @param layoutPanel is the panel where children are added
	 */
	protected void layoutPanel(TextPanel layoutPanel) {

		// addChildPanel fills the registry again for each tabbed child during this pass.
		registeredChildren.clear();
		
		// Clears the previous layout: widgets, tabs and wizard pages are all rebuilt below.
		if (innerPanel.getComponentCount() != 0) {
			innerPanel.removeAll();
			tabPane.removeAll();
			if (wizardDialog != null) {
				if (wizardDialog.getContentPanel() != null) {
					innerPanel.remove(wizardDialog.getContentPanel());
				}				
			}
			if (wizardDialog != null) {
				if (wizardDialog.getButtonPanel() != null) {
					innerPanel.remove(wizardDialog.getButtonPanel());
				}
			}

			if (wizardDialog != null) {
				if (wizardDialog.getPageList() != null) {
					PageList pageList = wizardDialog.getPageList();
					if (pageList != null) {
						pageList.clear();
						wizardDialog.setPageList(pageList);				
					}
				}
			}
		}

		// This panel uses BorderLayout around layoutPanel, which gets the MigLayout.
		setLayout(new BorderLayout());

		int numColumns    = getLayoutModel().getColumnCount();
		
		String rowDef    = getLayoutModel().getLayoutConstraints();
		
		// An IpTabPanel uses its own constraints instead of the model's, and a root node gets
		// "fillx".
		if (this instanceof IpTabPanel) {
			if (node.getParentNode() == null) {
				layoutConstraints = "fillx";
			} 
			rowDef = layoutConstraints;
		}
		
	    // Get longest row by its count of visible cells.
	    int childCount = 0;
	    int rowSize = 0;
	    Vector rowSizes = new Vector();
	    for (LayoutRow row : getLayoutModel().getRows()) {
	        for (LayoutBuilder layoutBuilder : row.getBuilders()) {
	            for(LayoutCell cell : layoutBuilder.getCells()) {
	                if(cell.getVisible()) {
	                    childCount++;
	                }
	            }
	        }
	        rowSizes.add(childCount);
	        if(childCount > rowSize) {
	            rowSize = childCount;
	        }
	        childCount = 0;
	    }
	    
		int[] colWidths = new int[rowSize];
		int row = 0;
		int col = 0;
		// Second pass: for each column, find the widest preferred width of the cells in it.
		for (LayoutRow rowInst : getLayoutModel().getRows()) {
			for (LayoutBuilder layoutBuilderInst : rowInst.getBuilders()) {
				for(LayoutCell cellInst : layoutBuilderInst.getCells()) {
					if(cellInst.getVisible()) {
						// True when this cell is the last visible cell of its row.
						boolean bLastColumn = (col+1 == ((Integer)rowSizes.elementAt(row)).intValue());
						boolean isNested = (cellInst.getWidget() instanceof PageContainerPanel);

						// A layered pane takes a nested group that has a layer as its content, and
						// a check box as its switch.
						if(this instanceof ParamLayeredPane && cellInst.getWidget() instanceof PageContainerPanel){
							PageContainerPanel containerChild = (PageContainerPanel) cellInst.getWidget();
							if(containerChild.getNode() instanceof XPG_GuiGroup){
								if(((XPG_GuiGroup)containerChild.getNode()).getLayer() != null){
								((ParamLayeredPane)this).setContent(containerChild);
								}
							}
						}
						if(this instanceof ParamLayeredPane && cellInst.getWidget() instanceof ParamCheckBox){
							ParamCheckBox checkBox = (ParamCheckBox) cellInst.getWidget();
							((ParamLayeredPane)this).setCheckBox(checkBox);
						}
						// Each indent level adds 15 pixels, except in the last cell of a row.
						int indent = 0;
						if (cellInst.isIndented() && (col+1 != ((Integer)rowSizes.elementAt(row)).intValue()) ) {
							indent = 15 * cellInst.getIndent();
						}
						int thisPref = (int) cellInst.getWidget().getPreferredSize().getWidth() + indent;

						// a nested panel needs at least the width of its title
						if (cellInst.getWidget() instanceof PageContainerPanel) {
							if(cellInst.getWidget().getName() != null){
							PageContainerPanel parent = (PageContainerPanel) cellInst.getWidget();
							String name = cellInst.getWidget().getName();
							if (parent.getNode().getDisplayName() != null) {
								name = parent.getNode().getDisplayName();
							}
							RecordableLabel lbl = new RecordableLabel(name);
							if ((int) lbl.getPreferredSize().getWidth() + 20 > thisPref) {
								thisPref = (int) lbl.getPreferredSize().getWidth() + 20;
							}
						}
						}

						// Wrapping text is measured as one styled label with each tag removed by
						// the non-greedy pattern; this replaces the widget's own width rather than
						// adding to it.
						if (cellInst.getWidget() instanceof WrapTextArea) {
							Integer preferredWidth;
							WrapTextArea wta = (WrapTextArea) cellInst.getWidget();
							String text = wta.getTextModel().getText();
							text = text.replaceAll("\\<.*?>","");
							StyledLabel lab = new StyledLabel(text + " \n ");
							preferredWidth = (int) lab.getPreferredSize().getWidth();
							thisPref = preferredWidth + indent;
						} else if (cellInst.getWidget() instanceof HtmlTextPane) {
							Integer preferredWidth;
							HtmlTextPane htp = (HtmlTextPane) cellInst.getWidget();
							String text = htp.getTextModel().getText();
							text = text.replaceAll("\\<.*?>","");
							StyledLabel lab = new StyledLabel(text + " \n ");
							preferredWidth = (int) lab.getPreferredSize().getWidth();
							thisPref = preferredWidth + indent;
						}
						// The last cell of a row widens its column unless it is a nested panel; in
						// column 0, text areas are left out as well.
						if (bLastColumn && colWidths[col] < thisPref && !isNested) {
							if((col != 0) || (col == 0 && !(cellInst.getWidget() instanceof WrapTextArea) && !(cellInst.getWidget() instanceof HtmlTextPane))){
								colWidths[col] = thisPref;
							}
						}
					
						// Any cell that is not last in its row widens its column to fit. For rows
						// [label 50, field 120] and [label 70], the widths end as 70 and 120, and
						// the spec reads "[70!] [120!] ".
						if (colWidths[col] < thisPref && col + 1!= ((Integer)rowSizes.elementAt(row)).intValue() ) {
							colWidths[col] = thisPref;
						}
						// A column still at zero takes this cell's width, except column 0, text
						// areas, and the node named XPG_LeftCanvas.
						if(colWidths[col] == 0 && !(cellInst.getWidget() instanceof WrapTextArea) && !(cellInst.getWidget() instanceof HtmlTextPane) && !node.getName().equals("XPG_LeftCanvas") ) {							
							if(col != 0){
							colWidths[col] = thisPref;	
							}
						}
						
						// In a layered pane, a nested panel always widens its column.
						if(this instanceof  ParamLayeredPane && cellInst.getWidget() instanceof PageContainerPanel){
							if(colWidths[col] < thisPref){
							colWidths[col] = thisPref;
							}
						}
					col++;
					}
				}
			}
			col = 0;
			row++;
		}

		// The layered pane lays out the content and check box it collected above.
		if(this instanceof ParamLayeredPane){
			((ParamLayeredPane)this).layoutChildren();
		}
		
		if(colWidths.length <= 0){
		} else {
			this.colWidths = "";
			for (int i = 0; i < colWidths.length; i++) {
				// In MigLayout, "!" fixes a column's minimum, preferred and maximum size to the
				// same value.
				this.colWidths += "[" + colWidths[i] + "!] ";
			}
		}
		layoutPanel.setLayout(new MigLayout(rowDef, this.colWidths + getLayoutModel().getColumnConstraints(), ""));

		// populate the panel
		int rCount = 0;
		int cCount = 0;
		int iGroup = 0;
		int indent = 0;
		boolean visible = true;

		for (LayoutRow rowInst : getLayoutModel().getRows()) {

			int cellCount      = rowInst.getCellCount();
			int spannedCount   = rowInst.getSpannedCount();
			// With 4 columns and a row of 3 cells, 1 of them spanned: cappedCols = 4 - (3 - 1) =
			// 2, so columnSpan = 2 / 1 = 2.
			int cappedCols     = numColumns - (cellCount - spannedCount);
			boolean isCol      = (cellCount >= numColumns);  
			int columnSpan     = (spannedCount > 0 && !isCol)? cappedCols / spannedCount: 0;

			// Force width of cells to be equal.
			if(!isCol && spannedCount < 1 && cellCount > 0){
				rowInst.setEqualWidth(true);
			}

			cCount       = 0;
			int sCount   = 0;
			int pCount   = 0;
			iGroup       = 0;
			for (LayoutBuilder layoutBuilderInst : rowInst.getBuilders()) {
				for(LayoutCell cellInst : layoutBuilderInst.getCells()){
					if(cellInst.getVisible()){
						pCount++;    
						boolean fillCells = (columnSpan > 0 && !rowInst.isEqualWidth());
						int colUnits       = fillCells? columnSpan : cellInst.getColumnSpan();
						boolean lastSpan   = false;
						if (cellInst.isSpanned()) {
							// lastSpan marks the final spanned cell of a row that fills its
							// columns.
							lastSpan = fillCells && (++sCount >= spannedCount);
						} 
						// The final spanned cell takes the columns left over. With 4 columns, 3
						// cells and cCount 1 at the second cell: remainder = 4 - 1 - (3 - 2) = 2,
						// or 4 - 1 = 3 for a full span.
						if (lastSpan && !rowInst.isEqualWidth()) {
							int remainder = numColumns - cCount - (cellCount - pCount);
							boolean spansMain = cellInst.isFullSpan(); 
							colUnits = spansMain? numColumns - cCount: remainder;
						}

						if (cellInst.isSpanned() && columnSpan > 0) {
							cCount += colUnits;
						} else {
							cCount++;
						}

						// tabbed children are added to the tab pane instead of the layoutPanel
						if (cellInst.isTabbed() && cellInst.getWidget() instanceof PageContainerPanel) {
							PageContainerPanel panelLabel = (PageContainerPanel) cellInst.getWidget();
							addChildPanel(layoutPanel, cellInst.getWidget().getName(), panelLabel);
							
							cellInst.getWidget().setToolTipText(null);
							
						} else {
							String defaultTitle = "";
							if (cellInst.getWidget() instanceof CustomWidgetBase) {
								CustomWidgetBase customWidget = (CustomWidgetBase) cellInst.getWidget();
								// visible is set only by custom widgets; it keeps its value for
								// later cells and decides the final placement at the end of this
								// method.
								visible = customWidget.isVisibleByDefault();
								defaultTitle = customWidget.getDefaultTitle(); 
							}
							// A custom widget hidden by default replaces the whole innerPanel as
							// its only centered child.
							if (!visible) {
								innerPanel.removeAll();
								innerPanel.setLayout(new BorderLayout());
								innerPanel.add(cellInst.getWidget(), BorderLayout.CENTER);
								break;
							} else {
								boolean pCont = false;
								boolean eow = false;
								if (cellInst.getWidget() instanceof PageContainerPanel) {
									pCont = true;
								}
								// The last visible cell of a row ends it with "wrap".
								if (pCount == ((Integer)rowSizes.elementAt(rCount)).intValue()) {
									eow = true;
								}
								indent = 0;
								if (cellInst.isIndented()) {
									indent = 15 * cellInst.getIndent();
								}

								// For an indented, growx cell, last in a 2-cell row with iGroup 1:
								// ", gap left 30, gap right 2,pad 0 1 0 1, growx ,wrap , sgx
								// group1". iGroup starts at 0 in each row, so cells in the same
								// position on different rows share a width group.
								String constraints = defaultTitle + (cellInst.isIndented()?
										", gap left " + indent + ", gap right 2,pad 0 1 0 1":
											", gap right 2, pad 0 1 0 1")
											+ (cellInst.isGrowX() ?  ", growx " : "")
													+ ((!cellInst.isTabbed() && pCont) || ( cellInst.isGrowY()) || (cellInst.getWidget() instanceof CustomWidgetBase)? ",growy ": "")
													+ (cellInst.isFlowX() ? ",flowx " : "")
													+ (cellInst.isFlowY() ? ",flowy " : "")
													+ ((eow)? ",wrap " : "")
													+ (cellInst.isFullSpan() && !rowInst.isEqualWidth() ? ", wrap " : "")
													+ (cellInst.isSpanned() && colUnits > 0 ? ",span "
															+ (cellInst.isFullSpan() && !rowInst.isEqualWidth() ? "" : "" + colUnits) : "")
															+ ((!cellInst.isSpanned() && cellCount > 1)? ", sgx group" + iGroup: "")
															+ ((pCont&& eow)? ", span" : "")
															+ ((cellCount < 2 && ((eow && (cellInst.getWidget() instanceof WrapTextArea || cellInst.getWidget() instanceof HtmlTextPane))
																	|| (cellInst.getWidget() instanceof ParamTable2))) ? ", span" : "")
																	+ ((cellInst.getWidget() instanceof TextParamField) ? ", span, wrap" : "" );

								iGroup++;

								// A layered pane that has a layers component shows only that
								// component and stops adding cells to this row.
								if (this instanceof ParamLayeredPane && (getLayers()) != null){
									layoutPanel.removeAll();
									layoutPanel.setLayout(new BorderLayout());
									layoutPanel.add(getLayers(), BorderLayout.CENTER);
									break;
								} else {
									// Cells are added only while layoutPanel still has its
									// MigLayout.
									if (layoutPanel.getLayout() instanceof MigLayout) {
										layoutPanel.add(cellInst.getWidget(),constraints); 
									}
								}
							}
						}
					} else if (node instanceof XPG_GuiPage) {
						// remove this page node from the wizard if Hidden
						if (wizardMode) {
							if (!node.getVisible() || !node.getEnabled() || node.getLocked()) {
								removeFromWizard();
							} else {
								addToWizard();
							}
						}
					} else if (node instanceof XPG_GuiGroup) {
					}
				}
			}

			// add a filler after rows with equal cell widths
			if(rowInst.isEqualWidth()){
				// The filler takes up the rest of the width, so equal-width cells do not stretch.
				TextPanel spacer = new TextPanel();
				layoutPanel.add(spacer,"span, growx, wrap");
			}
			rCount++;
		}

		if (visible == false) {
			add(layoutPanel, BorderLayout.CENTER);
		} else {
			// An IpTabPanel that is not XPG_LeftCanvas scrolls its content only when it has no
			// tabs and, in wizard mode, no pages.
			if(this instanceof IpTabPanel
					&& (((tabPane.getTabCount() == 0) && !wizardMode)
							|| (wizardMode && wizardDialog != null && wizardDialog.getPageList().getPageCount() == 0))
					&& !node.getName().equals("XPG_LeftCanvas")) {
				if(contentScroll != null){
					remove(contentScroll);
				}
				contentScroll = new JScrollPane(layoutPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,	ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				add(contentScroll, BorderLayout.CENTER);
				this.revalidate();
			} else if(!(this instanceof IpTabPanel) && layoutPanel.getComponents().length == 0){
			} else {
				add(layoutPanel, BorderLayout.CENTER);
			}
		}
		// Panel nodes get no 5-pixel margin.
		if (!(getNode() instanceof XPG_GuiPanel)) {
			add(marginStruts[0], BorderLayout.WEST);
			add(marginStruts[1], BorderLayout.EAST);
			add(marginStruts[2], BorderLayout.NORTH);
			add(marginStruts[3], BorderLayout.SOUTH);
		}
	}

	@Override
	public void onUpdate(XPG_JModel model) {
		// The tooltip is reapplied only when the node flags a change, and the flag is reset
		// afterwards; an empty tooltip clears it.
		if(getNode().isTooltipUpdated()){
			String tooltip = getNode().getTooltip();
			if (StringUtils2.isNotEmpty(tooltip)) {
				setToolTipText(tooltip);
			} else {
				setToolTipText(null);
			}
			
			getNode().setTooltipUpdated(false);
		}

	}
	
	public void selectCurrentTab(){
		// In wizard mode, tries pageName first; if nothing matches, the first page is selected.
		if ((wizardDialog != null)
				&& (wizardDialog.getContentPanel() != null) 
				&& (wizardDialog.getButtonPanel() != null) 
				&& (wizardDialog.getPageList() != null)){
			
			PageList pageList = wizardDialog.getPageList();
			// if this wizardpage matches, quit, as the page has already been selected
			if (!selectTab(pageName)){
				// select first page
				selectTab(((WizardPageAdapter) pageList.getPage(0)).getChildPanel().getNode().getName());
			}
		}
		// In tab mode, falls back to tab 0 when tabName matches no tab.
		if(getTabPane() != null && getTabPane().getTabCount() > 0){
			if (!selectTab(tabName)) {
				getTabPane().setSelectedIndex(0);
			}
		}
	}

	/**
	 * Returns null here, so the layered branch of layoutPanel acts only when an override returns a
	 * component.
	 */
	public JLayeredPane getLayers() {
		return null;
	}

	protected void attachChild(PageContainerPanel panel){
	}

	@Override
	public void onPreUpdate(XPG_JModel model) {
		// Returns at once while updates are disabled for every panel.
		if(!guiUpdateEnabled) return;
		// The mode is always read from the model settings here, not from the node.
		wizardMode = model.getData().getSettings().isWizardMode();
		IpSymbolPanel2 ipsymbolPanel = null;
		// For an IP view other than XPG_LeftCanvas, converts between tab and wizard mode when the
		// setting and the current shape differ.
		if(!node.getName().equals("XPG_LeftCanvas") && node instanceof XPG_IpView){
			if(tabPane.getTabCount() != 0){
				if(wizardMode && wizardDialog == null){
					// we are switching from TABBED mode to WIZARD mode
					setWizardMode(wizardMode);
					
					// After conversion, the wizard's content and button panels take the place of
					// tabPane in innerPanel.
					if (wizardDialog.getContentPanel() != null && wizardDialog.getButtonPanel() != null) {
						innerPanel.remove(wizardDialog.getContentPanel());
						innerPanel.remove(wizardDialog.getButtonPanel());
						innerPanel.remove(tabPane);
						innerPanel.add(wizardDialog.getContentPanel(), "span, growx, growy");
						innerPanel.add(wizardDialog.getButtonPanel(), "span, dock south");
						tabPane.removeAll();
						innerPanel.revalidate();
					}
				} 
			} else if(wizardDialog != null && wizardDialog.getPageList() != null && wizardDialog.getPageList().getPageCount() != 0){
				// we are switching from WIZARD mode to TABBED mode
				if (!wizardMode && tabPane.getTabCount() == 0) {
					setWizardMode(wizardMode);
				} else {
					// Update the wizard button title and layout
					WizardPageAdapter wizardPage = (WizardPageAdapter) wizardDialog.getCurrentPage();
					if (wizardPage != null)
						wizardPage.getChildPanel().updateWizardPageTitle(true);
				}
			}
		} else {
			// XPG_LeftCanvas keeps its IP symbol tab from index 0 so it can be put back after
			// layoutPanel clears all tabs.
			if(node.getName().equals("XPG_LeftCanvas") && node instanceof XPG_IpView){
				if(tabPane != null && tabPane.getTabCount() != 0){
					if (model.getData().getSettings().isIpSymbolVisible()) {
						ipsymbolPanel = (IpSymbolPanel2)tabPane.getComponentAt(0);
					}
				}
			}
		}
		
		// A page in tab mode matches its tab to the node: present when visible, enabled only when
		// enabled and not locked.
		if(node instanceof XPG_GuiPage && !wizardMode){
			JTabbedPane viewTabbedPane = getTabbedPane();
			// Acts only when the parent tab pane is already inside a TextPanel.
			if(viewTabbedPane != null && viewTabbedPane.getParent() instanceof TextPanel){
				if ((node.getVisible())) {
					addToTabPane((ParamTabbedPane2) viewTabbedPane);
				} else {
					removeFromTabPane((ParamTabbedPane2) viewTabbedPane);
				}
				if ((node.getEnabled())
						&& !(node.getLocked())) {
					enableTab((ParamTabbedPane2) viewTabbedPane);
				} else {
					disableTab((ParamTabbedPane2) viewTabbedPane);
				}
			}
		} else if (node instanceof XPG_GuiPage && wizardMode) {
			if ((node.getVisible())
					&& (node.getEnabled())
					&& !(node.getLocked())) {
				addToWizard();
			} else {
				removeFromWizard();
			}
		} else if (node instanceof XPG_GuiGroup) {
			// hide/show the group
			if ((node.getVisible())) {
				setVisible(true);
			} else {
				setVisible(false);

			}
			if ((node.getEnabled())) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
		
		layoutPanel(innerPanel);
		
		if (node.getName().equals("XPG_LeftCanvas") && node instanceof XPG_IpView) {
			if(ipsymbolPanel != null && tabPane != null){
				if (model.getData().getSettings().isIpSymbolVisible()) {
					// The symbol tab goes back at index 0; if it is the only tab, tabPane is added
					// to innerPanel again.
					tabPane.insertResourceTab("IP Symbol", null, ipsymbolPanel, 0, PaResourceKey.XPG_BasePanel_IP_SYMBOL);
					if(tabPane.getTabCount() == 1){
						innerPanel.revalidate();
						innerPanel.add(tabPane, "span, growx, growy");
					}			
				}
			} 
			refreshResourcesTab();
		}
		
		if(this instanceof PageContainerPanel){
			String nextPortion = null;
			StringList childList = this.model.getData().getErrorMessages();
			Iterator iterator = childList.iterator();
			// Error entries are used only in tab mode and when the list is not empty.
			if (!childList.isEmpty() && !this.model.getData().getSettings().isWizardMode()) {

				// the list holds a page name followed by its message
				nextPortion = (String) iterator.next();
				// Only the first page name in the list is matched; its tab gets the next entry
				// appended to its tooltip, turns red, and the method returns.
				for(int countTabs = 0;countTabs < tabPane.getTabCount();countTabs++){
					Component cmp = tabPane.getComponentAt(countTabs);
					
					if(cmp != null && cmp instanceof JScrollPane){
						Component currentTab = ((JViewport) ((JScrollPane) cmp).getComponent(0)).getView();
						PageContainerPanel currentTabPanel = (PageContainerPanel)((TextPanel)currentTab).getComponent(0);
	
						if(currentTabPanel.getNode().getName().equals(nextPortion)){
							nextPortion = (String) iterator.next();
							String message = DialogUtils.appendMessage(tabPane.getToolTipTextAt(countTabs), nextPortion);
	
							if(StringUtils2.isNotEmpty(message)){
								tabPane.setToolTipTextAt(countTabs, "<html> " + message + " </html>");
							} else {
								tabPane.setToolTipTextAt(countTabs, null);
							}
							tabPane.setForegroundAt(countTabs, Color.RED);
							return;
						}
					}
				}
			
			}
		}
	}
	
	public void refreshResourcesTab() {
	}
	/**
	 * Finds this panel's tab by its scroll pane; nothing happens if the panel was never added or
	 * its tab is gone.
	 */
	private void disableTab(ParamTabbedPane2 viewTabbedPane) {
		if (getTabIndex() > -1) {
			int iTab = viewTabbedPane.indexOfComponent(getTabScrollPane());
			if (iTab > -1) {
				viewTabbedPane.setEnabledAt(iTab, false);
			}
		}

	}

	/**
	 * Same lookup as disableTab, but enables the tab.
	 */
	private void enableTab(ParamTabbedPane2 viewTabbedPane) {
		if (getTabIndex() > -1) {
			int iTab = viewTabbedPane.indexOfComponent(getTabScrollPane());
			if (iTab > -1) {
				viewTabbedPane.setEnabledAt(iTab, true);
			}
		}

	}

	private JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public int getTabIndex() {
		return tabIndex;
	}
	
	public void setIpName(String ipName) {
		
	}

	public void onTabSelected(int tabIndex) {

	}
	
	// tab panel methods
	public void initTabPane(TextPanel innerPanel2) {
		// Created only once; hideOneTab is set, so a single tab shows without a tab strip.
		if (tabPane == null) {
			tabPane = new ParamTabbedPane2(this);

			tabPane.setHideOneTab(true);
			tabPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					ParamTabbedPane2 pane = (ParamTabbedPane2)e.getSource();				
					int currentTab = pane.getSelectedIndex();
					// Selection is passed on to setSelectedTab only outside a GUI update, and only
					// for an index in range.
					if (getXpgModel().getData().isguiUpdateinProgress() == false) {
						if (currentTab > -1 && currentTab < pane.getTabCount()) {
							pane.setSelectedTab(currentTab);
						}
					}
				}
			});
		}
	}
	
	/** addChildPanel
	 * 
	 * @param innerPanel2 
	 * @param name
	 * @param panelLabel
	 */
	public void addChildPanel(TextPanel innerPanel2, String name,
			PageContainerPanel panelLabel) {
		// The mode comes from the node's IP view, overwriting the field before the branch is
		// chosen.
		wizardMode = node.getIpView().isWizardMode();
		
		if (!wizardMode) {
			if (this instanceof IpTabPanel ) {
				registerChild(name, panelLabel);
			}
			
			// Keeps tabPane, and no wizard panel, in innerPanel, added last with span and grow.
			innerPanel.remove(tabPane);
			
			if (wizardDialog != null && wizardDialog.getContentPanel() != null) {
				innerPanel.remove(wizardDialog.getContentPanel());
			}
			if (wizardDialog != null && wizardDialog.getButtonPanel() != null) {
				innerPanel.remove(wizardDialog.getButtonPanel());
			}

			innerPanel.revalidate();
			innerPanel.add(tabPane, "span, growx, growy");
			
			// The new tab goes at nextTabIndex but never past the end: with 2 tabs and
			// nextTabIndex 5, it is inserted at 2.
			int iTabIndex = (tabPane.getTabCount() < nextTabIndex) 
			                          ? tabPane.getTabCount()
			                          : nextTabIndex;
			
			int vScrollValue = 0;
			int hScrollValue = 0;
			// The child's old scroll position is kept, so rebuilding its tab does not jump back to
			// the top.
			if (panelLabel.getTabScrollPane() != null) {
				vScrollValue = panelLabel.getTabScrollPane().getVerticalScrollBar().getValue();
				hScrollValue = panelLabel.getTabScrollPane().getHorizontalScrollBar().getValue();
			}
		
			final int finalVScrollValue = vScrollValue;
			final int finalHScrollValue = hScrollValue;
			
			final JScrollPane tabScrollPane = new JScrollPane(createTabPanel(name, panelLabel), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,	ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			tabScrollPane.setBorder(ComponentUtils.createEmptyBorder());
			
			tabScrollPane.getVerticalScrollBar().setUnitIncrement(20);
			tabScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
			
			// restore the previous scroll position
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							tabScrollPane.getVerticalScrollBar().setValue(finalVScrollValue);
							tabScrollPane.getHorizontalScrollBar().setValue(finalHScrollValue);
						}
					});
			panelLabel.setTabScrollPane(tabScrollPane);
			// The tab title is the child's name, and its tooltip is this panel's node tooltip.
			tabPane.insertTab(name, null, tabScrollPane, getNode().getTooltip(), iTabIndex);

			panelLabel.setTabbedPane((JideTabbedPane)tabPane);
			panelLabel.setParentWizard(null);
			panelLabel.setWizardPage(createWizardPage(name, panelLabel, this));

			// A child keeps the position it got the first time it was added, so later rebuilds
			// keep the order.
			if (panelLabel.getTabIndex() == -1) {
				panelLabel.setTabIndex(nextTabIndex++);
			}

		} else { // we are in wizard mode

			// The wizard is created on first use, with the page counter label at button index 0.
			if (wizardDialog == null) {
				wizardDialog = new WizardDialog() {
					public ButtonPanel createButtonPanel() {
						ButtonPanel panel = super.createButtonPanel();
						// add a label for the page counter at index 0 of the button panel

						panel.add(new RecordableLabel(),0);
						return panel;
					}
				};
			}

			PageList pageList;
			if (wizardDialog.getPageList() == null) {
				pageList = new PageList();
			} else {
				pageList = wizardDialog.getPageList();
			}

			// A page with this title is already present, so the method returns without the child
			// update at the end.
			AbstractDialogPage page = pageList.getPageByFullTitle(name);
			if (page != null)
				return;  // already added to the wizard

			WizardPageAdapter panel = createWizardPage(name, panelLabel, this);
			panelLabel.setParentWizard(wizardDialog);
			panelLabel.setTabbedPane((JideTabbedPane)tabPane);
			panelLabel.setWizardPage(panel);
			
			// An existing scroll pane is reused, but its view is refilled with a fresh wizard
			// panel.
			if (panelLabel.getTabScrollPane() == null) {
				panelLabel.setTabScrollPane(new JScrollPane(createWizardPanel(name, panelLabel), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
			} else {
				Component wizardPanel = ((JViewport) panelLabel.getTabScrollPane().getComponent(0)).getView();
				((TextPanel)wizardPanel).removeAll();
				((TextPanel)wizardPanel).add(createWizardPanel(name, panelLabel));
			}
			
			if (panelLabel.getTabIndex() == -1) {
				panelLabel.setTabIndex(nextTabIndex++);
			}
			
			pageList.append(panel);
			wizardDialog.setPageList(pageList);
			wizardDialog.pack();
			wizardDialog.setResizable(true);
			wizardDialog.validate();
			innerPanel.revalidate();

			// The content and button panels are taken out and added back below, so each appears in
			// innerPanel only once.
			if (wizardDialog.getContentPanel() != null) {
				innerPanel.remove(wizardDialog.getContentPanel());
			}
			if (wizardDialog.getButtonPanel() != null) {
				innerPanel.remove(wizardDialog.getButtonPanel());
			}
			int vScrollValue = 0;
			int hScrollValue = 0;
			
			// The content area only grows: 400x300 with a new 500x250 page becomes 500x300.
			if (wizardDialog.getContentPanel() != null) {
				// The content panel only grows to fit the largest page.
				int currentWidth = wizardDialog.getContentPanel().getPreferredSize().width;
				int currentHeight = wizardDialog.getContentPanel().getPreferredSize().height;
				
				if(currentWidth < panel.getPreferredSize().width){
					currentWidth = panel.getPreferredSize().width;
				}
				if(currentHeight < panel.getPreferredSize().height){
					currentHeight = panel.getPreferredSize().height;			
				}
				wizardDialog.getContentPanel().setPreferredSize(new Dimension(currentWidth, currentHeight));
				
				innerPanel.add(wizardDialog.getContentPanel(), "span, growx, growy ");
				innerPanel.add(wizardDialog.getButtonPanel(), "span, dock south");
			}
		}
		// force update the resources on the panel
		panelLabel.onPreUpdate(getXpgModel());
	}

	/**
	 * @param parentWizard the parentWizard to set
	 */
	public void setParentWizard(WizardDialog parentWizard) {
		this.parentWizard = parentWizard;
	}

	/**
	 * @return the parentWizard
	 */
	public WizardDialog getParentWizard() {
		return parentWizard;
	}

	/**
	 * @return the wizardPage
	 */
	private WizardPageAdapter getWizardPage() {
		return wizardPage;
	}

	/**
	 * @param wizardPage
	 */
	public void setWizardPage(WizardPageAdapter wizardPage) {
		this.wizardPage = wizardPage;
	}
	
	/**
	 * @param name
	 * @param panelLabel
	 * @param parentPanel
	 * @return the wizard page
	 */
	private WizardPageAdapter createWizardPage(String name, PageContainerPanel panelLabel, PageContainerPanel parentPanel) {
		return new WizardPageAdapter(name, panelLabel, parentPanel);
	}
	
	/**
	 * Wraps the child panel with a small margin for use as a tab
	 * 
	 * @param name
	 * @param panelLabel
	 * @return the tab panel
	 */
	protected TextPanel createTabPanel(String name, PageContainerPanel panelLabel) {
		TextPanel tabPanel = new TextPanel(new BorderLayout());
		tabPanel.add(panelLabel, BorderLayout.CENTER);
		tabPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		tabPanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
		tabPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
		tabPanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		tabPanel.setName(name);
		return tabPanel;
	}
	
	/**
	 * Wraps the child panel below a centered title for use as a wizard page
	 * 
	 * @param name
	 * @param panelLabel
	 * @return the wizard panel
	 */
	protected TextPanel createWizardPanel(String name, PageContainerPanel panelLabel) {
		TextPanel wizardPanel = new TextPanel(new BorderLayout());
		TextPanel titledPanel = new TextPanel();
		titledPanel.setLayout(new BorderLayout());
		RecordableLabel titleLabel = new RecordableLabel("<html><H3 align=centre>" + panelLabel.getNode().getDisplayName()
				+ "</H3></html>");
		titledPanel.add(titleLabel, BorderLayout.NORTH);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titledPanel.add(panelLabel, BorderLayout.SOUTH);
		wizardPanel.add(titledPanel, BorderLayout.NORTH);
		wizardPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		wizardPanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
		wizardPanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		wizardPanel.setName(name);
		return wizardPanel;
	}
	
	/**
	 * Wizard page that stands for a child panel; its content is the child's scroll pane, and it
	 * keeps the parent for naming the selected IP.
	 */
	static public class WizardPageAdapter extends WizardPage2 {
		private PageContainerPanel childPanel = null;
		private PageContainerPanel parentPanel = null;
		
		public WizardPageAdapter(String title, PageContainerPanel childPanel, PageContainerPanel parentPanel) {
			super(title);
			this.childPanel = childPanel;
			this.parentPanel = parentPanel;
		}
		
		@Override
		public String getName() {
			// The child's name when there is a child, otherwise the page's own name.
			return childPanel == null ? super.getName() : childPanel.getName();
		}
		
		/**
		 * @return the childPanel
		 */
		public PageContainerPanel getChildPanel() {
			return childPanel;
		}
		
		/**
		 * Builds the child's scroll pane only if none exists, so a pane from tab mode or
		 * addChildPanel is reused.
		 */
		public JComponent createWizardContent() {
			childPanel.setBorder(null);
			
			if (childPanel.getTabScrollPane() == null) {
				final JScrollPane tabbedPane = new JScrollPane(childPanel.createWizardPanel(getName(), childPanel), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				childPanel.setTabScrollPane(tabbedPane);
			}
			
			return childPanel.getTabScrollPane();
		}
		
		@Override
		public void setupWizardButtons() {
			// update the finish and cancel buttons
			fireButtonEvent(3300, "FINISH");
			fireButtonEvent(3300, "CANCEL");

			// Update the wizard button title and layout
			int currentPage = getOwner().getPageList().getPageIndexByFullTitle(getTitle());
			int pageCount = getOwner().getPageList().getPageCount() - 1;
			childPanel.updateWizardPageTitle(false);
			
			// Marks this page as selected in the owner's page list.
			WizardPageAdapter currentPanel = (WizardPageAdapter) getOwner().getPageList().getPage(currentPage);
			
			getOwner().getPageList().setSelectedItem(currentPanel);
			
			// set the name of the selected ip
			if (!parentPanel.getXpgModel().getData().isguiUpdateinProgress()) {
				parentPanel.setIpName(currentPanel.getTitle());
			}
			
			// update the back and next buttons for the position of the page
			if (currentPage == 0) {
				fireButtonEvent(3302, "BACK");
			} else {
				fireButtonEvent(3301, "BACK");
			}
			if (currentPage == getOwner().getPageList().getPageCount() - 1) {
				fireButtonEvent(3302, "NEXT");
			} else {
				fireButtonEvent(3301, "NEXT");
				fireButtonEvent(3307, "NEXT");
			}
		}
	}
	
	/**
	 * @param tabbedPane
	 */
	private void setTabbedPane(JideTabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}
	
	/**
	 * Removes this panel's scroll pane from the given pane, but only if it was ever added.
	 */
	public void removeFromTabPane(ParamTabbedPane2 viewTabbedPane) {
		if (getTabIndex() > -1) {
			viewTabbedPane.remove(getTabScrollPane());
		}

	}
	
	/**
	 * setTabScrollPane
	 */
	public void setTabScrollPane(JScrollPane tabScrollPane) {
		this.tabScrollPane = tabScrollPane;
	}

	/**
	 * getTabScrollPane
	 */
	public JScrollPane getTabScrollPane() {
		return tabScrollPane;
	}
	
	// Select the view based on the model
	public boolean selectTab(String viewName) {
		
		// With no tab pane, reports success without selecting anything.
		if (tabPane == null)
			return true;
		
		if (model.getData().getSettings().isWizardMode() && wizardDialog != null) {
			
			PageList pageList = wizardDialog.getPageList();
			PageContainerPanel panel;
			WizardPage2 wizardPage2;

			if (pageList != null && pageList.getPageCount() > 0) {
				
				// Each page in turn becomes current and gets its counter updated until a name
				// matches; with no match, the last page stays current and false is returned.
				for (int i = 0; i < pageList.getPageCount(); i++) {
					wizardPage2 = (WizardPage2) pageList.getPage(i);
					panel = ((WizardPageAdapter)wizardPage2).getChildPanel();
					
					wizardDialog.setCurrentPage(panel.getNode().getName());
					wizardDialog.setPageList(pageList);
					// make sure the wizard page is selected in the pageList
					pageList.setCurrentPage(pageList.getPage(i));
					
					panel.updateWizardPageTitle(true);
					
					if (panel.getNode().getName().equals(viewName)){
						return true;
					}
				}
			}
		} else {
			Component cmp;
			TextPanel innerpane;
			PageContainerPanel panel;

			// find the current view and select it
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				cmp = tabPane.getComponentAt(i);

				if (cmp != null && cmp instanceof JScrollPane) {

					innerpane = (TextPanel)((JViewport) ((JScrollPane) cmp).getComponent(0)).getView();
					panel = (PageContainerPanel) innerpane.getComponent(0);

					if (panel.getNode().getName().equals(viewName)){
						tabPane.setSelectedIndex(i);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/** 
	 * addToTabPane
	 * 
	 * @param viewTabbedPane
	 */
	public void addToTabPane(ParamTabbedPane2 viewTabbedPane) {
		// Nothing to do when this panel is itself a component of the pane.
		if (viewTabbedPane.indexOfComponent(this) > -1)
			return;

		if (getTabIndex() > -1) {
			int iTabcount = viewTabbedPane.getTabCount();
			int iInsert = 0;
			boolean tabVisible = (getNode().getIpView().getParentNode() != null);
			int iTab = 0;
			int insertIndex = 0;
			
			JScrollPane viewScrollPane = getTabScrollPane();
			
			int tabvscroll = viewScrollPane.getVerticalScrollBar().getValue();
			int tabhscroll = viewScrollPane.getHorizontalScrollBar().getValue();
			
			viewScrollPane.getHorizontalScrollBar().setValue(tabhscroll);
			viewScrollPane.getVerticalScrollBar().setValue(tabvscroll);

			int iChildTabIndex = viewTabbedPane.indexOfComponent(viewScrollPane);
			// A missing tab is added at the end; an existing one just gets its title and tooltip
			// refreshed.
			if (iChildTabIndex == -1) {

				viewTabbedPane.insertTab(getNode().getDisplayName(), null,
						viewScrollPane, getNode().getTooltip(), iTabcount);
			} else {
				viewTabbedPane.setTitleAt(iChildTabIndex, getNode().getDisplayName());
				
				String tooltip = getNode().getTooltip();
				if (StringUtils2.isNotEmpty(tooltip)) {
					viewTabbedPane.setToolTipTextAt(iChildTabIndex, tooltip);
				} else{
					viewTabbedPane.setToolTipTextAt(iChildTabIndex, null);
				}
			}
		}
	}

	
	/**
	 * removeFromWizard
	 */
	public void removeFromWizard() {
		// Without a parent wizard this panel is not a page, so there is nothing to remove.
		WizardDialog wizard = getParentWizard();
		if (wizard == null)
			return;
		
		PageList pageList = wizard.getPageList();
		AbstractDialogPage wizardPage;
		
		if (pageList != null && pageList.getPageCount() > 0) {
			// Pages are looked up by this node's name as their full title.
			wizardPage = pageList.getPageByFullTitle(getNode().getName()); 
			if (wizardPage != null) {
				pageList.remove(wizardPage);
				wizard.setPageList(pageList);
				wizard.pack();
				wizard.setResizable(true);
			}
		}
	}
	
	/**
	 * addToWizard
	 */
	public void addToWizard() {
		int pIndex;
		
		if (getTabIndex() > -1) {
			// find the correct position
			WizardDialog wizard = getParentWizard();
			if (wizard == null)
				return;
			PageList pageList = wizard.getPageList();
			PageContainerPanel panel = null;
			if (pageList != null) {
				if (pageList.getPageByFullTitle(getNode().getName()) == null) {
					pIndex = getTabIndex();
	
					if (pIndex != -1) {
						// Walks back from this panel's position to the nearest visible page with a
						// lower index. With index 3 and two pages whose indexes are 0 and 2, slot
						// 2 is past the end, then the page at slot 1 (index 2) qualifies and the
						// new page goes after it.
						for (int i = pIndex; i > 0; i--) {
							if ((i - 1 < pageList.getPageCount())) {
								PageContainerPanel candidate = ((WizardPageAdapter) pageList.getPage(i-1)).getChildPanel();
								if (candidate.getNode().getVisible() && candidate.getTabIndex() < getTabIndex()) {
									panel = candidate;
									break;
								}
							}
						}
						// If no page qualified, panel stays null and the new page goes in at
						// index 0.
						if (panel != null) {
							pageList.insertAfter(getWizardPage(), panel.getNode().getName());
						} else {
							pageList.insertElementAt(getWizardPage(), 0);
						}
						
						wizard.setPageList(pageList);
						wizard.pack();
						wizard.setResizable(true);
						wizard.validate();
					}
				}
				// The wizard is resized and its buttons refreshed even when the page was already
				// present.
				updateWizardLayout(wizard);				 
			}
		}
	}
	
	public void updateWizardLayout(WizardDialog wizard) {
		// The content area grows to the largest page; it never shrinks.
		int currentWidth = wizard.getContentPanel().getPreferredSize().width;
		int currentHeight = wizard.getContentPanel().getPreferredSize().height;
		PageList pageList = wizard.getPageList();
		PageContainerPanel panel = null;
		
		if (pageList != null && pageList.getPageCount() > 0) {
			for (int i = 0; i < pageList.getPageCount(); i++) {
					panel = ((WizardPageAdapter) pageList.getPage(i)).getChildPanel();
					
					if(currentWidth < panel.getPreferredSize().width){
						currentWidth = panel.getPreferredSize().width;
					}
					if(currentHeight < panel.getPreferredSize().height){
						currentHeight = panel.getPreferredSize().height;			
					}				
			}
			// force update the wizard button
			WizardPageAdapter currentWizardPage = (WizardPageAdapter) pageList.getCurrentPage();
			// The current page's buttons are set again after the page list changes.
			if (currentWizardPage != null)
				currentWizardPage.setupWizardButtons();
		}
		wizard.getContentPanel().setPreferredSize(new Dimension(currentWidth, currentHeight));
	}
	
	////////////////////////////////////////  UPDATE WIZARD METHODS
	
	public void updateWizardPageTitle(boolean skipUpdate) {
		String wizardTitle;
		WizardDialog parentWizard = getParentWizard();
		// skipUpdate true shows the counter even during a GUI update.
		if (parentWizard != null && (skipUpdate == true || !getXpgModel().getData().isguiUpdateinProgress())) {
			// Page numbers shown start at 1: list index 1 of 4 pages reads " Page 2 of 4".
			wizardTitle = " Page " + (parentWizard.getPageList().getPageIndexByFullTitle(getWizardPage().getTitle()) + 1) + " of " + parentWizard.getPageList().getPageCount();
			((RecordableLabel)parentWizard.getButtonPanel().getComponent(0)).setText(wizardTitle);
		}
	}
	
	/**
	 * registerChild
	 * 
	 * @param name
	 * @param panel
	 */
	public void registerChild(String name, PageContainerPanel panel) {
		// A later child with the same name replaces the earlier one.
		registeredChildren.put(name, panel);
	}
	
	/**
	 * getRegisteredChild
	 * 
	 * @param name
	 * @return the registered panel, or null
	 */
	public JPanel getRegisteredChild(String name) {
		JPanel retValue = null;
		// Null when no child was registered under that name.
		retValue = registeredChildren.get(name);
		return retValue;
	}

	public String getValueText() {
		// The node's name, or null when there is no node.
		return getNode() != null ? getNode().getName() : null;
	}
	
	
	
	
	/**
	 * Turns updates on or off for every panel, because the flag is static.
	 */
	public static synchronized void setGuiUpdateEnabled(boolean updateEnabled) {
        guiUpdateEnabled = updateEnabled;		
	}

}
