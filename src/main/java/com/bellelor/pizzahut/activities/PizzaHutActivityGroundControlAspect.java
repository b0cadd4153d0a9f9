/*
 * Adds AspectJ advice at two points in PizzaHutActivity. After the activity's
 * onRequestPermissionsResult finishes, the result is passed on to the dispatcher. Any call to
 * startWatchingLocation made outside the dispatcher is replaced by the dispatcher's checked start.
 * That checked start either begins watching at once or first asks for fine-location permission,
 * and the answer then returns through the first advice.
 */
package com.bellelor.pizzahut.activities;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/** Routes location watching and permission results of the activity through its permissions dispatcher. */
@Aspect
public class PizzaHutActivityGroundControlAspect {

    @Pointcut("execution(void PizzaHutActivity.onRequestPermissionsResult(int, String[], int[])) && args(requestCode, permissions, grantResults)")
    public void permissionsCallbackExecution(final int requestCode, final String[] permissions, final int[] grantResults) { }

    @After("permissionsCallbackExecution(requestCode, permissions, grantResults) && this(activity)")
    public void onPermissionsCallback(final PizzaHutActivity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        PizzaHutActivityPermissionsDispatcher.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Calls made inside the dispatcher are excluded, so its own call to startWatchingLocation,
     * made once permission is held, runs instead of being intercepted again in a loop.
     */
    @Pointcut("call(void startWatchingLocation()) && !within(PizzaHutActivityPermissionsDispatcher)")
    public void startWatchingLocationCall() { }

    /**
     * The advice never calls proceed, so the intercepted call itself does not run, and the
     * dispatcher alone decides whether watching starts.
     */
    @Around("startWatchingLocationCall() && target(activity)")
    public void onStartWatchingLocationCall(final PizzaHutActivity activity, final JoinPoint.StaticPart joinPoint) {
        PizzaHutActivityPermissionsDispatcher.startWatchingLocationWithCheck(activity);
    }
}
