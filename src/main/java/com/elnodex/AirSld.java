/*
 * A square on-screen joystick turns a dragged knob into two of four shared stick values (elev,
 * aile, thro, rudd). Each value runs from 0 to 255, with 128 as centre. onTouchEvent runs on the
 * UI thread, stores the finger position in x and y, and posts numbered messages to a private
 * HandlerThread. There, message 1 places the knob, 2 places it and recomputes values, 3 recentres
 * it, and 4 stops the thread. mode picks which pair of axes the knob drives, and presses also
 * start a once-per-second Timer and work timers on StartActivity or NewStartActivity, chosen by
 * newipbool.
 */
package com.elnodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class AirSld extends View {
    /**
     * Latest touch position in view pixels. It is written on the UI thread in onTouchEvent and
     * read on the handler thread when firstmode and move handle their message.
     */
    private float x, y;
    /**
     * Public static values that other classes read; each is reset to 128 whenever a slider is
     * constructed.
     */
    public static int elev = 128;//前后
    public static int aile = 128;//左右
    public static int thro = 128;//上下
    public static int rudd = 128;//自转
    /**
     * Selects the axis pair: 1 drives elev and aile, 2 thro and rudd, 3 elev and rudd, 4 thro and
     * aile. Any other value moves the knob but changes no value. With gravitytof set, modes 1 and
     * 3 ignore touches altogether.
     */
    public int mode;
    /**
     * Read once from MyApplication when the view is created; field initialisers run before the
     * constructor body uses it for sizing.
     */
    private int screenHeight = MyApplication.height;
    private boolean newipbool = MyApplication.newipbool;
    private Handler SldLoop = null;
    private boolean isPressPoint = false;
    public static Timer mTimer;
    private boolean fanwei = false;
    public static boolean gravitytof;
    /**
     * airsize is the side of the square control and radius is the side of the knob bitmap, so the
     * knob's half-width is radius/2. currentX and currentY are the knob's top-left corner.
     */
    public float airsize, currentX, currentY;
    public int radius;

    /**
     * Band limits in pixels. In the worked case screenHeight 800 (radius 100, airsize 400),
     * leftEdge and throttleTopLimit are 50, centerLow 150, centerHigh 250, rightEdge and
     * throttleBottomLimit 350, and throttleFloor 300. leftEdge and rightEdge also bound the
     * vertical axis.
     */
    private float leftEdge,centerLow,centerHigh,rightEdge,throttleTopLimit,throttleBottomLimit,throttleFloor;

    /**
     * Band flags that move() sets from the raw finger position and that ELEV, AILE, THRO and RUDD
     * read. The bands overlap, so those methods rely on the order in which they test them.
     */
    private boolean top, strightY, bottom, stopY,
            leftmax, strightX, rightmax, stopX,
            throtop, thromidle, throbottom;
    private Bitmap bubble,circleBitmap;
    public AirSld(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.sliderbg);

        // Integer division: screenHeight 800 gives radius 100 and airsize 400, so the knob starts
        // at (150,150), centred in the square.
        radius = screenHeight/8;
        airsize=screenHeight/2;

        currentX = (airsize-radius) / 2f;
        currentY = (airsize-radius) / 2f;

        leftEdge=radius/2;
        centerLow=airsize/2f-radius/2;
        centerHigh=airsize/2f+radius/2;
        rightEdge=airsize-radius/2;

        throttleTopLimit=radius/2;
        throttleBottomLimit=airsize-radius/2;
        throttleFloor=airsize-radius;
        bubble= BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        // The bubble image is scaled and cropped to a radius-by-radius square, which onDraw paints
        // as the knob.
        circleBitmap=ThumbnailUtils.extractThumbnail(bubble, radius, radius);

        // Messages are handled on this background thread, so the geometry and value maths stay off
        // the UI thread. Its looper runs until exitSld sends message 4.
        HandlerThread handlerThread = new HandlerThread("" + System.currentTimeMillis());
        handlerThread.start();
        SldLoop = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what)
                {
                    case 1:
                        firstmode(x, y);
                        break;
                    case 2:
                        move();
                        break;
                    case 3:
                        up();
                        break;
                    case 4:
                        // Quitting the looper ends the thread, and later sends from onTouchEvent
                        // are no longer delivered.
                        getLooper().quit();
                    default:
                        break;
                }

            }
        };
        elev = 128;
        aile = 128;
        thro = 128;
        rudd = 128;
        // Built with no looper argument, so it runs on the thread that constructs the view. The
        // timer task sends message 10 here because it cannot change views from its own thread.
        RefreshUi = new Handler(){
            public void handleMessage(android.os.Message msg){
                switch (msg.what) {

                    case 10:
                        if (newipbool) {
                            NewStartActivity.head.setImageResource(R.drawable.head_off);
                        } else {
                            StartActivity.head.setImageResource(R.drawable.head_off);
                        }
                        break;

                }
            }
        };
        // A Timer runs its own thread, so the one this replaces is cancelled.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
    }

    Handler RefreshUi;
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // currentX and currentY change on the handler thread, which calls postInvalidate to bring
        // this redraw onto the UI thread.
        canvas.drawBitmap(circleBitmap, currentX, currentY, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        y = event.getY();
        x = event.getX();
        // In modes 1 and 3 with gravitytof set, the event is consumed but leaves the shared values
        // untouched.
        if((mode==1 ||mode==3) && gravitytof){
        }else {
            try{
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Hit test against the knob's square bounds. With the knob at (150,150)
                        // and side 100, only a touch between 150 and 250 on both axes counts as a
                        // press on it.
                        if (y >= currentY & y <= currentY+radius & x >= currentX & x <= currentX+radius) {
                            isPressPoint = true;
                            SldLoop.sendEmptyMessage(1);


                            // Each press replaces the watcher with a fresh Timer whose task runs
                            // at once and then every 1000 ms. It keeps running after the finger
                            // lifts.
                            mTimer.cancel();
                            mTimer = new Timer();
                            // Once the throttle has stayed at zero for six ticks, headless mode is switched off.
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The count lives in the shared holdCount field. A tick with
                                    // thro above 0 or headbool clear sets it back to 0, so the six
                                    // ticks must be consecutive. At six it also zeroes Data7_7head
                                    // and leaves the icon change to RefreshUi.
                                    if (newipbool) {
                                        if ((thro == 0) && (NewStartActivity.headbool)) {
                                            holdCount++;
                                            if (holdCount == 6) {
                                                NewStartActivity.headbool = false;
                                                NewStartActivity.Data7_7head = 0;
                                                RefreshUi.sendEmptyMessage(10);
                                                holdCount = 0;
                                            }
                                        }else {
                                            holdCount=0;
                                        }
                                    } else {
                                        if ((thro == 0) && (StartActivity.headbool)) {
                                            holdCount++;
                                            if (holdCount == 6) {
                                                StartActivity.headbool = false;
                                                StartActivity.Data7_7head = 0;
                                                RefreshUi.sendEmptyMessage(10);
                                                holdCount = 0;
                                            }
                                        }else {
                                            holdCount=0;
                                        }
                                    }
                                }
                            }, 0, 1000);

                            // A press on the knob stops a running turn-up timer; ACTION_UP
                            // restarts it if turnupbool is still set.
                            if (newipbool) {
                                if (NewStartActivity.turnupbool) {
                                    NewStartActivity.StopTurnupTimer();
                                }
                            } else {
                                if (StartActivity.turnupbool) {
                                    StartActivity.StopTurnupTimer();
                                }
                            }

                        } else {
                            isPressPoint = false;
                        }

                        // Message 1 is sent whether or not the press hit the knob, so the knob
                        // jumps to the finger, clamped to the circle. Values are not recomputed
                        // until the first move.
                        SldLoop.sendEmptyMessage(1);


                        break;

                    case MotionEvent.ACTION_UP:
                        // Lifting the finger restarts the turn-up timer, then sends message 3,
                        // which recentres the knob and resets the mode's two axes to 128.
                        if (newipbool) {
                            if (NewStartActivity.turnupbool) {
                                NewStartActivity.StartTurnupTimer();
                            }
                        } else {
                            if (StartActivity.turnupbool) {
                                StartActivity.StartTurnupTimer();
                            }
                        }
                        SldLoop.sendEmptyMessage(3);
                        System.out.println("up");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only a drag that began on the knob can cancel turn-up mode.
                        if (isPressPoint) {
                            SldLoop.sendEmptyMessage(2);
                            if (newipbool) {
                                // fanwei holds when elev or aile is above 128 or below 64, so elev
                                // 200 or aile 40 qualify but 100 does not. These are the values
                                // last computed on the handler thread, which may not include the
                                // message just sent.
                                fanwei = elev > 128 || elev < 64 || aile > 128 || aile < 64;
                                // isTimeout blocks repeat cancellation while the 200 ms callback
                                // is pending. new Handler() here binds to the UI thread's looper,
                                // so the callback can clear the flags and set the turn-up icon
                                // off.
                                if (NewStartActivity.turnupbool && fanwei && !NewStartActivity.isTimeout) {
                                    if (NewStartActivity.turnupbool) NewStartActivity.StopTurnupTimer();
                                    NewStartActivity.turnupbool = false;
                                    NewStartActivity.isTimeout = true;

                                    Runnable r1 = new Runnable() {
                                        @Override
                                        public void run() {
                                            NewStartActivity.isTimeout = false;
                                            NewStartActivity.Data4_6rollover = 0;
                                            NewStartActivity.turnup.setImageResource(R.drawable.turnup_off);

                                        }
                                    };
                                    new Handler().postDelayed(r1, 200);

                                }
                            } else {
                                // Same rule, applied to StartActivity's flags.
                                fanwei = elev > 128 || elev < 64 || aile > 128 || aile < 64;
                                if (StartActivity.turnupbool && fanwei && !StartActivity.isTimeout) {
                                    if (StartActivity.turnupbool) StartActivity.StopTurnupTimer();
                                    StartActivity.turnupbool = false;
                                    StartActivity.isTimeout = true;

                                    Runnable r1 = new Runnable() {
                                        @Override
                                        public void run() {
                                            StartActivity.isTimeout = false;
                                            StartActivity.Data4_6rollover = 0;
                                            StartActivity.turnup.setImageResource(R.drawable.turnup_off);

                                        }
                                    };
                                    new Handler().postDelayed(r1, 200);
                                }
                            }
                        }
                        // Sent on every move, so move() recomputes values from the finger even
                        // when the press missed the knob.
                        SldLoop.sendEmptyMessage(2);
                        break;
                    default:
                        break;
                }

            }catch(Exception e)
            {
                // Any exception here is printed, and the event is still reported as handled.
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Centres the knob on (gx,gy) but keeps its centre within a circle of radius RR =
     * (airsize-radius)/2 about the square's centre. With RR 150 about (200,200), a touch at
     * (260,200) is inside, so the corner goes to (210,150). A touch at (400,200) is 200 away, so
     * it is pulled back along that line to centre (350,200) and corner (300,150).
     */
    public void firstmode(float gx, float gy) {

        float x = airsize / 2f;
        float y = airsize / 2f;
        float RR = (airsize-radius) / 2f;

        float R1X = (gx - x);
        float R1Y = (gy - y);
        double R1;
        R1 = Math.sqrt(R1X * R1X + R1Y * R1Y);
        if (R1 < RR) {
            currentX = gx - radius/2;
            currentY = gy - radius/2;
        }else{
            currentX =  (float) (RR*R1X/R1)+x - radius/2;
            // y-(RR*(y-gy)/R1) equals y + RR*R1Y/R1, the same projection as the X line.
            currentY =  y-(float) (RR*(y-gy)/R1) - radius/2;
        }
        // Runs on the handler thread, hence postInvalidate rather than invalidate.
        postInvalidate();
    }

    /**
     * Values come from the raw finger position, not the clamped knob, so a finger outside the
     * circle still reaches the 0 and 255 limits.
     */
    private void move() {
        firstmode(x,y);

        top = y <= leftEdge;
        strightY = y >= leftEdge & y <= rightEdge;
        bottom = y >= rightEdge;
        stopY = y >= centerLow & y <= centerHigh;
        leftmax= x <= leftEdge;
        strightX= x >= leftEdge & x <= rightEdge;
        rightmax= x >= rightEdge;
        stopX = x >= centerLow & x <= centerHigh;


        // The throttle has no centre hold. Its floor band starts at throttleFloor (300 in the
        // worked case), inside the range the middle band covers.
        throtop = y <= throttleTopLimit;
        thromidle =y >= throttleTopLimit & y<= throttleBottomLimit;
        throbottom = y >= throttleFloor;

        if (mode == 1) {
                ELEV();
                AILE();

        } else if (mode == 2) {

                THRO();
                RUDD();
        }
        else if (mode == 3) {

            ELEV();
            RUDD();
        }
        else if (mode == 4) {
                THRO();
                AILE();

        }
    }

    /**
     * Only the axes that the current mode drives return to 128; the knob returns to the centre in
     * every mode.
     */
    private void up() {
        if (mode == 1) {
            elev = 128;
            aile = 128;

        } else if (mode == 2) {
            rudd = 128;
                thro = 128;
        }else if (mode == 3) {
            elev = 128;
            rudd = 128;

        } else if (mode == 4) {
            thro = 128;
            aile = 128;

        }

        currentX = (airsize-radius) /2f;
        currentY = (airsize-radius) /2f;
        postInvalidate();
    }

    /**
     * Later assignments win where bands overlap: top gives 255, the middle is linear, the centre
     * band gives 128 and the bottom gives 0. In the worked case the middle is
     * round((350-y)*255/300), so y 100 gives 213, y 350 gives 0, and any y from 150 to 250 gives
     * 128.
     */
    public void ELEV() {
        if (top) {
            elev = 255;
        }

        if (strightY) {
            elev = Math.round((y-rightEdge)* 255 / (leftEdge-rightEdge));
        }

        if (stopY) {
            elev = 128;
        }

        if (bottom) {
            elev = 0;
        }
    }



    /**
     * Runs from 0 at the left edge to 255 at the right, with the same centre hold. x 100 gives
     * round(50*255/300) = round(42.5) = 43, and any x from 150 to 250 gives 128.
     */
    public void AILE() {

        if (leftmax) {
            aile = 0;
        }
        if(strightX) {
            aile = Math.round((x-leftEdge)* 255 / (rightEdge-leftEdge));
        }

        if(stopX){
            aile = 128;
        }

        if(rightmax) {
            aile = 255;
        }
    }

    /**
     * Moving up raises the throttle. The floor test runs last, so in the worked case y 320 first
     * yields round(30*255/300) = 26 and is then set to 0.
     */
    public void THRO() {

        if (throtop) {
            thro = 255;
        }
        if (thromidle) {
            thro = Math.round((throttleBottomLimit-y)* 255 / (throttleBottomLimit-throttleTopLimit));
        }

        if (throbottom) {
            thro = 0;
        }
    }


    /**
     * Uses the same linear map as aile, but the centre hold applies to the value: any result from
     * 65 to 191 snaps to 128. x 130 gives round(80*255/300) = 68, which becomes 128, while x 100
     * gives 43 and keeps it.
     */
    public void RUDD() {

        if (leftmax) {
            rudd = 0;
        }
        if (strightX) {
            rudd = Math.round((x-leftEdge)* 255 / (rightEdge-leftEdge));
        }
        if(rudd>64 && rudd<192) {
            rudd = 128;
        }
        if (rightmax) {
            rudd = 255;
        }
    }

    /**
     * Only the handler thread is stopped; mTimer is not cancelled here.
     */
    public void exitSld(){
        SldLoop.sendEmptyMessage(4);
    }

    /**
     * Consecutive zero-throttle ticks, written only by the timer tasks.
     */
    int holdCount;
}
