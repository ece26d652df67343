/*
 * Static helpers for views and display text: image loading through Glide, finding the
 * AppCompatActivity behind a context, and formatting numbers, HTML and colored spans.
 */
package com.example.hedingding.util.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;

import java.text.DecimalFormat;

public class ViewUtil {

    public static void loadImage(ImageView imageView, Object urlOrFile) {
        // Shows the placeholder drawable until the load finishes, and dontAnimate skips Glide's
        // crossfade; urlOrFile goes straight to Glide's load.
        Glide.with(imageView.getContext()).load(urlOrFile)
                .placeholder(R.drawable.placeholderimage)
                .dontAnimate().into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, Object urlOrFile,@DrawableRes int pla) {

    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        } else return null;
    }



    public static String double2String(double value){
        // Keeps up to three decimals and drops trailing zeros, e.g. 2.50 gives "2.5" and 1.23456
        // gives "1.235".
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(value);
    }

    public static Spanned getHtmlText(String content){
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
           return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
       }else {
           return Html.fromHtml(content);
       }
    }

    public static SpannableString getColorText(String text, int color, int star, int end) {
        SpannableString spannableString = new SpannableString(text);
        // star is inclusive and end exclusive, and both must lie within text; exclusive-exclusive
        // leaves text later inserted at either edge uncolored.
        spannableString.setSpan(new ForegroundColorSpan(color), star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String getCountS(int count){
        if (count<10000){
            return String.valueOf(count);
        }
        else {
            int front=count/10000;
            // Counts of 10000 and up are shown in units of 10000 with one decimal, rounding the
            // thousands digit up: 12345 gives front 1, end 3, "1.3w"; 19500 gives end 10, which
            // carries into "2.0w".
            int end=count%10000/1000 + 1;
            if ( end>= 10 ){
                end=front+1;
                return end+".0w";
            }else{
                return front+"."+end+"w";
            }
        }
    }

    public static void initSwipeRefresh(SwipeRefreshLayout swipeRefresh, SwipeRefreshLayout.OnRefreshListener listener){
    }
}
