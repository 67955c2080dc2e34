/*
 * Declares an empty class whose type alone identifies the event.
 */
package com.calretra.demo.content.common

class AddNewAddressEvent
