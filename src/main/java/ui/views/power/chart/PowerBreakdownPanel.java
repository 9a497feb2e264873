package ui.views.power.chart;

import com.jidesoft.plaf.basic.BasicJideButtonUI;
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

/**
 * Stacked power bars on the left and a grid of name, value and percent rows on the right. Items
 * that have children get a group row with its own sub-bars.
 */
public class PowerBreakdownPanel extends JPanel {
    private static final int MAX_BAR_PERCENT = 100;
    /**
     * Both sizes are measured from sample text, so labels stay aligned across rows.
     */
    public static final Dimension PERCENT_LABEL_SIZE = new RecordableLabel("<html>(100%)</html>").getPreferredSize();
    /**
     * Static and shared by all panels. updateWidestValue only ever enlarges it.
     */
    public static Dimension VALUE_LABEL_SIZE = new RecordableLabel("00000 mW").getPreferredSize();
    private FormPanel gridPanel;
    private ArrayList<PowerItem> items;
    private BarContainer barContainer;
    private SelectionListener2 listener;
    private int labelWidth;
    private boolean compactNumbers;
    private final String unit;

    public PowerBreakdownPanel(ArrayList<PowerItem> items, boolean compactNumbers, String unit, SelectionListener2 listener) {
        this.listener = listener;
        this.items = items;
        this.compactNumbers = compactNumbers;
        this.unit = unit;
        // Every row name gets the width of a sample label plus 10 px of padding.
        this.labelWidth = new RecordableLabel("Device Static: ", Icons.DUMMY.getIcon(), 2).getPreferredSize().width + 10;
        JPanel layout = buildLayout();
        setLayout(new BorderLayout(0, 0));
        setOpaque(false);
        add(layout);
    }

    private JPanel buildLayout() {
        // FlowLayout alignment 3 is LEADING.
        JPanel panel = new JPanel(new FlowLayout(3));
        panel.setOpaque(false);


        JPanel panel2 = new JPanel(new FlowLayout(0, ComponentUtils.scaleFloat(3.0f), 0));
        panel2.setOpaque(false);

        this.gridPanel = new FormPanel(false, new Insets(3, 6, 3, 0));
        this.gridPanel.setOpaque(false);
        addRows();


        // The bars get 90% of the grid height, with a floor of 100 scaled units. For example, a
        // grid 200 high gives bars 180 high, and a grid 60 high at scale 1 gives 90.
        int preferredSize = Math.max(ComponentUtils.scaleFloat(100.0f), this.gridPanel.getPreferredSize().height);
        this.barContainer = new BarContainer(this.items, (int) (preferredSize * 0.9d));
        panel2.add(this.barContainer);


        panel.add(panel2);
        panel.add(this.gridPanel);

        return panel;
    }







    private void addSubBars(PowerItem powerItem, JPanel jPanel, int ht) {
        jPanel.removeAll();
        // Sub-bars get 80% of the child grid height.
        jPanel.add(new BarContainer(powerItem.getChildren(), (int) (ht * 0.8d)));
    }


    private void addRows() {
        this.gridPanel.clearRows();
        int i = 0;
        for (PowerItem powerItem : this.items) {
            // A group takes a single row, flagged true in the call below. A leaf fills columns 0
            // to 2 of its row. Each item advances the row index exactly once.
            if (powerItem.getChildren().size() > 0) {
                JPanel jPanel = createGroupPanel(powerItem);
                this.gridPanel.addComponentRow(0, i++, jPanel, true);
            } else {
                JComponent createRowComponent = createRowComponent(powerItem, this.labelWidth);
                this.gridPanel.addComponentRow(0, i, createRowComponent, false);
                JLabel createValueLabel = createValueLabel(powerItem);
                this.gridPanel.addComponentRow(1, i, createValueLabel, false);
                // The 5 px left inset is combined with the value label's border, so the name lines
                // up with its value.
                createRowComponent.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0), createValueLabel.getBorder()));
                this.gridPanel.addComponentRow(2, i++, createPercentLabel(powerItem), false);
            }
        }
    }


    private JComponent createRowComponent(final PowerItem powerItem, int fixedWidth) {

        // Items with zero or negative power get a blank 10 px icon instead of their colour.
        Icon colorIcon = powerItem.hasPower() ? getColorIcon(powerItem) : getDefaultIcon();

        if (isClickable(powerItem)) {

            JPanel panel = new JPanel(new FlowLayout(0, 0, 0));
            panel.setOpaque(false);
            final Resource2 resource = powerItem.getResource();
            ToolbarButton btn = new ToolbarButton(powerItem.getName(), colorIcon, new ActionListener() {
                @Override // java.awt.event.ActionListener
                public void actionPerformed(ActionEvent actionEvent) {
                    if (PowerBreakdownPanel.this.listener != null) {
                        // The listener receives the item's level, not its row index.
                        PowerBreakdownPanel.this.listener.onItemSelected(PowerBreakdownPanel.this.getIndentWidth(powerItem));
                    }
                }
            }, resource);
            // The tooltip is set here only when the item carries no resource.
            if (resource == null) {
                String str = "Show";
                String str2 = "details";

                String str3 = PAResource3.PChart_SHOW + " " + powerItem.getName() + " " + PAResource3.PChart_DETAILS;
                btn.setToolTipText(ToolTipUtils.wrapHtml(str3));
            }
            btn.setBorder(ComponentUtils.createEmptyBorder());
            panel.add(btn);
            panel.add(new RecordableLabel(":"));
            // A width of -1 keeps the natural width, which is what group children use.
            if (fixedWidth > -1) {
                panel.setPreferredSize(new Dimension(fixedWidth, panel.getPreferredSize().height));
            }
            return panel;
        }

        RecordableLabel label = new RecordableLabel(powerItem.getName() + ":", colorIcon, 2);
        if (fixedWidth > -1) {
            label.setPreferredSize(new Dimension(fixedWidth, label.getPreferredSize().height));
        }
        return label;
    }


    private int getIndentWidth(PowerItem powerItem) {
        return powerItem.getLevel();
    }



    private boolean isClickable(PowerItem powerItem) {
       return getIndentWidth(powerItem) > -1 && this.listener != null;
    }










    private Icon getColorIcon(PowerItem powerItem) {
        return Icons.createColorIcon(powerItem.getColor());
    }

    private Icon getDefaultIcon() {
        return Icons.createBlankIcon(10);
    }


    private JPanel createGroupPanel(PowerItem powerItem) {
        JPanel jPanel = new JPanel(new BorderLayout(0, 0));
        jPanel.setOpaque(false);
        RecordableLabel recordableLabel = new RecordableLabel(powerItem.getName() + ":", getColorIcon(powerItem), 2);
        ComponentUtils.setPreferredWidth(recordableLabel, this.labelWidth - 5);
        JLabel createValueLabel = createValueLabel(powerItem);
        JLabel createPercentLabel = createPercentLabel(powerItem);
        FormPanel formPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
        formPanel.addComponentRow(0, 0, recordableLabel, false);
        formPanel.addComponentRow(1, 0, createValueLabel, false);
        formPanel.addComponentRow(2, 0, createPercentLabel, false);
        formPanel.setOpaque(false);
        JPanel jPanel2 = new JPanel(new BorderLayout(0, 0));
        jPanel2.setBorder(ComponentUtils.createEmptyBorder());
        jPanel2.add(formPanel, "West");
        jPanel2.setOpaque(false);
        new ChildPanelWrapper(jPanel2).attachTo(jPanel);
        FormPanel formPanel2 = new FormPanel(false, new Insets(3, 3, 3, 3));
        formPanel2.setOpaque(false);
        FormPanel formPanel3 = new FormPanel(false, new Insets(3, 3, 3, 3));
        formPanel3.setOpaque(false);
        int i = 0;
        Iterator<PowerItem> it = powerItem.getChildren().iterator();
        while (it.hasNext()) {
            PowerItem next = it.next();
            // Child rows start at column 1 of the child grid.
            formPanel3.addComponentRow(1, i, createRowComponent(next, -1), false);
            formPanel3.addComponentRow(2, i, createValueLabel(next), false);
            int i2 = i;
            i++;
            formPanel3.addComponentRow(3, i2, createPercentLabel(next), false);
        }
        JPanel jPanel3 = new JPanel(new FlowLayout(0, 2, 0));
        jPanel3.setOpaque(false);
        // Sub-bars are built after all child rows exist, because their height is taken from the
        // child grid.
        addSubBars(powerItem, jPanel3, formPanel3.getPreferredSize().height);
        formPanel2.addComponentRow(0, 0, jPanel3, false);
        formPanel2.addComponentRow(1, 0, formPanel3, true);
        jPanel.add(formPanel2);
        return jPanel;
    }


    private JLabel createPercentLabel(PowerItem powerItem) {

        String str = "<html>(" + powerItem.getPercent() + "%)</html>";


        JLabel recordableLabel = new RecordableLabel(str);
        // Alignment 4 is SwingConstants.RIGHT.
        recordableLabel.setHorizontalAlignment(4);
        recordableLabel.setForeground(Color.gray);
        ComponentUtils.setPreferredWidth(recordableLabel, PERCENT_LABEL_SIZE.width);
        return recordableLabel;
    }


    private JLabel createValueLabel(PowerItem powerItem) {
        NumberFormat numberFormat = getNumberFormat();

        boolean hasPower = powerItem.hasPower();
        String format = numberFormat.format(powerItem.getPower());
        // A positive power that formats as "0.000" shows the zero text instead of a plain zero.
        if (format.equals("0.000") && hasPower) {
            format = getZeroText();
        }
        String str2 = format + " " + this.unit;
        JLabel recordableLabel = new RecordableLabel(str2);
        recordableLabel.setHorizontalAlignment(4);
        updateWidestValue(powerItem.getPower());
        ComponentUtils.setPreferredWidth(recordableLabel, VALUE_LABEL_SIZE.width);
        return recordableLabel;
    }

    private void updateWidestValue(float f) {
        NumberFormat numberFormat = getNumberFormat();
        String str = numberFormat.format(f);
        if (str.equals("0")) {
            str = getZeroText();
        }
        String str2 = str + " " + this.unit;
        RecordableLabel recordableLabel = new RecordableLabel(str2);
        Dimension preferredSize = recordableLabel.getPreferredSize();
        if (preferredSize.getWidth() > VALUE_LABEL_SIZE.getWidth()) {
            VALUE_LABEL_SIZE = recordableLabel.getPreferredSize();
        }
    }

    private NumberFormat getNumberFormat() {
        return NumberFormatter2.createNumberFormat(this.compactNumbers, true);
    }

    private String getZeroText() {
        return NumberFormatter2.getZeroText(this.compactNumbers, false);
    }

    private class UtilizationBar extends ResourceJideButton2 {
        private PowerItem item;
        private ComponentUI ui;

        public UtilizationBar(PowerItem item, int maxHeight, Resource2 resource) {
            super(resource);
            final PowerItem item2 = item;

            this.item = item2;
            this.ui = BarButtonUI.createUI(this);
            setUI(this.ui);

            String str = PowerBreakdownPanel.this.unit;
            NumberFormat numberFormat = PowerBreakdownPanel.this.getNumberFormat();
            String format = numberFormat.format(item2.getPower());
            // Bars are only created for items with positive power, so the zero text here marks a
            // value below display precision.
            String powerText = format.equals("0.000") ? PowerBreakdownPanel.this.getZeroText() : format;
            // A percent equal to the compact zero text is shown in its non-compact form.
            String str2 = (item2.getPercent().equals(NumberFormatter2.getZeroPercentText(true)) ? NumberFormatter2.getZeroPercentText(false) : item2.getPercent()) + "%";
            setText(str2);
            String str3 = "Utilization";

            String str4 = "Estimation";
            String str5 = "<html><table><tr><b>" + item2.getName() + "</b></tr>";
            String str6 = str5 + "<tr><td>" + PAResource3.PChart_UTILIZATION + ": </td><td>" + item2.getPercent() + "% of Total" + "</td></tr>";
            String str7 = str6 + "<tr><td>" + PAResource3.PChart_ESTIMATION + ": </td><td>" + powerText + " " + str + "</td></tr>";
            setToolTipText(str7 + "</table></html>");
            setOpaque(true);
            setBackground(item2.getColor());
            setBorderPainted(false);
            // Bar height scales with this item's share of the total, capped at twice the base height.
            int min = Math.min(maxHeight * 2, Math.round(maxHeight * (item2.getPower() / item2.getTotal())));
            // The extra 7 px keeps very small shares visible. For example, maxHeight 90, power 30
            // and total 120 give round(22.5)=23, then 30 px. A total of 0 gives Infinity, which
            // Math.round turns into Integer.MAX_VALUE, so the cap of 180 applies.
            int barHeight = min + 7;
            Dimension dimension = new Dimension(ComponentUtils.scaleFloat(45.0f), barHeight);
            setPreferredSize(dimension);
            setMaximumSize(dimension);
            setRolloverEnabled(false);
            setActionCommand(item2.getName());
            // Group bars and non-clickable bars get no rollover and no action.
            if (item2.getChildren().size() > 0 || !PowerBreakdownPanel.this.isClickable(item2)) {
                return;
            }
            setRolloverEnabled(true);
            addActionListener(new ActionListener() {
                @Override // java.awt.event.ActionListener
                public void actionPerformed(ActionEvent actionEvent) {
                    if (PowerBreakdownPanel.this.listener != null) {
                        PowerBreakdownPanel.this.listener.onItemSelected(PowerBreakdownPanel.this.getIndentWidth(item2));
                    }
                }
            });
        }

        public PowerItem getItem() {
            return this.item;
        }

        @Override // com.jidesoft.swing.JideButton
        public void updateUI() {
            setUI(this.ui);
            invalidate();
        }
    }

    private class BarContainer extends JPanel {
        private ArrayList<JideButton> bars = new ArrayList<>();

        public BarContainer(ArrayList<PowerItem> arrayList, int maxHeight) {
            // Axis 1 is Y_AXIS, so bars stack vertically. The border has no top edge.
            setLayout(new BoxLayout(this, 1));
            setBorder(ComponentUtils.createColoredBorder(0, 1, 1, 1, Color.gray));
            setOpaque(false);
            Iterator<PowerItem> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                PowerItem next = it.next();
                // Items without positive power get no bar, so the bar list can be shorter than the
                // item list.
                if (next.hasPower()) {
                    UtilizationBar utilizationBar = new UtilizationBar(next, maxHeight, null);
                    this.bars.add(utilizationBar);
                    add(utilizationBar);
                }
            }
        }

        /**
         * Matches by item name, which each bar stores as its action command. Returns null if no
         * bar matches.
         */
        public JideButton findBarByCommand(String str) {
            Iterator<JideButton> it = this.bars.iterator();
            while (it.hasNext()) {
                JideButton next = it.next();
                if (next.getActionCommand().equals(str)) {
                    return next;
                }
            }
            return null;
        }
    }



    private static class BarButtonUI extends BasicJideButtonUI {
        private JComponent component;

        public static ComponentUI createUI(JComponent jComponent) {
            return new BarButtonUI(jComponent);
        }

        private BarButtonUI(JComponent jComponent) {
            this.component = jComponent;
        }

        /**
         * Fills the bar with the incoming graphics colour and draws a gray top line that separates
         * stacked bars. Colour and stroke are restored before returning.
         */
        protected void paintBackground(Graphics graphics, AbstractButton abstractButton) {
            Graphics2D graphics2D = (Graphics2D) graphics;
            Color color = graphics2D.getColor();
            Rectangle rectangle = new Rectangle(0, 0, abstractButton.getWidth(), abstractButton.getHeight());
            graphics2D.setColor(color);
            graphics2D.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            int i = rectangle.width - 1;
            int i2 = rectangle.height - 1;
            Stroke stroke = graphics2D.getStroke();
            graphics2D.setColor(Color.gray);
            graphics2D.setStroke(StrokeFactory.createStroke(1));
            graphics2D.drawLine(0, 0, i, 0);
            graphics2D.setStroke(stroke);
            // When the button state is 2 and rollover is enabled, a translucent blue fill and a 3
            // px outline are drawn.
            if (com.jidesoft.swing.JideSwingUtilities.getButtonState(abstractButton) == 2) {
                if (((JideButton) this.component).isRolloverEnabled()) {
                    graphics2D.setColor(new Color(0, 0, 255, 70));
                    graphics2D.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                    graphics2D.setColor(Color.blue);
                    graphics2D.setStroke(StrokeFactory.createStroke(3));
                    graphics2D.drawRect(0, 0, i, i2);
                }
            }
            graphics2D.setColor(color);
        }

        @Override
        // JIDE: BasicJideButtonUI
        protected void paintText(Graphics graphics, AbstractButton abstractButton, Rectangle rectangle, String str) {
            Font font = this.component.getFont();
            // The label is dropped when the font ascent is taller than the bar.
            if (font != null && str.length() > 0 && this.component.getFontMetrics(font).getAscent() > this.component.getHeight()) {
                str = "";
            }
            super.paintText(graphics, abstractButton, rectangle, str);
        }
    }

    public interface SelectionListener2 {
        /**
         * Receives the selected item's level.
         */
        void onItemSelected(int i);
    }
}
