package ui.data.device;

public class PipJunction {
}
