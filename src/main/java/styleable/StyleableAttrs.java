/*
 * Holds a constant array of attribute resource IDs for styled-attribute lookups.
 */
package styleable;

public abstract class StyleableAttrs {

  public static final int[] attrs = {
    16842948, 16842987, 16842993, 2130903530,
    2130903531, 2130903532,
    2130903533, 2130903534,
    2130903704, 2130904025,
    2130904090, 2130904105
  };

}
