/*
 * Gson TypeToken subclass that keeps the ArrayList<String> generic type despite erasure.
 */
package com.solvilin.client.view.fragment

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PackageCategoryListType : TypeToken<ArrayList<String>>()
