/*
 * Runs every algorithm from AlgorithmFactory on a stream of random instances and shows, for each
 * pair of algorithms, how often the first scored worse, worse or equal, equal, better or equal, or
 * better than the second. The constructor builds the grid of labels and starts a worker thread on
 * this object. run then calls go repeatedly with a 10 ms pause. go scores one random input, adds
 * to the shared result counters and count, and queues showResult on the event thread to turn them
 * into percentages. Closing the window or pressing OK interrupts the worker and disposes the
 * dialog.
 */
package pritevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

/**
 * Porovnání výsledků algoritmů
*/
class MeasureCompare extends JDialog implements WindowListener, Runnable, ActionListener {
  private int count=0;
  private Random rnd=new Random();
  /**
   * Row algorithm*5+relation holds, for each column algorithm, how many instances that relation
   * held. Relations 0 to 4 follow the order worse, worse or equal, equal, better or equal, better,
   * which go and the label texts also use.
   */
  private int[][] result=new int[AlgorithmFactory.getCountOfAlgorithm()*5][AlgorithmFactory.getCountOfAlgorithm()];
  private JLabel[][] labels=new JLabel[AlgorithmFactory.getCountOfAlgorithm()*5][AlgorithmFactory.getCountOfAlgorithm()];
  private JLabel countLabel=new JLabel("<html><i>Instancí: 0</i></html>");
  private Thread timer=new Thread(this);

  public MeasureCompare() {
    this.setTitle("Porovnání algoritmů");
    double[][] size=new double[2][];
    // sloupce: 0 popisky, dále jeden sloupec na algoritmus
    // řádky: 0 hlavička, 6 řádků na algoritmus (název + 5 výsledků), poslední řádek tlačítko
    size[0]=new double[AlgorithmFactory.getCountOfAlgorithm()+1];
    size[1]=new double[AlgorithmFactory.getCountOfAlgorithm()*6+1+1];
    for(int i=0;i<size[0].length;i++) {
      size[0][i]=TableLayoutConstants.FILL;
    }
    for(int i=0;i<size[1].length;i++) {
      size[1][i]=TableLayoutConstants.FILL;
    }
    size[0][0]=TableLayoutConstants.PREFERRED;
    for(int i=0;i<AlgorithmFactory.getCountOfAlgorithm();i++) {
      // Only the algorithm heading rows take their preferred height; the five relation rows under
      // each heading share the remaining space.
      size[1][1+i*6]=TableLayoutConstants.PREFERRED;
    }
    JPanel jPanel = new JPanel(new TableLayout(size));
    for(int i=0;i<AlgorithmFactory.getCountOfAlgorithm()*6;i++){
      String[] text={"horší výsledek", "horší nebo stejný výsledek", "stejný výsledek", "lepší nebo stejný výsledek", "lepší výsledek"};
      if(i%6==0) {
        jPanel.add(new JLabel("<html><h2>"+AlgorithmFactory.getName(i/6)+"</h2></html>"), "0,"+(i+1)+",F,F");
      } else {
        jPanel.add(new JLabel("<html><b>"+text[(i%6)-1]+"</b></html>"), "0,"+(i+1)+",F,F");
        for(int j=0;j<AlgorithmFactory.getCountOfAlgorithm();j++) {
          // Grid row i+1 belongs to algorithm i/6 and relation (i%6)-1, which maps to the same
          // flat index as result. With i=8, algorithm 1 and relation 1 (worse or equal) use
          // labels[6] and grid row 9.
          JLabel jl=labels[(i/6)*5+((i%6)-1)][j]=new JLabel("-");
          // Cells comparing an algorithm with itself are still created, so showResult can set
          // every label, but they are not placed in the panel.
          if (i/6!=j)
            jPanel.add(jl, (j+1)+","+(i+1)+",R,F");
        }
      }
    }
    for(int j=0;j<AlgorithmFactory.getCountOfAlgorithm();j++) {
      jPanel.add(new JLabel("<html><b>"+AlgorithmFactory.getName(j)+" </b></html>"), (j+1)+",0,R,F");
    }
    JButton jButton=new JButton("OK");
    jButton.addActionListener(this);
    jPanel.add(jButton, (size[0].length-1)+","+(size[1].length-1)+",R,B");
    jPanel.add(countLabel, "0,"+(size[1].length-1)+",L,B");
    this.getContentPane().add(new BorderPanel(jPanel));
    this.pack();
    this.setSize(this.getWidth()+50, this.getHeight());
    this.setLocationRelativeTo(null);
    this.addWindowListener(this);
    this.setVisible(true);
    timer.start();
  }

  @Override
  public void windowOpened(WindowEvent e) {}

  @Override
  public void windowClosing(WindowEvent e) {
    // The worker is interrupted before dispose; it ends at its next pause.
    timer.interrupt();
    this.dispose();
  }

  @Override
  public void windowClosed(WindowEvent e) {}

  @Override
  public void windowIconified(WindowEvent e) {}

  @Override
  public void windowDeiconified(WindowEvent e) {}

  @Override
  public void windowActivated(WindowEvent e) {}

  @Override
  public void windowDeactivated(WindowEvent e) {}

  @Override
  public void run() {
    // The loop never ends by itself; only timer.interrupt() in windowClosing or actionPerformed
    // ends it, at the next pause.
    while(true) {
      go();
      try {
        // An interrupt during the sleep throws and ends the loop. One that arrives while go runs
        // leaves the flag set, so the next sleep throws at once.
        Thread.sleep(10);
      } catch (Exception e) {
        return;
      }
    }
  }

  private void showResult() {
    // Before the first instance finishes, count is 0, so 1 is used to avoid dividing by zero.
    int c=(count<=0)?1:count;
    for(int i=0;i<result.length;i++) {
      for(int j=0;j<result[i].length;j++) {
        // Counter*10000/c is rounded and divided by 100, giving a percentage with two decimals: 37
        // of 120 instances gives 3083.33, rounded to 3083 and shown as 30.83 %.
        double v=Math.round(((double)result[i][j]*10000)/c)/100d;
        labels[i][j].setText(v+" %");
      }
    }
    countLabel.setText("<html><i>Instancí: "+count+"</i></html>");
  }

  private Input generateInput() {
    // The random arguments lie in [1, 11), [1, 11) and [1, 7), in the order Parameters.generate
    // uses for clause count, variable count and variables per clause. Each variable then gets a
    // weight from 1 to 100.
    Term term=Generator.generate(1+10*rnd.nextDouble(), 1+10*rnd.nextDouble(), 1+6*rnd.nextDouble());
    TreeMap<Integer, Integer> weigths=new TreeMap<Integer, Integer>();
    TreeSet<Integer> numbers=term.getNumbersOfVaribles();
    while (numbers.size()>0) {
      Integer key=numbers.first();
      weigths.put(key, new Integer(rnd.nextInt(100)+1));
      numbers.remove(key);
    }
    return new Input(term, weigths);
  }

  private void go() {
    int[] pts=new int[AlgorithmFactory.getCountOfAlgorithm()];
    Input input=generateInput();
    for(int i=0;i<pts.length;i++) {
      // Each algorithm gets a new instance and the same input, and only the getPoints values are
      // compared.
      pts[i]=AlgorithmFactory.getMethod(i).newInstance().calc(input).getPoints();
    }

    for(int i=0;i<pts.length;i++) {
      for(int j=0;j<AlgorithmFactory.getCountOfAlgorithm();j++) {
        // Each pair is visited in both orders. When i equals j, the worse-or-equal, equal and
        // better-or-equal counters rise every time, so those self-comparison counters reach 100 %.
        if (pts[i]<pts[j]) //horší
          result[i*5+0][j]++;
        if (pts[i]<=pts[j]) //horší nebo stejný
          result[i*5+1][j]++;
        if (pts[i]==pts[j]) //stejný
          result[i*5+2][j]++;
        if (pts[i]>=pts[j]) //lepší nebo stejný
          result[i*5+3][j]++;
        if (pts[i]>pts[j]) //lepší
          result[i*5+4][j]++;
      }
    }
    // count rises once per instance, after all pairs are counted, so each counter divided by it is
    // a share of instances.
    count++;
    // The labels are set on the event thread.
    SwingUtilities.invokeLater(this::showResult);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    timer.interrupt();
    this.dispose();
  }

}
