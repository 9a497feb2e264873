/*
 * Tabbed frame container that keeps a link to its docking manager and replaces the library's tab
 * buttons with NoFocusTabButton. Each button hands its icon, visibility, position, preferred size
 * and painting to a CloseButtonHelper built from the same tab button id. The icon and preferred
 * size fall back to the library's values whenever the helper returns null.
 */
package ui.views;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.FrameContainer;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

import ui.utils.swing.button.CloseButtonHelper;

class DockingFrameContainer extends FrameContainer {

    /**
     * Instantiates a new docking frame container.
     *
     * @param dm the dm
     * @param dm2 the docking manager
     */
    DockingFrameContainer(ResourceDockableFrame.ViewDockingManager dm, DockingManager dm2) {

        super(dm2);

        layout = dm;
    }

    /**
     * Returns a NoFocusTabButton in place of the library's plain button, so each button id gets
     * its own helper.
     */
    public JideTabbedPane.NoFocusButton createNoFocusButton(int tabId) {

        return new NoFocusTabButton(tabId);

    }

    /** The layout. */
    final ResourceDockableFrame.ViewDockingManager layout;

    /**
     * The Class NoFocusTabButton.
     */
    class NoFocusTabButton extends JideTabbedPane.NoFocusButton {

        /** The tab icon. */
        private final CloseButtonHelper tabIcon;

        /**
         * Instantiates a new no focus tab button.
         *
         * @param tabId the tab id
         */
        public NoFocusTabButton(final int tabId) {

            // NoFocusButton is an inner class of the tabbed pane, so its constructor needs this
            // container as the qualifying enclosing instance.
            DockingFrameContainer.this.super(tabId);

            tabIcon = new CloseButtonHelper(tabId);
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.AbstractButton#getIcon()
         */
        @Override
        public Icon getIcon() {

            // The helper's icon wins when it has one, and null falls back to the library icon. The
            // result also picks the painting branch in paintComponent.
            return tabIcon.getIcon() == null ? super.getIcon() : tabIcon.getIcon();
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.Component#isVisible()
         */
        @Override
        public boolean isVisible() {

            // Visible only when both the helper and the component report visible.
            return tabIcon.isButtonVisible() && super.isVisible();
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.Component#setBounds(int, int, int, int)
         */
        @Override
        public void setBounds(int x, int y, int w, int h) {

            // Only the position is shifted by the helper; width and height pass through unchanged.
            super.setBounds(tabIcon.adjustX(x), tabIcon.adjustY(y), w, h);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.Component#getPreferredSize()
         */
        @Override
        public Dimension getPreferredSize() {

            // A null size from the helper keeps the library's preferred size.
            return tabIcon.getPreferredSize() == null ? super.getPreferredSize() :
                    tabIcon.getPreferredSize();
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        @Override
        protected void paintComponent(Graphics gc) {

            // Any icon, from the helper or the library, selects icon painting. With no icon the
            // helper draws the plain button from the same state flags.
            if(getIcon() != null) {

                tabIcon.paintIconButton(this, gc, isEnabled(), isMouseOver(), isMousePressed(),
                        DockingFrameContainer.this.isShowCloseButtonOnMouseOver(), getWidth(), getHeight(),
                        DockingFrameContainer.this.getTabPlacement(), false);

            }
            else {

                // A disabled button clears its hover and pressed flags before painting, so it is
                // never drawn highlighted or pressed, and the flags stay cleared afterwards.
                if(!isEnabled()) {

                    setMouseOver(false);
                    setMousePressed(false);

                }

                tabIcon.paintButton(gc, isEnabled(), isMouseOver(), isMousePressed(),
                        DockingFrameContainer.this.isShowCloseButtonOnMouseOver(),
                        getWidth(), getHeight(), DockingFrameContainer.this.getTabPlacement());
            }

        }
    }
}
