package ui.data.vorplex;

public class VorplexLoader {
}
