/*
 * A collapsible section panel whose header shows right-aligned controls (a search toggle,
 * collapse/expand-all buttons and an info button) and whose title colouring marks the section as
 * active, inactive or in error. The second constructor places the caller's component in the first
 * panel of a fade animator. It then calls bindSection, which names the section's table, builds the
 * header and locks the error styling when the model reports errors. markActive uses the section
 * models held by AppContext2 so that only this header keeps the active painter.
 */
package ui.pdm.panels;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.painter.Painter;

import ui.pdm.gui.AppContext2;
import ui.pdm.menu.resource.PdmResource;
import ui.report.layout.DeviceSelectionPanel;
import ui.table.editing.TreeTableComponent;
import ui.table.editing.ValidatingTable;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.panels.transition.AnimatedPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

public class TitledSectionPanel extends LabeledPanel {
    /**
     * Shared by every instance. The three painters mark a header as in error, inactive or active,
     * and they are fetched once when the class loads.
     */
    private static final Painter errorPainter =
            ThemeColors.getErrorPainter();

    private static final Painter inactivePainter =
            ThemeColors.getInactivePainter();

    private static final Painter activePainter =
            ThemeColors.getActivePainter();

    /**
     * Holds the caller's component in its first panel, and showContent switches back to that
     * panel.
     */
    private AnimatedPanel fadeAnimator = new AnimatedPanel(AnimatedPanel.AnimationType.FADE_ANIMATION);

    private JideButton expandButton;

    private JideButton collapseButton;

    private ResourceJideButton infoButton;

    /**
     * Set only by bindSection when the section model reports errors. Once it is true, markActive
     * and markInactive return without repainting, so the error painter stays.
     */
    private boolean locked;

    /**
     * Stays null unless a header was built with filtering enabled.
     */
    private ResourceToggleButton searchButton;

    private String sectionName;

    private TreeTableComponent sectionModel;

    public TitledSectionPanel(DeviceSelectionPanel panel, String title, String toolTip, JComponent c) {

        // This constructor has no section model, so its header never gets the search, collapse or
        // expand controls. It gets only the info button, and only when the help text is non-null.
        super(title, c, false, true);
        setRightDecoration(
                createHeader(AppContext2.getHelpText(toolTip), false, false));
    }

    public TitledSectionPanel(TreeTableComponent model, String sectionName, String title, String toolTip,
                              JComponent comp, boolean add_filter, boolean add_buttons, boolean border, boolean draw) {
        super(title, border, draw);
        this.sectionName = sectionName;
        this.sectionModel = model;
        fadeAnimator.getFirstPanel().add(comp);
        setContent(fadeAnimator);

        // If there is no table or no title, bindSection returns early and no header decoration is
        // set at all.
        bindSection(sectionName, title, toolTip, add_filter, add_buttons);
    }

    public void showContent() {
        // Runs on the event thread. It hides the second panel before showing the first, which
        // holds the section's component.
        SwingUtilities.invokeLater(() -> {
            fadeAnimator.showSecondPanel(false);
            fadeAnimator.showFirstPanel(true);
        });
    }

    public ResourceToggleButton getSearchButton() {
        return searchButton;
    }

    /**
     * @return The title shown in the header
     */
    public String getText() {
        return getTitle();
    }

    public String getSectionName() {
        return sectionName;
    }

    public ValidatingTable getSectionResource() {
        // Casts the tree table, so a tree table of another type throws ClassCastException. Returns
        // null when there is no model.
        return sectionModel != null ? (ValidatingTable) sectionModel.getTreeTable() : null;
    }

    public TreeTableComponent getSectionModel() {
        return sectionModel;
    }

    public void markActive() {
        if (locked) {
            return;
        }

        setTitlePainter(activePainter);
        setTitleForeground(Color.BLACK);

        // Every other section's header is set inactive, which leaves this one as the single
        // highlighted header. Locked headers ignore the call and keep their error styling.
        for (TreeTableComponent m : AppContext2.getSectionModels()) {
            TitledSectionPanel panel = m.getHeaderPanel();
            if (panel == this) {
                continue;
            }

            panel.markInactive();
        }
    }

    @Override
    protected void setSelectedStyle(boolean selected, boolean error) {
        setTitlePainter(inactivePainter);
        // Uses a bold title for an error and a plain title otherwise; a deselected header also
        // loses its border.
        setTitleFont(getTitleFont().deriveFont(error ? Font.BOLD : Font.PLAIN));
        setTitleForeground(ThemeColors.getTitleColor());

        if (!selected) {
            setBorder(null);
        }
    }

    protected void onSearchToggled(boolean toggled) {

    }

    public void markInactive() {
        if (locked) {
            return;
        }

        setTitlePainter(inactivePainter);
    }

    private JPanel createHeader(String toolTip, boolean add_filter, boolean add_buttons) {
        TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        if (add_filter) {
            searchButton = new ResourceToggleButton(Icons.PDM_SEARCH.getIcon(), "Show Search",
                    PdmResource.PdmTitledPanel_SHOW_SEARCH);
            // The callback is queued with invokeLater and reads the toggle's selected state when
            // it runs, not when the click happened.
            searchButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    SwingUtilities.invokeLater(() -> onSearchToggled(searchButton.isSelected()));
                }
            });

            searchButton.setOpaque(false);
            panel.add(searchButton);
        }

        ToolBarPanel toolBar = new ToolBarPanel("Pdm Table ToolBar") {

            @Override
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };

        toolBar.addSeparator();
        toolBar.setOpaque(false);

        // The toolbar is added only when it will hold collapse/expand buttons or an info button.
        if (add_buttons || toolTip != null) {
            panel.add(toolBar);
        }

        if (add_buttons) {
            String label = "Collapse All";

            // add_buttons is true only when called from bindSection, which has already returned if
            // the model was missing. The same model is passed for both arguments.
            collapseButton =
                    toolBar.createCollapseAllButton(sectionModel, sectionModel, "_generic_tree_table");
            collapseButton.setOpaque(false);

            toolBar.addSeparator();

            label = "Expand All";

            expandButton = toolBar.createExpandAll(sectionModel, sectionModel, "_generic_tree_table");
            expandButton.setOpaque(false);
        }

        if (toolTip != null) {
            String label = "Info";

            infoButton = toolBar.addLargeButton(label, toolTip, PdmResource.PdmTitledPanel_INFO);
            infoButton.setOpaque(false);
        }

        panel.setOpaque(false);

        return panel;
    }

    private void bindSection(String sectionName, String title, String toolTip, boolean add_filter,
                             boolean add_buttons) {
        ValidatingTable um = getSectionResource();

        if (um == null || !StringUtils2.isNotEmpty(title)) {
            return;
        }

        um.setResource(null);

        if (StringUtils2.isNotEmpty(sectionName) && StringUtils2.isNotEmpty(title)) {
            // Example: section "Power" with title "Clocks" names the table "Power/Clocks"; an
            // empty section name leaves just "Clocks".
            um.setName(sectionName + "/" + title);
        } else {
            um.setName(title);
        }

        // The search toggle appears only for tables with more than one row. A one-row table gets
        // none, and getSearchButton then returns null.
        setRightDecoration(createHeader(toolTip, add_filter && um.getRowCount() > 1, add_buttons));

        if (sectionModel.getStatus().hasErrors()) {
            locked = true;
            setTitlePainter(errorPainter);
            setTitleForeground(ThemeColors.getThemedColor(Color.RED));
        }
    }

    public void setInfoTooltip(String message) {
        // Does nothing when no info button was created, that is, when the header was built with
        // null help text.
        if (infoButton != null) {
            infoButton.setToolTipText(message);
        }
    }
}
