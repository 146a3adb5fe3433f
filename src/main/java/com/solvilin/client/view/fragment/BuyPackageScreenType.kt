/*
 * Purchase screen variants, with or without tabs, as string values.
 */
package com.solvilin.client.view.fragment

enum class BuyPackageScreenType(val value:String){
WithOutTabs("withOutTabs"),
WithTabs("withTabs")
}
