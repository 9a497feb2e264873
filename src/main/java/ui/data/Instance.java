package ui.data;

public class Instance {
}
