/*
 * Builds a start page as a welcome section: a proportional split pane with a side panel (banner
 * image plus a clickable list of recently opened project paths) and a scrollable area of titled
 * sections whose buttons run commands. loadRecentProjects fills m_recentProjects from the recent
 * store, and it must run before populateSidePanel, because that field supplies the list model and
 * decides whether the recent panel is shown at all. Choosing a recent entry opens that path later
 * on the event thread. Hovering an entry or a nav button sends the path or resource description to
 * AppEnvironment listeners and clears it on exit. rebuildRecentSection reloads the paths and swaps
 * in a new recent panel inside the same side panel.
 */
package ui.h.l.gettingstarted;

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
import ui.e.icon.Icons;
import ui.pdm.views.start.StartView;
import ui.pdm.views.recent.ClearRecentMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.pdm.command.PdmCommand;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.menu.resource.PdmResource;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.filterlist.StyledListCellRenderer2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.wrap.ScrollPane;
import ui.dlg.base.FormPanel;
import ui.views.PlanaheadTab;
import ui.views.gettingstarted.WelcomeSection;

public class GettingStartedView extends WelcomeSection {
	/**
	 * Minimum width given to the side panel in createSidePanel, so the split pane cannot squeeze
	 * it below 250 pixels.
	 */
	private static final int PANEL_MIN_WIDTH = 250;

	private static final Color LIGHT_GRAY_BACKGROUND = new Color(0xf2, 0xf2, 0xf2);

	private static final int BANNER_PANEL_HEIGHT = 180;

	/**
	 * Banner panel sizes pass through ComponentUtils.scaledCopy, while the banner image sizes
	 * below are handed to getSizedIcon as they are.
	 */
	private static final int BANNER_PANEL_WIDTH = 150;

	private static final int BANNER_IMAGE_HEIGHT = 103;

	private static final int BANNER_IMAGE_WIDTH = 221;

	private static final int PRODUCT_IMAGE_WIDTH = 160;

	private static final int MODULE_PANEL_HEIGHT = 190;

	private static final int MODULE_PANEL_WIDTH = 460;

	private static final Color ACCENT_COLOR = new Color(0, 180, 166);

	/**
	 * Set while a recent-list click is being turned into an open request, and cleared in a later
	 * event-thread pass, so selection events fired in between (including the one from
	 * clearSelection) are ignored.
	 */
	private boolean selectionInProgress;

	/**
	 * Created once by createSidePanel; the recent panel is added to and removed from it.
	 */
	private JPanel m_sidePanel;

	/**
	 * Null after removeRecentSection; populateSidePanel replaces it with a fresh panel on every
	 * call.
	 */
	private JPanel m_recentPanel;

	/**
	 * May be null; hasRecentProjects treats null and empty the same way.
	 */
	private List<String> m_recentProjects;

	/**
	 * List whose hit testing counts only points that really lie on a cell, and which drops cached
	 * cell sizes when it is resized.
	 */
	private class RecentProjectList extends FilterList {
		RecentProjectList(DefaultListModel<String> dataModel, Resource2 m_resource) {
			super(dataModel, m_resource);
			initialize();
		}

		/**
		 * Invalidates the cached cell sizes whenever the list is resized.
		 */
		private void initialize() {
			// Cell heights depend on the width, because the renderer fits and abbreviates text to
			// the visible width, so cached sizes go stale whenever the list is resized.
			this.addComponentListener(new ComponentAdapter() {

				@Override
				public void componentResized(ComponentEvent e) {
					invalidateCellSizeCache();
				}
			});
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			// Returning null suppresses list tooltips; hover text is instead sent through
			// AppEnvironment by the mouse listeners added in createRecentList.
			return null;
		}

		@Override
		public int locationToIndex(Point location) {
			// The superclass can return the nearest index even for a point below the last cell;
			// this returns -1 unless isOverCell accepts the point for that index.
			int index = super.locationToIndex(location);
			if (index != -1 && !isOverCell(index, location, false)) {
				return -1;
			}
			return index;
		}
	}

	/**
	 * Renders each path as two lines of HTML: the file name, then the parent directory in the
	 * label font size, gray unless the cell is selected or rolled over.
	 */
	private static class RecentItemRenderer extends StyledListCellRenderer2 {
		/**
		 * Recomputed from the list's visible width on each getListCellRendererComponent call. It
		 * stays 0 before the first call, so toHtml then leaves the directory line unabbreviated.
		 */
		private int m_availableWidth;

		private Font getDescriptionFont() {
			return LookAndFeelFonts.getLabelFont();
		}

		@Override
		protected String toHtml(String value) {
			return this.buildHtmlLabel(this.getFileName(value), this.getParentPath(value));
		}

		/**
		 * Last path element, e.g. "/work/demo/top.prj" gives "top.prj" while getParentPath gives
		 * the normalized "/work/demo".
		 */
		private String getFileName(String path) {
			return new File(path).getName();
		}

		@Override
		protected int getVerticalPadding() {
			return ComponentUtils.scaleFloat(7.0F);
		}

		@Override
		public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// The superclass call sets colors and styles; its text is replaced below when a width
			// is known.
			JLabel defaultRenderer = (JLabel) super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
			defaultRenderer.setVerticalAlignment(SwingConstants.CENTER);
			// Retrieve available width
			Rectangle visibleRect = list.getVisibleRect();
			// Leaves a scaled 7-pixel margin, e.g. a visible width of 300 at scale 1 gives 293.
			int leftRightSpace = ComponentUtils.scaleFloat(7.0F);
			this.m_availableWidth = visibleRect.width - leftRightSpace;

			// The width can be zero or negative before the list is laid out; the superclass text
			// is then kept.
			if (this.m_availableWidth > 0) {
				String path = value.toString();
				String filename = this.getFileName(path);
				String parentPath = this.getParentPath(path);
				// File.getParent returns null for a path with no parent part, so the detail line
				// falls back to empty text.
				if (parentPath == null) {
					parentPath = "";
				}
				Rectangle area = new Rectangle(this.m_availableWidth, this.getHeight());
				// Trims the file name to the available width and the renderer's current height,
				// using the renderer font's metrics.
				filename = StringUtils2.fitText(getFontMetrics(getFont()), filename, area, new Insets(
						0, 0, 0, 0), Alignment.RIGHT);
				defaultRenderer.setText(buildHtmlLabel(filename, parentPath));
				// Sizes the label to its new text so the returned component matches what was just
				// set.
				defaultRenderer.setSize(defaultRenderer.getPreferredSize());
			}
			return defaultRenderer;
		}

		@Override
		public Dimension getPreferredSize() {
			// Takes the parent's preferred width and keeps its own height, so each cell spans the
			// list and only its height varies with the text.
			Dimension dim = super.getPreferredSize();
			Container parent = this.getParent();
			if (parent != null) {
				int width = parent.getPreferredSize().width;
				return new Dimension(width, dim.height);
			}
			return dim;
		}

		private String getParentPath(String path) {
			return FileUtils3.normalizePath(new File(path).getParent());
		}

		@Override
		protected int getBorderInset() {
			return 0;
		}

		private String buildHtmlLabel(String filename, String detail) {

			// An empty style for selected or rolled-over cells lets the detail line take the
			// label's own color.
			String color = this.selected || this.rollover ? "" : "color:gray;";

			// Unify font size
			int fontSize = this.getDescriptionFont().getSize();

			if (this.m_availableWidth > 0) {
				// Abbreviates the directory to the available width at '/' boundaries with a scaled
				// 5-pixel allowance, then lets TextFormatter prepare it for wrapping.
				detail = StringUtils2.abbreviatePath(detail, this.m_availableWidth,
						getFontMetrics(getFont()), ComponentUtils.scaleFloat(5.0F), '/');
				detail = TextFormatter.wrapPath(detail);
			}

			String html = "<span style=\"" + color + "font-size:" + fontSize + "pt;\">"
					+ detail + "</span>";
			// With a 12-point label font and no abbreviation, this gives "<html>top.prj<br/><span
			// style=\"color:gray;font-size:12pt;\">/work/demo</span></html>".
			return "<html>" + filename + "<br/>" + html + "</html>";
		}

	}

	/**
	 * Product image height is width × 254/295; for the 160-pixel width that is about 137.8,
	 * truncated to 137 when drawn.
	 */
	private static final double PRODUCT_ASPECT_HEIGHT = (double) 254;

	private static final double PRODUCT_ASPECT_WIDTH = (double) 295;

	public GettingStartedView(PlanAheadTab planaheadTab) {
		super(StartView.GETTING_STARTED, planaheadTab);
		// The whole UI is built at construction, so loadRecentProjects has already run by the time
		// the view is shown.
		this.init3();
	}

	/**
	 * Left empty; content is built once in the constructor and rebuilt through
	 * rebuildRecentSection.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Reloads the paths first, so a following populateSidePanel sees current data. The panel is
	 * removed only when both panels exist, and nulling m_recentPanel turns a repeat call into a
	 * reload only.
	 */
	public void removeRecentSection() {
		loadRecentProjects();
		if (m_recentPanel != null && m_sidePanel != null) {
			m_sidePanel.remove(m_recentPanel);
			m_sidePanel.revalidate();
			m_sidePanel.repaint();
			m_recentPanel = null;
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public JComponent createComponent() {
		// Returns an empty zero-size panel; the visible content is added directly to this section
		// by init3.
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 0));
		return panel;
	}

	/**
	 * Order matters: removal reloads m_recentProjects, and populateSidePanel then decides from
	 * that fresh list whether to add a new recent panel.
	 */
	public void rebuildRecentSection() {
		this.removeRecentSection();
		if (this.m_sidePanel != null) {
			this.populateSidePanel(this.m_sidePanel);
			this.m_sidePanel.revalidate();
			this.m_sidePanel.repaint();
		}
	}

	private JPanel createContentPanel() {
		JPanel m_mainPanel = new JPanel(new BorderLayout());
		m_mainPanel.setBackground(this.getWhiteColor());
		// The side panel is the first pane and the scrolled menu the second; the single proportion
		// 0.35 places the divider between them.
		ProportionalSplitPane m_mainSplitPane = new ProportionalSplitPane();
		m_mainSplitPane.setDividerSize(ComponentUtils.scaleFloat(17.0F));
		m_mainSplitPane.setProportionalLayout(true);
		m_mainSplitPane.addPane(this.createSidePanel());
		JPanel mPanel = this.createMenuPanel();
		JPanel backgroundPanel = new JPanel(new BorderLayout());
		backgroundPanel.setOpaque(true);
		backgroundPanel.setBackground(LIGHT_GRAY_BACKGROUND);
		backgroundPanel.add(mPanel, BorderLayout.CENTER);
		ScrollPane scrollPane = new ScrollPane(backgroundPanel);
		// The scroll pane and viewport are not opaque, so the light gray background panel shows
		// through.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		m_mainSplitPane.addPane(scrollPane);
		m_mainSplitPane.setProportions(new double[] { 0.35 });
		m_mainPanel.add(m_mainSplitPane, BorderLayout.CENTER);
		return m_mainPanel;
	}

	/**
	 * @param text
	 *            The button label.
	 * @param m_resource
	 *            The resource whose description is announced on hover.
	 * @param actionListener
	 *            The action's command listener.
	 */
	private ResourceJideButton2 createNavButton(String text, final Resource2 m_resource,
			final ActionListener actionListener) {
		// Built with no resource; the hover resource is assigned to the field directly below, and
		// text and hover color both use the theme accent.
		ResourceJideButton2 button = new ToolbarButton(text, (Resource2) null) {

			@Override
			protected Color getForegroundColor() {
				return ThemeColors.getAccentColor();
			}

			@Override
			protected Color getHoverColor() {
				return ThemeColors.getAccentColor();
			}
		};
		button.m_resource = m_resource;
		// 8 pixels above and below, and the shared horizontal inset on the left, so button text
		// lines up with section titles and separators.
		button.setBorder(ComponentUtils.createEmptyInsetsBorder(8, this.getHorizontalInset(), 8, 3));
		button.setFont(LookAndFeelFonts.deriveLabelFontSize(15.0F));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		// Focus is turned off for these buttons unless AppEnvironment.isFlagR() is true.
		if (!AppEnvironment.isFlagR()) {
			button.setRequestFocusEnabled(false);
			button.setFocusable(false);
		}
		if (actionListener != null) {
			button.addActionListener(actionListener);
		}

		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Only non-null resources with a non-empty description are announced; the product
				// and resource buttons pass null, so they announce nothing.
				if (m_resource != null) {
					String string = m_resource.getDescription();
					if (StringUtils2.isNotEmpty(string)) {
						AppEnvironment.notifyListeners(string);
					}
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				AppEnvironment.notifyListenersEmpty();
			}
		});

		return button;
	}

	/**
	 * Row 0 is an empty spacer of 460×190 scaled pixels; row 1 holds the start, products and
	 * resources sections side by side, separated by horizontal glue.
	 */
	private JPanel createMenuPanel() {
		@SuppressWarnings("serial")
		FormPanel responsePanel = new FormPanel(false, new Insets(0, 0, 0, 0)) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
			}
		};

		responsePanel.setOpaque(false);

		int row = 0;

		@SuppressWarnings("serial")
		JPanel resourcePanel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				return ComponentUtils.scaledCopy(new Dimension(MODULE_PANEL_WIDTH,
						MODULE_PANEL_HEIGHT));
			}

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
			}
		};
		resourcePanel.setOpaque(false);
		responsePanel.placeComponentX(0, row++, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1.0d, resourcePanel);

		JPanel inner4 = new JPanel();
		inner4.setLayout(new BoxLayout(inner4, BoxLayout.X_AXIS));

		inner4.setOpaque(false);
		inner4.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 20, 0));

		// A non-empty product name makes createSection draw the product image. The empty names
		// below keep the image area's space but draw nothing.
		FormPanel startSection = this.createSection("START", "PDM", this.createStartColumn());
		// Glue between the sections shares out extra width; with two glues between products and
		// resources, that gap takes twice the share.
		inner4.add(Box.createHorizontalGlue());
		inner4.add(startSection);

		FormPanel productsSection = this.createSection("PRODUCTS", "", this.createProductsColumn());
		inner4.add(Box.createHorizontalGlue());
		inner4.add(productsSection);
		inner4.add(Box.createHorizontalGlue());

		FormPanel resourcesSection = this.createSection("RESOURCES", "", this.createResourcesColumn());
		inner4.add(Box.createHorizontalGlue());
		inner4.add(resourcesSection);
		inner4.add(Box.createHorizontalGlue());

		responsePanel.placeComponentX(0, row, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1.0d, inner4);

		return responsePanel;
	}

	/**
	 * Stacks, top to bottom: an optional image panel, the accent separator, a bold title and the
	 * buttons. A null product name (used for the OPEN RECENT heading) leaves out the image panel
	 * entirely.
	 */
	private FormPanel createSection(String description, final String m_productName,
			JPanel buttonsPanel) {
		FormPanel right = new FormPanel(false, new Insets(0, 0, 0, 0));
		right.setOpaque(false);

		int row = 0;

		if (m_productName != null) {

			int width = PRODUCT_IMAGE_WIDTH;
			final double height = PRODUCT_ASPECT_HEIGHT / PRODUCT_ASPECT_WIDTH
					* (double) width;

			@SuppressWarnings("serial")
			JPanel imagePanel = new JPanel(new BorderLayout()) {
				@Override
				public Dimension getPreferredSize() {
					// Reserves room for the image plus the inset and extra margins, so empty-named
					// sections still line up with the one that draws the image.
					return ComponentUtils.scaledCopy(new Dimension(width + getHorizontalInset()
							+ ComponentUtils.scaleFloat(40.0F), (int) height
							+ ComponentUtils.scaleFloat(90.0F)));
				}

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (StringUtils2.isNotEmpty(m_productName)) {
						Graphics2D g2d = (Graphics2D) g;
						// Scales the product icon to the computed width and height and draws it at
						// the horizontal inset, at the top edge.
						Image img = Icons.WELCOME_PRODUCT.getScaledIcon(ComponentUtils.scaleFloat(width),
								ComponentUtils.scaleFloat((int) height)).getImage();
						if (img == null)
							return;
						g2d.drawImage(img, getHorizontalInset(), 0, null);
					}
				}
			};

			imagePanel.setOpaque(false);
			right.addComponentRow(0, row++, imagePanel, false);
		}

		JPanel separator = this.createSeparator();
		right.addComponentRow(0, row++, separator, false);

		RecordableLabel label = right.addLabel(0, row++, description);
		label.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 15.0F));
		label.setBorder(ComponentUtils.createEmptyInsetsBorder(16, this.getHorizontalInset(), 15,
				this.getHorizontalInset()));

		// A null buttons panel leaves the section as separator and title only.
		if (buttonsPanel != null)
			right.addComponentRow(0, row, buttonsPanel, false);
		return right;
	}

	/**
	 * Shared left indent, unscaled, used by nav buttons, section titles, the separator bar and the
	 * recent list's scroll pane so they start at the same x.
	 */
	private int getHorizontalInset() {
		return 17;
	}

	private JPanel createStartColumn() {
		JPanel panel = this.createButtonColumn();

		// Start buttons carry resources, so hovering announces their descriptions; each button
		// runs its command through createCommandListener.
		ResourceJideButton2 newProjectButton = this.createNavButton("New Project",
				PdmResource.PdmGettingStartedView_NEW_PROJECT,
				this.createCommandListener(PdmCommand.NEW_PROJECT));
		panel.add(newProjectButton);

		ResourceJideButton2 openProjectButton = this.createNavButton("Open Project",
				PdmResource.PdmGettingStartedView_OPEN_PROJECT,
				this.createCommandListener(PdmCommand.OPEN_PROJECT));
		panel.add(openProjectButton);
		return panel;
	}

	private JPanel createProductsColumn() {
		JPanel panel = this.createButtonColumn();

		String title = "Supported Products";
		// Button text comes from each command's getLabel rather than from the local title strings.
		ResourceJideButton2 button = this.createNavButton(PdmCommand.SUPPORTED_PRODUCTS.getLabel(),
				null, this.createCommandListener(PdmCommand.SUPPORTED_PRODUCTS));
		panel.add(button);

		title = "Kria Som";
		button = this.createNavButton(PdmCommand.KRIA_SOM_PRODUCT.getLabel(), null,
				this.createCommandListener(PdmCommand.KRIA_SOM_PRODUCT));
		panel.add(button);

		title = "Versal";
		button = this.createNavButton(PdmCommand.VERSAL_PRODUCT.getLabel(), null,
				this.createCommandListener(PdmCommand.VERSAL_PRODUCT));
		panel.add(button);

		return panel;
	}

	private JPanel createResourcesColumn() {
		JPanel panel = this.createButtonColumn();
		String title = "PDM Product Page";
		ResourceJideButton2 button = this.createNavButton(PdmCommand.PRODUCT_PAGE.getLabel(), null,
				this.createCommandListener(PdmCommand.PRODUCT_PAGE));
		panel.add(button);

		title = "PDM Resources";
		button = this.createNavButton(PdmCommand.RESOURCES.getLabel(), null,
				this.createCommandListener(PdmCommand.RESOURCES));
		panel.add(button);

		title = "PDM User Guide";
		button = this.createNavButton(PdmCommand.USER_GUIDE.getLabel(), null,
				this.createCommandListener(PdmCommand.USER_GUIDE));
		panel.add(button);

		title = "Quick Take Videos";
		button = this.createNavButton(PdmCommand.QUICK_TAKE_VIDEOS.getLabel(), null,
				this.createCommandListener(PdmCommand.QUICK_TAKE_VIDEOS));
		panel.add(button);

		title = "Power Sequencing & Decoupling";
		button = this.createNavButton(PdmCommand.POWER_SEQUENCING_DECOUPLING.getLabel(), null,
				this.createCommandListener(PdmCommand.POWER_SEQUENCING_DECOUPLING));
		panel.add(button);

		title = "Thermal Design";
		button = this.createNavButton(PdmCommand.THERMAL_DESIGN.getLabel(), null,
				this.createCommandListener(PdmCommand.THERMAL_DESIGN));
		panel.add(button);

		title = "Leave Feedback";
		button = this.createNavButton(PdmCommand.LEAVE_FEEDBACK.getLabel(), null,
				this.createCommandListener(PdmCommand.LEAVE_FEEDBACK));
		panel.add(button);

		return panel;
	}

	private JPanel createButtonColumn() {
		JPanel column = new JPanel();
		column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
		column.setOpaque(false);
		return column;
	}

	/**
	 * The handler is looked up at click time: first in this view's host, then in the current
	 * command container. The command runs only when the handler reports it is executable.
	 */
	private ActionListener createCommandListener(final Command cmd) {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				CommandHandler handler = GettingStartedView.this.getHost().findCommand(cmd);
				PlanaheadTab activeView = GuiActions.getCommandContainer();
				// If view is not found, try active tab
				if (handler == null) {
					handler = activeView.findCommand(cmd);
				}
				if (handler.isExecutable()) {
					handler.execute();
				}
			}
		};
	}

	private JPanel createSeparator() {
		@SuppressWarnings("serial")
		JPanel separator = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				// 17 + 38 + 17 = 72 unscaled pixels wide and 9 high before scaling.
				return ComponentUtils.scaledCopy(new Dimension(
						GettingStartedView.this.getHorizontalInset() + 38 + 17, 9));
			}

			@Override
			public Dimension getSize() {
				// Reports the preferred size, so painting uses it whatever size the layout
				// assigns.
				return this.getPreferredSize();
			}

			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2D = (Graphics2D) g;
				g2D.setColor(ACCENT_COLOR);
				// Fills the accent bar starting at the horizontal inset, leaving the indent
				// unpainted.
				g2D.fillRect(GettingStartedView.this.getHorizontalInset(), 0, this.getWidth(),
						this.getHeight());
			}
		};
		return separator;
	}

	private Color getWhiteColor() {
		return Color.WHITE;
	}

	/**
	 * The banner goes at the top and the recent panel in the center; the minimum width is applied
	 * after population, so the height reflects the recent panel if one was added.
	 */
	private JPanel createSidePanel() {
		this.m_sidePanel = new JPanel(new BorderLayout());
		this.m_sidePanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 13, 23, 0));

		@SuppressWarnings("serial")
		// IMAGE
		JPanel bannerImagePanel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				return ComponentUtils.scaledCopy(new Dimension(BANNER_PANEL_WIDTH,
						BANNER_PANEL_HEIGHT));
			}

			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.white);
				// Draws a white border over the panel's bounds before the image.
				StrokeFactory.drawBorder(g2d, this
						.getBounds());
				ImageIcon button = Icons.WELCOME_BANNER_XILINX.getSizedIcon(BANNER_IMAGE_WIDTH,
						BANNER_IMAGE_HEIGHT);

				Image img;
				// Falls back to the unsized banner image when no sized icon is available, and
				// draws nothing when neither exists.
				if (button == null) {
					img = Icons.WELCOME_BANNER_XILINX.getImage();
				} else {
					img = button.getImage();
				}

				if (img == null)
					return;

				// The image is drawn 23 unscaled pixels below the top, at x = 0.
				int offset = 23;
				g2d.drawImage(img, 0, offset, null);
			}
		};
		this.m_sidePanel.add(bannerImagePanel, BorderLayout.NORTH);

		this.populateSidePanel(this.m_sidePanel);
		Dimension dim = this.m_sidePanel.getPreferredSize();
		this.m_sidePanel.setMinimumSize(new Dimension(PANEL_MIN_WIDTH, dim.height));

		return this.m_sidePanel;
	}

	/**
	 * Keeps the collection's iteration order. It is reached only through
	 * createRecentListWithSelection, which populateSidePanel calls only when hasRecentProjects is
	 * true.
	 */
	private DefaultListModel<String> toListModel(Collection<String> recentProjects) {
		DefaultListModel<String> recentItems = new DefaultListModel<String>();
		for (String path : recentProjects) {
			recentItems.addElement(path);
		}
		return recentItems;
	}

	/**
	 * Puts a small bold accent "Projects" label above the given component.
	 */
	private JComponent wrapWithProjectsHeader(Component c) {
		JPanel panel = new JPanel(new BorderLayout());
		RecordableLabel projectsLabel = new RecordableLabel("Projects");
		projectsLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 1, 6, 1));
		projectsLabel.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 11.0F));
		projectsLabel.setForeground(ACCENT_COLOR);
		panel.add(projectsLabel, BorderLayout.NORTH);
		panel.add(c, BorderLayout.CENTER);
		return panel;
	}

	private Color getRecentListBackground() {
		return ThemeColors.getListBackground();
	}

	private List<String> getRecentProjects() {
		return this.m_recentProjects;
	}

	private RecentProjectList createRecentList(DefaultListModel<String> model, Resource2 resource) {
		final RecentProjectList projectList = new RecentProjectList(model, resource);
		projectList.setBackground(this.getRecentListBackground());
		// A fixed cell height of -1 makes JList take each cell's height from the renderer, which
		// the two-line, width-dependent text needs.
		projectList.setFixedCellHeight(-1);
		projectList.setCellRenderer(new RecentItemRenderer());
		projectList.setRolloverEnabled(true);

		projectList.addHighlighter(new RolloverHighlighter());

		projectList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Clears any earlier message, then announces the full path of the cell under the
				// pointer, if there is one.
				AppEnvironment.notifyListenersEmpty();
				int index = projectList.cellIndexAt(e.getPoint());
				if (index > -1) {
					Object value = projectList.getModel().getElementAt(index);
					String string = (String) value;
					if (StringUtils2.isNotEmpty(string)) {
						AppEnvironment.notifyListeners(string);
					}
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				AppEnvironment.notifyListenersEmpty();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// A right-button release opens a popup with a single clear-recent item at the
				// event location.
				if (SwingUtilities.isRightMouseButton(e)) {
					ResourcePopupMenu popupMenu = new ResourcePopupMenu();
					popupMenu.add(new ClearRecentMenuItem());
					ComponentUtils.showPopupAtEvent(popupMenu, projectList, e);
				}
			}
		});

		projectList.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				// Repeats the enter logic on every move, so the announced path follows the pointer
				// from cell to cell.
				AppEnvironment.notifyListenersEmpty();
				int index = projectList.cellIndexAt(e.getPoint());
				if (index > -1) {
					Object value = projectList.getModel().getElementAt(index);
					String string = (String) value;
					if (StringUtils2.isNotEmpty(string)) {
						AppEnvironment.notifyListeners(string);
					}
				}
			}
		});

		return projectList;
	}

	private RecentProjectList createRecentListWithSelection() {
		String title = "Recent List";
		// Create the item list
		RecentProjectList projectList = createRecentList(createRecentListModel(),
				PdmResource.PdmGettingStartedView_RECENT_LIST);
		projectList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Clicks are ignored while a task is running, so no project is opened then.
				if (AppEnvironment.isTaskRunning()) {
					return;
				}

				// Skips re-entrant events, adjusting events and empty selections, which also
				// covers the event fired by clearSelection below.
				if (GettingStartedView.this.selectionInProgress || e.getValueIsAdjusting()
						|| projectList.getSelectedValues().length == 0) {
					// Ignore.
					return;
				}

				GettingStartedView.this.selectionInProgress = true;
				String projectPath = (String) projectList.getSelectedValue();
				// An empty path releases the flag at once, since no open is queued.
				if (!StringUtils2.isNotEmpty(projectPath)) {
					GettingStartedView.this.selectionInProgress = false;
					return;
				}
				// openProject is queued on the event thread before the flag-reset runnable, so the
				// flag is cleared only after the open request has run.
				GettingStartedView.this.openProject(projectPath);

				projectList.clearSelection();
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						GettingStartedView.this.selectionInProgress = false;
					}
				});
			}
		});
		return projectList;
	}

	private DefaultListModel<String> createRecentListModel() {
		return this.toListModel(this.getRecentProjects());
	}

	/**
	 * Builds a new recent panel on every call. The scroll pane is always built, but the list and
	 * the panel are added only when paths exist; the recentList field is replaced along the way.
	 */
	private void populateSidePanel(JPanel sidePanel) {
		if (sidePanel == null) {
			return;
		}

		JPanel headingWrapper = new JPanel(new BorderLayout());
		headingWrapper.add(createSection("OPEN RECENT", null, (JPanel) null), BorderLayout.WEST);
		this.m_recentPanel = new JPanel(new BorderLayout());
		this.m_recentPanel.add(headingWrapper, BorderLayout.NORTH);

		JPanel recentListWrapper = new JPanel();
		recentListWrapper.setLayout(new BoxLayout(recentListWrapper, BoxLayout.Y_AXIS));

		ScrollPane scrollPane = new ScrollPane(recentListWrapper);
		scrollPane.setOpaque(false);
		// Block and unit increments set how far page and arrow scrolling move the recent list.
		scrollPane.getVerticalScrollBar().setBlockIncrement(100);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(ComponentUtils.createEmptyInsetsBorder(0, this.getHorizontalInset(), 0,
				0));

		if (this.hasRecentProjects()) {
			this.recentList = this.createRecentListWithSelection();
			JComponent header = wrapWithProjectsHeader(this.recentList);
			recentListWrapper.add(header);
		}
		this.m_recentPanel.add(scrollPane, BorderLayout.CENTER);

		if (this.hasRecentProjects()) {
			sidePanel.add(this.m_recentPanel, BorderLayout.CENTER);
		}

		// Scrolling changes the visible rectangle the renderer measures, so the current list's
		// cached cell sizes are dropped; the listener reads the field, so it reaches whichever
		// list is current.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				if (GettingStartedView.this.recentList != null) {
					GettingStartedView.this.recentList.invalidateCellSizeCache();
				}
			}
		});
	}

	private boolean hasRecentProjects() {
		return this.m_recentProjects != null && this.m_recentProjects.size() > 0;
	}

	private void init3() {

		// Must come before createContentPanel, whose side panel reads m_recentProjects.
		this.loadRecentProjects();

		JPanel mainPanel = new JPanel(new BorderLayout(0, 0)) {
			@Override
			public Insets getInsets() {
				// Zero insets let the content fill the section to its edges.
				return ComponentUtils.createZeroInsets();
			}
		};

		mainPanel.add(this.createContentPanel(), BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);
	}

	private void openProject(final String projectPath) {
		// Opening is deferred to a later event-thread pass, after the selection listener has
		// returned.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ProjectActions.openProjectFile(projectPath);
			}
		});
	}

	private void loadRecentProjects() {
		this.m_recentProjects = AppContext2.getRecentStore()
				.getRecentPaths();
	}

	/**
	 * Last list built by populateSidePanel; it is not cleared when the recent panel is removed.
	 */
	private RecentProjectList recentList;

}
