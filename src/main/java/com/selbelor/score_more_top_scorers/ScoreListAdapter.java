/*
 * Turns parallel arrays of names, scores and bitmaps, plus a list of countries, into rows of a
 * list view. The row count comes from the static ScoreListActivity.mTotalElements, not from the
 * array lengths. Each row is inflated from double_list_view and filled by position, so every array
 * and the list must hold at least that many entries.
 */
package com.selbelor.score_more_top_scorers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelor.score_module_library.R;

import java.util.ArrayList;

public class ScoreListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] mName;
    private final String[] mScore;
    private final Bitmap[] mBitmap;
    private ArrayList<String> mCountry = new ArrayList<String>();

    @Override
    public int getCount() {
        return ScoreListActivity.mTotalElements;

    }

    public ScoreListAdapter(Activity context, String[] aName,
            String[] aScore, ArrayList<String> aCountry, Bitmap[] aImage) {
        super(context, R.layout.list_single, aName);
        this.context = context;
        this.mName = aName;
        this.mScore = aScore;
        this.mCountry = aCountry;
        this.mBitmap = aImage;

        // mBitmap is the caller's own array, so clearing each slot here also clears it for the
        // caller. Every row then shows the default icon until a slot is given a bitmap.
        for (int ind = 0; ind < aImage.length; ind++) {
            mBitmap[ind] = null;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the view passed in is not used.
        View rowView = inflater.inflate(R.layout.double_list_view, null, true);

        // With an empty country list the row comes back unfilled. Otherwise, position indexes all
        // three arrays and the list alike.
        if (mCountry.size() > 0) {
            TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
            TextView txtScore = (TextView) rowView.findViewById(R.id.score);
            TextView country = (TextView) rowView.findViewById(R.id.country);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

            txtTitle.setText(mName[position]);
            txtScore.setText(mScore[position]);

            // An empty slot falls back to the bundled glob_icon drawable.
            if (mBitmap[position] == null) {
                imageView.setImageResource(R.drawable.glob_icon);
            } else {
                imageView.setImageBitmap(mBitmap[position]);
            }

            country.setText(mCountry.get(position));
        }

        return rowView;
    }
}
