/*
 * Base for panels hosted by an EditorController: a subclass builds its view in onShow and hands it
 * to showView, replaceView or showFullView. Those add the view to the host's panel container and
 * then call the host's onViewShown, while removeView takes a view back out and calls
 * onViewRemoved. The host also gives access to the edit view, its page store and the activity.
 * Subclasses answer canClose and canHandleBack, and may override isBlocking and isOverlay, which
 * both default to false.
 */
package app.events;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritenia.photo.objectremove.R;

public abstract class AbstractPanel {

	public static final int MARGIN_SMALL = 80;
	public static final int MARGIN_LARGE = 110;

	public static final int TYPE_DEFAULT = 0;

	private int type;

	private EditorController mHost;

	protected boolean mVisible = false;

	public AbstractPanel(EditorController host){
		mHost = host;
	}

	//辅助方法
	public EditorController getHost() {
		return mHost;
	}

	//View
	protected EditView getHostView() {
		return mHost.getEditView();
	}

	//Activity
	protected Activity getActivity() {
		return mHost.getActivity();
	}

	//Model
	protected PageStore getHostStore() {
		// Goes through the host's edit view, so both the host and its edit view must exist.
		return getHostView().getStore();
	}

	public abstract void onShow(); //所有子类的 show方法

	public void onEvent(String type, int arg) {}

	public void onStatus(String type, int arg) {}

	//子类自身调用的方法显示的view
	private boolean attachView(View view, RelativeLayout.LayoutParams layoutParams) {
		// With no host nothing is added and false comes back, so callers skip onViewShown. With
		// null params the view wraps its content, is pinned to the parent's bottom, centered
		// horizontally and placed above topbar_layout.
		if(mHost != null) {
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ABOVE, R.id.topbar_layout);
			}
			mHost.getPanelContainer().addView(view, layoutParams);
			return true;
		}
		return false;
	}

	/**
	 * Clears every view in the panel container before adding, unlike showView, which stacks the
	 * new view on whatever is already there; onViewShown runs only if the view was attached.
	 */
	protected void replaceView(View view, RelativeLayout.LayoutParams layoutParams) {
		mHost.getPanelContainer().removeAllViews();
		if(attachView(view, layoutParams)) {
			mHost.onViewShown(view);
		}
	}
	protected void showView(View view) {
		if(attachView(view, null)) {
			mHost.onViewShown(view);
		}
	}

	/**
	 * Behaves like replaceView with the default bottom-centered params.
	 */
	protected void showFullView(View view) {
		replaceView(view, null);
	}

	protected void onHide() {};

	public abstract boolean canClose();

	/**
	 * 关闭当前面板，从内部去掉子view
	 * @param dialogView
	 */
	protected void removeView(View dialogView){
		if (dialogView == null){
			return;
		}
		if (mHost != null) {
			mHost.getPanelContainer().removeView(dialogView);
			mHost.onViewRemoved();
		}
	};

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public abstract boolean canHandleBack();

	public boolean isBlocking(){
		return false;
	}

	public boolean isOverlay(){
		return false;
	}
}
