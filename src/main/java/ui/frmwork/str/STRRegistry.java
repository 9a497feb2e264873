package ui.frmwork.str;

public class STRRegistry {
}
