/*
 * Three alignment positions: left, center and right.
 */
package com.calretra.demo.content.mall

enum class Orientation { LEFT, CENTER, RIGHT }
