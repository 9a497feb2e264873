/*
 * Wraps a parameter form in a collapsible pane whose title and visibility follow the GUI parent.
 * The constructor builds the FormPanel content and configures the pane. It then subscribes to
 * update and reset events and to the colour scheme, and applies the parent's state once before
 * adding the pane. Update events re-read the parent and refresh the form and the tooltip. Reset or
 * discard events detach the panel from the bus and from the colour scheme.
 */
package ui.dlg.combo;

import com.jidesoft.pane.CollapsiblePane;

import javax.swing.ToolTipManager;

import net.miginfocom.swing.MigLayout;

import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.HCEDGuiCommonParent;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.components.TextPanel;

public class CollapsibleParamPanel extends TextPanel implements GuiEventListener, TclEventListener{
	private HCEDGuiCommonParent guiParent;
	private FormPanel contentPanel;
	private CollapsiblePane collapsePane;
	TemplateObject frame;
	
	public CollapsibleParamPanel( TemplateObject frame, HCEDGuiCommonParent guiParent, boolean isCollapseByDefault ){
		this.guiParent = guiParent;
		collapsePane = new CollapsiblePane();
		this.frame = frame;
		
		contentPanel = new FormPanel( frame, guiParent );
		collapsePane.setContentPane(contentPanel);
		collapsePane.setStyle(0);
		collapsePane.setFocusable(true);
		collapsePane.setRequestFocusEnabled(true);
		collapsePane.setFocusPainted(false);
		collapsePane.setShowExpandButton(true);
		collapsePane.setCollapsible(true);
		// The caller's flag decides only the starting state; after that the expand button lets the
		// user open or close the pane.
		collapsePane.collapse( isCollapseByDefault );
		
		EventBus.getEventBus().subscribe(EventType.CED_UPDATE_GUI_ELEMENT, null, this);	
		EventBus.getEventBus().subscribe(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener( this );
		
		// Applies the parent's current visibility and title once, because no update event has
		// arrived yet.
		update();
		
		// hidemode 3 lets a hidden pane take no space, so hiding the parent removes the whole row.
		setLayout( new MigLayout("hidemode 3,fillx,insets 0") ); 
		// span,growx makes the pane take the whole row and stretch horizontally.
		add( collapsePane, "span,growx" );
	}
	
	public FormPanel getContentPanel(){
		return contentPanel;
	}
	
	protected HCEDGuiCommonParent getGuiParent(){
		return guiParent;
	}
	
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType)event.getType();
		switch(eventType) {
			case CED_UPDATE_GUI_ELEMENT:
				update();
				refreshTooltip();
				break;
			case CED_RESET_GUI_ELEMENT:
				// After a reset, no further bus or colour-scheme events reach this panel.
				EventBus.getEventBus().unsubscribe(this);
				ColorScheme.getInstance().removeListener( this );
				break;
			default:
				// ignore other events
				break;
		}
		
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// the element is discarded: stop listening
		if(event.getType() == 297) {
			EventBus.getEventBus().unsubscribe(this);
			ColorScheme.getInstance().removeListener( this );
		}
	}
	
	public void update() {
		collapsePane.setVisible(guiParent.isVisible());
		collapsePane.setTitle(guiParent.getDisplayName());
		contentPanel.update();
	}

	public void refreshTooltip() {
		// An empty tooltip clears the text and unregisters the panel from the shared
		// ToolTipManager; otherwise the panel is registered and the text goes on the pane.
		if( getGuiParent().getTooltip().isEmpty() ){
			collapsePane.setToolTipText( null );
			ToolTipManager.sharedInstance().unregisterComponent(this);
		} else {	
			ToolTipManager.sharedInstance().registerComponent(this);
			collapsePane.setToolTipText( getGuiParent().getTooltip() );
		}
	}
}
