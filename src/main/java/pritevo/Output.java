/*
 * Holds one candidate solution for a weighted formula: a true or false value per variable on top
 * of the Input's term and weights, plus the elapsed time and operation count that algorithms fill
 * in. getWeigth and getPoints both pair configuration slot i with the i-th smallest variable
 * number. getPoints ranks solutions with satisfied ones above unsatisfied ones, and compareTo
 * orders by it so the highest score sorts first. equals looks only at the configuration.
 */
package pritevo;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Implementace rozhraní řešení problému zadaného formulí a ohodnoceními
 *
 */
class Output extends Input implements Comparable {

  /**
   * zvolená konfigurace
   */
  private boolean[] configuration;
  /**
   * výpočetní čas
   */
  private long time;
  /**
   * počátek výpočetního času
   */
  private long startTime;
  /**
   * počet operací při výpočtu
   */
  private long opers;

/**
 * Vytvoří nový objekt bez zadání vstupů
 */
  public Output() {
    // The start time is taken at construction, so setTime() measures from here unless setStartTime
    // is called again.
    this.setStartTime();
  }

/**
 * Vytvoří novou instanci s poředanými vstupy
 * @param input vstupní parametry
 */
  public Output(Input input) {
    super.setTerm(input.getTerm());
    super.setWeigths(input.getWeigths());
    // There is one slot per distinct variable number, all false at first.
    configuration=new boolean[super.getTerm().getNumbersOfVaribles().size()];
    this.setStartTime();
  }

/**
 * Vytvoří novou instanci s poředanou konfigurací prvků
 * @param configuration konfigurace
 */
  public Output(boolean[] configuration) {
    // The no-arg constructor leaves configuration null until it is set here. The given array is
    // stored, not copied, so later changes to it show through.
    this();
    this.configuration=configuration;
  }

/**
 * Získá váhu konfigurace
 * @return váha konfigurace
 */
  public int getWeigth() {
    int out=0;
    TreeMap<Integer, Integer> weigths=super.getWeigths();
    // The set is cloned because each step removes its smallest number; this is what pairs slot i
    // with the i-th smallest variable number.
    TreeSet<Integer> numbers=(TreeSet<Integer>)super.getTerm().getNumbersOfVaribles().clone();
    for (int i=0;i<configuration.length;i++) {
      if (configuration[i])
        out+=weigths.get(numbers.first()).intValue();
      numbers.remove(numbers.first());
    }
    return out;
  }

@Override
  public Output clone() {
    // The copy gets a fresh start time from new Output(), while the elapsed time and operation
    // count are copied over.
    Output out=new Output();
    out.setTerm(this.getTerm());
    out.setWeigths(this.getWeigths());
    // The configuration is copied element by element, so setState on the clone leaves this object
    // unchanged.
    out.configuration=new boolean[configuration.length];
    for(int i=0;i<configuration.length;i++)
      out.configuration[i]=configuration[i];
    out.setTime(this.getTime());
    out.setCountOfOperations(opers);
    return out;
  }

  public int size() {
    return this.getTerm().getNumbersOfVaribles().size();
  }

  public boolean getState(int i) {
    return configuration[i];
  }

  public void setState(int i, boolean state) {
    configuration[i]=state;
  }

  public boolean getResultOfFormula() {
    return this.getTerm().getValue(configuration, this.getTerm().getNumbersOfVaribles());
  }

  public int getPoints() {
    // The map is cloned so that removing each first key leaves the stored weights untouched. The
    // loop expects at least one configuration slot per weight.
    TreeMap<Integer, Integer> weigths=(TreeMap<Integer, Integer>)super.getWeigths().clone();
    Integer key;
    int weigth;
    int out=0;
    int sum=0;
    int i=0;
    while(weigths.size()>0) {
      key=weigths.firstKey();
      weigth=weigths.get(key);
      if (configuration[i])
        out+=weigth;
      sum+=weigth;
      weigths.remove(key);
      i++;
    }
    // pokud je vzorec splněn, dostane podle součtu vah mohutněšší řešení
    if (this.getResultOfFormula())
      out+=sum+1;
    // Adding sum+1 puts any satisfying configuration above any unsatisfying one. With weights 5
    // and 7 and only the first variable true, the score is 5 if the formula fails, but 5+12+1=18
    // if it holds, which beats the 12 that no unsatisfying choice can exceed.
    return out;
  }

  public void setCountOfOperations(long opers) {
    this.opers=opers;
  }

  public long getCountOfOperations() {
    return this.opers;
  }

  public void setStartTime() {
    startTime=System.nanoTime();
  }

  public void setTime() {
    long endTime=System.nanoTime();
    this.time=endTime-startTime;
  }

  public void setTime(long time) {
    this.time=time;
  }

  public long getTime() {
    return this.time;
  }

  public int compareTo(Object o) {
    // The order is reversed, so the object with more points sorts first and an ascending sort puts
    // the best solutions at the front.
    return ((Output)o).getPoints()-this.getPoints();
  }

  public boolean equals(Object o) {
    // Equality compares only the configuration values, not the term, weights or timings.
    Output out=(Output)o;
    for(int i=0;i<configuration.length;i++)
      if (configuration[i]!=out.configuration[i])
        return false;
    return true;
  }

  public String toString() {
    String out="[";
    for (int i=0;i<configuration.length;i++)
      out+=(i>0?", ":"")+(configuration[i]?1:0);

    out+="]";
    return out;
  }

}
