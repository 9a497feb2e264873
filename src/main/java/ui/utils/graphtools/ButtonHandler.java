/*
 * Builds a world-view button and the WorldViewPanel that controls it. The button is built first
 * because the panel's constructor takes it. Releasing the mouse on the button makes sure the
 * overview component exists, then toggles it.
 */
package ui.utils.graphtools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLayeredPane;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.worldview.WorldViewButton;

public class ButtonHandler {
	
	private final GraphOverlayPane view;
	private final JLayeredPane layeredPane;
	
	private WorldViewButton button;
	private WorldViewPanel controller;

	public ButtonHandler(GraphOverlayPane view,JLayeredPane layeredPane) {
		this.view         =  view;
		this.layeredPane  =  layeredPane;
		
		init();
	}
	private void init() {
		createButton();
		createController();
	}
	
	private void createController() {this.controller = new WorldViewPanel(view,button,layeredPane);}
	private void createButton() {
		this.button = new WorldViewButton();
		button.setCursor(ComponentUtils.HAND_CURSOR);
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Ensure must come before toggle so the toggle has a component to show or hide.
				controller.ensureOverviewComponent();
				controller.toggleOverview();
			}
		});
	}
	
	public JButton getButton() {return button;}
}
