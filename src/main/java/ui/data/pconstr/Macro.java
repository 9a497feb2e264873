package ui.data.pconstr;

public class Macro {
}
