/*
 * Searches for the boolean configuration with the most Output points by simulated cooling.
 * calculate sets the starting temperature to one more than the sum of the input weights, getFirst
 * draws a random configuration, and go runs N rounds that move to a random neighbour whose points
 * are no more than the temperature below the current ones. step lowers the temperature
 * geometrically, and the best configuration seen is kept separately in out. When measuring is on,
 * Measure records temperature, candidate points and best points for the graphs.
 */
package pritevo;

import java.awt.Color;
import java.util.Random;
import java.util.TreeMap;

//téma 6: Postup na podkladě simulovaného ochlazování
class SimulatedCooling implements MethodInterface {

    private Measure measure;

    /**
     * Counts finished rounds; calculate starts it at -1 so that its first step makes it 0.
     */
    private int t = 0;

    private static final int N = 1024;

    private static final int COUNT = 2;

    private Random rnd = new Random();

    /**
     * Sum of all input weights; it fixes both ends of the temperature schedule.
     */
    private double factorMax;

    private double factor = 1;

    private Input input;

    private Output test;

    private Output out;

    private int opers;

    public MethodInterface newInstance() {
        return new SimulatedCooling();
    }

    private void step() {
        t++;
        // factor = (factorMax+1)·(1/factorMax)^(t/N); with weights summing to 9, t=0 gives 10 and
        // t=N gives 10/9, about 1.11, so the allowed loss of points shrinks about ninefold over
        // the run.
        factor = (factorMax + 1) * Math.pow( ( 1 / factorMax), (double) t / N);
    }

    @Override
    public Output calc(Input in) {
        measure = null;
        return calculate(in);
    }

    @Override
    public Output calc(Input in, GraphsPanel graphsPanel) {
	if ( graphsPanel.getStateOfShowingMeasure() ) {
	    measure = new Measure();
	    graphsPanel.setMeasure(measure);
	} else {
	    measure = null;
	}
        return calculate(in);
    }
    
    private Output calculate(Input in) {
        t = -1;
        opers = 0;
        input = in;
        factorMax = 0;
        // The map is cloned so that draining it below leaves the input's own weights untouched.
        TreeMap<Integer, Integer> weigths = (TreeMap<Integer, Integer>)in.getWeigths().clone();
        while ( weigths.size() > 0 ) {
            Integer key = weigths.firstKey();
            factorMax += weigths.get(key);
            weigths.remove(key);
        }
	// Runs after factorMax is known, so t becomes 0 and factor starts at factorMax+1.
	step();
        test = new Output( input );
        out = test.clone();
        long time = System.nanoTime();
        getFirst();
        go();
        out.setTime( System.nanoTime() - time );
	out.setCountOfOperations(opers);
	if ( measure != null )
            System.out.println(measure.toString());
	return out;
    }

    /** nahodne vygeneruje vychozi reseni
     */
    private void getFirst() {
        test = new Output( input );
        for ( int i = 0; i < test.size(); i++ ) {
            test.setState(i, rnd.nextBoolean());
            if ( measure != null )
                measure.add(-1, new double[] {factor, test.getPoints(), test.getPoints()});
        }
        opers++;
    }

    /** generuje okoli, vybira prvek ktery vyhovuje podminkam...
     */
    private void go() {
        // Each round samples COUNT times the input size neighbours of the current configuration
        // and then cools once.
        for ( int i = 0; i < N;  i++ ) {
            PriorList<Output> list = new PriorList<Output>();
            for ( int j = 0; j < COUNT * input.size(); j++ ) {
                Output n = test.clone();
                // At least one random position is flipped, and flipping goes on with probability
                // 1/2, so k flips happen with probability 2^-k; the same position may be flipped
                // back.
                do {
                    int no = rnd.nextInt(test.size());
                    n.setState(no, !n.getState(no));
                } while ( rnd.nextBoolean() );
                // A neighbour is accepted if it loses at most factor points: with current points
                // 20 and factor 3, a neighbour with 17 is kept and one with 16.9 is not.
                if ( n.getPoints() >= test.getPoints() - factor ) {
                    list.add(n);
                    if ( measure != null )
                        measure.add(t, new double[] {factor, n.getPoints(), out.getPoints()});
                    opers++;
                }
            }
            // If no neighbour qualifies, the current configuration stays and only the temperature
            // falls.
            if ( list.size() > 0 ) {
                test = list.get();
                // Only a strict improvement replaces out, and a clone is stored so that later
                // moves of test cannot change it.
                if ( test.getPoints() > out.getPoints() ) {
                    out = test.clone();
                }
            }
            step();
        }
    }

    class Measure implements MeasureInterface {

        private Graphs canvas;
        
        /**
         * Index 0 holds temperature, 1 candidate points and 2 best points, matching the order of
         * the arrays passed to add.
         */
        private Graph[] graphs = new Graph[3];

        public Measure() {
            for ( int i = 0; i < graphs.length; i++ ) {
                graphs[i] = new Graph();
            }
        }

        public void add(int id, double[] values) {
            for ( int i = 0; i < graphs.length; i++ ) {
                graphs[i].add(id, values[i], "" + id);
            }
        }

        @Override
        public int getCountOfGraph() {
            // There are five displayed series from three graphs, because graph 1 is shown three
            // times as minimum, average and maximum.
            return 5;
        }

        @Override
        public String getGraphName(int i) {
            String[] data = {"teplota", "testovaná konfigurace-minimum", "testovaná konfigurace-průměr", "testovaná konfigurace-maximum", "nejlepší konfigurace"};
            return data[i];
        }

        @Override
        public Color getGraphColor(int i) {
            Color[] data = {Color.GREEN, Color.YELLOW, Color.RED, Color.ORANGE, Color.BLUE};
            return data[i];
        }

        @Override
        public double getGraphMaxValue(int i) {
            // Ignores i and returns the largest getMax over all three graphs.
            double out = 0;
            for ( Graph graph : graphs ) {
                double m = graph.getMax();
                if ( m > out )
                    out = m;
            }
            return out;
        }

        @Override
        public int getGraphValuesCount() {
            return graphs[0].size();
        }

        @Override
        public double getGraphValue(int graph, int position) {
            switch ( graph ) {
                // Each value is divided by 1.1 times its graph's overall getMax, which leaves
                // headroom above the top of each series.
                case 0: return graphs[0].getMax(position) / (graphs[0].getMax() * 1.1);
                case 1: return graphs[1].getMin(position) / (graphs[1].getMax() * 1.1);
                case 2: return graphs[1].getAvg(position) / (graphs[1].getMax() * 1.1);
                case 3: return graphs[1].getMax(position) / (graphs[1].getMax() * 1.1);
                case 4: return graphs[2].getMax(position) / (graphs[2].getMax() * 1.1);
            }
            return 0;
        }

        @Override
        public void setCanvas(Graphs gc) {
            canvas = gc;
        }

        @Override
        public void stop() {
        }

        public String toString() {
            StringBuffer out = new StringBuffer();
            out.append(graphs[0].getHead());
            int j = 0;
            for ( Graph graph : graphs ) {
                // Each graph is printed as its average: temperature, candidate average, best.
                out.append(getGraphName(2 * j++) + "\t");
                for ( int i = 0; i < graph.size(); i++ ) {
                    out.append(graph.getAvg(i) + "\t");
                }
                out.append("\n");
            }
            out.append("\n");
            return out.toString().replaceAll("\\.", ",");
        }

    }
     
}
