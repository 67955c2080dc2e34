/*
 * Lists validation constraint kinds, each carrying the attribute names its rule uses.
 */
package com.calretra.rxp.client.data.model

enum class ConstraintType constructor(vararg attributes: String) {
    NOT_NULL(),
    MIN_THRESHOLD("min"),
    MAX_THRESHOLD("max"),
    NOT_PAST(),
    NOT_FUTURE(),
    SIZE("min", "max"),
    NOT_EMPTY(),
    NOT_BLANK(),
    REGEX_FORMAT("regexp"),
    MUST_FALSE(),
    MUST_TRUE(),
    MUST_EXIST(),
    MUST_VALID_HASH(),
    MUST_ENUM();

    /**
     * Copied into a set, so duplicate names collapse and order is lost; most kinds have an empty
     * set.
     */
    val attributes: Set<String> = HashSet(attributes.asList())
}
