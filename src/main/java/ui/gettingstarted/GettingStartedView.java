/*
 * Builds a welcome page for a report tab, with recently opened items on the left and command link
 * buttons on the right. The constructor reads ten recent-item lists from the report settings and
 * builds a split layout. Each non-empty list becomes a titled list, and picking a row maps the
 * list's type to an action that opens the path later on the event thread. refreshRecentList
 * reloads the lists and detaches the old recent panel, and rebuildRecentList then builds a new one
 * into the same left pane. Hovering a link or row publishes its description or path through
 * AppEnvironment listeners, and leaving the component clears it.
 */
package ui.gettingstarted;
import ui.utils.Alignment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.PlanAheadTab;
import ui.frank.RecentHistory;
import ui.frank.RecentHistory.RecentListType;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.app.handlers.open.FileActionHandler;
import ui.app.handlers.open.PathActionHandler;
import ui.recent.menu.ClearAllRecentListsAction;
import ui.recent.menu.ClearRecentListAction;
import ui.c.n.report.ReportType;
import ui.dlg.base.FormPanel;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.filterlist.StyledListCellRenderer2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.text.TextFormatter;
import ui.views.PlanaheadTab;
import ui.views.gettingstarted.WelcomeSection;
import ui.core.resources.messages.Messages;

/**
 * Getting started page: recent items on the left, open and resource actions on the right.
 */
public class GettingStartedView extends WelcomeSection {	
	
	/**
	 * Background of the right-hand welcome area, set on the panel that sits behind the scrolled
	 * welcome form.
	 */
	private final static Color lightBackground = new Color(242,242,242);
	/**
	 * Shared accent colour, used for the recent-list section titles and the short bars above each
	 * section title.
	 */
	private final static Color accentColor = new Color(0,180,166);
	
	private final static int maxListHeight = 380;


	/**
	 * Recent paths for each list type, read from the report settings by loadRecentItems. A null or
	 * empty list hides its section, and getRecentItems maps each list type back to one of these
	 * fields.
	 */
	private List<String> recentCompileSummaries;
	private List<String> recentLinkSummaries;
	private List<String> recentPackageSummaries;
	private List<String> recentRunSummaries;
	private List<String> recentAieCompileSummaries;
	private List<String> recentAieRunSummaries;
	private List<String> recentFlexmlSummaries;
	private List<String> recentXclbins;
	private List<String> recentReports;
	private List<String> recentDirectories;
	/**
	 * Set while a list selection is being acted on, so the selection event raised by clearing that
	 * selection is ignored instead of opening the item a second time.
	 */
	private boolean updatingSelection;


	/**
	 * Left pane that holds the banner in NORTH and the recent panel in CENTER, kept so the recent
	 * panel can be swapped without rebuilding the banner.
	 */
	private JPanel leftPanel;
	/**
	 * Current recent panel, reassigned by each populateRecentPanel call and set to null by
	 * refreshRecentList once it has been removed from leftPanel.
	 */
	private JPanel recentListsPanel;
	
	/**
	 * Lists built for the current recent panel. A field stays null until a build finds items of
	 * its type, and the scroll listener skips null lists when it resets cell sizes.
	 */
	private RecentList compileSummariesList;
	private RecentList linkSummariesList;
	private RecentList packageSummariesList;
	private RecentList runSummariesList;
	private RecentList aieCompileSummariesList;
	private RecentList aieRunSummariesList;
	private RecentList flexmlSummariesList;
	private RecentList xclbinsList;
	private RecentList reportsList;
	private RecentList directoriesList;

	/**
	 * The page content is added straight to this view in init, so the component handed back
	 * through this hook is an empty zero-size panel.
	 */
	@Override
	public JComponent createComponent() { 
		JPanel dummy = new JPanel();
		dummy.setPreferredSize(new Dimension(0,0));
		return dummy;
	}
	
	/**
	 * The report type and tab are passed to the base class before init builds the whole page, so
	 * the page is complete once construction returns.
	 */
	public GettingStartedView(PlanAheadTab parentTab) {
		super(ReportType.GETTING_STARTED, parentTab);
		init();
	}
	
	/**
	 * The recent lists are loaded first because createMainPanel, through populateRecentPanel and
	 * the has* checks, decides from them which sections to build.
	 */
	private void init() {
		loadRecentItems();
		
		// The insets are forced to zero so the main panel fills this wrapper edge to edge.
		JPanel topPanel = new JPanel(new BorderLayout(0,0)) {
			@Override
			public Insets getInsets() {
				return ComponentUtils.createZeroInsets();
			}
		};
		topPanel.add(createMainPanel(), BorderLayout.CENTER);
		add(topPanel, BorderLayout.CENTER);
	}
	
	@Override
	public void onShow() {
	}
	
	@Override
	public void onHide() {
	}

	@Override
	public void onDispose() {
	}

	
	/**
	 * Each call replaces all ten fields with whatever the settings return now, so later builds
	 * show the current history.
	 */
	private void loadRecentItems() {
		/* Retrieve recent items */
		recentCompileSummaries = ReportActions.getReportSettings().getRecentCompileSummaries();
		recentLinkSummaries = ReportActions.getReportSettings().getRecentLinkSummaries();
		recentPackageSummaries = ReportActions.getReportSettings().getRecentPackageSummaries();
		recentRunSummaries = ReportActions.getReportSettings().getRecentRunSummaries();
		recentAieCompileSummaries = ReportActions.getReportSettings().getRecentAieCompileSummaries();
		recentAieRunSummaries = ReportActions.getReportSettings().getRecentAieRunSummaries();
		recentFlexmlSummaries = ReportActions.getReportSettings().getRecentFlexmlSummaries();
		recentXclbins = ReportActions.getReportSettings().getRecentXclbins();
		recentReports = ReportActions.getReportSettings().getRecentReports();
		recentDirectories = ReportActions.getReportSettings().getRecentDirectories();
	}

	private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBackground(getPanelBackground());

		// The split pane holds the recent-items pane on the left and the scrolled welcome form on
		// the right, with a divider 17 units wide after scaling.
		ProportionalSplitPane splitPane = new ProportionalSplitPane();
		splitPane.setDividerSize(ComponentUtils.scaleFloat(17));
		splitPane.setProportionalLayout(true);
		
		/* Left side menu */
		JPanel mainMenuPanel = createLeftPanel();
		splitPane.addPane(mainMenuPanel);
		
		/* Right side welcome message */
		JPanel welcomePanel = createWelcomePanel();
		// An opaque wrapper paints the light background behind the transparent welcome form, and
		// the scroll pane and its viewport are left non-opaque.
		JPanel welcomePanelBg = new JPanel(new BorderLayout());
		welcomePanelBg.setOpaque(true);
		welcomePanelBg.setBackground(lightBackground);
		welcomePanelBg.add(welcomePanel, BorderLayout.CENTER);
		ScrollPane scrollPane = new ScrollPane(welcomePanelBg);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		splitPane.addPane(scrollPane);
		
		// One proportion is given for the two panes, placing the divider at 35 percent of the
		// width, for example 350 pixels of a 1000-pixel-wide page.
		splitPane.setProportions(new double[] {0.35});
		
		mainPanel.add(splitPane, BorderLayout.CENTER);
		
		return mainPanel;
	}
	
	/**
	 * Rebuilds the recent item list
	 */
	public void refreshRecentList() {
		// The fields are reloaded first so that a later populateRecentPanel builds from the
		// current history.
		loadRecentItems();
		
		// The recent panel is removed and dropped only when both panels exist. The banner stays in
		// place, and the pane is left without a recent panel until rebuildRecentList adds one.
		if (recentListsPanel != null && leftPanel != null) {
			leftPanel.remove(recentListsPanel);
			leftPanel.revalidate();
			leftPanel.repaint();
			recentListsPanel = null;
		}
	}
	
	/**
	 * Rebuilds the recent panel and repaints
	 */
	public void rebuildRecentList() {
		// refreshRecentList reloads the data and removes the old panel before the new one is added
		// to CENTER, so the two panels are never present together.
		refreshRecentList();
		if (leftPanel != null) {
			populateRecentPanel(leftPanel);	
			leftPanel.revalidate();
			leftPanel.repaint();
		}
	}
	
	/**
	 * Plain white background of the outer main panel.
	 */
	private Color getPanelBackground() {
		return Color.WHITE;
	}
	
	/** Creates the left panel of the main panel. */
	private JPanel createLeftPanel() {
		// The left margin is the shared margin less 4, which gives 17 − 4 = 13. The 23-unit bottom
		// inset matches the image's vertical offset in the banner.
		leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0,getMarginWidth()-4,23,0));
		
		//Add Logo
		JPanel headingPanel = new JPanel(new BorderLayout()){
			// Fills the panel white, then draws the banner image 23 pixels below the top edge.
			@Override
			public void paintComponent(Graphics aGraphics) {
				super.paintComponent(aGraphics);
				Graphics2D g2 = (Graphics2D) aGraphics;
				
				g2.setColor(Color.white);
				StrokeFactory.fillBounds(g2, getBounds());
				// The icon is fitted to 221 by 103. If no fitted icon is returned, the full-size
				// image is used instead, and nothing is drawn when no image exists at all.
				ImageIcon imageIcon = Icons.WELCOME_BANNER_XILINX.getFittedIcon(221,103);
				
				Image image;
				if (imageIcon==null){
					image = Icons.WELCOME_BANNER_XILINX.getImage(); // Fall back to full size.
				} else {
					image=imageIcon.getImage();
				}
				if (image == null) return;
				g2.drawImage(image, 0, 23, null);
			}
			
			@Override
			public Dimension getPreferredSize() {
				// A fixed 150 by 180 preferred size, scaled for the display, reserves room for the
				// banner whatever the image's own size.
				return ComponentUtils.scaledCopy(new Dimension(150,180));
			}
		};
		leftPanel.add(headingPanel, BorderLayout.NORTH);

		populateRecentPanel(leftPanel);

		// The minimum width is held at 250 so the split divider cannot squeeze the recent lists
		// below it. The height follows the pane's current preferred height.
		leftPanel.setMinimumSize(new Dimension(250, leftPanel.getPreferredSize().height));

		return leftPanel;
	}

	
	/**
	 * Builds a new recent panel with an OPEN RECENT heading and one titled list per non-empty
	 * type, in a fixed order from compile summaries through reports. The panel is added to the
	 * parent only when at least one type has items.
	 */
	private void populateRecentPanel(JPanel recentParent) {
		// A null parent, as when rebuildRecentList runs before createLeftPanel, returns before
		// anything is built.
		if (recentParent == null) return;
		
		/* Top panel with title */
		JPanel recentTitlePanel = new JPanel(new BorderLayout());
		/* Title */
		JComponent title = createSection("OPEN RECENT", null, null, Messages.FrankGettingStartedView_OPEN_RECENT);
		recentTitlePanel.add(title, BorderLayout.WEST);
		
		/* Main container */
		recentListsPanel = new JPanel(new BorderLayout());
		// The OPEN RECENT heading is built by createSection with a null subtitle, so it gets no
		// logo row, only the accent bar and the title.
		recentListsPanel.add(recentTitlePanel, BorderLayout.NORTH);
		
		
		// A vertical box stacks the titled lists. The scroll pane moves 20 pixels per wheel or
		// arrow step and 100 per page step.
		JPanel recentLists = new JPanel();
		recentLists.setLayout(new BoxLayout(recentLists, BoxLayout.Y_AXIS));
		ScrollPane scrollPane = new ScrollPane(recentLists);
		scrollPane.setOpaque(false);
		scrollPane.getVerticalScrollBar().setBlockIncrement(100);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getViewport().setOpaque(false);
		// The scroll pane uses the full margin on the left, so the list rows line up with the
		// section titles.
		scrollPane.setBorder(ComponentUtils.createEmptyInsetsBorder(0,getMarginWidth(),0,0));
		
		// Each section is built only when its has* check passes, which also keeps a null history
		// list from reaching toListModel.
		if (hasCompileSummaries()) {
			compileSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_COMPILE_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_COMPILE_SUMMARIES_LIST, 
					compileSummariesList));
		}
		if (hasLinkSummaries()) {
			linkSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_LINK_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_LINK_SUMMARIES_LIST, 
					linkSummariesList));
		}
		if (hasPackageSummaries()) {
			packageSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_PACKAGE_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_PACKAGE_SUMMARIES_LIST, 
					packageSummariesList));
		}
		if (hasRunSummaries()) {
			runSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_RUN_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_RUN_SUMMARIES_LIST, 
					runSummariesList));
		}
		if (hasAieCompileSummaries()) {

			aieCompileSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_AIE_COMPILE_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_AIE_COMPILE_SUMMARIES_LIST, 
					aieCompileSummariesList));
		}
		if (hasAieRunSummaries()) {
			aieRunSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_AIE_RUN_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_AIE_RUN_SUMMARIES_LIST, 
					aieRunSummariesList));
		}
		if (hasFlexmlSummaries()) {
			flexmlSummariesList = createRecentList(RecentHistory.RecentListType.RECENT_FLEXML_SUMMARIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_FLEXML_SUMMARIES_LIST, 
					flexmlSummariesList));
			
		}
		if (hasXclbins()) {
			xclbinsList = createRecentList(RecentHistory.RecentListType.RECENT_XCLBINS_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_XCLBINS_LIST, 
					xclbinsList));
			
		}
		if (hasDirectories()) {
			directoriesList = createRecentList(RecentHistory.RecentListType.RECENT_DIRECTORIES_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_DIRECTORIES_LIST, 
					directoriesList));
			
		}
		if (hasReports()) {
			reportsList = createRecentList(RecentHistory.RecentListType.RECENT_REPORTS_LIST);
			recentLists.add(createTitledSection(
					RecentHistory.RecentListType.RECENT_REPORTS_LIST, 
					reportsList));
			
		}
		
		// The scroll pane is placed even when nothing was added to it, so the panel's structure
		// does not depend on the content.
		recentListsPanel.add(scrollPane, BorderLayout.CENTER);
		
		// With every list empty, the panel is built but not attached, so the left pane shows only
		// the banner. refreshRecentList can still remove it safely.
		if (hasRecentItems()) {
			recentParent.add(recentListsPanel, BorderLayout.CENTER);
		}
		
		// Scrolling changes which part of each list is visible, and the renderer sizes rows from
		// the visible width, so every list built so far has its cached cell sizes reset on each
		// scroll step.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			
			@Override
			public void adjustmentValueChanged(AdjustmentEvent event) {
				
				if (compileSummariesList != null) {
					compileSummariesList.invalidateCellSizeCache();
				}
				if (linkSummariesList != null) {
					linkSummariesList.invalidateCellSizeCache();
				}
				if (packageSummariesList != null) {
					packageSummariesList.invalidateCellSizeCache();
				}
				if (runSummariesList != null) {
					runSummariesList.invalidateCellSizeCache();
				}
				if (aieCompileSummariesList != null) {
					aieCompileSummariesList.invalidateCellSizeCache();
				}
				if (aieRunSummariesList != null) {
					aieRunSummariesList.invalidateCellSizeCache();
				}
				if (flexmlSummariesList != null) {
					flexmlSummariesList.invalidateCellSizeCache();
				}
				if (xclbinsList != null) {
					xclbinsList.invalidateCellSizeCache();
				}
				if (directoriesList != null) {
					directoriesList.invalidateCellSizeCache();
				}
				if (reportsList != null) {
					reportsList.invalidateCellSizeCache();
				}
				
			}
		});
	}
	
	/**
	 * Wraps one list under a bold 11-point accent-coloured label taken from the list type's name,
	 * with the list in CENTER filling the section.
	 */
	private JComponent createTitledSection(RecentListType type, Component list) {
		JPanel recentTitlePanel = new JPanel(new BorderLayout());
		
		RecordableLabel recentSection =  new RecordableLabel(type.getName());
		recentSection.setBorder(ComponentUtils.createEmptyInsetsBorder(7,1,6,1));
		recentSection.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 11));
		recentSection.setForeground(accentColor);
		recentTitlePanel.add(recentSection, BorderLayout.NORTH);
		recentTitlePanel.add(list, BorderLayout.CENTER);
		
		return recentTitlePanel;
	}
	
	//------------------------------------------------------------------------------------------------
	// Right side welcome
	//------------------------------------------------------------------------------------------------	
	private JPanel createWelcomePanel() {
		// The welcome form stacks two rows, a blank 460 by 380 header area and a row holding the
		// OPEN and RESOURCES sections side by side.
		FormPanel form = new FormPanel(false, new Insets(0,0,0,0)){
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
			}
		};
		form.setOpaque(false);
		int rowIndex = 0;
		
		// This panel paints nothing of its own. It only reserves 460 by 380 scaled units above the
		// sections.
		JPanel headingPanel = new JPanel(new BorderLayout()){
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
			}
			@Override
			public Dimension getPreferredSize() {
				return  ComponentUtils.scaledCopy(new Dimension(460,380));
			}
		};
		headingPanel.setOpaque(false);
		
		form.placeComponentX(0, rowIndex++, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, headingPanel);
		
		JPanel sectionsPanel = new JPanel();
		// Horizontal glue before, between and after the two sections spreads any extra width
		// evenly around them.
		sectionsPanel.setLayout(new BoxLayout(sectionsPanel, BoxLayout.X_AXIS));
		sectionsPanel.setOpaque(false);
		sectionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20,20,0));
		// OPEN gets a non-empty subtitle, so its section draws the product logo above the accent
		// bar.
		FormPanel open = createSection("OPEN", "VITIS", createOpenPanel(), Messages.FrankGettingStartedView_OPEN);
		
		sectionsPanel.add(Box.createHorizontalGlue());
		sectionsPanel.add(open);

		// An empty subtitle still adds the logo row, but hasText fails and nothing is painted.
		// RESOURCES therefore gets the same blank header height as OPEN, and the two titles sit at
		// the same height.
		FormPanel resources = createSection("RESOURCES", "", createResourcesPanel(), Messages.FrankGettingStartedView_RESOURCES);
		sectionsPanel.add(Box.createHorizontalGlue());
		sectionsPanel.add(resources);

		sectionsPanel.add(Box.createHorizontalGlue());

		
		// The second row gets a horizontal weight of 1.0 so the sections row takes the form's full
		// width and the glue can spread it.
		form.placeComponentX(0, rowIndex, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, sectionsPanel);
		
		return form;
	}
		
	
	
	/**
	 * Stacks, in order, an optional logo row, an accent bar, a bold 15-point title and optional
	 * content. A null subtitle drops the logo row, and a null content panel drops the last row.
	 * actionResource is not read.
	 */
	private FormPanel createSection(String title, String withSubtitle, JPanel contentPanel, Resource2 actionResource) {
		FormPanel section = new FormPanel(false, new Insets(0,0,0,0));
		section.setOpaque(false);

		int rowIndex = 0;
		
		if (withSubtitle != null) {
			String logoText = withSubtitle;
			// The logo height is derived from its width. For example, 320 × 0.3471502590673575 ≈
			// 111.08, which is cut to 111 when cast to int.
			double ratio = 0.3471502590673575;
			int logoWidth = 320;
			double logoHeight = logoWidth * ratio;
			JPanel logoPanel = new JPanel(new BorderLayout()){
				
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (StringUtils2.hasText(logoText)) {
						Graphics2D g2 = (Graphics2D) g;
						// The logo is requested at the scaled width and height and drawn at the
						// margin's x offset, so it lines up with the accent bar and title below
						// it.
						Image image = Icons.WELCOME_PRODUCT.getSizedIcon(ComponentUtils.scaleFloat(logoWidth), ComponentUtils.scaleFloat((int) logoHeight)).getImage();
						if(image == null) return;
						g2.drawImage(image, getMarginWidth(), 0, null);
					}
				}
				@Override
				public Dimension getPreferredSize() {
					// The preferred size leaves room for the margin plus 40 more units across, and
					// 90 units below the logo. At a scale of 1 this gives (320 + 17 + 40) by (111
					// + 90), that is 377 by 201, before scaledCopy is applied.
					return ComponentUtils.scaledCopy(new Dimension(logoWidth + getMarginWidth() + ComponentUtils.scaleFloat(40), (int) logoHeight + ComponentUtils.scaleFloat(90)));
				}
			};
			logoPanel.setOpaque(false);
			section.addComponentRow(0, rowIndex++, logoPanel, false);
		}

		// Each section title sits under a short accent bar of its own.
		JPanel line = createAccentBar();
		section.addComponentRow(0, rowIndex++, line, false);
		
		
		// The title's left and right insets equal the margin, so its text starts where the accent
		// bar and the link buttons start.
		RecordableLabel titleLabel  = section.addLabel(0, rowIndex++, title);
		titleLabel.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD,15));
		titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(16,getMarginWidth(),15,getMarginWidth()));
		
		if (contentPanel != null) {
			section.addComponentRow(0, rowIndex, contentPanel, false);
		}
		return section;
	}
	
	/**
	 * Builds a short horizontal bar. It is painted in the accent colour from the margin to the
	 * right edge, and the strip left of the margin is not painted.
	 */
	private JPanel createAccentBar() {
		JPanel line = new JPanel() {		
			public void paintComponent(Graphics aGraphics) {
				Graphics2D g = (Graphics2D) aGraphics;
				
				int width = getWidth();
				int height = getHeight();
				g.setColor(accentColor);
				// Painting starts at the margin. With a preferred width of 55 + 17 = 72, the
				// visible bar is 55 units wide at a scale of 1.
				g.fillRect(getMarginWidth(), 0, width, height);
				
				
			}
			@Override
			public Dimension getPreferredSize() {
				
				return ComponentUtils.scaledCopy(new Dimension(55+getMarginWidth(), 9));
			}
			
			// getSize reports the preferred size rather than the size given by the layout.
			// Painting uses getWidth and getHeight and is not affected by this.
			@Override
			public Dimension getSize() {

				return getPreferredSize();
			}
		};
		return line;
	}
	
	/**
	 * One link per open action, stacked vertically. Each link runs the matching command through
	 * createCommandListener.
	 */
	private JPanel createOpenPanel() {
		JPanel panel = createVerticalBoxPanel();
		
		panel.add(createLinkButton("Open Summary", Messages.FrankGettingStartedView_OPEN_SUMMARY, createCommandListener(ActionId.OPEN_SUMMARY)));
		panel.add(createLinkButton("Open Binary Container", Messages.FrankGettingStartedView_OPEN_BINARY_CONTAINER, 
				createCommandListener(ActionId.OPEN_BINARY_CONTAINER)));
		panel.add(createLinkButton("Open Directory", Messages.FrankGettingStartedView_OPEN_DIRECTORY,
				createCommandListener(ActionId.OPEN_DIRECTORY)));
		
		return panel;
	}
	
	private JPanel createOpenRunPanel() {
		JPanel panel = createVerticalBoxPanel();
		
		ResourceJideButton2 openRun = createLinkButton("Open Run Summary", Messages.FrankGettingStartedView_OPEN_RUN_SUMMARY,
				createCommandListener(ActionId.OPEN_RUN_SUMMARY));
		panel.add(openRun);
		
		return panel;
	}
	
	/**
	 * Help links, stacked the same way as the open links.
	 */
	private JPanel createResourcesPanel() {
		JPanel panel = createVerticalBoxPanel();
		
		panel.add(createLinkButton("Documentation", Messages.FrankGettingStartedView_DOCUMENTATION,
				createCommandListener(ActionId.DOC_HELP)));
		panel.add(createLinkButton("Contoso Developer", Messages.FrankGettingStartedView_XILINX_DEVELOPER,
				createCommandListener(ActionId.DEVELOPER_HELP)));
		
		return panel;
	}
	
	/**
	 * Returns a listener that looks up the command's handler at click time, first in the host and
	 * then in the global command container, and runs it only when the handler reports it is
	 * executable.
	 */
	private ActionListener createCommandListener(final Command cmd) {
		return new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				CommandHandler handler = getHost().findCommand(cmd);				
				PlanaheadTab commandContainer = GuiActions.getCommandContainer();
				if (handler == null) {
					handler = commandContainer.findCommand(cmd);
				}
				if (handler.isExecutable()) {
					handler.execute();
				}
				
			}
		};
	}
	
	
	private JPanel createVerticalBoxPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Builds a link-styled toolbar button whose text and hover colours both use the theme's link
	 * colour. The button can carry a description resource, shown on hover, and an optional click
	 * listener.
	 */
	private ResourceJideButton2 createLinkButton(String defaultText, Resource2 descriptionResource, ActionListener listener) {
		final ResourceJideButton2 button = new ToolbarButton(defaultText, (Resource2)null){

			@Override
			protected Color getHoverColor() {					
				return ThemeColors.getLinkColor();
			}

			@Override
			protected Color getForegroundColor() {
				return ThemeColors.getLinkColor();
			}

			
		};
		
		// The description resource is put straight on the button, because the text-only
		// constructor above is given a null resource.
		button.m_resource = descriptionResource;
		
		button.setBorder(ComponentUtils.createEmptyInsetsBorder(8,getMarginWidth(),8,3));
		
		button.setFont(LookAndFeelFonts.deriveLabelFontSize(15.0f));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		// The button is made non-focusable unless AppEnvironment.isFlagR() is true, so by default
		// clicking a link does not take keyboard focus.
		if (!AppEnvironment.isFlagR()) {
			button.setRequestFocusEnabled(false);
			button.setFocusable(false);
		}
		if (listener != null) {
			button.addActionListener(listener);
		}
		
		// On hover, the button's non-empty description is published to the AppEnvironment
		// listeners. Leaving the button clears it, so a stale description does not stay.
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (descriptionResource != null) {
					String desc = descriptionResource.getDescription();
					if (StringUtils2.hasText(desc)) {
						AppEnvironment.notifyListeners(desc);
					}
				}
			}
			public void mouseExited(MouseEvent e) {
				AppEnvironment.notifyListenersEmpty();
			}
			
		});
		
		return button;
	}
//------------------------------------------------------------------------------------------------
// List
//------------------------------------------------------------------------------------------------	

	private boolean hasRecentItems() {
		// True when any of the ten history lists is non-null and non-empty. This decides whether
		// populateRecentPanel attaches the recent panel at all.
		return hasCompileSummaries() || hasLinkSummaries() || hasPackageSummaries() || hasRunSummaries()
				|| hasAieCompileSummaries() || hasAieRunSummaries() || hasFlexmlSummaries()
				|| hasXclbins() || hasReports() || hasDirectories();
	}
	
	/**
	 * Each has* check treats null and an empty list the same way, and both hide that section.
	 */
	private boolean hasLinkSummaries() {
		return recentLinkSummaries != null && recentLinkSummaries.size() > 0;
	}

	private boolean hasPackageSummaries() {
		return recentPackageSummaries != null && recentPackageSummaries.size() > 0;
	}
	
	private boolean hasCompileSummaries() {
		return recentCompileSummaries != null && recentCompileSummaries.size() > 0;
	}

	private boolean hasRunSummaries() {
		return recentRunSummaries != null && recentRunSummaries.size() > 0;
	}
	
	private boolean hasAieCompileSummaries() {
		return recentAieCompileSummaries != null && recentAieCompileSummaries.size() > 0;
	}

	private boolean hasAieRunSummaries() {
		return recentAieRunSummaries != null && recentAieRunSummaries.size() > 0;
	}
	
	private boolean hasFlexmlSummaries() {
		return recentFlexmlSummaries != null && recentFlexmlSummaries.size() > 0;
	}

	
	private boolean hasXclbins() {
		return recentXclbins != null && recentXclbins.size() > 0;
	}

	private boolean hasReports() {
		return recentReports != null && recentReports.size() > 0;
	}
	
	private boolean hasDirectories() {
		return recentDirectories != null && recentDirectories.size() > 0;
	}
	
	/**
	 * Builds the list model from the matching history field and wraps it in a configured
	 * RecentList. A non-adjusting selection of a row opens that row's path and then clears the
	 * selection, so the same row can be picked again.
	 */
	private RecentList createRecentList(RecentListType type) {
		DefaultListModel<String> model = buildListModel(type);

		// The type's resource is passed on to the list, and its key is used by the list's
		// clear-history menu in configureList.
		RecentList list = configureList(model, type, type.getResource());


		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Events from a drag in progress, and the event raised by clearSelection below
				// while the flag is set, are skipped. Without the flag, clearing would re-enter
				// this handler.
				if (updatingSelection || e.getValueIsAdjusting()) {
					return;
				}
				// Clearing the selection leaves no selected values, so any such event is ignored.
				if (list.getSelectedValues().length == 0) {
					return;
				}
				
				updatingSelection = true;

				String coreName = (String) list.getSelectedValue();
				openRecentItem(coreName, type);

				// Clearing happens before the flag is reset, so the event it raises sees the flag
				// still set and returns at once.
				list.clearSelection();
				updatingSelection = false;
			}
		});
		return list;
	}
	
	

	/**
	 * Maps the list type to an open command and hands the path to the resolved handler. For
	 * example, a row in the directories list resolves OPEN_DIRECTORY, and the handler then gets
	 * openFile or openPath with the full path, depending on its class.
	 */
	private void openRecentItem(String filePath, RecentListType type) {
		// The open is deferred to a later event-thread task, so the list's selection handling,
		// including clearSelection, finishes before the open begins.
		SwingUtilities.invokeLater(() -> {
			ActionId commandId = null;
			switch (type) {
				case RECENT_COMPILE_SUMMARIES_LIST:
					commandId = ActionId.OPEN_COMPILE_SUMMARY;
					break;
				case RECENT_LINK_SUMMARIES_LIST:
					commandId = ActionId.OPEN_LINK_SUMMARY;
					break;
				case RECENT_PACKAGE_SUMMARIES_LIST:
					commandId = ActionId.OPEN_PACKAGE_SUMMARY;
					break;
				case RECENT_RUN_SUMMARIES_LIST:
					commandId = ActionId.OPEN_RUN_SUMMARY;
					break;
				case RECENT_AIE_COMPILE_SUMMARIES_LIST:
					commandId = ActionId.OPEN_AIE_COMPILE_SUMMARY;
					break;
				case RECENT_AIE_RUN_SUMMARIES_LIST:
					commandId = ActionId.OPEN_AIE_RUN_SUMMARY;
					break;
				case RECENT_FLEXML_SUMMARIES_LIST:
					commandId = ActionId.OPEN_FLEXML_SUMMARY;
					break;
				case RECENT_XCLBINS_LIST:
					commandId = ActionId.OPEN_BINARY_CONTAINER;
					break;
				case RECENT_REPORTS_LIST:
					// Reports have no fixed command. The command is chosen by findReportType from
					// the file itself, and that result may not resolve to an opening handler.
					commandId = ReportActions.findReportType(new File(filePath) ) ;
					break;
				case RECENT_DIRECTORIES_LIST:
					commandId = ActionId.OPEN_DIRECTORY;
					break;
				default:
					break;
			}
			
			// Only FileActionHandler and PathActionHandler handlers open anything. Any other result,
			// including one for a null commandId from the default branch, is ignored.
			ActionHandler cmd = ReportActions.resolveTool(commandId);
			if(cmd instanceof FileActionHandler){
				((FileActionHandler)cmd).openFile(filePath);
			}
			else if(cmd instanceof PathActionHandler){
				( (PathActionHandler)cmd).openPath(filePath);
			}
		});
	}
	
	
	
	//------------------------------------------------------------------------------------------------
	
	private DefaultListModel<String> buildListModel(RecentListType type) {
		// Builds a fresh model from the history field's current contents. A model built earlier
		// does not pick up later changes to that list.
		List<String> dataSource = getRecentItems(type);
		return toListModel(dataSource);
	}
	
	private List<String> getRecentItems(RecentListType type) {
		switch (type) {
		case RECENT_COMPILE_SUMMARIES_LIST:
			return recentCompileSummaries;
		case RECENT_LINK_SUMMARIES_LIST:
			return recentLinkSummaries;
		case RECENT_PACKAGE_SUMMARIES_LIST:
			return recentPackageSummaries;
		case RECENT_RUN_SUMMARIES_LIST:
			return recentRunSummaries;
			
		case RECENT_AIE_COMPILE_SUMMARIES_LIST:
			return recentAieCompileSummaries;
		case RECENT_AIE_RUN_SUMMARIES_LIST:
			return recentAieRunSummaries;
		case RECENT_FLEXML_SUMMARIES_LIST:
			return recentFlexmlSummaries;
		case RECENT_XCLBINS_LIST:
			return recentXclbins;
		case RECENT_REPORTS_LIST:
			return recentReports;
		case RECENT_DIRECTORIES_LIST:
			return recentDirectories;
		// Types without a history field get an empty list, so toListModel yields an empty model
		// rather than failing.
		default:
			return new ArrayList<>();
		}
	}
	
	
	
	/**
	 * Copies the values in order into a new model. A null collection would throw here, and callers
	 * avoid that by building lists only after a has* check.
	 */
	private DefaultListModel<String> toListModel(final Collection<String> values) {
		DefaultListModel<String> model = new DefaultListModel<String>();
		for (String summary : values) {
			model.addElement(summary);
		}
		return model;
	}
	
	/**
	 * Sets up one recent list: rows of variable height drawn by FileListCellRenderer, rollover
	 * highlighting, hover publishing of the row's path, and a right-click menu for clearing
	 * history.
	 */
	private RecentList configureList(DefaultListModel<String> model, RecentListType type, Resource2 actionResource) {
		RecentList list = new RecentList(model, actionResource);
		list.setBackground(getListBackground());
		// A fixed height of -1 makes JList measure each row from its renderer, which the two-line
		// HTML rows need.
		list.setFixedCellHeight(-1);

		// Each list gets its own renderer, because the renderer keeps per-list state in
		// availableWidth.
		list.setCellRenderer(new FileListCellRenderer());
		list.setRolloverEnabled(true);
		list.addHighlighter(new RolloverHighlighter());

		// Register mouse listener
		list.addMouseListener(new MouseAdapter() {
			// Any previous description is cleared first, then the path under the pointer is
			// published. RecentList.locationToIndex returns -1 in the space below the last row, so
			// nothing is published there.
			public void mouseEntered(MouseEvent e) {
				AppEnvironment.notifyListenersEmpty();
				int index = list.locationToIndex(e.getPoint());
				if (index > -1) {
					String desc = (String) list.getModel().getElementAt(index);
					if (StringUtils2.hasText(desc)) {
						AppEnvironment.notifyListeners(desc);
					}
				}
			}

			
			// Leaving the list clears the published path.
			public void mouseExited(MouseEvent e) {
				AppEnvironment.notifyListenersEmpty();
			}

			// The popup opens on release of the right button only. Left-button releases and other
			// clicks fall through to selection handling.
			@Override
			public void mouseReleased(MouseEvent aEvent) {
				if(SwingUtilities.isRightMouseButton(aEvent)) {
					
					ResourcePopupMenu menu = new ResourcePopupMenu();
					
					// The first action clears only this list's history, found by the type's key.
					// The second clears every recent list held by the report settings.
					menu.add(new ClearRecentListAction(type.getKey(), ReportActions.getReportSettings()));
					menu.add(new ClearAllRecentListsAction(ReportActions.getReportSettings()));
					ComponentUtils.showPopupAtEvent(menu, list, aEvent);
				}
			}
		});
		
		
		// Register mouse-motion listener
				list.addMouseMotionListener(new MouseMotionAdapter() {
					// Runs the same clear-then-publish steps as mouseEntered on each move, so the
					// published path follows the row under the pointer.
					public void mouseMoved(MouseEvent e) {
						AppEnvironment.notifyListenersEmpty();
						int index = list.locationToIndex(e.getPoint());
						if (index > -1) {
							String desc = (String) list.getModel().getElementAt(index);
							if (StringUtils2.hasText(desc)) {
								AppEnvironment.notifyListeners(desc);
							}
						}
					}

				});
		
		
		
		
		return list;
	}
	
	
	private Color getListBackground() {
		return ThemeColors.getContentBackground();
	}
	
	/**
	 * Shared horizontal margin of 17. It sets the left inset for titles, links, the accent bar and
	 * the recent list scroll pane.
	 */
	private int getMarginWidth() {
		return 17;
	}
	//------------------------------------------------------------------------------------------------
	// Utility classes
	//------------------------------------------------------------------------------------------------	
	private static class FileListCellRenderer extends StyledListCellRenderer2 {
		/**
		 * Width left for text in the last rendered row, set on each render call and read by
		 * buildHtml to shorten the parent path.
		 */
		private int availableWidth;
		/**
		 * Renders a row as two lines, the file name on the first and its shortened parent path on
		 * the second. If the list has no visible width yet, the text set by the superclass is
		 * kept.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			label.setVerticalAlignment(SwingConstants.CENTER);
			int borderPadding = ComponentUtils.scaleFloat(7);
			// The usable width is the list's visible width less 7 scaled units. For example, a
			// 300-pixel visible width leaves 293 for text.
			availableWidth = list.getVisibleRect().width - borderPadding;
			if (availableWidth > 0) {
				String fullPath = value.toString();
				String fileName = getFileName(fullPath);
				String path = getParentPath(fullPath);
				// A path with no parent, such as a bare file name, yields a null parent, which is
				// replaced by an empty string.
				String path2 = path != null ? path : "";
				
				Rectangle bounds = new Rectangle(availableWidth, this.getHeight());
				// The file name is clipped to the available width using the current font's
				// metrics, with Alignment.RIGHT and no insets.
				fileName = StringUtils2.clipText(getFontMetrics(getFont()), fileName, bounds, new Insets(0,0,0,0), Alignment.RIGHT);
				label.setText(buildHtml(fileName, path2));
				
				// The label is resized to fit the new HTML so that the list, which measures each
				// row, gets the new height.
				label.setSize(label.getPreferredSize());
			}
			return label;
		}
		
		private Font getSummaryFont() {
			return LookAndFeelFonts.getLabelFont();
		}
		
		/**
		 * Reports the parent's preferred width with the renderer's own height, so a row can span
		 * the full width of the list.
		 */
		@Override
		public Dimension getPreferredSize() {
			Dimension baseSize = super.getPreferredSize();
			Container parent = getParent();
			// Stretch to the parent's preferred width
			if (parent != null) {
				int pw = parent.getPreferredSize().width;
				return new Dimension(pw, baseSize.height);
			}
			return baseSize;
		}
		
		private String getFileName(String value) {
			return new File(value).getName();
		}
		
		/**
		 * The parent directory of the path, converted by FileUtils3.toDisplayPath.
		 */
		private String getParentPath(String path) {
			return FileUtils3.toDisplayPath(new File(path).getParent());
		}
			
		/**
		 * Builds the same two-line markup as the render call, for the superclass's own text path.
		 * In this case no clipping of the file name takes place.
		 */
		@Override
		protected String toHtml(String value) {
			String fileName = getFileName(value);
			String filePath = getParentPath(value);
			return buildHtml(fileName, filePath);
		}
		
		/**
		 * Builds the two-line HTML used for a row, with the file name on the first line and a path
		 * span beneath it.
		 */
		private String buildHtml(String fileName, String filePath) {
			String hex = "";
			// Rows that are neither selected nor under the pointer show the path in gray, and
			// highlighted rows keep the default colour.
			if(!selected && !rollover) {
				// Use color = "gray" by default
				hex = "color:gray;";
			}
			// The path is sized in points to match the base label font, so it does not take on a
			// larger size from the file name line.
			int fontSize = getSummaryFont().getSize();
			String filePath2 = filePath;
			// When a width is known, the path is shortened to fit it with 5 scaled units of slack
			// and '/' as the separator, then escaped for HTML. When no width is known, the path is
			// inserted as it is.
			if (availableWidth > 0) {				
				filePath2 = StringUtils2.abbreviatePath(filePath, availableWidth, getFontMetrics(getFont()), ComponentUtils.scaleFloat(5), '/');
				filePath2 = TextFormatter.formatForHtml(filePath2);
			}
			String path = "<span style=\"" + hex + "font-size:" + fontSize + "pt;\">" + filePath2 + "</span>";
			String html = "<html>" + fileName + "<br/>" + path + "</html>";
			return html;
		}

		/**
		 * Seven scaled units of vertical padding add space around each two-line row.
		 */
		@Override
		protected int getVerticalPadding() {
			return ComponentUtils.scaleFloat(7);
		}
		
		@Override
		protected int getBorderInset() {
			return 0;
		}
		
	}
	
	
	

	/**
	 * A FilterList that resets its cell-size cache on every resize, shows no tooltips, and reports
	 * a location as a row only when the location is actually over that row.
	 */
	private class RecentList extends FilterList {

		/**
		 * Row heights depend on the visible width, so a resize must drop the cached sizes or the
		 * rows would keep their old layout.
		 */
		RecentList(DefaultListModel<String> listModel, Resource2 actionResource) {
			super(listModel, actionResource);
			// Invalidate cell size caches on resize
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					invalidateCellSizeCache();
				}
			});
		}
		/**
		 * Returning null turns tooltips off for the list, since the hovered path is published
		 * through AppEnvironment instead.
		 */
		@Override
		public String getToolTipText(MouseEvent event) {
			return null;
		}
		/**
		 * JList can return the nearest row for any point, even one below the last row. This
		 * override returns -1 unless isOverCell confirms the point is on the row it found.
		 */
		@Override
		public int locationToIndex(Point location) {
			int index = super.locationToIndex(location);
			if (index == -1 || !isOverCell(index, location, false)) {
				return -1;
			}
			return index;
		}
	}
	

}
