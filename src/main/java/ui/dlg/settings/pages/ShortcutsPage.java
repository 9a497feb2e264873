package ui.dlg.settings.pages;

import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.shortcut.ShortcutListener;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaEvent;
import com.jidesoft.shortcut.ShortcutSchemaListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.shortcut.ShortcutEditorPanel;
import ui.frmwork.shortcut.ShortcutManager;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;

/**
 * Provides the Settings Dialog Shortcuts node.
 * <p>
 * The Settings Dialog allows for app-wide configuration settings.
 * The nodes represent pre-defined settings sections.
 */
public class ShortcutsPage extends SectionDialogPanel {

    /** shortcuts panel */
    private ShortcutEditorPanel shortcutPanel;
    /** internal shortcut listener class */
    private ShortcutChangeListener shortcutListener = new ShortcutChangeListener();
    
    /* title */
    private static final String TITLE = "Shortcuts";
    
	/**
	 * Create Shortcuts settings page
	 * @param dlg  the Settings Dialog
	 */
	public ShortcutsPage(final SettingsDialog dlg) {
		super(dlg, TITLE);

        // Create the shortcut panel for the settings dialog
        ShortcutManager manager = ShortcutManager.getInstance();
        // The editor panel is built in the constructor, not in initContent, so activate,
        // deactivate and refresh can use it before the page content exists.
        this.shortcutPanel = new ShortcutEditorPanel(manager, false);
        shortcutPanel.getQuickFilterTable().setFromStart(false);     		
	}

	/**
	 * Return the page description
	 * 
	 * @return a page description
	 */
	@Override protected String getDescription() {
        return "Choose default shortcut schema and create/edit shortcuts for different commands.";
	}
	
	/**
	 * Initialize page content
	 */
	@Override protected void initContent() {
	    // the shortcuts panel
        JPanel container = new JPanel(new BorderLayout());
        container.setBorder(FormPanel.createDefaultBorder());
        container.add(shortcutPanel);
        
        bodyPanel = container;
	}

	/**
	 * Enable the shortcuts editor panel when the Settings dialog is
	 * displayed.
	 *
	 */
	public void activate() {
	    // install shortcut change listeners
        installListeners();
        // activate shortcut handler
	    ShortcutManager.getInstance().enable();
	}

	/**
	 * Disable the shortcuts editor panel and the shortcut handler
	 * when the Settings dialog is closed.
	 */
	public void deactivate() {
	    // uninstall shortcut change listeners
	    uninstallListeners();
	    // de-activate shortcut handler
	    ShortcutManager.getInstance().disable();
	    // erase current shortcuts - they are not meant to be applied yet
	    ShortcutManager.getInstance().reset();
	    // restore shortcuts table - when the current instance of the Settings dialog 
	    // is used again during the current session 
		shortcutPanel.refresh();
	}
	
    /**
     * Update the shortcuts editor panel with all changes made
     * to shortcut schemas.
     */
    public void refresh() {
        // refresh shortcuts table
        shortcutPanel.refreshTable();
    }
	
	/**
	 * Verify contents
	 * 
	 * 
	 * @return true (always successful)
	 */
	@Override protected boolean isActive() {
        
	    ShortcutManager shortcutManager = ShortcutManager.getInstance();
	    // Pending edits are flushed and the handler is re-enabled before the user is asked. The
	    // shortcuts are persisted only if the user confirms, and the page reports success either
	    // way.
	    shortcutManager.flush();
	    shortcutManager.enable();
		// The confirmation is parented to host while it is visible, and otherwise to host's
		// parent.
		if (FileUtils3.showConfirm(host.isVisible() ? host : host.getParent(), TITLE, 
		        LayoutUtils.readShortcutsFile(false), null)) {
		    shortcutManager.persist();
		}
                
		return true;
	}
	
	/**
	 * Update the GUI with latest values
	 */
	@Override protected void refresh5() {
        // Refreshing disables the handler, drops unapplied shortcut edits and removes the
        // listeners, just as closing the dialog does.
        deactivate();
	}
	
    /**
     * Internal ShortcutListener implementation that listens on any shortcut related changes.
     */
    private class ShortcutChangeListener implements ShortcutListener, ShortcutSchemaListener {
     
        public void shortcutChanged(final ShortcutEvent event) {
            onOk();
        }

        public void shortcutSchemaChanged(final ShortcutSchemaEvent event) {
            onOk();
            // For type 9100 events, the schema named by the event also gets this listener, because
            // installListeners only covered the schemas present at activation. That schema must
            // already exist in the manager here.
            if (event.getType() == 9100) {
                // also start listening for changes on the newly added schema
                ShortcutManager manager = ShortcutManager.getInstance();
                ShortcutSchema shortcutSchema = manager.getShortcutSchema(event.getSchemaName());
                shortcutSchema.addShortcutListener(this);
            }
        }
    }
    /**
     * Install the needed shortcut change listeners.
     */
    private void installListeners() {
        ShortcutManager manager = ShortcutManager.getInstance();
        // Only the schemas present now get the listener. Later ones are picked up through
        // shortcutSchemaChanged.
        ShortcutSchema[] shortcutSchemas = manager.getShortcutSchemas();
        // listen for changes made to all shortcut schemas
        for (ShortcutSchema schema : shortcutSchemas) {
            schema.addShortcutListener(shortcutListener);
        }
        // also listen for creation of new shortcut schemas
        manager.addShortcutSchemaListener(shortcutListener);
    }
    
    /**
     * Uninstall the shortcut change listeners.
     */
    private void uninstallListeners() {
        ShortcutManager manager = ShortcutManager.getInstance();
        // stop listening for shortcut changes
        manager.removeShortcutSchemaListener(shortcutListener);
        // The manager listener is already removed, so no schema can be handed this listener during
        // the loop. The loop covers the schemas present now, including any added since activation.
        ShortcutSchema[] shortcutSchemas = manager.getShortcutSchemas();
        for (ShortcutSchema schema : shortcutSchemas) {
            schema.removeShortcutListener(shortcutListener);
        }
    }
}
