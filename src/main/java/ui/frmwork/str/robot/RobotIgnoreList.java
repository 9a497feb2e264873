package ui.frmwork.str.robot;

public class RobotIgnoreList {
}
