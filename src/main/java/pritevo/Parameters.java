package pritevo;

import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Obsahuje parametry měření
 *
 */
class Parameters {

/**
 * Měřit s ohledem na počet klausulí
 */
  public static final int MEASURE_BY_COUNT_OF_FORMULAS=0;
/**
 * Měřit s ohledem na počet proměnných
 */
  public static final int MEASURE_BY_COUNT_OF_VARIABLES=1;
/**
 * Měřit s ohledem na počet klausulí ku proměnným
 */
  public static final int MEASURE_BY_FORMULAS_DIV_VARIABLES=2;
/**
 * Měřit s ohledem na počet proměnných v klausuli
 */
  public static final int MEASURE_BY_VARIABLES_PER_FORMULA=3;
/**
 * Měří se čas
 */
  public static final int MEASURE_WHAT_TIME=0;
/**
 * Měří se v počtu operací
 */
  public static final int MEASURE_WHAT_COUNT_OF_OPERATIONS=1;

  /**
   * specifikuje zapojené metody
   */
  private SelectedAlgorithmFactory selectedAlgorithmFactory;

/**
 * specifikuje, podle čeho se bude měřit
 */
  private int measureBy;

/**
 * specifikuje, co se bude měřit
 */
  private int measureWhat;

/**
 * defaultní hodnoty parametrů
 */
  private double[] defaultValues={10, 5, 2, 3};

/**
 * počáteční hodnoty parametrů
 */
  private double[] startValues={1, 1, 1, 1};

/**
 * krok změny parametru
 */
  private double[] stepValues={1, 1, 1, 1};

/**
 * počet měření na každý parametr
 */
  private int[] stepsValues={20, 25, 25, 25};

/**
 * jméno kombinace parametrů
 */
  private String name;

/**
 * generátor náhodných hodnot
 */
  private Random rnd=new Random();

/**
 * Konstruktor pro předání parametrů
 * @param selectedAlgorithmFactory označuje zapojené tovární metody (metody, které se mají měřit)
 * @param measureBy určuje, podle čeho se budou měřit hodnoty
 * @param measureWhat určuje, co se bude měřit (čas, počet operací)
 * @param name označuje název kombinace parametrů
 */
  public Parameters(SelectedAlgorithmFactory selectedAlgorithmFactory, int measureBy, int measureWhat, String name) {
    this.selectedAlgorithmFactory=selectedAlgorithmFactory;
    this.measureBy=measureBy;
    this.measureWhat=measureWhat;
    this.name=name;
  }

/**
 * Vrátí název parametrů
 * @return název parametrů
 */
  public String getName() {
    return this.name;
  }

/**
 * Vrátí popis hodnoty na ose x
 * @param step pořadové číslo měření
 * @return popis hodnoty
 */
  public String getXDescription(int step) {
    // The label is the value of the varied parameter; in ratio mode this is the ratio itself.
    return ""+this.getParam(step, measureBy);
  }

/**
 * Vrátí počet měření pro danou kombinaci parametrů
 * @return počet měření pro danou kombinaci parametrů
 */
  public int size() {
    // The number of measurements depends on the varied parameter: 20 for clause count, 25
    // otherwise.
    return stepsValues[measureBy];
  }

  /**
 * Vrátí instanci, která poskytuje vybrané metody pro měření
 * @return metoda pro měření
 */
  public SelectedAlgorithmFactory getFactory() {
    return this.selectedAlgorithmFactory;
  }

/**
 * Vrátí způsob měření (MEASURE_WHAT_TIME, MEASURE_WHAT_COUNT_OF_OPERATIONS)
 * @return způsob měření
 */
  public int getMeasureWhat() {
    return this.measureWhat;
  }

/**
 * Získá hodnotu dané proměnné
 * @param step index měření
 * @param by popisovatel proměnné
 * @return hodnota proměnné
 */
  private double getParam(int step, int by) {
    // All value arrays are indexed by the MEASURE_BY_* constants, so their order must match.
    if (measureBy==MEASURE_BY_FORMULAS_DIV_VARIABLES) {
      switch(by) {
        case MEASURE_BY_COUNT_OF_FORMULAS:
          // In ratio mode the clause count is the ratio times the default variable count. At step
          // 3: (1+3*1)*5 = 20 clauses.
          return (startValues[measureBy]+step*stepValues[measureBy])*defaultValues[MEASURE_BY_COUNT_OF_VARIABLES];
        case MEASURE_BY_FORMULAS_DIV_VARIABLES:
          return startValues[by]+step*stepValues[by];
        default:
          return defaultValues[by];
      }
    } else if (by==measureBy) {
      // Only the varied parameter moves from its start by step; the others keep their defaults. At
      // step 4 the value is 1+4*1 = 5.
      return startValues[by]+step*stepValues[by];
    } else {
      return defaultValues[by];
    }
  }

/**
 * Generuje výraz na základě zadaných parametrů
 * @param step X-ová hodnota grafu (ti etapa)
 * @return vygenerovaný výraz
 */
  public Term generate(int step) {
    // Argument order is clause count, variable count, variables per clause.
    return Generator.generate(this.getParam(step, MEASURE_BY_COUNT_OF_FORMULAS), this.getParam(step, MEASURE_BY_COUNT_OF_VARIABLES), this.getParam(step, MEASURE_BY_VARIABLES_PER_FORMULA));
  }

  /**
 * Metoda generuje náhodné hodnoty pro daný výraz (hodnoty 1..100)
 * @param step X-ová hodnota grafu (ti etapa)
 * @return Input s výrazem a hodnotami
 */
  public Input generateInput(int step) {
    Term term=this.generate(step);
    TreeMap<Integer, Integer> weigths=new TreeMap<Integer, Integer>();
    TreeSet<Integer> numbers= term.getNumbersOfVaribles();
    while (numbers.size()>0) {
      Integer key=numbers.first();
      // One weight per variable number, keyed by that number.
      weigths.put(key, new Integer(rnd.nextInt(100)+1));
      numbers.remove(key);
    }
    return new Input(term, weigths);
  }
}
