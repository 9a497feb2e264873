/*
 * A movable popup holding a text field for a new subsystem name above a note label; callers read
 * the typed name through getSubsystemName or the field itself. On a GUI event of type 7 it
 * requests focus on a later pass of the event queue.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class SubsystemNamePopup extends JidePopup implements GuiEventListener {
	private ResourceTextField nameField;
	private JLabel hintLabel;

	public SubsystemNamePopup() {
		init();
		setMovable(true);
		setBackToOriginalInsets(new Insets(0, 0, 0, 0));
	}

	void init() {
		setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
		setLayout(new BorderLayout(2, 2));
		setFocusable(true);
		String hintText = "Add new Subsystem name here and press ENTER.";

		nameField = new ResourceTextField("",
				PAResource3.PSSXMPUNewSubsystemPopup_ADD_NEW_SUBSYSTEM_NAME_HERE_AND_PRESS);
		setDefaultFocusComponent(nameField);
		// The decorator shows the hint in the field and caps input at 128 characters.
		HintDecorator decorator = new HintDecorator(hintText, nameField);
		decorator.setMaxLength(128);
		add(nameField, BorderLayout.CENTER);
		
		String enterHint = "Enter new subsystem name and press ENTER, ESC to cancel";
		String noteText = "NOTE: Add Masters and Memory segments using RIGHT CLICK menu on any subsystem or its child nodes.";
	
		// The HTML variant bolds the NOTE prefix and breaks the note over two lines.
		if(FeatureFlags.isHtmlEnabled()) {
			String htmlNote =  "<html><b>NOTE: </b>Add Masters and Memory segments using RIGHT CLICK menu" + 
					"<br>on any subsystem or its child nodes.</html>";
			ShortcutManager.getInstance();
			hintLabel = new RecordableLabel(htmlNote);
		} else {
			hintLabel = new RecordableLabel(noteText);
		}

		add(hintLabel, BorderLayout.PAGE_END);

		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
	}

	@Override
	public void handleGuiEvent(final GuiEvent event) {
		if(event.getType() == 7) {
			// Deferring lets the current event finish before the popup asks for focus.
			SwingUtilities.invokeLater(() -> {
				this.requestFocusInWindow();
			});
		}
	}
	
	public String getSubsystemName() {
		// The raw text is returned untrimmed and may be empty; addSubsystem ignores an empty name.
		return nameField.getText();
	}
	public JTextField getNameField() {
		return nameField;
	}
}
