package ui.frmwork.str;

public class RobotKeyHandler {
}
