package ui.data.device;

public class DelayValueType {
}
