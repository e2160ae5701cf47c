/*
 * Collects values per integer id into Value records holding sum, count, minimum, maximum and name,
 * so repeated adds for one id, such as every individual of a generation, fold into one point.
 * Records keep the order in which their ids first appear until sort orders them by id. Lookups by
 * position translate a list index to an id first. The synchronized methods let a drawing thread
 * read while a run adds values.
 */
package pritevo;

import java.util.Collections;
import java.util.LinkedList;

class Graph {

    LinkedList<Value> data = new LinkedList<Value>();

    public Graph() {
    }

    public synchronized void sort() {
        Collections.sort(data);
    }

    public synchronized int size() {
        return data.size();
    }

    /**
     * An out-of-range position yields id 0 instead of an exception.
     */
    public synchronized int getId(int position) {
        try {
            return data.get(position).id;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Linear search by id; returns null when no record has that id.
     */
    private synchronized Value getValue(int id) {
        for (Value v : data) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    public synchronized void add(int id, double value) {
        Value v = getValue(id);
        if (v == null) {
            data.add(new Value(id, value));
        } else {
            v.add(value);
        }
    }

    /**
     * Works like add(id, value) but also renames the record, so the last name passed for an id
     * wins.
     */
    public synchronized void add(int id, double value, String name) {
        Value v = getValue(id);
        if (v == null) {
            data.add(v = new Value(id, value));
        } else {
            v.add(value);
        }
        v.setName(name);
    }

    public synchronized double getMax() {
        // Starts at Double.MIN_VALUE, the smallest positive double, which is also the result for
        // an empty list.
        double out = Double.MIN_VALUE;
        for (Value v : data) {
            if (out < v.max) {
                out = v.max;
            }
        }
        return out;
    }

    public synchronized double getMaxAvg() {
        double out = Double.MIN_VALUE;
        for (Value v : data) {
            if (out < v.sum / v.count) {
                out = v.sum / v.count;
            }
        }
        return out;
    }

    /**
     * The parameter is a list position, not an id; getId translates it before the lookup.
     */
    public double getMax(int id) {
        Value v = getValue(getId(id));
        return v == null ? 0 : v.max;
    }

    public double getMin(int id) {
        Value v = getValue(getId(id));
        return v == null ? 0 : v.min;
    }

    public double getAvg(int id) {
        Value v = getValue(getId(id));
        return v == null ? 0 : v.count > 0 ? v.sum / v.count : 0;
    }

    /**
     * Builds a tab-separated header row of record names, led by an empty cell for the row-label
     * column.
     */
    public synchronized String getHead() {
        StringBuffer out = new StringBuffer();
        out.append("\t");
        for (Value value : data) {
            out.append(value.getName()).append("\t");
        }
        out.append("\n");
        return out.toString();
    }

    //<editor-fold defaultstate="collapsed" desc="Classes">
    class Value implements Comparable {

        public double max = Double.MIN_VALUE;
        public double min = Double.MAX_VALUE;
        public double sum;
        public int count;
        public int id;
        public String name;

        public Value(int id, double value) {
            this.id = id;
            add(value);
        }

        public void add(double value) {
            sum += value;
            if (max < value) {
                max = value;
            }
            if (min > value) {
                min = value;
            }
            count++;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int compareTo(Object o) {
            return id - ((Value) o).id;
        }
    }
//</editor-fold>
}
