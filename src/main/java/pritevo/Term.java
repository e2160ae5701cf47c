/*
 * Holds a boolean formula in product-of-sums form that a caller builds step by step and then
 * evaluates against a configuration. A Term is a conjunction of Formula clauses, and each clause
 * is a disjunction of Variable literals. addVariable, extendNumber and negate act on the most
 * recently added clause or literal, so addFormula must come before addVariable. getValue stores
 * the configuration and the sorted variable numbers in fields that the inner classes read during
 * evaluation.
 */
package pritevo;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

//téma  6: Postup na podkladě simulovaného ochlazování
class Term {

    private boolean configuration[];

    private List<Formula> formulas = new LinkedList<Formula>();

    private Variable lastVariable;

    private Formula lastFormula;

    private TreeSet<Integer> numbers;

    public Term() {
    }

    /**
     * Clauses are joined with "." and literals with "+", giving for example F()=(x1+x2').(x3).
     */
    public String toString() {
        String out = "F()=";
        boolean start = true;
        for ( Formula formula : formulas ) {
            out = out + (start ? "" : ".") + formula.toString();
            start = false;
        }
        return out;
    }

    /**
     * Stops at the first false clause; a Term with no clauses is true.
     */
    public boolean getValue(boolean[] configuration, TreeSet<Integer> numbers) {
        this.configuration = configuration;
        this.numbers = numbers;
        for ( Formula formula : formulas ) {
            if ( !formula.getValue() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Later addVariable calls go into this new clause.
     */
    public void addFormula() {
        formulas.add(lastFormula = new Formula());
    }

    public void addVariable() {
        lastFormula.add(lastVariable = new Variable());
    }

    public Formula getLastFormula() {
        return lastFormula;
    }

    public Variable getLastVariable() {
        return lastVariable;
    }

    public void extendNumber(char c) {
        lastVariable.extendNumber(c);
    }

    public void negate() {
        lastVariable.negate();
    }

    /**
     * Collects the distinct variable numbers in ascending order; their positions in this order are
     * the configuration indexes that Variable.getValue uses.
     */
    public TreeSet<Integer> getNumbersOfVaribles() {
        TreeSet<Integer> treeSet = new TreeSet<Integer>();
        for ( Formula formula : formulas ) {
            for ( Variable variable : formula.variables ) {
                treeSet.add( new Integer(variable.getNumber()) );
            }
        }
        return treeSet;
    }

    class Variable {

        private int number;

        private boolean neg;

        public Variable() {
        }

        public String toString() {
            return "x" + number + (neg ? "'" : "");
        }

        /** tato metoda se vola pro cislice cisla promenne
         * @param c cislice cisla promenne
         */
        public void extendNumber(char c) {
            // Digits accumulate from left to right, so "12" builds 0, then 1, then 12.
            number = number * 10 + (c - '0');
        }

        public void negate() {
            // Toggles the flag, so two calls cancel each other.
            neg = !neg;
        }

        public boolean getValue() {
            // Finds the position of number in the sorted set: with {3,7,12}, x7 reads
            // configuration[1]. The number must be in the set, or the index reaches nums.length.
            Object[] nums = numbers.toArray();
            int i = 0;
            while ( i < nums.length && !nums[i].equals( new Integer(number) ) ) {
                i++;
            }
            // XOR with neg inverts the value of a negated literal.
            return configuration[i] ^ neg;
        }

        public int getNumber() {
            return number;
        }

    } // class Variable

    class Formula {

        private List<Variable> variables = new LinkedList<Variable>();

        public Formula() {
        }

        public String toString() {
            String out = "(";
            boolean start = true;
            for ( Variable variable : variables ) {
                out = out + (start ? "" : "+") + variable.toString();
                start = false;
            }
            return out + ")";
        }

        public void add(Variable variable) {
            variables.add(variable);
        }

        /**
         * A clause with no literals is false.
         */
        public boolean getValue() {
            for ( Variable variable : variables ) {
                if ( variable.getValue() ) {
                    return true;
                }
            }
            return false;
        }

    } // class Formula
    
} // class Term
