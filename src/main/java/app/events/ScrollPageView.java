/*
 * Lays its children side by side and pages between them horizontally. A drag moves the scroll
 * position directly; on release the view picks a target page from the fling speed or from the
 * nearest page and animates there with a Scroller, whose progress computeScroll applies each
 * frame. mCurrentScreen, the target page, changes only when a snap starts a scroll, and a
 * PageChangeListener hears each such change. A quick tap without movement returns false from
 * onTouchEvent on release.
 */
package app.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollPageView extends ViewGroup {

	private static final String TAG = "ScrollPageView";

	private Scroller mScroller;

	/**
	 * Index of the page the view is on or scrolling to; onMeasure scrolls to this index times the
	 * width.
	 */
	private int mCurrentScreen;

	private int mInitialScreen = 0;

	private float mLastMotionX;

	/**
	 * Serves both as the unit passed to computeCurrentVelocity, pixels per 500 ms, and as the
	 * fling threshold, so a fling must exceed 500 px per 500 ms, that is 1000 px/s.
	 */
	private static final int MAX_FLING_VELOCITY = 500;

	private VelocityTracker mVelocityTracker;

	private int startX = 0, startY = 0;// 移动初始点

	private long mLastTapTime = 0;
	/**
	 * A release within 300 ms of the down event and within 50 px of it on both axes counts as a
	 * tap.
	 */
	private final long mTapTimeout = 300;

	private final int mTapSlop = 50;

	public boolean mIsDragging = false;


	public ScrollPageView(Context context) {
		super(context);
		init(context);
	}

	public ScrollPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setCurrentScreen(int currentScreen) {
		mCurrentScreen = currentScreen;
	}

	private void init(Context context) {
		mCurrentScreen = mInitialScreen;
		mScroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childLeft = 0;
			childLeft -= mCurrentScreen;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child is measured with the parent's own specs, so with an exact width spec
			// every page gets the full width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the scroll on the current page after a size change.
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		// Scroller returns true while an animation runs; each frame scrolls to its current point
		// and requests another redraw until it finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The tracker is created once per gesture and released on up or cancel.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(event);
			}
			// Touching during a snap animation stops it where it is, so the drag continues from
			// that point.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mLastTapTime = System.currentTimeMillis();
			startX = (int) event.getX();
			startY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			if (canScrollBy(deltaX)) {
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(event);
				}
				// Updating the last X on each move makes every scrollBy use only the step since
				// the previous event.
				if (!mIsDragging) {
					mLastMotionX = x;
				}
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(MAX_FLING_VELOCITY);
				velocityX = (int) mVelocityTracker.getXVelocity();
				// Recycled once read, so a tap's early return below does not keep it.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// A positive velocity means the finger moved right, toward the previous page; the
			// mCurrentScreen bounds keep a fling from leaving either end, and slower releases go
			// to the nearest page.
			if (velocityX > MAX_FLING_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1, false);
			} else if (velocityX < -MAX_FLING_VELOCITY
					&& mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1, false);
			} else {
				snapToNearestScreen();
				if ((System.currentTimeMillis() - mLastTapTime) < mTapTimeout
						&& Math.abs(startX - event.getX()) < mTapSlop
						&& Math.abs(startY - event.getY()) < mTapSlop) {
					return false;
				}
			}
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: settle on the nearest page and drop the tracker.
			snapToNearestScreen();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mIsDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private boolean canScrollBy(int deltaX) {
		// Blocks dragging before the first page or past the last; with three pages 1080 px wide
		// the limit is scrollX 2160.
		if (getScrollX() <= 0 && deltaX < 0) {
			return false;
		}
		if ((getScrollX() >= (getChildCount() - 1) * getWidth()) && deltaX > 0) {
			return false;
		}
		return true;
	}

	public void snapToNearestScreen() {
		final int width = getWidth();
		// Rounds to the nearest page by adding half a width: with width 1080, scrollX 1700 gives
		// (1700 + 540) / 1080 = 2, and scrollX 1500 gives 1.
		final int screen = (getScrollX() + width / 2) / width;
		snapToScreen(screen, true);
	}

	public void snapToScreen(int whichScreen, boolean immediate) {
		// Clamps the target to 0..childCount − 1 and scrolls only when not already there, so the
		// listener is not called for the current position. The animation lasts |delta| ms, one per
		// pixel: from 1700 to 2160 takes 460 ms.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta));
			mCurrentScreen = whichScreen;
			invalidate();
			if (mPageListener != null) {
				mPageListener.onPageChanged(mCurrentScreen);
			}
		}
	}

	public interface PageChangeListener {
		void onPageChanged(int pageIndex);
	}

	private PageChangeListener mPageListener;

	public void setPageChangeListener(PageChangeListener listener) {
		mPageListener = listener;
	}
}
