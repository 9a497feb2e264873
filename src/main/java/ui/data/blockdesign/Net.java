package ui.data.blockdesign;

public class Net {
}
