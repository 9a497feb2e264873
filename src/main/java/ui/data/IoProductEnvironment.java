package ui.data;

public class IoProductEnvironment {
}
