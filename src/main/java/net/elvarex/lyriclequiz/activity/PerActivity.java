package net.elvarex.lyriclequiz.activity;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Scope of objects that live as long as the activity they were built for.
 */
@Scope
@Retention(RUNTIME)
public @interface PerActivity {}
