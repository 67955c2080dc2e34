/*
 * This marks whether a breadcrumb entry refers to a store or to a category.
 */
package com.calretra.demo.content.category

enum class BreadcrumbType {
    STORE,
    CATEGORY
}
