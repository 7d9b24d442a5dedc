/*
 * Shows the score screen for the current game mode: a background, two image buttons, the local
 * best name and score, and the global top scorer's name, score, country and flag. The constructor
 * loads the assets and lays everything out as percentages of the screen. It then asks
 * ScoreModuleHandler for the global top scorer, with this view as the callback, and reads the
 * local details at once. The global values arrive later through the two callback methods, which
 * store them and call invalidate so onDraw repaints; until they arrive, onDraw draws "Not Found"
 * text. Touches are passed to both buttons, which report presses back through buttonPressed by id.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.GameModeOption;
import com.selbelor.pickawire.SplashActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;

public class ScoreView extends View implements MmitButtonCallback, View.OnTouchListener, IGlobalTopScorerCallback {

    private Bitmap edit , editp, more, morep , bg;
    private ScoreModuleHandler mScore;
    /**
     * Ids handed to each Mmit_Button and matched in buttonPressed, so they must stay distinct.
     */
    private final int EDIT = 1 , MORE_PLAYERS = 2;
    private Rect mRectFlag , mRectBg;
    private Paint mPaint;
    /**
     * The top scorer fields are static, so a new ScoreView starts with whatever the last callback
     * stored and draws it until its own request answers.
     */
    private static String mTopScorerName ;
    private static String mTopScorerScore = "0";
    private String mLocalHighScore = "0";

    private static String mTopScorerCountry;

    private static Bitmap mFlag;
    private Context mContext;

    private String mPlayerFile = "PlayerName.txt";

    private String mLocalPlayerName = "Not Found";

    private Mmit_Button mButtonEdit , mButtonMore;
    private Activity mActivity;
    private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;

    public ScoreView(Context context) {
        super(context);

        mContext = context;
        mActivity = (Activity) context;
        bg = MmitApp.Context().getBitmapFromAssets("score/bg.png");
        edit = MmitApp.Context().getBitmapFromAssets("score/edit.png");
        editp = MmitApp.Context().getBitmapFromAssets("score/editp.png");
        more = MmitApp.Context().getBitmapFromAssets("score/more.png");
        morep = MmitApp.Context().getBitmapFromAssets("score/morep.png");

        // Full-screen background; every coordinate below is a percentage of screen width or
        // height, e.g. the flag box spans 73 to 93% of the width and 35 to 45% of the height.
        mRectBg = new Rect(0, 0, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(100),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(100));
        mRectFlag = new Rect((int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(73),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(35),(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(93),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(45));
        // Both buttons get this view as callback plus their id, so a press comes back to
        // buttonPressed as EDIT or MORE_PLAYERS.
        mButtonEdit = new Mmit_Button(edit, editp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(35),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(87), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),this,(Activity)context, EDIT);
        mButtonMore = new Mmit_Button(more, morep, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(35),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(47), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),this,(Activity)context,MORE_PLAYERS);
        mPaint = new Paint();

        this.setOnTouchListener(this);

        mScore = new ScoreModuleHandler();
        // Any exception from the request is swallowed, leaving the static top scorer fields as
        // they were, so onDraw still has old values or "Not Found" to show.
        try
        {
            mScore.RequestGlobalTopScorerDetails( SplashActivity.mGameCode , ScoreModuleHandler.EOrder.EDesc , this , mActivity);

        }
        catch (Exception e) {

        }
        getLocalPlayerDetails();
    }
    /**
     * Picks the stored score slot by GameOverView's mode value, 1 to 8: mode 3 passes
     * GameOverView.mLocalScore3, mode 8 passes mLocalScore8, and the handler returns the best name
     * and score kept for that slot.
     */
    public void getLocalPlayerDetails()
    {
        mLocalPlayerName = null;
        if(GameModeOption.mGameMode == 1)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
        else if(GameModeOption.mGameMode == 2)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
        else if(GameModeOption.mGameMode == 3)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
        else if(GameModeOption.mGameMode == 4)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore4, mActivity);
        else if(GameModeOption.mGameMode == 5)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore5, mActivity);
        else if(GameModeOption.mGameMode == 6)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore6, mActivity);
        else if(GameModeOption.mGameMode == 7)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore7, mActivity);
        else if(GameModeOption.mGameMode == 8)
            mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore8, mActivity);

        // The name may come back as the string "0", which onDraw shows as "Not Found".
        mLocalHighScore = mLocalDetails.mTopScorerScore;
        mLocalPlayerName = mLocalDetails.mTopScorerName;
    }
    /**
     * Recycles the five asset bitmaps but not the static flag; onDraw draws bg, so it must not run
     * after this.
     */
    public void destroy() {
        if(bg != null)
            bg.recycle();
        if(edit != null)
            edit.recycle();
        if(editp != null)
            editp.recycle();
        if(more != null)
            more.recycle();
        if(morep != null)
            morep.recycle();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bg, null, mRectBg, mPaint);
        mButtonEdit.draw(canvas);
        mButtonMore.draw(canvas);

        mPaint.setColor(Color.WHITE);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        mPaint.setTypeface(tf);
        // Sizes the paint's text so that "Not Found" fits 24% of the width
        GameOverView.setTextSizeForWidth(mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(24), "Not Found");

        // A null name or the string "0" (any case) counts as no local player.
        if (mLocalPlayerName != null && !mLocalPlayerName.equalsIgnoreCase("0")) {

            canvas.drawText("Name: "+mLocalPlayerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(76), mPaint);

        } else {
            canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(76), mPaint);
        }
        canvas.drawText("Best: "+mLocalHighScore, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(80), mPaint);


        // The global block sits at 33, 37 and 41% of screen height, above the local block at 76
        // and 80%.
        if (mTopScorerName != null) {
            canvas.drawText("Name: "+mTopScorerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(33), mPaint);

        } else {
            canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(33), mPaint);
        }
        if (mTopScorerScore != null) {
            canvas.drawText("Score: "+mTopScorerScore, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(37), mPaint);

        } else {
            canvas.drawText("Score: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(37), mPaint);
        }
        if (mTopScorerCountry != null) {
            canvas.drawText("Country: "+mTopScorerCountry, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(41), mPaint);

        } else {
            canvas.drawText("Country: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(41), mPaint);
        }
        // The flag arrives separately through GlobalTopScorerFlag, possibly after the text, so it
        // is drawn only once set.
        if(mFlag != null)
            canvas.drawBitmap(mFlag, null, mRectFlag, mPaint);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent aEvent) {
        // Returning true for ACTION_DOWN keeps the gesture with this view so the later ACTION_UP
        // is delivered; both buttons are given both events.
        if(aEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            mButtonEdit.onTouch(arg0, aEvent);
            mButtonMore.onTouch(arg0, aEvent);
            return true;
        }
        else if (aEvent.getAction() == MotionEvent.ACTION_UP)
        {
            mButtonEdit.onTouch(arg0, aEvent);
            mButtonMore.onTouch(arg0, aEvent);

            return true;
        }
        // Other actions, such as ACTION_MOVE, are not handled and return false.
        return false;
    }
    @Override
    public boolean buttonPressed(int aButtonId) {
        switch (aButtonId) {
            case EDIT:

                // The name is cleared, the edit screen for the current mode's score slot is
                // launched, and the local details are read again before the redraw.
                mLocalPlayerName = null;
                ScoreModuleHandler handle = new ScoreModuleHandler();
                if(GameModeOption.mGameMode == 1)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
                else if(GameModeOption.mGameMode == 2)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
                else if(GameModeOption.mGameMode == 3)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
                else if(GameModeOption.mGameMode == 4)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore4, mActivity);
                else if(GameModeOption.mGameMode == 5)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore5, mActivity);
                else if(GameModeOption.mGameMode == 6)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore6, mActivity);
                else if(GameModeOption.mGameMode == 7)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore7, mActivity);
                else if(GameModeOption.mGameMode == 8)
                    handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore8, mActivity);

                getLocalPlayerDetails();
                invalidate();
                return true;
            case MORE_PLAYERS:
                // Opens the wider player list for the same game code and the same EDesc order as
                // the top scorer request.
                mScore.LaunchMorePlayers(mActivity,SplashActivity.mGameCode,ScoreModuleHandler.EOrder.EDesc);
                return true;


            default:
                break;
        }
        return false;
    }
    /**
     * Only asks for a redraw and always returns false.
     */
    @Override
    public boolean refresh() {
        invalidate();


        return false;
    }

    @Override
    public void GlobalTopScorerFlag(Bitmap bitmap){

        mFlag = bitmap;
        invalidate();
    }
    /**
     * Stores what the score service reports and redraws; when no name comes back, the score text
     * is set to "Not Found" so the whole global block reads as empty.
     */
    @Override
    public void GlobalTopScorerNameAndScore(String aName, String aScore,String aCountry){


        mTopScorerName = aName;
        mTopScorerScore = aScore;
        mTopScorerCountry = aCountry;
        if(mTopScorerName == null) {
            mTopScorerScore = "Not Found";
        }
        invalidate();
    }


}
