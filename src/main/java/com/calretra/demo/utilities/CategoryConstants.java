/*
 * Holds the shared name string for the default category.
 */
package com.calretra.demo.utilities;

public class CategoryConstants {

    public static final String DEFAULT_CATEGORY_NAME = "Default Category";
}
