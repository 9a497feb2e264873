/*
 * Displays one Tcl app as a row: an icon, a title and revision on the left, and a right-hand
 * column holding a What's New link, Update and Install buttons and an "Installed" label. The
 * constructor builds the widgets once, and bind later fills them from TclAppCatalog for a given
 * app name and decides which actions are visible. A mouse release anywhere on the panel is logged
 * as a robot command and then passed to the button under the pointer by calling its doClick. The
 * What's New action reads parentComponent and clickPoint, so bind and setClickPoint must both have
 * run before that link fires.
 */
package ui.dlg.appinfo;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.base.FormPanel;
import ui.e.icon.Icons;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.PaResourceKey;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;

public class AppInfoPanel2 extends JPanel {
    private boolean selected;
    private RecordableLabel iconLabel;
    private RecordableLabel titleLabel;
    private RecordableLabel revisionLabel;
    private ResourceJButton updateButton;
    private ResourceJButton installButton;
    private RecordableLabel installedLabel;
    /**
     * Set only by bind; the action listeners read it when clicked, so each action uses the app
     * bound most recently.
     */
    private String appName;
    private final JPanel headerPanel;
    private final PlanAheadTab controller;
    private ToolbarButton whatsNewButton;
    private Component parentComponent;
    /**
     * Panel-relative point where the What's New popup opens; the listener reads its x and y
     * directly, so it has to be set before the link is clicked.
     */
    private Point clickPoint;
    private FormPanel buttonPanel;

    /**
     * buildContent assigns the label and button fields before the mouse listener can run; the
     * appName field stays null until bind is called.
     */
    public AppInfoPanel2(PlanAheadTab controller, String appName) {
        this.controller = controller;
        setOpaque(false);
        setLayout(new BorderLayout());
        headerPanel = buildContent(appName);
        add(headerPanel, BorderLayout.NORTH);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent pressedEvent) {
                // The release event is stored on the title label before its robot command is read;
                // a non-null command is logged later on the event thread.
                titleLabel.pressedEvent = pressedEvent;
                String robotCommand = titleLabel.getRobotCommand();
                if (robotCommand != null) {
                    SwingUtilities.invokeLater(() -> STRLog
                            .logBuilder(RobotScriptWriter.buildStatementLine(robotCommand, null)));
                }
                // Coordinates are relative to this panel; the lookup skips labels, so the hit
                // lands on the button or container behind a label.
                Component deepestComponentAt = getDeepestComponentAt(AppInfoPanel2.this, pressedEvent.getX(), pressedEvent.getY());
                if (deepestComponentAt != null) {
                    // Only these two button types are clicked; any other component under the
                    // pointer ignores the release.
                    if (deepestComponentAt instanceof ResourceJButton) {
                        ResourceJButton button = (ResourceJButton) deepestComponentAt;
                        button.doClick(true);
                    } else if (deepestComponentAt instanceof ResourceJideButton2) {
                        ResourceJideButton2 button = (ResourceJideButton2) deepestComponentAt;
                        button.doClick(true);
                    }
                }
            }
        });
    }

    /**
     * Children are tried in getComponents order, ignoring hidden ones and JLabels, with the point
     * shifted into each child's coordinates; the first visible hit wins. Example: a point (100,
     * 20) with a child at (80, 10) recurses with (20, 10).
     */
    public static Component getDeepestComponentAt(Component parent, int x, int y) {
        if (!parent.contains(x, y)) {
            return null;
        }
        // labels are skipped so clicks fall through to the component behind them
        if (parent instanceof Container) {
            Component components[] = ((Container) parent).getComponents();
            for (Component component : components) {
                if (component != null && component.isVisible()) {
                    Point p = component.getLocation();
                    if (component instanceof JLabel) {
                        continue;
                    }
                    Component comp;
                    if (component instanceof Container) {
                        comp = getDeepestComponentAt(component, x - p.x, y - p.y);
                    } else {
                        comp = component.getComponentAt(x - p.x, y - p.y);
                    }
                    if (comp != null && comp.isVisible()) {
                        return comp;
                    }
                }
            }
        }
        // Returned when no visible non-label child contains the point, including a parent with no
        // children.
        return parent;
    }

    public void setClickPoint(Point clickPoint) {
        this.clickPoint = clickPoint;
    }

    /**
     * Uses Swing's own deepest lookup, which does not skip labels, so a label over a button makes
     * this false.
     */
    public boolean isButtonAt(Point point) {
        Component comp = SwingUtilities.getDeepestComponentAt(this, point.x, point.y);
        return (comp != null) & (comp instanceof AbstractButton);
    }

    public boolean isLinkAt(Point point) {
        Component comp = SwingUtilities.getDeepestComponentAt(this, point.x, point.y);
        return (comp != null) & (comp instanceof ToolbarButton);
    }

    private JPanel buildContent(String appName) {
        JPanel main = new JPanel(new BorderLayout(0, 0));
        main.setOpaque(false);

        iconLabel = new RecordableLabel(Icons.TCL_APP_DEFAULT.getIcon());
        iconLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 7, 3, 3));
        main.add(iconLabel, BorderLayout.WEST);

        FormPanel form = new FormPanel(false, new Insets(3, 7, 3, 3));
        form.setOpaque(false);

        titleLabel = form.addLabel(0, 0, "", true);
        // fontFor derives from titleLabel's current font, so it can only be called after the label
        // exists.
        titleLabel.setFont(fontFor(true));
        revisionLabel = form.addLabel(0, 1, "", false);
        revisionLabel.setForeground(Color.gray);

        main.add(form, BorderLayout.CENTER);

        buttonPanel = new FormPanel();
        buttonPanel.setOpaque(false);

        // The row counter advances only after What's New; Update, Install and Installed all share
        // row 1, and bind decides which of them shows.
        int row = 0;
        whatsNewButton = new ToolbarButton("What's New", PaResourceKey.TclAppPanel_WHATS_NEW);
        whatsNewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Popup2 popup = showWhatsNew(parentComponent, AppInfoPanel2.this.appName);
                // The popup takes the app bound at click time and is placed at clickPoint, clamped
                // by Popup2.
                popup.showClamped(clickPoint.x, clickPoint.y);
                popup.cleanup();
            }
        });
        buttonPanel.placeComponentX(row++, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 1.0, whatsNewButton);

        updateButton = new ResourceJButton("Update", PaResourceKey.TclAppPanel_UPDATE);
        updateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // launchUpdate takes the name first and the frame second, while launchInstall
                // takes the frame, this panel and then the name.
                TclStoreDialog.launchUpdate(AppInfoPanel2.this.appName, controller.getConsoleFrame());
            }
        });
        buttonPanel.placeComponentX(row, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 1.0, updateButton);

        installButton = new ResourceJButton("Install", PaResourceKey.TclAppPanel_INSTALL);
        installButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TclStoreDialog.launchInstall(controller.getConsoleFrame(), AppInfoPanel2.this, AppInfoPanel2.this.appName);
            }
        });
        // Install and Installed take the Update button's size, so the column keeps one width
        // whichever is visible.
        installButton.setPreferredSize(updateButton.getPreferredSize());
        buttonPanel.placeComponentX(row, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 1.0, installButton);

        installedLabel = new RecordableLabel("Installed");
        installedLabel.setForeground(Color.gray);
        installedLabel.setPreferredSize(updateButton.getPreferredSize());
        installedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        buttonPanel.placeComponentX(row, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 1.0, installedLabel);

        // Taken while all four items are still visible, so the column does not narrow when bind
        // hides some of them.
        buttonPanel.setMinWidth(buttonPanel.getPreferredSize().width);

        main.add(buttonPanel, BorderLayout.EAST);

        return main;
    }

    /**
     * Returns an unshown popup whose text is built inside getComponent; the caller displays it.
     */
    public static Popup2 showRevisionHistory(Component relativeTo, String appName) {
        Popup2 popup = new Popup2(new Popup2.TitledContent() {
            @Override
            public Component getComponent() {
                return revisionHistoryContent(appName);
            }

            @Override
            public String getTitle() {
                return "Revision History";
            }
        }, relativeTo);
        popup.setFocusable(true);
        popup.setDefaultFocusComponent(popup.getContent());
        return popup;
    }

    public static Popup2 showWhatsNew(Component relativeTo, String appName) {
        Popup2 popup = new Popup2(new Popup2.TitledContent() {
            @Override
            public Component getComponent() {
                return whatsNewContent(appName);
            }

            @Override
            public String getTitle() {
                return "What's New";
            }
        }, relativeTo);
        popup.setFocusable(true);
        popup.setDefaultFocusComponent(popup.getContent());
        return popup;
    }

    private static Component revisionHistoryContent(String appName) {
        return createTextPanel(TclAppCatalog.getRevisionHistory(appName));
    }

    private static Component whatsNewContent(String appName) {
        return createTextPanel(TclAppCatalog.getWhatsNew(appName));
    }

    /**
     * The HTML is laid out at a fixed width of 390 and its height is computed for that width. The
     * scroll pane is 40 pixels wider and 250 high, so text needing, say, 600 pixels scrolls
     * vertically.
     */
    private static Component createTextPanel(String info) {
        FormPanel form = new FormPanel();
        form.setOpaque(false);
        HtmlTextPanel textPanel = new HtmlTextPanel(info);
        int w = 390;
        int h = textPanel.getPreferredHeightForWidth(w);
        textPanel.setPreferredSize(new Dimension(w, h));
        form.addComponentRow(0, 0, textPanel, true);
        JideScrollPane scrollPane = new JideScrollPane(form, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.setPreferredSize(new Dimension(w + 40, 250));
        return scrollPane;
    }

    /**
     * Maps install state to a 24x24 icon: loaded with an update gives the stale icon, loaded
     * without one gives the green check, and not loaded gives the not-installed icon.
     */
    private Icon iconFor(String appName) {
        if (TclAppCatalog.isLoaded(appName)) {
            if (TclAppCatalog.hasUpdate(appName)) {
                return Icons.RUN_STALE.getScaledIcon(24, 24);
            } else {
                return Icons.CHECKMARK_GREEN.getScaledIcon(24, 24);
            }
        }
        return Icons.NOT_INSTALLED.getScaledIcon(24, 24);
    }

    /**
     * Rebinds the reused panel to another app. Example: a loaded app with an update shows What's
     * New and Update and hides Installed, while Install follows canInstall alone.
     */
    public void bind(String appName, Component parentComponent, boolean isSelected) {
        this.appName = appName;
        iconLabel.setIcon(iconFor(appName));
        this.parentComponent = parentComponent;
        String title = TclAppCatalog.getAppTitle(appName);
        titleLabel.setText(title);
        revisionLabel.setText("Revision " + TclAppCatalog.getAppRevision(appName));
        whatsNewButton.setVisible(TclAppCatalog.hasUpdate(appName));
        updateButton.setVisible(TclAppCatalog.hasUpdate(appName));
        // Button names are built from the app name, for example "foo_Update", so every row's
        // buttons carry distinct names.
        updateButton.setNameAndLocked(appName + "_Update", true);
        installButton.setVisible(TclAppCatalog.canInstall(appName));
        installedLabel.setVisible(TclAppCatalog.isLoaded(appName) && !TclAppCatalog.hasUpdate(appName));
        installButton.setNameAndLocked(appName + "_Install", true);
        applyColorScheme(isSelected);
        // Run after the visibility changes so the button column lays itself out again for the
        // items now shown.
        buttonPanel.refreshLayout();
    }

    /**
     * When selected, title and info text both use the selected foreground; otherwise the title
     * uses the default foreground and the info text is gray. Fonts are not touched here.
     */
    public void applyColorScheme(boolean isSelected) {
        Color primaryColor = isSelected ? ThemeColors.getSelectedForeground() : ThemeColors.getDefaultForeground();
        Color infoColor = isSelected ? ThemeColors.getSelectedForeground() : Color.gray;
        titleLabel.setForeground(primaryColor);
        revisionLabel.setForeground(infoColor);
        installedLabel.setForeground(infoColor);
    }

    /**
     * Changes only the title font; colors come from applyColorScheme, which bind calls without
     * updating this flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        Font titleFont = fontFor(this.selected);
        titleLabel.setFont(titleFont);
    }

    private Font fontFor(boolean isSelected) {
        // deriveFont keeps the current family and size and changes only the style.
        return isSelected ? titleLabel.getFont().deriveFont(Font.BOLD) : titleLabel.getFont().deriveFont(Font.PLAIN);
    }

    public boolean isSelected() {
        return selected;
    }
}
