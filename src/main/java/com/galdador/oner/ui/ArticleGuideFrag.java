/*
 * Shows a full-screen, transparent dialog that steps through three guide images and sorts touches
 * on its root view into taps and swipes. The touch listener records where the press started and
 * marks the gesture as a move once the finger travels more than 15 dp. On release it works out the
 * swipe direction and stores the gesture kind in state. Because that listener returns false, the
 * root view's click listener then runs: it advances the guide only for a tap, then resets state
 * and direction. Clicks on the images go to the presenter, and after the third image the
 * registered listener is told the guide is finished.
 */
package com.galdador.oner.ui;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.fragment.BaseDialogFragment;
import app.ui.presenter.ArticleGuidePresenter;

import com.galdador.oner.R;
import com.galdador.oner.view.ArticleGuideView;

public class ArticleGuideFrag extends BaseDialogFragment implements ArticleGuideView, View.OnClickListener {
    public ArticleGuidePresenter presenter;
    public View rootView;
    public OnGuideListener listener;
    /**
     * Kind of the last gesture. Only CLICK and MOVE override the accessors, so calling any of them
     * on NONE throws AbstractMethodError. The gesture data lives in fields of the single enum
     * constant, so each with call overwrites the values from the previous gesture and returns that
     * same constant, which lets the calls be chained.
     */
    public enum GuideAction {
        NONE,
        CLICK{
            public PointF point;
            public GestureDetector detector;
            @Override
            public GuideAction withPoint(PointF point){
                this.point = point;
                return CLICK;
            }
            @Override
            public PointF getPoint() {
                return this.point;
            }

            @Override
            public GestureDetector getDetector() {
                return detector;
            }

            @Override
            public GuideAction withDetector(GestureDetector detector) {
                this.detector = detector;
                return CLICK;
            }
        },
        MOVE{
            public PointF point;
            public GestureDetector detector;
            public Direc direction;
            @Override
            public GuideAction withPoint(PointF point) {
                this.point = point;
                return MOVE;
            }

            @Override
            public PointF getPoint() {
                return this.point;
            }

            @Override
            public GestureDetector getDetector() {
                return detector;
            }

            @Override
            public GuideAction withDetector(GestureDetector detector) {
                this.detector = detector;
                return MOVE;
            }

            @Override
            public GuideAction withDirection(Direc direction) {
                this.direction = direction;
                return MOVE;
            }

            @Override
            public Direc getDirection() {
                return direction;
            }
        };

        public GuideAction withPoint(PointF point) {
            throw new AbstractMethodError();
        }

        public PointF getPoint() {
            throw new AbstractMethodError();
        }

        public GestureDetector getDetector(){
            throw new AbstractMethodError();
        }

        public GuideAction withDetector(GestureDetector detector){
            throw new AbstractMethodError();
        }

        public GuideAction withDirection(Direc direction) {
            throw new AbstractMethodError();
        }

        public Direc getDirection(){
            throw new AbstractMethodError();
        }
    }
    public enum Direc{
        NONE,
        UP,
        DOWN,
        LEFT,
        RIGHT
    }
    /**
     * Written by the touch listener on ACTION_MOVE and ACTION_UP, then read and reset to NONE by
     * the root click listener once the release has been handled.
     */
    public GuideAction state = GuideAction.NONE;
    public Direc direction = Direc.NONE;
    /**
     * Press and release positions in view pixels. The down values persist between events, so
     * ACTION_MOVE and ACTION_UP both measure from the original press.
     */
    public float downX, downY, upX, upY;
    /**
     * Returns this so the call can be chained onto newInstance before the dialog is shown.
     */
    public ArticleGuideFrag setGuideListener(OnGuideListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    public interface OnGuideListener{
        void onGuideLayoutMove(GestureDetector gestureDetector, MotionEvent event, PointF point, Direc direc);
        void onGuideLayoutFinished();
    }
    /**
     * The tab number travels in the arguments bundle, which onCreateView hands to the presenter's
     * restoreState.
     */
    public static ArticleGuideFrag newInstance(int currentTabNum) {
        Bundle args = new Bundle();
        args.putInt("current_tab_num", currentTabNum);
        ArticleGuideFrag fragment = new ArticleGuideFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_article_guide, parent, false);
        presenter = new ArticleGuidePresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        ViewGroup layoutDialog = rootView.findViewById(R.id.layout_dialog);
        ImageView image1 = rootView.findViewById(R.id.image1);
        ImageView image2 = rootView.findViewById(R.id.image2);
        ImageView image3 = rootView.findViewById(R.id.image3);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        // Runs after the touch listener has handled ACTION_UP. A tap (CLICK) moves the guide to
        // its next image, while a swipe (MOVE) does nothing here. Both fields are cleared either
        // way, so the next gesture starts from NONE.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(state==GuideAction.CLICK){
                    advance();
                }else if(state==GuideAction.MOVE) {
                }
                state = GuideAction.NONE;
                direction = Direc.NONE;
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent){
                // A fresh detector with a no-op gesture listener is built for every event and fed
                // only that one event. It is then passed on to the guide listener and stored in
                // the gesture state.
                GestureDetector gestureDetector = new GestureDetector(getBaseActivity(), new GestureDetector.SimpleOnGestureListener());
                gestureDetector.onTouchEvent(motionEvent);
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                if (listener != null) {
                    // The guide listener receives every raw event, whatever its action, always
                    // with Direc.NONE rather than the direction computed on release.
                    listener.onGuideLayoutMove(gestureDetector, motionEvent, point, Direc.NONE);
                }
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        {
                            float dis = distanceDp(downX, downY, motionEvent.getX(), motionEvent.getY());
                            // The distance is in dp, so the threshold does not depend on screen
                            // density. For example, on a density of 3 a 45 px drag is exactly 15
                            // dp and still counts as a tap, while 48 px (16 dp) turns the gesture
                            // into a move.
                            if(dis>15){
                                state = GuideAction.MOVE;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        float relativeEventX = Math.abs(upX - downX);
                        float relativeEventY = Math.abs(upY - downY);
                        double distance = Math.sqrt((relativeEventY * relativeEventY) + (relativeEventX * relativeEventX));
                        // angle of the swipe against the horizontal, in degrees
                        int degree = Math.round((float)(Math.asin(relativeEventY / distance) / Math.PI * 180));
                        String dir = "";
                        // Example: a press at (100,200) released at (130,100) gives dx 30, dy 100,
                        // distance about 104.4 and asin(0.958) about 73 degrees, so the swipe is
                        // UP. A release at the press point gives 0/0, which is NaN and rounds to
                        // 0; none of the branches then match, and direction keeps its previous
                        // value.
                        if (upY < downY && degree > 45) {
                            dir = "角度:" + degree + ", 動作:上";
                            direction = Direc.UP;
                        } else if (upY > downY && degree > 45) {
                            dir = "角度:" + degree + ", 動作:下";
                            direction = Direc.DOWN;
                        } else if (upX < downX && degree <= 45) {
                            dir = "角度:" + degree + ", 動作:左";
                            direction = Direc.LEFT;
                        } else if (upX > downX && degree <= 45) {
                            dir = "角度:" + degree + ", 動作:右";
                            direction = Direc.RIGHT;
                        }
                        if(state == GuideAction.MOVE){
                            // A drag past the threshold keeps MOVE and attaches this event's
                            // detector, release point and direction.
                            state.withDetector(gestureDetector).withPoint(point).withDirection(direction);
                        }else{
                            // Any release without a prior move counts as a tap, carrying the
                            // release point and detector.
                            state = GuideAction.CLICK.withDetector(gestureDetector).withPoint(point);
                        }
                        break;
                }
                // Returning false lets the view's own touch handling continue, and that handling
                // is what delivers the click to the root click listener.
                return false;
            }
        });
        // getDialog() is null when the fragment is not shown as a dialog, and requestFeature can
        // throw once window content exists. Either failure is ignored, and the view is still
        // returned.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

        }
        return rootView;
    }
    @Override
    public void onLayoutDialogClick() {
        advance();
    }
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and MATCH_PARENT size turn the dialog into a full-screen
        // overlay over the current screen. Both checks above return early when there is no dialog
        // or window yet.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
    /**
     * Steps image1 to image2 to image3 by checking which image is visible, in that order. When
     * neither of the first two is visible, the guide is over and the listener, if set, is notified
     * instead.
     */
    public void advance(){
        ImageView image1 = rootView.findViewById(R.id.image1);
        ImageView image2 = rootView.findViewById(R.id.image2);
        ImageView image3 = rootView.findViewById(R.id.image3);
        if(image1.getVisibility()==View.VISIBLE){
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
        }
        else if(image2.getVisibility()==View.VISIBLE){
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.VISIBLE);
        }
        else{
            if(listener != null)
                listener.onGuideLayoutFinished();
        }
    }
    private float distanceDp(float aX, float aY, float bX, float bY){
        float dis = (float)Math.sqrt((aY-bY)*(aY-bY) + (aX-bX)*(aX-bX));
        return pxToDp(dis);
    }

    /**
     * Dividing by display density converts pixels to dp; for example, 30 px at density 2 is 15 dp.
     */
    private float pxToDp(final float px) {
        return px / getBaseActivity().getResources().getDisplayMetrics().density;
    }
}
