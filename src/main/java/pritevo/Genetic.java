/*
 * Runs a genetic search over true/false states: calculate seeds a population of 64 random Outputs,
 * then go repeats crossover, mutation, pruning and carry-over. This continues until fifteen
 * generations pass with the best points unchanged. The population lives in the field list and is
 * replaced by a new PriorList each generation. The best Output seen is kept in out and returned
 * with its elapsed time and an operation count. calc with a GraphsPanel can attach the inner
 * Measure, which records each individual's points and the best points per generation.
 */
package pritevo;

import java.awt.Color;
import java.util.Random;

class Genetic implements MethodInterface {

    private Measure measure;
    private Random rnd = new Random();
    private long opers;
    private Output out;
    private Input in;
    private PriorList<Output> list = new PriorList<Output>();

    public Genetic() {
    }

    @Override
    public MethodInterface newInstance() {
        return new Genetic();
    }

    @Override
    public Output calc(Input in) {
        measure = null;
        return calculate(in);
    }

    @Override
    public Output calc(Input in, GraphsPanel graphsPanel) {
        if (graphsPanel.getStateOfShowingMeasure()) {
            measure = new Measure();
            graphsPanel.setMeasure(measure);
        } else {
            measure = null;
        }
        return calculate(in);
    }

    public Output calculate(Input in) {
        opers = 0;
        this.in = in;
        out = new Output(in);
        long time = System.nanoTime();

        generateFirstGeneration();
        // The counter starts with the size of the first population and grows by each generation's
        // pruned offspring count.
        opers += list.size();
        go();

        out.setTime(System.nanoTime() - time);
        out.setCountOfOperations(opers);

        if (measure != null) {
            System.out.println(measure.toString());
        }
        return out;
    }

    private void generateFirstGeneration() {
        Output a;
        // Initial individuals are recorded under generation id -1, so the graphs begin with the
        // random population before generation 0.
        for (int i = 0; i < 64; i++) {
            a = new Output(in);
            for (int j = 0; j < a.size(); j++) {
                a.setState(j, rnd.nextBoolean());
            }

            if (measure != null) {
                measure.add(-1, new double[]{a.getPoints(), a.getPoints()});
            }

            list.add(a);
        }
        // The entry at position 0 of the first population becomes the starting best.
        out = list.read(0);
    }

    private void go() {
        long counter = 0;

        int generation = 0;
        int priceBefor;
        Output o;
        // Stops after 15 consecutive generations in which the best points did not change.
        while (counter < 15) {
            priceBefor = out.getPoints();
            PriorList<Output> list2 = new PriorList<Output>();
            // Crossover and mutation both read the old population by index and write only into
            // list2.
            grade(list2);
            mutate(list2);

            double x = list2.read(0).getPoints();
            // Entries from the tail down to index 9 are dropped when they trail the top entry by
            // more than an eighth of its points; e.g. with a top of 80, 69 is dropped and 70 kept,
            // while indices 0 to 8 survive this step.
            for (int i = list2.size() - 1; i > 8; i--) {
                if (x - list2.read(i).getPoints() > x / 8) {
                    list2.remove(i);
                }
            }
            opers += list2.size();

            // Up to ten members of the old population are carried over; get() is used only after
            // crossover and mutation have finished reading it.
            for (int i = 0; i < 10 && list.size() > 0; i++) {
                list2.add(list.get());
            }

            if (measure != null) {
                for (int i = 0; i < list2.size(); i++) {
                    measure.add(generation, new double[]{list2.read(i).getPoints(), out.getPoints()});
                }
            }

            // 64 matches the size of the first generation.
            list2.breakFirst(64);
            list = list2;
            o = list.read(0);
            if (o.getPoints() > out.getPoints()) {
                out = o;
            }

            // Comparing with the points at the start of the generation resets the stall counter on
            // any change of the best.
            if (priceBefor != out.getPoints()) {
                counter = 0;
            } else {
                counter += 1;
            }
            generation++;
        }
    }

    /**
     * Uniform crossover copies positions where the parents agree and takes either parent's state
     * at random elsewhere; e.g. parents 101 and 100 give 10 followed by a random bit.
     */
    private Output grade(Output a, Output b) {
        Output out = new Output(in);
        for (int i = 0; i < a.size(); i++) {
            if (a.getState(i) == b.getState(i)) {
                out.setState(i, a.getState(i));
            } else {
                out.setState(i, rnd.nextBoolean() ? a.getState(i) : b.getState(i));
            }
        }

        return out;
    }

    /**
     * Each member gets one child with a partner drawn at random from the whole population,
     * possibly itself.
     */
    private void grade(PriorList list2) {
        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < 1; j++) {
                int second = rnd.nextInt(list.size());

                list2.add(grade(list.read(i), list.read(second)));
            }
        }
    }

    /**
     * Two passes over the population each clone every member and set one random position to a
     * random state; a clone is kept only when this actually flips the state, so about half the
     * clones survive.
     */
    private void mutate(PriorList list2) {
        int j;
        Output out;
        boolean state;
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < list.size(); i++) {
                out = list.read(i).clone();
                j = rnd.nextInt(out.size());
                state = rnd.nextBoolean();
                if (out.getState(j) != state) {
                    out.setState(j, state);
                    list2.add(out);
                }
            }
        }
    }

    /**
     * graphs[0] holds every individual's points per generation and graphs[1] the best so far,
     * reported as four series.
     */
    class Measure implements MeasureInterface {

        private Graphs canvas;
        private Graph[] graphs = new Graph[2];

        public Measure() {
            for (int i = 0; i < graphs.length; i++) {
                graphs[i] = new Graph();
            }
        }

        public void add(int id, double[] values) {
            for (int i = 0; i < graphs.length; i++) {
                graphs[i].add(id, values[i], "" + id);
            }
        }

        @Override
        public int getCountOfGraph() {
            return 4;
        }

        @Override
        public String getGraphName(int i) {
            return new String[]{"aktuální populace-minimum", "aktuální populace-průměr", "aktuální populace-maximum", "nejlepší jedinec"}[i];
        }

        @Override
        public Color getGraphColor(int i) {
            return new Color[]{Color.YELLOW, Color.RED, Color.ORANGE, Color.BLUE}[i];
        }

        @Override
        public double getGraphMaxValue(int i) {
            double out = 0;
            for (Graph graph : graphs) {
                double m = graph.getMax();
                if (m > out) {
                    out = m;
                }
            }
            return out;
        }

        @Override
        public int getGraphValuesCount() {
            return graphs[0].size();
        }

        @Override
        public double getGraphValue(int graph, int position) {
            switch (graph) {
                case 0:
                    // Values are divided by 1.1 times the graph's overall maximum, leaving
                    // headroom above the top curve.
                    return graphs[0].getMin(position) / (graphs[0].getMax() * 1.1);
                case 1:
                    return graphs[0].getAvg(position) / (graphs[0].getMax() * 1.1);
                case 2:
                    return graphs[0].getMax(position) / (graphs[0].getMax() * 1.1);
                case 3:
                    return graphs[1].getMax(position) / (graphs[1].getMax() * 1.1);
            }
            return 0;
        }

        @Override
        public void setCanvas(Graphs canvas) {
            this.canvas = canvas;
        }

        @Override
        public void stop() {
        }

        @Override
        public String toString() {
            StringBuffer out = new StringBuffer();
            out.append(graphs[0].getHead());
            int j = 0;
            for (Graph graph : graphs) {
                // Each graph is printed as its average: population average, best individual.
                out.append(getGraphName(2 * j++ + 1)).append("\t");
                for (int i = 0; i < graph.size(); i++) {
                    out.append(graph.getAvg(i)).append("\t");
                }
                out.append("\n");
            }
            out.append("\n");
            return out.toString().replaceAll("\\.", ",");
        }
    }
}
