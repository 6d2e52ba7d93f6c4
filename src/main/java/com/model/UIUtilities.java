package com.model;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.TextView;

public class UIUtilities {

    /**
     * Lowers the TextView's own Paint text size in steps of 1 until the longest space-separated
     * word is narrower than targetWidth - 10, or the size is 1. The TextView's paint is changed in
     * place and returned.
     */
    public static Paint calculateFromText(String inputText, TextView txtActivity, double targetWidth){
        double padding = 10;
        // get the longest word in the inputText
        String longestWord = "";
        // Only single spaces separate words, so other whitespace stays inside a "word" and counts
        // toward its width.
        String[] words = inputText.split(" ");
        for(String word : words){
            if(word.length() > longestWord.length()){
                longestWord = word;
            }
        }

        // calculate width of the longest word with the text view's current paint
        Paint paint = txtActivity.getPaint();
        Rect bounds = new Rect();

        paint.getTextBounds(longestWord, 0, longestWord.length(), bounds);

        // shrink the text size until the longest word fits within targetWidth minus padding, or
        // the size reaches 1
        while(bounds.width() >= (targetWidth - padding) && paint.getTextSize() > 1){
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(longestWord, 0, longestWord.length(), bounds);
            double boundsWidth = bounds.width();
            Log.d("UIUtilities", "bounds width " + boundsWidth);
        }

        Log.d("UIUtilities", "text size: " + paint.getTextSize());

        return paint;
    }
}
