/*
 * Global holder. Reading the mediator before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.location

object LocationOptionMediatorProvider {
    lateinit var locationOptionMediator: LocationOptionMediator
}
