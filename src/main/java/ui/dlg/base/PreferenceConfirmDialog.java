package ui.dlg.base;

import java.awt.Component;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

/**
 * An extension of {@link MessageOptionDialog} that allows saving user's preference to not show itself again.
 */
public class PreferenceConfirmDialog extends MessageOptionDialog
{
    /**
     * A boolean setting where true, the default, means the dialog is shown.
     */
    private String preferenceKey;
    /**
     * Whether cancelling or closing the dialog also stores the "don't show again" choice.
     */
    private boolean saveOnClose;

    /**
     * Creates an instance of this class with the default flags that saves the "dontShowAgain" preference when the
     * dialog is closed.
     * 
     * @param owner
     *            The owner component.
     * @param messageType
     *            The message type that represents the dialog title icon image.
     * @param title
     *            The dialog title text.
     * @param preferenceKey
     *            The "dontShowAgain" preference key.
     * @param message
     *            The message text.
     */
    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            boolean saveOnClose, Resource2 imgRes)
    {
        // Uses the default flags and shows the checkbox.
        this(owner, messageType, title, preferenceKey, message, StringUtils2.defaultFlags(), saveOnClose, true, imgRes);
    }

    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            boolean saveOnClose, boolean showCheckBox, Resource2 imgRes)
    {
        this(owner, messageType, title, preferenceKey, message, StringUtils2.defaultFlags(), saveOnClose, showCheckBox, imgRes);
    }

    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            boolean saveOnClose, BaseDialog.OptionType options, Resource2 imgRes)
    {
        this(owner, messageType, title, preferenceKey, message, StringUtils2.defaultFlags(), saveOnClose, true, options, imgRes);
    }

    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            boolean saveOnClose, boolean showCheckBox, BaseDialog.OptionType options, Resource2 imgRes)
    {
        this(owner, messageType, title, preferenceKey, message, StringUtils2.defaultFlags(), saveOnClose, showCheckBox, options,
                imgRes);
    }

    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            int flags, boolean saveOnClose, boolean showCheckBox, Resource2 imgRes)
    {
        // Uses the default option set.
        this(owner, messageType, title, preferenceKey, message, flags, saveOnClose, showCheckBox,
                BaseDialog.OptionType.DEFAULT_OPTION, imgRes);
    }

    public PreferenceConfirmDialog(Component owner, int messageType, String title, String preferenceKey, String message,
            int flags, boolean saveOnClose, boolean showCheckBox, BaseDialog.OptionType options, Resource2 imgRes)
    {
        super(owner, messageType, title, message, flags, showCheckBox, options, imgRes);
        this.preferenceKey = preferenceKey;
        this.saveOnClose = saveOnClose;
    }

    protected void disableDialogPreference()
    {
        // Written only when the checkbox is visible and ticked. Only false is ever written, so
        // unticking never turns the dialog back on.
        if (dontShowAgain.isVisible() && dontShowAgain.isSelected())
            ColorScheme.getInstance().setBooleanSetting(preferenceKey, false);
    }

    @Override
    public void submit()
    {
        // The preference is stored before the base class handles the answer.
        disableDialogPreference();
        super.submit();
    }

    @Override
    protected void onYes()
    {
        disableDialogPreference();
        super.onYes();
    }

    @Override
    protected void onNo()
    {
        disableDialogPreference();
        super.onNo();
    }

    @Override
    public void cancel()
    {
        // Cancelling stores the choice only when saveOnClose is set.
        if (saveOnClose)
            disableDialogPreference();

        super.cancel();
    }

    @Override
    public void hideDontShowAgain()
    {
        dontShowAgain.setVisible(false);
    }

    @Override
    public void setDontShowAgainText(final String text)
    {
        dontShowAgain.setText(text);
    }
    
    public void removeFromParent() {
    	// No-op when there is no dismiss button.
    	if(getDismissButton()==null)
    		return;
    	getDismissButton().getParent().remove(getDismissButton());
    }

    protected String getPreferenceKey()
    {
        return preferenceKey;
    }

    /**
     * Overridden to avoid popping up the dialog if its preference is set not to do so.
     * 
     * @see ui.dlg.base.BaseDialog#showCentered()
     */
    @Override
    public void showCentered()
    {
        // Display the dialog only when interactive and its preference allows it
        if (!AppEnvironment.isInteractive() && ColorScheme.getInstance().getBooleanSetting(preferenceKey, true))
            super.showCentered();
        else
            setFinished(true);
    }

    /** Shows the dialog (unless its preference suppresses it); the same as showCentered(). */
    public void showDialog()
    {
        showCentered();
    }

    /** Same as {@link #showDialog()}. */
    public void display()
    {
        showCentered();
    }

    /** Sizes the dialog to its content before it is shown; the Cancel button shows as asked. */
    public void initDialog()
    {
        if (cancelButton != null)
            cancelButton.setVisible(showCancelButton());
        pack();
    }

    /**
     * Whether the dialog offers its Cancel button; true unless a dialog that only informs says
     * otherwise.
     */
    public boolean showCancelButton()
    {
        return true;
    }

    /** Whether showing waits until the dialog is closed. */
    public void setWaitForClose(boolean wait)
    {
        setModal(wait);
    }

    /** Whether the user turned this prompt off ("don't show again"). */
    public boolean isPromptSuppressed()
    {
        return !ColorScheme.getInstance().getBooleanSetting(preferenceKey, true);
    }

    /** Whether the dialog was answered with Yes or OK (or suppressed, which counts as yes). */
    public boolean isConfirmed()
    {
        return isFinished() && !isCancelled();
    }

    public boolean isYesSelected()
    {
        return isFinished() && !isCancelled();
    }

    public boolean isOkSelected()
    {
        return isFinished();
    }

    /**
     * Hides the dismiss button, if any, and shows the dialog.
     */
    public void hideAndSubmit()
    {
        // Hiding the dismiss button does not bypass showCentered's checks.
        if (getDismissButton() != null)
            getDismissButton().setVisible(false);

        showCentered();
    }

    /**
     * 
     * @see ui.dlg.base.BaseDialog#hasBackgroundTask()
     */
    @Override
    public boolean hasBackgroundTask()
    {
        // Only with the lab flag set and in the debug-wizard setup busy state does the answer come
        // from isBqActive. Otherwise the base rule applies.
        if (AppEnvironment.isLabFlag() && AppEnvironment.getBusyState().equals(AppEnvironment.BusyState.SET_UP_DEBUG_WIZARD))
            return AppEnvironment.isBqActive();
        else
            return super.hasBackgroundTask();
    }
}
