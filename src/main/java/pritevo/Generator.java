package pritevo;

import java.util.Random;

class Generator {

 private static Random rnd = new Random();

 /**
  * Builds countOfFormulas formulas of variablesPerFormula variables each, numbered below
  * countOfVariables and each negated with probability one half.
  */
 public static Term generate(double countOfFormulas, double countOfVariables, double variablesPerFormula) {
  Term out = new Term();
  int intCountOfVariables = (int) countOfVariables;
  for (int i = 0; i < countOfFormulas; i++) {
   out.addFormula();
   for (int j = 0; j < variablesPerFormula; j++) {
    out.addVariable();
    // The number is passed one digit at a time to extendNumber.
    String number = ""+rnd.nextInt(intCountOfVariables);
    for (int k = 0; k < number.length(); k++) {
     out.extendNumber(number.charAt(k));
    }
    if (rnd.nextBoolean()) {
     out.negate();
    }
   }
  }
  return out;
 }
}
