package ui.dlg.compatible;

import com.jidesoft.grid.JideTable;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.shortcut.KeyboardShortcut;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.common.FeatureFlags;
import ui.data.coregen.CoreDefinition;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.catalog.CoreTreeTable;
import ui.e.icon.Icons;

/**
 * A popup that lists cores in a CoreTreeTable filtered by a predicate, with a hint line, a toggle
 * for IP details and a companion IpDetailsPopup placed beside it. The constructor calls init first
 * because the size clamping reads the table columns and the hint label that init creates.
 * Selection events from the table drive handleGuiEvent, which shows or refreshes the details popup
 * unless the user closed it. hidePopupImmediately removes the listener, saves both popup sizes to
 * ColorScheme and dismisses the details popup.
 */
public class IpTreePopup extends JidePopup implements GuiEventListener {

    private final ProjectDesignWindow projectView;
    private CoreTreeTable tree;
    private IpDetailsPopup ipDetailsPopup;
    private boolean detailsExcluded = false;
    private JLabel hintLabel;
    private Predicate<CoreDefinition> filter;

    public static String SHOW_IP_DETAILS_KEY = "SHOW_RSB_IP_DETAILS";

    public IpTreePopup(ProjectDesignWindow p, Predicate<CoreDefinition> filter) {
        projectView = p;
        this.filter = filter;
        setMovable(true);

        setBackToOriginalInsets(new Insets(0, 0, 0, 0));

        init();

        // Default size, magic numbers here to allow reasonable size for first open if there's no saved dimension
        int defaultWidth = ComponentUtils.scaleFloat(285), defaultHeight = ComponentUtils.scaleFloat(300);
        String defaultSize = String.valueOf(defaultWidth) + " " + String.valueOf(defaultHeight);
        // load size
        ArrayList<String> strings = StringUtils2.splitTokens(ColorScheme.getInstance().getStringOr(
                "IP_TREE_IN_POPUP_SIZE", defaultSize) , " ");
        if (strings.size() == 2) {
            try {
                int x = Integer.parseInt(strings.get(0)), y = Integer.parseInt(strings.get(1));

                // Only clamp the width in the single column layout
                if (FeatureFlags.isSingleColumnLayout()) {
                    // In single-column layout the width is capped at the first column's width plus
                    // 5 and then raised to the hint label's width plus 5. With a 250 px column and
                    // a 300 px hint, a saved 400 becomes 255 and then 305, so the hint takes
                    // precedence.
                    if (x > tree.getTable3().getColumn(0).getPreferredWidth() + 5) {
                        x = tree.getTable3().getColumn(0).getPreferredWidth() + 5;
                    }
                    if (x < hintLabel.getPreferredSize().width + 5) {
                        x = hintLabel.getPreferredSize().width + 5;
                    }
                }
                // The clamped size is applied only if both sides are strictly between 50 and 2000.
                if (x > 50 && y > 50 && x < 2000 && y < 2000) {
                    setPreferredSize(new Dimension(x, y));
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        // Initialize the information popup.
        ipDetailsPopup = new IpDetailsPopup(projectView, this);
        // Listen to selection changes for details update
        if (FeatureFlags.isSingleColumnLayout()) {
            tree.getSelectionState().addListener(this);
        }
        tree.getSelectionState().registerAll(projectView.getProjectDataJ().getObjectsOfType(ObjectType.CORE).iterator(), this);
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // For the handled event type, a CoreDefinition selection refreshes the details popup. The
        // closed flag defaults to true when unset, so details stay hidden until they are shown
        // explicitly.
        if (event.getType() == 7) {
            // Update the details popup for the selected item.
            if (tree.getSelectionState().getSelectedItem() instanceof CoreDefinition &&
                    !ColorScheme.getInstance().getBooleanOr("IP_DETAILS_POPUP_CLOSED", true)){
                showIpDetailsPopup();
            }

            // Keep the focus on the popup while switching between the listed items
            SwingUtilities.invokeLater(() -> this.requestFocusInWindow());
        }
    }

    /**
     * Places the popup only if it is not already visible, then refreshes its content whenever it
     * is visible, so a repeated call just updates the shown core.
     */
    private void showIpDetailsPopup() {
        if (tree.getSelectionState().getSelectedItem() instanceof CoreDefinition) {
            // Only place and show the popup if it isn't visible yet
            if (getTopLevelAncestor() != null &&
                (ipDetailsPopup.getPopup() == null || !ipDetailsPopup.getPopup().isPopupVisible())) {
                // Get the position to place the popup, locate it next to the floating item panel.
                Point point = getTopLevelAncestor().getLocationOnScreen();
                // The details popup overlaps the right edge of the tree popup by 8 px. If it would
                // pass the screen width, it goes on the left with a 15 px gap. For example, an
                // ancestor at x 1400 and width 300 with a 400 px popup on a 1920 px screen gives
                // 1692 + 400 > 1920, so x becomes 985.
                int x = point.x + getTopLevelAncestor().getWidth() - 8;
                if (x + ipDetailsPopup.getPreferredWidth() > ComponentUtils.getScreenSize3().width) {
                    x = point.x - ipDetailsPopup.getPreferredWidth() - 15;
                }

                // Show the popup.
                ColorScheme.getInstance().setBooleanValue("IP_DETAILS_POPUP_CLOSED", false);
                ipDetailsPopup.showClamped(x, point.y - 10);

                // The guard registers the parent as an excluded component only once across
                // repeated shows.
                if (!detailsExcluded) {
                    ipDetailsPopup.getPopup().addExcludedComponent(getParent());
                    detailsExcluded = true;
                }
            }

            if (ipDetailsPopup.getPopup() != null && ipDetailsPopup.getPopup().isPopupVisible()) {
                ipDetailsPopup.updateSubject(
                        (CoreDefinition) tree.getSelectionState().getSelectedItem());
            }
        }
    }

    void init() {
        setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));

        setLayout(new BorderLayout(2, 2));

        JLabel label = new RecordableLabel("Add IP");
        tree = new CoreTreeTable(projectView, null, true, filter) {
            // since we're using different columns in the popup IP tree,
            // we don't want to override the main page's preferred columns
            @Override
            protected String getColumnPreferenceKey() {
                // The popup keeps its own column preferences so that changing its columns leaves
                // the main catalog table's layout alone.
                if (FeatureFlags.isSingleColumnLayout()) {
                    return "ADD_IP_POPUP_SINGLE_COL";
                }
                return "ADD_IP_POPUP_COLUMNS";

            }
        };
        ToolBarPanel toolbarPanel = new ToolBarPanel(ViewType2.CORE_VIEW, projectView);

        toolbarPanel.addNamedToggle(
                SHOW_IP_DETAILS_KEY,
                Icons.CLEAN_UP_THIS_CODE,
                "Show IP Details",
                PaResource.CorePickerPopup_SHOW_IP_DETAILS);

        // Anonymous AbstractAction to show IP Popop
        AbstractAction showIPPopupAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This action only opens the details popup; when it is already visible, pressing
                // the shortcut does nothing.
                if (ipDetailsPopup.getPopup() == null || !ipDetailsPopup.getPopup().isPopupVisible()) {
                    showIpDetailsPopup();
                }
            }
        };
        if (FeatureFlags.isSingleColumnLayout()) {
            toolbarPanel.bindShortcut(SHOW_IP_DETAILS_KEY, "_systembuilder_view", showIPPopupAction,
                    tree.getFilterField());
        }

        toolbarPanel.setOrientation(SwingConstants.HORIZONTAL);
        setFocusable(true);
        setDefaultFocusComponent(this);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Search is attached again each time the popup gains focus.
                SearchPanel.attachSearch(tree, toolbarPanel, IpTreePopup.this, "__system_builder", true);
            }
        });
        tree.getTable3().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                // Tab in the table opens the search field.
                if (evt.getKeyChar() == '\t') {
                    tree.setSearchShown(true);
                }
            }
        });
        tree.getTable3().reloadRows();
        tree.getTable3().setAutoResizeMode(JideTable.AUTO_RESIZE_LAST_COLUMN);

        String hint3 = "Select and press ENTER or drag and drop, ESC to cancel";
        if (FeatureFlags.isSingleColumnLayout()) {
            String hint = "ENTER to select, ESC to cancel or Ctrl+Q for IP details";
            String hintText = "ENTER to select, ESC to cancel";
            // Find the shortcut for the "Show IP details" action.
            KeyStroke shortcut = ShortcutManager.getInstance().getKeyStroke(SHOW_IP_DETAILS_KEY);
            // Convert keystroke to String.
            if (shortcut != null) {
                KeyboardShortcut keyboardShortcut = new KeyboardShortcut(shortcut);
                hintText = hintText + ", " + keyboardShortcut.toString() + " for IP details";
            }
            hintLabel = new RecordableLabel(hintText);
        }
        else {
            hintLabel = new RecordableLabel(hint3);
        }

        this.add(tree, BorderLayout.CENTER);
        this.add(hintLabel, BorderLayout.PAGE_END);

        // Set label associations.
        label.setLabelFor(tree);
    }

    public CoreTreeTable getTree() {
        return tree;
    }

    @Override
    public void hidePopupImmediately(boolean invokeLater) {
        // The listener is removed first so that selection events no longer reach a hidden popup.
        tree.getSelectionState().removeListener(this);
        if (ipDetailsPopup.getPopup() != null) {
            // save details size
            Dimension size = ipDetailsPopup.getPopup().getSize();
            // Sizes of 50 px or less are not saved, so the previous stored size remains for the
            // next open.
            if (size.width > 50 && size.height > 50) {
                ColorScheme.getInstance().setStringValue("IP_DETAILS_POPUP_SIZE", size.width + " " + size.height);
            }
            ipDetailsPopup.dismiss();
        }
        // save size
        Dimension size = getSize();
        if (size.width > 50 && size.height > 50) {
            ColorScheme.getInstance().setStringValue("IP_TREE_IN_POPUP_SIZE", size.width + " " + size.height);
        }

        super.hidePopupImmediately(invokeLater);
    }
}
