/*
 * Decides whether one item passes a list of filters, which may be null.
 */
package com.zt.flight.global.uc.predicate

fun interface FilterPredicate<T, F> {
    fun test(item: T, filters: List<F>?): Boolean
}
