package com.solvilin.client.view.activity

import com.google.gson.reflect.TypeToken
import com.solvilin.client.data.response.EvoltDataInfo
import java.util.ArrayList

// Gson type token for a list of EvoltDataInfo
class BodyFatEvoltDataListType internal constructor() :
  TypeToken<ArrayList<EvoltDataInfo>>()
