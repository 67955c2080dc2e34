package com.calretra.demo.utilities

/**
 * Patterns use to match data
 */
enum class Pattern(val value: String) {
    /**
     * Whole integers with an optional leading minus: "-12" matches, "1.5" and "+3" do not.
     */
    NUMBERS("-?\\d+")
}

/**
 * The pattern as a Regex.
 */
fun Pattern.toRegex(): Regex = value.toRegex()
