/*
 * Shows one GUI text in a table cell through an HtmlTextArea built once in the constructor. Every
 * render returns that same label, after recolouring its background from the IP view's colour for
 * the text and resetting its padding border. The preferred width and height are read from the
 * label's preferred size, and the editor value is read from the GUI text.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiRGB;
import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.utils.swing.border.PaddingBorder;

public class TextCellRendererEditor extends AbstractCellEditor implements SwingConstants, TableCellEditor, TableCellRenderer {

    HtmlTextArea label;
    private HACGCJModel model;

    public TextCellRendererEditor(HACGCJModel model, HACGCGuiText t) {
        label = new HtmlTextArea(model, t);
        this.model = model;
        // Pads the label by 1 pixel above and below and 4 pixels left and right.
        label.setBorder(new CompoundBorder(new PaddingBorder(new Insets(1, 4, 1, 4)), null));

        if (label.getGuiText().isCenterAligned()) {
            label.setHorizontalAlignment(CENTER);
        }
    }

    /* 
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     * The background takes the colour the IP view gives to the GUI text, if it has one.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
    int row, int column) {
        HACGCGuiRGB out = new HACGCGuiRGB();
        
         // out holds a colour only when getObjectColor returns true; otherwise the background is
         // cleared and the label made transparent, so the shared label keeps no colour from an
         // earlier render.
         if (model.getCustomizer().getIpView().getObjectColor(label.getGuiText(), out)) {
             label.setBackground(new Color(out.getRed(), out.getGreen(), out.getBlue()));
            label.setOpaque(true);
        } else {
            label.setBackground(null);
            label.setOpaque(false);
        }
        // Reset on each render because HtmlTextArea.update can replace the border with a line
        // border or null whenever the model updates.
        label.setBorder(new CompoundBorder(new PaddingBorder(new Insets(1, 4, 1, 4)), null));
        return label;
    }

    public int getPreferredWidth() {

        return label.getPreferredSize().width;
    }

    public int getPreferredHeight() {

        return label.getPreferredSize().height;
    }

    /**
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return null;
    }

    /**
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
        // Read from the GUI text itself, not from the text the label last cached.
        return label.getGuiText().getText();
    }

}
