/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.example.ui.screens

private object StatusFilterItemsNullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
