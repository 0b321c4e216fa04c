package com.ae.common.dependencyinjection.app

import javax.inject.Scope

/**
 * One instance for the whole app: the application component carries this scope.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
