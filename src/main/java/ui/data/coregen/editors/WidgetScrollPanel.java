/*
 * Swing panel that puts a WidgetCanvas in a GridBag grid, with a vertical scrollbar to its right
 * and a horizontal one below, and hands both scrollbars to the canvas. It registers itself as a
 * listener on the model. Before each update it matches its own visibility to the linked widget and
 * refreshes the canvas only while shown. It contributes one layout cell and reports no value text.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JScrollBar;

import ui.utils.swing.components.TextPanel;
import ui.xpeguajni.XPG_GuiGTWidget;
import ui.xpeguajni.XPG_JModel;

/**
 * Container panel designed primarily for use with WidgetCanvas.
 * @see ui.data.coregen.editors.WidgetCanvas
 */
public class WidgetScrollPanel extends TextPanel implements ParamWidget {

    XPG_JModel model;

    private WidgetCanvas canvas = null;
    private XPG_GuiGTWidget widget = null;

    public WidgetScrollPanel(XPG_JModel model, XPG_GuiGTWidget widget) {
        this.model = model;
        this.widget = widget;
        this.model.addListener(this);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints lc = new GridBagConstraints();
        setLayout(layout);

        /**
         * Create the scrollbars and set WidgetCanvas to use them.
         */
        canvas = new WidgetCanvas(model, widget);

        // The canvas sits at cell (0,0) with both weights at 1, so it takes all spare space; each
        // scrollbar has zero weight along its thin axis.
        addConstrained(canvas, layout, lc, GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);

        // Range 0 to 255 with value 128 and extent 10 starts the knob near the middle; the largest
        // reachable value is 245, the maximum minus the extent.
        JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0x00, 0xff){
            public String getName(){
                return "A_vscrollBar";
            }
        };
        JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0x00, 0xff){
            public String getName(){
                return "A_hscrollBar";
            }
        };

        addConstrained(vbar, layout, lc, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
        canvas.addAdjustable(vbar);
        addConstrained(hbar, layout, lc, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
        canvas.addAdjustable(hbar);

        // Applies the widget's current visibility and does the first canvas refresh before any
        // model event arrives.
        onPreUpdate(this.model);
    }

    /**
     * Convenience method to add child components.
     */
    private void addConstrained(Component comp, GridBagLayout l, GridBagConstraints lc, int fill,
            double weightx, double weighty, int x, int y) {
        // The one constraints object is mutated on every call; this works because
        // GridBagLayout.setConstraints stores a copy.
        lc.fill = fill;
        lc.weightx = weightx;
        lc.weighty = weighty;
        lc.gridx = x;
        lc.gridy = y;
        l.setConstraints(comp, lc);
        add(comp);
    }

    @Override
    public void layoutWidget(LayoutBuilder b, boolean left, boolean right,
            boolean fill, String param, String example, String group) {
        // The cell is sized when either side flag is set; fill becomes 1 or 0.
        boolean size = right || left;
        b.addCell(new LayoutCell(this, size, false, fill ? 1 : 0, 1));
    }

    @Override
    public String getValueText() {
        return null;
    }

    @Override
    public void onUpdate(XPG_JModel input) {
        // Does nothing here; all refresh work happens in onPreUpdate.
        return;
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {
        //this thing should be invisible if linked widget isn't.
        if (widget.getVisible()){
            setVisible(true);
            // While hidden the canvas is not refreshed, so it catches up only when the widget
            // becomes visible again.
            canvas.refresh(this.model);
        }
        else {
            setVisible(false);
        }
    }
}
