package ui.c.j.g.base;

import com.xilinx.frank.frameworks.BuildStep.IniFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ui.utils.swing.components.TextPanel;

/**
 * Read-only view of one configuration (.ini) file named on a build step's command line. A file
 * that cannot be read shows the reason instead of its text.
 */
public class IniFileViewPanel extends TextPanel {

    public IniFileViewPanel(IniFile iniFile) {
        super(new BorderLayout());
        JTextArea area = new JTextArea(readText(iniFile));
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
        area.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(area);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        add(scrollPane, BorderLayout.CENTER);
    }

    private static String readText(IniFile iniFile) {
        if (iniFile == null || iniFile.m_file == null) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(iniFile.m_file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "Unable to read " + iniFile.m_file + ": " + e.getMessage();
        }
    }
}
