/*
 * Holds one shared splash activity class, which must be assigned before anyone reads it.
 */
package com.calretra.demo.splash

object SplashActivityProvider {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splashActivity: Class<*>
}
