/*
 * Singleton around the Play Billing client that unlocks the full version in MyLab. The constructor
 * builds the client and starts its connection. Once setup succeeds, connectDone fetches the
 * details of the fullId product, storing its price and the flow parameters, and each purchase
 * returned by queryPurchases goes through handlePurchase. Purchases made through the billing flow
 * arrive in the listener and follow the same path. startBuy launches the flow with the parameters
 * that connectDone prepared.
 */
package com.evdavik.lenormansmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    /**
     * Created on the first call to get with that caller's context; later calls return the same
     * instance whatever context they pass.
     */
    private static BillingHelper mBillingHelper;
    private final BillingClient billingClient;
    /**
     * Stays null until the product-details callback in connectDone succeeds.
     */
    BillingFlowParams billingFlowParams;

    public static BillingHelper get(Context context) {
        if (mBillingHelper == null) mBillingHelper = new BillingHelper(context);
        return mBillingHelper;
    }

    private BillingHelper(Context ctx) {
        billingClient = BillingClient.newBuilder(ctx)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                        // When the list is null the callback returns, and with an OK result only
                        // the first purchase in the list is handled.
                        if (list == null) return;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            handlePurchase(list.get(0), ctx);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous; everything after setup happens in this callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectDone(ctx);
                    List<Purchase> purchaseList = queryPurchases();
                    for (int i = 0; i < purchaseList.size(); i++) {
                        handlePurchase(purchaseList.get(i), ctx);
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private List<Purchase> queryPurchases() {
        // Asks the client for purchases of the in-app type and returns the list it reports, with
        // no network callback.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchasesResult.getPurchasesList();
    }

    /**
     * Only purchases in the PURCHASED state count; pending ones change nothing. An unacknowledged
     * purchase is acknowledged, but the full version is set right away in either case, and the
     * acknowledgement listener sets it again on success.
     */
    private void handlePurchase(Purchase purchase, Context context) {

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    MyLab.get(context).setFullVersion(context, true);
                }
            }
        };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            MyLab.get(context).setFullVersion(context, true);
        }
    }

    private void connectDone(Context context) {
        final List<String> skuList = new ArrayList<>();
        // Only one product is queried, and its id comes from the fullId string resource.
        skuList.add(context.getString(R.string.fullId));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // the query may fail or find no product
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) return;
                    // The first product found supplies both the flow parameters and the price
                    // shown elsewhere through MyLab.
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    MyLab.get(context).setPrice(skuDetailsList.get(0).getPrice());
                }
        );
    }

    public void startBuy(Activity activity) {
        // The activity's intent is replaced before the billing flow starts.
        activity.setIntent(new Intent());
        try {
            // Any NullPointerException thrown while launching is caught, and the tap then does
            // nothing.
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } catch (NullPointerException e) {
            //do nothing
        }
    }
}
