/*
 * Static helpers for Android views: delayed keyboard and focus handling, a list height estimate,
 * background setting across API levels, letter spacing built from spans, and toasts shown by
 * chance.
 */
package com.velletro.polaris.gameturbo.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.launcher.ToastHelper;

import java.util.Calendar;
import java.util.Random;

public class ViewUtils {
	/**
	 * Focus is cleared, then ShowKeyboardTask runs 100 ms later on a Handler bound to the calling
	 * thread's Looper, so call this from a thread that has one.
	 */
	public static void showSoftkeyboard(EditText editText) {
        editText.clearFocus();
        new Handler().postDelayed(new ShowKeyboardTask(editText), 100);
    }
	
	public static void hideSoftkeyboard(Activity act, View view) {
		if (act == null)
			return;
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public static void setFocusDelay(EditText editText) {
        new Handler().postDelayed(new FocusRunnable(editText), 100);
    }
      
    /**
     * Multiplies one unspecified-size measure of the list, plus the divider height, by the item
     * count: 3 items, 40 px and 2 px dividers give 126.
     */
    public int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int totalHeight = listView.getMeasuredHeight() * adapter.getCount();
        totalHeight += (listView.getDividerHeight() * adapter.getCount());

        return totalHeight;
      }
    
    @TargetApi(16)
	public static void setBackground(View view, Drawable bg) {
		if (Build.VERSION.SDK_INT > 16) {
			view.setBackground(bg);
		} else {
			view.setBackgroundDrawable(bg);
		}
	}
    
    /**
     * Inserts a no-break space between each pair of characters and scales it horizontally by the
     * factor. A percent of 50 gives 0.5, while negative percents are halved by integer division
     * first, so -30 gives -0.15. A SpannableStringBuilder argument is changed in place.
     */
    public static Spannable applyKerning(CharSequence src, int percent) {
		float kerning = 0;
		if(percent<0){
			kerning = (percent/2)/100.0f;
		}else{
			kerning = percent/100.0f;
		}
		if (src == null)
			return null;
		int srcLen = src.length();
		if (srcLen < 2)
			return (src instanceof Spannable) ? (Spannable) src : new SpannableString(src);

		SpannableStringBuilder builder;
		if (src instanceof SpannableStringBuilder)
			builder = (SpannableStringBuilder) src;
		else
			builder = new SpannableStringBuilder(src);

		// Going backwards keeps the earlier indices valid as each insert shifts the later text.
		for (int i = srcLen - 1; i >= 1; --i) {
			builder.insert(i, "\u00A0");
			builder.setSpan(new ScaleXSpan(kerning), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
    
    
    
    /**
     * nextInt(2) is 0 or 1, so the toast shows about half the time.
     */
    public static void RandomToast(Context cont, String toast){
    	Random rand = new Random();
    	int rannum = rand.nextInt(2);
    	if( rannum == 1){
    		ToastHelper.show(cont, toast);
    	}
    }
    
    /**
     * From hour 13 on, with a 50% chance, shows one of the first five custom strings at most once
     * per stored day of month, and returns true only when it shows. The array needs at least five
     * entries.
     */
    public static boolean RandomTimeToast(Context cont){
    	if(cont==null){
    		cont=GTApp.getAppContext();
    	}
    	boolean checked=false;    	
    	checked=ConfigHelper.getConfigBoolean(cont, ConfigKey.CONF_BOOL_TOAST_CHECK, false);		
		Calendar calendar = Calendar.getInstance();
    	int day = calendar.get(Calendar.DATE); 		
    	int hour = calendar.get(Calendar.HOUR_OF_DAY); 
		Random indexRandom = new Random();
		Random chanceRandom = new Random();
		
    	int textIndex = indexRandom.nextInt(5);
    	int coin = chanceRandom.nextInt(2);  
    	int prev = 0;
    	String[] toastTexts = cont.getResources().getStringArray(R.array.toast_custom_text);
		
		if(hour >= 13){
			if(!checked){
				if( coin == 1 ){
		    		ToastHelper.show(cont, toastTexts[textIndex],true);
		    		ConfigHelper.setConfigInteger(cont, ConfigKey.CONF_INT_TOAST_DATE, day);
	    			ConfigHelper.setConfigBoolean(cont, ConfigKey.CONF_BOOL_TOAST_CHECK, true);
	    			return true;
				}
			}else{
				prev=ConfigHelper.getConfigInteger(cont, ConfigKey.CONF_INT_TOAST_DATE, 0);		
				if(prev != day ){
					if( coin == 1 ){
			    		ToastHelper.show(cont, toastTexts[textIndex],true);
	    				ConfigHelper.setConfigInteger(cont, ConfigKey.CONF_INT_TOAST_DATE, day);
	    				return true;
	    			}
				}
			}
		}
    	return false;
    }
}
