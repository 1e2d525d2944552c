/*
 * Marks a method as a form POST to path(). host() names a KwaiHttpHost kind; its default "game"
 * resolves to the user host.
 */
package com.kwai.common.internal.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A form POST to path on the given KwaiHttpHost kind.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
    String path();

    String host() default "game";
}
