/*
 * Unit tests of the model classes under the GUI, using an InputPanel as the parser: a formula is
 * typed into it, and its state and term are read back. input() builds a two-variable input
 * numbered 3 and 7, so positions in a configuration differ from the variable numbers. The tests
 * cover the grammar, evaluation in variable order, scoring, the ordered result list, graph
 * aggregation, indexing of selected methods, generated parameter sweeps and how the table keeps
 * weights.
 */
package pritevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The rules under the jobs: parser, evaluation, points, ordering, aggregation and parameters.
 */
public class RulesTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with a fresh panel.
     */
    private final InputPanel panel = new InputPanel();

    private boolean parse(String formula) {
        Components.type(panel, formula);
        return panel.getState();
    }

    /** (x3).(x7') weighted x3 = 5, x7 = 9 */
    private Input input() {
        parse("(x3).(x7')");
        TreeMap<Integer, Integer> weights = new TreeMap<Integer, Integer>();
        weights.put(3, 5);
        weights.put(7, 9);
        return new Input(panel.getTerm(), weights);
    }

    private static Output output(Input input, boolean... states) {
        Output out = new Output(input);
        for (int i = 0; i < states.length; i++) {
            // State i belongs to the i-th variable in ascending number order: here, 0 is x3 and 1
            // is x7.
            out.setState(i, states[i]);
        }
        return out;
    }

    private static int count(String text, char c) {
        // Counts the occurrences of c as the length lost when every c is removed.
        return text.length() - text.replace("" + c, "").length();
    }

    @Test
    public void parserAcceptsItsGrammarAndRejectsTheRest() {
        // Clauses may stand side by side without a dot, the variable letter may be upper case, and
        // line breaks are allowed; the term prints in a normalised form.
        assertTrue(parse("(x1)(x2)"));
        assertEquals("F()=(x1).(x2)", panel.getTerm().toString());
        assertTrue(parse("(X12 + x3').\n(x2)"));
        assertEquals("F()=(x12+x3').(x2)", panel.getTerm().toString());

        for (String wrong : new String[]{"(x + x2)", "(x1'')", "(x1 + x2", "", "(x1)()", "(x1)+(x2)", "x1"}) {
            assertFalse(wrong, parse(wrong));
        }
        // a failed parse keeps the last good term
        assertEquals("F()=(x12+x3').(x2)", panel.getTerm().toString());
    }

    @Test
    public void termReadsTheConfigurationInOrderOfVariableNumbers() {
        parse("(x5).(x2')");
        Term term = panel.getTerm();
        TreeSet<Integer> numbers = term.getNumbersOfVaribles();
        assertEquals(Arrays.asList(2, 5), Arrays.asList(numbers.toArray()));
        // Position 0 is x2 and position 1 is x5, so only x5 true with x2 false satisfies
        // (x5).(x2').
        assertTrue(term.getValue(new boolean[]{false, true}, numbers));
        assertFalse(term.getValue(new boolean[]{true, true}, numbers));
        assertFalse(term.getValue(new boolean[]{false, false}, numbers));
    }

    @Test
    public void aSatisfiedFormulaScoresAboveAnyWeight() {
        Output satisfied = output(input(), true, false);
        assertTrue(satisfied.getResultOfFormula());
        assertEquals(5, satisfied.getWeigth());
        // A satisfied formula scores its weight plus the sum of all weights plus one: 5 + (5 + 9)
        // + 1 = 20, above the 14 that the heaviest unsatisfying choice reaches.
        assertEquals(5 + 14 + 1, satisfied.getPoints());

        Output heavier = output(input(), true, true);
        assertFalse(heavier.getResultOfFormula());
        assertEquals(14, heavier.getWeigth());
        // An unsatisfied formula scores just its weight.
        assertEquals(14, heavier.getPoints());
    }

    @Test
    public void priorListKeepsTheBestFirstAndRefusesEqualConfigurations() {
        Input input = input();
        PriorList<Output> list = new PriorList<Output>();
        // The four distinct outputs score 9, 14, 0 and 20; the repeat of (true, true) is refused.
        list.add(output(input, false, true));
        list.add(output(input, true, true));
        list.add(output(input, false, false));
        list.add(output(input, true, false));
        list.add(output(input, true, true));
        assertEquals(4, list.size());
        int[] points = {20, 14, 9, 0};
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i], list.read(i).getPoints());
        }

        // breakFirst(2) keeps the best two, 20 and 14; get() returns 20, and read(0) then sees 14,
        // so get takes the best off the list.
        list.breakFirst(2);
        assertEquals(2, list.size());
        assertEquals(20, list.get().getPoints());
        assertEquals(14, list.read(0).getPoints());
    }

    @Test
    public void graphAggregatesMinMaxAndAveragePerId() {
        Graph graph = new Graph();
        // Values with the same id are merged into one entry: id 5 gets 1 and 3, which gives min 1,
        // max 3 and average 2; id 7 is entry 1.
        graph.add(5, 1);
        graph.add(7, 10);
        graph.add(5, 3);
        assertEquals(2, graph.size());
        assertEquals(1, graph.getMin(0), 0);
        assertEquals(3, graph.getMax(0), 0);
        assertEquals(2, graph.getAvg(0), 0);
        assertEquals(10, graph.getAvg(1), 0);
        // getMax() with no index gives the largest value over all entries, 10.
        assertEquals(10, graph.getMax(), 0);
    }

    @Test
    public void selectedMethodsMapToTheirFactoryIndex() {
        // setup is static, so this selection stays in place for code that runs later; only methods
        // 0 and 2 are selected, so selected index 1 maps back to factory index 2.
        SelectedAlgorithmFactory.setup(new boolean[]{true, false, true});
        assertEquals(2, SelectedAlgorithmFactory.getCountOfAlgorithm());
        assertEquals(0, SelectedAlgorithmFactory.getParentId(0));
        assertEquals(2, SelectedAlgorithmFactory.getParentId(1));
        assertEquals(AlgorithmFactory.getName(2), SelectedAlgorithmFactory.getName(1));
    }

    @Test
    public void onlyTheVariedParameterMovesByItsStep() {
        SelectedAlgorithmFactory factory = new SelectedAlgorithmFactory();
        // Sweeping the count of formulas gives 20 points.
        assertEquals(20, new Parameters(factory, Parameters.MEASURE_BY_COUNT_OF_FORMULAS, 0, "").size());

        Parameters byVariables = new Parameters(factory, Parameters.MEASURE_BY_COUNT_OF_VARIABLES, 0, "");
        assertEquals(25, byVariables.size());
        // Point 4 means 5 variables: the input has 10 clauses and 30 literals, three per clause,
        // and only variables below 5, each with a weight; one bracket is subtracted for the F()
        // prefix.
        assertEquals("5.0", byVariables.getXDescription(4));
        Input input = byVariables.generateInput(4);
        String term = input.getTerm().toString();
        assertEquals(10, count(term, '(') - 1);
        assertEquals(30, count(term, 'x'));
        assertTrue(input.getTerm().getNumbersOfVaribles().last() < 5);
        assertEquals(input.getTerm().getNumbersOfVaribles(), input.getWeigths().keySet());

        Parameters byRatio = new Parameters(factory, Parameters.MEASURE_BY_FORMULAS_DIV_VARIABLES, 0, "");
        // Point 3 means a ratio of 4.0, giving 20 clauses with 60 literals, again three per
        // clause.
        assertEquals("4.0", byRatio.getXDescription(3));
        term = byRatio.generate(3).toString();
        assertEquals(20, count(term, '(') - 1);
        assertEquals(60, count(term, 'x'));
    }

    @Test
    public void tableKeepsTheWeightsOfVariablesStillPresent() {
        parse("(x1 + x3)");
        // x1 gets 5 and x3 gets 2; after the reparse, x1 keeps its 5, x3 is dropped, and the new
        // x2 starts at 0.
        Components.weights(panel, 5, 2);
        parse("(x1 + x2)");
        TreeMap<Integer, Integer> expected = new TreeMap<Integer, Integer>();
        expected.put(1, 5);
        expected.put(2, 0);
        assertEquals(expected, panel.getInput().getWeigths());

        // An invalid formula leaves the table and its weights as they were.
        parse("(x4");
        assertEquals(expected, panel.getInput().getWeigths());
    }
}
