/*
 * Builds a Swing panel for one node of the customizer GUI tree held in an HACGCJModel. It turns
 * the node's child elements into rows of widgets, lays them out with MigLayout, and hosts child
 * page panels in one of three places: a ParamTabbedPane, a NavigatorPanel, or, in wizard mode, the
 * pages of a JIDE WizardDialog whose content and button panels are embedded in contentPanel. The
 * constructor picks tabs or navigator and calls buildLayout, which fills layoutModel through
 * WidgetFactory and then calls update. Each later model change arrives in update, which switches
 * wizard mode, attaches or hides pages, and calls layoutComponents to rebuild the grid when a
 * refresh is needed. Per-page scroll positions are copied by listeners installed in addPage and
 * put back after every relayout, and the static updating and updatesEnabled flags are shared by
 * every instance.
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
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCGuiGroup;
import ui.customizerjni.HACGCGuiIndent;
import ui.customizerjni.HACGCGuiPage;
import ui.customizerjni.HACGCGuiPanel;
import ui.customizerjni.HACGCGuiRow;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtr;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtrItr;
import ui.data.common.filter.StringList;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.chart.SelectableSvgCanvas;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

/**
 * Registers itself on its model in the constructor, so model changes reach it through update and
 * updateToolTip.
 */
public class CustomizerPanel extends JPanel implements HACGCJModel.HACGCJCustomizerListener {

	/**
	 * The shared model; it supplies the gui data, the wizard-mode flag and the parent dialog
	 * consulted by isPageRefreshNeeded.
	 */
	protected HACGCJModel customizerModel;
	/**
	 * Scroll pane wrapped around contentPanel when an IP view hosts no pages; the old one is
	 * removed before each new one is added, so at most one is mounted.
	 */
	private JScrollPane centerScroll;
	private HACGCGuiCommon guiCommon;
	/**
	 * Stays -1 until the parent's addPage assigns it, and tab enable, disable, remove and
	 * addToWizard act only once it is above -1.
	 */
	private int orderIndex = -1;
	/**
	 * Counts pages added by this panel; it is the next child's order index and the preferred tab
	 * insert position.
	 */
	private int nextTabIndex = 0;
	/**
	 * firstPageName, selectedTabName and selectedNavName are the names updateTabTitles tries to
	 * reselect after a relayout; selectTab sets the tab name and setNavName the navigator name.
	 */
	protected String firstPageName;
	protected String selectedTabName;
	protected String selectedNavName;

	/**
	 * Used as the MigLayout layout constraints only when this is an IpViewPanel; a root IP view
	 * replaces it with "fillx".
	 */
	protected String layoutConstraints = "hidemode 3,fillx,insets 0";
	/**
	 * The parent's tab pane and navigator that this panel was added into, set by the parent's
	 * addPage; they differ from tabbedView and navigator, which host this panel's own children.
	 */
	private JideTabbedPane wizardTabs = null;
	private NavigatorPanel pageNavigator = null;
	protected ParamTabbedPane tabbedView = null;
	private NavigatorPanel navigator = null;
	private JScrollPane scrollPane = null;
	/**
	 * Snapshot copies of scroll bar state: the horizontal bar's listener fills slot 0 and the
	 * vertical bar's fills slot 1, and restoreScroll reads slot 0 into the horizontal bar and slot
	 * 1 into the vertical bar, so each bar gets its own position back.
	 */
	private BoundedRangeModel[] scrollModels = new BoundedRangeModel[2];
	/**
	 * Dialog hosting this panel's children as wizard pages; it is null outside wizard mode and is
	 * dropped again when wizard mode is turned off.
	 */
	private WizardDialog wizardDialog = null;
	/**
	 * The parent's wizard that holds this panel as a page; tab-hosted children get null, and
	 * removeFromWizard and addToWizard do nothing while it is null.
	 */
	private WizardDialog parentWizard = null;
	private WizardPage wizardPage = null;
	protected boolean wizardMode = false;
	/**
	 * Rows of widget cells built once by buildLayout and read on every layoutComponents pass.
	 */
	protected RowList layoutModel = new RowList();
	/**
	 * High-water marks that only grow; updateMaxWidth and updateMaxHeight ignore smaller values.
	 */
	protected int maxWidth = 0;
	protected int maxHeight = 0;

	/**
	 * The MigLayout grid that holds the row widgets and also the tab pane, the navigator or the
	 * wizard's content and button panels.
	 */
	TextPanel contentPanel = new TextPanel();
	/**
	 * Kept as fields so each relayout re-adds the same two 5-pixel struts to West and East instead
	 * of creating new ones.
	 */
	private final Component[] marginStruts = { Box.createHorizontalStrut(5), Box.createHorizontalStrut(5) };
	/**
	 * Page name to child panel, filled only for IpViewPanel in addPage and cleared at the start of
	 * every layoutComponents pass.
	 */
	Map<String, CustomizerPanel> componentMap;
	private Vector<ValueCallback> listeners;
	/**
	 * Static, so setUpdatesEnabled(false) silences update on every instance at once.
	 */
	private static boolean updatesEnabled = true;
	/**
	 * True while any instance runs update; the scroll listeners skip their snapshot then, so
	 * scroll changes caused by the rebuild do not overwrite the saved positions.
	 */
	private static boolean updating = false;
	/**
	 * Result of isPageRefreshNeeded in the latest update; it gates the relayout, the clearing of
	 * tabs and navigator, and setWizardMode.
	 */
	private boolean refreshNeeded = true;

	/**
	 * Order matters: the tab pane or navigator must exist before buildLayout, because buildLayout
	 * ends in update and layoutComponents, which place child pages into them; the listener is
	 * added only after that first build.
	 */
	public CustomizerPanel(HACGCJModel model, HACGCGuiCommon guiCommon) {
		super();
		this.customizerModel = model;
		this.guiCommon = guiCommon;
		this.listeners = new Vector<ValueCallback>();
		setName(guiCommon.getName());
		// With no IP view the panel starts outside wizard mode.
		if (guiCommon.getIPView() != null) {
			wizardMode = guiCommon.getIPView().isWizardMode();
		}
		componentMap = new HashMap<String, CustomizerPanel>();
		if (isNavigator()) {
			navigator = createNavigator();
		} else {
			createTabs(contentPanel);
		}
		buildLayout();
		customizerModel.addListener(this);
		if (tabbedView != null) {
			getTabs().register(customizerModel);
		}
	}

	protected HACGCJModel getCustomizerModel() {
		return customizerModel;
	}

	protected HACGCCustomizer getCustomizer3() {
		return customizerModel.getCustomizer();
	}

	public HACGCGuiCommon getGuiCommon() {
		return guiCommon;
	}

	private boolean isNavigator() {
		return getGuiCommon().isNavigator();
	}

	/**
	 * Non-page elements give an empty group, which addPage treats as no group and files the child
	 * as a top-level navigator entry.
	 */
	private String getGroupNode() {
		if ((getGuiCommon() instanceof HACGCGuiPage)) {
			return ((HACGCGuiPage) getGuiCommon()).getGroupNode();
		}

		return "";
	}

	public String getValueText() {
		return getGuiCommon() != null ? getGuiCommon().getName() : null;
	}

	public ParamTabbedPane getTabs() {
		return tabbedView;
	}

	public NavigatorPanel getNavigator() {
		return navigator;
	}

	protected WizardDialog getWizardDialog() {
		return wizardDialog;
	}

	protected RowList getLayoutModel() {
		return layoutModel;
	}

	/**
	 * True for HACGCGuiData and HACGCGuiPage elements, false for every other element type.
	 */
	protected boolean isDataOrPageElement() {
		if (!(getGuiCommon() instanceof HACGCGuiData) && !(getGuiCommon() instanceof HACGCGuiPage)) {
			return false;
		}
		return true;
	}

	protected boolean isPage() {
		if (getGuiCommon() instanceof HACGCGuiPage) {
			return true;
		}
		return false;
	}

	public void addPanelListener(ValueCallback listener) {
		listeners.add(listener);
	}

	/**
	 * Called from the left or right tab headers built by createTabHeader with the clicked tab's
	 * text; listeners run in the order they were added.
	 */
	public void notifyListeners(String selected) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onValueChanged(selected);
		}
	}

	/**
	 * Does nothing when the latest update found no refresh needed. Turning wizard mode on moves
	 * every page out of the tab pane or the navigator into a new wizard; turning it off moves the
	 * wizard's pages back and drops the dialog.
	 */
	public void setWizardMode(boolean onOff) {
		if (!refreshNeeded) {
			return;
		}

		this.wizardMode = onOff;
		if (wizardMode) {
			// The RecordableLabel is inserted at index 0 of the button panel because
			// updatePageIndicator later casts component 0 of that panel to RecordableLabel to show
			// the page count.
			wizardDialog = new WizardDialog() {
				@Override
				public ButtonPanel createButtonPanel() {
					ButtonPanel buttonPanel = super.createButtonPanel();
					buttonPanel.add(new RecordableLabel(), 0);
					return buttonPanel;
				}
			};
			// Clears any pages the new dialog starts with, so only the pages moved below end up in
			// it.
			PageList pageList = wizardDialog.getPageList();
			if (pageList != null) {
				pageList.clear();
				wizardDialog.setPageList(pageList);
			}
			// Tabs are checked before the navigator; each tab holding a scroll pane is re-added
			// through addPage, which takes the wizard branch while the IP view reports wizard
			// mode.
			if ((tabbedView != null) && (tabbedView.getTabCount() != 0)) {
				contentPanel.remove(tabbedView);
				for (int i = 0; i < tabbedView.getTabCount(); i++) {
					Component component = tabbedView.getComponentAt(i);
					if ((component != null) && ((component instanceof JScrollPane))) {
						addPageFromPane((JScrollPane) component);
					}
				}
				tabbedView.removeAll();
				// The emptied tab pane stops listening to the model until wizard mode is turned
				// off again and register is called once more.
				getTabs().unregister(customizerModel);
			} else if ((navigator != null) && (navigator.getPageCount() != 0)) {
				contentPanel.remove(navigator);
				for (JScrollPane pane : navigator.getPages()) {
					addPageFromPane(pane);
				}
				navigator.rebuild();
			}
		} else if (!wizardMode) {
			if ((wizardDialog.getPageList() != null) && (wizardDialog.getPageList().getPageCount() > 0)) {
				PageList pageList = wizardDialog.getPageList();
				if ((pageList != null) && (pageList.getPageCount() > 0)) {
					CustomizerPanel panel = null;
					JScrollPane pane = null;
					// Each page's panel goes back through addPage, which rereads wizard mode from
					// the IP view and, when that is off, places the panel into the tab pane or
					// navigator.
					for (int i = 0; i < pageList.getPageCount(); i++) {
						WizardPage wizardPage = (WizardPage) pageList.getPage(i);
						panel = wizardPage.getCustomizerPanel();
						addPage(contentPanel, panel.getGuiCommon().getName(), panel);
					}

					if (wizardDialog.getContentPanel() != null) {
						contentPanel.remove(wizardDialog.getContentPanel());
					}
					if (wizardDialog.getButtonPanel() != null) {
						contentPanel.remove(wizardDialog.getButtonPanel());
					}
					// The host is added back with a MigLayout constraint string, so this happens
					// only when contentPanel still uses MigLayout.
					if ((contentPanel.getLayout() instanceof MigLayout)) {
						if (isNavigator()) {
							contentPanel.add(navigator, "span, growx, growy");
						} else {
							contentPanel.add(tabbedView, "span, growx, growy");
						}
					}
					repaint();
					super.repaint();
					// Clearing the pages and nulling the dialog lets update see wizardDialog ==
					// null and build a new dialog on the next switch into wizard mode.
					pageList.clear();
					wizardDialog.setPageList(pageList);
					pane = null;
					wizardDialog = null;
				}

				if (getTabs() != null) {
					getTabs().register(customizerModel);
				}
			}
		}
	}

	/**
	 * Expects the shape wrapPage builds: the scroll pane's viewport view is a TextPanel whose
	 * first child is the page's CustomizerPanel.
	 */
	private void addPageFromPane(JScrollPane pane) {
		TextPanel contentPanel = (TextPanel) ((JViewport) pane.getComponent(0)).getView();
		CustomizerPanel child = (CustomizerPanel) contentPanel.getComponent(0);
		addPage(contentPanel, child.getGuiCommon().getName(), child);
	}

	protected Border createTitledBorder(String title) {
		return new TitledBorder2(title);
	}

	/**
	 * Walks the child elements with a one-element lookahead. HACGCGuiRow and HACGCGuiIndent are
	 * markers, not widgets: a Row marker after an element ends that element's line, and an Indent
	 * marker before an element indents it.
	 */
	protected void buildLayout() {
		// Only groups that are not collapsible get a titled border here.
		if (((getGuiCommon() instanceof HACGCGuiGroup)) && (!((HACGCGuiGroup) getGuiCommon()).isCollapsible())) {
			setBorder(createTitledBorder(getGuiCommon().getDisplayName()));
		}
		// When flowx is true a new Row2 is started after every element, so each element sits in
		// its own row.
		boolean flowx = getGuiCommon().getLayout();
		WidgetFactory factory = WidgetFactory.getInstance();
		Row2 row = null; HACGCGuiCommon previous = null; HACGCGuiCommon current = null; HACGCGuiCommon next = null;
		boolean lineBreak = false;
		boolean indent = false;
		int index = 0;
		int row_index = 0;
		HSTVectorHACGCGuiCommonPtr guiList = getGuiCommon().getGuiElements();
		HSTVectorHACGCGuiCommonPtrItr iter = guiList.createIter();
		// One row exists before the loop, so the layout model has at least one row even when there
		// are no elements.
		row = new Row2();
		getLayoutModel().addRow(row);
		if (iter.hasNext()) {
			current = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(iter.next());
		}
		while (current != null) {
			lineBreak = false;
			indent = false;
			next = iter.hasNext() ? (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(iter.next()) : null;
			// Markers add no widget, but they still advance row_index below, so they count toward
			// the column number passed to the factory.
			if ((current instanceof HACGCGuiRow)) {

			} else if ((current instanceof HACGCGuiIndent)) {

			} else {
				if ((next != null) && ((next instanceof HACGCGuiRow))) {
					lineBreak = true;
				}
				if ((previous != null) && ((previous instanceof HACGCGuiIndent))) {
					indent = true;
				}
				if (next == null) {
					lineBreak = true;
				}
				// The column argument counts elements and markers since the last break. For A, B,
				// Row, C with flowx off: A gets 1, B gets 2 and ends the row, the Row marker
				// raises row_index to 1, and C gets 2 and ends the last row.
				factory.addComponent(getCustomizerModel(), current, row, flowx, lineBreak, indent, row_index + 1);
			}
			index++;
			previous = current;
			current = next;
			if (!lineBreak) {
				row_index++;
			} else {
				row_index = 0;
			}
			if ((lineBreak) || (flowx)) {
				row = new Row2();
				getLayoutModel().addRow(row);
			}
		}
		// Running update here makes the constructor produce a full first layout; the preferred
		// size is recorded only after that.
		update(customizerModel);
		updateMaxWidth((int) getPreferredSize().getWidth());
		updateMaxHeight((int) getPreferredSize().getHeight());
		index = guiList.size();
	}

	public TextPanel getContentPanel2() {
		return contentPanel;
	}

	protected void updateMaxWidth(int width) {
		if (width > maxWidth)
			maxWidth = width;
	}

	protected int getMaxWidth() {
		return maxWidth;
	}

	protected void updateMaxHeight(int height) {
		if (height > maxHeight)
			maxHeight = height;
	}

	/**
	 * Outside an IpCustomizeDialog, or while its pins are editable or it is building, a refresh is
	 * always requested. Otherwise the element's one-shot flag is read and cleared, so a second
	 * call returns false until the model sets the flag again.
	 */
	protected boolean isPageRefreshNeeded() {
		if ((getCustomizerModel().getParentDialog() instanceof IpCustomizeDialog)) {
			IpCustomizeDialog dialog = (IpCustomizeDialog) getCustomizerModel().getParentDialog();
			if ((dialog != null) && (!dialog.isPinsEditable()) && (!dialog.isBuilding())) {
				if (getGuiCommon().isPageRefreshNeeded()) {
					getGuiCommon().setPageRefreshNeeded(false);
					return true;
				}

				return false;
			}
		}

		return true;
	}

	protected int getMaxHeight() {
		return maxHeight;
	}

	String columnWidths = "";

	/**
	 * Makes two passes over layoutModel: the first counts visible components per row and computes
	 * a fixed width for each column, and the second adds each visible component to the grid with a
	 * MigLayout constraint string built from its flags. Clearing acts on the field while adding
	 * acts on the parameter; callers in this class pass the field.
	 */
	protected void layoutComponents(TextPanel contentPanel) {
		componentMap.clear();
		// Only a grid that was already filled is torn down; the tab pane and navigator are emptied
		// only when a refresh is needed, because split child components re-add their pages through
		// addPage below.
		if (this.contentPanel.getComponentCount() != 0) {
			this.contentPanel.removeAll();
			if ((tabbedView != null) && (refreshNeeded)) {
				tabbedView.removeAll();
			}
			if ((navigator != null) && (refreshNeeded)) {
				navigator.rebuild();
			}
			if ((wizardDialog != null) && (wizardDialog.getContentPanel() != null)) {
				this.contentPanel.remove(wizardDialog.getContentPanel());
			}
			if ((wizardDialog != null) && (wizardDialog.getButtonPanel() != null)) {
				this.contentPanel.remove(wizardDialog.getButtonPanel());
			}
			if ((wizardDialog != null) && (wizardDialog.getPageList() != null)) {
				PageList pageList = wizardDialog.getPageList();
				if (pageList != null) {
					pageList.clear();
					wizardDialog.setPageList(pageList);
				}
			}
		}

		// The panel itself uses BorderLayout with contentPanel in the center; only contentPanel
		// gets the MigLayout.
		setLayout(new BorderLayout());
		int gap = 0;
		int componentWidth = 0;

		int maxCells = getLayoutModel().getMaxCellCount();

		// Despite its name, this string becomes the MigLayout layout constraints, the first
		// argument of the MigLayout built below.
		String hideMode = getLayoutModel().getHideModeConstraint();
		if ((this instanceof IpViewPanel)) {
			if (this.guiCommon.getParent() == null) {
				layoutConstraints = "fillx";
			}
			hideMode = layoutConstraints;
		}

		int visiblerowcount = 0;
		int maxVisibleRowCount = 0;

		// number of visible components in each row
		Vector colVector = new Vector();
		// A row with three components of which two are visible records 2, and maxVisibleRowCount
		// becomes the largest such count.
		for (Row2 row : getLayoutModel().getRows()) {
			Iterator cellIterator = row.getCells().iterator();
			while (cellIterator.hasNext()) {
				for (ComponentConstraint comp : ((Cell) cellIterator.next()).getComponents()) {
					if (comp.getVisible()) {
						visiblerowcount++;
					}
				}
			}
			colVector.add(Integer.valueOf(visiblerowcount));
			if (visiblerowcount > maxVisibleRowCount) {
				maxVisibleRowCount = visiblerowcount;
			}
			visiblerowcount = 0;
		}

		// fixed width of each column, taken from the widest component placed in it
		int[] colWidthArray = new int[maxVisibleRowCount];
		int max_cellcount = 0;
		int cellCount = 0;

		for (Row2 row : getLayoutModel().getRows()) {
			Iterator cellIterator = row.getCells().iterator();
			while (cellIterator.hasNext()) {
				for (ComponentConstraint comp : ((Cell) cellIterator.next()).getComponents()) {
					if (comp.getVisible()) {
						boolean isEmbeddedPanel = false;

						if (((comp.getComponent() instanceof CustomizerPanel)) || ((comp.getComponent() instanceof CollapsibleGroupPanel))) {
							isEmbeddedPanel = true;
						}

						if (((this instanceof LayeredParamPanel)) && ((comp.getComponent() instanceof CustomizerPanel))) {
							CustomizerPanel panel = (CustomizerPanel) comp.getComponent();
							if (((panel.getGuiCommon() instanceof HACGCGuiGroup)) && (((HACGCGuiGroup) panel.getGuiCommon()).getParamHeader() != null)) {
								((LayeredParamPanel) this).setContent(panel);
							}
						}
						if (((this instanceof LayeredParamPanel)) && ((comp.getComponent() instanceof CheckBoxEditor))) {
							((LayeredParamPanel) this).setWidget((CheckBoxEditor) comp.getComponent());
						}

						// The left gap counts only when the component is not the last visible one
						// in its row: gapBefore 2 gives 30 pixels, and the last component gets 0.
						if (comp.hasGapBefore()) {
							if (max_cellcount + 1 != ((Integer) colVector.elementAt(cellCount)).intValue()) {
								gap = 15 * comp.getGapBefore();
							} else {
								gap = 0;
							}
						} else {
							gap = 0;
						}

						componentWidth = (int) comp.getComponent().getPreferredSize().getWidth() + gap;
						// For a LayeredParamPanel, an embedded CustomizerPanel's column is made at
						// least as wide as a CheckBoxEditor plus 20 pixels; the break leaves only
						// the loop over that cell's components.
						if (((this instanceof LayeredParamPanel)) && ((comp.getComponent() instanceof CustomizerPanel))) {
							for (Row2 row2 : getLayoutModel().getRows()) {
								Iterator cellIterator2 = row2.getCells().iterator();
								while (cellIterator2.hasNext()) {
									for (ComponentConstraint comp2 : ((Cell) cellIterator2.next()).getComponents()) {
										if ((comp2.getComponent() instanceof CheckBoxEditor)) {
											int temp = (int) comp2.getComponent().getPreferredSize().getWidth() + 20;
											if (temp > componentWidth) {
												componentWidth = temp;
											}
											break;
										}
									}
								}
							}
						}
						// A PageContainerPanel is at least as wide as a label showing its title
						// plus 20 pixels, preferring the node's display name to the component
						// name.
						if (((comp.getComponent() instanceof PageContainerPanel)) && (comp.getComponent().getName() != null)) {
							PageContainerPanel panel = (PageContainerPanel) comp.getComponent();
							String title = comp.getComponent().getName();
							if (panel.getNode().getDisplayName() != null) {
								title = panel.getNode().getDisplayName();
							}
							int temp = (int) (new RecordableLabel(title)).getPreferredSize().getWidth() + 20;
							if (temp > componentWidth) {
								componentWidth = temp;
							}
						}
						// HTML widgets replace the width computed so far: an HtmlTextArea is
						// measured as a StyledLabel of its text with every tag removed by the
						// non-greedy pattern, plus the gap.
						if ((comp.getComponent() instanceof HtmlTextArea)) {
							HtmlTextArea t = (HtmlTextArea) comp.getComponent();
							String text = t.getGuiText().getText().replaceAll("\\<.*?>", "");
							StyledLabel l = new StyledLabel(text + " \n ");
							componentWidth = (int) l.getPreferredSize().getWidth() + gap;
						} else if ((comp.getComponent() instanceof ParamHtmlEditorPane)) {
							componentWidth = (int) ((ParamHtmlEditorPane) comp.getComponent()).getPreferredSize().getWidth() + gap;
						} else if ((comp.getComponent() instanceof ParamHtmlLabel)) {
							componentWidth = (int) ((ParamHtmlLabel) comp.getComponent()).getPreferredSize().getWidth() + gap;
						}
						// For the last visible component of a row, for example position 1 in a row
						// of 2, the column widens unless the component is an embedded panel, or it
						// sits in column 0 and is an HtmlTextArea or ParamHtmlEditorPane.
						if ((max_cellcount + 1 == ((Integer) colVector.elementAt(cellCount)).intValue()) && (colWidthArray[max_cellcount] < componentWidth)
								&& (!isEmbeddedPanel) && ((max_cellcount != 0)
										|| ((max_cellcount == 0) && (!(comp.getComponent() instanceof HtmlTextArea)) && (!(comp.getComponent() instanceof ParamHtmlEditorPane)))) ){
							colWidthArray[max_cellcount] = componentWidth;
						}
						// Columns that are not the row's last widen to any larger width.
						if ((colWidthArray[max_cellcount] < componentWidth) && (Integer.valueOf(max_cellcount + 1) != colVector.elementAt(cellCount))) {
							colWidthArray[max_cellcount] = componentWidth;
						}
						// A column left at 0 takes the first width seen, except column 0, HTML
						// widgets and the HACGC_LeftCanvas panel.
						if ((colWidthArray[max_cellcount] == 0) && (!(comp.getComponent() instanceof HtmlTextArea)) && (!(comp.getComponent() instanceof ParamHtmlEditorPane))
								&& (!this.guiCommon.getName().equals("HACGC_LeftCanvas")) && (max_cellcount != 0)) {
							colWidthArray[max_cellcount] = componentWidth;
						}
						// The special cell's checkbox column is forced to 0 because the overlay
						// pane takes that place.
						if (((this instanceof LayeredParamPanel)) && ((comp.getComponent() instanceof CheckBoxEditor)) && (getSpecialCell() == comp.getComponent())) {
							colWidthArray[max_cellcount] = 0;
						}
						max_cellcount++;
					}
				}

			}

			max_cellcount = 0;
			cellCount++;
		}
		if ((this instanceof LayeredParamPanel)) {
			((LayeredParamPanel) this).layoutContent();
		}

		// Widths {120, 0, 80} give "[120!] [0!] [80!] ", where "!" fixes each column's size; the
		// model's own constraint string follows it.
		if (colWidthArray.length > 0) {
			columnWidths = "";
			for (int j = 0; j < colWidthArray.length; j++) {
				columnWidths = columnWidths + "[" + colWidthArray[j] + "!] ";
			}

		}

		contentPanel.setLayout(new MigLayout(hideMode, columnWidths + getLayoutModel().getConstraintString(), ""));

		int rowIndex = 0;
		boolean visible = true;
		// Second pass: builds one MigLayout constraint string per visible component and adds the
		// component, or handles it specially when it is split, hidden by default or replaced by
		// the overlay.
		for (Row2 row : getLayoutModel().getRows()) {
			int comp_count = row.getComponentCount();
			int cellcount = row.countVisibleComponents();
			// Free cells are the grid width minus the row's hidden components: with maxCells 4,
			// comp_count 3 and cellcount 2, freeCells is 3 and span is 3 / 2 = 1, while a row with
			// 4 or more components is weighted and does not spread.
			int freeCells = maxCells - (comp_count - cellcount);
			boolean weighted = comp_count >= maxCells;
			int span = (cellcount > 0) && (!weighted) ? freeCells / cellcount : 0;
			// A row whose components are all hidden grows and gets a filler panel after its loop.
			if ((!weighted) && (cellcount < 1) && (comp_count > 0)) {
				row.setGrow(true);
			}
			int usedCells = 0;
			int cell_count = 0;
			int max_count = 0;
			int sgxCount = 0;
			boolean addOverlay = false;
			Iterator cellIterator = row.getCells().iterator();
			while (cellIterator.hasNext()) {
				for (ComponentConstraint comp : ((Cell) cellIterator.next()).getComponents()) {
					if (comp.getVisible()) {
						cell_count++;
						int compSpan = (span > 0) && (!row.isGrow()) ? span : comp.getSpan();
						if ((comp.isPlainPanel()) && (span > 0)) {
							// Continuing the example, if both visible components are plain panels
							// and neither pushes, the first takes span 1 and the second takes 4 -
							// 1 - (3 - 2) = 2.
							if ((++max_count >= cellcount) && (!row.isGrow())) {
								// the last plain panel of the row takes the remaining cells
								compSpan = maxCells - usedCells - (comp.isPush() ? 0 : comp_count - cell_count);
							}
							usedCells += compSpan;
						} else {
							usedCells++;
						}
						// Split child panels are not placed in the grid; they become pages of the
						// tab pane, navigator or wizard through addPage and lose their tooltip.
						if ((comp.isSplit()) && ((comp.getComponent() instanceof CustomizerPanel))) {
							addPage(contentPanel, comp.getComponent().getName(), (CustomizerPanel) comp.getComponent());
							comp.getComponent().setToolTipText(null);
							continue;
						}
						String visible2 = "";

						// A CustomWidgetBase supplies both the visible flag and its default title,
						// and the title starts the constraint string.
						if ((comp.getComponent() instanceof CustomWidgetBase)) {
							CustomWidgetBase base = (CustomWidgetBase) comp.getComponent();
							visible = base.isVisibleByDefault();
							visible2 = base.getDefaultTitle();
						}

						// A widget that is hidden by default replaces the whole grid: contentPanel
						// switches to BorderLayout and shows that widget alone, and the flag also
						// decides at the end whether contentPanel is wrapped in a scroll pane.
						if (!visible) {
							this.contentPanel.removeAll();
							this.contentPanel.setLayout(new BorderLayout());
							this.contentPanel.add(comp.getComponent(), "Center");
							break;
						}
						boolean propertyPanel = false;
						if (((comp.getComponent() instanceof CustomizerPanel)) || ((comp.getComponent() instanceof CollapsibleGroupPanel))) {
							propertyPanel = true;
						}

						boolean isLastCell = cell_count == ((Integer) colVector.elementAt(rowIndex)).intValue();
						String constraint = "";
						constraint = visible2;
						// With gapBefore 1, sized and last in its row, the string becomes ", gap
						// left 15, gap right 2,pad 0 1 0 1, growx ,wrap ".
						if (comp.hasGapBefore()) {
							constraint = constraint + ", gap left " + 15 * comp.getGapBefore() + ", gap right 2,pad 0 1 0 1";
						} else {
							constraint = constraint + ", gap right 2, pad 0 1 0 1";
						}
						if (comp.isSized()) {
							constraint = constraint + ", growx ";
						}
						if (((!comp.isSplit()) && (propertyPanel)) || (comp.isEmbedded())
								|| ((comp.getComponent() instanceof CustomWidgetBase))) {
							constraint = constraint + ",growy ";
						}
						if (comp.isSeparator()) {
							constraint = constraint + ",flowx ";
						}
						if (comp.isSizeable()) {
							constraint = constraint + ",flowy ";
						}
						if (isLastCell) {
							constraint = constraint + ",wrap ";
						}
						if ((comp.isPush()) && (!row.isGrow())) {
							constraint = constraint + ", wrap ";
						}
						if ((comp.isPlainPanel()) && (compSpan > 0)) {
							constraint = constraint + ",span " + ((comp.isPush()) && (!row.isGrow()) ? "" : String.valueOf(compSpan));
						}

						// sgxCount restarts at 0 for every row, so the n-th placed component of
						// each multi-component row joins size group n and matching columns get
						// equal widths across rows.
						if (!comp.isPlainPanel()) {
							if (comp_count > 1) {
								constraint = constraint + ", sgx group" + sgxCount;
							}
						}
						if ((propertyPanel) && (isLastCell)) {
							constraint = constraint + ", span";
						}

						if ((comp_count < 2) && (((isLastCell) && (((comp.getComponent() instanceof HtmlTextArea)) || ((comp.getComponent() instanceof ParamHtmlEditorPane))
								|| ((comp.getComponent() instanceof ParamHtmlLabel)))) || ((comp.getComponent() instanceof ParamTable)))) {
							constraint = constraint + ", span";
						}
						// A ParamTextField always takes the rest of its row and ends it.
						if ((comp.getComponent() instanceof ParamTextField)) {
							constraint = constraint + ", span, wrap";
						}

						sgxCount++;
						// In a LayeredParamPanel the special page and special cell are not added
						// themselves; one overlay pane per row takes their place.
						if (((this instanceof LayeredParamPanel)) && ((getSpecialPage() == comp.getComponent()) || (getSpecialCell() == comp.getComponent()))) {
							if (!addOverlay) {
								if (createOverlayPane() != null) {
									contentPanel.add(createOverlayPane(), constraint);
									addOverlay = true;
								}
							}
						} else {
							if ((contentPanel.getLayout() instanceof MigLayout)) {
								contentPanel.add(comp.getComponent(), constraint);
							}
						}
					} else if (((guiCommon instanceof HACGCGuiPage)) && (wizardMode)) {
						if ((guiCommon.getVisible()) && (guiCommon.getEnabled()) && (!guiCommon.getLocked())) {
							addToWizard();
						} else {
							removeFromWizard();
						}
					}
				}
			}

			if (row.isGrow()) {
				contentPanel.add(new TextPanel(), "span, growx, wrap");
			}
			rowIndex++;
		}
		// Scroll positions are put back only after every page has been re-added by this pass.
		syncScrollPositions();
		// sc becomes 1 for an IP view other than HACGC_LeftCanvas whose wizard, tab pane or
		// navigator holds no pages.
		int sc = 0;
		if (visible) {
			if (((this instanceof IpViewPanel)) && (!this.guiCommon.getName().equals("HACGC_LeftCanvas"))) {
				if (wizardMode) {
					if ((wizardDialog != null) && (wizardDialog.getPageList().getPageCount() == 0)) {
						sc = 1;
					}
				} else {
					if ((tabbedView != null) && (tabbedView.getTabCount() == 0)) {
						sc = 1;
					} else if ((navigator != null) && (navigator.getPageCount() == 0)) {
						sc = 1;
					}
				}
			}
			if (sc != 0) {
				if (centerScroll != null) {
					remove(centerScroll);
				}
				// The IP view scrolls its own content only when it hosts no pages.
				centerScroll = new JScrollPane(contentPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				add(centerScroll, "Center");
				revalidate();
			} else if (((this instanceof IpViewPanel)) || (contentPanel.getComponents().length != 0)) {
				add(contentPanel, "Center");
			}
		} else {
			add(contentPanel, "Center");
		}

		// Every element type except HACGCGuiPanel gets the 5-pixel side margins.
		if (!(getGuiCommon() instanceof HACGCGuiPanel)) {
			add(marginStruts[0], "West");
			add(marginStruts[1], "East");
		}
	}

	/**
	 * Acts only when the model flagged the tooltip as changed and clears the flag, so repeated
	 * calls do nothing until the next change; an empty tooltip removes it.
	 */
	@Override
	public void updateToolTip(HACGCJModel model) {
		if (getGuiCommon().isTooltipUpdated()) {
			String text = getGuiCommon().getTooltip();
			if (!StringUtils2.isEmpty(text)) {
				setToolTipText(text);
			} else {
				setToolTipText(null);
			}

			getGuiCommon().setTooltipUpdated(false);
		}
	}

	/**
	 * Reselects the remembered page in each host after a relayout. When the name is not found it
	 * falls back to the first wizard page or the first tab's title; with no tab pane and no
	 * navigator selectPage returns true and no fallback runs.
	 */
	public void updateTabTitles() {
		if ((wizardDialog != null) && (wizardDialog.getContentPanel() != null)) {
			if ((wizardDialog.getButtonPanel() != null) && (wizardDialog.getPageList() != null)) {
				PageList pageList = wizardDialog.getPageList();
				if ((!selectPage(firstPageName)) && (pageList.getSize() > 0)) {
					WizardPage page = (WizardPage) pageList.getPage(0);
					selectPage(page.getCustomizerPanel().getGuiCommon().getName());
				}
			}
		}
		if ((getTabs() != null) && (getTabs().getTabCount() > 0) && (!selectPage(selectedTabName))) {
			selectPage(getTabs().getTitleAt(0));
		}
		if ((navigator != null) && (navigator.getPageCount() > 0) && (!selectPage(selectedNavName))) {
			attachComponent(navigator.getPage(""));
		}
	}

	/**
	 * Hooks that do nothing here: no overlay is created, and since the special page and cell are
	 * null, no placed component matches them in layoutComponents.
	 */
	protected JLayeredPane createOverlayPane() {
		return null;
	}

	protected CustomizerPanel getSpecialPage() {
		return null;
	}

	protected CheckBoxEditor getSpecialCell() {
		return null;
	}

	protected void onPageAdded(CustomizerPanel panel) {
	}

	/**
	 * Runs on every model change unless updates are disabled. It first decides whether a refresh
	 * is needed, then adjusts wizard mode for data roots or rescues the IP Symbol page for the
	 * left canvas, applies the page, group or panel state, relays out, puts the IP Symbol page
	 * back, and marks a tab with an error.
	 */
	@Override
	public void update(HACGCJModel model) {
		if (!updatesEnabled) {
			return;
		}
		// Reset on both exits below; while set, the scroll listeners leave the saved positions
		// alone.
		updating = true;
		// Computed first because it consumes the one-shot refresh flag and gates almost every step
		// that follows.
		refreshNeeded = isPageRefreshNeeded();
		wizardMode = model.getCustomizer().getGuiData().isWizardMode();
		PinoutPanel pinoutView = null;
		if ((!guiCommon.getName().equals("HACGC_LeftCanvas")) && ((guiCommon instanceof HACGCGuiData)) && (refreshNeeded)) {
			// Entering wizard mode for the first time builds the dialog, then swaps the tab pane
			// or navigator in contentPanel for the wizard's content and its button panel docked at
			// the bottom.
			if ((wizardMode) && (wizardDialog == null)) {
				setWizardMode(wizardMode);
				if ((wizardDialog != null) && (wizardDialog.getContentPanel() != null)) {
					if (wizardDialog.getButtonPanel() != null) {
						contentPanel.remove(wizardDialog.getContentPanel());
						contentPanel.remove(wizardDialog.getButtonPanel());
						if (tabbedView != null) {
							contentPanel.remove(tabbedView);
						} else if (navigator != null) {
							contentPanel.remove(navigator);
						}
						if ((contentPanel.getLayout() instanceof MigLayout)) {
							contentPanel.add(wizardDialog.getContentPanel(), "span, growx, growy");
							contentPanel.add(wizardDialog.getButtonPanel(), "span, dock south");
						}
						if ((tabbedView != null) && (tabbedView.getTabCount() != 0)) {
							tabbedView.removeAll();
						}
						if ((navigator != null) && (navigator.getPageCount() != 0)) {
							navigator.rebuild();
						}
						contentPanel.revalidate();
					}
				}
			} else if ((wizardDialog != null) && (wizardDialog.getPageList() != null) && (wizardDialog.getPageList().getPageCount() != 0)) {
				if (!wizardMode) {
					if (((tabbedView != null) && (tabbedView.getTabCount() == 0))
							|| ((navigator != null) && (navigator.getPageCount() == 0))) {
						setWizardMode(wizardMode);
					}
				} else {
					WizardPage page = (WizardPage) wizardDialog.getCurrentPage();
					if (page != null) {
						page.getCustomizerPanel().updatePageIndicator(true);
					}
				}
			}
		} else if (((guiCommon.getName().equals("HACGC_LeftCanvas")) && ((guiCommon instanceof HACGCGuiData)) && (model.getCustomizer().getGuiData().isIpSymbolVisible()))) {
			if ((tabbedView != null) && (tabbedView.getTabCount() != 0)) {
				Component component = tabbedView.getComponentAt(0);
				if ((component instanceof PinoutPanel)) {
					pinoutView = (PinoutPanel) component;
				}
			} else if ((navigator != null) && (navigator.getPageCount() != 0)) {
				JComponent component = navigator.getPage("IP Symbol");
				if ((component instanceof JScrollPane)) {
					JScrollPane scrollPane = (JScrollPane) component;
					if (scrollPane != null) {
						JViewport viewPort = (JViewport) scrollPane.getComponent(0);
						if ((viewPort.getView() instanceof PinoutPanel)) {
							pinoutView = (PinoutPanel) viewPort.getView();
						}
					}
				}
			}
		}

		JComponent component = null;
		// A page outside wizard mode is attached to or detached from the parent's host by its
		// visible flag and enabled or disabled by enabled and not locked; this applies only when
		// that host already sits in a JPanel.
		if (((guiCommon instanceof HACGCGuiPage)) && (!this.wizardMode)) {
			component = getTabbedPane();
			if (component == null) {
				component = getNavigatorPane();
			}
			if ((component != null) && ((component.getParent() instanceof JPanel))) {
				if (guiCommon.getVisible()) {
					attachComponent(component);
				} else {
					detachComponent(component);
				}
				if ((guiCommon.getEnabled()) && (!guiCommon.getLocked())) {
					showPage(component);
				} else {
					hidePage(component);
				}
			}
		} else if ((guiCommon instanceof HACGCGuiPage)) {
			if ((guiCommon.getVisible()) && (guiCommon.getEnabled()) && (!guiCommon.getLocked())) {
				addToWizard();
			} else {
				removeFromWizard();
			}
		} else if ((guiCommon instanceof HACGCGuiGroup) || (guiCommon instanceof HACGCGuiPanel)) {
			if (guiCommon.getVisible()) {
				setVisible(true);
			} else {
				setVisible(false);
			}
			if (guiCommon.getEnabled()) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
		// Skipping the relayout when no refresh is needed leaves the current grid and pages as
		// they are.
		if (refreshNeeded) {
			layoutComponents(contentPanel);
		}
		if (((guiCommon.getName().equals("HACGC_LeftCanvas")) && ((guiCommon instanceof HACGCGuiData)))) {
			if ((pinoutView != null) && (model.getCustomizer().getGuiData().isIpSymbolVisible())) {
				if (tabbedView != null) {
					tabbedView.insertResourceTab("IP Symbol", null, pinoutView, 0,
							PAResource.HACGCBasePanel_IP_SYMBOL);
					if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
						tabbedView.setTabComponentAt(0, createTabHeader(tabbedView, false, "IP Symbol", 0));
					}
					// When IP Symbol is the only tab, no page has added the host to contentPanel
					// yet, so it is added here.
					if (tabbedView.getTabCount() == 1) {
						contentPanel.revalidate();
						contentPanel.add(tabbedView, "span, growx, growy");
					}
				} else if (navigator != null) {
					navigator.insertPage("IP Symbol", new JScrollPane(pinoutView), 0);
					if (navigator.getPageCount() == 1) {
						contentPanel.revalidate();
						contentPanel.add(navigator, "span, growx, growy");
					}
				}
			}
			onLeftCanvasUpdated();
		}
		if ((this instanceof CustomizerPanel)) {

			// The list is read as a page name followed by its message; only the first pair is
			// used. The matching tab turns red with the message added to its tooltip, and the
			// method returns early after reselecting.
			StringList errorPages = customizerModel.getCustomizer().getGuiData().getInvalidPageAndErrorMessage();
			Iterator iter = errorPages.iterator();
			if (!customizerModel.getCustomizer().getGuiData().isWizardMode()) {
				if (!errorPages.isEmpty()) {
					String pageName = (String) iter.next();
					if (tabbedView != null) {
						for (int i = 0; i < tabbedView.getTabCount(); i++) {
							Component component1 = tabbedView.getComponentAt(i);
							if ((component1 != null) && ((component1 instanceof JScrollPane))) {
								JPanel contentPanel = (JPanel) ((JViewport) ((JScrollPane) component1).getComponent(0)).getView();
								if (((CustomizerPanel) contentPanel.getComponent(0)).getGuiCommon().getName().equals(pageName)) {
									String pageTitle = DialogUtils.appendErrorMessage(tabbedView.getToolTipTextAt(i), (String) iter.next());

									tabbedView.setToolTipTextAt(i, "<html> " + pageTitle + " </html>");
									tabbedView.setForegroundAt(i, Color.RED);
									updateTabTitles();
									updating = false;
									return;
								}
							}
						}
					}
				} else {
					// With no errors every tab's title goes back to black.
					if (tabbedView != null) {
						for (int i = 0; i < tabbedView.getTabCount(); i++) {
							tabbedView.setForegroundAt(i, Color.black);
						}
					}
				}
			}
		}
		updateTabTitles();
		updating = false;
	}

	private void hidePage(JComponent component) {
		if ((component instanceof ParamTabbedPane)) {
			disableTab((ParamTabbedPane) component);
		} else if ((component instanceof NavigatorPanel)) {
			disableNavigator((NavigatorPanel) component);
		}
	}

	private void disableNavigator(NavigatorPanel component) {
	}

	/**
	 * Disables this panel's tab in the parent's tab pane, found through its scroll pane; nothing
	 * happens before an order index is set or when the pane is not a tab.
	 */
	private void disableTab(ParamTabbedPane component) {
		if (getOrderIndex() > -1) {
			int index = component.indexOfComponent(getScrollPane());
			if (index > -1) {
				component.setEnabledAt(index, false);
			}
		}
	}

	private void showPage(JComponent component) {
		if ((component instanceof ParamTabbedPane)) {
			enableTab((ParamTabbedPane) component);
		} else if ((component instanceof NavigatorPanel)) {
			enableNavigator((NavigatorPanel) component);
		}
	}

	private void enableNavigator(NavigatorPanel component) {
	}

	private void enableTab(ParamTabbedPane component) {
		if (getOrderIndex() > -1) {
			int index = component.indexOfComponent(getScrollPane());
			if (index > -1) {
				component.setEnabledAt(index, true);
			}
		}
	}

	private JTabbedPane getTabbedPane() {
		return wizardTabs;
	}

	private NavigatorPanel getNavigatorPane() {
		return pageNavigator;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void onPageSelected(String pageName) {
	}

	/**
	 * Only records which page is selected, for updateTabTitles; it does not change the selection
	 * and expects the scroll pane and TextPanel shape built by wrapPage.
	 */
	public void selectTab(int index) {
		Component component = getTabs().getComponentAt(index);
		if ((component != null) && ((component instanceof JScrollPane))) {
			JPanel contentPanel = (JPanel) ((JViewport) ((JScrollPane) component).getComponent(0)).getView();
			CustomizerPanel panel = (CustomizerPanel) contentPanel.getComponent(0);
			selectedTabName = panel.getGuiCommon().getName();
		}
	}

	public void setNavName(String name) {
		selectedNavName = name;
	}

	/**
	 * The vertical bar's listener passes false and so fills slot 1, which restoreScroll applies to
	 * the vertical bar.
	 */
	public void setScrollModel(BoundedRangeModel model, boolean vertical) {
		if (vertical)
			scrollModels[0] = model;
		else
			scrollModels[1] = model;
	}

	public BoundedRangeModel[] getScrollModels() {
		return scrollModels;
	}

	/**
	 * Creates the tab pane once; later calls keep the existing one. Its listener rebuilds the tab
	 * headers on each selection change when tabs sit left or right.
	 */
	public void createTabs(TextPanel contentPanel) {
		if (tabbedView == null) {
			tabbedView = new ParamTabbedPane(this);
			tabbedView.setHideOneTab(true);
			tabbedView.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					ParamTabbedPane tabPane = (ParamTabbedPane) e.getSource();
					int selectedIndex = tabPane.getSelectedIndex();
					// Selection changes during a gui update or with an out-of-range index are
					// ignored.
					if ((getCustomizerModel().getCustomizer().isguiUpdateinProgress()) || (selectedIndex <= -1) || (selectedIndex >= tabPane.getTabCount())) {
						return;
					}

					tabPane.selectTab(selectedIndex);

					// Top and bottom tabs keep their standard headers; only left and right
					// placement uses the custom headers.
					if ((getPlacementGui().isTabPlacementTop()) || (getPlacementGui().isTabPlacementBottom())) {
						return;
					}

					boolean found = false;

					boolean ForIPSymbol = false;
					for (int i = 0; i < tabPane.getTabCount(); i++) {
						Component component = tabPane.getComponentAt(i);
						if ((component != null) && ((component instanceof JScrollPane))) {
							TextPanel contentPanel = (TextPanel) ((JViewport) ((JScrollPane) component).getComponent(0)).getView();
							if (contentPanel.getComponentCount() != 0) {
								// Only pages whose panel class is exactly
								// ui.data.coregen.xpegua.HACGCBasePanel get a header here; the
								// selected one is drawn active and the others as clickable labels.
								if (contentPanel.getComponent(0).getClass().getName().equals("ui.data.coregen.xpegua.HACGCBasePanel")) {
									CustomizerPanel customizerPanel = (CustomizerPanel) contentPanel.getComponent(0);
									String title = customizerPanel.getGuiCommon().getDisplayName();
									if (i == selectedIndex) {
										found = true;
										tabPane.setTabComponentAt(i, createTabHeader(tabPane, true, title, i));
									} else {
										tabPane.setTabComponentAt(i, createTabHeader(tabPane, false, title, i));
									}
								}
							}
						} else if ((component instanceof PinoutPanel)) {
							tabPane.setTabComponentAt(i, createTabHeader(tabPane, false, "IP Symbol", i));
							ForIPSymbol = true;
						}
					}
					// When no page tab matched the selection but an IP Symbol tab exists, tab 0 is
					// drawn active, because update inserts that tab at 0.
					if ((!found) && (ForIPSymbol)) {
						tabPane.setTabComponentAt(0, createTabHeader(tabPane, true, "IP Symbol", 0));
					}
				}
			});
		}
	}

	private NavigatorPanel createNavigator() {
		return new NavigatorPanel(this, customizerModel);
	}

	/**
	 * Tab placement is read from the parent element, or from this element when it is the root.
	 */
	public HACGCGuiCommon getPlacementGui() {
		if (getGuiCommon().getParent() == null) {
			return getGuiCommon();
		}

		return getGuiCommon().getParent();
	}

	public void onLeftCanvasUpdated() {
	}

	/**
	 * Adds one child page. Outside wizard mode it goes into a scroll pane in the tab pane or
	 * navigator; in wizard mode it becomes a wizard page. Either way the child is then updated
	 * from the model. The mode is reread from the IP view and overrides the field.
	 */
	public void addPage(TextPanel container, String name, final CustomizerPanel child) {
		this.wizardMode = this.guiCommon.getIPView().isWizardMode();
		if (!this.wizardMode) {
			if ((this instanceof IpViewPanel)) {
				registerComponent(name, child);
			}
			// The host and wizard parts are removed first and re-added below, so they end up once,
			// after the grid rows.
			if (tabbedView != null) {
				contentPanel.remove(tabbedView);
			}
			if (navigator != null) {
				contentPanel.remove(navigator);
			}
			if ((wizardDialog != null) && (wizardDialog.getContentPanel() != null)) {
				contentPanel.remove(wizardDialog.getContentPanel());
			}
			if ((wizardDialog != null) && (wizardDialog.getButtonPanel() != null)) {
				contentPanel.remove(wizardDialog.getButtonPanel());
			}
			contentPanel.revalidate();
			// 20 and 30 are the as-needed vertical and horizontal scroll bar policies; the
			// vertical unit increment is 20 pixels.
			JScrollPane scrollPane = new JScrollPane(wrapPage(name, child), 20, 30);
			scrollPane.getVerticalScrollBar().setUnitIncrement(20);
			scrollPane.setBorder(ComponentUtils.createEmptyBorder());
			child.setScrollPane(scrollPane);
			// Each scroll copies the bar's model into a new DefaultBoundedRangeModel, so the
			// child's snapshot stays fixed while the live bar moves.
			scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					BoundedRangeModel mdl = child.getScrollPane().getVerticalScrollBar().getModel();
					DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(mdl.getValue(), mdl.getExtent(), mdl.getMinimum(),
							mdl.getMaximum());
					if (!CustomizerPanel.updating) {
						child.setScrollModel(model, false);
					}
				}
			});
			scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					BoundedRangeModel mdl = child.getScrollPane().getHorizontalScrollBar().getModel();
					DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(mdl.getValue(), mdl.getExtent(), mdl.getMinimum(),
							mdl.getMaximum());
					if (!CustomizerPanel.updating) {
						child.setScrollModel(model, true);
					}
				}
			});
			// Only a MigLayout container with a pending refresh receives the page.
			if ((container.getLayout() instanceof MigLayout)) {
				if (refreshNeeded) {
					// Pages that contain a SelectableSvgCanvas are handed to the navigator as the
					// bare panel, other pages as the scroll pane; a non-empty group node files
					// them under that group.
					ArrayList comps = ComponentFinder.findComponents(child, SelectableSvgCanvas.class);

					if (isNavigator()) {
						contentPanel.add(navigator, "span, growx, growy");
						if (StringUtils2.isNotEmpty(child.getGroupNode())) {
							if (comps.size() > 0)
								navigator.addPanelUnder(child.getGuiCommon().toString(), child.getGroupNode(), child);
							else
								navigator.addPageUnder(child.getGuiCommon().toString(), child.getGroupNode(), scrollPane);
						} else if (comps.size() > 0)
							navigator.addPanel(child.getGuiCommon().toString(), child);
						else {
							navigator.addPage(child.getGuiCommon().toString(), scrollPane);
						}

						child.setPageNavigator(navigator);
					} else {
						contentPanel.add(tabbedView, "span, growx, growy");
						// The insert position is nextTabIndex clamped to the tab count: with 2
						// tabs and nextTabIndex 5 the page is appended at 2.
						int index = tabbedView.getTabCount() < nextTabIndex ? tabbedView.getTabCount() : nextTabIndex;
						String tooltip = getGuiCommon().getTooltip();
						tabbedView.insertTab(name, null, scrollPane, tooltip, index);

						if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
							String title = child.getGuiCommon().getDisplayName();
							tabbedView.setTabComponentAt(index, createTabHeader(tabbedView, false, title, index));
						}
						child.setTabsPane(tabbedView);
					}
					// A tab-hosted child has no parent wizard, but it still gets its wizard page.
					child.setParentWizard(null);
					child.setWizardPage(createWizardPage(name, child, this));
					// The order index is assigned only once, so a page moved between tabs and
					// wizard keeps its place: the first page gets 0, the next 1.
					if (child.getOrderIndex() == -1) {
						child.setOrderIndex(nextTabIndex++);
					}
				}
			}
		} else {
			// The dialog is created on demand with the same button panel label that
			// updatePageIndicator depends on.
			if (wizardDialog == null) {
				wizardDialog = new WizardDialog() {
					@Override
					public ButtonPanel createButtonPanel() {
						ButtonPanel buttonPanel = super.createButtonPanel();
						buttonPanel.add(new RecordableLabel(), 0);
						return buttonPanel;
					}
				};
			}
			PageList pageList = wizardDialog.getPageList();
			if (pageList == null) {
				pageList = new PageList();
			} else {
				pageList = wizardDialog.getPageList();
			}
			// A page whose name is already a full title in the list is skipped, and this return
			// also skips the child update.
			if (pageList.getPageByFullTitle(name) != null) {
				return;
			}
			WizardPage wizardPage = createWizardPage(name, child, this);
			child.setParentWizard(wizardDialog);
			child.setTabsPane(tabbedView);
			child.setPageNavigator(navigator);
			child.setWizardPage(wizardPage);
			// An existing scroll pane is reused, and its view's content is replaced by the page
			// with its header.
			if (child.getScrollPane() == null) {
				child.setScrollPane(new JScrollPane(wrapPageWithHeader(name, child), 20, 30));
			} else {
				TextPanel panel = (TextPanel) ((JViewport) child.getScrollPane().getComponent(0)).getView();
				panel.removeAll();
				panel.add(wrapPageWithHeader(name, child));
			}

			if (child.getOrderIndex() == -1) {
				child.setOrderIndex(nextTabIndex++);
			}
			// After appending, the wizard's content and button panels are taken out of
			// contentPanel and added again below, so they appear once.
			pageList.append(wizardPage);
			wizardDialog.setPageList(pageList);
			wizardDialog.pack();
			wizardDialog.setResizable(true);
			wizardDialog.validate();
			contentPanel.revalidate();
			if (wizardDialog.getContentPanel() != null) {
				contentPanel.remove(wizardDialog.getContentPanel());
			}
			if (wizardDialog.getButtonPanel() != null) {
				contentPanel.remove(wizardDialog.getButtonPanel());
			}
			int width = 0;
			int height = 0;
			// The content's preferred size is the larger of the wizard's content and this page.
			if (wizardDialog.getContentPanel() != null) {
				width = wizardDialog.getContentPanel().getPreferredSize().width;
				height = wizardDialog.getContentPanel().getPreferredSize().height;
				if (width < wizardPage.getPreferredSize().width) {
					width = wizardPage.getPreferredSize().width;
				}
				if (height < wizardPage.getPreferredSize().height) {
					height = wizardPage.getPreferredSize().height;
				}
				wizardDialog.getContentPanel().setPreferredSize(new Dimension(width, height));
				contentPanel.add(wizardDialog.getContentPanel(), "span, growx, growy ");
				contentPanel.add(wizardDialog.getButtonPanel(), "span, dock south");
			}
		}
		// Both branches that do not return refresh the new child from the model.
		child.update(getCustomizerModel());
	}

	private void syncScrollPositions() {
		if (tabbedView != null) {
			for (int i = 0; i < tabbedView.getTabCount(); i++) {
				Component component = tabbedView.getComponentAt(i);
				tabbedView.getTitleAt(i);
				if ((component instanceof JScrollPane)) {
					restoreScroll((JScrollPane) component);
				}
			}
		} else if (navigator != null) {
			for (JScrollPane page : navigator.getPages()) {
				restoreScroll(page);
			}
		}
	}

	/**
	 * Each bar keeps its current maximum, so only value, extent and minimum come from the
	 * snapshot; panes whose view does not start with a CustomizerPanel are left alone.
	 */
	private void restoreScroll(JScrollPane pane) {
		TextPanel contentPanel = (TextPanel) ((JViewport) pane.getComponent(0)).getView();
		if ((contentPanel == null) || (contentPanel.getComponentCount() == 0)
				|| (!(contentPanel.getComponent(0) instanceof CustomizerPanel))) {
			return;
		}
		CustomizerPanel panel = (CustomizerPanel) contentPanel.getComponent(0);
		if (panel.getScrollPane() != null) {
			if (panel.getScrollModels()[0] != null) {
				BoundedRangeModel model = panel.getScrollModels()[0];
				pane.getHorizontalScrollBar().setValues(model.getValue(), model.getExtent(), model.getMinimum(),
						pane.getHorizontalScrollBar().getMaximum());
			}
			if (panel.getScrollModels()[1] != null) {
				BoundedRangeModel model = panel.getScrollModels()[1];
				pane.getVerticalScrollBar().setValues(model.getValue(), model.getExtent(), model.getMinimum(),
						pane.getVerticalScrollBar().getMaximum());
			}
		}
	}

	public void setParentWizard(WizardDialog parentWizard) {
		this.parentWizard = parentWizard;
	}

	public WizardDialog getParentWizard() {
		return parentWizard;
	}

	private WizardPage getWizardPage() {
		return wizardPage;
	}

	public void setWizardPage(WizardPage wizardPage) {
		this.wizardPage = wizardPage;
	}

	private WizardPage createWizardPage(String name, CustomizerPanel panel, CustomizerPanel parent) {
		return new WizardPage(name, panel, parent);
	}

	/**
	 * Surrounds the page with 5-pixel struts on every side; the name lets the page be found later.
	 */
	protected TextPanel wrapPage(String name, CustomizerPanel panel) {
		TextPanel wrapped = new TextPanel(new BorderLayout());
		wrapped.add(panel, "Center");
		wrapped.add(Box.createHorizontalStrut(5), "West");
		wrapped.add(Box.createHorizontalStrut(5), "East");
		wrapped.add(Box.createVerticalStrut(5), "North");
		wrapped.add(Box.createVerticalStrut(5), "South");

		wrapped.setName(name);
		return wrapped;
	}

	/**
	 * Puts the display name as a centred heading above the page; the page sits in the North area,
	 * so it keeps its preferred height instead of stretching.
	 */
	protected TextPanel wrapPageWithHeader(String name, CustomizerPanel panel) {
		TextPanel wrapped = new TextPanel(new BorderLayout());
		TextPanel header = new TextPanel();
		header.setLayout(new BorderLayout());
		RecordableLabel l = new RecordableLabel(
				"<html><H3 align=centre>" + panel.getGuiCommon().getDisplayName() + "</H3></html>");
		header.add(l, "North");
		l.setHorizontalAlignment(SwingConstants.CENTER);
		header.add(panel, "South");
		wrapped.add(header, "North");
		wrapped.add(Box.createHorizontalStrut(5), "West");
		wrapped.add(Box.createHorizontalStrut(5), "East");
		wrapped.add(Box.createVerticalStrut(5), "South");

		wrapped.setName(name);
		return wrapped;
	}

	/**
	 * One-based: the page at index 1 of 4 shows " Page 2 of 4". During a gui update it is skipped
	 * unless noFilter is set; it needs the label at index 0 of the button panel.
	 */
	public void updatePageIndicator(boolean noFilter) {
		WizardDialog wiz = getParentWizard();
		if ((wiz != null) && ((!getCustomizerModel().getCustomizer().isguiUpdateinProgress()) || (noFilter))) {
			String pageIndicator = " Page " + (wiz.getPageList().getPageIndexByFullTitle(getWizardPage().getTitle()) + 1)
					+ " of " + wiz.getPageList().getPageCount();
			RecordableLabel lbl = (RecordableLabel) wiz.getButtonPanel().getComponent(0);
			lbl.setText(pageIndicator);
		}
	}

	/**
	 * A wizard page that wraps one child panel; its name follows the panel's name, and parentPanel
	 * is told when it is selected.
	 */
	public static class WizardPage extends WizardPage2 {
		private CustomizerPanel customizerPanel;
		private CustomizerPanel parentPanel;

		public WizardPage(String name, CustomizerPanel panel, CustomizerPanel parent) {
			super(name);
			this.customizerPanel = panel;
			this.parentPanel = parent;
		}

		@Override
		public String getName() {
			return customizerPanel != null ? customizerPanel.getName() : super.getName();
		}

		public CustomizerPanel getCustomizerPanel() {
			return customizerPanel;
		}

		/**
		 * Drops the panel's border and builds its scroll pane only when none exists, so pages
		 * created by addPage keep theirs.
		 */
		public JComponent createWizardContent() {
			customizerPanel.setBorder(null);

			if (customizerPanel.getScrollPane() == null) {
				customizerPanel
						.setScrollPane(new JScrollPane(customizerPanel.wrapPageWithHeader(getName(), customizerPanel), 20, 30));
			}
			return customizerPanel.getScrollPane();
		}

		/**
		 * Fires the two codes for FINISH and CANCEL, then selects this page and updates the
		 * indicator. BACK gets a different code on the first page and NEXT a different pair on
		 * every page but the last; the parent hears about the selection only outside a gui update.
		 */
		@Override
		public void setupWizardButtons() {
			fireButtonEvent(3300, "FINISH");
			fireButtonEvent(3300, "CANCEL");
			int pageIndex = getOwner().getPageList().getPageIndexByFullTitle(getTitle());
			customizerPanel.updatePageIndicator(false);
			WizardPage page = (WizardPage) getOwner().getPageList().getPage(pageIndex);
			getOwner().getPageList().setSelectedItem(page);
			if (!parentPanel.getCustomizerModel().getCustomizer().isguiUpdateinProgress()) {
				parentPanel.onPageSelected(page.getTitle());
			}
			if (pageIndex == 0) {
				fireButtonEvent(3302, "BACK");
			} else {
				fireButtonEvent(3301, "BACK");
			}
			if (pageIndex == getOwner().getPageList().getPageCount() - 1) {
				fireButtonEvent(3302, "NEXT");
			} else {
				fireButtonEvent(3301, "NEXT");
				fireButtonEvent(3307, "NEXT");
			}
		}
	}

	private void setTabsPane(JideTabbedPane wizardTabs) {
		this.wizardTabs = wizardTabs;
	}

	private void setPageNavigator(NavigatorPanel pageNavigator) {
		this.pageNavigator = pageNavigator;
	}

	/**
	 * Removes this page from the parent's tab pane or navigator; for the navigator only
	 * HACGCGuiPage elements are removed.
	 */
	private void detachComponent(JComponent component) {
		if ((component instanceof ParamTabbedPane)) {
			removeTabContent((ParamTabbedPane) component);
		} else if ((component instanceof NavigatorPanel)) {
			refreshNavigatorGroup((NavigatorPanel) component);
		}
	}

	private void refreshNavigatorGroup(NavigatorPanel component) {
		if ((getGuiCommon() instanceof HACGCGuiPage)) {
			component.removePage(getGuiCommon().toString(), ((HACGCGuiPage) getGuiCommon()).getGroupNode());
		}
	}

	private void removeTabContent(ParamTabbedPane component) {
		if (getOrderIndex() > -1) {
			component.remove(getScrollPane());
		}
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Returns true at once when there is no host. In wizard mode it makes each page current in
	 * turn until the name matches, so a failed search leaves the last page current and returns
	 * false. With tabs it returns whether a tab matched; otherwise it asks the navigator.
	 */
	public boolean selectPage(String pageName) {
		if ((this.tabbedView == null) && (this.navigator == null)) {
			return true;
		}
		if (customizerModel.getCustomizer().getGuiData().isWizardMode() && (wizardDialog != null)) {
			PageList pageList = wizardDialog.getPageList();
			if ((pageList != null) && (pageList.getPageCount() > 0)) {
				CustomizerPanel panel = null;
				JScrollPane pane = null;
				for (int i = 0; i < pageList.getPageCount(); i++) {
					WizardPage wizardPage = (WizardPage) pageList.getPage(i);
					panel = wizardPage.getCustomizerPanel();
					wizardDialog.setCurrentPage(panel.getGuiCommon().getName());
					wizardDialog.setPageList(pageList);
					pageList.setCurrentPage(pageList.getPage(i));
					panel.updatePageIndicator(true);
					if (panel.getGuiCommon().getName().equals(pageName))
						return true;
				}
			}
		} else {
			boolean foundTab = false;
			boolean foundIpSymbol = false;
			if (tabbedView != null) {
				for (int i = 0; i < tabbedView.getTabCount(); i++) {
					Component component = tabbedView.getComponentAt(i);
					if ((component != null) && ((component instanceof JScrollPane))) {
						// Tabs are matched by the page's gui name, and left or right headers are
						// rebuilt so only the match looks active.
						TextPanel contentPanel = (TextPanel) ((JViewport) ((JScrollPane) component).getComponent(0)).getView();
						if ((contentPanel.getComponent(0) instanceof CustomizerPanel)) {
							CustomizerPanel panel = (CustomizerPanel) contentPanel.getComponent(0);
							if (panel.getGuiCommon().getName().equals(pageName)) {
								tabbedView.setSelectedIndex(i);
								foundTab = true;
								if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
									String title = panel.getGuiCommon().getDisplayName();
									tabbedView.setTabComponentAt(i, createTabHeader(tabbedView, true, title, i));
								}
							} else if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
								String title = panel.getGuiCommon().getDisplayName();
								tabbedView.setTabComponentAt(i, createTabHeader(tabbedView, false, title, i));
							}
						}
					} else if ((component instanceof PinoutPanel)) {
						if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
							tabbedView.setTabComponentAt(i, createTabHeader(tabbedView, false, "IP Symbol", i));
						}
						foundIpSymbol = true;
					}

				}

				if ((!foundTab) && (foundIpSymbol)
						&& ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight()))) {
					tabbedView.setTabComponentAt(0, createTabHeader(tabbedView, true, "IP Symbol", 0));
				}

				return foundTab;
			}
			if ((navigator != null) && (navigator.hasPage(pageName))) {
				navigator.selectPage(pageName);
				return true;
			}
		}
		return false;
	}

	public void attachComponent(JComponent pageComponent) {
		if ((pageComponent instanceof ParamTabbedPane)) {
			addTab((ParamTabbedPane) pageComponent);
		} else if ((pageComponent instanceof NavigatorPanel)) {
			ignoreNavigator((NavigatorPanel) pageComponent);
		}
	}

	private void ignoreNavigator(NavigatorPanel pageComponent) {
	}

	/**
	 * Does nothing when the pane already holds this panel or before an order index is set; a
	 * missing scroll pane tab is appended with an active header, and an existing one gets its
	 * title and tooltip refreshed.
	 */
	private void addTab(ParamTabbedPane pageComponent) {
		if (pageComponent.indexOfComponent(this) > -1) {
			return;
		}
		if (getOrderIndex() > -1) {
			int index = pageComponent.getTabCount();
			boolean matchIndex = false;
			if (getGuiCommon().getIPView().getParent() != null) {
				matchIndex = true;
			}
			int nextTabIndex = 0;
			JScrollPane scrollPane = getScrollPane();
			int verticalPos = scrollPane.getVerticalScrollBar().getValue();
			int horizontalPos = scrollPane.getHorizontalScrollBar().getValue();
			scrollPane.getHorizontalScrollBar().setValue(horizontalPos);
			scrollPane.getVerticalScrollBar().setValue(verticalPos);
			int pos = pageComponent.indexOfComponent(scrollPane);
			if (pos == -1) {
				pageComponent.insertTab(getGuiCommon().getDisplayName(), null, scrollPane, getGuiCommon().getTooltip(), index);

				if ((getPlacementGui().isTabPlacementLeft()) || (getPlacementGui().isTabPlacementRight())) {
					pageComponent.setTabComponentAt(index,
							createTabHeader(pageComponent, true, getGuiCommon().getDisplayName(), index));
				}
			} else {
				pageComponent.setTitleAt(pos, getGuiCommon().getDisplayName());
				String tooltip = getGuiCommon().getTooltip();
				if (!StringUtils2.isEmpty(tooltip)) {
					pageComponent.setToolTipTextAt(pos, tooltip);
				} else {
					pageComponent.setToolTipTextAt(pos, null);
				}
			}
		}
	}

	/**
	 * Builds a tab header inset by the pane's tab insets. The active one is a plain HTML label,
	 * bold when the pane bolds the active tab. An inactive one is underlined, turns plain on
	 * hover, and on click selects the tab index captured here and notifies the panel's listeners
	 * with the text.
	 */
	public JPanel createTabHeader(JideTabbedPane tabbedPane, boolean isTabTopPlacement, String text,
			int tabIndex) {
		JPanel tabHeader = new TextPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		tabHeader.setOpaque(false);

		if (tabbedPane == null) {
			return tabHeader;
		}
		Insets insets = tabbedPane.getTabInsets();
		if (insets != null) {
			tabHeader.setBorder(ComponentUtils.createEmptyInsetsBorder(5, insets.left, 5, insets.right));
		}
		if (isTabTopPlacement) {
			String lbl = "<html>";
			if (tabbedPane.isBoldActiveTab()) {
				lbl = lbl + "<b>";
			}
			lbl = lbl + text + "</html>";
			tabHeader.add(new RecordableLabel(lbl));
		} else {
			final String lbl1 = "<html><u>" + text + "</u></html>";
			final String lbl2 = text;
			final RecordableLabel f_rm = new RecordableLabel(lbl1);
			f_rm.setRecordable(true);
			f_rm.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 7));
			f_rm.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					f_rm.setText(lbl2);
				}

				public void mouseExited(MouseEvent e) {
					f_rm.setText(lbl1);
				}

				public void mouseReleased(MouseEvent e) {
					tabbedPane.setSelectedIndex(tabIndex);

					notifyListeners(text);

				}
			});
			tabHeader.add(f_rm);
		}

		return tabHeader;
	}

	/**
	 * Removes the page whose full title equals this element's name and repacks the wizard; nothing
	 * happens without a parent wizard or a matching page.
	 */
	public void removeFromWizard() {
		WizardDialog wiz = getParentWizard();
		if (wiz == null) {
			return;
		}
		PageList pageList = wiz.getPageList();
		if ((pageList != null) && (pageList.getPageCount() > 0)) {
			AbstractDialogPage page = pageList.getPageByFullTitle(getGuiCommon().getName());
			if (page != null) {
				pageList.remove(page);
				wiz.setPageList(pageList);
				wiz.pack();
				wiz.setResizable(true);
			}
		}
	}

	/**
	 * Puts this page back at its place in the parent wizard, if it is missing. It walks back from
	 * its order index to the nearest earlier page that is visible and has a smaller order index
	 * and inserts after it, otherwise at the front. With order 3 and two pages listed, position 2
	 * is skipped and page 1 is tried first.
	 */
	public void addToWizard() {
		if (getOrderIndex() > -1) {
			WizardDialog wiz = getParentWizard();
			if (wiz == null) {
				return;
			}
			PageList pageList = wiz.getPageList();
			if (pageList != null) {
				AbstractDialogPage res = pageList.getPageByFullTitle(getGuiCommon().getName());
				if (res == null) {
					int pageOrderIndex = getOrderIndex();
					WizardPage newPage = null;
					CustomizerPanel previousPanel = null;
					if (pageOrderIndex != -1) {
						for (int panelIndex = pageOrderIndex; panelIndex > 0; panelIndex--) {
							if (panelIndex - 1 < pageList.getPageCount()) {
								newPage = (WizardPage) pageList.getPage(panelIndex - 1);
								previousPanel = newPage.getCustomizerPanel();
								if ((previousPanel.getGuiCommon().getVisible())
										&& (previousPanel.getOrderIndex() < getOrderIndex())) {
									break;
								}
								previousPanel = null;
							}
						}
						if (previousPanel != null)
							pageList.insertAfter(getWizardPage(), previousPanel.getGuiCommon().getName());
						else {
							pageList.insertElementAt(getWizardPage(), 0);
						}

						wiz.setPageList(pageList);
						wiz.pack();
						wiz.setResizable(true);
						wiz.validate();
					}
				}
				// Runs even when the page was already listed, so the size and buttons are
				// recalculated either way.
				refreshWizardSize(wiz);
			}
		}
	}

	/**
	 * Grows the content's preferred size to the widest and tallest page, then reruns the current
	 * page's button setup so the indicator and buttons match the new page list.
	 */
	public void refreshWizardSize(WizardDialog wiz) {
		PageList pageList = wiz.getPageList();
		int width = wiz.getContentPanel().getPreferredSize().width;
		int height = wiz.getContentPanel().getPreferredSize().height;

		if ((pageList != null) && (pageList.getPageCount() > 0)) {
			for (int i = 0; i < pageList.getPageCount(); i++) {
				WizardPage page = (WizardPage) pageList.getPage(i);
				CustomizerPanel custPanel = page.getCustomizerPanel();
				if (width < custPanel.getPreferredSize().width) {
					width = custPanel.getPreferredSize().width;
				}
				if (height < custPanel.getPreferredSize().height) {
					height = custPanel.getPreferredSize().height;
				}
			}
			WizardPage page = (WizardPage) pageList.getCurrentPage();
			if (page != null)
				page.setupWizardButtons();
		}
		wiz.getContentPanel().setPreferredSize(new Dimension(width, height));
	}

	/**
	 * A repeated name replaces the earlier panel.
	 */
	public void registerComponent(String pageName, CustomizerPanel panel) {
		componentMap.put(pageName, panel);
	}

	/**
	 * Returns null for unknown names.
	 */
	public CustomizerPanel getComponent3(String pageName) {
		if (componentMap.containsKey(pageName)) {
			return componentMap.get(pageName);
		}
		return null;
	}

	/**
	 * Static and synchronized; it turns update on or off for every panel.
	 */
	public static synchronized void setUpdatesEnabled(boolean flag) {
		updatesEnabled = flag;
	}
}
