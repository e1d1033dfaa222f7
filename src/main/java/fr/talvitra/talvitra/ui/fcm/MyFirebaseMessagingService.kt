/*
 * Receives Firebase Cloud Messaging events. Each incoming message is logged and turned into a
 * system notification that opens BaseActivity with the message's data. Each new token is passed to
 * FeedRepository. onCreate must run before the other callbacks, because it injects feedRepository
 * and creates the channel that sendNotification posts to. A notification is posted only on Android
 * O and above.
 */
package fr.talvitra.talvitra.ui.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UpdateFCMTokenRequest
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity

import java.util.Random

import javax.inject.Inject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var feedRepository: FeedRepository
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val from = remoteMessage.from
        val data = remoteMessage.data
        val notification = remoteMessage.notification
        Log.d(
            TAG,
            "From: $from with data: $data and notification: $notification"
        )

        // The body is null for a data-only message, so the notification then has no text.
        sendNotification(remoteMessage.notification?.body, remoteMessage)
    }

    /**
     * Injection has to happen here, before onNewToken reaches feedRepository through
     * sendRegistrationToServer.
     */
    override fun onCreate() {
        super.onCreate()
        (application as AndroidApplication).applicationComponent.inject(this)
        createNotificationChannels()
    }

    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
    }

    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.fcm_message),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer")
        // Empty lambdas are passed for all three function arguments, so nothing here reacts to the
        // result of the call.
        feedRepository.updateToken(UpdateFCMTokenRequest(token), {}, {}, {})
    }

    private fun sendNotification(messageBody: String?, remoteMessage: RemoteMessage?) {
        // orEmpty gives an empty map when remoteMessage is null.
        val intent = BaseActivity.createIntent(this, remoteMessage?.data.orEmpty())
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // A distinct action per notification stops Intent.filterEquals from matching earlier
        // intents. With request code 0 fixed, each PendingIntent is therefore new and does not
        // reuse an older one.
        intent.action = System.currentTimeMillis().toString()

        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.kitchen)
                    .setContentTitle(getString(R.string.fcm_message))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A random id makes each notification separate instead of replacing the last one. Two
            // equal draws would replace.
            notificationManager.notify(Random().nextInt(), notificationBuilder.build())
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
