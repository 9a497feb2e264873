package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.dlg.sourcefiles.CreateSourceFileDialog;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.CommandId;

/**
 * File > Add Sources walks to its design sources page, where Create File lists a new file, and
 * Finish adds the listed files by their library, a created file made in the project; an added file
 * is kept in the design sources, which the Sources view lists, and Run Synthesis then finds HDL
 * sources; with Copy sources into project, the project's copy of a file is added. Add Files opens
 * on the HDL Files filter. Import All SRCS puts the project's copy of an added file in its place.
 */
class AddSourcesTest {

    /** An RTL project, as File > New Project makes it, whose synthesis needs HDL sources. */
    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
    }

    @Test
    void createdFileIsMadeAndListed() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.ADD_SOURCES);
        Window wizard = MenuJobs.dialog("Add Sources");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true) != null);
        MenuJobs.press(wizard, "Create File");
        Window create = MenuJobs.dialog("Create Source File");
        MenuJobs.type(create, f -> "PAResourceAtoD.CreateSrcFileDialog_FILE_NAME".equals(f.getName()), "top");
        MenuJobs.press(create, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Create Source File") == null);

        HashMap<String, ArrayList<File>> added = ProgramStart.onEdt(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true).groupFilesByLibrary());
        File top = new File(CreateSourceFileDialog.LOCAL_PROJECT_LABEL, "top.v");
        assertEquals(Collections.singletonMap("", Collections.singletonList(top)), added);

        // Finish makes the file, empty, in the design sources' new sources folder, and the Sources
        // view lists it under Design Sources.
        MenuJobs.press(wizard, "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("top.v"));
        List<String> rows = ProgramStart.onEdt(() -> MenuJobs.sourcesRows());
        assertTrue(rows.indexOf("Design Sources") < rows.indexOf("top.v"), rows.toString());
        File made = new File(ProgramStart.started.getParentFile(), "started.srcs/sources_1/new/top.v");
        assertTrue(made.isFile(), made.getPath());
        assertEquals(0L, made.length());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void addedFileIsListedAndKeptAndSynthesisFindsIt() throws Exception {
        MenuJobs.projectWindow();
        File top = new File(Files.createTempDirectory("hdl").toFile(), "adder.v");
        Files.write(top.toPath(), "module adder(input a, output b);\n  assign b = a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));

        MenuJobs.press(addFiles(top, false), "Finish");

        // The Sources view lists it under Design Sources, and the project file keeps it.
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("adder.v"));
        List<String> rows = ProgramStart.onEdt(() -> MenuJobs.sourcesRows());
        assertTrue(rows.indexOf("Design Sources") < rows.indexOf("adder.v"), rows.toString());
        assertTrue(new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains(top.getPath()));

        // Run Synthesis gets past its check for HDL sources, to its question for a top module.
        MenuJobs.run(CommandId.RUN_SYNTHESIS);
        Window question = MenuJobs.dialog("Run Synthesis");
        String text = ProgramStart.onEdt(() -> {
            StringBuilder shown = new StringBuilder();
            for (JTextComponent c : ProgramStart.find(question, JTextComponent.class)) {
                shown.append(c.getText());
            }
            return shown.toString();
        });
        MenuJobs.close("Run Synthesis");
        assertFalse(text.contains("no HDL sources"), text);
        assertTrue(text.contains("no top module"), text);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void copiedFileIsTheProjectsCopy() throws Exception {
        MenuJobs.projectWindow();
        File source = new File(Files.createTempDirectory("hdl").toFile(), "inverter.v");
        Files.write(source.toPath(), "module inverter(input a, output b);\n  assign b = ~a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));

        MenuJobs.press(addFiles(source, true), "Finish");

        // Nothing in the project is overwritten, so no conflict is asked about: the copy is made in
        // the design sources' imports folder, listed in the Sources view and kept in the project file.
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("inverter.v"));
        File copy = new File(ProgramStart.started.getParentFile(), "started.srcs/sources_1/imports/inverter.v");
        assertEquals(Files.readAllLines(source.toPath()), Files.readAllLines(copy.toPath()));
        String project = new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8);
        assertTrue(project.contains(copy.getCanonicalPath()) && !project.contains(source.getPath()), project);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void importAllSrcsCopiesAnOutsideSourceIntoTheProject() throws Exception {
        MenuJobs.projectWindow();
        File source = new File(Files.createTempDirectory("hdl").toFile(), "buffer.v");
        Files.write(source.toPath(), "module buffer(input a, output b);\n  assign b = a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(addFiles(source, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("buffer.v"));

        // File > Import All SRCS copies it into the imports folder, and the set holds the copy only.
        MenuJobs.run(CommandId.IMPORT_ALL_SRCS);
        File copy = new File(ProgramStart.started.getParentFile(), "started.srcs/sources_1/imports/buffer.v");
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains(copy.getCanonicalPath()));
        assertFalse(new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains(source.getPath()));
        assertEquals(Files.readAllLines(source.toPath()), Files.readAllLines(copy.toPath()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * File > Add Sources, its design sources page, Add Files choosing the file, and Copy sources
     * into project checked or not (the wizard keeps the last choice): the wizard, open.
     */
    static Window addFiles(File file, boolean copy) throws Exception {
        MenuJobs.run(CommandId.ADD_SOURCES);
        Window wizard = MenuJobs.dialog("Add Sources");
        MenuJobs.press(wizard, "Add or Create Design Sources");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true) != null);
        MenuJobs.press(wizard, "Add Files");
        Window chooser = MenuJobs.dialog("Add Source Files");
        // The chooser opens on the HDL Files filter.
        String filter = ProgramStart.onEdt(() -> MenuJobs.find(chooser, JFileChooser.class, c -> true).getFileFilter().getDescription());
        assertTrue(filter.startsWith("HDL Files"), filter);
        choose(chooser, file);
        ProgramStart.onEdt(() -> {
            JCheckBox box = MenuJobs.find(wizard, JCheckBox.class, b -> "Copy sources into project".equals(b.getText()));
            if (box.isSelected() != copy) {
                box.doClick();
            }
            return null;
        });
        return wizard;
    }

    /**
     * Goes to the file's folder in the chooser, and once its list shows the file, as the user
     * waits to see it, picks the file.
     */
    static void choose(Window chooser, File file) throws Exception {
        JFileChooser files = ProgramStart.onEdt(() -> MenuJobs.find(chooser, JFileChooser.class, c -> true));
        ProgramStart.onEdt(() -> {
            files.setCurrentDirectory(file.getParentFile());
            return null;
        });
        ProgramStart.waitFor(() -> {
            JList<?> list = MenuJobs.find(chooser, JList.class, l -> true);
            for (int i = 0; list != null && i < list.getModel().getSize(); i++) {
                if (file.equals(list.getModel().getElementAt(i))) {
                    return true;
                }
            }
            return false;
        });
        ProgramStart.onEdt(() -> {
            files.setSelectedFiles(new File[] { file });
            files.approveSelection();
            return null;
        });
    }
}
