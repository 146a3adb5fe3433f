/*
 * Exercises the bike screen through pairing, connecting, live readings and forgetting. Each Sensor
 * puts one scan result into the shadow LE scanner when it is built. Later, its connect() and
 * send() answer the GATT connection the app opened to it. Tests therefore build their sensors
 * before the scan list opens, and call connect() only after the app has begun connecting, because
 * the gatt property reads the device's most recent shadow GATT. Steps end in settle() so
 * assertions see the screen after the app's callbacks ran.
 */
package com.solvilin.client.device

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.home.home
import com.solvilin.client.home.tap
import com.solvilin.client.home.tapTab
import com.solvilin.client.infinitecycle.BleActivity
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.infinitecycle.scan.ScanActivity
import com.solvilin.client.infinitecycle.video.VideoActivity
import com.solvilin.client.view.activity.NewsCategoryViewActivity
import com.solvilin.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Robolectric's Bluetooth shadows play the bike (Cycling Power 0x1818) and the strap (Heart Rate 0x180D). */
class BikeAndStrapTest : AppTest() {

    /**
     * Places a 16-bit id into the Bluetooth base UUID, the 128-bit form the GATT classes take;
     * 0x2A63 gives 00002a63-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: Int) = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", short))
    /**
     * Splits on single spaces and reads each pair as hex. Pairs above 7F keep their bits as
     * negative bytes, so FA becomes -6. A doubled or trailing space makes toInt throw.
     */
    private fun bytes(hex: String) = hex.split(' ').map { it.toInt(16).toByte() }.toByteArray()
    /**
     * Asserted not null, so a test fails here if the app component holds no adapter.
     */
    private val adapter get() = app.appComponent.bluetoothAdapter!!

    /** a sensor near by: advertises [service] under [name]; once connected it offers [gattServices] */
    inner class Sensor(address: String, val name: String, service: Int, val gattServices: List<Int> = listOf(service)) {
        /**
         * Robolectric returns a device object for the address; the name, scan result and GATT
         * shadows all hang off it.
         */
        val device = adapter.getRemoteDevice(address)!!
        /**
         * Read on each use rather than stored. After a disconnect and a new connect the app opens
         * a fresh GATT, and last() answers that one, as the reconnect in the first test needs.
         */
        val gatt: BluetoothGatt get() = shadowOf(device).bluetoothGatts.last()
        /**
         * Keys mix two kinds: the service id (0x1818 or 0x180D) maps to that service's measurement
         * characteristic, and 0x2A65 maps to the bike's readable characteristic.
         */
        private val chars = HashMap<Int, BluetoothGattCharacteristic>()

        init {
            shadowOf(device).setName(name)
            val nameBytes = name.toByteArray()
            // The advertisement is built from length-prefixed fields. The service id goes in low
            // byte first, so 0x180D becomes 0D 18. The name field's length byte counts the type
            // byte 9 plus the name, so "Polar H10" gets 10.
            val adv = bytes("02 01 06 03 03 ${"%02X %02X".format(service and 0xFF, service shr 8)}") + (nameBytes.size + 1).toByte() + 9 + nameBytes
            // Every sensor advertises at -58 dBm, the figure the scan rows print.
            shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(adv), -58, 0L))
        }

        /** the device answers the connection: its services, then the reads and notification set-up the app asks for */
        fun connect() {
            // One primary service is built per id in gattServices, so a sensor can advertise one
            // service and offer another once connected.
            gattServices.forEach { id ->
                val service = BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY)
                // The 0x1818 service gets a 0x2A63 measurement and every other id gets 0x2A37;
                // each carries a 0x2902 descriptor that notification set-up writes to.
                val measurement = BluetoothGattCharacteristic(uuid(if (id == 0x1818) 0x2A63 else 0x2A37), PROPERTY_NOTIFY, 0)
                measurement.addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
                service.addCharacteristic(measurement)
                // Stored under the service id, which send() looks up.
                chars[id] = measurement
                if (id == 0x1818) service.addCharacteristic(BluetoothGattCharacteristic(uuid(0x2A65), PROPERTY_READ, 0).also {
                    it.value = bytes("0C 00 00 00"); chars[0x2A65] = it })
                shadowOf(gatt).addDiscoverableService(service)
                // Lets the app's request for notifications on this characteristic succeed on the
                // shadow.
                shadowOf(gatt).allowCharacteristicNotification(measurement)
            }
            // Reported only after every service in gattServices has been registered on the shadow
            // GATT.
            shadowOf(gatt).notifyConnection(device.address)
            // Delivers the stored value as a read of 0x2A65; a sensor without it, such as the
            // strap, skips this.
            chars[0x2A65]?.let { shadowOf(gatt).readIncomingCharacteristic(it) }
            settle()
        }

        /**
         * Sends one notification. It uses the 0x1818 measurement if the sensor offers that
         * service, and otherwise the 0x180D one; a sensor with neither has no entry, and getValue
         * throws. The callback is called directly with the new bytes.
         */
        fun send(hex: String) {
            val c = chars.getValue(if (0x1818 in gattServices) 0x1818 else 0x180D)
            c.value = bytes(hex)
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c, c.value)
            settle()
        }
    }

    /**
     * The texts shown inside one device card of the Bluetooth screen.
     */
    private fun card(ble: Activity, id: Int) = visibleTexts(ble.findViewById<View>(id))

    @Before
    fun bluetoothOn() {
        // Login, permissions and an enabled adapter are set before each test, so the player's
        // Bluetooth button opens the bike screen. The last test switches the adapter off again to
        // get the enable request instead.
        logIn()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
    }

    /** the live stream the home's next booking opens, then its Bluetooth button */
    private fun openBleFromThePlayer(): Pair<JWPlayerActivity, BleActivity> {
        // Started directly with a live stream url; the same url must come back as the bike
        // screen's videoUrl.
        val player = launch(JWPlayerActivity::class.java, Intent(app, JWPlayerActivity::class.java)
            .putExtra("playerUrl", "https://cdn.jwplayer.com/live/events/Xy12AbCd.m3u8").putExtra("videoScreenType", 1))
        shadowOf(player).clickMenuItem(R.id.bluetooth_item)
        // The player starts the bike screen for a result. Robolectric only records that intent, so
        // the test launches the activity itself.
        return player to launch(BleActivity::class.java, shadowOf(player).nextStartedActivityForResult.intent)
    }

    /** Add -> the scan list -> the row of [sensor] */
    private fun pair(ble: Activity, addButton: Int, sensor: Sensor): List<String> {
        // Add starts the scan screen for a result, which is again launched by hand below.
        click(ble.findViewById(addButton))
        val request = shadowOf(ble).nextStartedActivityForResult
        val scan = launch(ScanActivity::class.java, request.intent)
        val rows = scan.findViewById<RecyclerView>(R.id.recyclerViewDevices)
        // A RecyclerView creates no rows until it is measured and laid out, so it is given a
        // screen-sized box first.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        // Rows are read before the choice is made, each joined as name / address / signal / kind.
        val seen = (0 until rows.childCount).map { visibleTexts(rows.getChildAt(it)).joinToString(" / ") }
        // Taps the first row whose texts contain the sensor's name, and throws
        // NoSuchElementException if the sensor was never listed.
        click((0 until rows.childCount).map { rows.getChildAt(it) }.first { sensor.name in visibleTexts(it) })
        // Robolectric does not pass results between activities, so the scan screen's result code
        // and intent are handed back to the bike screen here.
        shadowOf(ble).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        settle()
        return seen
    }

    @Test
    fun pairConnectAndForgetABikeAndAStrap() {
        val bike = Sensor("C4:7F:0E:11:22:33", "KICKR BIKE", 0x1818)
        val strap = Sensor("E8:9A:41:55:66:77", "Polar H10", 0x180D)
        val (_, ble) = openBleFromThePlayer()
        // The player passes its playerUrl on as the bike screen's videoUrl.
        assertEquals("https://cdn.jwplayer.com/live/events/Xy12AbCd.m3u8", ble.intent.getStringExtra("videoUrl"))

        val rows = pair(ble, R.id.buttonAddCyclingPower, bike)
        // Both advertising sensors are listed whichever Add was tapped. Only the one advertising
        // 0x1818 gets the "Power meter bike" kind.
        assertEquals(setOf("KICKR BIKE / C4:7F:0E:11:22:33 / -58 dBm / Power meter bike", "Polar H10 / E8:9A:41:55:66:77 / -58 dBm"), rows.toSet())
        // Before connect() answers, the card already shows the chosen device as connecting.
        assertEquals(listOf("KICKR BIKE", "C4:7F:0E:11:22:33", "Connecting…", "Connect", "Disconnect", "Forget"), card(ble, R.id.cardCyclingPowerDevice))
        bike.connect()
        assertEquals("Connected", ble.findViewById<TextView>(R.id.textViewCpConnectionStatus).text)
        assertEquals("Service available", ble.findViewById<TextView>(R.id.textViewCyclingPowerAvailable).text)
        pair(ble, R.id.buttonAddHeartRate, strap)
        strap.connect()
        assertEquals("Connected", ble.findViewById<TextView>(R.id.textViewHrConnectionStatus).text)
        // With both sensors connected, the screen's result reports a connection.
        assertTrue(shadowOf(ble).resultIntent.getBooleanExtra("connectionStatus", false))

        // Disconnect keeps the device paired: its status reads Disconnected and Connect is enabled
        // again.
        click(ble.findViewById(R.id.buttonDisconnectCyclingPower))
        assertEquals("Disconnected", ble.findViewById<TextView>(R.id.textViewCpConnectionStatus).text)
        assertTrue(ble.findViewById<View>(R.id.buttonConnectCyclingPower).isEnabled)
        // Reconnecting makes the app open a new GATT, which connect() answers through the gatt
        // getter's last().
        click(ble.findViewById(R.id.buttonConnectCyclingPower))
        bike.connect()
        assertEquals("Connected", ble.findViewById<TextView>(R.id.textViewCpConnectionStatus).text)

        // Forgetting both devices returns the screen to its empty layout, closes the strap's GATT
        // and empties the ic_ble_devices preferences.
        click(ble.findViewById(R.id.buttonRemoveHeartRate))
        click(ble.findViewById(R.id.buttonRemoveCyclingPower))
        assertEquals(listOf("Bike and heart rate", "Power meter bike", "Add a bike", "Heart rate strap", "Add a heart rate strap", "Start the class"), visibleTexts(ble))
        assertTrue(shadowOf(strap.gatt).isClosed)
        assertTrue(app.getSharedPreferences("ic_ble_devices", 0).all.isEmpty())
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(shadowOf(ble).resultIntent.getBooleanExtra("connectionStatus", true))
    }

    @Test
    fun rideAVideoClassWithLivePowerCadenceAndHeartRate() {
        val bike = Sensor("C4:7F:0E:11:22:33", "KICKR BIKE", 0x1818)
        val strap = Sensor("E8:9A:41:55:66:77", "Polar H10", 0x180D)
        val (_, ble) = openBleFromThePlayer()
        // Both sensors are paired and connected before the class starts.
        pair(ble, R.id.buttonAddCyclingPower, bike); bike.connect()
        pair(ble, R.id.buttonAddHeartRate, strap); strap.connect()
        click(ble.findViewById(R.id.buttonVideoDemo))
        // The readings sent below arrive while the video screen is in front, and show on it.
        val ride = next(ble, VideoActivity::class.java)
        // Two bike samples are sent because cadence is a rate between crank samples; the single
        // strap sample supplies the heart rate.
        bike.send("20 00 FA 00 10 00 00 04")
        bike.send("20 00 04 01 12 00 00 08")
        strap.send("1E 48 69 00 F4 02")
        assertEquals(listOf("260 W   120 rpm   72 bpm   25 kcal"), visibleTexts(ride))
    }

    @Test
    fun aBikeVideoOfACategoryPageStartsTheRideOfItsVideo() {
        // Files the art-ride entry under cat-move in Stubs.contentful's data, so the Move page
        // lists that video.
        Stubs.contentful.db.getAsJsonObject("entries").getAsJsonObject("art-ride").addProperty("category", "cat-move")
        val tabs = home()
        tapTab(tabs, "Digital")
        tap(tabs, "Move")
        val move = next(tabs, NewsCategoryViewActivity::class.java)
        tap(move, "Power ride 45")
        // A bike video opens the bike screen rather than the player.
        val ble = next(move, BleActivity::class.java)
        tap(ble, "Start the class")
        // Starting the class hands the article's video url to the video screen.
        assertEquals("https://content.jwplatform.com/videos/jw-ride45-studioplayer.mp4", next(ble, VideoActivity::class.java).intent.getStringExtra("videoUrl"))
    }

    @Test
    fun aSensorWithoutTheServiceConnectsButShowsItUnavailable() {
        // Advertises 0x180D so it appears in the scan list, but once connected its GATT offers
        // only 0x180F.
        val watch = Sensor("D0:11:22:33:44:55", "Fitness Watch", 0x180D, gattServices = listOf(0x180F))
        val (_, ble) = openBleFromThePlayer()
        pair(ble, R.id.buttonAddHeartRate, watch)
        watch.connect()
        // It connects, yet the card reports the service as not available.
        assertEquals(listOf("Fitness Watch", "D0:11:22:33:44:55", "Connected", "Service not available", "Connect", "Disconnect", "Forget"),
            card(ble, R.id.cardHeartRateDevice))
    }

    @Test
    fun refusingToTurnBluetoothOnClosesThePlayer() {
        // With the adapter off, the Bluetooth button asks to enable it instead of opening the bike
        // screen.
        shadowOf(adapter).setEnabled(false)
        val player = launch(JWPlayerActivity::class.java, Intent(app, JWPlayerActivity::class.java)
            .putExtra("playerUrl", "https://cdn.jwplayer.com/live/events/Xy12AbCd.m3u8").putExtra("videoScreenType", 1))
        shadowOf(player).clickMenuItem(R.id.bluetooth_item)
        val ask = shadowOf(player).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)
        // Declining that request finishes the player and passes RESULT_CANCELED up to whatever
        // started it.
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).resultCode)
    }
}
