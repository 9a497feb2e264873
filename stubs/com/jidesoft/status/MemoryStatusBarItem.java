// Stand-in for the vendor's memory status bar item: a small working replacement on Swing.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A status bar item showing the heap in use against the heap available, refreshed every
 * second, with a button that runs the garbage collector.
 */
public class MemoryStatusBarItem extends StatusBarItem {

    /** The panel holding the garbage collector button. */
    protected JPanel _buttonPanel;

    private final JProgressBar bar = new JProgressBar();
    private final JButton gcButton = new JButton();
    private final Timer timer;

    public MemoryStatusBarItem() {
        super("Memory");
        bar.setStringPainted(true);
        gcButton.setFocusable(false);
        gcButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gcButton.setIcon(UIManager.getIcon("FileView.hardDriveIcon"));
        gcButton.setToolTipText("Run garbage collection");
        gcButton.addActionListener(e -> {
            System.gc();
            update();
        });
        _buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        _buttonPanel.add(gcButton);
        add(bar, BorderLayout.CENTER);
        add(_buttonPanel, BorderLayout.EAST);
        timer = new Timer(1000, e -> update());
        timer.start();
        update();
    }

    private void update() {
        Runtime rt = Runtime.getRuntime();
        long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
        long max = rt.maxMemory() >> 20;
        bar.setMaximum((int) max);
        bar.setValue((int) used);
        bar.setString(used + "M of " + max + "M");
    }

    public Icon getGcIcon() {
        return gcButton.getIcon();
    }

    public void setGcIcon(Icon icon) {
        gcButton.setIcon(icon);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        timer.stop();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }
}
