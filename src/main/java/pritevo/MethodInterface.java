package pritevo;

/**
 * Rozhraní pro přidávání vlastních algoritmů
 *
 */
interface MethodInterface {
  /**
   * Callers take a fresh instance from this before each calc.
   */
  public MethodInterface newInstance();
  public Output calc(Input input);
  public Output calc(Input input, GraphsPanel gp);
}
