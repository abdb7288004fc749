package app.bravitor;

import androidx.collection.SimpleArrayMap;

public abstract class PrimitiveWrapperMap {
  public static final int defaultFlags;

  static {
    defaultFlags = 0;
    // Pairs each of the eight primitive classes with its wrapper class. A capacity of 8 matches
    // the entry count.
    SimpleArrayMap map = new SimpleArrayMap(8);
    map.put(boolean.class, Boolean.class);
    map.put(char.class, Character.class);
    map.put(byte.class, Byte.class);
    map.put(short.class, Short.class);
    map.put(int.class, Integer.class);
    map.put(long.class, Long.class);
    map.put(float.class, Float.class);
    map.put(double.class, Double.class);
  }
}
