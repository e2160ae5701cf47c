package pritevo;

import java.util.Iterator;

/**
 * Hromadný přístup k algoritmům s možností výběru
 *
 */
class SelectedAlgorithmFactory implements Iterable, Iterator {

/**
 * První index
 */
  private int position=-1;

/**
 * Vybrané prvky v tovární metodě
 */
  private static boolean[] selected=new boolean[AlgorithmFactory.getCountOfAlgorithm()];

/**
 * Nastaví pole vybraných prvků podle daného pole
 * @param selected pole metod
 */
  public static void setup(boolean[] selected){
    // Copies up to the shorter length; extra entries are ignored.
    for(int i=0;i<selected.length&&i<SelectedAlgorithmFactory.selected.length;i++)
      SelectedAlgorithmFactory.selected[i]=selected[i];
  }

/**
 * Nastaví výběr konkrétního prvku
 * @param id Index metody
 * @param state stav výběru
 */
  public static void set(int id, boolean state) {
    selected[id]=state;
  }

/**
 * Vrací stav výběru podle daného indexu
 * @param id Index metody
 * @return stav metody
 */
  public static boolean get(int id) {
    return selected[id];
  }

/**
 * Vrátí celkový počet prvků
 * @return celkový počet vybraných prvků
 */
  public static int getCountOfAlgorithm() {
    int out=0;
    for (boolean b:selected)
      if (b)
        out++;
    return out;
  }
/**
 * Získá index metody k id prvku
 * @param methodId id prvku
 * @return parent id pro základní algoritmy
 */
  public static int getParentId(int methodId) {
    // Maps a position among the selected methods to an AlgorithmFactory index. With selected
    // {true, false, true}, methodId 1 gives 2.
    int id=-1;
    for (int i=0;i<selected.length; i++)
      if (selected[i])
        if (++id==methodId)
          return i;
    return id;
  }

/**
 * Načte název metody
 * @param methodId id metody
 * @return název metody
 */
  public static String getName(int methodId) {
    return AlgorithmFactory.getName(getParentId(methodId));
  }

/**
 * Metoda pro získání metody
 * @param methodId id metody v kolekci
 * @return metoda pracující s formulemi
 */
  public static MethodInterface getMethod(int methodId) {
    return AlgorithmFactory.getMethod(getParentId(methodId));
  }

/**
 * načte určitou metodu
 * @param input zadání
 * @param methodId index metody
 * @return navrátí výsledek podle metody
 */
  public static Output doWith(Input input, int methodId) {
    return AlgorithmFactory.doWith(input, getParentId(methodId));
  }

  @Override
  public Iterator iterator() {
    // Returns this with the position reset, so two iterations over the same object share one
    // position.
    position=-1;
    return this;
  }

  @Override
  public boolean hasNext() {
    // The count is recomputed on every call, so changing the selection mid-iteration moves the
    // end.
    return position+1<getCountOfAlgorithm();
  }

  @Override
  public Object next() {
    // Each step yields a fresh instance of the next selected method.
    return getMethod(++position).newInstance();
  }

  @Override
  public void remove() {
    throw new Error("Nelze mazat ve statickém poli.");
  }

}
