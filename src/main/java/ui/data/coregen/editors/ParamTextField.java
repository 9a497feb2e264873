/*
 * Edits one parameter as a text field with an overlay icon, an optional label and a range label.
 * Typing checks the text through the customizer and recolours it. Enter, or losing focus when the
 * model allows it, commits the text to the model. Model changes come back through update and
 * updateToolTip. Like the file field, these use the guiParam tooltip flag to put back the normal
 * tooltip after an error or warning replaced it. Bit-string parameters get an always-visible
 * overlay and a format tooltip.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;

public class ParamTextField extends OverlayTextField2 implements FocusListener, ParamListener {

	HACGCJModel model;
	HACGCGuiParam guiParam;
	private Border savedBorder;

	public ParamTextField(final HACGCJModel model, final HACGCGuiParam guiParam, final Resource2 resource) {
		super(resource);
		this.model = model;
		this.guiParam = guiParam;

		// initWidget must run first because it creates the labels and sets the text that update
		// reads.
		initWidget();

		this.model.addListener(this);
		// The border is saved before update runs, because update calls applyBorder with this saved
		// border and may replace the current one.
		this.savedBorder = this.getBorder();

		update(this.model);
		// Add a listener to track focus
		addFocusListener(this);

		// Add a key listener to track the enter key
		final KeyListener compUtils = new KeyListener() {

			@Override
			public void keyTyped(final KeyEvent keyEvent) {
				// Do nothing
			}

			@Override
			public void keyReleased(final KeyEvent keyEvent) {
				// Each key release except Escape checks the typed text without committing it. The
				// text turns black or red, then the tooltip and overlay are refreshed.
				if (!ComponentUtils.isEscapeKey(keyEvent)) {
					final HACGCUserParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
					if (ParamTextField.this.model.getCustomizer().validateParam(xmlParam, getText()))
						getTextField().setForeground(Color.black);
					else
						getTextField().setForeground(Color.red);

					updateToolTip(ParamTextField.this.model);
					revalidateText();
				}
			}

			@Override
			public void keyPressed(final KeyEvent keyEvent) {
				// Enter commits right away instead of waiting for focus to leave.
				if (ComponentUtils.isEnterKeyCode(keyEvent)) {
					commitValue();
				}
			}
		};

		this.setValidator(new Validator2() {
			@Override
			public boolean isStringValid(final String text, final OverlayTextField2 field) {
				// An invalid text shows the attention icon. A valid bit-string value shows the
				// info icon instead.
				final boolean isValid = isValidText(text);
				if (!isValid)
					getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
				else 
					if (guiParam.getXMLParam().isBitStringType())
						getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				return isValid;
			}
		});

		// The listener goes on the inner text field, which receives the keystrokes.
		getTextField().addKeyListener(compUtils);
		
		if (guiParam.getXMLParam().isBitStringType()) {
			setToolTipProvider(new ToolTipProvider() {
	
				@Override
				public String getToolTipText() {
					return "<html>Bit string formats supported<br>- Hexadecimal format eg - 0xFFF<br>- Double quoted binary string eg - \"10101\"</html>";
				}
			});
		}
	}

	@Override
	protected void validate(Document content) {
		// Bit-string parameters keep the overlay shown after every validation, so the info icon
		// stays visible.
		super.validate(content);
		if (guiParam.getXMLParam().isBitStringType())
			setOverlayVisible(true);
	}

	private boolean isValidText(final String text) {
		// Empty text is always invalid. Any other text is judged by the parameter's stored valid
		// state, not by parsing the text.
		if (text.isEmpty())
			return false;
		else 
			return guiParam.getXMLParam().isValidState();
	}
	
	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	protected JLabel getLabel() {
		return label;
	}

	protected RecordableLabel getRangeLabel() {
		return rangeLabel;
	}

	public void hideLabel() {
		label.setVisible(false);
	}

	protected void initWidget() {
		final HACGCUserParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		
		String displayName = guiParam.getDisplayName();
		if (displayName == null || displayName.length() == 0)
			displayName = xmlParam.getName();

		// With no visible label, the field's own name is built from the display name plus the
		// parameter name. If there is no display name, the parameter name alone is used.
		if (guiParam.isLabelDisplayed()) {
			label = new RecordableLabel(displayName);
			label.setLabelFor(this);
			final String groupBoxName = getName();
			if (StringUtils2.isNotEmpty(groupBoxName) && StringUtils2.isNotEmpty(getValueText()))
				setName(groupBoxName + " (" + getValueText() + ")");
		} else {
			if (StringUtils2.isNotEmpty(displayName)) {
				LabelNameUtil.applyNameFromText(this, displayName);
				if (StringUtils2.isNotEmpty(getValueText()))
					setName(getName() + " (" + getValueText() + ")");
			} else if (StringUtils2.isNotEmpty(getValueText()))
					setName(getValueText());
		}

		setText(xmlParam.getCurrentValue());
		rangeLabel = DialogUtils.createRangeLabel(xmlParam, guiParam);
	}

	protected RecordableLabel rangeLabel = null;
	protected RecordableLabel label;

	@Override
	public void updateToolTip(final HACGCJModel model) {
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		if (xmlParam != null) {
			if (xmlParam.isValidState()) {
				// Update tooltip, but only if guiParam was changed
				if (guiParam.isTooltipUpdated()) {					
					String tooltipStr = getGuiParam().getTooltip();
					// A tooltip equal to the display name counts as empty, which clears the
					// field's and the label's tooltips.
					if (tooltipStr.equals(getGuiParam().getDisplayName()))
						tooltipStr = "";
					if (tooltipStr.isEmpty()) {
						setToolTipText("");
						if (getLabel() != null)
							getLabel().setToolTipText("");
					} else {
						setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
						if (getLabel() != null)
							getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					guiParam.setTooltipUpdated(false);
				}

				// Text longer than 25 characters, for example 26, replaces the tooltip with a
				// path-length warning. Setting the flag makes the next valid update put the normal
				// tooltip back.
				if (getText().length() > 25) {
					// Set warning.
					final String text = "The IP name you have specified is long. The Windows operating system has a path length limitations. It is recommended you use shorter names to reduce the likelihood of issues.";
					setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, text) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
					if (getLabel() != null)
						getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, text) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
					guiParam.setTooltipUpdated(true);
				}
			} else {
				final String errorText = xmlParam.getComponent().getStringErrorMessage(xmlParam);
				if (errorText != null && errorText.length() > 0) {
					setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorText) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
					if (getLabel() != null)
						getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorText) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				guiParam.setTooltipUpdated(true);
			}
		}
	}

	@Override
	public void update(final HACGCJModel model2) {
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		if (xmlParam == null)
			return;

		final boolean visible = getGuiParam().getVisible();
		this.setVisible(visible);
		if (getLabel() != null)
			getLabel().setVisible(visible && guiParam.isLabelDisplayed());
		if (getRangeLabel() != null) {
			getRangeLabel().setVisible(visible && guiParam.isRangeLabelDisplayed());
		}
		if (!visible)
			return;

		// Text is reset from the model on every visible update, which discards any uncommitted
		// typing.
		setText(xmlParam.getCurrentValue());
		DialogUtils.updateRangeLabel(xmlParam, getRangeLabel());

		if (xmlParam.isValidState()) {
			setForeground(Color.black);
		}

		else {
			setForeground(Color.red);
		}

		boolean enabled = getGuiParam().getEnabled() && !getGuiParam().getLocked();
		// A propagated parameter is editable only if it can be overridden and currently is.
		if (guiParam.getXMLParam().isPropagated())
			enabled = enabled && guiParam.getXMLParam().canOverride() && guiParam.getXMLParam().isOverridden();

		// The modified mark is cleared because the text now matches the model.
		getTextField().setModified(false);
		// Editability is switched, not enablement, so a locked field stays focusable but
		// read-only.
		this.setEditable(enabled);
		DialogUtils.attachToDialog(model2.getParentDialog(), this);

		HtmlUtils2.applyBorder(this, guiParam, savedBorder);
	}

	@Override
	public void apply(final Cell cell, final boolean includeTabSize, final boolean expandable, final boolean inlined, final String labelText, final String unit,
			final String uid) {

		if (getLabel() != null)
			cell.addComponent(new ComponentConstraint(getLabel(), false, false, inlined ? 1 : 0, 0));

		// With both labels shown, the expandable or tab-size flag goes to the range label;
		// otherwise the field itself takes it.
		if (getRangeLabel() != null && guiParam.isLabelDisplayed()) {
			cell.addComponent(new ComponentConstraint(this, false, false, inlined ? 1 : 0, 1));
			cell.addComponent(new ComponentConstraint(getRangeLabel(), expandable || includeTabSize, false, 0, 0));
		} else {
			cell.addComponent(new ComponentConstraint(this, expandable || includeTabSize, false, 0, 1));
		}
	}

	@Override
	public void focusGained(final FocusEvent e) {
		// Not used but must be overridden since implements FocusListener		
	}

	@Override
	public void focusLost(final FocusEvent e) {
		if (model.handleFocusOutEvents()) {
			commitValue();
		}
	}

	public void commitValue() {
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		// Nothing is sent when the parameter data is missing or the text equals the stored value.
		if (xmlParam != null && getText().compareTo(xmlParam.getCurrentValue()) != 0) 
			model.setParamValue(getGuiParam().getName(), getText());
	}

	@Override
	public String getValueText() {
		return guiParam != null ? guiParam.getName() : null;
	}
}
