/*
 * Builds the welcome page of the getting-started view by overriding the factory hooks of
 * GettingStartedPanel: a drawn banner, quick-link cards and a recent-items column. createMainPanel
 * places the quick-link cards and, when any recent items exist, the recent-items scroll pane in a
 * proportional split pane, and stores that pane and each section in inherited fields. Link buttons
 * are coloured by isHighlighted, which reads the inherited projectItems and ipItems lists. Several
 * parts are shown or hidden by AppEnvironment mode checks.
 */
package ui.views.gettingstarted;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.PlanAheadTab;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.HeaderLabel;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class WelcomePage extends GettingStartedPanel {

  /**
   * Fill colour of the Quick Start card; lightBlue fills the other cards, and whiteColor and
   * darkGray are the matching title and link text colours.
   */
  private static final Color accentColor = new Color(77, 128, 127);
  private static final Color lightBlue = new Color(156, 201, 223);
  private static final Color whiteColor = Color.white;
  private static final Color darkGray = new Color(64, 64, 64);

  /**
   * Banner that paints two vector icons itself: one aligned to the left, and one aligned to the
   * right and clipped so it never paints over the left one.
   */
  private class BannerPanel2 extends JPanel {
    public BannerPanel2() {
      super();
      setBorder(createBannerBorder());
      setOpaque(false);
    }

    @Override
    public Insets getInsets() {
      // Returns fixed padding of 20 on every side, scaled, in place of whatever the border would
      // report.
      int padding = 20;
      return ComponentUtils.scaleInsets(new Insets(padding, padding, padding, padding));
    }

    @Override
    public void paintComponent(final Graphics g) {
      // The left image gets half the top and bottom padding and double the left padding, so at a
      // scale of 1 its insets are 10, 40, 10, 20.
      Insets insets = getInsets();
      // make the left one twice as big
      Insets leftInsets = new Insets(insets.top / 2, insets.left * 2, insets.bottom / 2, insets.right);
      // Draw left image
      Rectangle2D leftRect = drawBanner(g, Icons.WELCOME_BANNER, SwingConstants.WEST, null, leftInsets);

      // Draw right image. Clip the area that is immediately to the right of the left image.
      Rectangle2D.Double clipArea = new Rectangle2D.Double(leftRect.getMaxX(), 0, getWidth() - leftRect.getMaxX(), getVisibleRect().getHeight());
      // The right image is pushed down by 14 and up from the bottom by 7 (scaled), so it comes out
      // shorter than the left image.
      Insets rightInsets = new Insets(insets.top + ComponentUtils.scaleFloat(14f), insets.left, insets.bottom + ComponentUtils.scaleFloat(7f), insets.right);
      drawBanner(g, Icons.WELCOME_BANNER_XILINX, SwingConstants.EAST, clipArea, rightInsets);
    }

    /**
     * Scales the icon so its height fills the panel height minus the vertical insets, then places
     * it at the top left (WEST) or with its right edge at the inner right edge (EAST). Returns the
     * drawn bounds, or null when the icon's shape cannot be loaded.
     */
    private Rectangle2D drawBanner(final Graphics g, final Icons icon, final int position, final Shape clipArea, Insets insets) {
      Rectangle2D bounds = null;
      // Verify the validity of the parameters
      if (position != SwingConstants.WEST && position != SwingConstants.EAST) {
        // Only WEST and EAST are handled; any other position fails before anything is drawn.
        throw new IllegalArgumentException("side must be either WEST or EAST");
      }

      try {
        Graphics2D g2d = (Graphics2D) g;
        // if the insets were not passed in, get the panel's insets
        if (insets == null) {
          // A null insets argument falls back to the panel's own padding.
          insets = getInsets();
        }

        // Allocate a rectangle for the IMAGE
        Rectangle rect = new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);

        // Example for an icon whose bounds start at 0,0 with width 100 and height 50, in a rect at
        // x 40 that is 840 wide and 75 high: scale is 1.5, so WEST spans x 40 to 190 and EAST
        // spans x 730 to 880.
        AffineTransform transform = new AffineTransform();

        // Get the bounds of the shape as a rectangle
        Rectangle2D iconBounds = icon.getShape().getBounds().getBounds2D();

        // Align Top
        double scale = rect.getHeight() / iconBounds.getHeight();

        // Rec origin of the shape
        transform.translate(iconBounds.getX(), iconBounds.getY());
        // Scaling uses the same factor on both axes, so the icon keeps its aspect ratio and its
        // drawn width follows from the panel height.
        transform.scale(scale, scale);

        // Top left, based on the image and the panel's insets
        transform.preConcatenate(AffineTransform.getTranslateInstance(rect.getX(), rect.getY()));

        // For EAST, the rect width is added after scaling, while the icon-width shift is applied
        // before scaling and so moves the image left by width times scale.
        if (position == SwingConstants.EAST) {
          // Top Right, based on the image and the panel's insets
          transform.preConcatenate(AffineTransform.getTranslateInstance(rect.getWidth(), 0));

          // Shift shape left by its width
          transform.translate(-iconBounds.getWidth(), 0);
        }

        // Get the transformed bounds
        bounds = transform.createTransformedShape(iconBounds).getBounds2D();

        // Set the clipping area
        if (clipArea != null) {
          // The clip replaces any earlier clip on this Graphics; the WEST call passes null and
          // draws unclipped.
          g2d.setClip(clipArea);
        }

        // Draw the icon
        icon.paint(g2d, bounds);
      } catch (IOException e) {
        // A failed icon load yields null bounds in place of an exception.
        bounds = null;
      }
      return bounds;
    }

    @Override
    public Dimension getPreferredSize() {
      // Only the height follows display scaling; the preferred width stays at 900.
      int height = ComponentUtils.scaleFloat(95f);
      return new Dimension(900, height);
    }
  }

  public WelcomePage(final PlanAheadTab planAheadTab) {
    super(planAheadTab);
  }

  @Override
  protected Border createBannerBorder() {
    // Used by BannerPanel2's constructor, so the drawn banner gets no visible border.
    return ComponentUtils.createEmptyBorder();
  }

  @Override
  protected JPanel createBannerPanel() {
    try {
      // The drawn banner is used only when the left icon's shape loads; a null shape or an
      // IOException falls back to the superclass banner.
      if (Icons.WELCOME_BANNER.getShape() != null) {
        return new BannerPanel2();
      }
    } catch (IOException ioe) {
      // ignore exception and return default banner
    }
    return super.createBannerPanel();
  }

  @Override
  protected JPanel createMainPanel() {
    // Main panel
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBackground(panelBackground());
    // 20 on every side, scaled the same way as createEmptyInsetsBorder is elsewhere.
    mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(20, 20, 20, 20));

    // Split pane
    JideSplitPane spane = new ProportionalSplitPane();
    spane.setDividerSize(ComponentUtils.scaleFloat(17f));
    // Quickstart links panel
    FormPanel quickLinksPanel = createQuickLinks();
    JPanel quickLinkContainer = new JPanel(new BorderLayout());
    quickLinkContainer.setOpaque(false);
    quickLinkContainer.add(quickLinksPanel, BorderLayout.CENTER);
    ScrollPane quickLinkScrollPane = new ScrollPane(quickLinkContainer);
    quickLinkScrollPane.setOpaque(false);
    quickLinkScrollPane.getViewport().setOpaque(false);
    quickLinkScrollPane.setBorder(ComponentUtils.createEmptyBorder());
    spane.addPane(quickLinkScrollPane);
    // Recent items container
    JPanel recentBoxPanel = new JPanel();
    recentBoxPanel.setLayout(new BoxLayout(recentBoxPanel, BoxLayout.Y_AXIS));
    ScrollPane recentItemsScrollPane = new ScrollPane(recentBoxPanel);
    recentItemsScrollPane.setOpaque(false);
    // Paging scrolls 100 pixels and each arrow step 20.
    recentItemsScrollPane.getVerticalScrollBar().setBlockIncrement(100);
    recentItemsScrollPane.getVerticalScrollBar().setUnitIncrement(20);
    recentItemsScrollPane.getViewport().setOpaque(false);
    recentItemsScrollPane.setBorder(ComponentUtils.createColoredBorder(3, 3, 3, 3, new Color(213, 213, 213)));
    // Assigned before the sections are added; the inherited field is the one added to the split
    // pane below.
    recentContainer = recentItemsScrollPane;
    // add sections to recent items container
    String title = null;
    if (hasProjects()) {
      title = "Recent Projects";
      // The project section's separator is shown only when checkpoints exist, since those would be
      // listed after it.
      projectSection = createSection(title, createProjectList(Strings2.SyntheticaGettingStartedView_RECENT_PROJECTS),
          recentCheckpoints.size() > 0);
      recentBoxPanel.add(projectSection);
    }

    // Hide the Recent Checkpoint section if running with vivado_lab
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isBbaEnabled() && !AppEnvironment.isSystemViewMode() && hasCheckpoints()) {
      title = "Recent Checkpoints";
      // The checkpoint section always shows a separator and the IP section, listed last, never
      // does.
      checkpointSection = createSection(title, createCheckpointList(Strings2.SyntheticaGettingStartedView_RECENT_CHECKPOINTS), true);
      recentBoxPanel.add(checkpointSection);
    }

    // Hide the Recent IP Location section if running with vivado_lab
    if (!AppEnvironment.isVivadoLab() && hasIpLocations()) {
      title = "Recent IP Locations";
      ipLocationSection = createSection(title, createIpLocationList(Strings2.SyntheticaGettingStartedView_RECENT_IP_LOCATIONS), false);
      recentBoxPanel.add(ipLocationSection);
    }

    // Fixed minimum width for the recent items container
    recentContainer.setMinimumSize(new Dimension(280, recentContainer.getPreferredSize().height));
    // With no recent items, the split pane holds only the quick links.
    if (hasRecentItems()) {
      spane.addPane(recentContainer);
    }

    // add split pane to main panel
    mainPanel.add(spane, BorderLayout.CENTER);
    return mainPanel;
  }

  private Color panelBackground() {
    // Light gray shared by the main panel and the card bottom borders, so those bands blend into
    // the background.
    return new Color(233, 233, 233);
  }

  @Override
  protected JComponent createSection(String title, Component section, boolean showSeparator) {
    // Add items
    JPanel spanel = new JPanel(new BorderLayout(0, 0));

    // The header is used as the section panel's border, drawn around the section content. Its
    // insets keep the superclass top but set left 15, bottom 0 and right 10.
    HeaderLabel header = new HeaderLabel(title) {
      @Override
      public Insets getBorderInsets(Component c, Insets _x) {
        Insets x = super.getBorderInsets(c, _x);
        return new Insets(x.top, 15, 0, 10);
      }
    };
    // Nested borders from outside in: empty 18 left and 8 right, a separator-coloured partial
    // line, then an 8 top gap above the title.
    header.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 18, 0, 8),
        BorderFactory.createCompoundBorder(new PartialLineBorder(ThemeColors.getSeparatorColor(), 1, 1),
            ComponentUtils.createEmptyInsetsBorder(8, 0, 0, 0))));
    header.setHeaderAlignment(1);
    header.getHeaderLabel().setBorder(ComponentUtils.createEmptyInsetsBorder(15, 18, 6, 1));
    header.setHeaderFont(LookAndFeelFonts.getFont("Open Sans Light", 22));
    spanel.setBorder(header);

    spanel.add(section, BorderLayout.CENTER);

    return spanel;
  }

  /**
   * Lays the cards out in row 0 with increasing columns: Quick Start at 0, Tasks at 1 when shown,
   * and Learning Center at 1 or 2.
   */
  protected FormPanel createQuickLinks() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    form.setOpaque(false);

    // Add card row
    int r = 0, c = 0;
    // Quick Start
    FormPanel quickStartPanel = createCard("Quick Start", createProjectsPanel(), accentColor, whiteColor, Icons.WELCOME_QUICK_START,
        Strings2.SyntheticaGettingStartedView_QUICK_START);
    // Wraps the card's own border in a 20-high bottom band in the panel background colour; the
    // Tasks card gets the same band and Learning Center does not.
    quickStartPanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(0, 0, 20, 0, panelBackground()),
        quickStartPanel.getBorder()));
    form.addComponentRow(r, c++, quickStartPanel, true);
    // Tasks
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isBbaEnabled() && !AppEnvironment.isSystemViewMode()) {
      // Show task panel for not vivado_lab
      FormPanel taskPanel = createCard("Tasks", createTasksPanel(), lightBlue, darkGray, Icons.WELCOME_TASK, Strings2.SyntheticaGettingStartedView_TASKS);
      taskPanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(0, 0, 20, 0, panelBackground()),
          taskPanel.getBorder()));
      form.addComponentRow(r, c++, taskPanel, true);
    }
    // Learning center
    form.addComponentRow(r, c, createCard("Learning Center", createDocumentationPanel(), lightBlue, darkGray,
        Icons.WELCOME_LEARNING_CENTER, Strings2.SyntheticaGettingStartedView_LEARNING_CENTER), true);

    return form;
  }

  /**
   * Builds one card whose title is the key text; the card paints its own background and banner
   * image instead of relying on opacity.
   */
  private FormPanel createCard(final String key, JPanel c, final Color bgColor, final Color txtColor, final Icons icon,
      Resource2 description) {
    FormPanel rpanel = new FormPanel() {
      @Override
      public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        Rectangle rect = getVisibleRect();
        g2d.setColor(bgColor);
        // Fills only the visible rect, because the panel is non-opaque and so is not filled by
        // Swing.
        StrokeFactory.fillBackground(g2d, rect);
        // add banner
        if (icon == null) {
          return;
        }
        // Any missing icon, image icon or image leaves just the coloured fill.
        ImageIcon img = icon.getImageIcon(ComponentUtils.scaleFloat(350f), ComponentUtils.scaleFloat(180f));
        if (img == null) {
          return;
        }
        Image image = img.getImage();
        if (image == null) {
          return;
        }
        int w = image.getWidth(null);
        // paint only if having inner container width
        if ((rect.width - w) > 0) {
          g2d.drawImage(image, rect.width - w, 0, null);
        }
      }
    };
    rpanel.setBorder(ComponentUtils.createEmptyInsetsBorder(13, 10, 15, 10));
    rpanel.setOpaque(false);
    // Minimum width matches the scaled width requested for the banner image.
    rpanel.setMinWidth(ComponentUtils.scaleFloat(350f));
    RecordableLabel title = rpanel.addLabel(0, 0, key);
    title.setFont(LookAndFeelFonts.getFont("Open Sans Light", 36));
    title.setForeground(txtColor);
    title.setBorder(ComponentUtils.createEmptyInsetsBorder(4, getInset(), 5, getInset()));
    rpanel.addComponentRow(0, 1, c, true);

    return rpanel;
  }

  @Override
  protected JPanel createLinkBox() {
    JPanel box = new JPanel();
    box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
    box.setOpaque(false);
    return box;
  }

  private boolean isHighlighted(String key) {
    // A key is highlighted when it is a project item, or, under the isVivadoLab check, when it
    // equals the second entry of ipItems.
    return projectItems.contains(key) || (AppEnvironment.isVivadoLab() && key.equals(ipItems.get(1)));
  }

  @Override
  protected ResourceJideButton2 createLinkButton(final String key, final Resource2 description, ActionListener action) {

    // The description is assigned straight to m_resource after construction rather than passed to
    // the constructor, which receives null.
    ResourceJideButton2 button = new ToolbarButton(key, (Resource2) null) {
      @Override
      protected Color getHoverColor() {
        return isHighlighted(key) ? whiteColor : darkGray;
      }

      @Override
      protected Color getForegroundColor() {
        return isHighlighted(key) ? whiteColor : darkGray;
      }
    };

    button.m_resource = description;

    button.setBorder(ComponentUtils.createEmptyInsetsBorder(4, getInset(), 3, 3));
    button.setFont(LookAndFeelFonts.getFont("Open Sans", 14));
    // Highlighted links use white text and a white arrow; the rest use dark gray and a gray arrow.
    // The arrow sits right of the text.
    button.setIcon(isHighlighted(key) ? Icons.ARROW_WHITE.getIcon() : Icons.ARROW_GRAY.getIcon());
    button.setHorizontalTextPosition(SwingConstants.LEFT);

    // Buttons cannot take focus unless isFlagR is set.
    if (!AppEnvironment.isFlagR()) {
      button.setRequestFocusEnabled(false);
      button.setFocusable(false);
    }
    if (action != null) {
      button.addActionListener(action);
    }
    // Add mouse enter and exit listener to update status bar tool tip
    button.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        // Hovering publishes the description only when it is non-empty; leaving always publishes
        // the empty notice.
        if (description != null) {
          String text = description.getDescription();
          if (StringUtils2.isNotEmpty(text)) {
            AppEnvironment.notifyListeners(text);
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

  @Override
  protected Color getBackgroundColor() {
    return ThemeColors.getBackgroundColor();
  }

  private int getInset() {
    // Shared left padding for card titles and link buttons, so their text lines up.
    return 17;
  }

  @Override
  protected JPanel createContentPanel() {
    // Each call builds a new quick-link form rather than reusing the one placed in the main panel.
    return createQuickLinks();
  }

}
