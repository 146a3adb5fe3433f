package com.solvilin.client.view.activity

import com.google.gson.reflect.TypeToken
import com.solvilin.client.data.response.EvoltDataInfo

class LbmGraphActivitySetupIntentTypeClosure1x1 internal constructor() : TypeToken<ArrayList<EvoltDataInfo>>()
