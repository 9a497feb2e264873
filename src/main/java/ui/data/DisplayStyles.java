package ui.data;

public class DisplayStyles {
}
