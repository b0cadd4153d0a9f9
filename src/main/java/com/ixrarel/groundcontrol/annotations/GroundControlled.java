/*
 * Memberless marker for types; with SOURCE retention the compiler drops it, so it is absent at
 * runtime.
 */
package com.ixrarel.groundcontrol.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GroundControlled {
}
