package ui.data.coregen.editors;

public class MessageFormatter {
}
