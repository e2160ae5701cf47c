/*
 * Form for choosing a measurement: which algorithms to use, whether to measure time or operation
 * count, and which generator parameter varies. The constructor builds the method checkboxes and
 * two radio groups in three equal columns. getParameters later reads the chosen items, stores each
 * checkbox state in the static selection of SelectedAlgorithmFactory, and wraps the choice in a
 * Parameters object named after the varied parameter.
 */
package pritevo;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

/**
 * Formulář pro zadaání parametrů měření
 * 
 */
class ParametersOfMeasurePanel extends JPanel {

/**
 * Popisky měření
 */
  String[][] labels={{"počet klausulí", "počet proměnných", "počet klausulí/proměnných", "počet proměnných v klasuli"}, {"čas", "počet operací"}};

/**
 * Přepínače pro volbu parametru měření
 */
  JRadioButton[] measureBy;

/**
 * Skupina přepínačů pro volbu parametru měření
 */
  ButtonGroup measureByGroup=new ButtonGroup();

/**
 * Přepínače pro volbu měřené veličiny
 */
  JRadioButton[] measureWhat;

/**
 * Skupina přepínačů pro volbu měřené veličiny
 */
  ButtonGroup measureWhatGroup=new ButtonGroup();

/**
 * Přepínače povolení metod
 */
  JCheckBox[] methods;

/**
 * Získá požadované parametry měření
 * @return parametry měření
 */
  public Parameters getParameters() {
    // If no button is selected, the index stays 0. Radio positions follow the label order, which
    // matches the values of the MEASURE_BY_* and MEASURE_WHAT_* constants.
    int by=0;
    int what=0;
    for (int i=0;i<measureBy.length;i++)
      if (measureBy[i].isSelected())
        by=i;
    for (int i=0;i<measureWhat.length;i++)
      if (measureWhat[i].isSelected())
        what=i;
    SelectedAlgorithmFactory saf=new SelectedAlgorithmFactory();
    for (int i=0;i<methods.length; i++)
      SelectedAlgorithmFactory.set(i, methods[i].isSelected());
    // měření, podle čeho, co a název
    return new Parameters(saf, by, what, "závislost na: "+labels[0][by]);
  }

/**
 * Vytvoří nový formulář parametrů měření
 */
  public ParametersOfMeasurePanel() {
    measureBy=new JRadioButton[labels[0].length];
    for (int i=0;i<labels[0].length;i++) {
      measureBy[i]=new JRadioButton(labels[0][i]);
      measureByGroup.add(measureBy[i]);
    }
    measureWhat=new JRadioButton[labels[1].length];
    for (int i=0;i<labels[1].length;i++) {
      measureWhat[i]=new JRadioButton(labels[1][i]);
      measureWhatGroup.add(measureWhat[i]);
    }
    methods=new JCheckBox[AlgorithmFactory.getCountOfAlgorithm()];
    for (int i=0;i<AlgorithmFactory.getCountOfAlgorithm();i++) {
      methods[i]=new JCheckBox(AlgorithmFactory.getName(i));
      // Every method starts enabled.
      methods[i].setSelected(true);
    }
    // Rows are sized for the longest of the three lists: count rows take their preferred height
    // and the next row fills the remaining space. Headings sit in row 0, so the last entry of the
    // longest list lands in that fill row.
    int count=Math.max(measureBy.length, Math.max(methods.length, measureWhat.length));
    double[][] size=new double[2][];
    size[0]=new double[]{(double)1/3,(double)1/3,(double)1/3};
    size[1]=new double[count+2];
    int i;
    for (i=0;i<count; i++)
      size[1][i]=TableLayoutConstants.PREFERRED;
    size[1][i]=TableLayoutConstants.FILL;
    this.setLayout(new TableLayout(size));
    this.add(new JLabel("<html><h3>Měnit při měření</h3></html>"), "2,0,F,F");
    // By default the clause count varies and the operation count is measured.
    measureBy[0].setSelected(true);
    for(i=0;i<measureBy.length;i++)
      this.add(measureBy[i], "2,"+(i+1)+",F,F");
    this.add(new JLabel("<html><h3>Měřit</h3></html>"), "1,0,F,F");
    measureWhat[1].setSelected(true);
    for(i=0;i<measureWhat.length;i++)
      this.add(measureWhat[i], "1,"+(i+1)+",F,F");
    this.add(new JLabel("<html><h3>Použít metody</h3></html>"), "0,0,F,F");
    for(i=0;i<methods.length;i++)
      this.add(methods[i], "0,"+(i+1)+",F,F");    
  }


}
