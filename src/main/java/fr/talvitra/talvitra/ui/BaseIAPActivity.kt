/*
 * Connects an activity to Google Play Billing, loads prices for three subscriptions and two
 * one-time products, starts purchases and turns owned purchases into unlock calls. Each onStart
 * builds a new BillingClient and connects it; on a successful setup getProductsInfo fills
 * productDetailsList and writes formatted prices into PremiumFragment's static fields.
 * purChaseAProduct reads that cached list to launch a purchase flow, and the result comes back
 * through onPurchasesUpdated. Purchases from that callback and from queryPurchased go through
 * handlePurchase, which calls the overridable unLockFeatures hook and acknowledges new purchases.
 * onStop ends the connection, so every billing call here depends on an onStart having run first.
 */
package fr.talvitra.talvitra.ui

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment

/**
 * Subclasses get billing just by extending this activity, and they override unLockFeatures to
 * react to owned products, since the base version does nothing.
 */
open class BaseIAPActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Assigned in onStart and closed in onStop; reading it before the first onStart throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Only logs the result of acknowledgePurchase; a failed acknowledgment is not retried here.
     */
    private val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener {
        Log.d("BaseIAPActivity", "responseCode = " + it.responseCode)
        Log.d("BaseIAPActivity", "debugMessage" + it.debugMessage)
    }

    /**
     * These strings are the store product ids; the same values build the detail queries, pick
     * which PremiumFragment price field to fill and route purchases in handlePurchase, so each
     * must match a product set up in the Play Console.
     */
    companion object {
        const val PRODUCT_ID_MONTHLY = "1month_sub_2.99"
        const val PRODUCT_ID_QUARTERLY = "3months_sub_5.99"
        const val PRODUCT_ID_YEARLY = "12months_sub_11.99"
        const val PRODUCT_ID_LIFETIME = "lifetime_24.99"
        const val PRODUCT_ID_LIFETIME_FAMILY = "lifetime_family"
    }

    /**
     * Filled by both detail queries in getProductsInfo and read only by
     * getProductDetailsBaseOnProductID; until a query succeeds it is empty and purChaseAProduct
     * returns early.
     */
    private val productDetailsList: MutableList<ProductDetails> = ArrayList()

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Final outcome of a flow started by launchBillingFlow; only OK leads to any unlock or
        // acknowledgment, and every other code is just logged.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The purchase list may be null even on OK, in which case the safe call skips the
                // loop.
                purchases?.forEach { purchase ->
                    handlePurchase(purchase)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Handle an error caused by a user canceling the purchase flow.

                Log.d(
                    "BaseIAPActivity",
                    "Purchase cancelled"
                )
            }

            // Already-owned items are not unlocked here; ownership of subscriptions is picked up
            // instead by queryPurchased during onStart.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(
                    "BaseIAPActivity",
                    "Purchase cancelled"
                )
            }

            else -> {
                // Handle any other error codes.
                Log.d(
                    "BaseIAPActivity",
                    "Purchase cancelled "
                            + "Handle any other error codes "
                            + billingResult.responseCode
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new client is built on every onStart because onStop ends the previous connection; with
        // pending purchases enabled, a purchase may arrive in PENDING state, and handlePurchase
        // skips it until it reports PURCHASED.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Product details are requested only after a successful setup; if setup fails the
                // cache stays empty and no purchase can be launched.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getProductsInfo()
                }
            }

            // A dropped connection is not re-established here; the next onStart creates and
            // connects a fresh client.
            override fun onBillingServiceDisconnected() {
            }
        })
        queryPurchased()
    }

    override fun onStop() {
        super.onStop()
        // Releases the service connection; the lateinit client is reassigned on the next onStart.
        billingClient.endConnection()
    }

    private fun queryPurchased() {
        // Only the SUBS type is queried, so owned lifetime products reach handlePurchase only
        // through onPurchasesUpdated after a purchase flow.
        val params =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()
        billingClient.queryPurchasesAsync(params) { billingResult: BillingResult, purchaseList: List<Purchase> ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Every returned subscription goes through handlePurchase, which also acknowledges
                // any that were never acknowledged.
                for (purchase: Purchase in purchaseList) {
                    handlePurchase(purchase)
                }
            }
        }
    }

    /**
     * Sends two independent asynchronous queries, one for the subscriptions and one for the
     * one-time products; their callbacks may finish in either order and each appends to
     * productDetailsList.
     */
    fun getProductsInfo() {

        // subscriptions
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID_MONTHLY)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID_QUARTERLY)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID_YEARLY)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult: BillingResult, list: MutableList<ProductDetails> ->

            // check billingResult
            // process returned productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Appended without clearing, so if this runs again the list keeps earlier entries
                // as well, and the lookup returns the first match for an id.
                productDetailsList.addAll(list)
                list.forEach {
                    val productDetail: ProductDetails = it
                    val productId: String = productDetail.productId
                    val priceCurrency: MutableList<ProductDetails.SubscriptionOfferDetails>? =
                        productDetail.subscriptionOfferDetails
                    val priceDetailsList: MutableList<ProductDetails.PricingPhase> =
                        priceCurrency?.getOrNull(index = 0)?.pricingPhases?.pricingPhaseList
                            ?: ArrayList()
                    // Takes the last pricing phase: with phases [trial, recurring], size 2 gives
                    // index 1, the recurring phase; an empty list gives index -1, and getOrNull
                    // returns null instead of throwing.
                    val pricingPhase: ProductDetails.PricingPhase? =
                        priceDetailsList.getOrNull(index = priceDetailsList.size - 1)
                    // Despite its name this holds the store's formatted price string, not a micros
                    // amount.
                    val priceAmountMicros: String? = pricingPhase?.formattedPrice

                    when (productId) {

                        PRODUCT_ID_MONTHLY -> {
                            // toString on a null price yields the text "null", so the fragment
                            // shows that string when no pricing phase was found.
                            PremiumFragment.PRODUCT_ID_MONTHLY =
                                priceAmountMicros.toString()
                            Log.d(
                                "BaseIAPActivity",
                                "PRODUCT_ID_MONTHLY = $productId $priceAmountMicros"
                            )
                        }

                        PRODUCT_ID_QUARTERLY -> {
                            PremiumFragment.PRODUCT_ID_QUARTERLY =
                                priceAmountMicros.toString()
                            Log.d(
                                "BaseIAPActivity",
                                "PRODUCT_ID_QUARTERLY = $productId $priceAmountMicros"
                            )
                        }

                        PRODUCT_ID_YEARLY -> {
                            PremiumFragment.PRODUCT_ID_YEARLY = priceAmountMicros.toString()
                            Log.d(
                                "BaseIAPActivity",
                                "PRODUCT_DI_YEARLY = $productId $priceAmountMicros"
                            )
                        }

                    }
                }
            }
        }

        // one-time products
        val queryProductDetailsParamsInApp: QueryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID_LIFETIME)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID_LIFETIME_FAMILY)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

        // One-time products carry oneTimePurchaseOfferDetails rather than subscription offers, so
        // prices here are read from that field.
        billingClient.queryProductDetailsAsync(
            queryProductDetailsParamsInApp
        ) { billingResult: BillingResult, list: MutableList<ProductDetails> ->

            // check billingResult
            // process returned productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsList.addAll(list)
                for (element in list) {
                    val currentProductDetailsList: ProductDetails = element
                    val currentProductID: String = currentProductDetailsList.productId

                    val priceDetailsMap: ProductDetails.OneTimePurchaseOfferDetails? =
                        currentProductDetailsList.oneTimePurchaseOfferDetails
                    // Null when the product has no one-time offer details, and
                    // formattedPrice.toString below then stores "null".
                    val formattedPrice: String? = priceDetailsMap?.formattedPrice
                    when (currentProductID) {
                        PRODUCT_ID_LIFETIME -> {
                            PremiumFragment.PRODUCT_ID_LIFETIME = formattedPrice.toString()

                            Log.d(
                                "BaseIAPActivity",
                                "PRODUCT_ID_LIFETIME = $currentProductID $formattedPrice"
                            )
                        }

                        PRODUCT_ID_LIFETIME_FAMILY -> {
                            PremiumFragment.PRODUCT_ID_LIFETIME_FAMILY = formattedPrice.toString()
                            Log.d(
                                "BaseIAPActivity",
                                "PRODUCT_ID_LIFETIME_FAMILY = $currentProductID $formattedPrice"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs productDetailsList to already hold the id, which depends on getProductsInfo having
     * finished after a successful connection; otherwise it logs and returns without starting a
     * flow.
     */
    open fun purChaseAProduct(productId: String) {
        val productDetails: ProductDetails? =
            getProductDetailsBaseOnProductID(productId = productId)
        if (productDetails == null) {
            Log.d("IAP", "get Product details on product id is null")
            return
        }

        // Subscriptions use the token of their first offer; one-time products have no subscription
        // offers, so the value falls back to "" and no offer token is set.
        val offerName: String =
            productDetails.subscriptionOfferDetails?.getOrNull(index = 0)?.offerToken ?: ""
        val productDetailsParamsBuilder: BillingFlowParams.ProductDetailsParams.Builder =
            BillingFlowParams.ProductDetailsParams.newBuilder()
        productDetailsParamsBuilder.setProductDetails(productDetails)
        if (offerName.isNotEmpty()) {
            productDetailsParamsBuilder.setOfferToken(offerName)
        }
        val productDetailsParamsList: ArrayList<BillingFlowParams.ProductDetailsParams> =
            ArrayList()
        productDetailsParamsList.add(productDetailsParamsBuilder.build())
        val billingFlowParams: BillingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .build()
        // The returned result only says whether the flow could start; the purchase itself is
        // reported later through onPurchasesUpdated.
        val billingResult: BillingResult = billingClient.launchBillingFlow(this, billingFlowParams)

        // Only logs the launch result per product; ids outside the five constants produce no log.
        when (productId) {
            PRODUCT_ID_LIFETIME -> {
                Log.d(
                    "BaseIAPActivity",
                    "launchBillingFlow PRODUCT_ID_LIFETIME= " + billingResult.responseCode + " " + billingResult.debugMessage
                )
            }

            PRODUCT_ID_LIFETIME_FAMILY -> {
                Log.d(
                    "BaseIAPActivity",
                    "launchBillingFlow PRODUCT_ID_LIFETIME_FAMILY= " + billingResult.responseCode + " " + billingResult.debugMessage
                )
            }

            PRODUCT_ID_QUARTERLY -> {
                Log.d(
                    "BaseIAPActivity",
                    "launchBillingFlow PRODUCT_ID_QUARTERLY= " + billingResult.responseCode + " " + billingResult.debugMessage
                )
            }

            PRODUCT_ID_MONTHLY -> {
                Log.d(
                    "BaseIAPActivity",
                    "launchBillingFlow PRODUCT_ID_MONTHLY= " + billingResult.responseCode + " " + billingResult.debugMessage
                )
            }

            PRODUCT_ID_YEARLY -> {
                Log.d(
                    "BaseIAPActivity",
                    "launchBillingFlow PRODUCT_ID_YEARLY= " + billingResult.responseCode + " " + billingResult.debugMessage
                )
            }
        }
    }

    private fun getProductDetailsBaseOnProductID(productId: String): ProductDetails? {
        // Returns null when the id is not cached, which purChaseAProduct treats as a reason to
        // abort.
        return productDetailsList.firstOrNull { it.productId == productId }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending and unspecified purchases are ignored, so nothing is unlocked or acknowledged
        // until the state becomes PURCHASED.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            val productIds: MutableList<String> = purchase.products
            if (productIds.isEmpty()) {
                return
            }
            // Only the first product id of a purchase is examined; each known id leads to the same
            // unLockFeatures call with that id and the purchase token.
            when (productIds[0]) {
                PRODUCT_ID_MONTHLY -> {
                    unLockFeatures(
                        productIds[0],
                        purchase.purchaseToken
                    )
                }

                PRODUCT_ID_QUARTERLY -> {
                    unLockFeatures(
                        productIds[0],
                        purchase.purchaseToken
                    )
                }

                PRODUCT_ID_YEARLY -> {
                    unLockFeatures(
                        productIds[0],
                        purchase.purchaseToken
                    )
                }

                PRODUCT_ID_LIFETIME -> {
                    unLockFeatures(
                        productIds[0],
                        purchase.purchaseToken
                    )
                }

                PRODUCT_ID_LIFETIME_FAMILY -> {
                    unLockFeatures(
                        productIds[0],
                        purchase.purchaseToken
                    )
                }
            }
            // Acknowledgment happens for every PURCHASED purchase not yet acknowledged, even one
            // whose id matched none of the constants; Play Billing requires purchases to be
            // acknowledged, and already-acknowledged ones are skipped.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    acknowledgePurchaseResponseListener
                )
            }
        }
    }

    /**
     * Empty hook that subclasses override; it may run several times for one product, once per
     * onPurchasesUpdated delivery and once per queryPurchased result.
     */
    open fun unLockFeatures(productId: String, purchaseToken: String) {

    }

    /**
     * Routes a history record to unLockFeatures by its first product id, like handlePurchase, but
     * without a state check or acknowledgment, since history records carry neither.
     */
    fun handlePurchased(purchase: PurchaseHistoryRecord) {

        val productIds: MutableList<String> = purchase.products
        if (productIds.isEmpty()) {
            return
        }
        when (productIds[0]) {
            PRODUCT_ID_MONTHLY -> {
                unLockFeatures(
                    productIds[0],
                    purchase.purchaseToken
                )
            }

            PRODUCT_ID_QUARTERLY -> {
                unLockFeatures(
                    productIds[0],
                    purchase.purchaseToken
                )
            }

            PRODUCT_ID_YEARLY -> {
                unLockFeatures(
                    productIds[0],
                    purchase.purchaseToken
                )
            }

            PRODUCT_ID_LIFETIME -> {
                unLockFeatures(
                    productIds[0],
                    purchase.purchaseToken
                )
            }

            PRODUCT_ID_LIFETIME_FAMILY -> {
                unLockFeatures(
                    productIds[0],
                    purchase.purchaseToken
                )
            }
        }
    }
}
