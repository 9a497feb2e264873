package ui.data;

public class Selection {
}
