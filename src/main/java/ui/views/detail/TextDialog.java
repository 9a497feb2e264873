/*
 * Edits a static text element. It reuses the base dialog's display name and tooltip fields, hides
 * the layout row, and adds a rich text editor for the text. collectChangedProperties reports only
 * the text and tooltip values that differ from the given element, while collectAllProperties
 * always returns both.
 */
package ui.views.detail;

import java.awt.Component;
import java.awt.Dimension;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.resources.PaResourceKey;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.views.detail.GuiEditorTypes.PropertyKey;

public class TextDialog extends EditPropertiesDialog {

	private final RichEditorPane textEditor;
	/**
	 * Read when the body is built, so setShowDisplayName must be called before that to hide the
	 * display-name row; the default is true.
	 */
	private Boolean showDisplayName;
	 GuiCustomizationTreePanel view;

	/**
	 * Instantiates a new text dialog.
	 * 
	 * @param mainview
	 *            the main view
	 * @param title
	 *            the dialog title
	 */
	public TextDialog(GuiCustomizationTreePanel mainview,  String title) {
		super(mainview,title);
		view = mainview;
		textEditor = new RichEditorPane(PaResourceKey.TextDialog_ADD_EDIT_GUI_OBJECTS);
		
		// Gives the editor the display name field's width and a preferred height of 50 pixels.
		textEditor.setPreferredSize(new Dimension((int)displayNameField.getPreferredSize().getWidth(), 50));
		this.showDisplayName = true;
		
	}


	@Override
	protected Component createBodyComponent() {
		
		// Text elements have no layout choice, so the inherited layout controls stay hidden.
		layoutField.setVisible(false);
		layoutLabel.setVisible(false);
		
		TextPanel innerPanel = new TextPanel(new MigLayout("fill, insets 0"));

		if (showDisplayName) {
			innerPanel.add(new RecordableLabel("Display name:"));
			innerPanel.add(displayNameField, "pushx, grow, wrap");
		}
		innerPanel.add(new RecordableLabel("Text:"));
		innerPanel.add(new ScrollPane(textEditor, 20, 30), "pushx, grow");
		
		TextPanel panel = new TextPanel(new MigLayout("fill"));
		panel.add(innerPanel, "grow, wrap");

		return panel;
	}


	public String getText() {
		return textEditor.getText();
	}

	public void setShowDisplayName(boolean show) {
		showDisplayName = show;
	}

	
	@Override
	public HACGCVectorPairStrStr collectChangedProperties(HACGCGuiCommon cmd) {
		// The cast expects a text element; any other HACGCGuiCommon throws ClassCastException.
		HACGCGuiText textcmd = (HACGCGuiText) cmd;
		
		HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
		// Each changed value becomes one pair; if the text and tooltip are unchanged, the result
		// is empty.
		if (!getText().equals(textcmd.getText())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.TEXT.getValue());
			pair.setSecond(getText());
			pairs.push_back(pair);
		}
		
		if (!getTooltip().equals(textcmd.getTooltip())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.TOOLTIP.getValue());
			pair.setSecond(getTooltip());
			pairs.push_back(pair);
		}
		
		return pairs;
	}

	@Override
	public HACGCVectorPairStrStr collectAllProperties() {
		// Text and tooltip are always included, even when empty.
		HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(PropertyKey.TEXT.getValue());
		pair.setSecond(getText());
		pairs.push_back(pair);
		
		HACGCPairStrStr pair2 = new HACGCPairStrStr();
		pair2.setFirst(PropertyKey.TOOLTIP.getValue());
		pair2.setSecond(getTooltip());
		pairs.push_back(pair2);
		
		return pairs;
	}

	
	public void setText(String text) {
		textEditor.setText(text);
	}

}
