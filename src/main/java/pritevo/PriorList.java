package pritevo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Prioritní ArrayList
 * @param <T> prvek objektu
 */
class PriorList<T> {
  ArrayList<T> arrayList=new ArrayList<T>();

  public void add(T in) {
    // An element equal to one already present is ignored.
    if (arrayList.contains(in))
      return;
    // The list stays sorted by compareTo, and elements must be Comparable for binarySearch.
    int index=Collections.binarySearch((ArrayList) arrayList, in);
    if (index<0)
      arrayList.add(-index-1, in);
    else
      arrayList.add(index, in);
  }

  public void remove(int i) {
    arrayList.remove(i);
  }

  /**
   * Removes and returns the first element, which ranks best by compareTo; an empty list throws.
   */
  public T get() {
    T out=arrayList.get(0);
    arrayList.remove(0);
    return out;
  }

  public T read(int i) {
    return arrayList.get(i);
  }

  public int size() {
    return arrayList.size();
  }

  public boolean contains(T in) {
    return arrayList.contains(in);
  }

/**
 * Odstraní všechna data po dodaném prvku
 * @param in data, od kterých budou prvky odstraňovány
 */
  public void removeAfter(T in) {
    Iterator i=arrayList.iterator();
    while(i.hasNext())
      if(((Comparable)i.next()).compareTo(in)>0)
        i.remove();
  }

/**
 * Odstraní všechna data od prvního prvku
 * @param start první prvek, který bude vybrán
 */
  public void breakFirst(int start) {
    // Keeps only the first start elements; for example, size 5 with start 2 keeps 2. A negative
    // start clears the list.
    for (int i=arrayList.size()-1; i>=Math.max(start, 0); i--)
      arrayList.remove(i);
  }

  public String toString() {
    StringBuffer out=new StringBuffer();
    for (int i=0;i<arrayList.size();i++) {
      // Assumes the elements are Output.
      out.append(((Output)arrayList.get(i)).getPoints());
      out.append('\t');
      out.append(arrayList.get(i).toString());
      out.append('\n');
    }
    out.append('\n');
    return out.toString();
  }

}
