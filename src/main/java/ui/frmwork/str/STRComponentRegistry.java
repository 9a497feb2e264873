package ui.frmwork.str;

public class STRComponentRegistry {
}
