/*
 * Wraps the Graphs canvas with a heading and a bottom row of check boxes. Three of them are
 * drawing options passed to the canvas on any change. The fourth is read by the algorithms through
 * getStateOfShowingMeasure to decide whether to record and attach a measure.
 */
package pritevo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import info.clearthought.layout.TableLayout;

class GraphsPanel extends JPanel implements ItemListener {

    private Graphs graphs = new Graphs();
    private JCheckBox[] checkbox = {
        new JCheckBox("průběžně překreslovat", true),
        new JCheckBox("mřížka", true),
        new JCheckBox("nápisy", true)};
    private JCheckBox method = new JCheckBox("průběhy zadané úlohy", true);

    public GraphsPanel() {
        super(new TableLayout(new double[][]{{TableLayout.FILL, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));

        add(new JLabel("<html><h2>Grafy</h2></html>"), "0,0,5,0");
        add(graphs, "0,1,5,0");

        for (int i = 0; i < checkbox.length; i++) {
            // Check boxes go in columns 1, 3 and 5, with the 5-pixel spacer columns between them.
            add(checkbox[i], (i * 2 + 1) + ",2,F,F");
            checkbox[i].addItemListener(this);
        }

        add(method, "0,2,L,F");
    }

    public boolean getStateOfShowingMeasure() {
        return method.isSelected();
    }

    public void setMeasure(MeasureInterface measure) {
        graphs.setMeasure(measure);
    }

    public MeasureInterface getMeasure() {
        return graphs.getMeasure();
    }

    public void itemStateChanged(ItemEvent e) {
        // All three options are pushed on every change, whichever box fired the event.
        graphs.setAutoRepaint(checkbox[0].isSelected());
        graphs.setGrid(checkbox[1].isSelected());
        graphs.setLabels(checkbox[2].isSelected());
        graphs.repaint();
    }
}
