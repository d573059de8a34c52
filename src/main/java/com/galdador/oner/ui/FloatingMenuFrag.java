/*
 * Shows a full-screen, transparent dialog with four text-size tabs and four display-colour
 * circles. It also turns raw touches on its root view into either a click or a directional swipe
 * for a host listener. onCreateView inflates the layout, builds the presenter from the fragment
 * arguments, wires every tab, image and circle to onClick, and highlights the tab that matches the
 * stored text size. Each tab or circle handler writes its choice to SysPrefer and then posts
 * onFloatingTabClick to the listener. Touch handling takes two stages per gesture: the touch
 * listener records the down and up points and sets touchMode and direction, then the root click
 * listener fires, reports the click and resets both fields.
 */
package com.galdador.oner.ui;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.fragment.BaseDialogFragment;
import app.ui.presenter.FloatingMenuPresenter;

import com.galdador.oner.R;
import com.galdador.oner.enums.Direc;
import com.galdador.oner.enums.SettDisplay;
import com.galdador.oner.enums.SettTextSize;
import com.galdador.oner.view.FloatingMenuView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class FloatingMenuFrag extends BaseDialogFragment implements FloatingMenuView, View.OnClickListener {
    public View rootView;
    public FloatingMenuPresenter presenter;
    public OnFloatingMenuListener listener;
    /**
     * Becomes MOVE once a drag passes the distance threshold, becomes CLICK on any release that
     * never passed it, and is put back to NONE by the root click listener.
     */
    public TouchMode touchMode = TouchMode.NONE;
    /**
     * Holds the direction computed on the last release; when a release yields no new direction the
     * previous value stays, until the root click listener resets it to NONE.
     */
    public Direc direction = Direc.NONE;
    /**
     * Coordinates are in the root view's own pixels; the down values, taken on ACTION_DOWN, are
     * the origin for both the move threshold and the release angle.
     */
    public float downX, downY, upX, upY;

    @Override
    public void onClick(View view) {
        // Every tab, image, circle and circle-text view is registered with this fragment, so all
        // of their clicks arrive here and the clicked view is handed to the presenter.
        presenter.onViewClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_floating_menu, container, false);
        // The presenter is built before restoreState so the arguments set by newInstance reach it
        // before any view is wired.
        presenter = new FloatingMenuPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        // assign
        ViewGroup layoutDialog = (ViewGroup) rootView.findViewById(R.id.layout_dialog);
        View panel = rootView.findViewById(R.id.panel);
        ViewGroup tab1 = (ViewGroup) rootView.findViewById(R.id.tab_1);
        ViewGroup tab2 = (ViewGroup) rootView.findViewById(R.id.tab_2);
        ViewGroup tab3 = (ViewGroup) rootView.findViewById(R.id.tab_3);
        ViewGroup tab4 = (ViewGroup) rootView.findViewById(R.id.tab_4);
        ImageView img1 = (ImageView) rootView.findViewById(R.id.img_1);
        ImageView img2 = (ImageView) rootView.findViewById(R.id.img_2);
        ImageView img3 = (ImageView) rootView.findViewById(R.id.img_3);
        ImageView img4 = (ImageView) rootView.findViewById(R.id.img_4);
        View tabCircle1 = rootView.findViewById(R.id.tab_circle_1);
        View tabCircle2 = rootView.findViewById(R.id.tab_circle_2);
        View tabCircle3 = rootView.findViewById(R.id.tab_circle_3);
        View tabCircle4 = rootView.findViewById(R.id.tab_circle_4);
        View circle1 = rootView.findViewById(R.id.circle_1);
        View circle2 = rootView.findViewById(R.id.circle_2);
        View circle3 = rootView.findViewById(R.id.circle_3);
        View circle4 = rootView.findViewById(R.id.circle_4);
        View circleTxt1 = rootView.findViewById(R.id.circle_txt_1);
        View circleTxt2 = rootView.findViewById(R.id.circle_txt_2);
        View circleTxt3 = rootView.findViewById(R.id.circle_txt_3);
        View circleTxt4 = rootView.findViewById(R.id.circle_txt_4);

        // Runs after the touch listener has handled ACTION_UP, because that listener returns false
        // and the view's own click handling then fires, so touchMode here already reflects the
        // finished gesture.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (touchMode == TouchMode.CLICK) {
                    if (listener != null)
                        listener.onFloatingMenuClick();

                } else if (touchMode == TouchMode.MOVE) {

                }

                // Both fields are cleared after every click so the next gesture starts from NONE.
                touchMode = TouchMode.NONE;
                direction = Direc.NONE;
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A fresh detector with a no-op listener is fed only the current event; it is
                // passed to the host listener and stored on the touch mode.
                GestureDetector gestureDetector = new GestureDetector(getBaseActivity(),
                        new GestureDetector.SimpleOnGestureListener());
                gestureDetector.onTouchEvent(event);
                PointF point = new PointF(event.getX(), event.getY());
                // The host is told about every event of every action, always with Direc.NONE; the
                // computed swipe direction reaches it only through the touchMode and direction
                // fields.
                if (listener != null)
                    listener.onFloatingMenuMove(gestureDetector, event, point, Direc.NONE);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        upX = event.getX();
                        upY = event.getY();

                        // Absolute deltas keep the angle between 0 and 90 degrees, measured from
                        // the horizontal, whatever way the finger went.
                        float dX = Math.abs(upX - downX);
                        float dY = Math.abs(upY - downY);
                        double hypotenuse = Math.sqrt(dY * dY + dX * dX);
                        // For example, down at (100,100) and up at (130,60) gives dX 30, dY 40,
                        // hypotenuse 50, asin(0.8) ≈ 0.927 rad and angle 53; since upY < downY the
                        // swipe is UP. With no movement dY/hypotenuse is 0/0, which is NaN, and
                        // Math.round of NaN is 0; the strict comparisons below then all fail and
                        // direction keeps its old value.
                        double radians = Math.asin(dY / hypotenuse);
                        int angle = Math.round((float) (radians / Math.PI * 180));

                        // Above 45 degrees counts as vertical and 45 or below as horizontal;
                        // screen Y grows downward, so a smaller up Y means an upward swipe.
                        if (upY < downY && angle > 45) {
                            String s = "角度:" + angle + ", 動作:上";
                            direction = Direc.UP;

                        } else if (upY > downY && angle > 45) {
                            String s = "角度:" + angle + ", 動作:下";
                            direction = Direc.DOWN;

                        } else if (upX < downX && angle <= 45) {
                            String s = "角度:" + angle + ", 動作:左";
                            direction = Direc.LEFT;

                        } else if (upX > downX && angle <= 45) {
                            String s = "角度:" + angle + ", 動作:右";
                            direction = Direc.RIGHT;
                        }

                        // The MOVE setters store the detector, point and direction on the MOVE
                        // constant and return MOVE, so touchMode is not reassigned. Any other
                        // release becomes CLICK, with no direction stored on the mode.
                        if (touchMode == TouchMode.MOVE) {
                            touchMode.withDetector(gestureDetector)
                                    .withPoint(point)
                                    .withDirection(direction);
                        } else {
                            touchMode = TouchMode.CLICK
                                    .withDetector(gestureDetector)
                                    .withPoint(point);
                        }
                        break;
                    }
                    // The distance is converted to dp so the threshold has the same physical size
                    // on every screen; at density 2.0, a finger 40 px from the down point is 20
                    // dp, above 15, so the mode switches to MOVE and stays there until the click
                    // listener resets it.
                    case MotionEvent.ACTION_MOVE: {
                        //dp
                        float distance = calcDistance(downX, downY, event.getX(), event.getY());
                        float DISTANCE_THRESHOLD_DP = 15;
                        if (distance > DISTANCE_THRESHOLD_DP) {
                            touchMode = TouchMode.MOVE;
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed so the view's default handling still
                // runs and produces the click the root click listener relies on.
                return false;
            }
        });
        // setOnClickListener marks a view clickable even with a null listener, so taps on the
        // panel are consumed there and do not reach the root view's click listener.
        panel.setOnClickListener(null);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        tabCircle1.setOnClickListener(this);
        tabCircle2.setOnClickListener(this);
        tabCircle3.setOnClickListener(this);
        tabCircle4.setOnClickListener(this);
        circle1.setOnClickListener(this);
        circle2.setOnClickListener(this);
        circle3.setOnClickListener(this);
        circle4.setOnClickListener(this);
        circleTxt1.setOnClickListener(this);
        circleTxt2.setOnClickListener(this);
        circleTxt3.setOnClickListener(this);
        circleTxt4.setOnClickListener(this);
        // set style
        try {
            // requestFeature can throw once the window content exists; any exception is swallowed
            // so view creation still finishes.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 顯示的窗口不啟用默認 title
        } catch (Exception e) {
            // ignore
        }

        // preset
        selectTabForTextSize();

        return rootView;
    }

    @Override
    public void onLayoutDialogClick() {
        // Closes the whole dialog when this view callback is invoked.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and the window can
        // also be null; either case skips the styling.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent); // 背景透明
        // getAttributes returns WindowManager.LayoutParams, read here through its base type; both
        // sizes are set to MATCH_PARENT and the object is cast back for setAttributes.
        ViewGroup.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes((WindowManager.LayoutParams) layoutParams); // dialog 全螢幕
    }

    /**
     * Reads the stored size and runs the matching tab handler, which saves the same value again,
     * paints the highlight and posts one onFloatingTabClick before the user has tapped anything. A
     * value matching none of the four cases runs no handler.
     */
    private void selectTabForTextSize() {
        SettTextSize settTextSize = SettTextSize.getItem(SysPrefer.getSettTextSize(getBaseActivity()));
        switch (settTextSize) {
            case Smallest:
                onTab1Click();
                break;
            case Small:
                onTab2Click();
                break;
            case Medium:
                onTab3Click();
                break;
            case Large:
                onTab4Click();
                break;
        }
    }

    @Override
    public void onTab1Click() {
        // Saves Smallest, then paints tab 1 green and the other three white so exactly one tab
        // looks selected; onTab2Click to onTab4Click do the same for their own size and tab.
        int settTextSize = SettTextSize.Smallest.getVal();
        SysPrefer.setSettTextSize(getBaseActivity(), settTextSize);
        // set background color
        ViewGroup tab1 = (ViewGroup) rootView.findViewById(R.id.tab_1);
        ViewGroup tab2 = (ViewGroup) rootView.findViewById(R.id.tab_2);
        ViewGroup tab3 = (ViewGroup) rootView.findViewById(R.id.tab_3);
        ViewGroup tab4 = (ViewGroup) rootView.findViewById(R.id.tab_4);
        tab1.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.acerGreen));
        tab2.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab3.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab4.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTab2Click() {
        int settTextSize = SettTextSize.Small.getVal();
        SysPrefer.setSettTextSize(getBaseActivity(), settTextSize);
        // set background color
        ViewGroup tab1 = (ViewGroup) rootView.findViewById(R.id.tab_1);
        ViewGroup tab2 = (ViewGroup) rootView.findViewById(R.id.tab_2);
        ViewGroup tab3 = (ViewGroup) rootView.findViewById(R.id.tab_3);
        ViewGroup tab4 = (ViewGroup) rootView.findViewById(R.id.tab_4);
        tab1.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab2.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.acerGreen));
        tab3.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab4.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTab3Click() {
        int settTextSize = SettTextSize.Medium.getVal();
        SysPrefer.setSettTextSize(getBaseActivity(), settTextSize);
        // set background color
        ViewGroup tab1 = (ViewGroup) rootView.findViewById(R.id.tab_1);
        ViewGroup tab2 = (ViewGroup) rootView.findViewById(R.id.tab_2);
        ViewGroup tab3 = (ViewGroup) rootView.findViewById(R.id.tab_3);
        ViewGroup tab4 = (ViewGroup) rootView.findViewById(R.id.tab_4);
        tab1.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab2.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab3.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.acerGreen));
        tab4.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTab4Click() {
        int settTextSize = SettTextSize.Large.getVal();
        SysPrefer.setSettTextSize(getBaseActivity(), settTextSize);
        // set background color
        ViewGroup tab1 = (ViewGroup) rootView.findViewById(R.id.tab_1);
        ViewGroup tab2 = (ViewGroup) rootView.findViewById(R.id.tab_2);
        ViewGroup tab3 = (ViewGroup) rootView.findViewById(R.id.tab_3);
        ViewGroup tab4 = (ViewGroup) rootView.findViewById(R.id.tab_4);
        tab1.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab2.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab3.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite));
        tab4.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), R.color.acerGreen));
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTabCircle1Click(View view) {
        // Flashes the tapped circle, stores White as the display setting, then notifies; circles 2
        // to 4 follow the same steps with LYellow, Gray and Black.
        View circle = rootView.findViewById(R.id.tab_circle_1);
        PageUtil.flashBackground(circle);
        int settDisplay = SettDisplay.White.getVal();
        SysPrefer.setSettDisplay(getBaseActivity(), settDisplay);
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTabCircle2Click(View view) {
        View circle = rootView.findViewById(R.id.tab_circle_2);
        PageUtil.flashBackground(circle);
        int settDisplay = SettDisplay.LYellow.getVal();
        SysPrefer.setSettDisplay(getBaseActivity(), settDisplay);
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTabCircle3Click(View view) {
        View circle = rootView.findViewById(R.id.tab_circle_3);
        PageUtil.flashBackground(circle);
        int settDisplay = SettDisplay.Gray.getVal();
        SysPrefer.setSettDisplay(getBaseActivity(), settDisplay);
        notifyTabClickDelayed(0);
    }

    @Override
    public void onTabCircle4Click(View view) {
        View circle = rootView.findViewById(R.id.tab_circle_4);
        PageUtil.flashBackground(circle);
        int settDisplay = SettDisplay.Black.getVal();
        SysPrefer.setSettDisplay(getBaseActivity(), settDisplay);
        notifyTabClickDelayed(0);
    }

    /**
     * Values go into the argument Bundle, which survives fragment re-creation; onCreateView hands
     * that bundle to presenter.restoreState.
     */
    public static FloatingMenuFrag newInstance(int currentTabNum) {
        Bundle args = new Bundle();
        args.putInt("current_tab_num", currentTabNum);
        FloatingMenuFrag fragment = new FloatingMenuFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * new Handler() binds to the calling thread's looper, so even with a delay of 0 the runnable
     * runs after the current message finishes, after the calling handler method has returned. The
     * listener is read when the runnable runs, not when it is posted, so if it is null by then no
     * call is made.
     */
    private void notifyTabClickDelayed(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onFloatingTabClick();
            }
        }, delay);
    }

    /**
     * Straight-line distance between the two points in pixels, returned in dp.
     */
    private float calcDistance(float startX, float startY, float endX, float endY) {
        float dx = startX - endX;
        float dy = startY - endY;
        float distance = (float) Math.sqrt(dy * dy + dx * dx);
        return pxToDp(distance);
    }

    /**
     * Divides by the screen density, for example 30 px at density 3.0 is 10 dp.
     */
    private float pxToDp(float px) {
        return px / (getBaseActivity().getResources().getDisplayMetrics().density);
    }

    /**
     * Returns this so the call can be chained onto newInstance before the dialog is shown.
     */
    public FloatingMenuFrag setListener(OnFloatingMenuListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each constant keeps its own fields, and enum constants are single shared objects, so stored
     * values are overwritten by the next gesture from any fragment instance. CLICK supports the
     * detector and point accessors, MOVE adds direction, and NONE supports none of them.
     */
    public enum TouchMode {
        NONE,
        CLICK {
            private GestureDetector detector;
            private PointF point;

            @Override
            public TouchMode withDetector(GestureDetector detector) {
                this.detector = detector;
                // Returns the constant itself so the setters can be chained.
                return CLICK;
            }

            @Override
            public GestureDetector getDetector() {
                return detector;
            }

            @Override
            public TouchMode withPoint(PointF point) {
                this.point = point;
                return CLICK;
            }

            @Override
            public PointF getPoint() {
                return point;
            }

        },
        MOVE {
            private GestureDetector detector;
            private PointF point;
            private Direc direction;

            @Override
            public TouchMode withDetector(GestureDetector detector) {
                this.detector = detector;
                return MOVE;
            }

            @Override
            public GestureDetector getDetector() {
                return detector;
            }

            @Override
            public TouchMode withPoint(PointF point) {
                this.point = point;
                return MOVE;
            }

            @Override
            public PointF getPoint() {
                return point;
            }

            @Override
            public TouchMode withDirection(Direc direction) {
                this.direction = direction;
                return MOVE;
            }

            @Override
            public Direc getDirection() {
                return direction;
            }
        };

        /**
         * These base versions throw, so an accessor called on a constant that does not override it
         * fails at once, for example withDirection on CLICK or any accessor on NONE.
         */
        public TouchMode withDetector(GestureDetector detector) {
            throw new AbstractMethodError();
        }

        public GestureDetector getDetector() {
            throw new AbstractMethodError("Please use TouchMode.MOVE / TouchMode.CLICK");
        }

        public TouchMode withPoint(PointF point) {
            throw new AbstractMethodError();
        }

        public PointF getPoint() {
            throw new AbstractMethodError("Please use TouchMode.MOVE / TouchMode.CLICK");
        }

        public TouchMode withDirection(Direc direction) {
            throw new AbstractMethodError();
        }

        public Direc getDirection() {
            throw new AbstractMethodError("Please use TouchMode.MOVE");
        }
    }

    /**
     * onFloatingMenuClick follows a tap on the root view, onFloatingTabClick is posted after each
     * tab or circle choice and once at open, and onFloatingMenuMove receives every raw touch
     * event.
     */
    public interface OnFloatingMenuListener {
        void onFloatingMenuClick();
        void onFloatingTabClick();
        void onFloatingMenuMove(GestureDetector detector, MotionEvent event, PointF moveTo, Direc direction);
    }
}
