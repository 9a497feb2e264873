/*
 * Supplies a TabCloseButton for each tab of the document pane's tab group. Each button passes its
 * icon, visibility, x position, preferred size and painting to a CloseButtonHelper built with that
 * tab's index. Where the helper returns null, the button falls back to
 * JideTabbedPane.NoFocusButton. The helper's visibility can only hide a button that the superclass
 * would show. Painting also reads the group's mouse-over setting and tab placement.
 */
package ui.utils.swing.tabs;

import com.jidesoft.document.TdiGroup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

import ui.utils.swing.button.CloseButtonHelper;

class TabGroup extends TdiGroup {

	final DocumentTabPane documentTabPane;

	TabGroup(DocumentTabPane pane) {
		documentTabPane = pane;
	}

	@Override
	public JideTabbedPane.NoFocusButton createNoFocusButton(int tabIndex) {
		return new TabCloseButton(tabIndex);
	}


	class TabCloseButton extends JideTabbedPane.NoFocusButton {

		private final CloseButtonHelper buttonPainter;

		public TabCloseButton(int tabIndex) {
			super(tabIndex);
			buttonPainter = new CloseButtonHelper(tabIndex);
		}

		@Override
		public Icon getIcon(){
			// A non-null helper icon replaces the library's default icon.
			return buttonPainter.getIcon() == null ? super.getIcon() : buttonPainter.getIcon();
		}

		@Override
		public boolean isVisible() {
			return buttonPainter.isButtonVisible() ? super.isVisible() : false;
		}

		@Override
		public void setBounds(int x, int y, int w, int h) {
			// Only the x coordinate goes through the helper; y, width and height are passed on
			// unchanged.
			super.setBounds( buttonPainter.adjustX(x), y, w, h);
		}
		
		@Override
		public Dimension getPreferredSize() {
			return buttonPainter.getPreferredSize() == null ? super.getPreferredSize() : buttonPainter.getPreferredSize();
		}

		@Override
		protected void paintComponent(Graphics g) {

			// With an icon present, the helper draws the icon button and the method returns early,
			// so the disabled-state reset below applies only to drawn buttons.
			if( getIcon() != null ){
				
				buttonPainter.paintIconButton(this, g, isEnabled(), isMouseOver(), isMousePressed(), 
						TabGroup.this.isShowCloseButtonOnMouseOver(), getWidth(), getHeight(), 
						TabGroup.this.getTabPlacement(), false);
				
				return;
			}
			
			// Clears the hover and pressed flags on a disabled button, so it is not painted as
			// hovered or pressed.
			if( ! isEnabled() ){
				setMouseOver(false);
				setMousePressed(false);
			}

			buttonPainter.paintButton(g, isEnabled(), isMouseOver(), isMousePressed(), 
					TabGroup.this.isShowCloseButtonOnMouseOver(),
					getWidth(), getHeight(), TabGroup.this.getTabPlacement() );

		}

	}


}
