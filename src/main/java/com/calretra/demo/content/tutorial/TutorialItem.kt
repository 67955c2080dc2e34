/*
 * Holds one tutorial entry: an optional Int message and a required Int image.
 */
package com.calretra.demo.content.tutorial

class TutorialItem(var message: Int?, 
                   var image: Int)
