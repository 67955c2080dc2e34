package com.calretra.demo.content.addressbook

import com.calretra.base.R

/**
 * Layout ids double as view type ids, so each type maps straight to its own layout.
 */
val VIEW_TYPE_ADDRESS = R.layout.item_address
val VIEW_TYPE_ADD_ADDRESS = R.layout.item_address_add
