package ui.data;

public class AppContext2 {
}
