/*
 * Draws a bitmap stretched to the view's laid-out size and clipped to a rounded rectangle that is
 * inset by the border width, with an optional white stroke on the same rectangle. setBitmapStyle
 * stores the bitmap, its pixel size, the corner radius and the border width, then asks for a new
 * layout and a redraw. onMeasure sizes the view from those stored values, onLayout records the
 * final size, and onDraw uses both. Until setBitmapStyle has been called, the view measures 0 by 0
 * and draws nothing.
 */
package app.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片类
 */
public class RoundCornerImageView  extends ImageView {

  /**
   * Set only by setBitmapStyle. While it is null, onDraw returns without drawing.
   */
  private Bitmap mBitmap;
  private int mWidth;
  private int mHeight;
  private int mBitmapWidth;
  private int mBitmapHeight;
  private int cornerRadius;
  private int borderWidth;

  public RoundCornerImageView(Context context,
                              AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundCornerImageView(Context context) {
    super(context);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec,
                           int heightMeasureSpec) {
    // The parent's measure specs are not consulted. The view asks for the bitmap's pixel size plus
    // one border width, so a 200x100 bitmap with border 4 measures 204x104.
    int width = mBitmapWidth + borderWidth;
    int height = mBitmapHeight + borderWidth;
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // This is the size the parent actually gave, which can differ from the measured size. onDraw
    // scales from these values.
    mWidth = right - left;
    mHeight = bottom - top;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (null == mBitmap) {
      return;
    }
    // Stretches the bitmap to fill the view.
    float xScale = mWidth * 1.0f / mBitmapWidth;
    float yScale = mHeight * 1.0f / mBitmapHeight;

    // The scale is placed in the shader's local matrix, so the bitmap is stretched at draw time
    // and no scaled bitmap is created. For example, 204x104 over 200x100 gives scales of 1.02 and
    // 1.04.
    Matrix matrix = new Matrix();
    matrix.setScale(xScale, yScale);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    bitmapShader.setLocalMatrix(matrix);
    paint.setShader(bitmapShader);

    // The fill rectangle is inset by borderWidth on every side. The stroke below is centred on the
    // same edge, so half of its width lies over the image.
    RectF rect = new RectF(borderWidth, borderWidth, mWidth - borderWidth, mHeight - borderWidth);
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

    if (borderWidth > 0) {
      Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
      paintBorder.setColor(Color.WHITE);
      paintBorder.setStyle(Paint.Style.STROKE);
      paintBorder.setStrokeWidth(borderWidth);
      canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paintBorder);
    }
  }

  /**
   * bitmap must be non-null. A layout is requested, so the new size takes effect at once.
   */
  public void setBitmapStyle(Bitmap bitmap, int radius, int borderW) {
    mBitmap = bitmap;
    mBitmapWidth = bitmap.getWidth();
    mBitmapHeight = bitmap.getHeight();

    cornerRadius = radius;
    borderWidth = borderW;

    // requestLayout is needed because onMeasure reads the new bitmap size and border. invalidate
    // alone would redraw at the old size.
    requestLayout();
    invalidate();
  }

}
