package com.selbelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;

/**
 * Draws the help/help.png asset stretched to a full-screen rectangle whose size is read from
 * MmitApp in field initialisers, so MmitApp must be ready before construction. destroy recycles
 * the bitmap but leaves the field set.
 */
public class HelpView extends View {

    Bitmap mBackground = MmitApp.Context().getBitmapFromAssets("help/help.png");
    Rect mRectBackground = new Rect(0,0, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
    Paint mPaint = new Paint();

    public HelpView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
    }

    public void destroy(){
    	if(mBackground!=null){
    		mBackground.recycle();
    	}
    }
}
