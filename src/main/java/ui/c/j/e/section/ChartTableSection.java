/*
 * Builds a report section that shows a chart above a table and, when hasText is true, a text view
 * that a tool-bar toggle swaps in. createContent runs inside the base constructor and picks one of
 * two layouts: a BorderLayout panel whose chart and table visibility follows the ViewMode chosen
 * from the contents popup, or an AnimatedPanel whose first panel holds chart and table and whose
 * second holds the text. The has* hooks decide which parts exist, and subclasses supply the panels
 * through the abstract factories. The content is built before this class's field initializers run,
 * so the constructor applies the view mode afterwards.
 */
package ui.c.j.e.section;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import ui.waveform.report.ReportBase;
import ui.profile.summary.ProfileContentPanel;
import ui.profile.summary.ProfileTablePanel;
import ui.report.actions.ReportActions;
import ui.dlg.base.TreeBackedPanel;
import ui.e.icon.Icons;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.CommandToolBar;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.panels.transition.AnimatedPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportEntry;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.wrap.ScrollPane;
import ui.core.resources.messages.Messages;

/**
 * A {@code SectionPanel} used to display a table and a chart, and
 * optionally a text view that can be toggled from the tool bar.
 */
public abstract class ChartTableSection extends SectionPanelBase {
    private static final String SHOW_CONTENTS_KEY = "show_contents";
    private static final String SHOW_TEXT_KEY = "show_text";
    
    /**
     * Set by createContent or createTextContent; in the BorderLayout layout each stays null when
     * its has* hook is false, which is why setViewMode checks them.
     */
    protected JPanel tablePanel;
    protected JPanel chartPanel;
    protected JPanel textPanel;
    

    /**
     * This initializer runs after the base constructor has built the content, so the field is null
     * during createContent and TABLE_ONLY when the constructor calls setViewMode.
     */
    private ViewMode viewMode = ViewMode.TABLE_ONLY;
    
    private ResourceJideButton contentsItem;
    private ContentPanel contentPanel;
    
    private AnimatedPanel tabbedContent;
    
    private ResourceToggleButton textToggle;
    /**
     * Leading bar of the text section, moved into this section's tool bar and visible while the
     * text toggle is selected, or from the start in a text-only section.
     */
    private CommandToolBar textPanelWrapper;
    
    public ChartTableSection(ReportEntry displayName) {
        this(null, displayName, null, null);
    }

    public ChartTableSection(ReportEntry displayName, Object o) {
        this(null, displayName, null, o);
    }

    /**
     * The section container this section is shown in, or null while it is in none.
     */
    public ui.utils.swing.navigation.SectionContainer getSectionContainer() {
        // Walks up the Swing parent chain and returns the nearest SectionContainer ancestor.
        return (ui.utils.swing.navigation.SectionContainer) SwingUtilities.getAncestorOfClass(
                ui.utils.swing.navigation.SectionContainer.class, this);
    }

    public ChartTableSection(ReportBase owner, ReportEntry entry) {
        this(owner, entry, null, null);
    }

    public ChartTableSection(ReportBase owner, ReportEntry entry, 
            Object o) {
        
        this(owner, entry, null, o);
    }
    
    public ChartTableSection(ReportBase owner, ReportEntry displayName, 
            String name, Object userObject) {
        
        super(owner, displayName, name, userObject);
        
        // Runs after super has called createContent, so the visibility calls reach the real chart
        // and table panels.
        if (hasContents()) {
            setViewMode(viewMode);
        }

        // Stores this section as the node's user data when the user object is a tree node.
        if (userObject instanceof ReportSectionNode) {
            ReportSectionNode node = (ReportSectionNode) userObject;
            node.setUserData(this);
        }
    }
    
    @Override
    protected ToolBarPanel createToolBar() {
        toolBar = super.createToolBar();
        
        if (hasContents()) {
            contentsItem =
                    toolBar.addNamedIconButton(SHOW_CONTENTS_KEY, 
                    Icons.GRAPH, "Set Contents...", Messages.FrankChartTableTextSectionPanel_SET_CONTENTS);
            contentsItem.setIcon(Icons.derive(Icons.GRAPH.getIcon())); 
            // Opens the view popup on a later event-dispatch turn, passing a synthetic click
            // located at x 0 and y equal to the button's height.
            contentsItem.addActionListener(e -> 
               SwingUtilities.invokeLater(() -> 
                        showViewMenu(new MouseEvent(contentsItem, MouseEvent.MOUSE_CLICKED,
                0L, 0, 0,  contentsItem.getHeight(), 1, false)))
            );
        }
        
        // canToggleText needs text plus a table or chart, so by default a section with text alone
        // gets no toggle.
        if (canToggleText()) {
            String label = "View as Text";
            textToggle =
                ReportActions.createTextViewItem(toolBar);
            // Reads the selection after the click has updated it: selected shows the text panel,
            // unselected shows the chart and table panel.
            textToggle.addActionListener(e -> 
                SwingUtilities.invokeLater(() -> {
                    if (textToggle.isSelected()) {
                        onTextToggleOn();
                    } else {
                        onTextToggleOff();
                    }
                }
               )
            );
        }

        return toolBar;
    }
    
    private void showViewMenu(MouseEvent e) {
        Point location = MouseInfo.getPointerInfo().getLocation();
        location.x -= 5;
        location.y -= 5;
        // One check item per ViewMode; only the current mode is ticked, and picking one passes
        // that mode to setViewMode.
        JPopupMenu menu = new ResourcePopupMenu();
        
        ResourceCheckBoxMenuItem tableMenuItem =
                new ResourceCheckBoxMenuItem("Show Table", Messages.FrankChartTableTextSectionPanel_SHOW_TABLE);    
        tableMenuItem.setSelected(viewMode.equals(ViewMode.TABLE_ONLY));
        tableMenuItem.addActionListener(e1 -> setViewMode(ViewMode.TABLE_ONLY));
        
        menu.add(tableMenuItem);
        
        ResourceCheckBoxMenuItem graphMenuItem =
                new ResourceCheckBoxMenuItem("Show Graph", Messages.FrankChartTableTextSectionPanel_SHOW_GRAPH);
        graphMenuItem.setSelected(viewMode.equals(ViewMode.GRAPH_ONLY));
        graphMenuItem.addActionListener(e1 -> setViewMode(ViewMode.GRAPH_ONLY));
        
        menu.add(graphMenuItem);
        
        ResourceCheckBoxMenuItem mixedMenuItem =
                new ResourceCheckBoxMenuItem("Show Both", Messages.FrankChartTableTextSectionPanel_SHOW_BOTH);
        mixedMenuItem.setSelected(viewMode.equals(ViewMode.TABLE_AND_GRAPH));
        mixedMenuItem.addActionListener(e1 -> setViewMode(ViewMode.TABLE_AND_GRAPH));
        
        menu.add(mixedMenuItem);
        
        ComponentUtils.showPopupAtEvent(menu, e);
    }
    
    private void setViewMode(ViewMode viewMode) {
        // Null falls back to TABLE_ONLY. The chart is hidden only in TABLE_ONLY and the table only
        // in GRAPH_ONLY, so TABLE_AND_GRAPH shows both; the content panel is then invalidated so
        // the layout is redone.
        this.viewMode = (viewMode != null) ?
                viewMode : ViewMode.TABLE_ONLY;
        
        if (chartPanel != null) {
            chartPanel.setVisible(
                    !this.viewMode.equals(ViewMode.TABLE_ONLY));
        }
        if (tablePanel != null) {
            tablePanel.setVisible(!this.viewMode.equals(ViewMode.GRAPH_ONLY));
        }
        
        if (contentPanel != null) {
            contentPanel.invalidate();
        }
    }
    
    @Override
    protected Component createContent() {
        // With text enabled the AnimatedPanel layout is built instead, and contentPanel stays
        // null.
        if (hasText()) {
            return createTextContent();
        }
        
        contentPanel = new ContentPanel();
        contentPanel.setLayout(new BorderLayout());
        
        if (hasChart()) {
            chartPanel = createChartPanel();
            contentPanel.add(chartPanel, BorderLayout.NORTH);
        }
        
        if (hasTable()) {
            tablePanel = createTablePanel();
            
            // Bind the backing table to the user object and section name
            if (tablePanel != null) {
                // The table inside a tree-backed panel, held directly or inside a
                // ProfileContentPanel, is bound to the user object and section name; other panel
                // types stay unbound.
                if (tablePanel instanceof TreeBackedPanel) {
                    TreeBackedPanel tbp = (TreeBackedPanel) tablePanel;

                    if (tbp.getTable() != null) {
                        tbp.getTable().bind(userObject, sectionName);
                    }
                } else if (tablePanel instanceof ProfileContentPanel) {
                    TreeBackedPanel tbp = ((ProfileContentPanel) tablePanel).getContent();

                    if (tbp.getTable() != null) {
                        tbp.getTable().bind(userObject, sectionName);
                    }
                }
            }

            // The split is used only when both panels have children. Adding the chart to the split
            // moves it out of the NORTH slot, since a Swing component has only one parent.
            // Otherwise the table goes to CENTER and any chart stays NORTH.
            if (chartPanel != null && 
                    chartPanel.getComponents().length > 0 && 
                    tablePanel.getComponents().length > 0) {
                int chartPanelHeight = 
                        chartPanel.getPreferredSize().height;
                
                // Caps the chart's preferred height at the scaled 400: if scaleFloat leaves 400 as
                // it is, a chart preferring 600 is cut to 400 and one preferring 300 keeps 300.
                int prefHeight = 
                        Math.min(chartPanelHeight,
                                ComponentUtils.scaleFloat(400));
                ComponentUtils.setPreferredHeight(chartPanel, prefHeight);
                
                ProportionalSplitPane splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
                splitPane.add(chartPanel);
                splitPane.add(tablePanel);
                splitPane.setProportionalLayout(true);
                
                double proportions[] = new double[] {0.5};
                
                if (tablePanel instanceof ProfileTablePanel) {
                    int rows = ((ProfileTablePanel) tablePanel).getRowCount();
                    int tableHeight = rows * ComponentUtils.scaleFloat(24) + 
                            ComponentUtils.scaleFloat(30);
                    // The ratio is chart height over estimated table height, halved, then clamped
                    // to 0.35..0.65. If scaleFloat leaves numbers unchanged, 20 rows give 20*24+30
                    // = 510, so a 400 chart yields about 0.39 and a 200 chart gives 0.196, which
                    // is raised to 0.35. Zero rows still leave 30 in the divisor.
                    double ratio = 
                            (double) chartPanelHeight / (tableHeight) / 2.0;

                    // enforce min and max proportions
                    ratio = Math.max(0.35, Math.min(0.65, ratio));
                    proportions[0] = ratio;
                }
                
                splitPane.setProportions(proportions);
                
                contentPanel.add(splitPane, BorderLayout.CENTER);
            } else {
                contentPanel.add(tablePanel, BorderLayout.CENTER);
            }
        }

        if (hasText()) {
            textPanel = createTextPanel();
            contentPanel.add(textPanel, BorderLayout.CENTER);
        }
        
        return contentPanel;
    }
    
    public Component createTextContent() {
        // Toggling accomplished with an animated panel.
        tabbedContent = new AnimatedPanel();
      
        // The first panel holds chart and table and the second holds the text; with neither chart
        // nor table, the text goes into the first panel.
        ToolBarPanel textSection = createTextSection();
        
        if (textSection != null) {
            textPanelWrapper =
                textSection.getLeadingBar();

            // toolBar must already exist here. The text bar is inserted at index 0 of the leading
            // bar when there is no chart or table, otherwise at index 1, and stays hidden until
            // the text view shows.
            toolBar.getLeadingBar().add(textPanelWrapper,
                    (!hasChart() && !hasTable()) ? 0 : 1);
            textPanelWrapper.setVisible(false);
            toolBar.refreshAll();
        }
        
        if (hasTable() || hasChart()) {
            
            // Both factories are called when either hook is true, unlike createContent, which asks
            // each hook separately.
            this.chartPanel = createChartPanel();
            this.tablePanel = createTablePanel();
            
             if (chartPanel != null && 
                    chartPanel.getComponents().length > 0 && 
                    tablePanel != null && 
                    tablePanel.getComponents().length > 0) {
                 
                ProportionalSplitPane split = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
                split.setProportionalLayout(true);
                // The chart gets 0.70 of the split, and its preferred height is capped at the
                // scaled 450 rather than the 400 of the other layout.
                double proportions[] = new double[] {0.70};
                
                split.add(this.chartPanel);
                split.add(this.tablePanel);
                
                if (chartPanel != null && 
                        chartPanel.getComponents().length > 0 && 
                        tablePanel.getComponents().length > 0) {
                    int chartPanelHeight = 
                        chartPanel.getPreferredSize().height;
                
                    int prefHeight = 
                        Math.min(chartPanelHeight,
                            ComponentUtils.scaleFloat(450));
                    ComponentUtils.setPreferredHeight(this.chartPanel, prefHeight);
                }

                split.setProportions(proportions);
                tabbedContent.getFirstPanel().add(split);
             } else {
                 // When the two panels are not both populated, the chart goes NORTH and the table
                 // CENTER inside a scroll pane with an empty border.
                 ContentPanel content = new ContentPanel();
                 content.setLayout(new BorderLayout());
                 content.add(chartPanel, BorderLayout.NORTH);
                 content.add(tablePanel, BorderLayout.CENTER);
                 
                 if (chartPanel != null && 
                        chartPanel.getComponents().length > 0 && 
                        tablePanel.getComponents().length > 0) {
                    int chartPanelHeight = 
                        chartPanel.getPreferredSize().height;
                
                    int prefHeight = 
                        Math.min(chartPanelHeight,
                            ComponentUtils.scaleFloat(450));
                    ComponentUtils.setPreferredHeight(chartPanel, prefHeight);
                }
                 
                 ScrollPane scrollPane = new ScrollPane(content);
                 scrollPane.setBorder(ComponentUtils.createEmptyBorder());
                 tabbedContent.getFirstPanel().add(scrollPane);
             }
        }
        
        if (hasText()) {
            ContentPanel viewWrapper = new ContentPanel();
            viewWrapper.setLayout(new BorderLayout());
            
            textPanel = createTextPanel();
            viewWrapper.add(textPanel, BorderLayout.CENTER);
            
            // A text-only section shows the text in the first panel and its tool bar at once, as
            // no toggle is needed to reach it.
            if (!hasTable() && !hasChart()) {
                tabbedContent.getFirstPanel().add(viewWrapper);
                
                    if (textPanelWrapper != null) {
                        textPanelWrapper.setVisible(true);
                    }
            } else {
                tabbedContent.getSecondPanel().add(viewWrapper);
            }
        }
        
        // The default canToggleText creates no toggle when table and chart are both absent, so
        // this runs only when an override does; doClick flips the toggle and fires its listener.
        if (!hasTable() && !hasChart() && textToggle != null) {
            textToggle.doClick();
        }
        
        return tabbedContent;
    }
    
    public ResourceToggleButton getTextToggle() {
        return textToggle;
    
    }
    
    public AnimatedPanel getTabbedContent() {
        return tabbedContent;
    }
    
    /**
     * Shows the second panel, which holds the text, and matches the text bar's visibility to the
     * toggle; expects textToggle to be set whenever textPanelWrapper is.
     */
    public void onTextToggleOn() {
        if (tabbedContent == null) {
            return;
        }
        
        tabbedContent.showSecondPanel(false);
        if (textPanelWrapper != null) {
            textPanelWrapper.setVisible(textToggle.isSelected());
            toolBar.refreshAll();
        }
    }
    
    public void onTextToggleOff() {
        if (tabbedContent == null) {
            return;
        }
        
        tabbedContent.showFirstPanel(false);
        
        if (textPanelWrapper != null) {
            textPanelWrapper.setVisible(textToggle.isSelected());
            toolBar.refreshAll();
        }
    }
    
    /**
     * Default hooks: contents button, table and chart on, text off; subclasses override them to
     * change what the section builds.
     */
    protected boolean hasContents() {
        return true;
    }
    
    protected boolean hasTable() {
        return true;
    }
    
    protected boolean hasText() {
        return false;
    }
    
    protected boolean hasChart() {
        return true;
    }
    
    protected boolean isDefaultView() {
        return false;
    }
    
    protected abstract JPanel createTablePanel();
    protected abstract JPanel createChartPanel();
    protected abstract JPanel createTextPanel();
    protected abstract JPanel createFooterPanel();
    
    protected abstract ToolBarPanel createTextSection();
    protected abstract ToolBarPanel createChartSection();
    public abstract JPanel createHeaderPanel();
    protected abstract JPanel createToolbarPanel();
    
    /**
     * For example, text with a chart but no table gives true, while text alone gives false.
     */
    protected boolean canToggleText() {
        return hasText() && (hasTable() || hasChart());
    }
    
    protected enum ViewMode {
        TABLE_ONLY,
        GRAPH_ONLY,
        TABLE_AND_GRAPH;

        /**
         * Enum.valueOf needs the exact constant name, such as GRAPH_ONLY, and throws
         * IllegalArgumentException for an unknown name and NullPointerException for null.
         */
        public static ViewMode fromName(String name) {
            return Enum.valueOf(ViewMode.class, name);
        }
    }
}
