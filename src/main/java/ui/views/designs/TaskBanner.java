/*
 * Draws the title strip above a design view. It shows an upper-cased name label, a styled title,
 * either an "(active)" marker or a make-active link, an optional tabbed pane, and help and close
 * buttons. update reads the host's active view and passes its design to updateTitle, which picks
 * the title text and marker visibility by DesignStage; setTitleText then splits that text at
 * dashes into styled pieces. Closing from the button or from the right-click menu first logs a
 * robot-script statement, then either runs the close-project command or closes the stage through a
 * DesignSwitcher. The banner height is a static value kept in the UIManager key
 * "HTaskTitle.height", so each new banner can only keep or raise it.
 */
package ui.views.designs;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;

import ui.PlanAhead;
import ui.data.ComponentDisplay;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.help.QuickHelp;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.FrameControlsPanel;
import ui.views.ProjectDesignWindow;
import ui.views.simulation.SimulationTab;
import ui.e.icon.Icons;

public class TaskBanner extends TextPanel implements UIResource {
    private static final String separatorStyle = "separator";
    private static final String designStyle = "design";

    /**
     * Shared by all instances and computed in the constructor before initLabels and initButtons
     * run, because the active label height and the button panel padding are derived from it.
     */
    private static int bannerHeight;

    /**
     * Holds at most one ResourceTabbedPane at a time; setTabbedPane swaps it.
     */
    private final JPanel tabHolder;
    private MainViewManager host;
    private DesignStage mode;
    private StyledLabel nameLabel;
    private StyledLabel titleLabel;
    private JPanel buttonPanel;
    private JideButton makeActiveButton;
    private JLabel activeLabel;
    private ResourceJideButton2 closeButton;
    private StyledLabelBuilder labelBuilder;
    private ThemeColors.ColorScheme styleRegistry;
    private ResourceJideButton2 helpButton;
    private ResourceTabbedPane tabbedPane;

    public TaskBanner(MainViewManager viewMgr, DesignStage viewMode) {
        host = viewMgr;
        mode = viewMode;
        styleRegistry = new ThemeColors.ColorScheme();

        // banner is at least as tall as a sample label with icon
        JLabel listLabel = new RecordableLabel("XXX", Icons.LAYOUT.getIcon(), JLabel.LEADING);
        listLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 3));

        // UIDefaults.getInt yields 0 when the key holds no Integer, so the first banner takes the
        // sample label height. For example, a stored 24 and a 26-pixel label give 26, which is
        // written back so later banners are at least 26 tall.
        bannerHeight = Math.max(UIManager.getDefaults().getInt("HTaskTitle.height"), listLabel.getPreferredSize().height);
        UIManager.getDefaults().put("HTaskTitle.height", bannerHeight);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setFocusable(false);
        Font font = getFont().deriveFont(Font.BOLD);
        setFont(font);

        // Both must run before the add calls below, since they create the labels, buttons and
        // button panel that are added.
        initLabels();
        initButtons();

        // Rigid areas of width 9, 3 and 21 fix the gaps between parts, and their bannerHeight
        // height keeps the BoxLayout row at least that tall.
        add(Box.createRigidArea(new Dimension(9, bannerHeight)));
        add(nameLabel);
        add(titleLabel);
        add(Box.createRigidArea(new Dimension(3, bannerHeight)));
        add(activeLabel);
        add(makeActiveButton);
        add(Box.createRigidArea(new Dimension(21, bannerHeight)));

        tabHolder = new JPanel(new BorderLayout());
        tabHolder.setOpaque(false);
        add(tabHolder);

        JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 3, 0));
        helpPanel.setOpaque(false);
        helpPanel.add(buttonPanel);
        add(helpPanel);

        // The height is the banner height or the close button height plus one, whichever is
        // larger; the width is kept from the layout's current preferred width.
        int desiredHeight = Math.max(bannerHeight, closeButton.getPreferredSize().height + 1);
        setPreferredSize(new Dimension(getPreferredSize().width, desiredHeight));
        // This also calls update, so the title reflects the host's active view as soon as the
        // banner is built.
        setMode(viewMode);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only right-clicks open the context menu; all other clicks are ignored here.
                if (SwingUtilities.isRightMouseButton(e)) {
                    showContextMenu(e);
                }
            }
        });
    }

    /**
     * Passing null only removes the current pane. While a pane is shown, the title and active
     * labels are hidden because the tabs carry the design names.
     */
    public void setTabbedPane(ResourceTabbedPane pane) {
        if(tabbedPane != null) {
            tabHolder.remove(tabbedPane);
            tabbedPane = null;
        }
        if(pane != null) {
            tabbedPane = pane;
            tabHolder.add(tabbedPane);
        }
        titleLabel.setVisible(pane == null);
        activeLabel.setVisible(pane == null);
    }

    public void refreshButtons() {
        // The close button is disabled while any task runs; when AppEnvironment.isBbaEnabled() is
        // true, it is hidden for the IP_INTEGRATOR and PROGRAM_DEBUG stages.
        closeButton.setEnabled(!AppEnvironment.isTaskRunning());
        closeButton.setVisible(!AppEnvironment.isBbaEnabled() || (mode != DesignStage.IP_INTEGRATOR && mode != DesignStage.PROGRAM_DEBUG));
        if (helpButton != null) {
            // The help button exists only if help was allowed at construction; it is shown only
            // while help is still allowed and QuickHelp has ENV help for the current mode's task
            // name.
            helpButton.setVisible(AppEnvironment.isHelpAllowed() && QuickHelp.hasHelp(helpButton, mode.getTaskName(), QuickHelp.HelpType.ENV));
        }
    }

    private void initButtons() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.setOpaque(false);

        if (AppEnvironment.isHelpAllowed()) {
            helpButton = createHelpButton();
            buttonPanel.add(helpButton);
        }
        // This assigns the closeButton field, so it must come before the add that follows.
        createCloseButton();

        buttonPanel.add(closeButton);

        // Pads the button panel down by half the spare height. For example, a banner height of 28
        // and a panel height of 20 give a top border of 4; when the panel is as tall as the banner
        // or taller, no border is set.
        int ypad = (bannerHeight - buttonPanel.getPreferredSize().height)/2;
        if (ypad > 0) {
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(ypad, 0, 0, 0));
        }

    }

    /**
     * Separators and design pieces use the same accent color; they differ only by the style name
     * registered for them.
     */
    private static Color separatorColor() {
        return designColor();
    }

    private void initLabels() {
        Font font = getFont().deriveFont(Font.BOLD);
        labelBuilder = new StyledLabelBuilder();
        // Both styles are registered before the title label is created, so the style names passed
        // to add in setTitleText resolve.
        labelBuilder.register(separatorStyle, Font.PLAIN, separatorColor());
        Color color = designColor();
        labelBuilder.register(designStyle, Font.PLAIN, color);
        // Starts with the stage's design name; setTitleText later replaces it with the upper-cased
        // text before the first dash.
        nameLabel = new StyledFormLabel(mode.getDesignName());
        nameLabel.setFont(font);
        nameLabel.setOpaque(false);
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);

        titleLabel = labelBuilder.createLabel();
        titleLabel.setFont(font);
        titleLabel.setOpaque(false);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);

        activeLabel = new RecordableLabel(" (active)");
        Color disabledColor = new Color(90, 90, 90);
        activeLabel.setForeground(disabledColor);

        activeLabel.setFont(font.deriveFont(Font.PLAIN));
        // The label stays hidden until updateTitle decides to show it.
        activeLabel.setVisible(false);
        int w = activeLabel.getPreferredSize().width;
        if (activeLabel.isPreferredSizeSet()) {
            w = activeLabel.getPreferredSize().width;
        }
        // Keeps the label's natural width but forces its height to bannerHeight, so it lines up
        // with the other banner parts.
        activeLabel.setPreferredSize(new Dimension(w, bannerHeight));

        String tip = "Use this part and constraint set to synthesize and implement";
        // Runs MAKE_ACTIVE_DESIGN through commandListener; it starts hidden, and updateTitle shows
        // it only for an inconsistent design.
        makeActiveButton = createCommandButton("make active", PaResourceKey.TaskBanner_USE_THIS_PART_AND_CONSTRAINT_SET, CommandId.MAKE_ACTIVE_DESIGN);
        makeActiveButton.setVisible(false);
    }

    private static Color designColor() {
        return ThemeColors.getAccentColor();
    }

    /**
     * Builds a new popup on each right-click, with Close and Open in New Window items.
     */
    private void showContextMenu(MouseEvent e) {
        String tip = "";
        JPopupMenu popup = new ResourcePopupMenu();

        ResourceMenuItem closeItem = new ResourceMenuItem("Close", PaResourceKey.TaskBanner_CLOSE);
        // The Close item shares closeAction with the close button, so both take the same path.
        closeItem.addActionListener(closeAction());
        popup.add(closeItem);

        tip = "Open in New Window";
        ResourceMenuItem openItem = new ResourceMenuItem(tip, PaResourceKey.TaskBanner_OPEN_IN_NEW_WINDOW);
        openItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ResourceMenuItem item = (ResourceMenuItem) e.getSource();
                Cursor ncursor = item.getCursor();
                // The wait cursor stays on the item while the new window opens; the previous
                // cursor is put back once showPlan returns.
                ComponentUtils.setWaitCursor(item);
                item.repaint();
                // Opens a window for the host's project and shows the same stage there.
                PlanAhead.getInstance().openProjectWindow(host.getProject()).getConsoleFrame().showPlan(mode);
                item.setCursor(ncursor);
            }
        });
        popup.add(openItem);

        // Opening in a new window is disabled while the active view is a SimulationTab.
        if(host.getActiveView() != null && host.getActiveView() instanceof SimulationTab) {
            openItem.setEnabled(false);
        }

        ComponentUtils.showPopupAtEvent(popup, this, e);
    }

    private ActionListener closeAction() {
        return new ActionListener () {
            public void actionPerformed(ActionEvent actionEvent) {
                // determine type of design plan we're showing
                DesignStage type = host.getPlanType();
                // With no plan type, nothing is logged, and the DesignSwitcher branch below does
                // nothing.
                if (type != null) {
                    // Runs before the close statement is logged, so the field commit is recorded
                    // ahead of it.
                    STRLog.commitFocusedField();
                    String closeCmd = RobotScriptWriter.closeTask2(type.getTaskName(), type.getDesignName(), type.getTaskKey());
                    // A statement is logged only when closeTask2 returns non-empty text.
                    if (StringUtils2.isNotEmpty(closeCmd)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(closeCmd, null));
                }

                // Expects the host to have an active view when a close is triggered.
                Design project = host.getActiveView().getProjectBase();
                // An empty design that is not a simulation, debug or IP integrator design closes
                // the whole project, and only if that command is executable. Every other design
                // closes just its stage through a DesignSwitcher.
                if (project.isEmpty() && !project.isSimulation() && !project.isDebugMode() && !project.isIpIntegrator()) {
                    CommandHandler closeProj = findCommand(CommandId.CLOSE_PROJECT);
                    if (closeProj.isExecutable()) closeProj.execute();
                }
                else {
                    if(type != null) new DesignSwitcher(host).closeDesign(type);
                }
            }
        };
    }

    public void setMode(DesignStage mode) {
        this.mode = mode;
        update();
    }

    /**
     * A null design leaves the title and markers unchanged. Each stage branch sets the title and
     * tooltip and decides whether the active marker or the make-active link is shown.
     */
    private void updateTitle(Design project) {
        if (project == null) return;
        String sep = " - ";
        if (mode == DesignStage.PROJECT_MANAGER) {
            String name = mode.getDesignName();
            // Diskless and IP-only projects leave out the project name; IP-only projects append
            // the part display text instead.
            if (!host.getProject().isDiskless() && !host.getProject().isIpOnlyProject())
                name += sep + host.getProject().getName();
            if(host.getProject().isIpOnlyProject()) name += sep + ComponentDisplay.getDisplayText(host.getProject().getPart());
            setTitleText(name);
            updateToolTip(null);
            activeLabel.setVisible(false);
            makeActiveButton.setVisible(false);
        } else if (mode == DesignStage.SIMULATION) {
            String name = mode.getDesignName();
            // When the design name is empty the separator is dropped, so the title is only the
            // task name.
            if(!StringUtils2.isNotEmpty(name)) sep = "";
            setTitleText(mode.getTaskName() + sep + name);
            updateToolTip(null);
            activeLabel.setVisible(false);
            makeActiveButton.setVisible(false);
        } else if (mode == DesignStage.PROGRAM_DEBUG) {
            setTitleText(mode.getDesignName() + sep + project.getDisplayName(true));
            updateToolTip(null);
            activeLabel.setVisible(false);
            makeActiveButton.setVisible(false);
        } else if (mode == DesignStage.IP_INTEGRATOR && project.getIpBlock() != null) {
            String name = mode.getDesignName();
            if (project.getIpBlock().isSystemBlock()) name = "System";

            setTitleText(name + sep + project.getDisplayName(true));
            updateToolTip(null);
            activeLabel.setVisible(false);
            makeActiveButton.setVisible(false);
        } else {
            String projTitle = project.getDisplayName(true);
            // No separator is added here, so any dash in this title comes from the display name.
            String sseLinkedTitle = mode.getDesignName() + projTitle;
            if (project.isCheckpointDesign()) {
                sseLinkedTitle = "Checkpoint Design" + projTitle;
            }
            setTitleText(sseLinkedTitle);
            updateToolTip(project);
            boolean isCheckpoint = project.isCheckpointDesign();
            boolean diskless = project.getProject().isDiskless() || project.getProject().isIpOnlyProject();
            // samePart holds when the part exists, its name equals the display name, the design is
            // consistent, and it is the only design of its mode in the project.
            boolean samePart = ((project.getPart() != null)
                    && projTitle.equals(project.getPart().getName())
                    && project.isConsistent()
                    && project.getProject().getProjectsOfType(project.getDesignMode()).size() == 1);
            // The marker or the make-active link can appear only for designs that are not
            // checkpoints, not in diskless or IP-only projects, and not samePart.
            if (!isCheckpoint && !diskless && !samePart) {
                if (project.isConsistent()) {
                    // A consistent design shows "(active)" only when there are no tabs;
                    // createTabComponent adds the marker to the tab instead.
                    activeLabel.setVisible(tabbedPane == null);
                    makeActiveButton.setVisible(false);
                } else {
                    if(project.isSynthResults() || project.isElaborated()) {
                        activeLabel.setVisible(false);
                        // An inconsistent synthesized or elaborated design gets the make-active
                        // link only when it is the current design and no tabs are shown; the
                        // selected tab is rebuilt so the link appears there.
                        makeActiveButton.setVisible(project.isCurrentDesign() && tabbedPane == null);
                        updateTabTitles();
                    } else {
                        activeLabel.setVisible(false);
                        makeActiveButton.setVisible(false);
                    }
                }

                if(tabbedPane != null) {
                    try {
                        // Failures while scrolling are ignored, so the title update still
                        // completes.
                        tabbedPane.scrollSelectedTabToVisible(true);
                    } catch (Exception e) {}
                }
            } else {
                activeLabel.setVisible(false);
                makeActiveButton.setVisible(false);
            }
        }
    }

    private void updateTabTitles() {
        if(tabbedPane != null) {
            // Only the selected tab is rebuilt. Its design is looked up by the tab title, and tabs
            // with no matching design keep their component.
            int index = tabbedPane.getSelectedIndex();
            if(index > -1) {
                String title = tabbedPane.getTitleAt(index);
                Design forTab = host.getProject().findProjectByName(title);
                boolean active = tabbedPane.getSelectedIndex() == index;
                if(forTab != null) {
                    String titleStr = forTab.getDisplayName(true).trim();
                    // Strips one leading dash. For example, a display name of " - rtl_1" trims to
                    // "- rtl_1" and ends as "rtl_1".
                    if(titleStr.startsWith("-")) {
                        titleStr = titleStr.substring(1);
                    }
                    JPanel tabComp = createTabComponent(forTab, active, titleStr.trim(), index);
                    tabbedPane.setTabComponentAt(index, tabComp);
                }
            }
        }
    }

    private JPanel createTabComponent(Design proj, boolean active, String displayName, int index) {
        JPanel tabComp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        tabComp.setOpaque(false);
        // With no tabbed pane, an empty panel is returned.
        if(tabbedPane == null) return tabComp;

        Insets internalInsets = tabbedPane.getTabInsets();
        if(internalInsets != null) {
            // Only the tab's left and right insets are copied, so the label sits where the plain
            // tab title would.
            tabComp.setBorder(ComponentUtils.createEmptyInsetsBorder(0, internalInsets.left, 0, internalInsets.right));
        }

        final JLabel documentLabel;
        if(proj.isConsistent()) {
            displayName += " (active)";
        }
        // The active tab shows HTML text, bold when the pane asks for a bold active tab. Other
        // tabs show underlined text that loses its underline on hover.
        if(active) {
            String boldString = "";
            if(tabbedPane.isBoldActiveTab()) {
                boldString = "<b>";
            }
            documentLabel = new JLabel("<html>"+ boldString + displayName + "</html>");
            tabComp.add(documentLabel);
        } else {
            final String denotation = "<html><u>" + displayName + "</u></html>";
            final String regular = displayName;
            documentLabel = new JLabel(denotation);
            documentLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 7));
            documentLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    documentLabel.setText(regular);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    documentLabel.setText(denotation);
                }

                @Override
                public void mouseReleased(MouseEvent mouseEvent) {
                    // Selects the tab index captured when this component was built.
                    tabbedPane.setSelectedIndex(index);
                }

            });
            tabComp.add(documentLabel);
        }

        // The make-active link is added only to the active tab of an inconsistent design that has
        // synthesis results or is elaborated.
        if ((!proj.isConsistent()) && active && (proj.isSynthResults() || proj.isElaborated())) {
            String tip = "Use this part and constraint set to synthesize and implement";
            JideButton activeButton = createCommandButton("Make active", PaResourceKey.TaskBanner_USE_THIS_PART_AND_CONSTRAINT_SET_TO_SYNTHESIZE, CommandId.MAKE_ACTIVE_DESIGN);
            activeButton.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 11, 0, 7));
            tabComp.add(activeButton);
        }
        return tabComp;
    }

    /**
     * Splits the title at its first two dashes. For example, "A - p1" sets the name label to "A "
     * and styles "-" as a separator and " p1" as the design. "A-B-c|d" gives the name "A", then
     * "-", "B", "-", and "c", "|", "d". With no dash, or a dash first, only the name label
     * changes, to the whole title upper-cased if it is non-empty.
     */
    private void setTitleText(String title) {
        labelBuilder.clear();
        titleLabel.clearStyleRanges();
        int sep = title.indexOf("-");
        if (sep <= 0) {
            if(StringUtils2.isNotEmpty(title)) {
                String nameL = title.toUpperCase();
                nameLabel.setText(nameL);
            }
            return;
        }
        String name = title.substring(0, sep).toUpperCase();
        nameLabel.setText(name);

        String dash = title.substring(sep, sep+1);
        labelBuilder.add(dash, separatorStyle);
        int dash1 = sep;
        int dash2 = title.indexOf("-", sep+1);
        if (dash2 >= 0)	{	// mode and design
            String mode = title.substring(dash1+1, dash2);
            labelBuilder.add(mode, designStyle);

            String dash3 = title.substring(dash2, dash2+1);
            labelBuilder.add(dash3, separatorStyle);

            // The split uses a literal pipe, and the pipes are put back between the pieces as
            // separators.
            String[] names = title.substring(dash2+1, title.length()).split("\\|");
            for (int i = 0; i < names.length; i++) {
                String name1 = names[i];
                labelBuilder.add(name1, designStyle);
                if (i < names.length - 1) {
                    labelBuilder.add("|", separatorStyle);
                }
            }
        } else if (dash2 < 0 && dash1 < title.length()) { // mode only
            // With a single dash, everything after it becomes one design-styled piece.
            String mode = title.substring(dash1+1, title.length());
            labelBuilder.add(mode, designStyle);
        }
        // The collected pieces are applied to titleLabel only here, after all add calls.
        labelBuilder.configure(titleLabel);
    }

    /**
     * A null design clears the tooltip. Otherwise it builds an HTML table headed by the stage's
     * design name, adding a row for each non-empty value.
     */
    private void updateToolTip(Design project) {
        if (project == null) {
            titleLabel.setToolTipText(null);
            return;
        }
        String tip = "<html><table><tr><td colspan=\"2\"><b>" + mode.getDesignName() + "</b></td></tr>";
        String designNameLabel = "Design Name";
        String netlistLabel = "Netlist";
        String constraintLabel = "Constraint Set";
        String partLabel = "Part";

        String name = project.getName();
        if (StringUtils2.isNotEmpty(name)) tip += "<tr><td>" + PaResourceKey.TaskBanner_DESIGN_NAME + ":</td><td>" + name + "</td></tr>";
        String runName = project.getRunName();
        if (StringUtils2.isNotEmpty(runName)) tip += tooltipRow(PaResourceKey.TaskBanner_NETLIST + ":", runName, project.isPlanAligned());
        String partitionName = project.getPartitionName();
        if (StringUtils2.isNotEmpty(partitionName)) {
            ArrayList<Pair2<String, String>> partitions = project.getPartitionPairs();
            if (partitions != null && partitions.size() > 0) {
                // The first partition pair takes the row labelled with the partition name; later
                // pairs get rows with an empty label cell.
                tip += "<tr><td>" + partitionName + ":</td><td>" + partitions.get(0).getFirst() + ":" + partitions.get(0).getSecond() + "</td></tr>";
                for (int i = 1; i < partitions.size(); i++) {
                    tip += "<tr><td></td><td>" + partitions.get(i).getFirst() + ":" + partitions.get(i).getSecond() + "</td></tr>";
                }
            }
        }
        String constraintSet = project.getProjectSuffix(true);
        if (StringUtils2.isNotEmpty(constraintSet)) tip += tooltipRow(PaResourceKey.TaskBanner_CONSTRAINT_SET + ":", constraintSet, project.isNetlistAligned());
        String part = project.getPartLabel();
        if (StringUtils2.isNotEmpty(part)) tip += tooltipRow(PaResourceKey.TaskBanner_PART + ":", part, project.isExperimentAligned());

        tip += "</table></html>";
        titleLabel.setToolTipText(tip);
    }

    /**
     * The flag chooses the gray suffix: true gives " (active)" and false gives "*". For example,
     * ("Part:", "p", true) yields a row whose text cell reads "p" followed by a gray " (active)".
     */
    private String tooltipRow(String label, String text, boolean synth) {
        return "<tr><td>" + label + "</td><td>" + text + " <span style=\"color:gray\">" + (synth ? " (active)" : "*") + "</span></td></tr>";
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Fills the whole banner from (0, 0) with the UIManager color
        // "HTaskTitle.active.background" and restores the graphics color afterward; child
        // components are painted separately.
        Color prevColor = g.getColor();
        Rectangle bounds = getBounds();
        int x = 0;
        int y = 0;
        int w = bounds.width;
        int h = bounds.height;
        g.setColor(UIManager.getDefaults().getColor("HTaskTitle.active.background"));
        g.fillRect(x,y,w,h);
        g.setColor(prevColor);
    }

    private ResourceJideButton2 createHelpButton() {
        final ResourceJideButton2 button = QuickHelp.createHelpButton(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // mode is read at click time, so help follows any later setMode.
                QuickHelp.sharedInstance().displayDynamicHelp(ev, button, mode.getTaskName(), QuickHelp.HelpType.ENV);
            }
        });
        button.setFocusable(false);
        sizeButton(button);
        return button;
    }

    private JComponent createCloseButton() {
        ImageIcon buttonIcon = Icons.CLOSE_WORKSPACE.getImageIcon();
        // Assigns the closeButton field that refreshButtons and update use later.
        closeButton = createButton(buttonIcon, "Close", PaResourceKey.TaskBanner_CLOSE);
        closeButton.addActionListener(closeAction());
        return closeButton;
    }

    private CompoundBorder wrapBorder(AbstractButton b) {
        return BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0), b.getBorder());
    }

    private ResourceJideButton2 createButton(final ImageIcon icon, String tipPrefix, Resource2 resKey) {
        ResourceJideButton2 button = new ResourceJideButton2(icon, tipPrefix, resKey);
        button.setFocusable(false);
        sizeButton(button);
        return button;
    }

    private void sizeButton(ResourceJideButton2 button) {
        // Both the current size and the preferred size are set to the shared frame-control button
        // size.
        button.setSize(FrameControlsPanel.BUTTON_SIZE);
        button.setPreferredSize(FrameControlsPanel.BUTTON_SIZE);
    }

    private JideButton createCommandButton(String title, Resource2 toolTipKey, final Command command) {
        JideButton button = new ToolbarButton(title, toolTipKey) {
            @Override
            protected Color getForegroundColor() {
                return super.getForegroundColor();
            }

            @Override
            protected Color getHoverColor() {
                return super.getHoverColor();
            }

            @Override
            public Dimension getMinimumSize() {
                // The minimum size is tied to the preferred size, so BoxLayout cannot shrink the
                // link below its text width.
                return getPreferredSize();
            }

            @Override
            public Dimension getPreferredSize() {
                Dimension realPreferred = super.getPreferredSize();
                return realPreferred;
            }
        };
        button.setAlwaysShowHyperlink(false);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        button.setVerticalAlignment(SwingConstants.CENTER);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        // The text is placed to the left and centered vertically within the banner row.
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.addActionListener(commandListener(command));
        return button;
    }

    /**
     * The handler is looked up in the host's active view at click time. With no view, no handler,
     * or a handler that is not executable, a click does nothing.
     */
    private ActionListener commandListener(final Command command) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                ProjectDesignWindow view = host.getActiveView();
                if (view != null) {
                    CommandHandler runCommand = view.findCommand(command);
                    if (runCommand != null) {
                        if (runCommand.isExecutable()) runCommand.execute();
                    }
                }
            }
        };
    }

    public void update() {
        ProjectDesignWindow activeTab = host.getActiveView();
        if (activeTab != null) {
            updateTitle(activeTab.getProjectBase());
            String tip;
            PaResourceKey tipKey;
            // An empty design's tooltip names what closeAction will close: a simulation, the
            // hardware manager, a block design, or the project. Non-empty designs get plain Close.
            if (activeTab.getProjectBase().isEmpty()){
                if(activeTab.getProjectBase().isSimulation()) {
                    tip = "Close Simulation";
                    tipKey = PaResourceKey.TaskBanner_CLOSE_SIMULATION;
                } else if(activeTab.getProjectBase().isDebugMode()) {
                    tip = "Close Hardware Manager";
                    tipKey = PaResourceKey.TaskBanner_CLOSE_HARDWARE_MANAGER;
                } else if(activeTab.getProjectBase().isIpIntegrator()) {
                    tip = "Close Block Design";
                    tipKey = PaResourceKey.TaskBanner_CLOSE_BLOCK_DESIGN;
                } else  {
                    tip = "Close Project";
                    tipKey = PaResourceKey.TaskBanner_CLOSE_PROJECT;
                }
                closeButton.setToolTipText(ToolTipUtils.buildTip(tip, tipKey));
            } else {
                closeButton.setToolTipText(ToolTipUtils.buildTip("Close", PaResourceKey.TaskBanner_CLOSE));
            }
            // Scrolling here is not wrapped in a catch, unlike the call in updateTitle.
            if (tabbedPane != null) tabbedPane.scrollSelectedTabToVisible(false);
        }
    }

    /**
     * True only when a handler is found and is executable.
     */
    private boolean canRun(Command command) {
        CommandHandler runCommand = findCommand(command);
        return (runCommand != null && runCommand.isExecutable());
    }

    private CommandHandler findCommand(Command command) {
        // The host is checked first; the active view is searched only when the host has no handler
        // for the command.
        CommandHandler runCommand = host.findCommand(command);
        if (runCommand == null) {
            ProjectDesignWindow childTab = host.getActiveView();
            if (childTab != null) {
                runCommand = childTab.findCommand(command);
            }
        }
        return runCommand;
    }
}
