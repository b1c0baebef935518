/*
 * Lets the user drag its content down to refresh or up to load more, using its first three
 * children as header, Pullable content and footer. dispatchTouchEvent turns finger movement into
 * pullDownY (zero or above) or pullUpY (zero or below), steps through the STATE_ values and calls
 * the listener on release; onLayout shifts all three children by the sum of the two. After
 * release, RefreshTimer ticks every 5 ms and updateHandler moves the offset back toward zero, or
 * stops it at the header or footer height while work runs. Callers end the work with
 * refreshFinished or loadFinished.
 */
package com.teltevex.minzheng.refreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltevex.minzheng.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 继承于RelativeLayout，包含三个子View：下拉刷新的头部布局、实现Pullable接口的内容View、上拉加载的尾部布局
 */
public class PullToRefreshLayout extends RelativeLayout {
	// 初始状态
	public static final int STATE_NORMAL = 0;
	// 释放刷新
	public static final int STATE_RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int STATE_REFRESHING = 2;
	// 释放加载更多
	public static final int STATE_RELEASE_TO_LOAD = 3;
	// 正在加载
	public static final int STATE_LOADING = 4;
	// 刷新或者加载完毕，可以是成功也可以是失败
	public static final int STATE_DONE = 5;
	public static final int MODE_PULL_DOWN = 0;
	public static final int MODE_PULL_UP = 1;
	public static final String CLASS_NAME = PullToRefreshLayout.class.getName();

	/*
	 * 循环定时移动位置，直到0 判断是刷新，还是加载。如果拉动距离大于pullDownY或者pullUpY要取出用于判断
	 */
	private RefreshTimer refreshTimer;
	// 刷新监听 刷新的回调
	private OnRefreshListener listener;
	// 手指触摸点y坐标 Y轴　中最后一次滑动的Y
	private float lastY;// 每次移动的Y的位置
	// 按下的Y的坐标　Y轴　中的初始值
	private float initialY;
	// 按下移动时的手指ID
	private int activePointerId;
	// 当前状态 初始状态是　STATE_NORMAL
	private int state = STATE_NORMAL;
	// 下拉高度 动态的
	public float pullDownY = 0;
	// 上拉高度 动态的
	private float pullUpY = 0;
	// 刷新触发需要移动的高度　静态的
	private float refreshDist = 200;
	// 加载更多触发需要移动的高度　静态的
	private float loadDist = 200;
	// 匀速移动的加速度值
	public float moveStep = 8;
	/**
	 * Set on the first onLayout, which reads the children and the trigger distances only once.
	 */
	private boolean inited = false;// 是否已完成首次布局初始化
	// 刷新或加载中是否被手指拖动过，true则回弹时不停在刷新/加载位置
	private boolean holdPosition = false;
	// 手指滑动距离与拉动距离的比例，初始值为2
	private float pullRatio = 2.0f;

	// 是否允许下拉 拖动时候的标志
	private boolean canPullDown = true;
	// 是否允许上拉 拖动时候的标志
	private boolean canPullUp = true;
	// 刷新成功(失败)标志图
	private View refreshStateIcon;
	// 刷新状态Text
	private TextView refreshStateText;
	// 刷新标志图
	private View refreshingIcon;
	// 下拉图标
	private View pullIcon;
	// 加载更多标志Text
	private TextView loadStateText;
	// 执行加载标志图
	private View loadingIcon;
	// 上拉图标
	private View pullUpIcon;
	// 加载更多成功(失败)标志图
	private View loadStateIcon;
	// 下拉动画
	private RotateAnimation flipAnimation;
	// 执行下拉刷新的旋转动画
	private RotateAnimation rotateAnimation;

	/**
	 * Must implement Pullable, because ACTION_MOVE casts it on every move.
	 */
	private View contentView;
	private View headView;
	private View footView;

	// 定时回弹，回弹到0就停止定时刷新
	Handler updateHandler = new Handler() {
		// updateHandler is created with the view, so it runs on the thread that built it, and the
		// Timer thread's messages land there; each message is one spring-back step.
		@Override
		public void handleMessage(Message msg) {
			// The step grows with the offset: 5*tan(pi/2*offset/height)+8 gives 8 px at offset 0
			// and 13 px at half the height.
			moveStep = (float) (5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))) + 8);
			// Unless the finger dragged during work, a refreshing or loading view stops ticking
			// once the offset reaches refreshDist or loadDist, keeping the header or footer in
			// view.
			if (!holdPosition) {
				if (state == STATE_REFRESHING && pullDownY <= refreshDist) {
					pullDownY = refreshDist;
					refreshTimer.cancel();
				} else if (state == STATE_LOADING && -pullUpY <= loadDist) {
					pullUpY = -loadDist;
					refreshTimer.cancel();
				}
			}
			// The down offset is stepped first; the up offset moves only once the down offset is
			// zero.
			if (pullDownY > 0)
				pullDownY -= moveStep;
			else if (pullUpY < 0)
				pullUpY += moveStep;
			// Going below zero means the header is fully hidden: clamp to zero, return to
			// STATE_NORMAL unless work is still running, and stop ticking.
			if (pullDownY < 0) {
				// 已完成回弹
				pullDownY = 0;
				pullIcon.clearAnimation();
				// 强制状态为　初始
				if (state != STATE_REFRESHING && state != STATE_LOADING)
					changeState(STATE_NORMAL);
				refreshTimer.cancel();
			}
			if (pullUpY > 0) {
				// 已完成回弹
				pullUpY = 0;
				pullUpIcon.clearAnimation();
				// 强制状态为　初始
				if (state != STATE_REFRESHING && state != STATE_LOADING)
					changeState(STATE_NORMAL);
				refreshTimer.cancel();
			}
			// 刷新布局
			requestLayout();
		};
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 执行下拉刷新或者加载更多以后的回调监听
	 */
	public interface OnRefreshListener {
		/**
		 * 下拉刷新时回调
		 * 
		 * @param pullToRefreshLayout
		 */
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 上拉加载时回调
		 * 
		 * @param pullToRefreshLayout
		 */
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化布局的一些控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		refreshTimer = new RefreshTimer(updateHandler);
		flipAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator(); // 创建一个新的LinearInterpolator对象
		flipAnimation.setInterpolator(lir); // 为指定的动画对象设置插值器
		rotateAnimation.setInterpolator(lir);
	}
	/**
	 * Restarting replaces any running task, so only one spring-back ticks at a time, every 5 ms.
	 */
	private void scheduleMove() {
		refreshTimer.schedule(5);
	}

	/**
	 * 完成刷新操作，显示刷新结果。注意：刷新完成后一定要调用这个方法
	 * 
	 * @param updataState 刷新结果： 为0表示刷新成功，为1标示刷新失败,其它为刷新失败
	 */
	public void refreshFinished(int updataState) {
		// The Handler below is created on the calling thread, which therefore needs a Looper. One
		// second after the result is shown, STATE_DONE ends the stop in updateHandler, so the
		// header springs fully back and the state returns to STATE_NORMAL.
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		if (updataState == 0) {// 刷新成功
			refreshStateIcon.setVisibility(View.VISIBLE);
			refreshStateText.setText(R.string.refresh_succeed);
			refreshStateIcon.setBackgroundResource(R.drawable.refresh_succeed);
		} else {// 刷新失败
			refreshStateIcon.setVisibility(View.VISIBLE);
			refreshStateText.setText(R.string.refresh_fail);
			refreshStateIcon.setBackgroundResource(R.drawable.refresh_failed);
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				changeState(STATE_DONE);
				scheduleMove();
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 加载完毕，显示加载结果。注意：加载完成后一定要调用这个方法
	 * 
	 * @param updataState 加载结果： 为0表示加载成功，其它为加载失败
	 */
	public void loadFinished(int updataState) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		if(updataState == 0) {// 加载更多成功
			loadStateIcon.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.load_succeed);
			loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
		} else {// 加载更多失败
			loadStateIcon.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.load_fail);
			loadStateIcon.setBackgroundResource(R.drawable.load_failed);
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				 changeState(STATE_DONE);
				 scheduleMove();
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 改变当前的布局状态
	 * 
	 * @param to
	 */
	private void changeState(int to) {
		// 改变整个view的状态
		state = to;
		// STATE_DONE has no case, so the result icon and text stay visible until STATE_NORMAL
		// resets both header and footer.
		switch (state) {
		case STATE_NORMAL:
			refreshStateIcon.setVisibility(View.GONE);
			refreshStateText.setText(R.string.pull_to_refresh);
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);

			loadStateIcon.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.VISIBLE);
			break;
		case STATE_RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.release_to_refresh);
			pullIcon.startAnimation(flipAnimation);
			break;
		case STATE_REFRESHING:

			pullIcon.clearAnimation();
			refreshingIcon.setVisibility(View.VISIBLE);
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.startAnimation(rotateAnimation);
			refreshStateText.setText(R.string.refreshing);

			break;
		case STATE_RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			pullUpIcon.startAnimation(flipAnimation);
			break;
		case STATE_LOADING:

			pullUpIcon.clearAnimation();
			loadingIcon.setVisibility(View.VISIBLE);
			pullUpIcon.setVisibility(View.INVISIBLE);
			loadingIcon.startAnimation(rotateAnimation);
			loadStateText.setText(R.string.loading);

			break;
		default:
		}
	}

	/**
	 * 默认下允许下拉和上拉
	 */
	private void resetFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//getActionMasked() 等同于 getAction() & MotionEvent.ACTION_MASK
		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY(); //相对于加载的布局view
			lastY = initialY;
			refreshTimer.cancel();
			// ACTION_DOWN's value is kept as a marker for one tracked finger. A second finger
			// going down or up sets INVALID_POINTER_ID, and the next move only restores the marker
			// without dragging, so the jump in getY between fingers is not applied.
			activePointerId = MotionEvent.ACTION_DOWN;
			resetFlags();
			break;
		case MotionEvent.ACTION_UP:
			// A release beyond the trigger distance clears holdPosition, so the spring-back stops
			// at the header or footer again. If the release is closer in, a view dragged during
			// work springs fully back while the work continues.
			if (pullDownY > refreshDist || -pullUpY > loadDist)
				holdPosition = false;
			// Only a release in a release state starts work; scheduleMove then runs in every case,
			// so any offset springs back.
			if (state == STATE_RELEASE_TO_REFRESH) {
				changeState(STATE_REFRESHING);
				// 刷新操作
				if (listener != null)
					listener.onRefresh(this);
			} else if (state == STATE_RELEASE_TO_LOAD) {
				changeState(STATE_LOADING);
				// 加载操作
				if (listener != null)
					listener.onLoadMore(this);
			}
			scheduleMove();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
			case MotionEvent.ACTION_MOVE:
			if (activePointerId == MotionEvent.ACTION_DOWN) {
				// Down-pull needs the content at its top, the flag still set and no load running;
				// otherwise up-pull is tried under the mirrored rules.
				if (((Pullable) contentView).canPullDown() && canPullDown && state != STATE_LOADING) {
					// 可以下拉，正在加载的时候不能下拉
					// 对实际滑动距离做缩小，造成用力拉的感觉
					pullDownY = pullDownY + (event.getY() - lastY) / pullRatio;
					// 下拉过头不能再向上滑动
					if (pullDownY < 0) {
						// Pushing back past zero clamps the offset and blocks down-pull for the
						// rest of the gesture, letting further movement go to up-pull.
						pullDownY = 0;
						canPullDown = false;
						canPullUp = true;
					}

					if (pullDownY > getMeasuredHeight())
						pullDownY = getMeasuredHeight();
					if (state == STATE_REFRESHING)
						// 正在刷新的时候触摸移动
						holdPosition = true;
				} else if (((Pullable) contentView).canPullUp() && canPullUp && state != STATE_REFRESHING) {
					// 可以上拉，正在刷新的时候不能上拉
					pullUpY = pullUpY + (event.getY() - lastY) / pullRatio;
					// 上拉过头不能再向下滑动
					if (pullUpY > 0) {
						pullUpY = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (pullUpY < -getMeasuredHeight())
						pullUpY = -getMeasuredHeight();
					// 正在加载的时候触摸移动
					if (state == STATE_LOADING)
						holdPosition = true;
				} else
					// 默认下的状态
					resetFlags();
			} else
				activePointerId = MotionEvent.ACTION_DOWN;
			// lastY is updated even on a skipped move. The ratio below is
			// 2+2*tan(pi/2*offset/height): 2 at rest and 4 at half the height, so a 100 px finger
			// move adds 50 px at rest but only 25 px there.
			lastY = event.getY();
			// 根据下拉距离改变比例
			pullRatio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
					* (pullDownY + Math.abs(pullUpY))));
			requestLayout();
			// These thresholds only switch between STATE_NORMAL and the release states;
			// refreshing, loading and done states are left alone while dragging.
			if (pullDownY <= refreshDist && state == STATE_RELEASE_TO_REFRESH)
				changeState(STATE_NORMAL);
			if (pullDownY >= refreshDist && state == STATE_NORMAL)
				changeState(STATE_RELEASE_TO_REFRESH);
			if (-pullUpY <= loadDist && state == STATE_RELEASE_TO_LOAD)
				changeState(STATE_NORMAL);
			if (-pullUpY >= loadDist && state == STATE_NORMAL)
				changeState(STATE_RELEASE_TO_LOAD);
			// 因为刷新和加载操作不能同时进行，所以pullDownY和pullUpY不会同时不为0，因此这里用(pullDownY +
			// Math.abs(pullUpY))就可以不对当前状态作区分了
			if ((pullDownY + Math.abs(pullUpY)) > 8) {
				// 防止下拉过程中误触发长按事件和点击事件
				event.setAction( MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		super.dispatchTouchEvent(event);
		return true;
	}

	private void findViews() {
		pullIcon = headView.findViewById(R.id.pull_icon);
		refreshStateText = (TextView) headView.findViewById(R.id.state_tv);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		refreshStateIcon = headView.findViewById(R.id.state_iv);

		pullUpIcon = footView.findViewById(R.id.pullup_icon);
		loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
		loadingIcon = footView.findViewById(R.id.loading_icon);
		loadStateIcon = footView.findViewById(R.id.loadstate_iv);
	}

	/**
	 * The trigger distances become the measured height of the first child inside header and
	 * footer. The header's bottom edge sits at the offset, the content starts there and the footer
	 * follows it: with offset 150 and a 300 px header, the header spans -150 to 150. A negative
	 * offset lifts the content and reveals the footer.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int w, int h) {
		if (!inited) {
			headView = getChildAt(0);
			contentView = getChildAt(1);
			footView = getChildAt(2);
			inited = true;
			findViews();
			// 测量高度  这里应该是获取到相应布局View的第一个子View
			refreshDist = ((ViewGroup) headView).getChildAt(0).getMeasuredHeight();
			loadDist = ((ViewGroup) footView).getChildAt(0).getMeasuredHeight();
		}
		// 改变子控件的布局，这里直接用(pullDownY + pullUpY)作为偏移量，这样就可以不对当前状态作区分
		headView.layout(0, (int) (pullDownY + pullUpY) - headView.getMeasuredHeight(), headView.getMeasuredWidth(), (int) (pullDownY + pullUpY));
		contentView.layout(0, (int) (pullDownY + pullUpY), contentView.getMeasuredWidth(), (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight());
		footView.layout(0, (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight(), footView.getMeasuredWidth(), (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight() + footView.getMeasuredHeight());

	}

	/**
	 * Wraps one Timer thread kept for the view's life. schedule starts a task with no delay after
	 * cancelling the current one, and cancel stops the task but not the thread.
	 */
	class RefreshTimer {
		private Timer timer;
		private RefreshTimerTask task;
		private Handler handler;

		public RefreshTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		public void schedule(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new RefreshTimerTask(handler);
			timer.schedule(task, 0, period);
		}

		public void cancel() {
			if (task != null) {
				task.cancel();
				task = null;
			}
		}

		class RefreshTimerTask extends TimerTask {
			private Handler handler;

			public RefreshTimerTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread and only sends an empty message, so the step itself
				// runs on updateHandler's thread.
				handler.obtainMessage().sendToTarget();
			}

		}
	}
}
