/*
 * Receives Firebase push messages and, only while the news-notification setting is On, turns each
 * into a system notification and, except for the Open type, a broadcast. onMessageReceived reads
 * the notification block through extractNotification and the data map through parseData into
 * string holders, then passes the title, subtitle and the id matching the parsed type to
 * showNotification and broadcastFcm. The tap intent opens MainActivity carrying the same keys the
 * payload used. parseData stores the type in the field fcmType, so its value carries over between
 * messages handled by the same service instance.
 */
package com.util.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.base.BaseRecActivity;
import com.galdador.oner.enums.FcmType;
import com.galdador.oner.enums.SettNewsNoti;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    public String tag = "MyGcmListenerService";

    /*push keys*/
    public static String notiTitle = "noti_title";
    /**
     * Keys read from the data payload and reused as extra names on the tap intent and the
     * broadcast, so renaming one changes both the expected payload and what receivers must read.
     */
    public static String notiSubTitle = "noti_sub_title";
    public static String type = "type";
    public static String itemId = "id";
    public static String title = "title";
    public static String image = "image";
    public static String pushTime = "push_time";
    /**
     * Boolean extra set to true on each tap intent so the opened activity can tell it was launched
     * from a notification.
     */
    public static final String isNotiKey = "is_noti";
    /*push keys*/

    private void clearRefs(CallByRef<String> refNotiTitle,
                           CallByRef<String> refNotiSubTitle,
                           CallByRef<String> refType,
                           CallByRef<String> refArticleId,
                           CallByRef<String> refPromoId,
                           CallByRef<String> refTitle,
                           CallByRef<String> refImage,
                           CallByRef<String> refPushTime) {
    }

    /**
     * Last type parsed by parseData, starting as Article; when a message's data map is empty,
     * parseData returns this value unchanged, so that message takes the type of the previous one
     * or Article.
     */
    public FcmType fcmType = FcmType.Article;

    private void showToast(final RemoteMessage remoteMessage){
        Handler handlerForThrottling = new Handler(Looper.getMainLooper());

        Runnable printRunnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "" + remoteMessage.getNotification().toString(),
                        Toast.LENGTH_SHORT).show();
            }
        };

        handlerForThrottling.post(printRunnable);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        new StringBuilder("HomePromoListFrom: ").append(from).toString();

        // Both start empty and stay empty when the message has no notification block.
        CallByRef<String> refMainTitle = new CallByRef<>(""),
                refMainBody = new CallByRef<>("");

        extractNotification(remoteMessage, refMainTitle, refMainBody);

        // parseData overwrites these only when the data map has entries, so an empty payload
        // leaves every field empty.
        CallByRef<String> refNotiTitle = new CallByRef<>(""), refNotiSubTitle = new CallByRef<>(""),
                refType = new CallByRef<>(""), refArticleId = new CallByRef<>(""), refChannelId = new CallByRef<>(""),
                refPromoId = new CallByRef<>(""), refTitle = new CallByRef<>(""), refImage = new CallByRef<>(""),
                refPushTime = new CallByRef<>("");

        // The local fcmType shadows the field and holds parseData's result for this message.
        FcmType fcmType = parseData(remoteMessage, refNotiTitle, refNotiSubTitle, refType, refArticleId, refChannelId,
                refPromoId, refTitle, refImage, refPushTime);

        boolean isTopic = from.startsWith("/topics/");

        String logStr = "refMainTitle: " + refMainTitle.get() + "<<<";
        logStr = "refMainBody: " + refMainBody.get() + "<<<";
        logStr = "refNotiTitle: " + refNotiTitle.get() + "<<<";
        logStr = "refNotiSubTitle: " + refNotiSubTitle.get() + "<<<";
        logStr = "refArticleId: " + refArticleId.get() + "<<<";
        logStr = "refTitle: " + refTitle.get() + "<<<";
        // Reads the stored setting; any value other than On skips both the notification and the
        // broadcast.
        SettNewsNoti settNewsNoti = SettNewsNoti.getItem(SysPrefer.getSettNewsNoti(this));

        switch (settNewsNoti) {
            case On:
                // Each type passes its own id into the shared id slot of showNotification: Channel
                // also passes title and image, Promo only title, Article neither; Open sends no id
                // and no broadcast.
                switch (fcmType) {
                    case Channel:
                        showNotification(fcmType, refNotiTitle, refNotiSubTitle, refChannelId, refTitle, refImage);
                        broadcastFcm(getBaseContext(), fcmType, refNotiTitle.get(), refChannelId.get());
                        break;
                    case Promo:
                        showNotification(fcmType, refNotiTitle, refNotiSubTitle, refPromoId, refTitle, new CallByRef<>(""));
                        broadcastFcm(getBaseContext(), fcmType, refNotiTitle.get(), refPromoId.get());
                        break;
                    case Article:
                        showNotification(fcmType, refNotiTitle, refNotiSubTitle, refArticleId, new CallByRef<>(""), new CallByRef<>(""));
                        broadcastFcm(getBaseContext(), fcmType, refNotiTitle.get(), refArticleId.get());
                        break;
                    case Open:
                        showNotification(fcmType, refNotiTitle, refNotiSubTitle, new CallByRef<>(""), new CallByRef<>(""), new CallByRef<>(""));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void extractNotification(RemoteMessage remoteMessage, CallByRef<String> refMainTitle, CallByRef<String> refMainBody) {
        // Without a notification block both holders keep their prior values; a missing title or
        // body becomes an empty string so callers never receive null from here.
        if (remoteMessage.getNotification() != null) {
            //noinspection ConstantConditions
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            if (title == null) title = "";
            if (body == null) body = "";
            String msg;
            msg = "title: " + title;
            msg = "body: " + body;

            refMainTitle.set(title);
            refMainBody.set(body);
        }
    }

    /**
     * Fills the holders from the data map and returns the message type; a null map returns Article
     * without touching the holders, and an empty map returns the field's current value.
     */
    private FcmType parseData(RemoteMessage remoteMessage,
                              CallByRef<String> refNotiTitle,
                              CallByRef<String> refNotiSubTitle,
                              CallByRef<String> refType,
                              CallByRef<String> refArticleId,
                              CallByRef<String> refChannelId,
                              CallByRef<String> refPromoId,
                              CallByRef<String> refTitle,
                              CallByRef<String> refImage,
                              CallByRef<String> refPushTime) {

        if (remoteMessage.getData() == null) {
            return FcmType.Article;
        }

        if (remoteMessage.getData().size() > 0) {
            Map<String, String> payloadData = remoteMessage.getData();
            String decNotiTitle = "", decNotiSubTitle = "", decType, decArticleId = "", decChannelId = "", decTitle = "", decImage = "", decPromoId = "", decPushTime = "";
            decNotiTitle = payloadData.get(notiTitle);
            decNotiSubTitle = payloadData.get(notiSubTitle);
            decType = payloadData.get(type);
            decPushTime = payloadData.get(pushTime);

            // The type string goes through FcmType.getFCMType, and only the id, title and image
            // keys that type uses are read; the others stay empty.
            fcmType = FcmType.getFCMType(decType);
            switch (fcmType) {
                case Channel:
                    decChannelId = payloadData.get(itemId);
                    decTitle = payloadData.get(title);
                    decImage = payloadData.get(image);
                    break;
                case Promo:
                    decPromoId = payloadData.get(itemId);
                    decTitle = payloadData.get(title);
                    break;
                case Article:
                    decArticleId = payloadData.get(itemId);
                    break;
                default:
                    break;
            }
            // Absent keys come back null from the map and become empty strings here, so for an
            // Article payload with no id key the article id holder gets an empty string.
            if (decNotiTitle == null) decNotiTitle = "";
            if (decNotiSubTitle == null) decNotiSubTitle = "";
            if (decArticleId == null) decArticleId = "";
            if (decChannelId == null) decChannelId = "";
            if (decPromoId == null) decPromoId = "";
            if (decTitle == null) decTitle = "";
            if (decImage == null) decImage = "";
            if (decPushTime == null) decPushTime = "";
            String logData2 = "data payload: " + payloadData;
            String logData = "noti_title: " + decNotiTitle;
            logData = "noti_sub_title: " + decNotiSubTitle;

            logData = "article_id: " + decArticleId;
            logData = "channel_id: " + decChannelId;
            logData = "title: " + decTitle;
            logData = "image: " + decImage;
            logData = "promo_id: " + decPromoId;
            logData = "push_time: " + decPushTime;

            refNotiTitle.set(decNotiTitle); refNotiSubTitle.set(decNotiSubTitle); refArticleId.set(decArticleId);
            refChannelId.set(decChannelId); refPromoId.set(decPromoId); refTitle.set(decTitle); refImage.set(decImage);
            refPushTime.set(decPushTime);
        }
        return fcmType;
    }

    /**
     * Sends a broadcast with action BaseRecActivity.ACT_FCM_REC carrying the notification title
     * under the noti_title key; static, so callers supply the Context.
     */
    public static void broadcastFcm(Context context, FcmType fcmType, final String _notiTitle, final String _param1) {
        Intent intent = new Intent(BaseRecActivity.ACT_FCM_REC);
        intent.putExtra(notiTitle, _notiTitle);
        // Only Article, Promo and Channel add the item id under the id key; any other type sends
        // the title alone.
        switch (fcmType) {
            case Article:
            case Promo:
            case Channel:
                intent.putExtra(itemId, _param1); break;
            default:
                break;
        }
        context.sendBroadcast(intent);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void showNotification(FcmType fcmType,
                                  CallByRef<String> refNotiTitle,
                                  CallByRef<String> refNotiSubTitle,
                                  CallByRef<String> refArtitleId,
                                  CallByRef<String> refTitle,
                                  CallByRef<String> refImage
    ) {
        // SINGLE_TOP makes an existing MainActivity at the top of its task receive this intent
        // through onNewIntent instead of a new instance being created.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(isNotiKey, true);
        intent.putExtra(notiTitle, refNotiTitle.get());
        intent.putExtra(notiSubTitle, refNotiSubTitle.get());
        intent.putExtra(type, fcmType.getType());
        // The id holder carries the channel, promo or article id the caller picked for the type;
        // the extras written mirror the keys parseData read for that type.
        switch (fcmType) {
            case Channel:
                intent.putExtra(itemId, refArtitleId.get());
                intent.putExtra(title, refTitle.get());
                intent.putExtra(image, refImage.get());
                break;
            case Promo:
                intent.putExtra(itemId, refArtitleId.get());
                intent.putExtra(title, refTitle.get());
                break;
            case Article:
                intent.putExtra(itemId, refArtitleId.get());
                break;
            default:
                break;
        }
        // The request code is the current time cast to int, which keeps its low 32 bits, so
        // successive notifications usually get distinct pending intents instead of sharing one;
        // FLAG_ONE_SHOT lets each be fired once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The same channel id is given to the builder here and to the channel created below; on
        // Android 8 and later a notification only shows when its channel exists.
        String channelId = getString(R.string.channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        // getNotificationIcon runs while the arguments are evaluated and may set the builder's
        // color as a side effect.
        notificationBuilder
                        .setSmallIcon(getNotificationIcon(notificationBuilder))
                        .setContentTitle(refNotiTitle.get())
                        .setContentText(refNotiSubTitle.get())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Must run before build() below, since on Android 8 and later it sets the priority and
        // channel id on the builder and registers the channel.
        createChannel(notificationManager, notificationBuilder, channelId);
        // A time-based id makes each message post a new notification rather than replace the
        // previous one, unless two share the same truncated millisecond value.
        int noti = (int)System.currentTimeMillis();
        notificationManager.notify(noti, notificationBuilder.build());
    }


    private void createChannel(NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder, String channelId) {
        int importance;
        String channelName, channelDescription;
        // Channels exist only from Android 8 (API 26); on older versions nothing happens here and
        // the builder keeps its defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channelName = getString(R.string.channel_name);
            channelDescription = getString(R.string.channel_description);
            importance = NotificationManager.IMPORTANCE_HIGH;
            int notify = NotificationCompat.PRIORITY_HIGH;
            notificationBuilder.setPriority(notify);
            notificationBuilder.setChannelId(channelId);

            NotificationChannel mChannel =
                    new NotificationChannel(channelId, channelName, importance);

            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 200,
            // wait 300, vibrate 400.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
            mChannel.setLightColor(ContextCompat.getColor(this, R.color.colorGreen_2));
            // Creating a channel whose id already exists adds no second channel, so this runs on
            // every message without piling up channels.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Picks the small notification icon and tints the builder where the white icon is used.
     *
     * @return R.drawable.noti
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // From Android 5.0 the builder is tinted with the green app color; the icon resource is
        // the same on both branches.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        new StringBuilder().append(useWhiteIcon).append("<").toString();
        if (useWhiteIcon == false) {
            return R.drawable.noti;
        } else {
            notificationBuilder.setColor(PageUtil.getColorCompat(getBaseContext() , R.color.colorGreen_2));
            return R.drawable.noti;
        }
    }

    /**
     * Removes every notification this app has posted; any exception thrown while doing so is
     * ignored.
     */
    public static void cancelAllNotifications(Activity activity) {
        try {
            NotificationManager notificationManager = (NotificationManager) activity.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            // Ignore any failure
        }
    }

}
