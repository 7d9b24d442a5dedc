/*
 * Draws the menu/about.png asset stretched to a rectangle that is 100% of the screen width and
 * height. Both are read from MmitApp in field initialisers, before the constructor body runs, so
 * MmitApp must be ready before this view is built. destroy recycles the bitmap and clears the
 * field.
 */
package com.selbelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;

public class AboutView extends View {

    Bitmap mBackground = MmitApp.Context().getBitmapFromAssets("menu/about.png");
    Rect mRectBackground = new Rect(0,0,(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
    Paint mPaint = new Paint();

    public AboutView(Context context) {
        super(context);
    }

    public void destroy(){
        if(mBackground!=null){
            mBackground.recycle();
        }
        mBackground = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MmitApp.Context().DrawBitmap(canvas, mBackground, mRectBackground);
    }
}
