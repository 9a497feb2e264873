package ui.frmwork.cmd;

public class FindFilesTask {
}
