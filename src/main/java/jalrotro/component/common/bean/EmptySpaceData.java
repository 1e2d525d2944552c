/*
 * Pairs a height with a color resource id, both given at construction.
 */
package jalrotro.component.common.bean;

public class EmptySpaceData {
  public int height;
  public int resIdColor;

  public EmptySpaceData(int height, int resIdColor) {
    this.height = height;
    this.resIdColor = resIdColor;
  }
}
