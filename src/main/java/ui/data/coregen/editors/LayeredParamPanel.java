/*
 * Stacks a content panel and a checkbox editor in a JLayeredPane, with the checkbox over the top
 * edge of the content's titled border. Both parts are supplied through setContent and setWidget,
 * and layoutContent builds a new pane from them. createOverlayPane returns the last pane built, or
 * null before the first build.
 */
package ui.data.coregen.editors;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCJModel;
import ui.utils.swing.ComponentUtils;

public class LayeredParamPanel extends CustomizerPanel implements ParamListener {
    CustomizerPanel content = null;
    int spacingX;
    int spacingY;
    protected JLayeredPane layeredPane = null;
    CheckBoxEditor widget = null;

    public LayeredParamPanel(HACGCJModel model, HACGCGuiCommon dialog) {
        super(model, dialog);
    }

    @Override
    public JLayeredPane createOverlayPane() {
        return layeredPane;
    }

    public void setContent(CustomizerPanel newContent) {

        content = newContent;

    }

    @Override
    public CustomizerPanel getSpecialPage() {
        return content;
    }

    public void setWidget(CheckBoxEditor widget) {
        this.widget = widget;
    }

    @Override
    public CheckBoxEditor getSpecialCell() {
        return widget;
    }

    protected void layoutContent() {
        // The old pane is emptied even when the method then returns early, so a missing content
        // panel or widget leaves an empty pane.
        if (layeredPane != null) {
            layeredPane.removeAll();
        }
        if (content == null || widget == null) {
            return;
        }

        layeredPane = new JLayeredPane();

        int w = 0;
        int h = 0;

        if (content != null) {
            // The blank title gives the border a title area for the overlaid widget to cover.
            content.setBorder(createTitledBorder(" "));
            content.getContentPanel2().setBackground(null);
            content.getContentPanel2().add(Box.createVerticalStrut(ComponentUtils.scaleFloat(8.0F)), BorderLayout.NORTH);
            content.setOpaque(true);
            w = content.getPreferredSize().width;
            h = content.getPreferredSize().height;
            // Content goes on layer 0, beneath the widget panel on layer 1.
            layeredPane.add(content, Integer.valueOf(0), 0);
            content.setBounds(0, 0, w, h);
        }

        // Adds 5 pixels of width and 10 of height, both scaled, around the content's preferred
        // size.
        layeredPane.setPreferredSize(ComponentUtils.scaledDimension(w + 5, h + 10));

        // the widget is laid over the top edge of the content panel
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(widget, BorderLayout.PAGE_START);

        // The panel is placed 12 unscaled pixels down and sized to the widget's scaled preferred
        // size. It is non-opaque, so the border shows around the widget.
        panel.setBounds(0, 12, ComponentUtils.scaleFloat(widget.getPreferredSize().width), ComponentUtils.scaleFloat(widget.getPreferredSize().height));

        panel.setOpaque(false);
        layeredPane.add(panel, Integer.valueOf(1), 0);
    }

    @Override
    public void apply(Cell cell, boolean headerVisible, boolean fillX, boolean baseLineOnlyForText, String toolTip1, String toolTip2, String toolTip3) {

    }

    @Override
    public String getValueText() {
        return super.getValueText();
    }
}
