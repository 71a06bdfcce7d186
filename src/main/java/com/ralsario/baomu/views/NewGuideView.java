/*
 * Full-window coach mark. show() adds this layout to the Activity's decor view and registers it as
 * a global-layout listener on the target view. On the first layout pass where the target has
 * nonzero size, it derives any missing center and radius from the target and places the custom
 * guide view around that spot. onDraw then paints a mask over the canvas with a hole cut at
 * center. hide() reverses the attachment and registration, and restoreState clears layout-derived
 * state. Builder configures one instance through a static chain and hands it out from build().
 */
package com.ralsario.baomu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsario.baomu.R;

public class NewGuideView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	private View targetView;

	private final String TAG = getClass().getSimpleName();
	private View customGuideView;

	// guideview在Y轴上的偏移
	private int offsetY;
	// guideview在X轴上的偏移
	private int offsetX;
	/**
	 * Zero means derive it from the target on first layout. It sizes the circle and guide
	 * placement and is the corner radius for RECTANGULAR.
	 */
	private int radius;

	/**
	 * Hole center as {x, y} in window coordinates; null means derive it from the target.
	 */
	private int[] center;
	// 绘制蒙版的画笔
	private Paint mBackgroundPaint, mCirclePaint;
	/**
	 * Set once the target first reports nonzero size; it gates both drawing and guide placement
	 * and is reset only by restoreState.
	 */
	private boolean isMeasured;
	private int[] location;
	// 设置蒙版颜色的背景
	private int backgroundColor;
	private Context mContext;
	private Direction direction;

	public enum Direction {
		LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	public enum MyShape {
		CIRCULAR, ELLIPSE, RECTANGULAR
	}

	private MyShape myShape;

	private PorterDuffXfermode porterDuffXfermode;
	private Bitmap bitmap;
	private Canvas temp;

	boolean needDraw = true;

	private OnClickCallback onclickListener;

	public NewGuideView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Center and radius are cleared too, so values given through setters must be set again before
	 * the next show. Target, custom view, direction, shape and colour are kept.
	 */
	public void restoreState() {
		offsetY = 0;
		offsetX = 0;
		radius = 0;
		mCirclePaint = null;
		isMeasured = false;
		center = null;
		porterDuffXfermode = null;

		bitmap = null;

		needDraw = true;
		temp = null;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setShape(MyShape myShape) {
		this.myShape = myShape;
	}

	public void setCustomGuideView(View customGuideView) {
		this.customGuideView = customGuideView;
	}

	public void setBgColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setCenter(int[] center) {
		this.center = center;
	}

	/**
	 * Does nothing unless a custom guide view was set. Otherwise it unregisters, removes children,
	 * detaches from the decor view and resets state.
	 */
	public void hide() {
		if (customGuideView != null) {
			if (targetView != null) {
				targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			removeAllViews();
			FrameLayout parent = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
			parent.removeView(this);
			restoreState();
		}
	}

	/**
	 * mContext must be an Activity. Without a target no listener is added, so isMeasured never
	 * becomes true and no mask or guide appears.
	 */
	public void show() {
		if (targetView != null) {
			ViewTreeObserver vto = targetView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(this);
		}
		this.setBackgroundResource(R.color.transparent);
		FrameLayout parent = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
		parent.addView(this);

	}

	/**
	 * Places customGuideView against the hole's bounding square l..r, t..b, with gravity choosing
	 * which edge the margins measure from. For example, BOTTOM with center (200, 400), radius 50
	 * and zero offsets gives center-horizontal gravity and top margin 450, just below the hole.
	 */
	private void createGuideView() {
		LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.setMargins(0, center[1] + radius + 10, 0, 0);
		if (customGuideView != null) {
			if (direction == null) {
				rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rlp.setMargins(offsetX, offsetY, -offsetX, -offsetY);
			} else {
				int pw = getWidth();
				int ph = getHeight();
				int l = center[0] - radius;
				int r = center[0] + radius;
				int t = center[1] - radius;
				int b = center[1] + radius;
				switch (direction) {
				case LEFT:
					setGravity(Gravity.RIGHT);
					// With right gravity, the right margin pw - l puts the guide's right edge at
					// the hole's left edge. For example, pw 1080 and l 150 give a right margin of
					// 930, ending the guide at x 150.
					rlp.setMargins(offsetX - (pw - l), offsetY + t, pw - l - offsetX, -t - offsetY);
					break;
				case TOP:
					setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					rlp.setMargins(offsetX, offsetY - ph + t, -offsetX, ph - t - offsetY);
					break;
				case RIGHT:
					rlp.setMargins(offsetX + r, offsetY + t, -r - offsetX, -t - offsetY);
					break;
				case BOTTOM:
					setGravity(Gravity.CENTER_HORIZONTAL);
					rlp.setMargins(offsetX, offsetY + b, -offsetX, -b - offsetY);
					break;
				case LEFT_TOP:
					setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					rlp.setMargins(offsetX - (pw - l), offsetY - ph + t, pw - l - offsetX, ph - t - offsetY);

					break;
				case LEFT_BOTTOM:
					setGravity(Gravity.RIGHT);
					rlp.setMargins(offsetX - (pw - l), offsetY + b, pw - l - offsetX - 70, -b - offsetY);
					break;
				case RIGHT_TOP:
					setGravity(Gravity.BOTTOM);
					rlp.setMargins(offsetX + r, offsetY - ph + t, -r - offsetX, ph - t - offsetY);
					break;
				case RIGHT_BOTTOM:
					rlp.setMargins(offsetX + r, offsetY + b, -r - offsetX, -t - offsetY);
					break;
				default:

					break;
				}
			}
			addView(customGuideView, rlp);
		}
	}

	/**
	 * Returns {-1, -1} until the target has been measured.
	 */
	private int[] getTargetViewSize() {
		int[] targetViewSize = { -1, -1 };
		if (isMeasured) {
			targetViewSize[0] = targetView.getWidth();
			targetViewSize[1] = targetView.getHeight();
		}
		return targetViewSize;
	}

	/**
	 * Half the diagonal, so a circle at the target's center encloses the whole rectangle. For
	 * example, a 60×80 target gives sqrt(3600 + 6400) / 2 = 50.
	 */
	private int getTargetViewRadius() {
		int radius = -1;
		if (isMeasured) {
			int[] targetViewSize = getTargetViewSize();
			int targetWidth = targetViewSize[0];
			int targetHeight = targetViewSize[1];
			radius = (int) (Math.sqrt(targetWidth * targetWidth + targetHeight * targetHeight) / 2);

		}
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isMeasured && targetView != null) {
			drawBackground(canvas);
		}
	}

	/**
	 * Builds the mask in a new ARGB bitmap the size of the canvas. It fills the bitmap with
	 * backgroundColor, or R.color.shadow when that is 0, then draws the shape with SRC_OUT. Inside
	 * the shape, SRC_OUT scales the paint by one minus the mask's alpha, so an opaque mask becomes
	 * fully transparent there. Working in a separate bitmap keeps the cut from touching the view's
	 * own canvas.
	 */
	private void drawBackground(Canvas canvas) {
		needDraw = false;
		bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		temp = new Canvas(bitmap);
		Paint drawPaint = new Paint();
		if (backgroundColor != 0) {
			drawPaint.setColor(backgroundColor);
		} else {
			drawPaint.setColor(getResources().getColor(R.color.shadow));
		}
		temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), drawPaint);
		if (mCirclePaint == null) {
			mCirclePaint = new Paint();
		}
		porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		mCirclePaint.setXfermode(porterDuffXfermode);
		mCirclePaint.setAntiAlias(true);
		if (myShape != null) {
			RectF oval = new RectF();
			switch (myShape) {
			case CIRCULAR:
				temp.drawCircle(center[0], center[1], radius, mCirclePaint);
				break;
			case ELLIPSE:

				// ELLIPSE and RECTANGULAR use fixed boxes of 220×100 and 300×100 px around center
				// rather than the radius. For example, center (200, 400) gives an ellipse spanning
				// x 90..310 and y 350..450.
				oval.left = center[0] - 110;
				oval.top = center[1] - 50;
				oval.right = center[0] + 110;
				oval.bottom = center[1] + 50;
				temp.drawOval(oval, mCirclePaint);
				break;
			case RECTANGULAR:
				oval.left = center[0] - 150;
				oval.top = center[1] - 50;
				oval.right = center[0] + 150;
				oval.bottom = center[1] + 50;
				temp.drawRoundRect(oval, radius, radius, mCirclePaint);
				break;
			}
		} else {
			temp.drawCircle(center[0], center[1], radius, mCirclePaint);
		}
		canvas.drawBitmap(bitmap, 0, 0, drawPaint);
		// The bitmap is recycled once copied, so every draw allocates a fresh one.
		bitmap.recycle();

	}

	public void setOnclickListener(OnClickCallback onclickListener) {
		this.onclickListener = onclickListener;
	}

	/**
	 * 设置点击蒙版的事件
	 */

	private void setClickInfo() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickListener != null) {
					onclickListener.onClickedGuideView();
				}
			}
		});
	}

	/**
	 * Keeps the view being built in a static field and returns one shared Builder. A chain must
	 * start with newInstance, which replaces that view, and setters called after build() and
	 * before the next newInstance dereference null.
	 */
	public static class Builder {

		static NewGuideView guiderView;

		static Builder instance = new Builder();

		private Builder() {
		}

		public static Builder newInstance(Context context) {
			guiderView = new NewGuideView(context);
			return instance;
		}

		public Builder setTargetView(View targetView) {
			guiderView.setTargetView(targetView);
			return instance;
		}

		public Builder setBgColor(int color) {
			guiderView.setBgColor(color);
			return instance;
		}

		public Builder setDirection(Direction direction) {
			guiderView.setDirection(direction);
			return instance;
		}

		public Builder setShape(MyShape shape) {
			guiderView.setShape(shape);
			return instance;
		}

		public Builder setOffset(int offsetX, int offsetY) {
			guiderView.setOffsetX(offsetX);
			guiderView.setOffsetY(offsetY);
			return instance;
		}

		public Builder setRadius(int radius) {
			guiderView.setRadius(radius);
			return instance;
		}

		public Builder setCustomGuideView(View customGuideView) {
			guiderView.setCustomGuideView(customGuideView);
			return instance;
		}

		public Builder setCenter(int centerX, int centerY) {
			guiderView.setCenter(new int[] { centerX, centerY });
			return instance;
		}

		public NewGuideView build() {
			// The click handler is attached only here. A view made without build() ignores
			// setOnclickListener. The builder lets go of the view it hands out.
			guiderView.setClickInfo();
			NewGuideView view = guiderView;
			guiderView = null;
			return view;
		}

		public Builder setOnclickListener(OnClickCallback onclickListener) {
			guiderView.setOnclickListener(onclickListener);
			return instance;
		}

	}

	@Override
	public void onGlobalLayout() {
		// Runs on each layout pass but does its work only once. Zero-size passes return without
		// changing anything, and once isMeasured is set later passes skip the body, so the guide
		// is added a single time.
		if (!isMeasured) {
			int h = targetView.getHeight();
			int w = targetView.getWidth();
			if (h > 0 && w > 0) {
				isMeasured = true;
			} else {
				return;
			}
			if (center == null) { // 尝试从targetView的position来设置center
				location = new int[2];
				targetView.getLocationInWindow(location);
				center = new int[2];
				// The target's middle in window coordinates. For example, a 200×80 target at (100,
				// 300) gives center (200, 340).
				center[0] = location[0] + targetView.getWidth() / 2;
				center[1] = location[1] + targetView.getHeight() / 2;
			}
			if (radius == 0) {
				radius = getTargetViewRadius();
			}
			createGuideView();
		}
	}

	/**
	 * Called when the mask is clicked, through the handler attached in build().
	 */
	public interface OnClickCallback {
		void onClickedGuideView();
	}

}
