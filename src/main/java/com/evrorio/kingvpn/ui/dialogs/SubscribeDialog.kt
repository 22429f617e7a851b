/*
 * Lets the user pick a SPEND offer and pay for it: onCreateView builds a three-column grid over
 * the offers list, onViewCreated fills it from getKinOffers, and the buy button spends the
 * selected offer and then sends the returned JWT for validation. A passed validation clears the
 * stored token, reports the offer through the host's onSuccess and dismisses; a failed one
 * dismisses and opens ValidateDialog with the failure text. Failures while loading or spending go
 * to the host's onError, and the dialog stays open.
 */
package com.evrorio.kingvpn.ui.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.domain.managers.kin.IKinManager
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.ui.adapters.SubscribeAdapter
import com.evrorio.kingvpn.ui.base.BaseDialog
import com.evrorio.kingvpn.ui.base.BaseViewComponent
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.ISubscribeDialogCallback

import javax.inject.Inject

/**
 * Converts Kin to traffic: lists the SPEND offers three to a row and buys the selected one.
 */
@SuppressLint("ValidFragment")
class SubscribeDialog : BaseDialog<ISubscribeDialogCallback>(), View.OnClickListener {

    companion object {
        fun newInstance(): SubscribeDialog {
            return SubscribeDialog()
        }
    }

    @Inject
    lateinit var kinManager: IKinManager

    @Inject
    lateinit var userManager: IUserManager

    @Inject
    lateinit var preferenceManager: IPreferenceManager

    /**
     * Loading appends to this list without clearing it; the adapter holds the same list, and buy()
     * indexes it with the adapter's selection.
     */
    private val offers = ArrayList<OfferResponse>()
    private lateinit var adapter: SubscribeAdapter

    override fun onAttach(context: Context?) {
        // Injection comes before super.onAttach, so the three lateinit managers are set before any
        // later step of the fragment reads them.
        BaseViewComponent.create(this).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscribe, container, false).apply {
            findViewById<View>(R.id.closeDialog).setOnClickListener(this@SubscribeDialog)
            findViewById<View>(R.id.buyBtn).setOnClickListener(this@SubscribeDialog)
            adapter = SubscribeAdapter(context, offers)
            val list = findViewById<RecyclerView>(R.id.offersList)
            list.layoutManager = GridLayoutManager(context, 3)
            list.adapter = adapter
            // Posted so it runs after layout; before that list.width is still 0.
            list.post { adapter.setWidth(list.width) }
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingView = view.findViewById<View>(R.id.loadingBar)
        // doOnSubscribe shows the loading bar and doFinally hides it after success, error or
        // disposal alike. Only SPEND offers are kept: a reply of one EARN and two SPEND offers
        // gives two cells.
        kinManager.getKinOffers()
                .doOnSubscribe { isLoading(loadingView, true) }
                .doFinally { isLoading(loadingView, false) }
                .subscribe({ list ->
                    offers.addAll(list.filter { it.type == OfferResponse.OfferType.SPEND })
                    adapter.setData(offers)
                }, { baseActivityInFragment?.subscribeCallback?.onError(it) })
    }

    override fun onClick(v: View?) {
        // Any other id, including closeDialog or a null view, dismisses.
        when (v?.id) {
            R.id.buyBtn -> buy()
            else -> dismiss()
        }
    }

    /**
     * Spends the selected offer; the Kin confirmation is kept as the last transaction token until
     * the server has validated it.
     */
    @SuppressLint("CheckResult")
    private fun buy() {
        // An index below 0 or past the end of offers gives null, so buy does nothing.
        val offer = offers.getOrNull(adapter.selectedItem) ?: return
        val loadingView = view?.findViewById<View>(R.id.loadingBar)
        // getUserName()!! throws before any subscription when no name is stored, so that failure
        // reaches neither the loading bar nor onError.
        kinManager.spend(EarnOrSpendRequest(userManager.getUserName()!!, offer.id))
                .doOnSubscribe { isLoading(loadingView, true) }
                .doFinally { isLoading(loadingView, false) }
                .subscribe({
                    preferenceManager.setLastTransactionToken(it.jwt)
                    validate(it, offer)
                }, { baseActivityInFragment?.subscribeCallback?.onError(it) })
    }

    @SuppressLint("CheckResult")
    private fun validate(confirmation: JwtRequest, offer: OfferResponse) {
        kinManager.getJwtValidate(confirmation).subscribe({
            // Only a successful validation clears the token, by storing an empty string.
            preferenceManager.setLastTransactionToken("")
            baseActivityInFragment?.subscribeCallback?.onSuccess(offer)
            dismiss()
        }, {
            val bundle = Bundle()
            // An ApiException with details shows the server's message; any other failure, such as
            // a timeout, shows error_occurred.
            bundle.putString(KEY_MESSAGE, (it as? ApiException)?.details?.message ?: getString(R.string.error_occurred))
            ValidateDialog.newInstance(bundle).show(fragmentManager, null)
            dismiss()
        })
    }
}
