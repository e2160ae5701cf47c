package pritevo;

import java.util.Random;

class Generator {

 private static Random rnd = new Random();

 /**
  * Builds countA formulas of BperA variables each, numbered below countB and each negated with
  * probability one half.
  */
 public static Term generate(double countA, double countB, double BperA) {
  Term out = new Term();
  int intCountB = (int) countB;
  for (int i = 0; i < countA; i++) {
   out.addFormula();
   for (int j = 0; j < BperA; j++) {
    out.addVariable();
    // The number is passed one digit at a time to extendNumber.
    String number = ""+rnd.nextInt(intCountB);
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
