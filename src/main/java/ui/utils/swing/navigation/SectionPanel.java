package ui.utils.swing.navigation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.PlanaheadTab;
import ui.resources.help.Descriptions;

/**
 * Common panel shown in the details part of a navigable report.
 *
 */
@SuppressWarnings({"nls", "unused"})
public abstract class SectionPanel extends TextPanel {
    // Names must match a constant exactly, including case.
    public enum Severity { CRITICAL, ERROR, INFO, STATUS, WARNING;

        /** The name for display: "Critical", "Error", "Info", "Status" or "Warning". */
        public String getText () {
            String name = name();
            return name.charAt(0) + name.substring(1).toLowerCase(java.util.Locale.ROOT);
        }

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static Severity fromName (String name) {
            return Enum.valueOf(Severity.class, name);
        }
    }

    // The parent tab
    protected PlanaheadTab host;

    // Section name/key
    protected String sectionName;

    // Section display name
    protected String displayName;

    // Toolbar for the section content
    protected ToolBarPanel toolBar;

    // Section view component
    protected Component sectionView;

    // Title label
    protected RecordableLabel titleLabel;

    // Section definition
    protected ReportEntry section;

    // Set by SectionContainer.addSection. It is null until the panel is added to a container.
    private SectionContainer container;

    /**
     * Initializes display and layout.
     */
    public SectionPanel (String sectionName, String displayName) {
        // Passes a null tab, so the toolbar created later gets a null host.
        this(null, sectionName, displayName);
    }

    /**
     * Initializes display manager and layout.
     */
    public SectionPanel (ReportEntry section) {
        // setSection must come first because it sets sectionName, which the header falls back to.
        // A null entry gets through setSection but fails on getDisplayName below.
        setSection(section);
        displayName = section.getDisplayName();
        host = null;

        // Get and wrap content
        sectionView = createSectionView();
        // Must follow createSectionView: initLayout puts the toolbar into sectionView and
        // sectionView into this panel.
        initLayout();
    }

    /**
     * Initializes display manager and layout.
     * 
     * @param  displayName   display name of the section
     */
    public SectionPanel (PlanaheadTab dm, String sectionName, String displayName) {
        // Set before createSectionView, because the header title uses displayName when it is
        // non-empty and sectionName otherwise.
        this.displayName = displayName;
        host = dm;
        setSectionName(sectionName);

        // Get and wrap content
        sectionView = createSectionView();

        initLayout();
    }

    /**
     * Convenience constructor.
     * 
     * @param  sectionName   name of the section
     */
    public SectionPanel (PlanaheadTab dm, String sectionName) {
        // An empty display name makes the header show sectionName instead.
        this(dm, sectionName, "");
    }

    /**
     * Convenience constructor.
     * 
     * @param  dm            tab owner
     * @param  sectionName   name of the section
     * @param  deferBuild    the layout will not be built unless false is passed; can call rebuildView() later
     */
    public SectionPanel (PlanaheadTab dm, String sectionName, boolean deferBuild) {
        // displayName stays null here. With deferBuild true, sectionView, toolBar and titleLabel
        // stay null until rebuildView is called.
        host = dm;
        setSectionName(sectionName);

        // Get and wrap content
        if (!deferBuild) {
            sectionView = createSectionView();
            initLayout();
        }
    }

    /**
     * Constructor.
     * 
     * @param  dm            tab owner
     * @param  sectionName   name of the section
     * @param  displayName   display name of the section
     * @param  deferBuild    the layout will not be built unless false is passed; can call rebuildView() later
     */
    public SectionPanel (PlanaheadTab dm, String sectionName, String displayName, boolean deferBuild) {
        host = dm;
        this.displayName = displayName;
        setSectionName(sectionName);

        // Get and wrap content
        if (!deferBuild) {
            sectionView = createSectionView();
            initLayout();
        }
    }

    /**
     * Used to rebuild the section view.
     */
    protected void rebuildView () {
        // Builds a fresh view and a fresh toolbar. Use this after deferred construction, or when
        // createContent would now return something else.
        sectionView = createSectionView();
        initLayout();
    }

    public void onSelected () {}

    /**
     * Collects messages from the section. Can be overridden.
     */
    public void collectMessages (ArrayList<Severity> list) {}

    /**
     * Creates a toolbar for the section content.
     */
    protected ToolBarPanel createToolBar () {
        // Called from every initLayout. A subclass may return null to get neither a toolbar nor a
        // title label.
        return new ToolBarPanel(sectionName, null, host);
    }

    /**
     * Sets the additional menu items to be added to the toolbar popup.
     * 
     * @param  items    menu items to add to the popup
     */
    public void setMenuItems (final java.util.List<? extends JComponent> items) {
        // Call this after the layout is built; without a toolbar the items are ignored. items must
        // not be null.
        if ((toolBar != null) && (items.size() > 0)) {
            toolBar.addPopupSupplier(new ToolBarPanel.ComponentSupplier() {
                @Override
                public JComponent getComponent () {
                    // A new form is built on each call.
                    FormPanel form = new FormPanel(false, new Insets(2, 0, 0, 0));
                    form.setOpaque(false);
                    int col = 0;
                    int row = 0;
                    // Items and separators alternate, with no separator after the last item. Three
                    // items fill rows 0 to 4, with separators at rows 1 and 3.
                    for (int j = 0; j < items.size(); j++) {
                        final JComponent item = items.get(j);
                        form.addComponentRow(col, row++, item, true);
                        if ((j + 1) < items.size()) {     // separators
                            JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
                            separator.setOpaque(true);
                            separator.setBackground(ThemeColors.getSeparatorColor());
                            // Keeps the preferred width but forces a height of 1 so the separator
                            // draws as a thin line.
                            separator.setPreferredSize(new Dimension(separator.getPreferredSize().width, 1));
                            form.addComponentRow(col, row++, separator, true);
                        }
                    }
                    return form;
                }
            });
        }
    }

    /**
     * Create the header component.
     * 
     * @return    a LabeledPanel
     */
    public static LabeledPanel createHeader (String title) {
        return new ScrollPaneWrapper(title, false);
    }

    /**
     * Binds a search action for the toolbar to the given panel.
     */
    protected void showDialog (String title, SearchPanel panel) {
        SearchPanel.bindSearchButton(SearchPanel.createSearchAction(toolBar, this, title, false), panel);
        panel.setSearchShown(false);
    }

    /**
     * Returns the content component.
     * 
     * @return  wrapped content component
     */
    protected Component createSectionView () {
        // Create labeled panel to serve as the container/wrapper
        sectionView = createHeader(StringUtils2.isNotEmpty(displayName) ? displayName : sectionName);

        // Get and wrap the body section
        Component comp = createContent();
        // In case no content is returned
        if (comp == null) {
            // Placeholder naming the section, so the header still gets a Container as content.
            JPanel p = new JPanel(new BorderLayout());
            String msg = "Unable to create " + sectionName;
            p.add(new RecordableLabel(msg));
            comp = p;
        }
        ((LabeledPanel) sectionView).setContentContainer((Container) comp);
        // The sectionView field is already set inside this method, before the caller assigns the
        // result.
        return sectionView;
    }

    /**
     * Creates the view of the actual content.
     * 
     * @return    a view component
     */
    protected abstract Component createContent ();

    /**
     * Initializes the layout
     */
    protected void initLayout () {
        // BorderLayout is required for the CENTER constraint used at the end.
        setLayout(new BorderLayout());

        // Create a toolBar panel to populate later
        toolBar = createToolBar();
        if (toolBar != null) {
            // The label starts with sectionName, not displayName. setDisplayName replaces the text
            // later.
            titleLabel = toolBar.addLabel(sectionName);
        }

        // Add the toolBar above the content
        if ((toolBar != null) && (sectionView instanceof LabeledPanel) &&
            (((LabeledPanel) sectionView).getLayout() instanceof BorderLayout)) {
            // The toolbar is placed only when the header uses BorderLayout. Otherwise it is
            // created but never shown.
            toolBar.setOrientation(JToolBar.HORIZONTAL);
            ((LabeledPanel) sectionView).add(toolBar, BorderLayout.NORTH);
        }

        // Add the final result to this
        add(sectionView, BorderLayout.CENTER);
    }

    /**
     * @return   the sectionName
     */
    public String getSectionName () {
        return sectionName;
    }
    
    /**
     * @param   sectionName   the section name to set
     */
    public void setSectionName (String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * @param  section   the section definition; its name becomes the section name
     */
    public void setSection (ReportEntry section) {
        this.section = section;

        // A null entry clears section but keeps the previous sectionName.
        if (section != null) {
            sectionName = section.getSectionName();
        }
    }

    /**
     * @return   the displayName
     */
    public String getDisplayName2 () {
        return displayName;
    }

    /**
     * @param  displayName   the display name, also shown in the title label
     */
    public void setDisplayName (String displayName) {
        this.displayName = displayName;
        // Before the layout is built, or when there is no toolbar, only the field changes.
        if (titleLabel != null) {
            titleLabel.setText(this.displayName);
            ComponentUtils.fitLabelWidth(titleLabel);
        }
    }

    /**
     * @return  the section
     */
    public ReportEntry getSection () {
        return section;
    }

    /**
     * @return  the item count if applicable
     */
    public Integer getItemCount () {
        // null means unknown; SectionContainer.getSectionItemCount reports it as -1.
        return null;
    }

    /**
     * Refreshes section.
     */
    public void refresh () {
        if (toolBar != null) {
            toolBar.refreshSeparators();
        }
    }

    /**
     * Expand all items.
     */
    public void expandAll () {}

    /**
     * Collapse all items.
     */
    public void collapseAll () {}

    /**
     * Create the action for responding to 'Expand All' button clicks.
     */
    public AbstractAction createExpandAction () {
        // The key also serves as the tooltip text.
        String key = "Expand All";
        AbstractAction action = new AbstractAction() {
            @Override
            public void actionPerformed (ActionEvent e) {
                expandAll();
            }
        };

        action.putValue(Action.LONG_DESCRIPTION, Descriptions.getString(Messages.ReportSectionPanel_EXPAND_ALL));
        action.putValue(Action.SHORT_DESCRIPTION, key);
        action.putValue(Action.ACTION_COMMAND_KEY, "expand_all");
        action.putValue(Action.LARGE_ICON_KEY, Icons.EXPAND.getIcon());
        return action;
    }

    /**
     * Creates the action for handling 'Collapse All' button clicks.
     */
    public AbstractAction createCollapseAction () {
        String key = "Collapse All";
        AbstractAction action = new AbstractAction() {
            @Override
            public void actionPerformed (ActionEvent e) {
                collapseAll();
            }
        };

        action.putValue(Action.LONG_DESCRIPTION, Descriptions.getString(Messages.ReportSectionPanel_EXPAND_ALL));
        action.putValue(Action.SHORT_DESCRIPTION, key);
        action.putValue(Action.ACTION_COMMAND_KEY, "collapse_all");
        action.putValue(Action.LARGE_ICON_KEY, Icons.COLLAPSE.getIcon());
        return action;
    }

    public SectionContainer getContainer () {
        return container;
    }

    // Called by SectionContainer.addSection. SectionContainer.cleanup does not clear it.
    public void setContainer (SectionContainer container) {
        this.container = container;
    }
}
