/*
 * Builds the main window: the formula input on the left with method and solve buttons below, the
 * graph area and measurement parameters on the right, and buttons to compare, stop or start
 * measurements. Every button shares one ActionListener that finds the pressed button's index in
 * jButtons and switches on it. Solving runs the selected algorithm on the input panel's term and
 * weights and shows the result in a dialog; measuring hands a new Measure1 to the graphs panel.
 * Closing the window exits the program through windowClosing.
 */
package pritevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import info.clearthought.layout.TableLayout;

/**
 * Hlavni trida aplikace
 */
class Main extends JFrame implements WindowListener, ActionListener {

    private InputPanel inputPanel = new InputPanel();
    private GraphsPanel graphsPanel = new GraphsPanel();
    private ParametersOfMeasurePanel parametersOfMeasurePanel = new ParametersOfMeasurePanel();
    /**
     * Index of the selected algorithm in AlgorithmFactory, changed only by the method button.
     */
    private int methodId = 0;
    private JButton[] jButtons = {
        new JButton("Vyřeš"),
        new JButton("Metoda: " + AlgorithmFactory.getName(0)),
        new JButton("Proveď měření"),
        new JButton("Zastav měření"),
        new JButton("Porovnání algoritmů")};
    /**
     * Positions of the buttons in jButtons; actionPerformed relies on these indexes matching the
     * array order.
     */
    private final int BUTTON_VYRES = 0;
    private final int BUTTON_METODA = 1;
    private final int BUTTON_MERENI = 2;
    private final int BUTTON_STOP = 3;
    private final int BUTTON_POROVNANI = 4;

    /**
     * Vytvari okno aplikace
     */
    public Main() {
        super("Problém vážené splnitelnosti booleovské formule");
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Three columns (300 px left, 2 px divider, the rest) and five rows; the 2 px tracks hold
        // GrayCanvas separators.
        JPanel jPanel = new JPanel(new TableLayout(new double[][]{
                    {300, 2, TableLayout.FILL},
                    {TableLayout.FILL, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED}}));

        // The input panel spans rows 0 to 2 of the left column, down to the horizontal divider.
        jPanel.add(new BorderPanel(inputPanel), "0,0,0,2");

        for (JButton jButton : jButtons) {
            jButton.addActionListener(this);
        }

        JPanel leftButtons = new JPanel(new TableLayout(new double[][]{
                    {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED},
                    {TableLayout.FILL}}));

        leftButtons.add(jButtons[BUTTON_METODA], "0,0,L,F");
        leftButtons.add(jButtons[BUTTON_VYRES], "2,0,R,F");

        jPanel.add(new BorderPanel(leftButtons), "0,4,F,F");
        jPanel.add(new BorderPanel(graphsPanel), "2,0,F,F");

        jPanel.add(new BorderPanel(parametersOfMeasurePanel), "2,2,F,F");

        JPanel measureButtons = new JPanel(new TableLayout(new double[][]{
                    {TableLayout.FILL, TableLayout.PREFERRED, 5, TableLayout.PREFERRED},
                    {TableLayout.PREFERRED}}));

        measureButtons.add(jButtons[BUTTON_POROVNANI], "0,0,L,F");
        measureButtons.add(jButtons[BUTTON_STOP], "1,0,F,F");
        measureButtons.add(jButtons[BUTTON_MERENI], "3,0,F,F");

        jPanel.add(new BorderPanel(measureButtons), "2,4,F,F");

        jPanel.add(new GrayCanvas(), "1,0,1,2");
        jPanel.add(new GrayCanvas(), "2,1,F,F");
        jPanel.add(new GrayCanvas(), "0,3,2,3");

        getContentPane().add(jPanel);
        addWindowListener(this);
        pack();

        // After pack the window is widened or heightened to a 4:3 shape. A packed 800x500 window
        // gives 2400 > 2000 and becomes 800x600; a 600x600 one takes the else branch and becomes
        // 800x600.
        int w = getWidth();
        int h = getHeight();

        if (3 * w > 4 * h) {
            setSize(w, w * 3 / 4);
        } else {
            setSize(h * 4 / 3, h);
        }

        // Passing null centres the window on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Main
     */
    public static void main(String[] args) {
        // If the system look and feel cannot be set, the trace is printed and the default look
        // stays.
        try {

            // use the system look and feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Main();
    }

    /**
     * Na nektere udalosti uzivatele reaguje
     *
     * @param e cokoliv
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * The frame does nothing on close by itself, so this listener is what ends the program.
     */
    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Vykonava akce podle jednotlivych tlacitek
     *
     * @param e akce
     */
    public void actionPerformed(ActionEvent e) {
        // Stays -1 if the event came from no button in the array, which matches no case below.
        int id = -1;
        for (int i = 0; i < jButtons.length; i++) {
            if (e.getSource() == jButtons[i]) {
                id = i;
            }
        }

        switch (id) {
            case BUTTON_VYRES:
                // getState reflects the last key release in the formula field, so invalid current
                // text blocks solving.
                if (!inputPanel.getState()) {
                    JOptionPane.showMessageDialog(this, "Vstupní formule je zadána nesprávně...", "Chyba", JOptionPane.ERROR_MESSAGE);
                    break;
                }
                // The graphs panel is passed to calc together with the input.
                Output output = AlgorithmFactory.getMethod(methodId).calc(inputPanel.getInput(), graphsPanel);
                JPanel jPanel = new JPanel(
                        new TableLayout(new double[][]{
                            {TableLayout.FILL, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED, TableLayout.PREFERRED,
                                TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));

                jPanel.add(new JLabel("Boolovská formule"), "0,0,F,F");
                jPanel.add(new JLabel("Nalezené řešení"), "0,1,F,F");
                jPanel.add(new JLabel("Splnitelná"), "0,2,F,F");
                jPanel.add(new JLabel("Váha"), "0,3,F,F");
                jPanel.add(new JLabel("Metoda"), "0,4,F,F");
                jPanel.add(new JLabel("Čas výpočtu"), "0,5,F,F");
                jPanel.add(new JLabel("Počet operací"), "0,6,F,F");

                jPanel.add(new JLabel(inputPanel.readTerm()), "1,0,F,F");
                jPanel.add(new JLabel(output.toString()), "1,1,F,F");
                jPanel.add(new JLabel(output.getResultOfFormula() ? "ano" : "ne"), "1,2,F,F");
                jPanel.add(new JLabel(output.getWeigth() + ""), "1,3,F,F");
                jPanel.add(new JLabel(AlgorithmFactory.getName(methodId)), "1,4,F,F");
                // The time is divided by 1E06 and labelled ms, so 2500000 shows as 2.5ms.
                jPanel.add(new JLabel(output.getTime() / 1E06 + "ms"), "1,5,F,F");
                jPanel.add(new JLabel(output.getCountOfOperations() + ""), "1,6,F,F");

                JOptionPane.showMessageDialog(this, jPanel, "Výsledek", JOptionPane.INFORMATION_MESSAGE);
                break;
            case BUTTON_METODA:
                // Cycles through the algorithms; with three of them the id goes 0, 1, 2, 0.
                methodId = (methodId + 1) % AlgorithmFactory.getCountOfAlgorithm();
                jButtons[BUTTON_METODA].setText("Metoda: " + AlgorithmFactory.getName(methodId));
                break;
            case BUTTON_MERENI:
                // Measure1 starts its own thread in its constructor, so measuring begins as soon
                // as it is created.
                graphsPanel.setMeasure(new Measure1(parametersOfMeasurePanel.getParameters()));
                break;
            case BUTTON_STOP:
                // Stops whichever measure the graphs panel currently holds.
                graphsPanel.getMeasure().stop();
                break;
            case BUTTON_POROVNANI:
                // Created only for what its constructor does; the reference is not kept.
                new MeasureCompare();
        }
    }
}
