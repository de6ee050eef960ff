/*
 * Turns accelerometer tilt into aileron and elevator channel values from 0 to 255 and pushes them
 * into the stick view of whichever control screen MyApplication.newipbool selects. startGravity
 * registers the listener. Each reading then maps the y axis to aile (or to rudd in select mode 1)
 * and the x axis to elev, moves the drawn stick when its mode is 1, and cancels an active turn-up
 * once the stick leaves a middle band. endGravity stops listening, sets shownew2's channels back
 * to 128 and recentres the stick.
 */
package com.elnodex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.widget.Toast;

public class Accelerate implements SensorEventListener{
	private SensorManager mSensorManager;
	private Sensor asensor;

	//定义倾斜角度的最大值
	private int MAX_ANGLE;

	/**
	 * Last computed channel values, where 128 is the centre (no tilt).
	 */
	private int aile;
	private int elev;
	
	/**
	 * Field initialisers copy these static references once, at construction, so a later change to
	 * the activities' statics is not seen here.
	 */
	AirSld show1=StartActivity.show1;
	AirSld show2=StartActivity.show2;
	AirSld shownew1=NewStartActivity.show1;
	AirSld shownew2=NewStartActivity.show2;
	/**
	 * Taken from the active screen in the constructor. (size - radius) / 2 is the stick's centre
	 * offset used throughout.
	 */
	private float size;
	/**
	 * A field, so it keeps its previous value on readings where selectmode is neither 1 nor 2.
	 */
	boolean fanwei;

	/** 初始化加速度传感器监听器*/
	public Accelerate (Context context)
	{
		// 获得传感器管理器
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// 获得加速度传感器
		asensor =  mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (asensor == null)
		{
			Toast.makeText(context, 
					"No sensor, can not control!", 
					Toast.LENGTH_LONG).show();
		}
		// 定义倾斜角度的最大值
		MAX_ANGLE = 5;

		// 初始化副翼和升降信号
		aile = 128;
		elev = 128;
		if(MyApplication.newipbool){
			size=NewStartActivity.size;
		}else{
			size=StartActivity.size;
		}

	}
	//注册加速度传感器监听器
	public void startGravity(){
		// This flag tells endGravity that a listener was registered.
		shownew2.gravitytof=true;
		System.out.println("start gravity*********************");
		mSensorManager.registerListener(this, asensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
	//取消启用加速度传感器
	public void endGravity(){
		if(shownew2.gravitytof){
			mSensorManager.unregisterListener(this);
		}
		shownew2.elev = 128;
		shownew2.aile = 128;
		shownew2.rudd = 128;
		// The sticks of the screen in use: the board screen's, or the camera screen's.
		AirSld stick1 = MyApplication.newipbool ? shownew1 : show1;
		AirSld stick2 = MyApplication.newipbool ? shownew2 : show2;
		// Only mode 1 draws a tilt-driven stick, so only then is it moved back to the centre
		// offset.
		if (stick2.mode == 1)
		 {	stick2.currentY = (size - stick1.radius)/2;
			stick2.currentX = (size - stick1.radius)/2;
			stick2.postInvalidate();
		 }
		shownew2.gravitytof=false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 获取重力感应传来的数据（-10 < 0 < 10 或 -9.8 < 0 < 9.8），数据有正负之分
		float[] values = event.values; 
		// 判断是哪个传感器传来的数据
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			// The x axis drives the elevator and the y axis the aileron. Values within ±1 count as
			// level.
			float x = values[SensorManager.DATA_X];
			float y = values[SensorManager.DATA_Y];

			// Both start at the centre offset c and are scaled from it, so the stick ranges from 0
			// to 2c.
			float currentX = 0;
			float currentY = 0;
			if(MyApplication.newipbool){
				currentX = (size - shownew1.radius)/2;
				currentY = (size - shownew1.radius)/2;
			}else{
				currentX = (size - show1.radius)/2;
				currentY = (size - show1.radius)/2;
			}

			// 处理副翼信号
			if (y < -MAX_ANGLE)
			{
				currentX = 0;
				aile = 0;
			}
			else if (y <= -1 && y >= -MAX_ANGLE)
			{
				// Left tilt maps linearly onto 0 to 128. With MAX_ANGLE 5, y = -3 gives (2) * 128
				// / 4 = 64, and y = -1 gives 128 with the stick at c.
				currentX = (y + MAX_ANGLE) * currentX / (MAX_ANGLE - 1);
				aile = (int)((y + MAX_ANGLE) * 128 / (MAX_ANGLE - 1));
			}
			else if (-1 < y && y < 1)
			{
				aile = 128;
			}
			else if (y >= 1 && y <= MAX_ANGLE)
			{
				currentX = currentX + (y - 1) * currentX 
						/ (MAX_ANGLE - 1);
				// Right tilt maps onto 128 to 255. For example, y = 3 gives 128 + 2 * 127 / 4 =
				// 191.5, truncated to 191, and y = 5 gives 255 with the stick at 2c.
				aile = (int)(128 + (y - 1) * 127 
						/ (MAX_ANGLE - 1));
			} 
			else if (y > MAX_ANGLE)
			{
				// Beyond the maximum angle, the stick is pinned at the far edge, 2c.
				currentX = 2 * currentX;
				aile = 255;
			}

			// 处理升降信号
			if (x < -MAX_ANGLE)
			{
				currentY = 0;
				elev = 255;
			}
			else if (x <= -1 && x >= -MAX_ANGLE)
			{
				currentY = (MAX_ANGLE + x) * currentY 
						/ (MAX_ANGLE - 1);
				// The elevator runs opposite to x. For example, x = -3 gives 128 + (-2) * 127 /
				// (-4) = 191, and x = -5 gives 255, while the stick moves toward 0.
				elev = (int)(128 + (x + 1) * 127 
						/ (1-MAX_ANGLE));
			}
			else if (-1 < x && x < 1)
			{
				if(MyApplication.newipbool){
					currentY = (size - shownew1.radius)/2;
				}else{
					currentY = (size - show1.radius)/2;
				}
				elev = 128;
			}
			else if (x >= 1 && x <= MAX_ANGLE)
			{
				currentY = currentY + (x-1) * currentY 
						/ (MAX_ANGLE - 1);
				// For example, x = 3 gives 128 + (-2) * 128 / 4 = 64, and x = 5 gives 0.
				elev = (int)(128 + (1 - x) * 128 
						/ (MAX_ANGLE - 1));
			} 
			else if (x > MAX_ANGLE)
			{
				if(MyApplication.newipbool){
					currentY = size - shownew1.radius;
				}else{
					currentY = size - show1.radius;
				}
				elev = 0;
			}
			if(MyApplication.newipbool){
				shownew2.elev = elev;

				if(NewStartActivity.selectmode==2){
					shownew2.aile = aile;
					// True when any channel leaves the band 64 to 128, meaning the stick is pushed
					// away from centre or backward.
					fanwei = shownew2.elev > 128 || shownew2.elev<64 || shownew2.aile > 128 || shownew2.aile<64;
				}else if(NewStartActivity.selectmode==1){
					shownew2.rudd = aile;
					fanwei = shownew2.elev > 128 || shownew2.elev<64 || shownew2.rudd > 128 || shownew2.rudd<64;
				}
				// Moving the stick out of the band while turn-up is active stops the turn-up timer
				// once. isTimeout blocks repeats until the delayed reset runs.
				if(NewStartActivity.turnupbool && fanwei && !NewStartActivity.isTimeout){
					if(NewStartActivity.turnupbool){
						NewStartActivity.StopTurnupTimer();
					}
					NewStartActivity.turnupbool = false;
					//设置有效点击标志0.2秒后可再次点击
					NewStartActivity.isTimeout = true;
					// After 200 ms, this clears the block, zeroes the rollover byte and shows the
					// turn-up button as off.
					Runnable runnable=new Runnable(){  
						@Override  
						public void run() {  
							NewStartActivity.isTimeout = false;
							NewStartActivity.Data4_6rollover = 0x00;  
							NewStartActivity.turnup.setImageResource(R.drawable.turnup_off);
						}  
					};  
					Handler handler=new Handler();  
					handler.postDelayed(runnable, 200);  
				}

				if (shownew2.mode == 1)
				{
					shownew2.currentX = currentX;
					shownew2.currentY = currentY;
					// 调用该方法以通知系统更新
					shownew2.postInvalidate();
				}
			}else{
				// This branch mirrors the one above, for the StartActivity screen.
				show2.elev = elev;

				if(StartActivity.selectmode==2){
					show2.aile = aile;
					fanwei = show2.elev > 128 || show2.elev<64 || show2.aile > 128 || show2.aile<64;
				}else if(StartActivity.selectmode==1){
					show2.rudd = aile;
					fanwei = show2.elev > 128 || show2.elev<64 || show2.rudd > 128 || show2.rudd<64;
				}
				if(StartActivity.turnupbool && fanwei && !StartActivity.isTimeout){
					if(StartActivity.turnupbool){
						StartActivity.StopTurnupTimer();
					}
					StartActivity.turnupbool = false;
					//设置有效点击标志0.2秒后可再次点击
					StartActivity.isTimeout = true;
					Runnable runnable=new Runnable(){  
						@Override  
						public void run() {  
							StartActivity.isTimeout = false;
							StartActivity.Data4_6rollover = 0x00;  
							StartActivity.turnup.setImageResource(R.drawable.turnup_off);
						}  
					};  
					Handler handler=new Handler();  
					handler.postDelayed(runnable, 200);  
				}

				if (show2.mode == 1)
				{
					show2.currentX = currentX;
					show2.currentY = currentY;
					// 调用该方法以通知系统更新
					show2.postInvalidate();
				}
			}

		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
