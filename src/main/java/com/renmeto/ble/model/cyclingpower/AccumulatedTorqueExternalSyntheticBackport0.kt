package com.renmeto.ble.model.cyclingpower
