/*
 * Builds a Firebase Dynamic Link recording who shared which item, and hands it to the Android
 * share sheet. generateContentLink puts the sharer and item into a query URL and wraps it with the
 * link domain and per-platform app parameters. It then passes the resulting long link to a
 * callback, and onShareLinkClicked sends that text through an ACTION_SEND chooser.
 */
package fr.talvitra.talvitra.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import fr.talvitra.talvitra.R

object DynamicLinkUtils {

    enum class DynamicLinkShareType(val type: String) {
        SHARE_TYPE_KITCHEN("KITCHEN"),
        SHARE_TYPE_SHOPPING("SHOPPING"),
        SHARE_TYPE_RECIPE("RECIPE")
    }

    /**
     * These are the query parameter names written into the link, so code that reads an incoming
     * link must use the same keys.
     */
    val INVITED_BY: String = "invitedby"
    val INVITED_NAME: String = "invitedname"
    val SHARE_TYPE: String = "shareType"
    val SHARE_ITEM: String = "shareItem"
    val ADDITION: String = "addition"

    fun generateContentLink(context: Context,
                            userId: String,
                            userName: String,
                            shareType: String,
                            shareItem: String,
                            callbackLink: (uri: Uri) -> Unit) {

        // Each value but the item is URL-encoded so an & or = inside a name cannot split the query
        // into extra parameters; the item is kept as given, as the recipe share appends its
        // ADDITION parameter to it.
        val baseUrlCommunity = Uri.parse("https://app.example/dynamic_link/?" +
                "$INVITED_BY=${Uri.encode(userId)}&$INVITED_NAME=${Uri.encode(userName)}" +
                "&$SHARE_TYPE=${Uri.encode(shareType)}&$SHARE_ITEM=$shareItem")

        // buildDynamicLink assembles a long link on the device without a network request. An
        // installed app older than the given minimum versions is sent to its store to update.
        val dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(baseUrlCommunity)
            .setDomainUriPrefix("https://links.example")
            .setIosParameters(
                DynamicLink.IosParameters.Builder("fr.talvitra.talvitra")
                    .setAppStoreId("APP_STORE_ID")
                    .setMinimumVersion("5.0.0")
                    .build())
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder("fr.talvitra.talvitra")
                    .setMinimumVersion(500000)
                    .build())
            .buildDynamicLink()

        val dynamicLinkUri = dynamicLink.uri
        // The callback runs synchronously on the caller's thread, before generateContentLink
        // returns.
        callbackLink(dynamicLinkUri)
    }

    fun onShareLinkClicked(context: Context,
                           userId: String,
                           userName: String,
                           shareType: String,
                           shareItem: String) {

        // The chooser is started from inside the callback, so it opens as soon as the link has
        // been built.
        generateContentLink(context, userId, userName, shareType, shareItem) { uri ->
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, uri.toString())
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.dinamic_link_share_link_guide)))
        }
    }

    /**
     * Shares an already built link as it is, without going through Firebase.
     */
    fun onShareLinkClicked(context: Context,
                           shortLink: String) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shortLink)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.dinamic_link_share_link_guide)))
    }
}
