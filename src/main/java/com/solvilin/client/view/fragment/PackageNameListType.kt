/*
 * Same TypeToken shape as the category list, capturing ArrayList<String> at runtime.
 */
package com.solvilin.client.view.fragment

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PackageNameListType : TypeToken<ArrayList<String>>()
