/*
 * Adds AspectJ advice at two points in StoreLocatorActivity. Any call to onGpsToggleClicked made
 * outside the dispatcher is replaced by the dispatcher's checked version. After the activity's
 * onRequestPermissionsResult finishes, the request code and grant results go to the same
 * dispatcher so it can act on the answer.
 */
package com.bellelor.pizzahut.activities;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/** Routes GPS toggle clicks and permission results of the activity through its permissions dispatcher. */
@Aspect
public class StoreLocatorActivityGroundControlAspect {

    @Pointcut("execution(void StoreLocatorActivity.onRequestPermissionsResult(int, String[], int[])) && args(requestCode, permissions, grantResults)")
    public void permissionsCallbackExecution(final int requestCode, final String[] permissions, final int[] grantResults) { }

    @After("permissionsCallbackExecution(requestCode, permissions, grantResults) && this(activity)")
    public void onPermissionsCallback(final StoreLocatorActivity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        StoreLocatorActivityPermissionsDispatcher.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Calls made inside the dispatcher are excluded, so any call it makes to onGpsToggleClicked
     * reaches the activity instead of being intercepted again.
     */
    @Pointcut("call(void onGpsToggleClicked()) && !within(StoreLocatorActivityPermissionsDispatcher)")
    public void onGpsToggleClickedCall() { }

    /**
     * With no proceed call, the original toggle handler runs only if the dispatcher itself invokes
     * it.
     */
    @Around("onGpsToggleClickedCall() && target(activity)")
    public void onOnGpsToggleClickedCall(final StoreLocatorActivity activity, final JoinPoint.StaticPart joinPoint) {
        StoreLocatorActivityPermissionsDispatcher.onGpsToggleClickedWithCheck(activity);
    }
}
