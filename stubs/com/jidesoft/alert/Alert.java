// Stand-in for the vendor's alert popup: a small working replacement on Swing.
package com.jidesoft.alert;

import java.awt.Window;

import javax.swing.SwingUtilities;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

/**
 * A popup that can play an animation as it appears and as it goes away.
 */
public class Alert extends JidePopup {

    private CustomAnimation showAnimation;
    private CustomAnimation hideAnimation;
    private boolean hiding;

    public Alert() {
    }

    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    @Override
    public void showPopup(int x, int y, java.awt.Component owner) {
        super.showPopup(x, y, owner);
        animateShow();
    }

    @Override
    public void showPopup(int location, java.awt.Component owner) {
        super.showPopup(location, owner);
        animateShow();
    }

    private void animateShow() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (showAnimation != null && window != null && window.isVisible()) {
            showAnimation.play(window, null);
        }
    }

    @Override
    public void hidePopup() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (hideAnimation == null || window == null || !window.isVisible() || hiding) {
            super.hidePopup();
            return;
        }
        hiding = true;
        hideAnimation.play(window, () -> {
            hiding = false;
            Alert.super.hidePopup();
        });
    }
}
