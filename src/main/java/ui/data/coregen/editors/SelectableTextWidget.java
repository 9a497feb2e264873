/*
 * Shows one model text element in a read-only, word-wrapped, transparent text area. The area
 * re-reads the element whenever the model notifies it, and places itself into a layout cell on
 * request.
 */
package ui.data.coregen.editors;

import java.awt.Color;

import javax.swing.JTextArea;

import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;

/**
 * A text element of a customizer page whose text the user can select and copy, but not edit.
 */
public class SelectableTextWidget extends JTextArea implements ParamListener {
    private final HACGCGuiText guiText;

    public SelectableTextWidget(HACGCJModel model, HACGCGuiText guiText) {
        this.guiText = guiText;
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(null);
        // Runs update once before registering, so the area shows the element's state before the
        // first model notification.
        update(model);
        model.addListener(this);
    }

    /**
     * Follows the element's visibility and text; a disabled or locked element is grayed.
     */
    @Override
    public void update(HACGCJModel model) {
        boolean visible = guiText.getVisible();
        setVisible(visible);
        if (!visible) {
            // A hidden element keeps its last text and color; both are refreshed when it becomes
            // visible again.
            return;
        }
        setText(guiText.getText());
        setForeground(guiText.getEnabled() && !guiText.getLocked() ? Color.BLACK : Color.LIGHT_GRAY);
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
        if (guiText.isTooltipUpdated()) {
            setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, guiText.getTooltip()) + " </html>");
            // Clearing the flag means the tooltip is rebuilt only after the element marks a new
            // one.
            guiText.setTooltipUpdated(false);
        }
    }

    @Override
    public void apply(Cell cell, boolean selected, boolean hasFocus, boolean sideBySide, String owner, String mode,
        String description) {
        cell.addComponent(new ComponentConstraint(this, true, false, sideBySide ? 1 : 0, 1));
    }

    @Override
    public String getValueText() {
        return guiText != null ? guiText.getName() : null;
    }
}
