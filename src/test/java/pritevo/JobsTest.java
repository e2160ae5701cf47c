/*
 * End-to-end tests that build Main or single panels, drive them through Components, and check what
 * shows on screen, what is printed and which threads are running. capture() sends System.out into
 * a UTF-8 buffer, and close() restores it and disposes any Main the test stored in the shared
 * field. Button clicks that open a dialog are posted with invokeLater, so the test thread stays
 * free to find the dialog and dispose of it. A thread counts as running only while a run frame of
 * the named class is on its stack.
 */
package pritevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pritevo.Components.*;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * One test for each job of the program, through Main and its panels.
 */
public class JobsTest {

    /**
     * Kept so close() can restore the console even when a test fails while output is captured.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Main main;

    @After
    public void close() {
        System.setOut(stdout);
        if (main != null) {
            main.dispose();
        }
    }

    /**
     * Reset first, so later checks see only output printed after this call.
     */
    private void capture() throws Exception {
        printed.reset();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    private String printed() throws Exception {
        return printed.toString("UTF-8");
    }

    /** Clicks a button of Main on the event thread and returns the texts of the dialog it opens. */
    private List<String> click(String text, String dialogTitle) throws Exception {
        // The click is posted, not made here, so if the dialog blocks the thread that shows it,
        // this thread can still go on to look for it.
        SwingUtilities.invokeLater(() -> button(main, text).doClick());
        JDialog dialog = dialog(dialogTitle);
        List<String> texts = labels(dialog);
        // Disposed on the event thread and waited for, so the next click starts with no dialog
        // open.
        SwingUtilities.invokeAndWait(dialog::dispose);
        return texts;
    }

    /** Whether a thread is inside the run method of the named class. */
    private static boolean running(String className) {
        // Takes a snapshot of all live threads; a thread that has left run, or is paused outside
        // it, does not count.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className) && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startShowsTheWindowWithItsPanelsAndFiveButtons() {
        main = new Main();
        assertTrue(main.isShowing());
        assertEquals("Problém vážené splnitelnosti booleovské formule", main.getTitle());
        // Checks the starting label of the method button too: it shows the genetic algorithm
        // first.
        for (String text : new String[]{"Vyřeš", "Metoda: Genetický algoritmus", "Proveď měření", "Zastav měření", "Porovnání algoritmů"}) {
            assertTrue(text, button(main, text).isShowing());
        }
        assertTrue(first(main, InputPanel.class).isShowing());
        assertTrue(first(main, GraphsPanel.class).isShowing());
        assertTrue(first(main, ParametersOfMeasurePanel.class).isShowing());
    }

    @Test
    public void typingAFormulaValidatesItAndBuildsTheTable() {
        InputPanel panel = new InputPanel();
        JTextArea area = first(panel, JTextArea.class);
        JTable table = first(panel, JTable.class);

        // type() fires the key listener, which checks the formula and rebuilds the table: a valid
        // formula turns the area light green and gives one row per variable, each with weight 0.
        type(panel, FORMULA);
        assertTrue(panel.getState());
        assertEquals(new Color(192, 255, 192), area.getBackground());
        assertEquals(4, table.getRowCount());
        for (int row = 0; row < 4; row++) {
            assertEquals("x" + (row + 1), table.getValueAt(row, 0));
            assertEquals(0, table.getValueAt(row, 1));
        }

        // A trailing + makes the formula invalid, and the background turns light red.
        type(panel, FORMULA + " +");
        assertFalse(panel.getState());
        assertEquals(new Color(255, 192, 192), area.getBackground());
    }

    @Test
    public void weightsEnteredInTheTableReachTheInput() {
        TreeMap<Integer, Integer> expected = new TreeMap<Integer, Integer>();
        expected.put(1, 10);
        expected.put(2, 21);
        expected.put(3, 32);
        expected.put(4, 43);
        // Keys are variable numbers and values are the weights that example() entered through the
        // table editor.
        assertEquals(expected, example().getInput().getWeigths());
    }

    @Test
    public void methodButtonCyclesThroughTheMethodsAndWraps() {
        main = new Main();
        String[] names = {"Mravenčí kolonie", "Simulované ochlazování", "Genetický algoritmus"};
        // Each click moves from method i to method i + 1; the third click wraps back to the
        // genetic algorithm, the method shown at start.
        for (int i = 0; i < names.length; i++) {
            button(main, "Metoda: " + AlgorithmFactory.getName(i)).doClick();
            assertTrue(button(main, "Metoda: " + names[i]).isShowing());
        }
    }

    @Test
    public void solveShowsTheOptimumFoundByEachMethod() throws Exception {
        main = new Main();
        type(main, FORMULA);
        weights(main, 10, 21, 32, 43);
        // Each pass solves with the current method, then moves the method button on, so the next
        // pass uses the next method.
        for (int i = 0; i < AlgorithmFactory.getCountOfAlgorithm(); i++) {
            List<String> result = click("Vyřeš", "Výsledek");
            assertTrue(result.toString(), result.containsAll(Arrays.asList(
                    "(x1+x3'+x4).(x1'+x2'+x3').(x3+x4).(x2'+x4')", "[1, 0, 1, 1]", "ano", "85", AlgorithmFactory.getName(i))));
            // Copied into its own variable because the lambda cannot use the changing i.
            String method = "Metoda: " + AlgorithmFactory.getName(i);
            SwingUtilities.invokeAndWait(() -> button(main, method).doClick());
        }
    }

    @Test
    public void solveRefusesAnInvalidFormula() throws Exception {
        main = new Main();
        // The closing bracket is missing, so Vyřeš opens an error dialog instead of a result.
        type(main, "(x1 + x2");
        assertTrue(click("Vyřeš", "Chyba").contains("Vstupní formule je zadána nesprávně..."));
    }

    @Test
    public void progressGraphsAreRecordedOnlyWhenTicked() throws Exception {
        Input input = example().getInput();
        // The number of progress graphs expected from methods 0, 1 and 2 when the progress box is
        // ticked.
        int[] graphs = {4, 4, 5};
        for (int i = 0; i < graphs.length; i++) {
            GraphsPanel panel = new GraphsPanel();
            capture();
            // Runs on this thread and returns when done; the panel then holds a measure whose
            // values all lie between 0 and 1, and the name of the last graph has been printed.
            AlgorithmFactory.getMethod(i).calc(input, panel);
            MeasureInterface measure = panel.getMeasure();
            assertEquals(graphs[i], measure.getCountOfGraph());
            assertTrue(measure.getGraphValuesCount() > 1);
            for (int g = 0; g < graphs[i]; g++) {
                for (int j = 0; j < measure.getGraphValuesCount(); j++) {
                    double v = measure.getGraphValue(g, j);
                    assertTrue(v + "", v >= 0 && v <= 1);
                }
            }
            assertTrue(printed().contains(measure.getGraphName(graphs[i] - 1)));

            panel = new GraphsPanel();
            // With the progress box unticked, a run records no measure and prints nothing.
            button(panel, "průběhy zadané úlohy").setSelected(false);
            capture();
            AlgorithmFactory.getMethod(i).calc(input, panel);
            assertNull(panel.getMeasure());
            assertEquals("", printed());
        }
    }

    @Test
    public void coolingStartsEveryRunFromTheSameTemperature() throws Exception {
        MethodInterface cooling = AlgorithmFactory.getMethod(2);
        for (int run = 0; run < 2; run++) {
            capture();
            // Each run gets a fresh input, and both runs must print the same starting temperature,
            // so nothing is carried over between calls to calc.
            cooling.calc(example().getInput(), new GraphsPanel());
            // The weights 10, 21, 32 and 43 add up to 106, so cooling starts at 107.
            assertTrue(printed().contains("teplota\t107,0\t"));
        }
    }

    @Test
    public void measurementDrawsThreeCurvesPerSelectedMethod() throws Exception {
        main = new Main();
        ParametersOfMeasurePanel parameters = first(main, ParametersOfMeasurePanel.class);
        // With methods 0 and 2 selected, the measurement builds three graphs per method, six in
        // all, and method 2's graphs start at index 3.
        button(parameters, AlgorithmFactory.getName(1)).setSelected(false);
        // The graphs are created at once, but their values arrive later, so the test waits until
        // there is one value per parameter step.
        button(main, "Proveď měření").doClick();
        try {
            MeasureInterface measure = first(main, GraphsPanel.class).getMeasure();
            assertEquals(6, measure.getCountOfGraph());
            assertTrue(measure.getGraphName(0).startsWith(AlgorithmFactory.getName(0) + ": závislost na: počet klausulí"));
            assertTrue(measure.getGraphName(3).startsWith(AlgorithmFactory.getName(2)));
            int size = parameters.getParameters().size();
            assertTrue(waitFor(() -> measure.getGraphValuesCount() == size));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the measuring thread
            // running into the next test.
            button(main, "Zastav měření").doClick();
        }
    }

    @Test
    public void stopPrintsTheTableAndEndsTheMeasuringThread() throws Exception {
        main = new Main();
        capture();
        button(main, "Proveď měření").doClick();
        MeasureInterface measure = first(main, GraphsPanel.class).getMeasure();
        assertTrue(waitFor(() -> measure.getGraphValuesCount() > 0));
        // The measurement runs on its own thread, inside Measure1's run method.
        assertTrue(running("pritevo.Measure1"));

        button(main, "Zastav měření").doClick();
        assertTrue(printed().contains(measure.getGraphName(0)));
        // Half a second gives the thread time to leave run; then two snapshots of the table taken
        // 300 ms apart must match, so no values are added after stopping.
        Thread.sleep(500);
        assertFalse(running("pritevo.Measure1"));
        String table = measure.toString();
        Thread.sleep(300);
        assertEquals(table, measure.toString());
    }

    /**
     * Keeps only the digits of the Instancí: label; returns -1 while that label is missing.
     */
    private static int instances(MeasureCompare compare) {
        for (String text : labels(compare)) {
            if (text.contains("Instancí: ")) {
                return Integer.parseInt(text.replaceAll("\\D", ""));
            }
        }
        return -1;
    }

    @Test
    public void comparisonCountsInstancesAndKeepsComplementaryPercentages() throws Exception {
        MeasureCompare compare = new MeasureCompare();
        try {
            // Waits for at least three compared instances, then reads the labels until two reads
            // 20 ms apart agree, so all percentages come from one state.
            assertTrue(waitFor(() -> instances(compare) >= 3));
            List<String> texts;
            do {
                texts = labels(compare);
                Thread.sleep(20);
            } while (!texts.equals(labels(compare)));

            // Percent labels stand in the order: method, kind of result, opponent (itself left out).
            List<Double> p = new ArrayList<Double>();
            for (String text : texts) {
                if (text.endsWith(" %")) {
                    p.add(Double.parseDouble(text.replace(" %", "")));
                }
            }
            // Three methods times ten labels: five kinds of result, each against the two other
            // methods, at offsets 0, 2, 4, 6 and 8 plus the opponent's position.
            assertEquals(30, p.size());
            for (int a = 0; a < 3; a++) {
                for (int b = 0; b < 3; b++) {
                    if (a == b) {
                        continue;
                    }
                    // ab is b's position among a's two opponents once a itself is skipped; for
                    // example, a = 1 and b = 2 give ab = 1, and ba = 1 for a's position among b's
                    // opponents.
                    int ab = b < a ? b : b - 1;
                    int ba = a < b ? a : a - 1;
                    // horší + lepší nebo stejný, horší nebo stejný + lepší; two decimals may add 0.01
                    assertEquals(100, p.get(a * 10 + ab) + p.get(a * 10 + 6 + ab), 0.011);
                    assertEquals(100, p.get(a * 10 + 2 + ab) + p.get(a * 10 + 8 + ab), 0.011);
                    // a worse than b as often as b better than a, and the same both ways
                    assertEquals(p.get(a * 10 + ab), p.get(b * 10 + 8 + ba));
                    assertEquals(p.get(a * 10 + 4 + ab), p.get(b * 10 + 4 + ba));
                }
            }
        } finally {
            // OK must close the window and end the comparison thread, whether or not the
            // assertions passed.
            button(compare, "OK").doClick();
        }
        assertFalse(compare.isDisplayable());
        assertTrue(waitFor(() -> !running("pritevo.MeasureCompare")));
    }

    @Test
    public void closingTheComparisonWindowEndsIt() throws Exception {
        MeasureCompare compare = new MeasureCompare();
        assertTrue(waitFor(() -> instances(compare) >= 1));
        // Sends a close request on the event thread, as the window manager would.
        SwingUtilities.invokeAndWait(() -> compare.dispatchEvent(new WindowEvent(compare, WindowEvent.WINDOW_CLOSING)));
        assertFalse(compare.isDisplayable());
        assertTrue(waitFor(() -> !running("pritevo.MeasureCompare")));
    }

    private static BufferedImage paint(Graphs canvas) {
        // Paints off screen into an RGB image of the canvas's size, so the check does not depend
        // on the canvas being shown.
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.getGraphics());
        return image;
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        // Both images must be the same size; here they are, since all come from one canvas.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void gridAndLabelsBoxesChangeWhatTheCanvasPaints() throws Exception {
        GraphsPanel panel = new GraphsPanel();
        capture();
        AlgorithmFactory.getMethod(0).calc(example().getInput(), panel);
        Graphs canvas = first(panel, Graphs.class);
        // The size gives the image its dimensions, and BufferedImage refuses a width or height of
        // zero.
        canvas.setSize(400, 300);

        BufferedImage all = paint(canvas);
        button(panel, "mřížka").setSelected(false);
        BufferedImage noGrid = paint(canvas);
        button(panel, "nápisy").setSelected(false);
        BufferedImage bare = paint(canvas);

        // Unticking each box must change at least one pixel.
        assertFalse(same(all, noGrid));
        assertFalse(same(noGrid, bare));
    }
}
