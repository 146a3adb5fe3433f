package com.solvilin.client.view.fragment

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BuyPackageFragmentPopulateBuyPackagesDataPackageCategoryTypeClosure : TypeToken<ArrayList<String>>()
