/*
 * Measures every algorithm from the parameters' factory on a background thread started by the
 * constructor, recording either running time or operation count, and serves the results as graph
 * series. Each of 50 passes generates an input for every parameter position and algorithm, runs a
 * fresh algorithm instance and adds the chosen value to that algorithm's Graph. Each algorithm
 * appears as three series (average, maximum, minimum), so series index i means algorithm i / 3 and
 * kind i % 3. The canvas from setCanvas is repainted during and after the run, and toString dumps
 * the data as tab-separated text.
 */
package pritevo;

import java.awt.Color;

class Measure1 implements MeasureInterface, Runnable {

    private static final int COUNT = 50;
    private Parameters parameters;
    private Graph[] graphs;
    private Graphs canvas;
    /**
     * Started only at the end of the constructor, after graphs is filled, so run works on a fully
     * built array.
     */
    private Thread timer = new Thread(this);

    public Measure1(Parameters parameters) {
        this.parameters = parameters;
        graphs = new Graph[parameters.getFactory().getCountOfAlgorithm()];

        for (int i = 0; i < graphs.length; i++) {
            graphs[i] = new Graph();
        }
        timer.start();
    }

    public int getCountOfGraph() {
        return parameters.getFactory().getCountOfAlgorithm() * 3;
    }

    /**
     * For example i = 4 names algorithm 1 with the "maximum" kind.
     */
    public String getGraphName(int i) {
        String type = "";
        switch (i % 3) {
            case 0:
                type = "průměr";
                break;
            case 1:
                type = "maximum";
                break;
            case 2:
                type = "minimum";
                break;
        }
        return new StringBuffer().append(parameters.getFactory().getName(i / 3)).append(": ").append(parameters.getName()).append(" (").append(type).append(")").toString();
    }

    public Color getGraphColor(int i) {
        return (new Color[]{Color.BLUE, Color.MAGENTA, Color.PINK, Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.GRAY})[i];
    }

    /**
     * The argument is not used: the scale is 1.1 times the largest maximum over all algorithms, so
     * every series shares one scale with 10% headroom.
     */
    public double getGraphMaxValue(int i) {
        double out = 0;
        for (Graph graph : graphs) {
            double m = graph.getMax();
            if (m > out) {
                out = m;
            }
        }
        return out * 1.1;
    }

    public int getGraphValuesCount() {
        // The length of the first algorithm's graph is used as the point count for every series.
        return graphs[0].size();
    }

    /**
     * Values are normalised to the shared scale: with a top maximum of 200 the scale is 220, so an
     * average of 110 returns 0.5.
     */
    public double getGraphValue(int graph, int position) {
        switch (graph % 3) {
            case 0:
                return graphs[graph / 3].getAvg(position) / getGraphMaxValue(graph / 3);
            case 1:
                return graphs[graph / 3].getMax(position) / getGraphMaxValue(graph / 3);
            case 2:
                return graphs[graph / 3].getMin(position) / getGraphMaxValue(graph / 3);
        }
        return 0;

    }

    public void setCanvas(Graphs canvas) {
        this.canvas = canvas;
    }

    /**
     * Prints the collected data first, then interrupts the thread, which ends after the calculation
     * in progress.
     */
    public void stop() {
        System.out.println(toString());
        if (timer == null) {
            return;
        }
        try {
            timer.interrupt();
        } catch (Exception e) {
        }

        if (canvas != null) {
            canvas.repaint();
        }
    }

    public void run() {
        for (int i = 0; i < COUNT; i++) {
            for (int j = 0; j < parameters.size(); j++) {

                // The interrupt flag is checked before each algorithm run, so after stop no new
                // run starts, though a calc already running finishes.
                for (int k = 0; k < parameters.getFactory().getCountOfAlgorithm() && !timer.isInterrupted(); k++) {
                    // A new input is generated for each algorithm run, and each run uses a new
                    // instance of algorithm k.
                    Input input = parameters.generateInput(j);
                    Output output = parameters.getFactory().getMethod(k).newInstance().calc(input);

                    // Any other value of measureWhat records nothing.
                    switch (parameters.getMeasureWhat()) {
                        case Parameters.MEASURE_WHAT_TIME:
                            graphs[k].add(j, output.getTime(), parameters.getXDescription(j));
                            break;
                        case Parameters.MEASURE_WHAT_COUNT_OF_OPERATIONS:
                            graphs[k].add(j, output.getCountOfOperations(), parameters.getXDescription(j));
                            break;
                    }
                }
            }
            // The canvas is asked to redraw after each completed pass, while measuring continues.
            if (canvas != null) {
                canvas.autoRepaint();
            }

            try {
                // Thread.sleep is static, so this pauses the measuring thread for 10 ms between
                // passes. An interrupt from stop() ends the run here.
                timer.sleep(10);
            } catch (Exception e) {
                return;
            }
        }
        if (canvas != null) {
            canvas.repaint();
        }
        System.out.println(toString());
    }

    /**
     * A header from the first graph, then three lines per algorithm in the order average, maximum,
     * minimum, matching the getGraphName indexes, with values separated by tabs.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append(graphs[0].getHead());

        int j = 0;

        for (Graph graph : graphs) {
            out.append(getGraphName(j++) + "\t");
            for (int i = 0; i < graph.size(); i++) {
                out.append(graph.getAvg(i) + "\t");
            }
            out.append("\n");
            out.append(getGraphName(j++) + "\t");
            for (int i = 0; i < graph.size(); i++) {
                out.append(graph.getMax(i) + "\t");
            }
            out.append("\n");
            out.append(getGraphName(j++) + "\t");
            for (int i = 0; i < graph.size(); i++) {
                out.append(graph.getMin(i) + "\t");
            }
            out.append("\n");
        }
        out.append("\n");

        // Every dot becomes a comma, so decimals print as 1,5; dots inside names change too.
        return out.toString().replaceAll("\\.", ",");
    }


}
