/*
 * Builds a movable, resizable alert popup with a themed title bar whose close button hides it at
 * once, plus show and hide animations. Its UI is a PopupUI2 that reads the title bar back from
 * this alert, so each setTitleComponent rebuilds the UI through updateUI. Mouse presses outside
 * the alert hide it unless they land on an excluded component; the close button is excluded during
 * init.
 */
package ui.utils.popup;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

public class PopupAlert extends Alert
{
    public PopupAlert()
    {
        super();
        init();
        updateUI();
    }

    public PopupAlert(final Component theContent)
    {
        super();
        this.content = theContent;
        init();
        updateUI();
    }

    @Override
    public void updateUI()
    {
        // The anonymous UI asks this alert for its title bar, so a new title needs a new UI, which
        // is why setTitleComponent calls this method.
        setUI(new PopupUI2(this)
        {
            @Override
            protected TitleBar getTitleComponent()
            {
                return PopupAlert.this.getTitleComponent();
            }
        });
        invalidate();
    }

    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        // The no-argument constructor leaves content null, so nothing is added here and setContent
        // can supply it later.
        if (content != null)
        {
            getContentPane().add(content);
        }

        setResizable(true);
        setMovable(true);
        setTimeout(4000);
        setTransient(false);
        setAttachable(false);

        // Title bar with the logo, an empty title and a close action that hides the popup without
        // waiting for the timeout.
        final TitleBar titleComponent = new TitleBar(Icons.LOGO_WITH_TEXT, "", new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                hidePopupImmediately();
            }
        });

        titleComponent.setTitlePainter(ThemeColors.createTitlePainter());
        setTitleComponent(titleComponent);
        setPopupBorder(ComponentUtils.createLineBorderColor(ThemeColors.POPUP_BORDER));

        // Excluding the close button lets handleMousePressed skip presses that land directly on
        // it.
        if (titleComponent.getCloseButton() != null)
        {
            addExcludedComponent(titleComponent.getCloseButton());
        }

        // animation types: 0 = show, 1 = hide
        setShowAnimation(new ShowHideAnimation(0));
        setHideAnimation(new ShowHideAnimation(1));
    }

    @Override
    protected void handleMousePressed(final MouseEvent e)
    {
        Component lightWeightComponent = e.getComponent();
        if (lightWeightComponent == null)
        {
            return;
        }
        
        final Component component = SwingUtilities.getDeepestComponentAt(lightWeightComponent, e.getX(), e.getY());
        // A press is ignored only when it is on the popup and hits an excluded component that is
        // itself the event source; every other press goes to the base handler first.
        if ((isClickOnPopup(e) && (isExcludedComponent(component) && component.equals(e.getComponent()))) == false)
        {
            super.handleMousePressed(e);

            if (isClickOnPopup(e) == false)
            {
                // clicks on excluded components keep the popup open
                if (isExcludedComponent(component))
                {
                    return;
                }
                // A press outside the popup on a non-excluded component hides it without disposing
                // it.
                hidePopupImmediately(false);
            }
        }
    }

    public void setContent(final JComponent theContent)
    {
        this.content = theContent;
        getContentPane().add(content);
    }

    public void setTitleComponent(final TitleBar titleComponent)
    {
        this.m_titleComponent = titleComponent;
        updateUI();
    }

    public TitleBar getTitleComponent()
    {
        return m_titleComponent;
    }

    public void showPopup()
    {
        super.showPopup(SwingConstants.SOUTH_EAST);
    }
    
    private static class ShowHideAnimation extends CustomAnimation
    {
        ShowHideAnimation(final int theType)
        {
            super.setType(theType);
            if (theType == 0)
            {
                // Only the show animation waits 100 before starting; the hide animation starts at
                // once.
                super.setInitDelay(100);
            }
            super.setEffect(201);
            super.setSpeed(50);
            super.setSmoothness(20);
            super.setFunctionFade(CustomAnimation.FUNC_POW_HALF);
        }
    }

    private Component content;
    private TitleBar m_titleComponent;
}
