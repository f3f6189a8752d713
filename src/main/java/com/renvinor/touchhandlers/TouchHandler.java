/*
 * Defines the touch contract: raw motion events arrive through onTouchEvent, while separate
 * callbacks report clicks and switch between single- and dual-pointer handling using screen
 * coordinates.
 */
package com.renvinor.touchhandlers;

import android.view.MotionEvent;

public interface TouchHandler {
	public boolean onTouchEvent(MotionEvent ev);
	
    public void click(float x, float y);
    
    public void longClick(float x, float y);
   
    public void doubleClick(float x, float y); 
    
    public void dualClick();
    
    public void singlePointer(float x, float y);

    public void dualPointer(float x1, float y1, float x2, float y2);
    
    public void onStartMapping();
    
    public void onStopMapping();
	

}
