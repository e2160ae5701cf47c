/*
 * Lets the user type a Boolean formula in conjunctive form and checks it on every key release with
 * a small recursive-descent parser made of ruleA to ruleF. The parser consumes testString from the
 * front while adding clauses, variables, index digits and negations to a fresh Term. Only a
 * complete parse replaces the stored term and sets status. After a successful check the weight
 * table is rebuilt from the term's variable numbers, keeping weights already entered, and getInput
 * combines the last accepted term with those weights.
 */
package pritevo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import info.clearthought.layout.TableLayout;

/**
 * Vstupni panel
 */
class InputPanel extends JPanel implements KeyListener {

    private JTextArea jTextArea = new JTextArea();
    private TableData tableData = new TableData(this);
    private JTable jTable = new JTable(tableData);
    private String termString = "";
    /**
     * Unparsed rest of the input; each rule checks its first character and cuts it off with
     * substring(1), so after a successful parse it is empty because ruleB only returns on an empty
     * string.
     */
    private String testString = "";
    /**
     * term is the last formula that parsed completely, test the one being built; check moves test
     * into term only when no exception was thrown.
     */
    private Term term = new Term();
    private Term test = new Term();
    /**
     * Result of the latest check; it can be false while term still holds an earlier valid formula.
     */
    private boolean status;

    public InputPanel() {
        // Rows: heading, 125 px text area, 10 px gap, second heading, then the table filling the
        // rest.
        super(new TableLayout(new double[][]{{TableLayout.FILL},
                    {TableLayout.PREFERRED, 125, 10, TableLayout.PREFERRED, TableLayout.FILL}}));

        jTextArea.setEditable(true);
        // Each key release in the text area runs keyReleased, which reparses the whole text.
        jTextArea.addKeyListener(this);
        jTextArea.setLineWrap(true);
        jTextArea.setFont(new Font("arial", Font.PLAIN, 14));
        jTextArea.requestFocus();

        add(new JLabel("<html><h2>Boolovská formule</h2>"
                + "<div style=\"text-indent:25px; margin: 0px;\">"
                + "<p>Zde zadejte boolovskou formuli ve konjuktivnim tvaru.</p>"
                + "<p>Např. (x1 + x3' + x4).(x1' + x2 + x3').(x3 + x4)</p>"
                + "<p>Kde ' znamená negaci, krát není povinné, ale index u proměnné ano.</p></div></html>"), "0,0,F,F");

        add(new JScrollPane(jTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "0,1,F,F");

        add(new JLabel("<html><h2>Ohodnocení proměnných</h2></html>"), "0,3,F,F");

        // The anonymous scroll pane keeps its width but fixes the preferred height at 200 pixels,
        // whatever the number of table rows.
        add(new JScrollPane(jTable) {

            public Dimension getPreferredSize() {
                return new Dimension(super.getPreferredSize().width, 200);
            }
        }, "0,4,F,F");
    }

    /**
     * Strips spaces, tabs and line feeds so the parser sees one run of symbols; any other
     * character, including a carriage return, stays and is rejected by the parser.
     */
    private String removeSpaces(String input) {
        String out = input;
        out = out.replaceAll(" ", "");
        out = out.replaceAll("\t", "");
        out = out.replaceAll("\n", "");
        return out;
    }

    /**
     * Precte term ze zadaneho vstupniho stringu
     * @return Zadany term
     */
    public String readTerm() {
        // Also stores the stripped text in termString; Main calls this again to show the formula
        // in the result dialog.
        return termString = removeSpaces(jTextArea.getText());
    }

    /**
     * Zjisti jestli se dany term shoduje s vyrazem
     * @return true pokud term vyhovuje formuli
     */
    public boolean getState() {
        return status;
    }

    /**
     * Vraci zadany term
     * @return term
     */
    public Term getTerm() {
        return term;
    }

    public Input getInput() {
        // Pairs the last accepted term with a number-to-weight map copied from the table; a failed
        // parse does not clear term, so callers check getState first.
        return new Input(getTerm(), tableData.getData());
    }

    /**
     * Kontroluje vstupni term jestli odpovida formuli
     * @return true pokud term vyhovuje formuli
     */
    public boolean check() {
        // Lowercasing lets X1 parse like x1.
        testString = "" + readTerm().toLowerCase();
        // Any exception ends the parse, including StringIndexOutOfBoundsException from charAt(0)
        // when the input runs out early, as with empty text or "(x1"; the message is not used.
        try {
            ruleA();
            term = test;
            status = true;
            return true;
        } catch (Exception e) {
        }
        status = false;
        return false;
    }

    private void ruleA() throws Exception {
        // A new Term per attempt means a failed parse never touches the stored term. Trace for
        // "(x1+x2').(x3)": '(' opens clause one, ruleC reads x1, ruleD reads +x2', ')' closes it,
        // then ruleB skips '.', reads (x3) and returns on the empty rest.
        test = new Term();

        if (testString.charAt(0) != '(') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle A");
        }
        testString = testString.substring(1);
        test.addFormula();
        ruleC();

        if (testString.charAt(0) != ')') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle A");
        }
        testString = testString.substring(1);
        ruleB();
    }

    /**
     * Reads further clauses until the string is empty; the dot between clauses is optional, so
     * "(x1)(x2)" and "(x1).(x2)" build the same term.
     */
    private void ruleB() throws Exception {

        if (testString.length() == 0) {
            return;
        }

        if (testString.charAt(0) == '.') {
            testString = testString.substring(1);
        }

        if (testString.charAt(0) != '(') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle B");
        }
        testString = testString.substring(1);
        test.addFormula();
        ruleC();

        if (testString.charAt(0) != ')') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle B");
        }
        testString = testString.substring(1);
        ruleB();
    }

    /**
     * A clause starts with one variable: 'x', at least one index digit, an optional negation mark,
     * then ruleD for the rest of the clause.
     */
    private void ruleC() throws Exception {

        if (testString.charAt(0) != 'x') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle C");
        }

        testString = testString.substring(1);
        test.addVariable();

        ruleE();
        ruleD();
    }

    /**
     * Reads further "+x<digits>" literals; it stops at ')' or at the end and leaves the ')' to the
     * caller, so an unclosed clause fails in the caller's check of ')'.
     */
    private void ruleD() throws Exception {
        if (testString.length() == 0) {
            return;
        }

        if (testString.charAt(0) == ')') {
            return;
        }

        if (testString.charAt(0) != '+') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle D");
        }

        testString = testString.substring(1);

        if (testString.charAt(0) != 'x') {
            throw new Exception("Neočekávaný terminál \"" + testString.charAt(0) + "\" v pravidle D");
        }

        testString = testString.substring(1);
        test.addVariable();

        ruleE();
        ruleD();
    }

    /**
     * Passes each index digit to the term in order. count rises once per loop pass, including the
     * last pass that sees a non-digit, so it ends equal to the number of digits: for "12'" it goes
     * 0, 1, then 2 when the quote stops the loop. Zero means 'x' had no digit after it.
     */
    private void ruleE() throws Exception {
        char c;
        int count = -1;
        do {
            count++;
            c = testString.charAt(0);
            if (c >= '0' && c <= '9') {
                testString = testString.substring(1);
                test.extendNumber(c);
            }
        } while (c >= '0' && c <= '9');
        if (count == 0) {
            throw new Exception("Chybný formát čísla v pravidle E");
        }

        ruleF();
    }

    /**
     * A quote right after the index negates the variable just added; only one is read, so "x1''"
     * fails when ruleD meets the second quote.
     */
    private void ruleF() throws Exception {
        if (testString.charAt(0) == '\'') {
            testString = testString.substring(1);
            test.negate();

        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Light green marks accepted input and refreshes the table; light red marks rejected input
        // and leaves the table as it was.
        if (check()) {
            refresh();
            jTextArea.setBackground(new Color(192, 255, 192));
        } else {
            jTextArea.setBackground(new Color(255, 192, 192));
        }
    }

    /**
     * Rebuilds the table rows from the variable numbers of the stored term.
     */
    public void refresh() {
        tableData.update(term.getNumbersOfVaribles());
    }

    /**
     * Table model with one row per variable number: column 0 shows "x" plus the number, column 1
     * holds an editable integer weight.
     */
    static class TableData extends AbstractTableModel {

        List<Row> data;
        private final InputPanel owner;

        TableData(InputPanel panel) {
            this.owner = panel;
            data = new LinkedList<Row>();
        }

        /**
         * Keeps the weight of each existing row whose number is still used, gives new numbers
         * weight 0 and drops the rest; the TreeMap then yields rows in ascending number order. For
         * rows x1=5, x2=3 and numbers {1, 3} the result is x1=5, x3=0.
         */
        public void update(TreeSet<Integer> numbers) {

            TreeMap<Integer, Integer> out = new TreeMap<Integer, Integer>();

            for (Row row : data) {
                if (numbers.contains(row.getNumber())) {
                    out.put(row.getNumber(), row.getWeigth());
                }
            }

            for (Integer number : numbers) {
                if (!out.containsKey(number)) {
                    out.put(number, new Integer(0));
                }
            }

            data.clear();

            while (out.size() > 0) {
                Integer key = out.firstKey();
                data.add(new Row(key, out.get(key)));
                out.remove(key);
            }
            // Tells the JTable to redraw all rows after the list was replaced.
            fireTableDataChanged();
        }

        /**
         * Builds a new map keyed by variable number, so later edits in the table do not change a
         * map already handed out.
         */
        public TreeMap<Integer, Integer> getData() {
            TreeMap<Integer, Integer> out = new TreeMap<Integer, Integer>();

            for (Row row : data) {
                out.put(row.getNumber(), row.getWeigth());
            }
            return out;
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the weight column is editable; variable names stay fixed.
            return columnIndex == 1;
        }

        /**
         * Integer for column 1 makes JTable use its numeric editor, so setValueAt receives an
         * Integer for the weight cast.
         */
        public Class getColumnClass(int columnIndex) {
            return (new Class[]{String.class, Integer.class})[columnIndex];
        }

        public String getColumnName(int columnIndex) {
            return (new String[]{"Proměná", "Váha"})[columnIndex];
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return data.get(rowIndex).getValueAt(columnIndex);
        }

        @Override
        public void setValueAt(Object o, int rowIndex, int columnIndex) {
            data.get(rowIndex).setValueAt(o, columnIndex);
        }

        class Row {

            /**
             * Rows made by the one-argument constructor start with weight 0 and are named "x" plus
             * their number.
             */
            private Integer weigth = new Integer(0);
            private String variableString = "x?";
            private Integer number;

            public Row(Integer number) {
                this.number = number;
                variableString = "x" + number.intValue();
            }

            public Row(Integer number, Integer weigth) {
                this(number);
                this.weigth = weigth;
            }

            public Integer getNumber() {
                return number;
            }

            public Integer getWeigth() {
                return weigth;
            }

            public Object getValueAt(int columnIndex) {
                return (columnIndex == 1) ? weigth : variableString;
            }

            /**
             * Column 1 expects an Integer, matching the column class reported by the model.
             */
            public void setValueAt(Object o, int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        variableString = (String) o;
                        break;
                    case 1:
                        weigth = (Integer) o;
                        break;
                }
            }
        }
    }
}
