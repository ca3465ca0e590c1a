/*
 * Runtime-retained javax.inject qualifier; injection points and bindings marked with it match only
 * each other.
 */
package net.elvarex.common.application;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {
}
