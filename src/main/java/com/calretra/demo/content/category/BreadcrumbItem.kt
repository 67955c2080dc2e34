/*
 * This pairs an id and a display name with whether the entry is a store or a category.
 */
package com.calretra.demo.content.category

data class BreadcrumbItem(
    val id: String,
    val name: String,
    val type: BreadcrumbType,
)
