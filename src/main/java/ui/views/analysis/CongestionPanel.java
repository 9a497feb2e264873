package ui.views.analysis;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.strategy.ColorTreePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.theme.ThemeColors;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.resources.Strings2;

/**
 * Report section panel with a side pane of congestion options: a legend of the congestion levels and their colors.
 */
public abstract class CongestionPanel extends BaseReportView {

	/** The layered pane. */
	private JLayeredPane layeredPane;

	/** The side pane holding the congestion options. */
	private OptionsSplitPane congestionPane;

	/** The scroll pane. */
	private JideScrollPane scrollPane;

	/** The content panel. */
	private ToolBarPanel contentPanel;

	/** The congestion toggle. */
	private ResourceToggleButton congestionToggle;

	private CongestionOptionsPage optionsSection;

	public CongestionPanel( FloorplanView floorplanView, String key, String value, RdaReportModel source ) {
		super(floorplanView, key, value, source);
	}

	@Override
	protected Component createSectionView() {
		// initCongestionPane later needs layeredPane and scrollPane from here.
		sectionView = createHeader(sectionName);
		Component createContent = createContent();

		layeredPane = new JLayeredPane();
		scrollPane = new JideScrollPane(createContent);

		layeredPane.setLayout(new BorderLayout());
		layeredPane.add(scrollPane);

		((LabeledPanel) sectionView).setContentContainer(layeredPane);

		return sectionView;
	}

	@Override
	protected void initLayout(){
		super.initLayout();
		initCongestionPane();
	}

	// takes the tool bar from the maximum table in the footer.
	@Override
	protected ToolBarPanel createToolBar() {

		TextPanel textPanel = getFooter();

		if(textPanel instanceof RdaMaximumTable){
			contentPanel = ((RdaMaximumTable) textPanel).createToolBar();

			// This only runs when the footer is an RdaMaximumTable; otherwise contentPanel is
			// returned as it stands. invokeLater defers the initializer until the pending Swing
			// events have run.
			SwingUtilities.invokeLater( new CongestionPaneInitializer(this));
		}

		return contentPanel;
	}

	/**
	 * Creates the color key pane for side view.
	 */
	void initCongestionPane(){
		// The layered pane becomes the container of the split pane, and addOptions moves the
		// scroll pane into it.
		JComponent colorKeyContainer = layeredPane;

		colorKeyContainer.setLayout(new BorderLayout());

		congestionPane = new OptionsSplitPane(owner);
		congestionPane.setInheritsPopupMenu(true);

		optionsSection = new CongestionOptionsPage(congestionPane, owner);

		congestionPane.addOptions(optionsSection, scrollPane);

		// The side pane starts hidden; toggleCongestionPane shows it.
		congestionPane.setOptionsVisible(false);

		colorKeyContainer.add(congestionPane);
	}

	/**
	 * Toggle colorkey pane.
	 */
	public void toggleCongestionPane(){
		// congestionPane is null until initCongestionPane has run.
		if ( congestionPane != null ){
			congestionPane.setOptionsVisible(!congestionPane.isOptionsVisible());
		}
	}

	@Override
	public void setMenuItems(final java.util.List<? extends javax.swing.JComponent> items){
		// The check boxes among the items make up the legend.
		ArrayList<CheckBox> menuItems = new ArrayList<>();
		for (javax.swing.JComponent item : items) {
			if (item instanceof CheckBox) {
				menuItems.add((CheckBox) item);
			}
		}
		optionsSection.populateLegend(menuItems);
	}

	/**
	 * Options page of the side pane, with a 'General' tab listing the legend items and a 'Colors' tab.
	 */
	public class CongestionOptionsPage extends OptionsPanel {

		/** The tab pane. */
		private ResourceTabbedPane tabPane;

		/** The color scheme. */
		private ColorScheme settings = ColorScheme.getInstance();

		/** The levels panel. */
		private FormPanel levelsPanel;

		/** The legend items. */
		private ArrayList<CheckBox> legendItems;

		/**
		 * Instantiates a new congestion options page.
		 * 
		 * @param sidePane
		 *            the side pane
		 * @param owner
		 *            the owner
		 */
		public CongestionOptionsPage(OptionsSplitPane sidePane, PlanaheadTab owner) {
			super(sidePane, owner, "Congestion Options");
			initTabs();
		}

		/**
		 * Initializes the section panel tabs.
		 */
		private void initTabs(){

			tabPane = new ResourceTabbedPane(SwingConstants.TOP, Strings2.RDACongestionSectionPanel_TABBED_PANE);

			setHeaderVisible(false);
			setContent(tabPane);

			createGeneralPanel();
			tabPane.addResourceTab("General", createGeneralPanel(), Strings2.RDACongestionSectionPanel_GENERAL);

			tabPane.addResourceTab("Colors", createColorPanel(), Strings2.RDACongestionSectionPanel_COLORS);

			tabPane.addChangeListener(new ChangeListener() {
				public void stateChanged( ChangeEvent changeEvent ) {
					// if the user clicks 'General' tab, update the legend.
					if ( tabPane.getSelectedIndex() == 0 ) {
						refreshLegend();
					}
				}
			});
			tabPane.setTabTrailingComponent(createDefaultHeader());

			// By default, show the 'Colors' tab.
			tabPane.setSelectedIndex(1);
			setContent(tabPane);
		}

		/**
		 * Creates the levels panel.
		 * 
		 * @return the component
		 */
		private Component createGeneralPanel(){
			levelsPanel = new FormPanel(true);
			return levelsPanel;
		}

		// if they go from the colors tab back to the general, refresh
		private void refreshLegend(){
			if (legendItems != null){
				populateLegend(legendItems);
			}
		}

		public void populateLegend(ArrayList<CheckBox> menuItems){
			// The items are kept so that refreshLegend can rebuild the panel when the General tab
			// is selected again.
			legendItems = menuItems;

			// Each call builds a fresh panel that replaces tab 0, so items are never added twice.
			levelsPanel = new FormPanel(false, new Insets(7, 13, 11, 11));

			levelsPanel.setOpaque(false);

			int currentRow = 0;
			int currentCol = 0;

			for( int i = 0; i < menuItems.size(); ++i ) {

				CheckBox legendItem = menuItems.get(i);
				// currentRow stays 0 while currentCol advances per item and separator. Three items
				// and two separators use indices 0 to 4.
				levelsPanel.addComponentRow(currentRow, currentCol++, legendItem, true);

				// we need a separator
				if ( i+1 < menuItems.size() ){
					JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

					separator.setOpaque(true);
					separator.setBackground(ThemeColors.getSeparatorColor());
					Dimension size = separator.getPreferredSize();
					// The width is kept and the height forced to 1 pixel.
					separator.setPreferredSize(new Dimension(size.width, 1));

					levelsPanel.addComponentRow(currentRow, currentCol++, separator, true);
				}
			}

			// replace the old component with the new.
			tabPane.setComponentAt(0, levelsPanel);
		}

		/**
		 * Creates the color panel.
		 * 
		 * @return the j panel
		 */
		private JPanel createColorPanel() {
			ColorTreePanel colorPanel = new ColorTreePanel(this, settings);

			// Each of the eight congestion levels is tied to its color key.
			colorPanel.addRootLeafNode("Level 1", ColorKey.CONGESTION_LEVEL_1, Strings2.RDACongestionSectionPanel_LEVEL_1); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 2", ColorKey.CONGESTION_LEVEL_2, Strings2.RDACongestionSectionPanel_LEVEL_2); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 3", ColorKey.CONGESTION_LEVEL_3, Strings2.RDACongestionSectionPanel_LEVEL_3); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 4", ColorKey.CONGESTION_LEVEL_4, Strings2.RDACongestionSectionPanel_LEVEL_4); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 5", ColorKey.CONGESTION_LEVEL_5, Strings2.RDACongestionSectionPanel_LEVEL_5); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 6", ColorKey.CONGESTION_LEVEL_6, Strings2.RDACongestionSectionPanel_LEVEL_6); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 7", ColorKey.CONGESTION_LEVEL_7, Strings2.RDACongestionSectionPanel_LEVEL_7); //$NON-NLS-1$
			colorPanel.addRootLeafNode("Level 8", ColorKey.CONGESTION_LEVEL_8, Strings2.RDACongestionSectionPanel_LEVEL_8); //$NON-NLS-1$

			colorPanel.createModel();

			colorPanel.setColumnWidths(100, 150);
			colorPanel.setPreferredSize(ComponentUtils.scaledDimension(150, 150));

			return colorPanel;
		}

		@Override
		protected JButton createDefaultCloseButton() {
			Action action = new AbstractAction() {
				// Closing hides the side pane and unselects the toggle, each only when it exists.
				public void actionPerformed( ActionEvent event ) {
					if ( congestionPane != null ){
						congestionPane.setOptionsVisible(false);
					}
					if ( congestionToggle != null ){
						congestionToggle.setSelected(false);
					}
				}
			};
			return super.createCloseButton(action);
		}

		/**
		 * Resets the congestion colors and refreshes the levels shown.
		 */
		@Override
		protected void reset(){
			// The colors are reset before the device is refreshed, so the tiles show the new
			// colors.
			settings.setCongestionColors();
			notifyTreeRefresh();
		}

		/**
		 * Refreshes the congestion levels shown in the device.
		 **/
		public void refreshContent(){
			notifyTreeRefresh();
		}

		/**
		 * Update panel to notify change in data.
		 **/
		private void notifyTreeRefresh(){
			// Only an RdaMaximumTable footer can redraw the metrics in the device; any other
			// footer leaves the device unchanged.
			TextPanel textPanel = CongestionPanel.this.getFooter();

			// refresh the maximum congestion levels in the tiles if we have modified the color or level settings.
			if ( textPanel instanceof RdaMaximumTable ) {
				((RdaMaximumTable) textPanel).showMetricsInDevice();
			}
		}
	}

}
