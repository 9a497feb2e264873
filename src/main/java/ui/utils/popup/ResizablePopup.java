/*
 * Extends the JIDE popup with a fixed preferred width or height, an auto-hide switch that can keep
 * it open, and its own mouse handling for gripper dragging. Presses go through handleMousePressed,
 * which delegates to doMousePressed to hide on outside clicks, raise the popup and start a drag
 * when the gripper is hit. Two static helpers find the component under a point while passing over
 * labels, and turn a point into screen coordinates by summing ancestor offsets. The UI is a
 * PopupUI2 that gets its title bar from getTitleComponent, which creates it lazily through the
 * overridable createTitleComponent.
 */
package ui.utils.popup;

import com.jidesoft.plaf.PopupUI;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.utils.SystemInfo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ResizablePopup extends JidePopup
{
    public ResizablePopup()
    {
        super();
        updateUI();
    }

    @Override
    public void updateUI()
    {
        // The UI gets its title bar from getTitleComponent, so the lazy creation there can also
        // run during UI setup.
        PopupUI popupUI = new PopupUI2(this)
        {
            @Override
            protected TitleBar getTitleComponent()
            {
                return ResizablePopup.this.getTitleComponent();
            }
        };
        setUI(popupUI);
        TitleBar titleBar = getTitleComponent();
        if (titleBar != null)
        {
            titleBar.invalidate();
        }
        this.invalidate();
    }

    /**
     * Set the background color of the popup.
     * @param backgroundColor the background color.
     */
    public void setBackgroundColor(final Color backgroundColor)
    {
        PopupUI popupUI = getUI();
        // The color can only be set when the current UI is a PopupUI2; otherwise the call does
        // nothing.
        if (popupUI != null && popupUI instanceof PopupUI2)
        {
            ((PopupUI2)popupUI).setBackgroundColor(backgroundColor);
        }
    }
    
    public void setPreferredWidth(final int width)
    {
        // Setting either dimension turns auto-pack off so packPopup takes the fixed-size branch;
        // setAutoPack(true) switches back.
        this.m_preferredWidth = width;
        m_isAutoPack = false;
    }

    public void setPreferredHeight(final int height)
    {
        this.m_preferredHeight = height;
        m_isAutoPack = false;
    }

    public void setAutoPack(final boolean autoPack)
    {
        this.m_isAutoPack = autoPack;
    }

    public void setTitleComponent(final TitleBar titleComponent)
    {
        this.m_titleComponent = titleComponent;
        updateUI();
    }

    public TitleBar getTitleComponent()
    {
        if (m_titleComponent == null)
        {
            // Created on first request and then kept; the base version returns null, so without an
            // override or setTitleComponent the popup has no title bar.
            m_titleComponent = createTitleComponent();
        }
        return m_titleComponent;
    }

    protected TitleBar createTitleComponent()
    {
        return null;
    }

    @Override
    public void packPopup()
    {
        // With auto-pack off and neither preferred dimension above zero, nothing is packed.
        if (m_isAutoPack)
        {
            super.packPopup();
        }
        else if (m_preferredWidth > 0 || m_preferredHeight > 0)
        {
            // Clearing the preferred size first lets getPreferredSize report the natural size;
            // with width 300, height 0 and a natural size of 200x150 the popup is packed at
            // 300x150.
            setPreferredSize(null);
            Dimension packedSize = getPreferredSize();
            int width = m_preferredWidth > 0 ? m_preferredWidth : packedSize.width;
            int height = m_preferredHeight > 0 ? m_preferredHeight : packedSize.height;
            setPreferredSize(new Dimension(width, height));
            super.packPopup();
        }
    }

    /**
     * Set the autoHide property of this popup. If this property is false, the popup is neither hidden
     * when its ancestor is hidden nor when clicking outside of it.
     * <p>The default value is true.
     * @param autoHide the autoHide property on this popup.
     */
    public void setAutoHide(final boolean autoHide)
    {
        this.m_isAutoHide = autoHide;
    }

    /**
     * Checks if the popup will be auto hidden.
     * <p>The default value is true.
     * @return the autoHide property on this popup.
     */
    public boolean isAutoHide()
    {
        return m_isAutoHide;
    }

    @Override
    protected void ancestorHidden()
    {
        if(m_isAutoHide)
        {
            // With auto-hide off the popup stays open when its ancestor is hidden, and since
            // doMousePressed calls this on outside presses it stays open then too.
            super.ancestorHidden();
        }
    }

    @Override
    protected void handleMousePressed(final MouseEvent e)
    {
        Component lightWeightComponent = e.getComponent();
        if (lightWeightComponent == null)
        {
            return;
        }

        final Component component = getDeepestComponentAt(lightWeightComponent, e.getX(), e.getY());
        // Same guard as the base class: a press on the popup that hits an excluded component which
        // is also the event source is ignored entirely.
        if ((isClickOnPopup(e) && (isExcludedComponent(component) && component.equals(e.getComponent()))) == false)
        {
            doMousePressed(e);

            if (isClickOnPopup(e) == false)
            {
                // clicks on excluded components keep the popup open
                if (isExcludedComponent(component))
                {
                    return;
                }

                // Hiding on an outside press needs both the transient flag and auto-hide.
                if (isTransient() && m_isAutoHide)
                {
                    hidePopupImmediately(false);
                }
            }
        }
    }

    @Override
    public void hidePopupImmediately(boolean disposePopup)
    {
        super.hidePopupImmediately(disposePopup);
    }

    private void doMousePressed(final MouseEvent e)
    {
        Component lightWeightComponent = e.getComponent();
        if (lightWeightComponent == null)
        {
            return;
        }

        final Component component = getDeepestComponentAt(lightWeightComponent, e.getX(), e.getY());
        if (isClickOnPopup(e) == false)
        {
            // clicks on excluded components keep the popup open
            if (isExcludedComponent(component))
            {
                return;
            }

            ancestorHidden();
        }
        else if (isPopupVisible()) // mouse is inside the popup
        {
            Point evtXYOwn = SwingUtilities.convertPoint(lightWeightComponent, e.getPoint(), this);

            Rectangle bounds = null;
            if (getPopupType() == 0) // light-weight popup
            {
                bounds = _panel.getBounds();

                Container parent = _panel.getParent();
                // Moving the panel to z-order 0 makes it paint above its siblings; the repaint
                // shows the new order.
                if (SystemInfo.isJdk15Above() && isClickOnPopup(e) && parent.getComponentZOrder(_panel) != 0)
                {
                    parent.setComponentZOrder(_panel, 0);
                    parent.repaint();
                }
            }
            else if (getPopupType() == 2) // heavy-weight popup
            {
                // Only presses whose deepest component sits in the popup's own window use its
                // bounds; that window is raised only when it does not hold focus.
                if (SwingUtilities.getWindowAncestor(component) == _window)
                {
                    bounds = _window.getBounds();
                    if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() != _window)
                    {
                        _window.toFront();
                    }
                }
            }

            if (bounds != null)
            {
                // relative position of the click inside the popup
                double xPerc = (double)evtXYOwn.x / (double)bounds.width;
                double yPerc = (double)evtXYOwn.y / (double)bounds.height;
                
                Point loc = new Point(e.getX(), e.getY());
                // The press point is turned into screen coordinates with the heavy-weight rule, so
                // the summing stops at the first Window.
                convertPointToScreen(loc, lightWeightComponent, true);
                
                final Component gripper = getUI().getGripper();
                if(gripper instanceof Container)
                {
                    // Dragging starts only when the press hits the gripper or a component inside
                    // it, and the event is consumed so nothing else handles it.
                    if(gripper == component || ((Container)gripper).isAncestorOf(component))
                    {     
                        beginDragging(this, loc.x, loc.y, xPerc, yPerc);
                        e.consume();
                    }
                }
            }
        }
    }


    /**
     * Walks down the hierarchy with coordinates made relative to each child and returns null when
     * the point is outside the component. The first visible child in getComponents order that
     * yields a non-label hit wins; JLabels are passed over, and when no child qualifies the
     * container itself is returned.
     */
    private static Component getDeepestComponentAt(final Component component, final int x, final int y)
    {
        if (!component.contains(x, y))
        {
            return null;
        }
        if (component instanceof Container)
        {
            for (Component c : ((Container)component).getComponents())
            {
                if(c != null && c.isVisible())
                {
                    Point location = c.getLocation();

                    Component deepest;
                    if (c instanceof Container)
                    {
                        deepest = getDeepestComponentAt(c, x - location.x, y - location.y);
                    }
                    else
                    {
                        deepest = c.getComponentAt(x - location.x, y - location.y);
                    }

                    if (deepest != null && deepest.isVisible() && !(deepest instanceof JLabel))
                    {
                        return deepest;
                    }
                }
            }
        }
        return component;
    }

    /**
     * Adds the offset of each component from the start up through its parents. Applets, and
     * Windows in heavy-weight mode or JFrames otherwise, add their screen location and end the
     * walk; if that location cannot be read because the component is not showing, its plain x and
     * y are used.
     */
    private static void convertPointToScreen(final Point p, final Component lightWeightComponent, final boolean isHeavyWeight)
    {
        Component c = lightWeightComponent;
        do
        {
            int x, y;
            if (c instanceof JComponent)
            {
                x = c.getX();
                y = c.getY();
            }
            else if (c instanceof Applet || isHeavyWeight == true && c instanceof Window || isHeavyWeight == false && c instanceof JFrame)
            {
                try
                {
                    Point pp = c.getLocationOnScreen();
                    x = pp.x;
                    y = pp.y;
                }
                catch (IllegalComponentStateException e)
                {
                    x = c.getX();
                    y = c.getY();
                }
            }
            else
            {
                x = c.getX();
                y = c.getY();
            }

            p.x += x;
            p.y += y;

            if (isHeavyWeight == true && c instanceof Window || isHeavyWeight == false && c instanceof JFrame)
            {
                break;
            }
            if (c instanceof Applet)
            {
                break;
            }
        }
        while ((c = c.getParent()) != null);
    }

    private int m_preferredWidth;
    private int m_preferredHeight;
    private boolean m_isAutoPack = true;
    private boolean m_isAutoHide = true;
    private TitleBar m_titleComponent;
}
