/*
 * Asks for a custom display name for a debug probe. The text field starts with the probe's custom
 * name, or its display name when that is empty, selects all its text on focus, and disables the
 * default button while empty; getCustomName returns the field's text.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.data.chipscope.DebugProbe;
import ui.dlg.base.FormPanel;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class RenameProbeDialog extends TargetWindowDialog
{

	DebugProbe probe;
	ResourceTextField nameField;
	String customName;
	
	public RenameProbeDialog (ProjectDesignWindow p_updaterWindow, DebugProbe p_probe)
	{
		super (p_updaterWindow.getWindow (), p_probe.getLinkedTarget(), "Rename Probe");
		probe = p_probe;
		// createBodyComponent reads customName to prefill the field, so it is resolved here first.
		customName = probe.getCustomDisplayName();
		if (StringUtils2.isEmpty(customName))
			customName = probe.getDisplayName();
		init ();
	}
	
	/**
	 * Returns the field's current text, not customName, so it reflects edits and may be empty.
	 */
	public String getCustomName () { return nameField.getText(); }
	
	@Override
	public Dimension getPreferredSize ()
	{
		// Fixed size regardless of content.
		return new Dimension (380, 200);
	}
	
	@Override
	protected String getTitleText()
	{
		return "Please specify a custom name for probe '" + probe.getName() + "'";
	}

	@Override
	protected Component createBodyComponent()
	{
		FormPanel panel = new FormPanel (true, new Insets (3, 3, 3, 3));
		int p_row = 0;
		// Keeps a null name from reaching the field, which then starts empty.
		if (customName == null)
			customName = "";
		nameField = panel.addTextFieldWithLabel (0, p_row,
            "Custom name: ", customName,
            PaResource.CustomProbeNameDialog_CUSTOM_NAME, true, true);
		nameField.setSelectAllOnFocus (true);
		// Keeps the field at least 200 pixels wide while reusing its own minimum height.
		nameField.setMinimumSize(new Dimension (200, nameField.getMinimumSize().height));
		// Select all chars in name whenever we receive focus
		nameField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Deferred with invokeLater so the selection is made after the focus event has
				// been processed.
				SwingUtilities.invokeLater(() -> ((JTextField) e.getSource()).selectAll());
			}
		});
		nameField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }
            @Override
            public void keyPressed(KeyEvent e) {
            }
            @Override
            public void keyReleased(KeyEvent e) {
            	String curName = nameField.getText();
            	// Checked on key release, after the text has changed, so clearing the field
            	// disables the default button and typing re-enables it.
            	getDefaultButton2().setEnabled(!StringUtils2.isEmpty(curName));
            }
          });
		return panel;
	}

}
