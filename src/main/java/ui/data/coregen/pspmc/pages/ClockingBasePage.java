/*
 * Base panel for one page of a clocking form: the constructor takes the model and parameter
 * accessor from the given ModelContext, then calls the subclass's createContent and centers the
 * result, inside a ScrollPane unless wrapsContent says otherwise. Subclasses get parameter state
 * and editing widgets through getOrCreateParam and getOrCreatePanel, which cache one ParamInfo and
 * one ParamWidgetListener per parameter name. refreshFor, refreshAll, hasError and
 * collectErrorFields then work on those caches. The other helpers build form rows, group tables,
 * titled panels, HTML labels and a tree toolbar whose expand and collapse buttons share one
 * action.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.boardparams.ParamWidgetListener;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.hints.LayoutUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public abstract class ClockingBasePage extends TextPanel {

    /**
     * Supplies the model and the accessor below; all of these fields are set before createContent
     * runs.
     */
    protected ModelContext design;
    protected PsPmcParamModel model;
    /**
     * Yields the parameter names that subclasses pass to getParam and getOrCreatePanel.
     */
    protected BoardParamAccessor clockParams;
    /** The same accessor as clockParams, under the name the peripheral pages use. */
    protected BoardParamAccessor settings;
    /** Names of the soft error mitigation and tamper parameters, read from clockParams. */
    protected PageParams params;

    /**
     * Returned by getPageName, getName and toString, so the Swing name and the display text of the
     * page are the same string.
     */
    private String pageName;
    /**
     * Parameter state keyed by parameter name; every key in paramPanels also has an entry here,
     * because getOrCreatePanel creates the ParamInfo first.
     */
    private HashMap<String, ParamInfo> paramFields = new HashMap<String, ParamInfo>();
    /**
     * Editing widgets keyed by parameter name; only getOrCreatePanel adds to it.
     */
    private HashMap<String, ParamWidgetListener> paramPanels = new HashMap<String, ParamWidgetListener>();

    /**
     * Backs isEnabled and setEnabled in place of the JComponent property.
     */
    private boolean enabled = true;

    /**
     * createContent is called from here, before any subclass field initializer or constructor body
     * runs. A subclass field assigned inside createContent must therefore have no initializer, or
     * the initializer overwrites it afterwards. The base fields are ready because they are
     * assigned before initLayout is called.
     */
    public ClockingBasePage(String pageName, ModelContext design) {
        super();
        this.pageName = pageName;
        this.design = design;
        this.model = design.getModel();
        this.clockParams = this.design.getSettings();
        this.settings = this.clockParams;
        this.params = new PageParams(this.clockParams);

        initLayout();
    }

    private void initLayout() {
        JComponent contentPanel = createContent();

        // When createContent returns null, the page stays empty and no layout is set.
        if (contentPanel != null) {
            contentPanel.setOpaque(false);
            contentPanel.setBackground(ThemeColors.getPanelBackground());
            setLayout(new BorderLayout());
            TextPanel centerPanel = new TextPanel(new BorderLayout());
            if (wrapsContent()) {
                centerPanel.add(new ScrollPane(contentPanel), BorderLayout.CENTER);
            } else {
                centerPanel.add(contentPanel, BorderLayout.CENTER);
            }
            add(centerPanel, BorderLayout.CENTER);
        }

    }

    /**
     * Default true puts the content in a ScrollPane; a subclass returns false to place it directly
     * in the center panel.
     */
    protected boolean wrapsContent() {
        return true;
    }

    /**
     * Called once, from the constructor; may return null to leave the page empty.
     */
    protected abstract JComponent createContent();

    /**
     * Hook for a page that acts when it is shown; the base page does nothing.
     */
    protected void onShow() {
    }

    /**
     * Hook for a page that acts when it is hidden; the base page does nothing.
     */
    protected void onHide() {
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public String getName() {
        return pageName;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores the flag only and does not call the JComponent implementation, so the Swing enabled
     * property and its change event are left untouched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the cached ParamInfo, or creates one with no widget type.
     */
    protected ParamInfo getParam(String paramName) {
        return getOrCreateParam(paramName, null);
    }

    /**
     * The widget type is used only the first time a name is seen. For example, getParam("X")
     * followed by getOrCreateParam("X", CHECKBOX) returns the one object created with a null type.
     */
    protected ParamInfo getOrCreateParam(String paramName, WidgetType widgetType) {
        ParamInfo data = null;

        if (paramFields.containsKey(paramName)) {
            data = paramFields.get(paramName);
        } else {
            data = new ParamInfo(this.model, paramName, widgetType);
            paramFields.put(paramName, data);
        }

        return data;
    }

    protected JComponent createParamPanel(String paramName, Resource2 resource) {
        return getOrCreatePanel(paramName, null, resource);
    }

    /**
     * Cached by name like getOrCreateParam: widgetType and resource apply only on the first call
     * for a name. The widget shares the ParamInfo that getParam returns, so both see the same
     * value and error state.
     */
    protected JComponent getOrCreatePanel(String paramName, WidgetType widgetType, Resource2 resource) {
        ParamWidgetListener paramPanel = null;

        if (paramPanels.containsKey(paramName)) {
            paramPanel = paramPanels.get(paramName);
        } else {
            ParamInfo paramData = getOrCreateParam(paramName, widgetType);
            paramPanel = new ParamWidgetListener(this.model, paramName, paramData, resource);

            paramPanels.put(paramName, paramPanel);
        }

        return paramPanel.getWidget();
    }

    /**
     * Returns null for a name that getOrCreatePanel has not seen.
     */
    protected ParamWidgetListener getPanel(String paramName) {
        return paramPanels.get(paramName);
    }

    /**
     * For each given name, the ParamInfo is reloaded before its widget is refreshed. Names this
     * page never created are ignored, and nothing runs while the page holds no parameters.
     */
    public void refreshFor(ArrayList<String> paramNames) {
        if (paramFields.size() > 0) {
            for (String paramName : paramNames) {
                if (paramFields.containsKey(paramName)) {
                    paramFields.get(paramName).reload();
                }

                if (paramPanels.containsKey(paramName)) {
                    paramPanels.get(paramName).refresh();
                }
            }
        }
    }

    /**
     * Walks every cached ParamInfo; because each widget has a ParamInfo under the same name, this
     * reaches every widget too.
     */
    public void refreshAll() {
        for (String paramName : paramFields.keySet()) {
            paramFields.get(paramName).reload();

            if (paramPanels.containsKey(paramName)) {
                paramPanels.get(paramName).refresh();
            }
        }
    }

    protected FormPanel createGridBuilder() {
        return new FormPanel(false);
    }

    protected FormPanel createInsetGridBuilder() {
        return new FormPanel(false, new Insets(0, 0, 0, 0));
    }

    protected FormPanel createHeaderGrid(String title) {
        return ComponentUtils.createDefaultLabel(title);
    }

    /**
     * The WEST position keeps the builder at its preferred width instead of stretching it across
     * the page.
     */
    protected TextPanel createLeftAligned(FormPanel builder) {
        TextPanel leftAlignedPanel = new TextPanel(new BorderLayout());
        leftAlignedPanel.add(builder, BorderLayout.WEST);

        return leftAlignedPanel;
    }

    protected FormPanel createLabeledGrid(String title) {
        return ComponentUtils.createLabelFull(title, new Insets(3, 3, 3, 3), true);
    }

    protected StatisticsTablePanel createGroupPanel(boolean hasBorder) {
        return createBorderedGroupPanel(hasBorder, false);
    }

    /**
     * When hasBorder is true, the scroll pane's border is replaced with an empty one; hasStripes
     * goes to StatisticsTablePanel.
     */
    protected StatisticsTablePanel createBorderedGroupPanel(boolean hasBorder, boolean hasStripes) {
        StatisticsTablePanel groupTablePanel = new StatisticsTablePanel(hasStripes);

        if (hasBorder) {
            groupTablePanel.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
        }

        return groupTablePanel;
    }

    protected TextPanel createTitledPanel(String title, boolean hasBorder) {
        TextPanel titledPanel = new TextPanel(new BorderLayout(3, 3));
        titledPanel.setBorder(ComponentUtils.createTitledBorderOpt(title, hasBorder));

        return titledPanel;
    }

    protected ResourceTabbedPane createTabbedPane() {
        return new ResourceTabbedPane(SwingConstants.TOP, 1, false, PAResource3.PsPmcBasePage_TABBED_PANE);
    }

    protected static JLabel createLabel(String title) {
        return new RecordableLabel(title, null, SwingConstants.LEADING);
    }

    /**
     * Places an unlabeled component with 0 as the first position argument and rowIdx as the
     * second, with isFull true.
     */
    protected static void addRowComponent(FormPanel builder, int rowIdx, JComponent component) {
        addCell(builder, 0, rowIdx, null, component, true);
    }

    protected static void addRowWithLabel(FormPanel builder, int rowIdx, String label, JComponent component) {
        addRowWithLabelOption(builder, rowIdx, label, component, false);
    }

    /**
     * isHorizontal swaps the position arguments: false passes (0, rowIdx) and true passes (rowIdx,
     * 0).
     */
    protected static void addRowWithLabelOption(FormPanel builder, int rowIdx, String label, JComponent component,
            boolean isHorizontal) {
        if (isHorizontal) {
            addCell(builder, rowIdx, 0, label, component, false);
        } else {
            addCell(builder, 0, rowIdx, label, component, false);
        }
    }

    /**
     * With a label, a JCheckBox takes the text as its own caption and stays at the given position.
     * Any other component gets a separate label there and is placed one step further along the
     * first argument; for example, addCell(b, 0, 2, "Mode", field, false) puts the label at (0, 2)
     * and the field at (1, 2). A null label places only the component.
     */
    protected static void addCell(FormPanel builder, int row, int col, String labelText, JComponent component,
            boolean isFull) {
        int colIndex = col;

        if (labelText != null) {
            if (component instanceof JCheckBox) {
                ((JCheckBox) component).setText(labelText);
            } else {
                builder.addLabel(row++, colIndex, labelText, isFull);
            }
        }

        builder.addComponentRow(row, colIndex, component, isFull);
    }

    protected JComponent createTextComponent(String text) {
        return LayoutUtils.createInfoPanel(text);
    }

    /**
     * Turns each newline into an HTML line break and wraps the text in a span with this page's
     * font size and family, using the default label font when the page has none.
     */
    protected JLabel createHtmlLabel(String error) {
        Font font = getFont();
        if (font == null) {
            font = LookAndFeelFonts.getDefaultLabelFont();
        }
        JLabel errorLabel = new StyledFormLabel();
        error = error.replaceAll("(\n)", " <br> ");
        errorLabel.setText("<html> <span style =\"font-size:"
                + font.getSize() + " ; font-family:" + font.getFamily()
                + "\">" + error + "</span>");
        return errorLabel;
    }

    /**
     * Checks only the parameters this page has fetched through getParam or the getOrCreate
     * methods, and stops at the first error.
     */
    public boolean hasError() {
        for (ParamInfo pInfo : paramFields.values()) {
            if (pInfo.hasError()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Because hasError is overridable, a subclass that widens it also changes which icon is shown
     * here.
     */
    public Icon getIcon() {
        if (hasError()) {
            return Icons.ERROR.toIcon();
        }
        return Icons.CHECKMARK_GREEN.toIcon();
    }

    @Override
    public String toString() {
        return getPageName();
    }

    /**
     * Collects error messages, not parameter names; identical messages from different parameters
     * collapse into one entry.
     */
    public HashSet<String> collectErrorFields() {
        HashSet<String> errors = new HashSet<String>();

        for (ParamInfo pInfo : paramFields.values()) {
            if (pInfo.hasError()) {
                errors.add(pInfo.getErrorMessage());
            }
        }

        return errors;
    }

    /**
     * Builds a toolbar for the tree with a search action plus collapse and expand buttons that
     * share one ExpandCollapseAction; component is passed to both the search setup and the
     * buttons.
     */
    protected ToolBarPanel createTreeView(AbstractTreeTablePanel tree, String component) {
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction(tree);
        final ToolBarPanel miniBar = new ToolBarPanel("", expandCollapseAction, null, 0);

        SearchPanel.createSearchAction(tree, miniBar, this, component);

        // Add collapse button
        miniBar.addNamedButton("collapse_all", "Collapse All", PAResource3.PsPmcBasePage_COLLAPSE_ALL,
                this, expandCollapseAction, component);

        // Add expand button
        miniBar.addNamedButton("expand_all", "Expand All", PAResource3.PsPmcBasePage_EXPAND_ALL, this,
                expandCollapseAction, component);
        miniBar.refreshSeparators();

        return miniBar;
    }

    /**
     * One instance serves both buttons and tells them apart by action command.
     */
    protected class ExpandCollapseAction extends AbstractAction {

        private AbstractTreeTablePanel tree;

        public ExpandCollapseAction(AbstractTreeTablePanel tree) {
            this.tree = tree;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only the exact command "expand_all" expands; any other command, including
            // "collapse_all", collapses.
            if ("expand_all".equals(e.getActionCommand())) {
                tree.expandAll();
            } else {
                tree.collapseAll();
            }
        }
    }
}
