/*
 * Opens the system alarms screen on click, posting the launch through DeviceUtils.MainHandler so
 * it runs as a separate task.
 */
package studio.daldefen.stblauncher

import android.content.Intent
import android.util.Log
import android.view.View
import app.launcher.DeviceUtils
import java.lang.ref.WeakReference

class AlarmClickListener(val screen: HomeScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        DeviceUtils.MainHandler.post(AlarmRunnable(null, null, this))
    }

    class AlarmRunnable(act: WeakReference<*>?, ref: WeakReference<*>?, val listener: AlarmClickListener) : Runnable {
        override fun run() {
            try {
                val ctx = listener.screen
                ctx.startActivity(Intent("android.intent.action.SHOW_ALARMS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                // Failures, such as no activity handling the alarms action, are logged under the
                // UI tag rather than crashing.
                Log.e("UI", e.message, e)
            }
        }
    }
}
