/*
 * Stand-in for the vendor's file chooser panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A popup panel that holds a file chooser; choosing a file makes its path the selected object.
 */
public class FileChooserPanel extends PopupPanel {
    private final String currentDirectoryPath;
    private JFileChooser fileChooser;

    public FileChooserPanel() {
        this("");
    }

    public FileChooserPanel(String currentDirectoryPath) {
        super(new BorderLayout());
        this.currentDirectoryPath = currentDirectoryPath;
    }

    /** The chooser is made on first use, once a subclass's fields are set. */
    protected JFileChooser createFileChooser() {
        return createFileChooser(currentDirectoryPath);
    }

    protected JFileChooser createFileChooser(String currentDirectoryPath) {
        return currentDirectoryPath == null || currentDirectoryPath.isEmpty() ? new JFileChooser() : new JFileChooser(currentDirectoryPath);
    }

    public JFileChooser getFileChooser() {
        if (fileChooser == null) {
            JFileChooser chooser = createFileChooser();
            fileChooser = chooser;
            // The chooser may be one the program shares: only the panel holding it takes its choice.
            chooser.addActionListener(e -> {
                if (chooser.getParent() != this) {
                    return;
                }
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    File file = chooser.getSelectedFile();
                    setSelectedObject(file == null ? null : file.getAbsolutePath());
                } else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
                    firePropertyChange("cancelled", false, true);
                }
            });
            add(chooser, BorderLayout.CENTER);
            setDefaultFocusComponent(chooser);
        }
        return fileChooser;
    }

    @Override
    public void addNotify() {
        getFileChooser();
        super.addNotify();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        getFileChooser().setDialogTitle(title);
    }

    @Override
    public void setSelectedObject(Object value) {
        super.setSelectedObject(value);
        if (value != null && !value.toString().isEmpty()) {
            File file = new File(value.toString());
            if (file.getParentFile() != null) {
                getFileChooser().setCurrentDirectory(file.getParentFile());
            }
            getFileChooser().setSelectedFile(file);
        }
    }
}
