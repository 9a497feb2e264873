/*
 * Builds a multi-page configuration editor in which every page is a panel held in a CardLayout
 * under its title. A column of navigator buttons, in one side of a proportional split pane,
 * switches between the cards, and a header shows the current title next to a video-demo button.
 * Pages come from a fixed list plus the entries read from MISCTreePanel.xml. Titles marked
 * advanced stay out of the navigator until the advanced-mode check box succeeds. Section
 * selections reported by the diagram page and by AddNetsDialog pages arrive at onSectionSelected,
 * which switches the card, marks the button, retitles the page and forwards the message.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.ToolUtils;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.ActionButtonBar;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class BlockDesignPage extends CustomWidgetBase implements SectionListener {

	private TextPanel cardPanel;
	private CardLayout cardLayout;
	private JScrollPane scrollPane;
	private PageButtonPanel navButtons;
	private JPanel toolBar;

	private ToolbarButton videoDemoButton = null;
	private JideButton backButton = null;
	private RecordableLabel titleLabel = null;

	private RecordableLabel headerLabelB = null;
	private RecordableLabel headerLabelA = null;
	private RecordableLabel headerLabelC = null;

	/**
	 * Maps each page title to its panel so notifyPage can route a message to it; adding a second
	 * page with the same title replaces the earlier entry.
	 */
	private HashMap<String, JPanel> pagesByName;
	HACGCJModel model;
	/**
	 * Titles whose navigator buttons appear only in advanced mode; buildPages and loadMiscTree
	 * fill it before the navigator reads it.
	 */
	private Vector<String> advancedPages;

	public static final String SMC_TIMING_TITLE = "SMC Timing Calculation";
	public static final String INTERRUPTS_TITLE = "Interrupts";
	private static final String GROUP_VIEW_KEY = "groupView";
	private ActionButtonBar pageNavButton;
	private TextPanel navPanel;
	SvgDiagramPanel zynqPage = null;

	public BlockDesignPage(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);
		headerLabelA = new RecordableLabel("");
		headerLabelB = new RecordableLabel("");
		headerLabelC = new RecordableLabel("");
		// Clears the static tree and parameter caches before any page is built here.
		resetCaches();
		cardLayout = new CardLayout();
		cardPanel = new TextPanel();
		advancedPages = new Vector<>();
		String title = "PSU Block Design";
		titleLabel = new RecordableLabel("PS UltraScale+ Block Design");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		pagesByName = new HashMap<>();
		cardPanel.setLayout(cardLayout);
		cardPanel.setOpaque(false);
		this.model = model;

		// Initialize the header and main panel
		initHeader();
		// Order matters: createToolBar in initHeader needs titleLabel, buildPages must add every
		// page before the navigator reads them, and buildLayout places the toolBar and scrollPane
		// those two calls create.
		buildPages();
		buildLayout();
		disableEnterKey();
	}

	/**
	 * The fixed pages are added first, so the block design page is the first card; CardLayout
	 * shows it initially and buildButtons selects its button.
	 */
	void buildPages() {
		zynqPage = new SvgDiagramPanel(model, "Zynq Block Design");
		// Registers this page with the diagram so a section chosen there calls onSectionSelected.
		zynqPage.addListener(this);

		addPage(zynqPage, "PS UltraScale+ Block Design");
		addPage(new MioConfigView(model, "I/O Configuration"),
				"I/O Configuration");
		addPage(new PssClockingPanel(model, "Clock Configuration"),
				"Clock Configuration");
		addPage(new DdrConfigPanel(model, "DDR Configuration"),
				"DDR Configuration");

		// The isolation page and its advanced marking use the same revision check, so the title is
		// listed as advanced only when its page exists.
		if (ParamUiUtils.isRevisionSupported()) {
			addPage(new IsolationConfigPanel(model, "Isolation Configuration"),
					"Isolation Configuration");
		}

		loadMiscTree();

		// add default advance pages
		if (ParamUiUtils.isRevisionSupported())
			advancedPages.add("Isolation Configuration");

		// Created last because PageButtonPanel makes its buttons from the card panel's children
		// when it is constructed; a page added after this point would get no button.
		navButtons = new PageButtonPanel(cardPanel, cardLayout);
		scrollPane = new ScrollPane(navButtons);
		scrollPane.setOpaque(false);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
	}

	/**
	 * Loads the pages listed in MISCTreePanel.xml.
	 */
	void loadMiscTree() {
		String rdiDataPath = ProductEnvironment.getInstance().getRdiDataDir("PS");
		String misFileName = rdiDataPath + "/PS/8series/data/zynqconfig/guidata/MISCTreePanel.xml";
		// The loader's list is untyped, so each entry is cast to ParamHeader to read its title,
		// file key and type.
		Vector headers = new TreePanelLoader(misFileName).getTrees();
		for (int i = 0; i < headers.size(); i++) {
			String title = ((ParamHeader) headers.get(i)).m_title;
			String gidXmlFileName = ((ParamHeader) headers.get(i)).key;
			String isAdvanced = ((ParamHeader) headers.get(i)).type;
			JPanel panel;
			// Only a title equal to PCIE Configuration, ignoring case, gets a ParamPanel; for
			// example pcie configuration matches too, while every other title gets a
			// PsPlConfigView built from its XML key.
			if (title.compareToIgnoreCase("PCIE Configuration") == 0)
				panel = new ParamPanel(model, title, gidXmlFileName);
			else
				panel = new PsPlConfigView(model, title, gidXmlFileName);
			addPage(panel, title);
			// The type must be exactly ADVANCE, case included, for the page to stay hidden outside
			// advanced mode.
			if (isAdvanced.equals("ADVANCE")) {
				advancedPages.add(title);
			}
		}
	}

	/**
	 * Uses the title as the panel's component name, because PageButtonPanel labels and keys each
	 * button by that name and CardLayout switches cards by the same string.
	 */
	void addPage(JPanel panel, String title) {
		panel.setName(title);
		cardPanel.add(panel, title);
		pagesByName.put(title, panel);

		// Only AddNetsDialog pages report section selections back to this page.
		if (panel instanceof AddNetsDialog) {
			((AddNetsDialog) panel).addListener(this);
		}
	}

	/**
	 * Expects initHeader and buildPages to have run, since it places the toolBar and scrollPane
	 * they create.
	 */
	void buildLayout() {

		// Make the page layout
		setLayout(new BorderLayout());

		// Make navigation panel
		navPanel = new TextPanel(new BorderLayout());
		Border border = BorderFactory2.createDefaultBorder();
		navPanel.setBorder(border);
		navPanel.add(createNavigatorHeader(), BorderLayout.NORTH);
		navPanel.add(scrollPane, BorderLayout.CENTER);
		// A zero minimum size lets the split divider shrink the navigator all the way.
		navPanel.setMinimumSize(new Dimension(0, 0));

		// Make the split pane.
		JideSplitPane sp = new ProportionalSplitPane(SwingConstants.VERTICAL);
		sp.setShowGripper(true);
		sp.setProportionalLayout(true);
		sp.add(navPanel);

		TextPanel ccontentPanel = new TextPanel(new BorderLayout(0, 0));
		ccontentPanel.add(cardPanel, BorderLayout.CENTER);
		ccontentPanel.add(toolBar, BorderLayout.NORTH);
		ccontentPanel.setBorder(border);

		// The page navigation button for when page panel is hidden.
		String text = "Show Page Navigator";
		// Hidden while the navigator shows; its action brings the navigator back.
		pageNavButton = new ActionButtonBar(
				"Page Navigator",
				new AbstractAction("") {

					@Override
					public void actionPerformed(ActionEvent e) {
						setNavigatorVisible(true);
					}

				}, PAResource3.PSSPanelMainPage_SHOW_PAGE_NAVIGATOR);

		pageNavButton.setVisible(false);

		TextPanel panel = new TextPanel(new BorderLayout(0, 0));
		panel.add(pageNavButton, BorderLayout.WEST);
		panel.add(ccontentPanel, BorderLayout.CENTER);
		sp.add(panel);
		// Gives the navigator 0.16 of the split pane and the content the rest, and proportional
		// layout keeps that share when the pane is resized.
		sp.setProportions(new double[] { .16 });

		add(sp, BorderLayout.CENTER);
	}

	private JPanel createNavigatorHeader() {
		SectionHeaderPanel panel = new SectionHeaderPanel("Page Navigator");
		AbstractAction hideNavAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setNavigatorVisible(false);
			}
		};
		String text = "Hide Page Navigator";
		panel.addAction(hideNavAction, PAResource3.PSSPanelMainPage_HIDE_PAGE_NAVIGATOR);
		return panel;
	}

	/**
	 * Keeps exactly one of the navigator panel and its show button visible at a time.
	 */
	private void setNavigatorVisible(boolean visible) {
		if (visible) {
			navPanel.setVisible(true);
			pageNavButton.setVisible(false);
		} else {
			navPanel.setVisible(false);
			pageNavButton.setVisible(true);
		}
	}

	private void initHeader() {
		toolBar = createToolBar();
		updateTitle("PS UltraScale+ Block Design");
	}

	@Override
	public void update(HACGCJModel model) {
		refreshState();
	}

	/**
	 * Prefixes a space to the title. The back button, when present, shows on every page except the
	 * default one, and the video-demo button shows only on the Isolation Configuration page.
	 */
	private void updateTitle(String title) {
		titleLabel.setText(" " + title);
		if (backButton != null)
			backButton.setVisible(!title.equals("PS UltraScale+ Block Design"));
		if (videoDemoButton != null)
			videoDemoButton.setVisible(title.equals("Isolation Configuration"));
	}

	/**
	 * Runs from initHeader before the pages exist; the demo button it creates is the one
	 * updateTitle later shows or hides.
	 */
	protected JPanel createToolBar() {

		JComponent leftToolBar = Box.createHorizontalBox();
		leftToolBar.add(videoDemoButton = new ToolbarButton("Video Demo",
				new ProductPageAction("Video Demo"),
				PAResource3.PSSPanelMainPage_VIDEO_DEMO));

		videoDemoButton.setToggled(false);
		videoDemoButton.setVisible(titleLabel
				.equals("Isolation Configuration"));

		SectionHeaderPanel headerPanel = new SectionHeaderPanel(" ");
		titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));

		headerPanel.addLeftComponent(titleLabel);
		headerPanel.addRightComponent(leftToolBar);

		refreshState();

		return headerPanel;
	}

	private void refreshState() {
	}

	private void resetCaches() {
		ConfigTreeFactory.reset();
		PageParamCache.clearInstance();
	}

	@Override
	public void onSectionSelected(String title, String message) {
		// The card is switched first; if getButtonByName yields null for the title, select ignores
		// it, and the earlier button stays marked while the new card shows.
		cardLayout.show(cardPanel, title);
		navButtons.select((JideButton) navButtons.getButtonByName(title));
		updateTitle(title);
		notifyPage(title, message);
		return;
	}

	private void notifyPage(String title, String message) {
		// Unknown titles and pages that are not AddNetsDialog ignore the message.
		JPanel panel = pagesByName.get(title);
		if (null == panel || !(panel instanceof AddNetsDialog)) {
			return;
		}
		((AddNetsDialog) panel).setContext(message);
	}

	/**
	 * Disables whatever action the parent dialog's root pane binds to a released Enter key, if
	 * any, so Enter pressed inside these pages does not fire it.
	 */
	private void disableEnterKey() {
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				0, true);

		JRootPane rootPane = model.getParentDialog().getRootPane();
		AbstractAction action = (AbstractAction) rootPane
				.getActionForKeyStroke(stroke);
		if (action != null)
			action.setEnabled(false);
	}

	/**
	 * Asks the diagram page to toggle its advanced mode and returns its status. The result is 0
	 * when there is no diagram page or the call is interrupted, and AdvancedModeButton treats 0 as
	 * success.
	 */
	private int getZynqStatus() {
		if (zynqPage != null) {
			try {
				return zynqPage.toggleAdvanceMode();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return 0;

	}

	@Override
	public String getDefaultTitle() {
		return "pushy";
	}

	@Override
	public boolean isVisibleByDefault() {
		return false;
	}

	/**
	 * Vertical button column that mirrors the pages of the cardPanel and cardLayout it is given,
	 * and tracks the single selected button.
	 */
	protected class PageButtonPanel extends ButtonPanel {

		private TextPanel cardPanel;
		private CardLayout cardLayout;
		private JideButton selectedButton;
		/**
		 * Holds every page button, including advanced ones currently removed from the panel, so
		 * updateVisibility can add them back.
		 */
		private HashMap<String, AbstractButton> buttonsByName;

		public PageButtonPanel(TextPanel cardPanel, CardLayout cardLayout) {
			super(SwingConstants.VERTICAL, 0);
			configureLayout();
			buttonsByName = new HashMap<>();
			this.cardPanel = cardPanel;
			this.cardLayout = cardLayout;
			buildButtons();
			addAdvancedModeButton();
		}

		/**
		 * Sets the default layout information.
		 */
		void configureLayout() {
			setGroupGap(10);
			setButtonGap(10);
			setBorder(ComponentUtils.createEmptyBorder());
			setBackground(Color.white);
			setOpaque(true);
		}

		/**
		 * Makes one button per JPanel child, named after the page. The first child's button is
		 * then selected, so the first component must be a JPanel, as the first added page is.
		 */
		void buildButtons() {

			Component[] components = cardPanel.getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JPanel) {
					String iconKey = "";
					JideButton button = createButton(components[i].getName(),
													 null,
													 null);
					// The anonymous subclass replaces PageSelectListener's action. A click selects
					// the button, shows the card and goes through updateTitle, so the back and
					// demo buttons follow the page.
					button.addActionListener(new PageSelectListener(
							components[i].getName()) {
						@Override
						public void actionPerformed(ActionEvent e) {
							select(button);
							cardLayout.show(cardPanel, pageName);
							updateTitle(pageName);
						}
					});

					addButton(button);
					buttonsByName.put(button.getName(), button);
				}
			}
			if (components.length > 0) {
				selectedButton = (JideButton) getButtonByName(components[0].getName());
				selectedButton.setSelected(true);
			}
		}

		/**
		 * Adds the advanced mode button to the page navigator and applies the
		 * current mode to the advanced page buttons.
		 */
		private void addAdvancedModeButton() {
			AdvancedModeButton button = new AdvancedModeButton("Switch To Advanced Mode",
					PAResource3.PSSPanelMainPage_SWITCH_TO_ADVANCED_MODE);

			button.setBorder(ComponentUtils.createEmptyInsetsBorder(14, 7, 7, 7));
			// Inserted at index 0 so the check box sits above the page buttons. The following
			// updateVisibility applies the unchecked state, which removes the advanced buttons
			// that buildButtons added.
			addButton(button, 0);
			button.updateVisibility();
		}

		/**
		 * selectedButton must already be set, which buildButtons does when the card panel has
		 * children; a null argument changes nothing.
		 */
		public void select(JideButton button) {
			if (button != null) {
				selectedButton.setSelected(false);
				button.setSelected(true);
				selectedButton = button;
			}
		}

		private class PageSelectListener implements ActionListener {

			String pageName;

			PageSelectListener(String pageName) {
				this.pageName = pageName;
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(cardPanel, pageName);
				titleLabel.setText(pageName);
			}

		}

		protected ResourceJideButton2 createButton(String name, Icon icon, Resource2 helpPath) {
			ResourceJideButton2 button = new ResourceJideButton2(name,  icon, helpPath);
			button.setName(name);
			button.setHorizontalAlignment(SwingConstants.LEFT);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.LEFT);
			button.setRequestFocusEnabled(false);
			button.setFocusable(false);
			return button;
		}

		/**
		 * updateUI refreshes the column after buttons are added or removed.
		 */
		private void refreshButtons() {
			updateUI();
		}

		/**
		 * The advanced mode switch button. In advanced mode the advanced pages
		 * are shown in the page navigator.
		 */
		private class AdvancedModeButton extends CheckBox implements
				ActionListener {

			public AdvancedModeButton(String label, Resource2 desc) {
				super(label, desc);
				addActionListener(this);
			}

			// When the mode button is pressed, toggle the advanced mode.
			// Update the page navigator accordingly.
			@Override
			public void actionPerformed(ActionEvent e) {
				// The click has already flipped the check box when this runs; a nonzero status
				// from the diagram unchecks it again and leaves the navigator as it was.
				if (getZynqStatus() == 0) {
					updateVisibility();
				} else {
					// Cannot proceed
					this.setSelected(false);
				}
			}

			/**
			 * For each advanced title, a checked box appends the stored button at the end of the
			 * column if it is missing. An unchecked box removes a present button, first returning
			 * to the default page when the selected page is advanced.
			 */
			public void updateVisibility() {
				for (int i = 0; i < advancedPages.size(); i++) {
					Component header = getButtonByName(advancedPages.get(i));
					AbstractButton button = buttonsByName
							.get(advancedPages.get(i));
					if (this.isSelected() && header == null && button != null) {
						addButton(button);
					} else if (!this.isSelected() && header != null) {
						if (advancedPages.contains(selectedButton.getName())) {
							cardLayout.show(cardPanel,
									"PS UltraScale+ Block Design");
							select((JideButton) buttonsByName
									.get("PS UltraScale+ Block Design"));
						}
						removeButton(button);
					}
				}
				refreshButtons();
			}
		}

	}

	/**
	 * Opens a fixed product web page in the system browser, showing the hand cursor while the call
	 * runs.
	 */
	private class ProductPageAction extends AbstractAction {

		public ProductPageAction(String title) {
			super(title,  Icons.PROJECT_SETTINGS.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			model.getCustomizer().getIPInstPath();
			String fileName = "https://www.vendor.example/products/intellectual-property/zynq-ultra-ps-e.html#overview";
			BlockDesignPage.this.setCursor(ComponentUtils.HAND_CURSOR);
			ToolUtils.openUrlInBrowser((Window) null, fileName);
			BlockDesignPage.this.setCursor(ComponentUtils.DEFAULT_CURSOR);
		}
	}

}
