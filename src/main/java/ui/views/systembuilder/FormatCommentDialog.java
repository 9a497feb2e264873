/*
 * Edits the text size, border width, border colour, text colour and fill colour of a block-design
 * comment. createBodyComponent fills the controls from the comment and the colour-scheme defaults.
 * It wires listeners so that any colour or width change calls updateButtonStates. That method
 * enables each reset button only when its box differs from its default, and drops the width to
 * zero when the border colour is cleared. submit validates width and size, turns default colours
 * into null, and applies the style to every selected comment plus this one before closing.
 */
package ui.views.systembuilder;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockConnection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.wizard.AdaptiveColorComboBox;
import ui.e.icon.Icons;

public class FormatCommentDialog extends StandardDialog2 {

    /**
     * Source of the edit controller and of the project selection used in submit.
     */
    private SystemBuilderView editor;
    
    /**
     * Comment being formatted. It is cast to CommentItem whenever the controller is queried, so
     * the object passed in must be one.
     */
    private BlockConnection comment;
    private ColorExComboBox textColorBox;
    private ColorExComboBox fillColorBox;
    private ColorExComboBox borderColorBox;
    private ResourceComboBox borderWidthBox;
    private ResourceJButton resetBorderButton;
    private ResourceJButton resetTextButton;
    private ResourceJButton resetFillButton;
    private ResourceTextField textSizeField;
    
    public FormatCommentDialog(SystemBuilderView editor, BlockConnection comment) {
        super(editor.getWindow(), "Format Comment");
        this.comment = comment;
        this.editor = editor;
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(350f));

    }
    
    @Override
    protected String getTitleText() {
        return "Set various formatting attributes for the selected comment.";
    }
    
    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel();
        final int fontSize = editor.getEditController().getCommentFont((CommentItem) comment).getSize();
 
        int row = 0;
        
        ArrayList<Object> widthItems = new ArrayList<>();
        // Width choices are the Integers 0 through 6, so an item's index equals its width. Index 0
        // means no border, which the width listener and updateButtonStates both test.
        for (int i = 0; i < 7; i++) {
            widthItems.add(i);
        }
        
        textSizeField = form.addTextFieldWithValue(0, row++, "Text size: ", Integer.toString(fontSize), PAResource.FormatCommentDialog_TEXT_SIZE, true, true);
        borderWidthBox = form.addComboBoxWithLabel(0, row++, "Border line:", PAResource.FormatCommentDialog_BORDER_LINE, widthItems.iterator(), false, true);
        borderWidthBox.setRenderer(new BorderWidthRenderer());
        // The controller's current line width selects the matching Integer item in the combo box.
        borderWidthBox.setSelectedItem(editor.getEditController().getLineWidth((CommentItem) comment));
        
        // Computed once for the initial setup below; the width listener computes its own value
        // from the box.
        final boolean hasBorder = editor.getEditController().getLineWidth((CommentItem) comment) != 0;
        
        // The listener is added after setSelectedItem, so the initial selection does not fire it
        // while borderColorBox is still null. The box is created further down, before any user
        // action.
        borderWidthBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Width 0 disables and clears the border colour. A non-zero width refills an empty
                // colour with the scheme default, so an enabled border always has a colour.
                boolean hasBorder = borderWidthBox.getSelectedIndex() != 0;
                borderColorBox.setEnabled(hasBorder);
                if (hasBorder && borderColorBox.getSelectedColor() == null) {
                    borderColorBox.setSelectedColor(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_BORDER));
                }
                if (!hasBorder) {
                    borderColorBox.setSelectedColor(null);
                }
                updateButtonStates();
            }
        });
        
        borderColorBox = new AdaptiveColorComboBox();
        
        form.addLabel(0, row, "Border color: ");
        JPanel borderColorPanel = new JPanel(new BorderLayout(5, 0));
        borderColorPanel.add(borderColorBox, BorderLayout.CENTER);
        
        String resetBorderTip = "Reset to default color";
        // Icon-only button with a fixed 26x26 size; the reset-text and reset-fill buttons below
        // follow the same pattern.
        resetBorderButton = new ResourceJButton("", Icons.RELOAD.getIcon(), PAResource.FormatCommentDialog_RESET_TO_DEFAULT_COLOR);
        resetBorderButton.setPreferredSize(new Dimension(26, 26));
        resetBorderButton.setToolTipText(ToolTipUtils.buildTip(resetBorderTip, PAResource.FormatCommentDialog_RESET_TO_DEFAULT_COLOR));
        borderColorPanel.add(resetBorderButton, BorderLayout.EAST);
        form.addComponentRow(1, row++, borderColorPanel, true);
        
        resetBorderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                borderColorBox.setSelectedColor(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_BORDER));
            }
        });
        
        // Shared by the three colour boxes, but attached only near the end, once every box and
        // button it touches exists.
        ActionListener refresh = new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { updateButtonStates(); }
        };
        
        // Initial border colour: none when the width is 0, otherwise the comment's stored hex
        // colour, otherwise the scheme default.
        borderColorBox.setEnabled(hasBorder);
        if (!hasBorder) {
            borderColorBox.setSelectedColor(null);
        }
        else if (comment.getBorderColor() != null && comment.getBorderColor().length() > 0) {
            Color color = SystemBuilderView.parseHexColor(comment.getBorderColor());
            borderColorBox.setSelectedColor(color);
        }
        else {
            borderColorBox.setSelectedColor(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_BORDER));
        }
        
        textColorBox = new AdaptiveColorComboBox();
        textColorBox.setAllowDefaultColor(false);
        
        form.addLabel(0, row, "Text color: ");
        
        // The text box always receives a colour, either stored or the default. updateButtonStates
        // relies on this, since it calls equals on the text colour without a null check.
        if (comment.getTextColor() != null && comment.getTextColor().length() > 0) {
            Color color = SystemBuilderView.parseHexColor(comment.getTextColor());
            textColorBox.setSelectedColor(color);
        }
        else {
            textColorBox.setSelectedColor(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_TEXT));
        }
        
        JPanel textColorPanel = new JPanel(new BorderLayout(5, 0));
        textColorPanel.add(textColorBox, BorderLayout.CENTER);
        
        String resetTextTip = "Reset to default color";
        resetTextButton = new ResourceJButton("", Icons.RELOAD.getIcon(), PAResource.FormatCommentDialog_RESET_TO_DEFAULT_COLOR);
        resetTextButton.setPreferredSize(new Dimension(26, 26));
        resetTextButton.setToolTipText(ToolTipUtils.buildTip(resetTextTip, PAResource.FormatCommentDialog_RESET_TO_DEFAULT_COLOR));
        textColorPanel.add(resetTextButton, BorderLayout.EAST);
        form.addComponentRow(1, row++, textColorPanel, true);
        
        resetTextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                textColorBox.setSelectedColor(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_TEXT));
            }
        });
        
        fillColorBox = new AdaptiveColorComboBox();
        
        // With no stored fill the box stays empty. That empty (null) state is the transparent fill
        // the reset button restores.
        if (comment.getFillColor() != null && comment.getFillColor().length() > 0) {
            Color color = SystemBuilderView.parseHexColor(comment.getFillColor());
            fillColorBox.setSelectedColor(color);
        }
        
        form.addLabel(0, row, "Box fill color: ");

        JPanel fillColorPanel = new JPanel(new BorderLayout(5, 0));
        fillColorPanel.add(fillColorBox, BorderLayout.CENTER);
        
        String resetFillTip = "Reset to transparent fill";
        resetFillButton = new ResourceJButton("", Icons.RELOAD.getIcon(), PAResource.FormatCommentDialog_RESET_TO_TRANSPARENT_FILL);
        resetFillButton.setPreferredSize(new Dimension(26, 26));
        resetFillButton.setToolTipText(ToolTipUtils.buildTip(resetFillTip, PAResource.FormatCommentDialog_RESET_TO_TRANSPARENT_FILL));
        fillColorPanel.add(resetFillButton, BorderLayout.EAST);
        // row is not incremented because this is the last row.
        form.addComponentRow(1, row, fillColorPanel, true);
        
        resetFillButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                fillColorBox.setSelectedColor(null);
            }
        });
        
        // Attached only after all initial colours are set, so setup does not trigger
        // updateButtonStates early. The explicit call below then sets the starting button states.
        textColorBox.addActionListener(refresh);
        borderColorBox.addActionListener(refresh);
        fillColorBox.addActionListener(refresh);
        
        updateButtonStates();
        
        return form;
    }
    
    /**
     * Draws each width choice as a horizontal line of that thickness, or the words "No border" for
     * 0. getListCellRendererComponent records the width and hands the superclass empty text, so
     * paintComponent draws over a blank cell. The single instance is reused, so width holds the
     * value of the cell most recently prepared.
     */
    private static class BorderWidthRenderer extends DefaultListCellRenderer {
        
        Integer width = 0;
        
        
        
        @Override
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            Graphics2D g2 = (Graphics2D) graphics;
            if (width > 0) {
                g2.setStroke(new BasicStroke(width));
                int y = getHeight() / 2;
                g2.setColor(Color.black);
                g2.draw(new Line2D.Double(10, y, getWidth() - 10, y));
            }
            else {
                // The text is placed at a fixed baseline of 14, which fits the fixed 20-pixel cell
                // height.
                g2.drawString("No border", 10, 14);
            }
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // Items are Integers from widthItems, read back through their string form.
            width = Integer.parseInt(value.toString().trim());
            return super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }
        
        @Override
        public Dimension getPreferredSize() {
            return new Dimension(100, 20);
        }
        
    }
    
    private void updateButtonStates() {
        // A border counts only with a non-zero width and a colour. Short-circuiting keeps equals
        // from being called on a null border colour on the next line.
        boolean hasBorder = borderWidthBox.getSelectedIndex() != 0 && borderColorBox.getSelectedColor() != null;
        resetBorderButton.setEnabled(hasBorder && !borderColorBox.getSelectedColor().equals(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_BORDER)));
        // Reset is enabled only when the chosen colour differs from the scheme default.
        resetTextButton.setEnabled(!textColorBox.getSelectedColor().equals(ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_TEXT)));
        resetFillButton.setEnabled(fillColorBox.getSelectedColor() != null);
        
        if (!hasBorder && borderWidthBox.getSelectedIndex() != 0) {
            // setSelectedIndex fires the width listener, which disables the colour box and calls
            // this method again. On that pass the index is 0, so the recursion stops.
            borderWidthBox.setSelectedIndex(0);
        }
    }
    
    @Override
    public void submit() {
        int width = 0;

        Object item = borderWidthBox.getSelectedItem();
        String countText = item.toString();
        
        try {
            // Items are Integers 0 to 6, so parsing normally succeeds. A failure returns silently
            // and leaves the dialog open.
            width = Integer.parseInt(countText);
        }
        catch(NumberFormatException ex) {
            return;
        }

        String fontText = textSizeField.getText();
        int fontSize = 0;
        
        try {
            fontSize = Integer.parseInt(fontText);
        }
        catch (NumberFormatException ex) {
            HOptionPane.showTranslated(this, "Invalid text size: " + fontText, "Format Comment", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // Valid sizes are 6 to 100 inclusive. For example, "5" or "101" shows a warning and keeps
        // the dialog open.
        if (fontSize < 6 || fontSize > 100) {
            HOptionPane.showTranslated(this, "Invalid text size: " + fontText, "Format Comment", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // Text and border colours equal to the scheme default are passed as null rather than as a
        // fixed colour. The fill is passed unchanged, with null meaning transparent.
        Color textColor = ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_TEXT).equals(textColorBox.getSelectedColor()) ? null : textColorBox.getSelectedColor();
        Color fillColor = fillColorBox.getSelectedColor();
        Color borderColor = ColorScheme.getInstance().getColor2(ColorKey.RSB_COMMENT_BORDER).equals(borderColorBox.getSelectedColor()) ? null : borderColorBox.getSelectedColor();
        
        CommentBlockController commentController = editor.getEditController();
        ArrayList<SelectableObject> comments = new ArrayList<>();
        // The style goes to every selected comment block, and to this comment as well if it was
        // not among them.
        editor.getContext().getProjectDataJ().getSelectedObjects(RsbObjectType.RSB_COMMENT_BLOCK, comments);
        
        if (!comments.contains(comment)) {
            comments.add(comment);
        }
        
        // The selection is cleared only after it has been copied into the comments list, so the
        // loop below still sees every target.
        editor.getContext().getProjectDataJ().clearSelection(this);
        
        for (SelectableObject object : comments) {
            commentController.applyStyle(
                    (BlockConnection)object, 
                    width, 
                    fontSize,
                    textColor, 
                    fillColor, 
                    borderColor);
        }
        
        // Reached only after every style has been applied; each validation failure above returns
        // early and skips it.
        super.submit();
    }
    
}
