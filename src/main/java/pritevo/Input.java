/*
 * Pairs a Term with a map of weights keyed by integer; size counts the weight entries, and Ant
 * sizes its pheromone array by that count.
 */
package pritevo;

import java.util.TreeMap;

class Input {

    private Term term;
    private TreeMap<Integer, Integer> weigths;

    public Input(Term term, TreeMap<Integer, Integer> weigths) {
        this.term = term;
        this.weigths = weigths;
    }

    public Input() {
    }

    /**
     * Weights must be set first when the no-argument constructor was used.
     */
    public int size() {
        return weigths.size();
    }

    public Term getTerm() {
        return term;
    }

    public void setTerm(Term term) {
        this.term = term;
    }

    public TreeMap<Integer, Integer> getWeigths() {
        return weigths;
    }

    public void setWeigths(TreeMap<Integer, Integer> weigths) {
        this.weigths = weigths;
    }
}
