/*
 * Draws a finger-drawn trail, then replays it by moving a trackball view along the sampled points
 * while setting AirSld.aile and AirSld.elev from each segment's direction. Touch events go to
 * touchDown, touchMove and touchUp, which extend the static mPath drawn in onDraw and append
 * points to positionlist. On release with at least three points, the handler gets message 291 and
 * animates one segment. Its end listener posts 291 again for each following segment until the last
 * one, then initballp resets the values and hides the ball. The ball, path and animator set are
 * static and shared, and MyApplication.newipbool picks which activity's trackball moves.
 */
package com.elnodex.track;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.elnodex.AirSld;
import com.elnodex.MyApplication;
import com.elnodex.NewStartActivity;
import com.elnodex.StartActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class DrawingWithBezier extends View {
	// Screen size copied once when the class loads; initballp and the speed in touchDown use these
	// copies.
	private static int X = MyApplication.width, Y = MyApplication.height;
	private float preX;
	private float preY;
	private final Paint mGesturePaint = new Paint();
	private float x, y;
	public static boolean animend;
	// 用于调节曲线的灵敏度，即当差值大于该值时才产生曲线效果
	private static final float TOUCH_TOLERANCE = 20f;
	private Point currentPoint;
	// 触摸时的点坐标
	private List<Point> positionlist = new ArrayList<Point>();
	private int balldp = 16;
	private int ballsizedp = 30;
	private float ballpx;
	public static float ballsizepx;
	public DrawingWithBezier(Context context) {
		super(context);
	}
	// Start index of the segment being animated; runs from 0 to count - 2.
	private int i = 0;

	public int count;

	// Static, so every instance draws and resets the same path.
	public static Path mPath = new Path();
	public static double Translate_Time = 4.6;// 跑完TRACK需要的时间 秒
	private double Translate_Speed;// 实时速度
	private float distancetime;// 两点需要的滑动的时间

	// 用自定义动画在两点之间运动
	static AnimatorSet animatorSet = new AnimatorSet();

	@SuppressLint("NewApi")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				animatorSet = new AnimatorSet();
				if (count >= 3) {
					// 当有两个点以上时
					Point now_pos = positionlist.get(i);
					Point next_pos = positionlist.get(i + 1);
					float dx = next_pos.x - now_pos.x;
					float dy = next_pos.y - now_pos.y;
					float distance = (float) Math.sqrt(dx * dx
							+ dy * dy);
					// Example: a width of 1080 gives a speed of 1080 / 4600 ≈ 0.235 px/ms, so a 50
					// px segment takes 212 ms after the int cast.
					distancetime = (int) (distance / Translate_Speed);
					// A move of 6 px or less on an axis gives 128; otherwise the value is 128 plus
					// up to about ±102, scaled by that axis's share of the length. Example: dx =
					// 30, dy = 40 and distance 50 give aile 128 + 76.2 × 0.8 = 188 and elev 128 −
					// 102.4 × 0.8 = 46.
					if (dx > 6) {
						if (dx > distance) {
							dx = distance;
						}
						AirSld.aile = (int) (128 + (dx * 127f / distance) * (0.8));
					} else if (dx < -6) {
						if (dx < -distance) {
							dx = -distance;
						}
						AirSld.aile = (int) (128 + ((dx * 128f / distance) * (0.8)));

					} else {
						AirSld.aile = 128;
					}
					if (dy > 6) {
						if (dy > distance) {
							dy = distance;
						}
						AirSld.elev = (int) (128 - ((dy * 128f / distance) * (0.8)));
					} else if (dy < -6) {
						if (dy < -distance) {
							dy = -distance;
						}
						AirSld.elev = (int) (128 + ((dy * -127f / distance) * (0.8)));
					} else {
						AirSld.elev = 128;
					}
					// 一次动画执行一段

					if(MyApplication.newipbool){
						ObjectAnimator oa1 = ObjectAnimator.ofFloat(
								NewStartActivity.trackball,
								"translationX", new float[] { now_pos.x
								- ballpx, next_pos.x - ballpx });
						ObjectAnimator oa2 = ObjectAnimator.ofFloat(
								NewStartActivity.trackball,
								"translationY", new float[] { now_pos.y
								- ballpx, next_pos.y - ballpx });
						animatorSet.playTogether(oa1, oa2);

					}else {
						ObjectAnimator oa1 = ObjectAnimator.ofFloat(
								StartActivity.trackball,
								"translationX", new float[] { now_pos.x
								- ballpx, next_pos.x - ballpx });
						ObjectAnimator oa2 = ObjectAnimator.ofFloat(
								StartActivity.trackball,
								"translationY", new float[] { now_pos.y
								- ballpx, next_pos.y - ballpx });
						animatorSet.playTogether(oa1, oa2);
					}

					// Duration is the segment length divided by one fixed speed, so every segment
					// moves at the same rate.
					animatorSet.setDuration(Math.abs((long) distancetime));
					animatorSet.start();
					animatorSet.addListener(new Animator.AnimatorListener() {
						// 一段动画结束
						@Override
						public void onAnimationStart(Animator arg0) {

						}

						@Override
						public void onAnimationRepeat(Animator arg0) {

						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							// animend is false after endAnimer, so an end caused by a new touch
							// stops the chain instead of posting the next segment; at i == count -
							// 2 the final point has been reached.
							if (animend) {
								if (i == count - 2) {
									initballp();
								} else {
									i++;
									// 连续执行下一段
									handler.sendEmptyMessage(291);
								}

							}

						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}
					});
				}
			}
		}

	};

	public DrawingWithBezier(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesturePaint.setAntiAlias(true);
		mGesturePaint.setDither(true);
		mGesturePaint.setStyle(Paint.Style.STROKE);
		mGesturePaint.setColor(Color.BLACK);
		mGesturePaint.setStrokeWidth(balldp);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float scale = displayMetrics.density;
		// ballpx is half the ball size in pixels: at density 2 it is 15 × 2 + 0.5 = 30.5, and
		// ballsizepx is 60.5. Subtracting ballpx from a point shifts the view's corner up and left
		// by that much.
		ballpx = ((ballsizedp / 2) * scale + 0.5f);
		ballsizepx = (ballsizedp * scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops any running replay and clears the old path before the new stroke starts.
				endAnimer();
				touchDown(event);
				break;
			case MotionEvent.ACTION_UP:
				touchUp(event);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(event);
				break;
			}
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}

	// 画的是当前的触点轨迹
	// 画的是所有点的贝塞尔轨迹
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(mPath, mGesturePaint);
	}

	private void touchDown(MotionEvent event) {
		mPath.moveTo(x, y);
		preX = x;
		preY = y;
		count = 1;

		// 开始轨迹初始化
		positionlist.clear();
		currentPoint = new Point();
		currentPoint.set((int) x, (int) y);
		positionlist.add(currentPoint);

		i = 0;
		// Pixels per millisecond needed to cross the screen width in Translate_Time seconds.
		Translate_Speed = X / (Translate_Time * 1000);
	}

	/**
	 *
	 * 触动点运动，采集点坐标
	 */
	private void touchMove(MotionEvent event) {
		float dx = Math.abs(x - preX);
		float dy = Math.abs(y - preY);
		// A point is recorded only once the finger is at least 20 px from the last one on either
		// axis, which limits how many segments a stroke yields.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			float cX = (x + preX) / 2;
			float cY = (y + preY) / 2;
			// The curve uses the previous point as control and ends at the midpoint, so the joins
			// between pieces stay smooth.
			mPath.quadTo(preX, preY, cX, cY);
			preX = x;
			preY = y;

			// 轨迹采集
			currentPoint = new Point();
			currentPoint.x = (int) x;
			currentPoint.y = (int) y;
			positionlist.add(currentPoint);
			count++;

		}
	}

	public void touchUp(MotionEvent event) {
		// The release point is always added, even when it is closer than TOUCH_TOLERANCE to the
		// last one.
		mPath.quadTo(preX, preY, x, y);

		// 轨迹采集
		currentPoint = new Point();
		currentPoint.set((int) x, (int) y);
		positionlist.add(currentPoint);
		count++;
		// With fewer than three points, such as a tap, the path is drawn but no replay plays.
		if (count >= 3) {
			if(MyApplication.newipbool){
				NewStartActivity.trackball.setVisibility(View.VISIBLE);
				NewStartActivity.trackball.setX(positionlist.get(0).x - ballpx);
				NewStartActivity.trackball.setY(positionlist.get(0).y - ballpx);
			}else {
				StartActivity.trackball.setVisibility(View.VISIBLE);
				StartActivity.trackball.setX(positionlist.get(0).x - ballpx);
				StartActivity.trackball.setY(positionlist.get(0).y - ballpx);
			}
			// Set before the first message so the end listener keeps chaining segments.
			animend = true;
			handler.sendEmptyMessage(291);
		}

		System.out.println("count = " + count);
	}

	public static void endAnimer() {
		// animend is cleared before end() because end() calls the end listener at once, which
		// would otherwise post the next segment.
		animend = false;
		animatorSet.end();
		initballp();
		mPath.reset();
	}

	// Centres both values at 128 and parks the ball, hidden, at the screen width and height minus
	// its size.
	public static void initballp() {
		AirSld.elev = 128;
		AirSld.aile = 128;
		if(MyApplication.newipbool){
			NewStartActivity.trackball.setX(X - ballsizepx);
			NewStartActivity.trackball.setY(Y - ballsizepx);
			NewStartActivity.trackball.setVisibility(View.GONE);
		}else {
			StartActivity.trackball.setVisibility(View.GONE);
			StartActivity.trackball.setX(X - ballsizepx);
			StartActivity.trackball.setY(Y - ballsizepx);
		}
	}

}
