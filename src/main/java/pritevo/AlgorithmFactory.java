/*
 * Keeps a fixed table of three optimisation methods, matched by index to their display names.
 * getMethod and next hand out fresh copies made by each prototype's newInstance, so separate runs
 * do not share the state a method keeps in its fields. iterator() rewinds one shared cursor and
 * returns the factory itself.
 */
package pritevo;

import java.util.Iterator;

class AlgorithmFactory implements Iterable, Iterator {

    private static final String[] name = {"Genetický algoritmus", "Mravenčí kolonie", "Simulované ochlazování"};
    private static final MethodInterface[] methods = {new Genetic(), new Ant(), new SimulatedCooling()};
    private int position;

    public static int getCountOfAlgorithm() {
        return methods.length;
    }

    public static String getName(int methodId) {
        return name[methodId];
    }

    public static MethodInterface getMethod(int methodId) {
        return methods[methodId].newInstance();
    }

    public static Output doWith(Input input, int methodId) {
        return getMethod(methodId).calc(input);
    }

    @Override
    public Iterator iterator() {
        position = -1;
        return this;
    }

    @Override
    public boolean hasNext() {
        return position+1 < methods.length;
    }

    @Override
    public Object next() {
        // Pre-increments the cursor from -1, so the first call yields index 0; calling past the
        // end throws ArrayIndexOutOfBoundsException.
        return methods[++position].newInstance();
    }

    @Override
    public void remove() {
        throw new Error("Nelze mazat ve statickém poli.");
    }
}
