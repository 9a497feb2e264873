/*
 * Scrollable holder for a FormPanel of statistics rows. The form goes into a scroll pane whose
 * scrollbars appear only when needed and whose viewport uses the theme background. A
 * ScrollPosition helper is tied to the form and the pane: resetContent captures the scroll
 * position before clearing the form, and stopSync restores it. Enabling or disabling the panel is
 * passed on to the form.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.wrap.ScrollPosition;

/*
 * a panel with statistics tables
 */
public class StatisticsTablePanel extends JPanel {

    /**
     * The parent panel of all tables in this panel.
     */
    protected FormPanel table;
    private JScrollBar verticalBar;
    private JScrollBar horizontalBar;
    private JScrollPane scrollPane;
    private ScrollPosition viewportSync;

    public StatisticsTablePanel() {
        this(false);
    }

    public StatisticsTablePanel(boolean wrap) {
        // Without a caller-supplied form, the default constructor builds FormPanel(true) and does
        // not wrap it.
        this.table = new FormPanel(true);
        this.setupLayout(wrap);
    }

    public StatisticsTablePanel(boolean margin, Insets insets) {
        this(false, margin, insets);
    }

    public StatisticsTablePanel(boolean wrap, boolean margin, Insets insets) {
        this.table = new FormPanel(margin, insets);
        this.setupLayout(wrap);
    }

    public StatisticsTablePanel(boolean wrap, boolean margin) {
        this.table = new FormPanel(margin);
        this.setupLayout(wrap);
    }

    public StatisticsTablePanel(FormPanel table) {
        this(false, table);
    }

    public StatisticsTablePanel(boolean wrap, FormPanel table) {
        this.table = table;
        this.setupLayout(wrap);
    }

    /**
     * This one will call this inner panel to enable/disable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the enabled state on to the inner form as well, since calling super alone does
        // not change the form.
        this.table.setEnabled(enabled);
    }

    /**
     * Creates this form's components and sets up the layout.
     */
    private void setupLayout(boolean wrap) {
        this.setLayout(new BorderLayout());

        // enable scrollbars
        if (wrap) {
            // With wrap set, the form sits in the center of a transparent BorderLayout panel, and
            // that panel, not the form, becomes the scroll pane's view.
            JPanel wrapPanel = new JPanel(new BorderLayout());
            wrapPanel.add(this.table, BorderLayout.CENTER);
            wrapPanel.setOpaque(false);
            this.scrollPane = new ScrollPane(wrapPanel);
        } else {
            this.scrollPane = new ScrollPane(this.table);
        }

        this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Get horizontal and vertical scroll bars.
        this.verticalBar = this.scrollPane.getVerticalScrollBar();
        // Both bars are kept so the scroll position can be read and set without going through the
        // scroll pane.
        this.horizontalBar = this.scrollPane.getHorizontalScrollBar();

        // persist scroll position when a component changes
        this.viewportSync = new ScrollPosition(this.table, this.scrollPane, true);

        this.add(this.scrollPane, BorderLayout.CENTER);

        Color background = ThemeColors.getBackgroundColor();
        this.scrollPane.getViewport().setBackground(background);
    }

    public FormPanel getTable() {
        return this.table;
    }

    /** The form the rows go in (the panel's table). */
    public FormPanel createFormPanel() {
        return getTable();
    }

    /** Same as {@link #getTable()}. */
    public FormPanel getFormPanel() {
        return getTable();
    }

    public Dimension getScrollPosition() {
        // Packs the vertical value into width and the horizontal value into height;
        // setScrollPosition reads the pair the same way, so the two calls round-trip.
        return new Dimension(this.verticalBar.getValue(), this.horizontalBar.getValue());
    }

    public void setScrollPosition(Dimension pos) {
        this.verticalBar.setValue(pos.width);
        this.horizontalBar.setValue(pos.height);
    }

    public JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    public void resetContent() {
        // Captures the scroll position before the form is cleared, so it can later be restored
        // through stopSync.
        this.viewportSync.capture();
        this.table.clear2();
    }

    public void stopSync() {
        this.viewportSync.restore(false);
    }
    /**
     * Defaults to "General" until setName is called; setName updates both this field and the
     * component's own name.
     */
    private String m_name = "General";
    @Override
    public String getName() {
        return this.m_name;
    }
    @Override
    public void setName(String name) {
        super.setName(name);
        this.m_name = name;
    }
}
