package ui.data;

public class BoardPart {
}
