/*
 * A custom slider view that shows one of three shared counters (elev, rudd, aile) as a number
 * beside minus and plus buttons and saves each change to the default SharedPreferences. The
 * setmode field chooses which counter the buttons change and which way each button moves it. The
 * button handlers adjust the counter within 0..63, store it, copy it into change and call
 * position() to redraw the label. initView() reloads all three counters from preferences and is
 * called by the constructor and after each drag step. A touch listener class turns a drag position
 * along the track into a value from -32 to 32 and saves it under the current mode's keys.
 */
package com.elnodex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Seekbar_package extends RelativeLayout {
    public int setmode = 1; // 1 = elev, 2 = rudd, 3 = aile, 4 = elev (reversed direction)

    /**
     * Default preferences for the app's context; every counter change is written here with
     * commit(), which writes synchronously before returning.
     */
    SharedPreferences userInfocount;

    private LayoutInflater inflater;

    private ImageView mSeekBarBg;

    private ImageView mSub;

    private ImageView mAdd;

    private ImageView imageview2;

    private RelativeLayout click_layout;
    private TextView slidertext;

    RelativeLayout layout;
    boolean paramcount;

    /**
     * Pixel sizes converted from dp by rounding. For example, at density 2 knobWidth is 50,
     * trackWidth is 180, padding is 30, barThickness is 5*2+0.5 = 10 and sliderWidth is 260.
     */
    private int knobWidth;
    private int trackWidth;
    private int padding;
    private int gapSize;
    private int barThickness;
    private int sliderWidth;

    float textsize;
    /**
     * values holds the last result computed from a drag, and change holds the counter the label
     * currently shows.
     */
    int values,change;

    /**
     * These counters are static, so every instance of this view reads and writes the same three
     * values.
     */
    public static int aile;
    public static int elev;
    public static int rudd;

    /**
     * Knob offset in pixels from the start of the track, used to decide whether a touch starts a
     * drag.
     */
    float currentX;		//当前位置

    RelativeLayout.LayoutParams params;

    RelativeLayout.LayoutParams params1;

    /**
     * Set on ACTION_DOWN only when the touch lands near currentX; later ACTION_MOVE events are
     * ignored while it is false.
     */
    boolean isPressBar = false;

    public Seekbar_package(Context context){
        super(context);
    }

    public Seekbar_package(Context context, AttributeSet attrs) {
        super(context, attrs);


        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_seekbar, this, true);

        click_layout = findViewById(R.id.click_layout);

        layout = findViewById(R.id.layout);

        mSeekBarBg = findViewById(R.id.sliderbg);

        mSub = findViewById(R.id.slidersub);
        mAdd = findViewById(R.id.slideradd);

        imageview2 = findViewById(R.id.imageview2);
        slidertext = findViewById(R.id.slidertext);

        ViewGroup.LayoutParams layoutParams = click_layout.getLayoutParams();
        // The clickable area's width is 45% of MyApplication.height.
        layoutParams.width = (int)(MyApplication.height*0.45);


        final float density = getResources().getDisplayMetrics().density;
        knobWidth = (int) (25 * density + 0.5f);
        trackWidth = (int) (90 * density + 0.5f);
        padding = (int) (15 * density + 0.5f);
        gapSize = (int) (20 * density + 0.5f);
        barThickness = (int) (5 * density + 0.5f);
        sliderWidth = (int) (130 * density + 0.5f);

        mSeekBarBg.getLayoutParams().height = barThickness;
        mSub.setOnClickListener(new SubListener());
        mAdd.setOnClickListener(new AddListener());

        // With density 2 this is (180 - 10) / 2 = 85. The division is done on ints before the
        // value is stored in the float.
        currentX = (trackWidth - barThickness) / 2;

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = barThickness;

        params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.width = knobWidth;

        // The text size equals padding in pixels.
        slidertext.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding);

        userInfocount = PreferenceManager.getDefaultSharedPreferences(context);

        // Field initializers run before this line, so setmode is still 1 here and the label first
        // shows elev. A caller that changes setmode later must call initView() again to refresh
        // the label.
        initView();

    }
    /**
     * In mode 1 this button raises elev, while in modes 2, 3 and 4 it lowers the selected counter.
     * At a bound nothing changes or is saved, but position() still redraws the label.
     */
    public void leftMove(){
        if (setmode == 1){
            if(elev+1 <= 63){
                elev += 1;
                userInfocount.edit().putInt("elev", elev).commit();
                change = elev;
            }
        }
        if (setmode == 2){
            if(rudd-1 >= 0){
                rudd -= 1;
                userInfocount.edit().putInt("rudd", rudd).commit();
                change = rudd;
            }
        }
        if (setmode == 3){
            if(aile-1 >= 0){
                aile -= 1;
                userInfocount.edit().putInt("aile", aile).commit();
                change = aile;
            }
        }
        if (setmode == 4){
            if(elev-1 >= 0){
                elev -= 1;
                userInfocount.edit().putInt("elev", elev).commit();
                change = elev;
            }
        }

        position();
    }

    /**
     * This does the reverse of leftMove() for each mode, so modes 1 and 4 move elev in opposite
     * directions and every change stays within 0..63.
     */
    public void rigthMove(){
        if (setmode == 1){
            if(elev-1 >= 0){
                elev -= 1;
                userInfocount.edit().putInt("elev", elev).commit();
                change = elev;
            }
        }
        if (setmode == 2){
            if(rudd + 1 <= 63){
                rudd += 1;
                userInfocount.edit().putInt("rudd", rudd).commit();
                change = rudd;
            }
        }
        if (setmode == 3){
            if(aile+ 1 <= 63){
                aile += 1;
                userInfocount.edit().putInt("aile", aile).commit();
                change = aile;
            }
        }
        if (setmode == 4){
            if(elev+1 <= 63){
                elev +=1;
                userInfocount.edit().putInt("elev", elev).commit();
                change = elev;
            }
        }
        position();
    }



    public void initView(){
        // A counter that has never been saved defaults to 32, which the label shows as 0.
        elev = userInfocount.getInt("elev", 32);
        rudd = userInfocount.getInt("rudd", 32);
        aile = userInfocount.getInt("aile", 32);
        change = 32;
        if (setmode == 1) change = elev;
        if (setmode ==2) change = rudd;
        if (setmode ==3) change = aile;
        if (setmode == 4) change = elev;
        position();
    }

    private void position(){
        // The label shows the counter centred on 32: 32 shows "0", 0 shows "-32" and 63 shows
        // "31".
        slidertext.setText((change - 32)  + "");
        // The margin uses the fixed midpoint 32 of 64, so the label keeps the same left margin
        // whatever the value. At density 2 that margin is 30 + (260 - 50) * 32 / 64 = 135 px, with
        // a top margin of 25 px.
        params1.setMargins( padding + (sliderWidth - params1.width) * 32 / 64 , 25, 0, 0);
        slidertext.setLayoutParams(params1);
    }
    class SubListener implements OnClickListener
    {
        public void onClick(View v)
        {
            leftMove();
        }
    }

    class AddListener implements OnClickListener
    {
        public void onClick(View v)
        {
            rigthMove();
        }
    }



    class clickLayoutOnTouchListener implements OnTouchListener
    {
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    System.out.println("seekbar down 1*******************");
                    System.out.println("************x==" + x);
                    System.out.println("************currentX==" + currentX);
                    System.out.println("************currentX==" + currentX + knobWidth * 3);
                    // A press counts as starting a drag within 4*padding of the knob. At density 2
                    // that is 85 ± 120 px, which covers the whole 180 px track.
                    if (x >= currentX - padding * 4
                            && x <= currentX + padding * 4)
                    {
                        isPressBar = true;
                        System.out.println("seekbar down*******************");
                    }
                    else
                    {
                        isPressBar = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: // 滑动中
                {
                    System.out.println("seekbar move*******************");

                    if(isPressBar)
                    {
                        System.out.println("seekbar move1*******************");
                        // The x value is clamped to the track before the knob offset is derived
                        // from it. Any x below barThickness becomes barThickness/2, so currentX
                        // becomes 0.
                        if(x > trackWidth - barThickness / 2)
                        {
                            x = trackWidth - barThickness / 2;
                        }
                        else if(x < barThickness)
                        {
                            x = barThickness / 2;
                        }
                        currentX = x - barThickness / 2;


                        if (currentX > 0 && currentX <= (trackWidth - barThickness))
                        {
                            System.out.println("seekbar move values *******************");
                            // This maps the offset linearly onto -32..32 across the span
                            // trackWidth - barThickness, and the int cast truncates toward zero.
                            // At density 2 the span is 170: currentX 85 gives (5440 - 5440) / 170
                            // = 0, and 170 gives 32.
                            values = (int)(((currentX * 64) - ((trackWidth - barThickness) * 32))/ (trackWidth - barThickness));
                        }
                        else if (currentX == 0)
                        {
                            values = -32;
                        }
                        else if (currentX == trackWidth - barThickness/2)
                        {
                            values = 32;
                        }

                        // The drag value and knob offset are stored under the keys for the current
                        // mode. Mode 4 shares the position1 and elev keys with mode 1.
                        if(setmode == 1)
                        {
                            userInfocount.edit().putFloat("position1", currentX).commit();
                            userInfocount.edit().putInt("elev", values).commit();
                        }
                        else if (setmode == 2) {
                            userInfocount.edit().putFloat("position2", currentX).commit();
                            userInfocount.edit().putInt("rudd", values).commit();
                        }
                        else if(setmode == 3)
                        {
                            userInfocount.edit().putFloat("position3", currentX).commit();
                            userInfocount.edit().putInt("aile", values).commit();
                        }
                        else if (setmode == 4) {
                            userInfocount.edit().putFloat("position1", currentX).commit();
                            userInfocount.edit().putInt("elev", values).commit();
                        }

                        // This reloads the counters just written so the static fields and the
                        // label follow the drag.
                        initView();
                    }

                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    // On release, the offset is taken from the raw x without clamping, and control
                    // then falls into the default case's break.
                    currentX = x - barThickness / 2;
                }
                default:
                    break;
            }
            // The listener returns true for every event so that it keeps receiving the MOVE and UP
            // events that follow a DOWN.
            return true;
        }

    }
}
