package ui.frmwork.cmd;

public class Icons {
}
