package app.frame;

import android.graphics.RectF;

import dms.DmsUtils;

/**
 * Defines a Region Of Interest for the Camera frame.
 */
public class RegionOfInterest {
  private final RectF bounds;

  /**
   * Creates a ROI for the set of values.
   * <p>
   * The minimum frame size must be 15% of the width and the height of the view.
   * The values are adjusted for the given {@code orientation} before they are checked.
   * </p>
   *
   * @param left        Left value in 0-1 range.
   * @param top         Top value in 0-1 range.
   * @param right       Right value in 0-1 range.
   * @param bottom      Bottom value in 0-1 range.
   * @param orientation The orientation used to adjust the values.
   * @throws IllegalArgumentException if the values are out of range or too small.
   */
  public RegionOfInterest(float left, float top, float right, float bottom, int orientation) {
    this(new RectF(left, top, right, bottom), orientation);
  }

  /**
   * Bounds must lie inside 0-1, be ordered, and be at least 0.15 wide and high. For example, left
   * 0.1 and right 0.2 gives width 0.1 and fails. Equal edges pass the order test but fail the size
   * test.
   */
  static boolean isValid(RectF bounds) {
    boolean invalid = bounds.left < 0 ||
        bounds.right > 1 ||
        bounds.top < 0 ||
        bounds.bottom > 1 ||
        bounds.left > bounds.right ||
        bounds.top > bounds.bottom ||
        bounds.width() < 0.15F ||
        bounds.height() < 0.15F;
    return !invalid;
  }

  /**
   * Provides the left insets from the border items normalized to 0-1.
   *
   * @return The left insets.
   */
  public float getLeft() {
    return bounds.left;
  }

  /**
   * Provides the top insets from the border items normalized to 0-1.
   *
   * @return The top insets.
   */
  public float getTop() {
    return bounds.top;
  }

  /**
   * Provides the width of the ROI frame normalized to 0-1.
   *
   * @return The width.
   */
  public float getWidth() {
    return bounds.width();
  }

  /**
   * Rotation comes before validation, so the getters return rotated values. Raw values may be
   * rejected after rotation.
   */
  public RegionOfInterest(RectF rawBounds, int orientation) {
    this.bounds = DmsUtils.rotateRect(rawBounds, orientation);
    if (!isValid(this.bounds)) {
      throw new IllegalArgumentException("Region of interest violates constraints: " + this.bounds);
    }
  }

  /**
   * Provides the height of the ROI frame normalized to 0-1.
   *
   * @return The height.
   */
  public float getHeight() {
    return bounds.height();
  }
}
