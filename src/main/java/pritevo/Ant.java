/*
 * Searches for a good assignment of true/false states with an ant-colony scheme: one pheromone
 * value per weight entry biases random choices, and Output scores each ant. calculate resets the
 * fields and runs go, which loops over generations until twenty pass without a better ant. It
 * returns the best ant with its elapsed time and the number of ants built. When the GraphsPanel
 * asks for it, the inner Measure records each ant's points and the best points per generation.
 */
package pritevo;

import java.awt.Color;
import java.util.Random;
import java.util.TreeMap;

class Ant implements MethodInterface {

    private Measure measure;
    /**
     * Each generation builds this many ants per weight entry, e.g. 40 ants for 10 entries.
     */
    private final int COUNT_OF_ANT_PER_ITEM = 4;
    /**
     * Number of consecutive generations without improvement that ends the search.
     */
    private final int COUNT_OF_TEST_WITHOUT_BETTER = 20;
    private long opers;
    private Output out;
    private Input input;
    private double[] pheromones;

    public Ant() {
    }

    @Override
    public MethodInterface newInstance() {
        return new Ant();
    }

    private double max() {
        double out = 0;
        for (double i : pheromones) {
            if (i > out) {
                out = i;
            }
        }
        return out;
    }

    private double sum() {
        double out = 0;
        for (double i : pheromones) {
            out += i;
        }
        return out;
    }

    private void go() {
        int counter = 0;
        int generation = 0;

        // Sums every weight value into maxWeigth by draining a clone, leaving the input's own map
        // intact; maxWeigth scales the pheromone deposits below.
        TreeMap<Integer, Integer> treeMap = (TreeMap<Integer, Integer>) input.getWeigths().clone();
        int maxWeigth = 0;
        Integer key;
        while (treeMap.size() > 0) {
            key = treeMap.firstKey();
            maxWeigth += treeMap.get(key);
            treeMap.remove(key);
        }

        Random rnd = new Random();

        while (counter < COUNT_OF_TEST_WITHOUT_BETTER) {
            PriorList<Output> list2 = new PriorList<Output>();
            double sum = sum();
            double max = max();
            Output a;
            for (int i = 0; i < COUNT_OF_ANT_PER_ITEM * input.getWeigths().size(); i++) {
                opers++;
                a = new Output(input);
                double[] test = new double[pheromones.length];
                double x = 0;
                for (int j = 0; j < test.length; j++) {
                    x += test[j] = rnd.nextDouble() * sum / test.length;
                }
                for (int j = 0; j < test.length; j++) {
                    test[j] = (test[j] * sum) / x;
                }

                for (int j = 0; j < a.size(); j++) {
                    // A position is set true when its pheromone times a random factor falls below
                    // a random threshold built from the generation's maximum and sum; e.g. with
                    // three pheromones of 1, the left side lies in [0,1) and the threshold (1 +
                    // 2r)r' lies in [0,3).
                    a.setState(j, pheromones[j] * rnd.nextDouble() < (max + (sum - max) * rnd.nextDouble()) * rnd.nextDouble());
                }

                list2.add(a);
            }

            if (measure != null) {
                for (int i = 0; i < list2.size(); i++) {
                    measure.add(generation, new double[]{list2.read(i).getPoints(), out.getPoints()});
                }
            }

            generation++;

            // Only the entry at position 0 of the priority list is compared with the best so far;
            // any improvement resets the stall counter.
            if (list2.read(0).getPoints() > out.getPoints()) {
                out = list2.read(0);
                counter = 0;
            } else {
                counter += 1;
            }

            // Evaporation halves every pheromone before this generation's deposits, so older
            // trails fade geometrically.
            for (int i = 0; i < pheromones.length; i++) {
                pheromones[i] = pheromones[i] * 0.5;
            }

            double pheromone;
            // Draining list2 with get() empties it; each ant adds its points divided by the total
            // weight to every position it set true, e.g. 30 points with a total weight of 60 adds
            // 0.5.
            while (list2.size() > 0) {
                a = list2.get();
                pheromone = (double) a.getPoints() / maxWeigth;
                for (int i = 0; i < a.size(); i++) {
                    if (a.getState(i)) {
                        pheromones[i] += pheromone;
                    }
                }
            }
        }
    }

    @Override
    public Output calc(Input in) {
        measure = null;
        return calculate(in);
    }

    @Override
    public Output calc(Input in, GraphsPanel graphsPanel) {
        // The Measure is created and handed to the panel before the run starts, so the graphs can
        // follow the data while it is added.
        if (graphsPanel.getStateOfShowingMeasure()) {
            measure = new Measure();
            graphsPanel.setMeasure(measure);
        } else {
            measure = null;
        }
        return calculate(in);
    }

    private Output calculate(Input in) {
        opers = 0;
        input = in;
        out = new Output(in);
        // Pheromones start at 1 for each weight entry, giving every position the same starting
        // bias.
        pheromones = new double[in.size()];
        for (int i = 0; i < pheromones.length; i++) {
            pheromones[i] = 1d;
        }
        long time = System.nanoTime();

        go();

        out.setTime(System.nanoTime() - time);
        out.setCountOfOperations(opers);

        if (measure != null) {
            System.out.println(measure.toString());
        }
        return out;
    }

    /**
     * graphs[0] gathers every ant's points per generation and graphs[1] the best points so far;
     * the four reported series are the minimum, average and maximum of the first plus the maximum
     * of the second.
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
            return new String[]{"aktuální populace-minimum", "aktuální populace-průměr", "aktuální populace-maximum", "nejlepší mravenec"}[i];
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
                    // Each value is divided by 1.1 times its graph's overall maximum, so the
                    // highest point lands near 0.91 of the height; e.g. 50 with a maximum of 100
                    // gives 50/110, about 0.45.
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
                // Each graph is printed as its average: population average, best ant.
                out.append(getGraphName(2 * j++ + 1)).append("\t");
                for (int i = 0; i < graph.size(); i++) {
                    out.append(graph.getAvg(i)).append("\t");
                }
                out.append("\n");
            }
            out.append("\n");
            // Decimal points become commas across the whole table, including the header names.
            return out.toString().replaceAll("\\.", ",");
        }
    }
}
