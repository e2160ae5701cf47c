package pritevo;

import java.awt.Color;

/**
 * Rozhraní pro přidávání vlastních modulů pro měření
 *
 */
public interface MeasureInterface {
  /**
   * vrátí počet grafů
   * @return počet grafů
   */
  public int getCountOfGraph();
  /**
   * vrátí název grafu
   * @param id id grafu
   * @return název grafu
   */
  public String getGraphName(int id);
  /**
   * vrátí barvu grafu
   * @param id id grafu
   * @return barva grafu
   */
  public Color getGraphColor(int id);
  /**
   * vrátí maximální zobrazovanou hodnotu
   * @param id id grafu
   * @return maximální hodnota, v případě, že je <= 0, vybírá maximální hodnotu sám grafický modul
   */
  public double getGraphMaxValue(int id);
  /**
   * vrátí počet hodnot pro každý graf
   * @return počet hodnot pro každý graf
   */
  public int getGraphValuesCount();
  /**
   * vrátí hodnotu pro graf
   * @param id id grafu
   * @param index číslo hodnoty
   * @return hodnota s číslem
   */
  public double getGraphValue(int id, int index);
  /**
   * Nastavuje plátno pro kreslení
   * @param c objekty plátna pro kreslení
   */
  public void setCanvas(Graphs c);
  /**
   * Funkce, která je zavolána při požadavku na ukončení
   */
  public void stop();
}
