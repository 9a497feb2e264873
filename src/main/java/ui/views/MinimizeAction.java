package ui.views;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/** Minimizes (iconifies) the floating window of a frame. */
class MinimizeAction extends ResourceDockableFrame.SyncedAction {

    /** The owner. */
    final ResourceDockableFrame owner;

    /** The icon. */
    final Icon icon;

    /**
     * Instantiates a new minimize action.
     *
     * @param owner the owner
     * @param icon the icon
     */
    MinimizeAction(ResourceDockableFrame owner, Icon icon) {

        owner.super();

        // set before the first refresh(), which reads them
        this.owner = owner;
        this.icon = icon;
        refresh();
    }

    /**
     * Action performed.
     *
     * @param e the e
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // A docked frame only gets the refresh below.
        if(owner.isFloated()) {

            Frame w = owner.getFloatingWindow();

            if(w != null) {

                // Get state
                int state = w.getExtendedState();

                // De/iconify
                if ((state & Frame.ICONIFIED) == Frame.ICONIFIED) {
                    // Only the iconified bit is cleared, so a window iconified while
                    // MAXIMIZED_BOTH comes back maximized.
                    w.setExtendedState(state & ~Frame.ICONIFIED);
                }
                else {

                    // Other state bits are kept when iconifying.
                    w.setExtendedState(state | Frame.ICONIFIED);

                }
            }
        }

        // Refresh all actions
        super.actionPerformed(e);
    }

    /**
     * Refresh.
     */
    @Override
    void refresh() {

        putValue(Action.SMALL_ICON, icon);
        putValue(Action.LONG_DESCRIPTION, owner.getMinimizeText());
        putValue(Action.SHORT_DESCRIPTION, owner.getMinimizeText());
        putValue(Action.NAME, "Minimize");

        // While floated this action sits among the additional buttons and autohide is disabled.
        // Once docked it is removed and autohide is enabled again, but only when a removal
        // actually happens.
        if(owner.isFloated()) {

            // Install
            if(!isInAdditionalButtons()) {

                owner.addAdditionalButtonActions(this);
            }

            // Disable other one
            owner.getAutohideAction().setEnabled(false);
        }
        else {

            // Remove from additional buttons
            if(isInAdditionalButtons()) {

                owner.removeAdditionalButtonActions(this);

                // Re-enable other one
                owner.getAutohideAction().setEnabled(true);
            }
        }
    }

    /**
     * Checks if is in additional buttons.
     *
     * @return true, if is in additional buttons
     */
    private boolean isInAdditionalButtons() {

        // Check list
        for(Action c : (List<Action>) (List) owner.getAdditionalButtonActions()) {

            // Neither AbstractAction nor this class overrides equals, so this is an identity
            // check.
            if(equals(c)) {

                return true;
            }
        }

        return false;
    }
}
