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
    private final JFileChooser fileChooser;

    public FileChooserPanel() {
        this("");
    }

    public FileChooserPanel(String currentDirectoryPath) {
        super(new BorderLayout());
        fileChooser = createFileChooser(currentDirectoryPath);
        fileChooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                File file = fileChooser.getSelectedFile();
                setSelectedObject(file == null ? null : file.getAbsolutePath());
            } else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
                firePropertyChange("cancelled", false, true);
            }
        });
        add(fileChooser, BorderLayout.CENTER);
        setDefaultFocusComponent(fileChooser);
    }

    protected JFileChooser createFileChooser(String currentDirectoryPath) {
        return currentDirectoryPath == null || currentDirectoryPath.isEmpty() ? new JFileChooser() : new JFileChooser(currentDirectoryPath);
    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        fileChooser.setDialogTitle(title);
    }

    @Override
    public void setSelectedObject(Object value) {
        super.setSelectedObject(value);
        if (value != null && !value.toString().isEmpty()) {
            File file = new File(value.toString());
            if (file.getParentFile() != null) {
                fileChooser.setCurrentDirectory(file.getParentFile());
            }
            fileChooser.setSelectedFile(file);
        }
    }
}
