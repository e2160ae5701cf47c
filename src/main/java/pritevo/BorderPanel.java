/*
 * Surrounds one component with a fixed 2-pixel margin by placing it in the filling centre cell of
 * a 3-by-3 TableLayout.
 */
package pritevo;

import java.awt.Component;

import javax.swing.JPanel;

import info.clearthought.layout.TableLayout;

class BorderPanel extends JPanel {

    private static final int BORDER = 2;

    public BorderPanel(Component c) {
        super(new TableLayout(new double[][]{{BORDER, TableLayout.FILL, BORDER}, {BORDER, TableLayout.FILL, BORDER}}));
        add(c, "1,1,F,F");
    }
}
