/*
 * Extends BaseActivity with a tilt-gesture callback interface, and gives subclasses a hook for
 * registering one listener for it.
 */
package com.bellelor.pizzahut.activities;

public class PizzaHutWrapperActivity extends BaseActivity {
 public interface IAmazonGesture {
        public void onTiltRight();
        public void onTiltLeft();
    }

    protected void setAmazonGestureListener(final IAmazonGesture aListener) {

    }

}
