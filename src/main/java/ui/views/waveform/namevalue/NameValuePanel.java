/*
 * Builds the name/value side of a waveform view: an optional header strip on top, a split pane
 * with titled "Name" tree and "Value" list columns, an optional "#" index column on the west edge
 * and an optional status panel below. initLayout creates the three content components first, then
 * wraps each in a scroll pane and titled panel; createTitledPanel hands the scroll panes back to
 * the name and value components. Dragging the divider shifts the view body's divider by the same
 * offset and schedules a refresh. Resizing the value column saves column widths and divider
 * locations. setActive refreshes all three components, and cleanup drops them, so calls that use
 * them belong before it.
 */
package ui.views.waveform.namevalue;

import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.Theme;
import ui.views.waveform.executive.WaveformExecutive;

public class NameValuePanel extends TextPanel {
    /**
     * Shared by every instance and computed once, by the first initLayout, as the space above the
     * column titles; each constructor runs initLayout, so it is set before setTopPanel unboxes it.
     */
    private static Integer headerHeight = null;
    /**
     * Name of the inner panel of each titled column, so updateBackground can recolor those panels,
     * which are not kept in fields.
     */
    private static final String TOP_MARGIN_KEY = "TITLED_PANEL_TOP_MARGIN";

    private JPanel topPanel;
    private JPanel signalStatusPanel;
    /**
     * Divider location chosen in initLayout from the settings or the stored first column width;
     * resetDividerLocation returns to it.
     */
    private int dividerPosition = 0;

    public WaveformNameTree namePanel;
    public WaveformView waveformView;
    public WaveObjectList valuePanel;
    public WaveObjectTable signalPanel;
    public JideSplitPane splitPane;
    public LabeledPanel indexPanel;

    public NameValuePanel(WaveformView view) {
        super(new JideBorderLayout(0, 0));
        this.waveformView = view;
        initLayout();
    }

    /**
     * The new top panel takes over the header space that initLayout reserved as an empty top
     * border, so that border is cleared here; the panel keeps its preferred width but its height
     * is forced to headerHeight.
     */
    public void setTopPanel(JPanel topPanel) {
        if (this.topPanel != null) {
            remove(this.topPanel);
        }
        this.topPanel = topPanel;
        setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        topPanel.setBackground(this.waveformView.executive.nameValueBackgroundColor);
        Dimension dim = topPanel.getPreferredSize();
        dim.height = NameValuePanel.headerHeight;
        topPanel.setPreferredSize(dim);
        add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Listeners are removed before the components are cleaned up and released; the children are
     * removed from this panel last.
     */
    @Override
    public void cleanup() {
        ComponentUtils.removeAllListeners(this);
        valuePanel.cleanup();
        valuePanel = null;
        namePanel.cleanup();
        namePanel = null;
        signalPanel.cleanup();
        signalPanel = null;

        removeAll();

        waveformView = null;
        signalPanel = null;
    }

    public int getDividerPosition() {
        return splitPane.getDividerLocation(0);
    }

    public WaveformNameTree getNamePanel() {
        return namePanel;
    }

    /**
     * Shows an extra panel below the columns, such as the status panel of a debug core; it
     * replaces an earlier one.
     */
    public void addPanel(JPanel panel) {
        if (this.signalStatusPanel != null) {
            remove(this.signalStatusPanel);
        }
        this.signalStatusPanel = panel;
        if (panel != null) {
            add(panel, BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }

    /** The extra panel shown below the columns, or null. */
    public JPanel getSignalPanel() {
        return signalStatusPanel;
    }

    public JPanel getTopPanel() {
        return topPanel;
    }

    public WaveObjectList getValuePanel() {
        return valuePanel;
    }

    /**
     * Each ScrollWrapper hides its vertical bar, so vertical scrolling of the columns goes through
     * the view's bar.
     */
    public JScrollBar getVerticalScrollBar() {
        return waveformView.getVerticalScrollBar();
    }

    /**
     * Specifies whether the index panel is visible.
     *
     * @return true if the index panel is visible.
     */
    public boolean isIndexVisible() {
        return indexPanel.isVisible();
    }

    public boolean isExpanded() {
        return waveformView.isSuspended();
    }

    /**
     * Sets the divider location to its original position and refreshes
     * the panels afterwards.
     */
    public void resetDividerLocation() {
        // The refresh is posted to the event queue so it runs after the split pane has taken the
        // restored location.
        splitPane.setDividerLocation(0, dividerPosition);
        SwingUtilities.invokeLater(() -> {
            setActive(true);
        });
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
    }

    /**
     * Sets the location of the divider between the name and value columns.
     * Once both panels exist, the divider is moved to two thirds of the
     * split pane's width after pending events have run.
     *
     * @param location location of the divider
     */
    public void setDividerLocation(int location) {
        // The given location is applied at once, but once both columns exist it is replaced later
        // by the split pane's width divided by 1.5; for a 600-pixel split pane the divider ends at
        // 400.
        splitPane.setDividerLocation(0, location);
        if (namePanel != null && valuePanel != null) {
            SwingUtilities.invokeLater(() -> {
                splitPane.setDividerLocation(0, (int) (splitPane.getWidth() / 1.5));
            });
        }
    }

    /**
     * Shows or hides the index panel according to the
     * WAVEFORM_SHOW_SIGNAL_INDICES setting.
     */
    public void updateIndexVisibility() {
        // An unset setting hides the index column.
        this.indexPanel.setVisible(ColorScheme.getInstance().getBoolSetting("WAVEFORM_SHOW_SIGNAL_INDICES", false));
    }

    /**
     * Sets the background for all of the components that use NameValuePanel's
     * backgroundColor.
     */
    public void updateBackground() {
        Color bgColor = this.waveformView.executive.nameValueBackgroundColor;

        valuePanel.setBackground(bgColor);
        namePanel.setBackground(bgColor);
        signalPanel.setBackground(bgColor);
        setBackground(bgColor);
        ComponentUtils.setBackgroundByName(this, TOP_MARGIN_KEY, bgColor);
    }

    /**
     * Does nothing once the view is disposed; otherwise the value list, name tree and index table
     * are refreshed in that order with the same flag.
     */
    public synchronized void setActive(boolean active) {
        if (waveformView.isDisposed()) {
            return;
        }

        valuePanel.refreshRows(active);
        namePanel.reloadTree(active);
        signalPanel.refreshRows(active);
    }

    /**
     * Puts the component in a panel named TOP_MARGIN_KEY, inside a ScrollWrapper when asked, and
     * that panel in a zero-inset LabeledPanel; the returned pair holds a null scroll pane when
     * addScrollPane is false.
     */
    private Pair2<LabeledPanel, JScrollPane> createTitledPanel(JComponent component, String title, boolean addScrollPane) {
        ScrollWrapper pane = null;
        JPanel topPanel = new JPanel(new BorderLayout(0, 0));
        topPanel.setBorder(ComponentUtils.createEmptyBorder());
        topPanel.setName(TOP_MARGIN_KEY);
        topPanel.setBackground(this.waveformView.executive.nameValueBackgroundColor);
        if (addScrollPane) {
            topPanel.add(pane = new ScrollWrapper(component));
        } else {
            topPanel.add(component);
        }
        LabeledPanel titledPane = new LabeledPanel(title, topPanel) {
            @Override
            public Insets getInsets() {
                return Theme.ZERO_INSETS;
            }
        };

        // These identity checks need the namePanel and valuePanel fields set before the call, as
        // initLayout does; the index content panel matches neither, so it gets no scroll pane link
        // or resize listener.
        if (component == namePanel) {
            namePanel.setScrollPane(pane);
        } else if (component == valuePanel) {
            valuePanel.setScrollPane(pane);
            // Only the value column saves sizes; the save is deferred and skipped while the view
            // or its executive is missing or disposing.
            topPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SwingUtilities.invokeLater(() -> {
                        if ((waveformView == null) || (waveformView.getExecutive() == null) || waveformView.getExecutive().isDisposing()) {
                            return;
                        }
                        saveDividerLocations();
                    });
                }
            });
        }

        // Outside compact mode the title uses the theme painter, black text and no border; in
        // compact mode only the title font is made plain.
        if (!AppEnvironment.isCompactMode()) {
            titledPane.setTitlePainter(ThemeColors.getTitlePainter());
            titledPane.setTitleForeground(Color.BLACK);
            titledPane.setBorder(null);
        } else {
            titledPane.setTitleFont(titledPane.getTitleFont().deriveFont(Font.PLAIN));
        }
        return new Pair2<>(titledPane, pane);
    }

    /**
     * Creates the layout for the name value panel.
     */
    private void initLayout() {

        setBackground(waveformView.executive.nameValueBackgroundColor);

        splitPane = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT) {
            @Override
            protected void finishDraggingTo(JideSplitPaneDivider divider, int location) {
                /* Offset of the drop position from the current divider location */
                final int bodyDividerLocation = location - getDividerLocation(0);
                // Runs before super moves the divider, so getDividerLocation(0) still gives the
                // old spot; dropping a divider at 200 onto 260 moves the body's divider to 60.
                waveformView.getBody().setDividerLocation(bodyDividerLocation);
                super.finishDraggingTo(divider, location);
                // Deferred until the drag has finished; only columns on screen are revalidated
                // before the view's state is refreshed.
                SwingUtilities.invokeLater(() -> {
                    if (namePanel != null && namePanel.isShowing()) {
                        namePanel.revalidate();
                    }
                    if (valuePanel != null && valuePanel.isShowing()) {
                        valuePanel.revalidate();
                    }
                    waveformView.refreshState(false, true);
                });
            }

            @Override
            public Insets getInsets() {
                return Theme.ZERO_INSETS;
            }
        };
        splitPane.setDividerSize(ComponentUtils.scaleFloat(4));
        // Created before the createTitledPanel calls, which compare their argument against these
        // fields.
        this.valuePanel = new WaveObjectList(waveformView, this);
        this.namePanel = new WaveformNameTree(waveformView, this);
        this.signalPanel = new WaveObjectTable(waveformView, this);

        // These locals hide the fields; they are the titled wrappers placed into the split pane.
        LabeledPanel namePanel = createTitledPanel(this.namePanel, "Name", true).getFirst();
        LabeledPanel valuePanel = createTitledPanel(this.valuePanel, "Value", true).getFirst();

        JLabel l = new JLabel("Gg");
        // Header height is the title panel's height plus a one-line label's height plus 2, raised
        // to at least Theme.HEADER_HEIGHT; that total becomes the executive's top margin, and the
        // title height is then subtracted. A 24-pixel title and 16-pixel label give 42; with a
        // header height of 56 it becomes 56, and 32 is kept.
        if (NameValuePanel.headerHeight == null) {
            NameValuePanel.headerHeight = namePanel.getPreferredSize().height + l.getPreferredSize().height + 2;
            int minHeaderHeight = Theme.HEADER_HEIGHT;
            if (NameValuePanel.headerHeight < minHeaderHeight) {
                NameValuePanel.headerHeight = minHeaderHeight;
            }
            WaveformExecutive.setTopMargin(NameValuePanel.headerHeight);
            NameValuePanel.headerHeight = NameValuePanel.headerHeight - namePanel.getPreferredSize().height;
        }

        // Reserves the header space above the columns until setTopPanel puts a panel there.
        setBorder(BorderFactory.createEmptyBorder(NameValuePanel.headerHeight, 0, 0, 0));

        splitPane.add(namePanel);
        splitPane.add(valuePanel, "vary");

        splitPane.setOpaque(true);

        // A stored first column width over 50 replaces the setting's divider location; widths of
        // 50 or less are ignored.
        dividerPosition = ColorScheme.getInstance().getIntSetting("WAVEFORM_NAME_VALUE_SPLITPANE_DIVIDER_LOCATION", Theme.DEFAULT_DIVIDER_LOCATION);
        final ArrayList<Integer> columnWidths = waveformView.executive.getColumnWidths();
        if (columnWidths.size() > 0 && (columnWidths.get(0) > 50)) {
            dividerPosition = columnWidths.get(0);
        }

        splitPane.setInitiallyEven(false);
        add(splitPane, BorderLayout.CENTER);

        // The index panel containing the index column and scroll pane
        JPanel indexContentPanel = new JPanel(new BorderLayout(0, 0));
        indexContentPanel.setBackground(this.waveformView.executive.nameValueBackgroundColor);

        // Scroll pane holding the signal panel of the index column
        JScrollPane signalPanelWrapper = new ScrollWrapper(signalPanel) {
            // This preferred width sets the width the index column gets in the west region of the
            // border layout.
            @Override
            public Dimension getPreferredSize() {
                Dimension preferredSize = super.getPreferredSize();
                // Use column width from signal panel preferred width rather than preferred size of the scroll pane
                preferredSize.width = NameValuePanel.this.signalPanel.getPreferredSize().width;
                return preferredSize;
            }
        };
        signalPanelWrapper.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        indexContentPanel.add(signalPanelWrapper, BorderLayout.CENTER);
        // The index column is not wrapped by createTitledPanel's scroll pane, so its table gets
        // its scroll pane here.
        signalPanel.setScrollPane(signalPanelWrapper);

        // Index panel
        indexContentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        indexPanel = createTitledPanel(indexContentPanel, "#", false).getFirst();
        add(indexPanel, BorderLayout.WEST);

        // Applies the index column setting once at construction; later changes need another
        // updateIndexVisibility call.
        updateIndexVisibility();
    }

    private void saveDividerLocations() {
        // Skipped while the view, executive or split pane is missing, or the split pane holds
        // fewer than two children.
        if ((waveformView == null) || (waveformView.executive == null) || (splitPane == null) || (splitPane.getComponentCount() < 2)) {
            return;
        }

        // Store the widths of the name and value columns
        waveformView.executive.setColumnWidths(splitPane.getComponent(0).getWidth(), splitPane.getComponent(2).getWidth());

        // Saves the outer view split pane's divider as well as this one, so both are restored
        // together.
        ColorScheme.getInstance().setIntSetting("WAVEFORM_SPLITPANE_DIVIDER_LOCATION", waveformView.contentPane.splitPane.getDividerLocation(0));
        ColorScheme.getInstance().setIntSetting("WAVEFORM_NAME_VALUE_SPLITPANE_DIVIDER_LOCATION", splitPane.getDividerLocation(0));
    }


    /**
     * Scroll pane for the columns with no border and a hidden vertical bar; its viewport takes the
     * name/value background at creation.
     */
    class ScrollWrapper extends JScrollPane {
        ScrollWrapper(Component view) {
            super(view);
            setBorder(null);
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            getViewport().setBackground(waveformView.executive.nameValueBackgroundColor);
            if ((view == namePanel) || (view == valuePanel)) {
            }
        }

        /**
         * Prevents the scroll panes from processing key bindings.
         *
         * @param ks key stroke to process
         * @param e  key event
         * @param i  condition under which the binding applies
         * @return false
         */
        @Override
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int i, boolean b) {
            // Returning false leaves each key stroke unhandled here, so the search for a binding
            // goes on to the ancestors instead of scrolling this pane.
            return false;
        }

    }

}
