package com.calretra.demo.views

/**
 * The sort icon toggles between these two, starting from ASC.
 */
enum class SortDirection {
    ASC, // A -> Z
    DESC // Z -> A
}
