package com.ae.portal.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.ae.portal.R
import com.ae.portal.databinding.DialogTitleMessageBinding
import com.ae.portal.widget.clicksEffectFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@SuppressLint("SetTextI18n", "InflateParams")
class Config901ViewMvx(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    coroutineScope: CoroutineScope
) {
    /**
     * Inflated without attaching to parent, so the owner decides where rootView is placed.
     */
    private val binding = DialogTitleMessageBinding.inflate(layoutInflater, parent, false)
    /**
     * The getter has no backing field and reads rootView on each access, so it is safe to use in
     * init, which runs after rootView is assigned.
     */
    private val context: Context
        get() = rootView.context
    val rootView: RelativeLayout = binding.root

    /**
     * Starts null, so clicks made before a listener is set are dropped.
     */
    var listener:Listener?=null

    init {
        // The collection stops when the passed scope is cancelled.
        binding.txtCancel.clicksEffectFlow().onEach {
            listener?.onRoute1Clicked()
        }.launchIn(coroutineScope)

        binding.txtConfirm.clicksEffectFlow().onEach {
            listener?.onRoute2Clicked()
        }.launchIn(coroutineScope)

        binding.txtTitle.visibility = View.GONE

        binding.txtCancel.text = context.getString(R.string.chooseline_profile_line_text)+" 1"

        binding.txtConfirm.text = context.getString(R.string.chooseline_profile_line_text)+" 2"

        // The default text ends with the 901 code. bindCustomMessage replaces the whole string.
        binding.txtMessage.text =
            context.getString(R.string.network_message_failed_retry) + " (901)"
    }



    fun bindCustomMessage(errorMsg: String){
        binding.txtMessage.text = errorMsg
    }

    interface Listener{
        fun onRoute1Clicked()
        fun onRoute2Clicked()
    }
}
