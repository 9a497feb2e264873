/*
 * Draws a power breakdown: a column of colored bars, one for each item with positive power, next
 * to a grid of name, value and percent rows. An item with children becomes a group panel with its
 * own smaller bar column and child rows, and an item without children becomes a single row.
 * Clicking a clickable name or bar passes the item's level to the SelectionListener2 given to the
 * constructor. Value labels take their width from the shared static VALUE_LABEL_SIZE, which only
 * grows as wider values are formatted, so labels built later can be wider than earlier ones.
 */
package ui.views.power.chart;

import com.jidesoft.plaf.basic.BasicJideButtonUI;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.ChildPanelWrapper;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.format.NumberFormatter2;

public class PowerBreakdownPanel extends JPanel {
    private static final int MAX_BAR_PERCENT = 100;
    /**
     * Width of the widest percent text, given to every percent label so the percent column lines
     * up.
     */
    public static final Dimension PERCENT_LABEL_SIZE = new RecordableLabel("<html>(100%)</html>").getPreferredSize();
    /**
     * Not final: updateWidestValue replaces it with a wider size. Because it is static, every
     * panel sees the change.
     */
    public static Dimension VALUE_LABEL_SIZE = new RecordableLabel("00000 mW").getPreferredSize();
    private FormPanel gridPanel;
    private ArrayList<PowerItem> items;
    private BarContainer barContainer;
    private SelectionListener2 listener;
    private int labelWidth;
    /**
     * Chooses between the compact and full number formats and the matching zero text.
     */
    private boolean compactNumbers;
    private final String unit;

    public PowerBreakdownPanel(ArrayList<PowerItem> items, boolean compactNumbers, String unit, SelectionListener2 listener) {
        this.listener = listener;
        this.items = items;
        this.compactNumbers = compactNumbers;
        this.unit = unit;
        // All top-level names share one label width, measured from a sample label with the dummy
        // icon plus 10 px.
        this.labelWidth = new RecordableLabel("Device Static: ", Icons.DUMMY.getIcon(), SwingConstants.LEFT).getPreferredSize().width + 10;
        JPanel layout = buildLayout();
        setLayout(new BorderLayout(0, 0));
        setOpaque(false);
        add(layout);
    }

    private JPanel buildLayout() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setOpaque(false);


        JPanel barPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, ComponentUtils.scaleFloat(3.0f), 0));
        barPanel.setOpaque(false);

        this.gridPanel = new FormPanel(false, new Insets(3, 6, 3, 0));
        this.gridPanel.setOpaque(false);
        // Rows are added before the bar column is built, because the bar height comes from the
        // grid's preferred height.
        addRows();


        // The bar base height is 90% of the grid height, with a scaled 100 as the floor. At scale
        // 1, a grid 200 high gives 180, and a grid 60 high gives 100 * 0.9 = 90.
        int gridHeight = Math.max(ComponentUtils.scaleFloat(100.0f), this.gridPanel.getPreferredSize().height);
        this.barContainer = new BarContainer(this.items, (int) (gridHeight * 0.9d));
        barPanel.add(this.barContainer);


        panel.add(barPanel);
        panel.add(this.gridPanel);

        return panel;
    }







    /**
     * Replaces the panel's contents with a bar column for the children, using 80% of ht as the
     * base height; for example, ht 50 gives 40.
     */
    private void addSubBars(PowerItem powerItem, JPanel subBarPanel, int ht) {
        subBarPanel.removeAll();
        subBarPanel.add(new BarContainer(powerItem.getChildren(), (int) (ht * 0.8d)));
    }


    /**
     * Column 0 holds the name, column 1 the value and column 2 the percent. A group item takes one
     * row, placed in column 0 with the last argument true. The row index advances once per item,
     * so each top-level item takes exactly one grid row.
     */
    private void addRows() {
        this.gridPanel.clearRows();
        int i = 0;
        for (PowerItem powerItem : this.items) {
            if (powerItem.getChildren().size() > 0) {
                JPanel groupPanel = createGroupPanel(powerItem);
                this.gridPanel.addComponentRow(0, i++, groupPanel, true);
            } else {
                JComponent nameComponent = createRowComponent(powerItem, this.labelWidth);
                this.gridPanel.addComponentRow(0, i, nameComponent, false);
                JLabel valueLabel = createValueLabel(powerItem);
                this.gridPanel.addComponentRow(1, i, valueLabel, false);
                // Adds a 5 px left inset in front of the value label's border.
                nameComponent.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0), valueLabel.getBorder()));
                this.gridPanel.addComponentRow(2, i++, createPercentLabel(powerItem), false);
            }
        }
    }


    /**
     * The icon is the item's color when it has power, and a blank 10 px icon otherwise. A
     * clickable item becomes a ToolbarButton followed by a separate ":" label, and any other item
     * becomes a plain label ending in ":". A fixedWidth of -1 keeps the natural width: top-level
     * rows pass labelWidth, and child rows pass -1.
     */
    private JComponent createRowComponent(final PowerItem powerItem, int fixedWidth) {

        Icon colorIcon = powerItem.hasPower() ? getColorIcon(powerItem) : getDefaultIcon();

        if (isClickable(powerItem)) {

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel.setOpaque(false);
            final Resource2 resource = powerItem.getResource();
            ToolbarButton btn = new ToolbarButton(powerItem.getName(), colorIcon, new ActionListener() {
                @Override // java.awt.event.ActionListener
                public void actionPerformed(ActionEvent actionEvent) {
                    if (PowerBreakdownPanel.this.listener != null) {
                        PowerBreakdownPanel.this.listener.onItemSelected(PowerBreakdownPanel.this.getIndentWidth(powerItem));
                    }
                }
            }, resource);
            // The generated tooltip is set only when the item carries no resource.
            if (resource == null) {
                btn.setToolTipText(ToolTipUtils.wrapHtml(PAResource3.PChart_SHOW + " " + powerItem.getName() + " " + PAResource3.PChart_DETAILS));
            }
            btn.setBorder(ComponentUtils.createEmptyBorder());
            panel.add(btn);
            panel.add(new RecordableLabel(":"));
            if (fixedWidth > -1) {
                panel.setPreferredSize(new Dimension(fixedWidth, panel.getPreferredSize().height));
            }
            return panel;
        }

        RecordableLabel label = new RecordableLabel(powerItem.getName() + ":", colorIcon, SwingConstants.LEFT);
        if (fixedWidth > -1) {
            label.setPreferredSize(new Dimension(fixedWidth, label.getPreferredSize().height));
        }
        return label;
    }


    /**
     * Returns the item's level unchanged. Listeners receive this value, and isClickable tests it.
     */
    private int getIndentWidth(PowerItem powerItem) {
        return powerItem.getLevel();
    }



    /**
     * An item is clickable only when its level is 0 or more and a listener exists, so a level of
     * -1 is never clickable.
     */
    private boolean isClickable(PowerItem powerItem) {
       return getIndentWidth(powerItem) > -1 && this.listener != null;
    }










    private Icon getColorIcon(PowerItem powerItem) {
        return Icons.createColorIcon(powerItem.getColor());
    }

    private Icon getDefaultIcon() {
        return Icons.createBlankIcon(10);
    }


    /**
     * Builds a header with the group's name, value and percent. Below it, the child rows go in
     * columns 1 to 3, and a bar column for the children sits to their left.
     */
    private JPanel createGroupPanel(PowerItem powerItem) {
        JPanel groupPanel = new JPanel(new BorderLayout(0, 0));
        groupPanel.setOpaque(false);
        RecordableLabel nameLabel = new RecordableLabel(powerItem.getName() + ":", getColorIcon(powerItem), SwingConstants.LEFT);
        ComponentUtils.setPreferredWidth(nameLabel, this.labelWidth - 5);
        JLabel valueLabel = createValueLabel(powerItem);
        JLabel percentLabel = createPercentLabel(powerItem);
        FormPanel headerForm = new FormPanel(false, new Insets(3, 3, 3, 3));
        headerForm.addComponentRow(0, 0, nameLabel, false);
        headerForm.addComponentRow(1, 0, valueLabel, false);
        headerForm.addComponentRow(2, 0, percentLabel, false);
        headerForm.setOpaque(false);
        JPanel headerPanel = new JPanel(new BorderLayout(0, 0));
        headerPanel.setBorder(ComponentUtils.createEmptyBorder());
        headerPanel.add(headerForm, "West");
        headerPanel.setOpaque(false);
        new ChildPanelWrapper(headerPanel).attachTo(groupPanel);
        FormPanel bodyForm = new FormPanel(false, new Insets(3, 3, 3, 3));
        bodyForm.setOpaque(false);
        FormPanel childForm = new FormPanel(false, new Insets(3, 3, 3, 3));
        childForm.setOpaque(false);
        int i = 0;
        Iterator<PowerItem> it = powerItem.getChildren().iterator();
        while (it.hasNext()) {
            PowerItem child = it.next();
            childForm.addComponentRow(1, i, createRowComponent(child, -1), false);
            childForm.addComponentRow(2, i, createValueLabel(child), false);
            childForm.addComponentRow(3, i++, createPercentLabel(child), false);
        }
        JPanel subBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        subBarPanel.setOpaque(false);
        // Called after the child rows are added, so the bar height reflects the child form's full
        // height.
        addSubBars(powerItem, subBarPanel, childForm.getPreferredSize().height);
        bodyForm.addComponentRow(0, 0, subBarPanel, false);
        bodyForm.addComponentRow(1, 0, childForm, true);
        groupPanel.add(bodyForm);
        return groupPanel;
    }


    private JLabel createPercentLabel(PowerItem powerItem) {

        JLabel label = new RecordableLabel("<html>(" + powerItem.getPercent() + "%)</html>");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setForeground(Color.gray);
        ComponentUtils.setPreferredWidth(label, PERCENT_LABEL_SIZE.width);
        return label;
    }


    /**
     * An item with positive power whose value formats as "0.000" shows the zero text instead.
     * Items with zero power keep "0.000". updateWidestValue runs before this label's width is set,
     * so a wider value also widens this label.
     */
    private JLabel createValueLabel(PowerItem powerItem) {
        NumberFormat numberFormat = getNumberFormat();

        boolean hasPower = powerItem.hasPower();
        String valueText = numberFormat.format(powerItem.getPower());
        if (valueText.equals("0.000") && hasPower) {
            valueText = getZeroText();
        }
        JLabel label = new RecordableLabel(valueText + " " + this.unit);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        updateWidestValue(powerItem.getPower());
        ComponentUtils.setPreferredWidth(label, VALUE_LABEL_SIZE.width);
        return label;
    }

    /**
     * Measures the formatted value with its unit and replaces the shared size only when the new
     * text is wider.
     */
    private void updateWidestValue(float power) {
        NumberFormat numberFormat = getNumberFormat();
        String valueText = numberFormat.format(power);
        if (valueText.equals("0")) {
            valueText = getZeroText();
        }
        RecordableLabel label = new RecordableLabel(valueText + " " + this.unit);
        Dimension preferredSize = label.getPreferredSize();
        if (preferredSize.getWidth() > VALUE_LABEL_SIZE.getWidth()) {
            VALUE_LABEL_SIZE = label.getPreferredSize();
        }
    }

    /**
     * Builds a new format on each call from compactNumbers.
     */
    private NumberFormat getNumberFormat() {
        return NumberFormatter2.createNumberFormat(this.compactNumbers, true);
    }

    private String getZeroText() {
        return NumberFormatter2.getZeroText(this.compactNumbers, false);
    }

    /**
     * A bar button for one item. Its text is the percent, and its tooltip is an HTML table with
     * the name, the percent of the total and the formatted power.
     */
    private class UtilizationBar extends ResourceJideButton2 {
        private PowerItem item;
        private ComponentUI ui;

        public UtilizationBar(PowerItem item, int maxHeight, Resource2 resource) {
            super(resource);

            this.item = item;
            this.ui = BarButtonUI.createUI(this);
            setUI(this.ui);

            NumberFormat numberFormat = PowerBreakdownPanel.this.getNumberFormat();
            String formattedPower = numberFormat.format(item.getPower());
            String powerText = formattedPower.equals("0.000") ? PowerBreakdownPanel.this.getZeroText() : formattedPower;
            // A percent that equals the compact zero-percent text is shown with the non-compact
            // zero-percent text.
            String percentText = (item.getPercent().equals(NumberFormatter2.getZeroPercentText(true)) ? NumberFormatter2.getZeroPercentText(false) : item.getPercent()) + "%";
            setText(percentText);
            String nameRow = "<html><table><tr><b>" + item.getName() + "</b></tr>";
            String withUtilization = nameRow + "<tr><td>" + PAResource3.PChart_UTILIZATION + ": </td><td>" + item.getPercent() + "% of Total" + "</td></tr>";
            String withEstimation = withUtilization + "<tr><td>" + PAResource3.PChart_ESTIMATION + ": </td><td>" + powerText + " " + PowerBreakdownPanel.this.unit + "</td></tr>";
            setToolTipText(withEstimation + "</table></html>");
            setOpaque(true);
            setBackground(item.getColor());
            setBorderPainted(false);
            // Bar height scales with this item's share of the total, capped at twice the base height.
            int shareHeight = Math.min(maxHeight * 2, Math.round(maxHeight * (item.getPower() / item.getTotal())));
            // Adds 7 px so even a tiny share stays visible. For example, maxHeight 180 with power
            // 30 out of a total of 120 gives round(45) = 45, so the bar is 52 px. With a zero
            // total and positive power, the division gives infinity and the cap of twice maxHeight
            // applies.
            int barHeight = shareHeight + 7;
            Dimension barSize = new Dimension(ComponentUtils.scaleFloat(45.0f), barHeight);
            setPreferredSize(barSize);
            setMaximumSize(barSize);
            setRolloverEnabled(false);
            setActionCommand(item.getName());
            // Group bars and items that are not clickable keep rollover off and get no action
            // listener.
            if (item.getChildren().size() > 0 || !PowerBreakdownPanel.this.isClickable(item)) {
                return;
            }
            setRolloverEnabled(true);
            addActionListener(new ActionListener() {
                @Override // java.awt.event.ActionListener
                public void actionPerformed(ActionEvent actionEvent) {
                    if (PowerBreakdownPanel.this.listener != null) {
                        PowerBreakdownPanel.this.listener.onItemSelected(PowerBreakdownPanel.this.getIndentWidth(item));
                    }
                }
            });
        }

        public PowerItem getItem() {
            return this.item;
        }

        /**
         * Reinstalls the custom UI, so a look-and-feel change does not replace it with the default
         * button UI.
         */
        @Override // com.jidesoft.swing.JideButton
        public void updateUI() {
            setUI(this.ui);
            invalidate();
        }
    }

    /**
     * Items without positive power get no bar, and bars keeps the same order as the components
     * added.
     */
    private class BarContainer extends JPanel {
        private ArrayList<JideButton> bars = new ArrayList<>();

        public BarContainer(ArrayList<PowerItem> barItems, int maxHeight) {
            // Bars stack vertically. The border has no top edge.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(ComponentUtils.createColoredBorder(0, 1, 1, 1, Color.gray));
            setOpaque(false);
            Iterator<PowerItem> it = barItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                PowerItem item = it.next();
                if (item.hasPower()) {
                    UtilizationBar utilizationBar = new UtilizationBar(item, maxHeight, null);
                    this.bars.add(utilizationBar);
                    add(utilizationBar);
                }
            }
        }

        /**
         * The action command is the item name, so this returns the first bar for that name, or
         * null.
         */
        public JideButton findBarByCommand(String command) {
            Iterator<JideButton> it = this.bars.iterator();
            while (it.hasNext()) {
                JideButton bar = it.next();
                if (bar.getActionCommand().equals(command)) {
                    return bar;
                }
            }
            return null;
        }
    }



    /**
     * A button UI that paints the bar as a flat filled block with a gray top line and a highlight
     * on rollover.
     */
    private static class BarButtonUI extends BasicJideButtonUI {
        private JComponent component;

        public static ComponentUI createUI(JComponent button) {
            return new BarButtonUI(button);
        }

        private BarButtonUI(JComponent button) {
            this.component = button;
        }

        /**
         * Fills the whole button with the color the graphics already holds. It then draws a 1 px
         * gray top line that separates stacked bars, and restores the stroke and color afterward.
         */
        protected void paintBackground(Graphics graphics, AbstractButton abstractButton) {
            Graphics2D graphics2D = (Graphics2D) graphics;
            Color oldColor = graphics2D.getColor();
            Rectangle bounds = new Rectangle(0, 0, abstractButton.getWidth(), abstractButton.getHeight());
            graphics2D.setColor(oldColor);
            graphics2D.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            int right = bounds.width - 1;
            int bottom = bounds.height - 1;
            Stroke oldStroke = graphics2D.getStroke();
            graphics2D.setColor(Color.gray);
            graphics2D.setStroke(StrokeFactory.createStroke(1));
            graphics2D.drawLine(0, 0, right, 0);
            graphics2D.setStroke(oldStroke);
            // When the button is in rollover state and rollover is enabled, a translucent blue
            // fill and a 3 px outline are drawn.
            if (JideSwingUtilities.getButtonState(abstractButton) == ThemePainter.STATE_ROLLOVER) {
                if (((JideButton) this.component).isRolloverEnabled()) {
                    graphics2D.setColor(new Color(0, 0, 255, 70));
                    graphics2D.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                    graphics2D.setColor(Color.blue);
                    graphics2D.setStroke(StrokeFactory.createStroke(3));
                    graphics2D.drawRect(0, 0, right, bottom);
                }
            }
            graphics2D.setColor(oldColor);
        }

        @Override
        // JIDE: BasicJideButtonUI
        protected void paintText(Graphics graphics, AbstractButton abstractButton, Rectangle textRect, String text) {
            Font font = this.component.getFont();
            if (font != null && text.length() > 0 && this.component.getFontMetrics(font).getAscent() > this.component.getHeight()) {
                text = "";
            }
            super.paintText(graphics, abstractButton, textRect, text);
        }
    }

    public interface SelectionListener2 {
        /**
         * Receives the level of the clicked item.
         */
        void onItemSelected(int level);
    }
}
