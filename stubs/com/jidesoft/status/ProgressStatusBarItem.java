// Stand-in for the vendor's progress status bar item: a small working replacement on Swing.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A status bar item with a progress bar, a status text and a cancel button that calls the
 * item's cancel callback.
 */
public class ProgressStatusBarItem extends StatusBarItem {

    /** Called when the user presses the cancel button. */
    public interface CancelCallback {
        void cancelPerformed();
    }

    private final JProgressBar progressBar = new JProgressBar();
    private final JLabel progressLabel = new JLabel();
    private final JButton cancelButton = new JButton("Cancel");
    private CancelCallback cancelCallback;

    public ProgressStatusBarItem() {
        this("Progress");
    }

    public ProgressStatusBarItem(String name) {
        super(name);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(cancelButton);
        cancelButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cancelButton.setVisible(false);
        cancelButton.addActionListener(e -> {
            if (cancelCallback != null) {
                cancelCallback.cancelPerformed();
            }
        });
        progressBar.setStringPainted(false);
        add(progressLabel, BorderLayout.WEST);
        add(progressBar, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JLabel getProgressLabel() {
        return progressLabel;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /** Sets the callback of the cancel button, which shows only while there is one. */
    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        cancelButton.setVisible(cancelCallback != null);
    }

    public CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    /** Shows {@code progress} percent done. */
    public void setProgress(int progress) {
        progressBar.setIndeterminate(false);
        progressBar.setValue(progress);
    }

    /** Shows the progress bar and its status text. */
    public void showProgress() {
        progressBar.setVisible(true);
        progressLabel.setVisible(true);
        setVisible(true);
        revalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setStatus(String status) {
        progressLabel.setText(status);
    }
}
